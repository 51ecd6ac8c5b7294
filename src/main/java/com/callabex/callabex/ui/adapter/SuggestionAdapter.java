/*
 * RecyclerView adapter over the suggestion list owned by AutoSuggestActivity, with an optional
 * header row ahead of the items. The header exists only when the list is non-empty and the query
 * is null or empty. getItemViewType and onBindViewHolder detect the header by comparing
 * getItemCount with the list size, and they shift item positions down by one when it is present.
 */
package com.callabex.callabex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.callabex.callabex.R;
import com.callabex.callabex.model.autosuggest.AutoSuggestOption;
import com.callabex.callabex.ui.autosuggest.AutoSuggestViewHolder;
import com.callabex.callabex.ui.autosuggest.SuggestionHeaderViewHolder;

import java.util.List;

public class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final int headerType = 1;
    final int itemType = 2;
    private Context context;
    private List<AutoSuggestOption> items;
    private LayoutInflater inflater;
    private String query;

    public SuggestionAdapter(Context context, List<AutoSuggestOption> items, String query) {
        this.context = context;
        this.items = items;
        this.query = query;
        inflater = LayoutInflater.from(context);
    }

    // one extra header row is shown while no query is set
    @Override
    public int getItemCount() {
        int count = 0;
        if (items != null && items.size() > 0) {
            count = items.size();
            if (query == null || query.isEmpty()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case headerType: {
                holder = new SuggestionHeaderViewHolder(inflater.inflate(R.layout.suggestion_header_layout, parent, false));
                break;
            }
            case itemType: {
                holder = new AutoSuggestViewHolder(inflater.inflate(R.layout.suggestion_item_layout, parent, false));
                break;
            }

        }

        return holder;

    }

    @Override
    public int getItemViewType(int position) {
        // For example, 3 items and no query give a count of 4: position 0 is the header, and
        // position 2 binds items.get(1).
        return (getItemCount() > items.size() && position == 0) ? headerType : itemType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows are left unbound; only item rows take data.
        if (holder instanceof AutoSuggestViewHolder) {
            ((AutoSuggestViewHolder) holder).bind(context, items.get(getItemCount() > items.size() ? (position - 1) : position));

        }
    }

    /**
     * Does not notify; the caller must call notifyDataSetChanged afterward so the header row is
     * added or removed.
     */
    public void setQuery(String query) {
        this.query = query;
    }
}
