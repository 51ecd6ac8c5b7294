/*
 * Search screen that fetches keyword suggestions from a catalog endpoint as the user types and
 * lists them. The starting query comes from the launching intent. Each text change stores the
 * query and sends a new GET request. onResult applies a reply only when its echoed query matches
 * the current one, and it copies the reply's results into the list shared with SuggestionAdapter.
 * Submitting non-blank text closes this screen and opens MainActivity with a store search URL
 * built from the text.
 */
package com.callabex.callabex.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.callabex.callabex.R;
import com.callabex.callabex.api.GsonRequest;
import com.callabex.callabex.api.ResponseHandler;
import com.callabex.callabex.application.CallaBexApplication;
import com.callabex.callabex.model.autosuggest.AutoSuggestOption;
import com.callabex.callabex.model.autosuggest.AutoSuggestResponse;
import com.callabex.callabex.ui.StringUtils;
import com.callabex.callabex.ui.adapter.SuggestionAdapter;
import com.callabex.callabex.ui.decoration.DividerItemDecoration;

import java.util.LinkedList;
import java.util.List;

public class AutoSuggestActivity extends BaseActivity {

    RecyclerView recyclerView;
    SuggestionAdapter adapter;
    SearchView searchView;
    DividerItemDecoration divider;
    /**
     * Latest search text; onResult compares each reply's query against it, and it may be null if
     * the intent extra holds null.
     */
    String query = "";
    /**
     * The adapter keeps this same list object, so onResult refills it in place rather than
     * replacing it.
     */
    List<AutoSuggestOption> results = new LinkedList<>();

    /**
     * Sends a request even when no extra is present, so an empty query is still fetched.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("extra_serch_text")) {
                query = intent.getStringExtra("extra_serch_text");
            }
        }
        fetchSuggestions();
    }

    private void fetchSuggestions() {
        // The query is encoded with spaces as '+', so " red shoe " is sent as keyword=red+shoe.
        // Id 3 must match the case in onResult.
        GsonRequest requestAutoSuggest = new GsonRequest(this,
                "https://api.site.example/catalog/api/search/query?keyword=" + (query != null ? Uri.encode(query.trim()).replace("%20", "+") : ""), AutoSuggestResponse.class, new ResponseHandler(this, this, 3), null, true, Request.Method.GET, "");
        CallaBexApplication.getInstance().addToRequestQueue(requestAutoSuggest, AutoSuggestActivity.class.getSimpleName());
    }

    @Override
    public void onResult(Object response, boolean isError, int requestId) {
        super.onResult(response, isError, requestId);
        switch (requestId) {
            case 3: {
                if (response != null && response instanceof AutoSuggestResponse) {
                    AutoSuggestResponse autoSuggestResponse = (AutoSuggestResponse) response;
                    // A reply is applied when its query equals the current one, or when both are
                    // blank; for example, after typing "ab", a late reply for "a" is dropped.
                    if (autoSuggestResponse.getQuery() != null &&
                            (autoSuggestResponse.getQuery().equals(query) ||
                                    (autoSuggestResponse.getQuery() != null && autoSuggestResponse.getQuery().trim().isEmpty() && (query == null || query.trim().isEmpty())))) {
                        adapter.setQuery(query);
                        // A reply with null results keeps the previous rows, but the query and
                        // divider are still updated.
                        if (autoSuggestResponse.getResults() != null) {
                            results.clear();
                            results.addAll(autoSuggestResponse.getResults());
                        }
                        // The first divider is skipped whenever the query is blank, which covers
                        // the header row the adapter shows at position 0 for an empty query.
                        divider.setSkipFirst(!StringUtils.isNotBlank(query));
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_suggest);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        toolbar.setTitle("");
        // onResult uses adapter and divider, which are created just below this call.
        handleIntent(getIntent());

        recyclerView = (RecyclerView) findViewById(R.id.rvAutoSuggest);
        searchView = (SearchView) findViewById(R.id.searchView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        divider = new DividerItemDecoration(getResources().getDrawable(R.drawable.auto_suggest_divider));
        // Starts with the first divider skipped, to match the header row the adapter adds while
        // the query is empty.
        divider.setSkipFirst(true);
        recyclerView.addItemDecoration(divider);
        adapter = new SuggestionAdapter(this, results, query);
        recyclerView.setAdapter(adapter);

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning true after re-expanding keeps the search field open instead of letting
                // it collapse to an icon.
                searchView.setIconified(false);
                return true;

            }
        });

        // Sets the search field's text to 16sp; any lookup or cast failure is ignored and the
        // default size stays.
        try
        {
            final TextView searchText = (TextView) searchView.findViewById(R.id.search_src_text);
            searchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }catch(Exception e){}

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String newText) {
                if (newText != null && !newText.trim().isEmpty()) {
                    AutoSuggestActivity.this.finish();
                    Intent intent = new Intent(AutoSuggestActivity.this, MainActivity.class);
                    // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity on the stack is
                    // reused and receives the URL through the extra, instead of a new one being
                    // stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Spaces become '+', so "usb cable" gives s=usb+cable.
                    intent.putExtra("extra_notification_url", "https://www.gadgetstore.example/search?s=" + Uri.encode(newText.trim()).replace("%20", "+"));
                    startActivity(intent);
                }
                // Returns true even for blank text, so the view takes no default submit action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Every text change sends a new request, and the echo check in onResult discards
                // older replies.
                AutoSuggestActivity.this.query = query;
                fetchSuggestions();
                return true;
            }
        });

        // Shows the starting query without submitting it; if the text changes, the change listener
        // above runs and fetches again.
        searchView.setQuery(query, false);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }
}
