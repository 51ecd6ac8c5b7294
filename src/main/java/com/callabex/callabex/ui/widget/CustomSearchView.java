/*
 * Provides a collapsible search control that shows a search icon when collapsed, and a wider bar
 * with query text and a close icon when expanded. Construction inflates the layout and wires the
 * three clickable views to one SearchActionListener. That listener is read at click time, so it
 * may be set or replaced after construction, and clicks before it is set are ignored. The collapse
 * and expand callbacks swap which of the icon and bar is visible, and getQuery and setQuery read
 * and write the bar's text.
 */
package com.callabex.callabex.ui.widget;

import android.content.Context;
import android.support.v7.view.CollapsibleActionView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callabex.callabex.R;

/**
 * Custom search view used as a collapsible action view.
 */
public class CustomSearchView extends LinearLayout implements CollapsibleActionView {

    ImageView searchIv;
    LinearLayout expandedView;
    TextView searchTv;
    ImageView closeIv;
    private SearchActionListener searchActionListener;

    public CustomSearchView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Initialize views and set listeners.
     *
     * @param context Context object
     */
    private void init(final Context context) {
        inflate(context, R.layout.custom_search_view_layout, this);
        searchIv = (ImageView) findViewById(R.id.search_icon);
        expandedView = (LinearLayout) findViewById(R.id.expanded_view);
        searchTv = (TextView) findViewById(R.id.searchTv);
        closeIv = (ImageView) findViewById(R.id.iv_close);
        // Takes the full screen width in pixels from the default display, not the parent's width.
        int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // The minimum bar width is the screen width minus the left margin dimension. For example,
        // a 1080 px screen with a 72 px margin gives 1008 px, so the expanded bar fills the rest
        // of the row.
        expandedView.setMinimumWidth(width - context.getResources().
                        getDimensionPixelSize(R.dimen.action_view_left_margin)
        );
        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchActionListener != null) {
                    searchActionListener.onClearBtnClicked();
                }
            }
        });
        expandedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchActionListener != null) {
                    searchActionListener.onSearchBarClicked();
                }
            }
        });
        searchIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchActionListener != null) {
                    searchActionListener.onSearchIconClicked();
                }
            }
        });
    }

    public String getQuery() {
        // An empty text view yields an empty string rather than null.
        return searchTv.getText().toString();
    }

    @Override
    public void onActionViewCollapsed() {
        // The two states are exact opposites: one of the icon and the bar is visible and the other
        // is GONE.
        searchIv.setVisibility(View.VISIBLE);
        expandedView.setVisibility(View.GONE);
    }

    @Override
    public void onActionViewExpanded() {
        searchIv.setVisibility(View.GONE);
        expandedView.setVisibility(View.VISIBLE);
    }

    public void setQuery(String query) {
        searchTv.setText(query);
    }

    public void setSearchActionListener(SearchActionListener listener) {
        searchActionListener = listener;
    }

    /**
     * interface defining on search action in search view.
     */
    public interface SearchActionListener {
        /**
         * Triggered when search icon is clicked.
         */
        void onSearchIconClicked();

        /**
         * Triggered when search bar is clicked.
         */
        void onSearchBarClicked();

        /**
         * Triggered when clear icon is clicked.
         */
        void onClearBtnClicked();
    }
}
