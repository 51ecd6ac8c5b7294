/*
 * Holds the title text view of a suggestion header row, which is looked up once when the holder is
 * created; nothing in this class sets its text.
 */
package com.callabex.callabex.ui.autosuggest;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callabex.callabex.R;

public class SuggestionHeaderViewHolder extends RecyclerView.ViewHolder {

    private TextView headerTitle;

    public SuggestionHeaderViewHolder(View v) {
        super(v);
        headerTitle = (TextView) v.findViewById(R.id.suggestion_header_title);

    }

}
