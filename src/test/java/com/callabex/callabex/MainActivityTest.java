package com.callabex.callabex;

import static com.callabex.callabex.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.*;
import android.app.Activity;
import android.content.*;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.*;
import android.webkit.*;
import android.widget.*;

import androidx.drawerlayout.widget.DrawerLayout;

import com.callabex.callabex.apputils.UserPrefs;
import com.callabex.callabex.ui.activity.MainActivity;
import com.callabex.callabex.ui.widget.CustomSearchView;
import com.clevertap.android.sdk.c;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.firebase.iid.FirebaseInstanceId;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private WebView web;
    private WebViewClient pages;

    private void start(Intent intent) {
        activity = startMain(intent).get();
        web = activity.findViewById(R.id.webview);
        pages = shadowOf(web).getWebViewClient();
    }

    private String browsed() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getDataString();
    }

    private static String dialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    private static boolean pref(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    /** Runs the drawer's slide frame by frame, as the host's drawing would. */
    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    @Test
    public void startShowsHomeWithToolbarAndDrawerAndQueuesWork() {
        start(new Intent(Intent.ACTION_MAIN));
        assertNotNull(activity.getActionBar());
        assertTrue(action(activity, R.id.action_search) instanceof CustomSearchView);
        assertEquals(SITE, loaded(activity));
        assertEquals(FirebaseInstanceId.a().d(), backend.last("/app/menu").params.get("deviceID"));
        assertEquals(1, activity.getSharedPreferences("android_rate_pref_file", 0).getInt("android_rate_launch_times", 0));
        assertNull(backend.last(REGISTER));
    }

    @Test
    public void deepLinkLoadsASiteUrlAndHandsOthersToABrowser() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(SITE + "/phones")));
        assertEquals(SITE + "/phones", loaded(activity));
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://other.example/x")));
        assertEquals("https://other.example/x", browsed());
        assertEquals(SITE, loaded(activity));
    }

    @Test
    public void ratePromptShowsAfterTheConfiguredLaunchesAndDays() {
        RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", 0).edit()
                .putLong("android_rate_install_date", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L)
                .putInt("android_rate_launch_times", 4).commit();
        startMain();
        assertEquals("Rate this app", dialogTitle());
    }

    @Test
    public void withoutNetworkMenuAndNavigationShowTheNetworkDialog() {
        start(new Intent(Intent.ACTION_MAIN));
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((ExpandableListView) activity.findViewById(R.id.lvExp)).performItemClick(null, 2, 2);
        assertEquals(SITE, loaded(activity));
        assertEquals("No network", dialogTitle());

        backend.clear();
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(backend.last("/app/menu"));
        assertEquals("No network", dialogTitle());
    }

    @Test
    public void menuFillsTheDrawerWithTitlesArrowsAndIconsOrShowsItsFailure() {
        start(new Intent(Intent.ACTION_MAIN));
        ExpandableListView list = activity.findViewById(R.id.lvExp);
        ExpandableListAdapter menu = list.getExpandableListAdapter();
        assertEquals(5, menu.getGroupCount());
        TextView phones = (TextView) menu.getGroupView(1, false, null, list);
        assertEquals("Phones", phones.getText().toString());
        assertEquals(R.drawable.ic_down_arrow, shadowOf(phones.getCompoundDrawables()[2]).getCreatedFromResId());
        phones = (TextView) menu.getGroupView(1, true, phones, list);
        assertEquals(R.drawable.ic_up_arrow, shadowOf(phones.getCompoundDrawables()[2]).getCreatedFromResId());
        assertNull(((TextView) menu.getGroupView(2, false, phones, list)).getCompoundDrawables()[2]);
        menu.getChildView(1, 0, false, null, list);
        idleUntil(() -> backend.last("/icons/android.png") != null);
        assertNotNull(backend.last("/icons/android.png"));
        ImageView fallback = menu.getChildView(1, 1, false, null, list).findViewById(R.id.img_child);
        assertEquals(R.drawable.ic_afw_icon, shadowOf(fallback.getDrawable()).getCreatedFromResId());

        backend.refuse("/app/menu");
        startMain();
        assertEquals(activity.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerOpensFromTheToolbarAndItsEntriesLoadInTheAppOrABrowser() {
        start(new Intent(Intent.ACTION_MAIN));
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        ExpandableListView list = activity.findViewById(R.id.lvExp);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        list.performItemClick(null, 2, 2);
        assertEquals(SITE + "/laptops", loaded(activity));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        list.expandGroup(1);
        list.performItemClick(null, 3, 1);
        assertEquals(SITE + "/phones/iphone", loaded(activity));
        list.collapseGroup(1);
        list.performItemClick(null, 3, 3);
        assertEquals("https://deals.partner.example/today", browsed());
    }

    @Test
    public void siteLinksStayAndOtherLinksAndRedirectsOpenInABrowser() {
        start(new Intent(Intent.ACTION_MAIN));
        assertFalse(pages.shouldOverrideUrlLoading(web, SITE + "/phones"));
        assertFalse(pages.shouldOverrideUrlLoading(web, (String) null));
        assertNull(browsed());
        assertTrue(pages.shouldOverrideUrlLoading(web, SITE + "/redir.php?u=1"));
        assertEquals(SITE + "/redir.php?u=1", browsed());
        assertTrue(pages.shouldOverrideUrlLoading(web, "https://other.example/"));
        assertEquals("https://other.example/", browsed());
    }

    @Test
    public void searchUrlPutsItsQueryIntoTheSearchBarAndBackWalksTheHistory() {
        start(new Intent(Intent.ACTION_MAIN));
        pages.shouldOverrideUrlLoading(web, SITE + "/search?s=red+phone");
        frames();
        CustomSearchView search = action(activity, R.id.action_search);
        assertEquals("red phone", search.getQuery());
        assertEquals(View.VISIBLE, search.findViewById(R.id.expanded_view).getVisibility());

        shadowOf(web).pushEntryToHistory(SITE + "/search?s=tv");
        shadowOf(web).pushEntryToHistory(SITE + "/phones");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        frames();
        assertEquals("tv", ((CustomSearchView) action(activity, R.id.action_search)).getQuery());
        pages.shouldOverrideUrlLoading(web, SITE + "/phones");
        frames();
        assertEquals(View.GONE, action(activity, R.id.action_search).findViewById(R.id.expanded_view).getVisibility());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadErrorShowsRetryAndRetryReloadsAndTheLogoGoesHome() {
        start(new Intent(Intent.ACTION_MAIN));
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
    public void pageStartShowsProgressAndSetsTheShareIntentAndSslErrorsAreRefused() {
        start(new Intent(Intent.ACTION_MAIN));
        View progress = activity.findViewById(R.id.google_now);
        pages.onPageStarted(web, SITE + "/phones", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.INVISIBLE, progress.getVisibility());
        pages.onPageStarted(web, SITE + "/phones", null);
        activity.new TimeoutTask().run();
        frames();
        assertEquals(View.INVISIBLE, progress.getVisibility());

        action(activity, R.id.action_share).performClick();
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

    @Test
    public void siteLoginStoresTheUserWelcomesAndReloadsHomeOrShowsItsFailure() {
        start(new Intent(Intent.ACTION_MAIN));
        CookieManager.getInstance().setCookie(SITE, "PHPSESSID=s1");
        CookieManager.getInstance().setCookie(SITE, "email_cookie=jane%40shop.example");
        backend.refuse(REGISTER);
        pages.onPageFinished(web, SITE);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        assertFalse(UserPrefs.isLoggedIn(activity));

        pages.onPageFinished(web, SITE + "/account");
        idleUntil(() -> UserPrefs.isLoggedIn(activity));
        assertEquals("jane@shop.example", backend.last(REGISTER).params.get("email"));
        assertEquals("PHPSESSID=s1; email_cookie=jane%40shop.example", backend.last(REGISTER).headers.get("cookie"));
        assertEquals("Jane Doe", UserPrefs.getUserName(activity));
        assertEquals("http://api.site.example/images/jane.png", UserPrefs.getImageUrl(activity));
        assertEquals("Welcome", dialogTitle());
        assertEquals(SITE, loaded(activity));
    }

    @Test
    public void deviceIsRegisteredFifteenSecondsAfterStart() {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-7");
        shadowOf(AccountManager.get(app)).addAccount(new Account("sam@shop.example", "com.google"));
        startMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        idleUntil(() -> backend.last(REGISTER) != null);
        assertEquals("android-7", backend.user("sam@shop.example").get("deviceId"));
        assertEquals(FirebaseInstanceId.a().d(), backend.user("sam@shop.example").get("gcm_id"));
        assertEquals("57", backend.user("sam@shop.example").get("app_version"));
        assertTrue(pref(app, "is_device_registerd"));
    }

    @Test
    public void googleSignInPushesTheProfileAndLogsInOnlyWithAPerson() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        activity.onActivityResult(0, Activity.RESULT_OK, null);
        assertNull(backend.last(REGISTER));
        Person person = new Person("Sam Lee", "g-42", "http://api.site.example/images/sam.png", true);
        Plus.signIn(person, "sam.lee@shop.example");
        try {
            activity.onActivityResult(0, Activity.RESULT_OK, null);
        } finally {
            Plus.signOut();
        }
        c cleverTap = c.a(activity);
        assertSame(person, cleverTap.g.person);
        assertEquals("sam.lee@shop.example", cleverTap.g.updates.get(cleverTap.g.updates.size() - 1).get("Email"));
        assertEquals("Sam Lee", UserPrefs.getUserName(activity));
        assertTrue(pref(activity, "google_plus_used"));
        idleUntil(() -> UserPrefs.isLoggedIn(activity));
        assertEquals("gmail", backend.last(REGISTER).params.get("doregister"));
        assertEquals("http://api.site.example/images/sam.png", UserPrefs.getImageUrl(activity));
    }
}
