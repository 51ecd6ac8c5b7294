package com.callabex.callabex;

import static com.callabex.callabex.AppRun.SITE;
import static com.callabex.callabex.AppRun.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callabex.callabex.model.autosuggest.AutoSuggestResponse;
import com.callabex.callabex.ui.activity.AutoSuggestActivity;
import com.callabex.callabex.ui.activity.MainActivity;
import com.callabex.callabex.ui.widget.CustomSearchView;
import com.google.gson.Gson;

import java.time.Duration;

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
        ActivityController<MainActivity> main = AppRun.startMain(new Intent(Intent.ACTION_MAIN));
        CustomSearchView bar = AppRun.action(main.get(), R.id.action_search);
        bar.findViewById(R.id.search_icon).performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(AutoSuggestActivity.class.getName(), open.getComponent().getClassName());

        AutoSuggestActivity search = Robolectric.buildActivity(AutoSuggestActivity.class, open).setup().get();
        RecyclerView list = search.findViewById(R.id.rvAutoSuggest);
        SearchView field = search.findViewById(R.id.searchView);
        field.setQuery("laptop", false);
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("laptop", backend.last("/catalog/api/search/query").params.get("keyword"));
        assertEquals("Gaming Laptop", title(list, 1));
        AppRun.idleUntil(() -> backend.last("/images/gaming-laptop.png") != null);
        list.getChildAt(1).performClick();
        assertEquals(SITE + "/products/gaming-laptop", shadowOf(search).getNextStartedActivity().getStringExtra("extra_notification_url"));

        field.setQuery("gaming laptop", true);
        assertTrue(search.isFinishing());
        main.newIntent(shadowOf(search).getNextStartedActivity());
        assertEquals(SITE + "/search?s=gaming+laptop", AppRun.loaded(main.get()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("gaming laptop", ((CustomSearchView) AppRun.action(main.get(), R.id.action_search)).getQuery());
    }

    @Test
    public void emptyQueryShowsAHeaderRowAndStaleRepliesAndBlankSubmitsAreIgnored() {
        AutoSuggestActivity search = Robolectric.buildActivity(AutoSuggestActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.rvAutoSuggest);
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Phone Case", title(list, 1));
        assertEquals(search.getString(R.string.popular_searches), ((TextView) list.getChildAt(0)).getText().toString());

        int divider = search.getResources().getDrawable(R.drawable.auto_suggest_divider).getIntrinsicHeight();
        Rect offsets = new Rect();
        list.getItemDecorationAt(0).getItemOffsets(offsets, list.getChildAt(0), list, new RecyclerView.State());
        assertEquals(0, offsets.bottom);
        list.getItemDecorationAt(0).getItemOffsets(offsets, list.getChildAt(1), list, new RecyclerView.State());
        assertTrue(divider > 0);
        assertEquals(divider, offsets.bottom);

        search.onResult(new Gson().fromJson("{\"query\":\"tv\",\"results\":[]}", AutoSuggestResponse.class), true, 3);
        assertEquals(6, list.getAdapter().getItemCount());

        ((SearchView) search.findViewById(R.id.searchView)).setQuery("  ", true);
        assertNull(shadowOf(search).getNextStartedActivity());
        assertFalse(search.isFinishing());
    }
}
