package com.callabex.callabex;

import static com.callabex.callabex.AppRun.SITE;
import static com.callabex.callabex.AppRun.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callabex.callabex.ui.activity.MainActivity;
import com.callabex.callabex.ui.widget.CustomSearchView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageRulesTest {
    private MainActivity activity;
    private WebView web;
    private WebViewClient pages;

    @Before
    public void start() {
        activity = AppRun.startMain();
        web = activity.findViewById(R.id.webview);
        pages = AppRun.pages(activity);
    }

    private String browsed() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getDataString();
    }

    @Test
    public void siteLinksStayAndOtherLinksAndRedirectsOpenInABrowser() {
        assertFalse(pages.shouldOverrideUrlLoading(web, SITE + "/phones"));
        assertNull(browsed());
        assertFalse(pages.shouldOverrideUrlLoading(web, (String) null));
        assertNull(browsed());
        assertTrue(pages.shouldOverrideUrlLoading(web, SITE + "/redir.php?u=1"));
        assertEquals(SITE + "/redir.php?u=1", browsed());
        assertTrue(pages.shouldOverrideUrlLoading(web, "https://other.example/"));
        assertEquals("https://other.example/", browsed());
    }

    @Test
    public void searchUrlPutsItsQueryIntoTheSearchBar() {
        pages.shouldOverrideUrlLoading(web, SITE + "/search?s=red+phone");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        CustomSearchView search = AppRun.action(activity, R.id.action_search);
        assertEquals("red phone", search.getQuery());
        assertEquals(View.VISIBLE, search.findViewById(R.id.expanded_view).getVisibility());

        pages.shouldOverrideUrlLoading(web, SITE + "/phones");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        search = AppRun.action(activity, R.id.action_search);
        assertEquals(View.GONE, search.findViewById(R.id.expanded_view).getVisibility());
    }

    @Test
    public void loadErrorShowsRetryAndRetryReloadsAndTheLogoGoesHome() {
        pages.shouldOverrideUrlLoading(web, SITE + "/phones");
        pages.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", SITE + "/phones");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutRetry).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        activity.findViewById(R.id.txtRetry).performClick();
        assertEquals(SITE + "/phones", loaded(activity));
        activity.findViewById(R.id.logo).performClick();
        assertEquals(SITE, loaded(activity));
    }

    @Test
    public void backWalksTheHistoryThenCloses() {
        shadowOf(web).pushEntryToHistory(SITE + "/search?s=tv");
        shadowOf(web).pushEntryToHistory(SITE + "/phones");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("tv", ((CustomSearchView) AppRun.action(activity, R.id.action_search)).getQuery());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void progressShowsOnPageStartAndHidesWhenLoadedOrTimedOut() {
        View progress = activity.findViewById(R.id.google_now);
        pages.onPageStarted(web, SITE + "/phones", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.INVISIBLE, progress.getVisibility());

        pages.onPageStarted(web, SITE + "/phones", null);
        activity.new TimeoutTask().run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.INVISIBLE, progress.getVisibility());
    }

    @Test
    public void pageStartSetsTheShareIntentAndSslErrorsAreRefused() {
        pages.onPageStarted(web, SITE + "/phones", null);
        AppRun.action(activity, R.id.action_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(SITE + "/phones?utm_source=appshare", share.getStringExtra(Intent.EXTRA_TEXT));

        boolean[] cancelled = {false};
        pages.onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }
}
