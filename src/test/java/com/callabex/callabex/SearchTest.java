package com.callabex.callabex;

import static com.callabex.callabex.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callabex.callabex.model.autosuggest.AutoSuggestResponse;
import com.callabex.callabex.ui.activity.AutoSuggestActivity;
import com.callabex.callabex.ui.activity.MainActivity;
import com.callabex.callabex.ui.widget.CustomSearchView;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static String title(RecyclerView list, int child) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getChildAt(child).findViewById(R.id.item_title)).getText().toString();
    }

    @Test
    public void searchBarOpensSuggestionsAndAQueryOrASuggestionReturnsToMain() {
        ActivityController<MainActivity> main = startMain(new Intent(Intent.ACTION_MAIN));
        action(main.get(), R.id.action_search).findViewById(R.id.search_icon).performClick();
        AutoSuggestActivity search = Robolectric.buildActivity(AutoSuggestActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        RecyclerView list = search.findViewById(R.id.rvAutoSuggest);
        SearchView field = search.findViewById(R.id.searchView);
        field.setQuery("laptop", false);
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Gaming Laptop", title(list, 1));
        idleUntil(() -> backend.last("/images/gaming-laptop.png") != null);
        assertNotNull(backend.last("/images/gaming-laptop.png"));
        list.getChildAt(1).performClick();
        assertEquals(SITE + "/products/gaming-laptop", shadowOf(search).getNextStartedActivity().getStringExtra("extra_notification_url"));

        field.setQuery("gaming laptop", true);
        assertTrue(search.isFinishing());
        main.newIntent(shadowOf(search).getNextStartedActivity());
        assertEquals(SITE + "/search?s=gaming+laptop", loaded(main.get()));
        frames();
        assertEquals("gaming laptop", ((CustomSearchView) action(main.get(), R.id.action_search)).getQuery());
    }

    @Test
    public void emptyQueryShowsAHeaderRowAndStaleRepliesAndBlankSubmitsAreIgnored() {
        AutoSuggestActivity search = Robolectric.buildActivity(AutoSuggestActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.rvAutoSuggest);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Phone Case", title(list, 1));
        Rect offsets = new Rect();
        list.getItemDecorationAt(0).getItemOffsets(offsets, list.getChildAt(0), list, new RecyclerView.State());
        assertEquals(0, offsets.bottom);
        list.getItemDecorationAt(0).getItemOffsets(offsets, list.getChildAt(1), list, new RecyclerView.State());
        assertEquals(search.getResources().getDrawable(R.drawable.auto_suggest_divider).getIntrinsicHeight(), offsets.bottom);

        search.onResult(new Gson().fromJson("{\"query\":\"tv\",\"results\":[]}", AutoSuggestResponse.class), true, 3);
        assertEquals(6, list.getAdapter().getItemCount());
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("  ", true);
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
