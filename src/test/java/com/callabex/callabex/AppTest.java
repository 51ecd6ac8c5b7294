/*
 * Robolectric tests of the app's behavior from the outside: they start MainActivity,
 * AutoSuggestActivity and the messaging services, then drive them through views, WebViewClient
 * callbacks and intents while the backend records what they send. Most tests call start first,
 * which sets the activity, its WebView and the client the activity installed on it. Page events
 * are simulated by calling that client's callbacks directly rather than loading real pages.
 * Assertions on dialogs, toasts and started activities read the latest one Robolectric recorded,
 * so their order inside a test matters.
 */
package com.callabex.callabex;

import static com.callabex.callabex.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.*;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.*;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.*;
import android.webkit.*;
import android.widget.*;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.callabex.callabex.apputils.MyFirebaseInstanceIDService;
import com.callabex.callabex.apputils.UserPrefs;
import com.callabex.callabex.gcm.MyFirebaseMessagingService;
import com.callabex.callabex.model.autosuggest.AutoSuggestResponse;
import com.callabex.callabex.ui.activity.AutoSuggestActivity;
import com.callabex.callabex.ui.activity.MainActivity;
import com.callabex.callabex.ui.widget.CustomSearchView;
import com.clevertap.android.sdk.CleverTapAPI;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private MainActivity activity;
    private WebView web;
    private WebViewClient pages;

    private void start(Intent intent) {
        activity = startMain(intent).get();
        web = activity.findViewById(R.id.webview);
        pages = shadowOf(web).getWebViewClient();
    }

    private void start() {
        start(new Intent());
    }

    private String browsed() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next one;
        // null means nothing was started, as for a link the WebView keeps.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getDataString();
    }

    private static String dialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    private static boolean pref(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    /** Waits for Picasso, which hands its images to the main thread in batches 200 ms later. */
    private static int pixel(ImageView view) {
        // Each round advances the clock 100 ms before checking, so the 200 ms batch arrives within
        // a few rounds; the value read is the top-left pixel as ARGB.
        idleUntil(() -> { frames(); return view.getDrawable() != null; });
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /** Runs the drawer's slide as the host's drawing would. */
    private static void settle(DrawerLayout drawer) {
        // Twenty steps of 50 ms give the drawer one second of looper time; computeScroll moves its
        // scroller at each step, since nothing draws the view here.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    @Test
    public void startShowsHomeWithToolbarAndDrawerAndQueuesWork() {
        start();
        assertNotNull(activity.getActionBar());
        assertTrue(action(activity, R.id.action_search) instanceof CustomSearchView);
        assertEquals(SITE, loaded(activity));
        // The menu request carries the Firebase token as deviceID.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), backend.last("/app/menu").params.get("deviceID"));
        // The rating library counts this first start as one launch.
        assertEquals(1, activity.getSharedPreferences("android_rate_pref_file", 0).getInt("android_rate_launch_times", 0));
        // No registration yet: it is sent 15 s after start, as
        // deviceIsRegisteredFifteenSecondsAfterStart checks.
        assertNull(backend.last(REGISTER));
    }

    @Test
    public void deepLinkLoadsASiteUrlAndHandsOthersToABrowser() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(SITE + "/phones")));
        assertEquals(SITE + "/phones", loaded(activity));
        // A second start builds a new activity; a link to another host goes to an outside app as a
        // view intent, and the WebView stays on the home page.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://other.example/x")));
        assertEquals("https://other.example/x", browsed());
        assertEquals(SITE, loaded(activity));
    }

    @Test
    public void ratePromptShowsAfterTheConfiguredLaunchesAndDays() {
        // Sets the install date four days back (4 × 24 × 3600 × 1000 = 345,600,000 ms) with four
        // counted launches; the start below adds the fifth, which together with the elapsed days
        // brings up the prompt.
        RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", 0).edit()
                .putLong("android_rate_install_date", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L)
                .putInt("android_rate_launch_times", 4).commit();
        startMain();
        assertEquals("Rate this app", dialogTitle());
    }

    @Test
    public void withoutNetworkMenuAndNavigationShowTheNetworkDialog() {
        start();
        // A null active network makes the app treat the device as offline, and the setting still
        // holds for the new activity built below.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((ExpandableListView) activity.findViewById(R.id.lvExp)).performItemClick(null, 2, 2);
        assertEquals(SITE, loaded(activity));
        assertEquals("No network", dialogTitle());

        // Clearing requests and dialogs first proves that the new activity neither asks for the
        // menu nor relies on the earlier dialog.
        backend.clear();
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(backend.last("/app/menu"));
        assertEquals("No network", dialogTitle());
    }

    @Test
    public void menuFillsTheDrawerWithTitlesArrowsAndIconsOrShowsItsFailure() {
        start();
        ExpandableListView list = activity.findViewById(R.id.lvExp);
        ExpandableListAdapter menu = list.getExpandableListAdapter();
        // The menu answer gives four groups; group 1 has children and group 2 has none.
        assertEquals(4, menu.getGroupCount());
        TextView phones = (TextView) menu.getGroupView(1, false, null, list);
        assertEquals("Phones", phones.getText().toString());
        // Index 2 of the compound drawables is the end one: a down arrow while collapsed, then an
        // up arrow once the same view is rebound as expanded.
        assertEquals(R.drawable.ic_down_arrow, shadowOf(phones.getCompoundDrawables()[2]).getCreatedFromResId());
        phones = (TextView) menu.getGroupView(1, true, phones, list);
        assertEquals(R.drawable.ic_up_arrow, shadowOf(phones.getCompoundDrawables()[2]).getCreatedFromResId());
        // A group without children gets no arrow, even when it reuses a view that had one.
        assertNull(((TextView) menu.getGroupView(2, false, phones, list)).getCompoundDrawables()[2]);
        // Picasso loads the first child's icon from the backend, while the second child shows the
        // bundled icon instead.
        assertEquals(0xff3ddc84, pixel(menu.getChildView(1, 0, false, null, list).findViewById(R.id.img_child)));
        ImageView fallback = menu.getChildView(1, 1, false, null, list).findViewById(R.id.img_child);
        assertEquals(R.drawable.ic_afw_icon, shadowOf(fallback.getDrawable()).getCreatedFromResId());

        // refuse drops only the next menu request, so this new start gets no menu and shows the
        // server error toast.
        backend.refuse("/app/menu");
        startMain();
        assertEquals(activity.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerOpensFromTheToolbarAndItsEntriesLoadInTheAppOrABrowser() {
        start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        ExpandableListView list = activity.findViewById(R.id.lvExp);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Every ImageButton in the toolbar is clicked, which includes the navigation button that
        // opens the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // Position 2 is the third group, a site page, and picking it also closes the drawer.
        list.performItemClick(null, 2, 2);
        assertEquals(SITE + "/laptops", loaded(activity));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        list.expandGroup(1);
        // After expanding group 1 the flat list reads group 0, group 1, child (1,0), child (1,1),
        // so position 3 is the second child of Phones.
        list.performItemClick(null, 3, 1);
        assertEquals(SITE + "/phones/iphone", loaded(activity));
        list.collapseGroup(1);
        // Collapsed again, position 3 is the fourth group, whose link is on another host and so
        // goes to an outside browser.
        list.performItemClick(null, 3, 3);
        assertEquals("https://deals.partner.example/today", browsed());
    }

    @Test
    public void siteLinksStayAndOtherLinksAndRedirectsOpenInABrowser() {
        start();
        // Returning false lets the WebView load the page itself; a null URL is treated the same
        // way and starts nothing.
        assertFalse(pages.shouldOverrideUrlLoading(web, SITE + "/phones"));
        assertFalse(pages.shouldOverrideUrlLoading(web, (String) null));
        assertNull(browsed());
        // A redirect page on the site's own host is still handed to a browser.
        assertTrue(pages.shouldOverrideUrlLoading(web, SITE + "/redir.php?u=1"));
        assertEquals(SITE + "/redir.php?u=1", browsed());
        assertTrue(pages.shouldOverrideUrlLoading(web, "https://other.example/"));
        assertEquals("https://other.example/", browsed());
    }

    @Test
    public void searchUrlPutsItsQueryIntoTheSearchBarAndBackWalksTheHistory() {
        start();
        // The value after s= is form-decoded, so the plus becomes a space; the search bar updates
        // on a later main-thread turn, hence frames.
        pages.shouldOverrideUrlLoading(web, SITE + "/search?s=red+phone");
        frames();
        CustomSearchView search = action(activity, R.id.action_search);
        assertEquals("red phone", search.getQuery());
        assertEquals(View.VISIBLE, search.findViewById(R.id.expanded_view).getVisibility());

        shadowOf(web).pushEntryToHistory(SITE + "/search?s=tv");
        shadowOf(web).pushEntryToHistory(SITE + "/phones");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back goes through the WebView history first: one goBack, after which the bar shows the
        // query of the URL that is now current.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        frames();
        assertEquals("tv", ((CustomSearchView) action(activity, R.id.action_search)).getQuery());
        // A URL without a search query collapses the bar again.
        pages.shouldOverrideUrlLoading(web, SITE + "/phones");
        frames();
        assertEquals(View.GONE, action(activity, R.id.action_search).findViewById(R.id.expanded_view).getVisibility());
        // This back press finishes the activity instead of going back in the WebView.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadErrorShowsRetryAndRetryReloadsAndTheLogoGoesHome() {
        start();
        pages.shouldOverrideUrlLoading(web, SITE + "/phones");
        // A host lookup failure hides the WebView and shows the retry layout.
        pages.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", SITE + "/phones");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutRetry).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        // Retry reloads the URL that failed, and the logo then loads the home page.
        activity.findViewById(R.id.txtRetry).performClick();
        assertEquals(SITE + "/phones", loaded(activity));
        activity.findViewById(R.id.logo).performClick();
        assertEquals(SITE, loaded(activity));
    }

    @Test
    public void pageStartShowsProgressAndSetsTheShareIntentAndSslErrorsAreRefused() {
        start();
        View progress = activity.findViewById(R.id.google_now);
        pages.onPageStarted(web, SITE + "/phones", null);
        // Progress shows on page start and is hidden, as INVISIBLE rather than GONE, at 100
        // percent.
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.INVISIBLE, progress.getVisibility());
        pages.onPageStarted(web, SITE + "/phones", null);
        // TimeoutTask also hides the progress when a page never completes; its change shows only
        // after the main looper runs.
        activity.new TimeoutTask().run();
        frames();
        assertEquals(View.INVISIBLE, progress.getVisibility());

        // Sharing wraps a send intent in a chooser, and its text is the page last started plus the
        // appshare tracking parameter.
        action(activity, R.id.action_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(SITE + "/phones?utm_source=appshare", share.getStringExtra(Intent.EXTRA_TEXT));
        boolean[] cancelled = {false};
        // The handler only records whether cancel is called, and the SslError passed is null; a
        // cancelled error means the page is not loaded.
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
        start();
        // The email sits in a URL-encoded cookie, which the app reads when a page finishes.
        CookieManager.getInstance().setCookie(SITE, "email_cookie=jane%40shop.example");
        // The refusal covers one request, so the first page finish fails with the server error and
        // the second one below succeeds.
        backend.refuse(REGISTER);
        pages.onPageFinished(web, SITE);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        assertFalse(UserPrefs.isLoggedIn(activity));

        pages.onPageFinished(web, SITE + "/account");
        idleUntil(() -> UserPrefs.isLoggedIn(activity));
        // The %40 in the cookie arrives decoded as @, and the request goes over HTTPS with the
        // site's cookie header.
        assertEquals("jane@shop.example", backend.last(REGISTER).params.get("email"));
        assertTrue(backend.last(REGISTER).secure);
        assertEquals("email_cookie=jane%40shop.example", backend.last(REGISTER).headers.get("cookie"));
        // Name and picture come from the backend's answer and are saved in UserPrefs, after which
        // a welcome dialog shows and home reloads.
        assertEquals("Jane Doe", UserPrefs.getUserName(activity));
        assertEquals("http://api.site.example/images/jane.png", UserPrefs.getImageUrl(activity));
        assertEquals("Welcome", dialogTitle());
        assertEquals(SITE, loaded(activity));
    }

    @Test
    public void deviceIsRegisteredFifteenSecondsAfterStart() {
        Context app = RuntimeEnvironment.getApplication();
        // The device id and a Google account are set before start, so the registration has both to
        // send.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-7");
        shadowOf(AccountManager.get(app)).addAccount(new Account("sam@shop.example", "com.google"));
        startMain();
        // Advancing the looper clock by 15 s lets the delayed registration run, and idleUntil then
        // waits for its network reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        idleUntil(() -> backend.last(REGISTER) != null);
        // The backend keeps registered devices by email, so the account's address finds the
        // record.
        Map<String, String> device = backend.user("sam@shop.example");
        assertEquals("android-7", device.get("deviceId"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), device.get("gcm_id"));
        assertEquals("57", device.get("app_version"));
        assertTrue(backend.last(REGISTER).secure);
        assertTrue(pref(app, "is_device_registerd"));
    }

    @Test
    public void googleSignInPushesTheProfileAndLogsInOnlyWithAPerson() throws Exception {
        start();
        // Without a signed-in person the result does nothing, and no registration is sent.
        activity.onActivityResult(0, Activity.RESULT_OK, null);
        assertNull(backend.last(REGISTER));
        Person person = new Person("Sam Lee", "g-42", "http://api.site.example/images/sam.png", true);
        Plus.signIn(person, "sam.lee@shop.example");
        // The finally clears the sign-in, so later tests start without a person even if this call
        // throws.
        try {
            activity.onActivityResult(0, Activity.RESULT_OK, null);
        } finally {
            Plus.signIn(null, null);
        }
        CleverTapAPI cleverTap = CleverTapAPI.getInstance(activity);
        // The CleverTap profile receives the person, and its latest update carries the email.
        assertSame(person, cleverTap.profile.person);
        assertEquals("sam.lee@shop.example", cleverTap.profile.updates.get(cleverTap.profile.updates.size() - 1).get("Email"));
        assertEquals("Sam Lee", UserPrefs.getUserName(activity));
        assertTrue(pref(activity, "google_plus_used"));
        idleUntil(() -> UserPrefs.isLoggedIn(activity));
        // Login through Google posts doregister=gmail to the register endpoint over HTTPS.
        assertEquals("gmail", backend.last(REGISTER).params.get("doregister"));
        assertTrue(backend.last(REGISTER).secure);
        assertEquals("http://api.site.example/images/sam.png", UserPrefs.getImageUrl(activity));

        // Resetting the flag lets the wait below see the second login rather than the first.
        UserPrefs.setLoggedIn(activity, false);
        Plus.signIn(new Person("Ann Ray", "g-7", null, false), "ann@shop.example");
        try {
            activity.onActivityResult(0, Activity.RESULT_OK, null);
        } finally {
            Plus.signIn(null, null);
        }
        idleUntil(() -> UserPrefs.isLoggedIn(activity));
        // This person has no image, so the stored record has no picture.
        assertNull(backend.user("ann@shop.example").get("picture"));
    }

    private static String title(RecyclerView list, int child) {
        // Measuring and laying out at 1080 × 1080 makes the RecyclerView create its child views,
        // which it would not do here otherwise, since nothing draws.
        int size = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 1080, 1080);
        return ((TextView) list.getChildAt(child).findViewById(R.id.item_title)).getText().toString();
    }

    @Test
    public void searchBarOpensSuggestionsAndAQueryOrASuggestionReturnsToMain() {
        ActivityController<MainActivity> main = startMain(new Intent());
        // The search icon starts AutoSuggestActivity, and the test builds that activity from the
        // intent main started.
        action(main.get(), R.id.action_search).findViewById(R.id.search_icon).performClick();
        AutoSuggestActivity search = Robolectric.buildActivity(AutoSuggestActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        RecyclerView list = search.findViewById(R.id.rvAutoSuggest);
        SearchView field = search.findViewById(R.id.searchView);
        // Typing without submitting asks the search API for suggestions; the wait ends when three
        // rows show.
        field.setQuery("laptop", false);
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Gaming Laptop", title(list, 1));
        assertTrue(backend.last("/catalog/api/search/query").secure);
        assertEquals(0xff9c27b0, pixel(list.getChildAt(1).findViewById(R.id.item_img)));
        // Tapping a suggestion starts an activity that carries the product page in
        // extra_notification_url.
        list.getChildAt(1).performClick();
        assertEquals(SITE + "/products/gaming-laptop", shadowOf(search).getNextStartedActivity().getStringExtra("extra_notification_url"));

        // Submitting finishes the suggestion screen and hands the query back to MainActivity.
        field.setQuery("gaming laptop & bag", true);
        assertTrue(search.isFinishing());
        main.newIntent(shadowOf(search).getNextStartedActivity());
        // The query is form-encoded into the search URL, so spaces become + and & becomes %26; the
        // bar then shows it decoded.
        assertEquals(SITE + "/search?s=gaming+laptop+%26+bag", loaded(main.get()));
        frames();
        assertEquals("gaming laptop & bag", ((CustomSearchView) action(main.get(), R.id.action_search)).getQuery());
    }

    @Test
    public void emptyQueryShowsAHeaderRowAndStaleRepliesAndBlankSubmitsAreIgnored() {
        // Opening with an empty field still requests suggestions, for a blank keyword.
        AutoSuggestActivity search = Robolectric.buildActivity(AutoSuggestActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.rvAutoSuggest);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // There are six rows: a header row and the results under it.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Phone Case", title(list, 1));
        Rect offsets = new Rect();
        // The divider decoration adds no bottom offset under the header and the divider's height
        // under a result row.
        list.getItemDecorationAt(0).getItemOffsets(offsets, list.getChildAt(0), list, new RecyclerView.State());
        assertEquals(0, offsets.bottom);
        list.getItemDecorationAt(0).getItemOffsets(offsets, list.getChildAt(1), list, new RecyclerView.State());
        assertEquals(search.getResources().getDrawable(R.drawable.auto_suggest_divider).getIntrinsicHeight(), offsets.bottom);

        // A reply with no results for tv, a query the field does not hold, leaves the list
        // unchanged.
        search.onResult(new Gson().fromJson("{\"query\":\"tv\",\"results\":[]}", AutoSuggestResponse.class), true, 3);
        assertEquals(6, list.getAdapter().getItemCount());
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("  ", true);
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    private static Notification push(Map<String, String> data) {
        // cancelAll drops earlier notifications, so the first one listed belongs to this message,
        // or else none was posted.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.cancelAll();
        service.onMessageReceived(new RemoteMessage("sender", data, null));
        List<Notification> all = shadowOf(notifications).getAllNotifications();
        return all.isEmpty() ? null : all.get(0);
    }

    private static String text(Notification n, String key) {
        return n.extras.getCharSequence(key).toString();
    }

    private static Intent tap(Notification n) {
        // The saved intent is the one the notification tap would start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void messageNotifiesAndItsTapOpensTheUrlInMainAlsoWhenOpen() {
        // The message field holds the title, text and URL joined by ####.
        Notification n = push(Map.of("message", "Deals####Phones at half price####" + SITE + "/deals"));
        assertEquals("Deals", text(n, Notification.EXTRA_TITLE));
        ActivityController<MainActivity> main = startMain(tap(n));
        assertEquals(SITE + "/deals", loaded(main.get()));
        // newIntent hands the open activity the tap's intent, which loads the new URL; a URL on
        // another host opens in a browser instead.
        main.newIntent(tap(push(Map.of("message", "New####Laptops####" + SITE + "/laptops"))));
        assertEquals(SITE + "/laptops", loaded(main.get()));
        main.newIntent(tap(push(Map.of("message", "Away####Partner####https://deals.partner.example/x"))));
        assertEquals("https://deals.partner.example/x", shadowOf(main.get()).getNextStartedActivity().getDataString());

        // A message without the separator, or a push with no message field, gets the fixed welcome
        // title.
        assertEquals("Welcome to DealFinder", text(push(Map.of("message", "just a line")), Notification.EXTRA_TITLE));
        assertEquals("Welcome to DealFinder", text(push(Map.of("title", "no message field")), Notification.EXTRA_TITLE));
    }

    @Test
    public void bypassBuildsItsOwnNotificationAndCleverTapPushesGoToTheSdk() {
        // A bypass push builds its own notification: nt is the title, nm the text, deeplink the
        // tap URL and wzrk_bp a picture, which gives big picture style.
        Notification picture = push(Map.of("type", "bypass", "nt", "Sale", "nm", "Today only", "deeplink", SITE + "/sale",
                "wzrk_bp", "http://api.site.example/images/banner.png"));
        assertEquals("Sale", text(picture, Notification.EXTRA_TITLE));
        assertEquals("android.app.Notification$BigPictureStyle", picture.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals(SITE + "/sale", tap(picture).getStringExtra("extra_notification_url"));
        assertNotNull(picture.extras.getParcelable(Notification.EXTRA_PICTURE));
        // Without a picture the text goes into big text style, and a bypass push with no fields
        // gets the welcome title.
        assertEquals("Today only", text(push(Map.of("type", "bypass", "nt", "Sale", "nm", "Today only")), Notification.EXTRA_BIG_TEXT));
        assertEquals("Welcome to DealFinder", text(push(Map.of("type", "bypass")), Notification.EXTRA_TITLE));

        CleverTapAPI.pushMessages.clear();
        // A push flagged wzrk_pn posts no notification from the app; its data goes to CleverTap
        // instead.
        assertNull(push(Map.of("wzrk_pn", "true", "nm", "From CleverTap")));
        assertEquals("From CleverTap", CleverTapAPI.pushMessages.get(0).getString("nm"));
    }

    @Test
    public void refreshedTokenGoesToCleverTap() throws Exception {
        MyFirebaseInstanceIDService service = Robolectric.setupService(MyFirebaseInstanceIDService.class);
        // CleverTap receives the refreshed token as the same object Firebase returns.
        service.onTokenRefresh();
        assertSame(FirebaseInstanceId.getInstance().getToken(), CleverTapAPI.getInstance(service).data.token);
    }
}
