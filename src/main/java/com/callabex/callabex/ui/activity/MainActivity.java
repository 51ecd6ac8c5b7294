/*
 * Shows the store website inside a WebView with a category drawer, a search bar, page sharing and
 * Google sign-in around it. Every navigation passes through handleLink and isSiteUrl: pages on the
 * site load in the WebView and all other links go to the external browser. Each page start resets
 * a 20 second timeout and the share intent, and each page finish reads the cookies and may send a
 * login request. Menu, login and registration requests go on the shared request queue tagged with
 * action codes 1, 2 and 4, and onResult uses those codes to update prefs, the drawer and the page.
 * currentUrl and searchQuery are shared state, updated by navigation, back presses and
 * notifications and read by retry and onPrepareOptionsMenu; onCreate must decide currentUrl before
 * setupWebView loads it.
 */
package com.callabex.callabex.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.callabex.callabex.R;
import com.callabex.callabex.api.GsonRequest;
import com.callabex.callabex.api.ResponseHandler;
import com.callabex.callabex.application.CallaBexApplication;
import com.callabex.callabex.apputils.MyFirebaseInstanceIDService;
import com.callabex.callabex.apputils.NetworkUtils;
import com.callabex.callabex.apputils.UserPrefs;
import com.callabex.callabex.browser.BrowserUtils;
import com.callabex.callabex.browser.DeviceInfo;
import com.callabex.callabex.model.CategoryModel;
import com.callabex.callabex.model.LoginModel;
import com.callabex.callabex.model.SearchModel;
import com.callabex.callabex.ui.StringUtils;
import com.callabex.callabex.ui.adapter.MenuAdapter;
import com.callabex.callabex.ui.widget.CustomSearchView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own GoogleApiClient callback target, so connection success and failure arrive in
 * onConnected and onConnectionFailed, while replies from the request queue arrive in onResult with
 * an integer action code.
 */
public class MainActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Replaced on every page start, because a cancelled Timer cannot be scheduled again;
     * startTimeout builds a fresh one each time.
     */
    private Timer timeoutTimer;
    private SearchView searchView;
    private Toolbar toolbar;
    private WebView webView;
    private GoogleApiClient apiClient;
    private SmoothProgressBar progressBar;
    private DrawerLayout drawerLayout;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    private ExpandableListView menuList;
    private MatrixCursor suggestionCursor;
    /**
     * When true, onPageStarted skips showing the progress bar, and the next progress update above
     * 80 clears the flag instead of hiding the bar.
     */
    private boolean suppressProgress;
    /**
     * The page that retry reloads; it is set from the launch intent, drawer clicks, link
     * overrides, back navigation, notifications and finished pages.
     */
    private String currentUrl;
    /**
     * False from page start until onPageFinished; TimeoutTask acts only while it is still false.
     */
    private boolean pageLoaded;
    /**
     * Twenty seconds, in milliseconds, before TimeoutTask fires for a load.
     */
    private final long timeoutMillis = 20000;
    /**
     * Cookie string of the last finished page; it is sent with login and registration requests.
     */
    private String cookies;
    /**
     * True from onCreate until the first page finishes.
     */
    private boolean initialLoad;
    private MenuAdapter menuAdapter;
    /**
     * The same list and map instances are handed to MenuAdapter, so populateMenu changes them in
     * place and then only notifies the adapter.
     */
    private List<CategoryModel.CategoryList> categories;
    private HashMap<CategoryModel.CategoryList, List<CategoryModel.CategoryList>> submenus;
    private String pageTitle;
    /**
     * Decoded site search text, or null; onPrepareOptionsMenu puts it in the search view.
     */
    String searchQuery = null;
    /**
     * Set by onReceivedError and cleared at the next page start, so the finish callback of a
     * failed load leaves the retry layout showing.
     */
    private boolean loadError;
    private com.google.firebase.analytics.FirebaseAnalytics firebaseAnalytics;

    /**
     * Returns true when the link was handed to the external browser and the WebView must not load
     * it. A link on the site's https prefix stays in the app unless it contains redir.php; any
     * other non-null link goes out, including an http form of the site. Null returns false, so the
     * caller falls back to default handling.
     */
    private boolean handleLink(String url) {
        if (url != null) {
            if (url.startsWith("https://www.gadgetstore.example")) {
                if (url.indexOf("redir.php") != -1) {
                    BrowserUtils.openUrl(this, url);
                } else {
                    return false;
                }
            } else {
                BrowserUtils.openUrl(this, url);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Checks the parsed scheme and host without regard to case, unlike the prefix test in
     * handleLink. A null url or one with no host gives false.
     */
    private boolean isSiteUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
                && "www.gadgetstore.example".equalsIgnoreCase(uri.getHost());
    }

    // A site search url's query, with '+' and percent escapes decoded.
    private static String searchQueryOf(String url) {
        // The prefix is stripped and '+' becomes a space before decoding, so an encoded plus
        // survives as a literal plus: a query part usb+c%2Bcable yields "usb c+cable". A url that
        // lacks the prefix is decoded whole.
        return Uri.decode(url.replace("https://www.gadgetstore.example/search?s=", "").replace("+", " "));
    }

    private void requestLogin(String url) {
        // Action code 2 sends the reply to the login branch of onResult; the cached page cookies
        // go with the request.
        GsonRequest detailsRequest = new GsonRequest<LoginModel>(this, url, LoginModel.class, new ResponseHandler<LoginModel>(this, this, 2), null, true, Request.Method.GET, cookies);
        CallaBexApplication.getInstance().addToRequestQueue(detailsRequest, logTag);
    }

    private void requestRegistration(String url) {
        // Action code 4 sends the reply to the device-registration branch of onResult.
        GsonRequest detailsRequest = new GsonRequest<LoginModel>(this, url, LoginModel.class, new ResponseHandler<LoginModel>(this, this, 4), null, true, Request.Method.GET, cookies);
        CallaBexApplication.getInstance().addToRequestQueue(detailsRequest, logTag);
    }

    private void registerDevice() {
        // Runs 15 seconds after onCreate. When a push token exists, the registered flag is set
        // before any reply arrives, and onResult case 4 then overwrites it with the real outcome;
        // without a token the gcm_id parameter is left out.
        final Uri.Builder builder = Uri.parse("https://api.phonelist.example/gadget-store/api/app/register").buildUpon();
        builder.appendQueryParameter("deviceId", DeviceInfo.getDeviceId(this));
        if (MyFirebaseInstanceIDService.getPushToken(MainActivity.this) != null) {
            builder.appendQueryParameter("gcm_id", MyFirebaseInstanceIDService.getPushToken(MainActivity.this));
            UserPrefs.setDeviceRegistered(this, true);
        }
        builder.appendQueryParameter("app_version", "57");
        builder.appendQueryParameter("customerIdByDeviceId", "0");
        builder.appendQueryParameter("email", DeviceInfo.getEmail(MainActivity.this));
        requestRegistration(builder.toString());
    }

    /**
     * Needs currentUrl decided first, since it ends by loading that url when the network is up and
     * otherwise shows the network dialog.
     */
    private void setupWebView() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress above 80 counts as done. A suppressed load uses up the flag here
                // instead of hiding the bar, so only one load is kept off the bar.
                if (newProgress > 80) {
                    if (!suppressProgress)
                        hideProgress();
                    else
                        suppressProgress = false;
                }
            }

        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, final String url) {
                // Undoes the INVISIBLE set by onNewIntent, so a notification page appears only
                // once it has loaded.
                if (webView != null && webView.getVisibility() == View.INVISIBLE) {
                    webView.setVisibility(View.VISIBLE);
                }
                pageLoaded = true;
                // Cancel Timer from executing.
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                }
                pageTitle = view.getTitle();
                // Cookies for the finished url are cached for later requests and saved to prefs
                // below.
                cookies = CookieManager.getInstance().getCookie(url);
                // Login detection: when the page carries email_cookie and the app is not yet
                // logged in, the email is cut out of the cookie string and a login request is
                // sent.
                if (!TextUtils.isEmpty(cookies) && cookies.contains("email_cookie")) {
                    if (!UserPrefs.isLoggedIn(MainActivity.this)) {
                        int indexStart = cookies.indexOf("email_cookie");
                        int indexEnd = cookies.indexOf(";", indexStart);
                        // email_cookie may be the last cookie without a trailing separator
                        if (indexEnd == -1) {
                            indexEnd = cookies.length();
                        }
                        // Worked example: for cookies "k=1; email_cookie=v; z=2", indexStart is 5
                        // and the value starts after the 12-character name and the '=' at 18.
                        // indexEnd is the ';' at 19, giving "v". An encoded %40 in the value
                        // becomes '@'.
                        String email_id = cookies.substring(indexStart + "email_cookie".length() + 1, indexEnd).replace("%40", "@");
                        final Uri.Builder builder = Uri.parse("https://api.phonelist.example/gadget-store/api/app/register").buildUpon();
                        builder.appendQueryParameter("email", email_id);
                        if (MyFirebaseInstanceIDService.getPushToken(MainActivity.this) != null) {
                            // Here the push token is sent as deviceId, while registerDevice sends
                            // DeviceInfo's id under that name.
                            builder.appendQueryParameter("deviceId", MyFirebaseInstanceIDService.getPushToken(MainActivity.this));
                        }
                        UserPrefs.setUserLoginCookie(MainActivity.this, cookies);
                        requestLogin(builder.toString());
                    }
                }
                UserPrefs.setUserLoginCookie(MainActivity.this, cookies);
                currentUrl = url;
                // A page that finishes after onReceivedError keeps the retry layout up; only a
                // load without an error brings the WebView back.
                if (!loadError) {
                    webView.setVisibility(View.VISIBLE);
                    findViewById(R.id.layoutRetry).setVisibility(View.GONE);
                }
                initialLoad = false;
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // The share intent follows each page start, so sharing sends the page being
                // opened. The tracking parameter joins with '&' when the url already has a query
                // and with '?' otherwise, so a url ending in ?p=2 becomes
                // ...?p=2&utm_source=appshare.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, url + (url.contains("?") ? "&" : "?") + "utm_source=appshare");
                shareProvider.setShareIntent(shareIntent);

                loadError = false;
                // This runs only while the retry layout is hidden. While it shows, a new load
                // leaves it in place until onPageFinished sees no error.
                if (findViewById(R.id.layoutRetry).getVisibility() != View.VISIBLE) {
                    if (webView.getVisibility() != View.INVISIBLE) {
                        webView.setVisibility(View.VISIBLE);
                    }
                    findViewById(R.id.layoutRetry).setVisibility(View.GONE);
                }
                pageLoaded = false;
                // Reset timer timeout.

                if (timeoutTimer != null) {
                    // The old timer is cancelled and purged before a new 20 second timeout starts,
                    // so only the latest load can time out.
                    timeoutTimer.cancel();
                    timeoutTimer.purge();
                }

                startTimeout();
                // The soft keyboard is dismissed at each navigation.
                hideKeyboard(view);
                if (!suppressProgress)
                    showProgress();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // loadError is set first so this load's finish callback keeps the error state.
                // showNetworkError runs before the retry layout is made visible because it shows
                // its dialog only while that layout is hidden.
                loadError = true;
                showNetworkError();
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                }
                findViewById(R.id.layoutRetry).setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A TLS certificate error cancels the load rather than letting it proceed.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // currentUrl changes even for links that then go to the external browser.
                currentUrl = url;
                // In-app links refresh searchQuery, and invalidateOptionsMenu makes
                // onPrepareOptionsMenu fill or collapse the search view. The default false result
                // lets the WebView load the url itself.
                if (!handleLink(url)) {
                    if (url != null && url.startsWith("https://www.gadgetstore.example/search"))
                        searchQuery = searchQueryOf(url);
                    else
                        searchQuery = null;
                    invalidateOptionsMenu();
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    // True tells the WebView the link was handled elsewhere and must not load.
                    return true;
                }
            }

        });

        webView.getSettings().setJavaScriptEnabled(true);
        // The site receives this fixed user agent string instead of the WebView default.
        webView.getSettings().setUserAgentString("gadgetstore app");
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        if (NetworkUtils.isNetworkAvailable(MainActivity.this)) {
            webView.loadUrl(currentUrl);
        } else {
            showNetworkError();
        }
    }
    /**
     * Each call replaces timeoutTimer; callers cancel the previous timer first, otherwise it would
     * still fire.
     */
    private void startTimeout() {
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimeoutTask(), timeoutMillis);
    }

    private void setupMenuListeners() {

        // Runs after onCreate's own setIndicatorBounds call, so these bounds replace the earlier
        // ones.
        adjustIndicator();
        menuList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Only groups with no children navigate. Every group click returns false, so the
                // list's default expand and collapse still happens for groups that have children.
                if (submenus.get(categories.get(groupPosition)) == null || submenus.get(categories.get(groupPosition)).isEmpty()) {
                    closeDrawerIfOpen();
                    CategoryModel.CategoryList list = categories.get(groupPosition);
                    if (list != null && list.url != null && list.url.length() > 0) {
                        currentUrl = list.url;
                        if (NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                            // Links that handleLink sends out are not loaded in the WebView,
                            // although currentUrl already points at them.
                            if (!handleLink(list.url)) {
                                webView.loadUrl(list.url);
                            }
                        } else {
                            showNetworkError();
                        }


                    }

                }
                return false;
            }
        });
        menuList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                closeDrawerIfOpen();
                // A child click means its group had a non-empty list, and populateMenu stores a
                // list for each category it adds.
                CategoryModel.CategoryList list = submenus.get(categories.get(groupPosition)).get(childPosition);

                if (list != null && list.url != null && list.url.length() > 0) {
                    currentUrl = list.url;
                    if (NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                        if (!handleLink(list.url)) {
                            webView.loadUrl(list.url);
                        }
                    } else {
                        showNetworkError();
                    }
                }
                return false;

            }
        });
    }

    private void fetchMenu() {
        if (!NetworkUtils.isNetworkAvailable(MainActivity.this)) {
            showNetworkError();
        } else {
            showProgress();
            String deviceId = MyFirebaseInstanceIDService.getPushToken(MainActivity.this);
            // String concatenation turns a missing push token into the text null in this query;
            // action code 1 sends the reply to populateMenu.
            final String url = "https://www.gadgetstore.example/app/menu?deviceID=" + deviceId;
            GsonRequest detailsRequest = new GsonRequest<CategoryModel>(this, url, CategoryModel.class, new ResponseHandler<CategoryModel>(this, this, 1), null, true, Request.Method.GET, "");
            CallaBexApplication.getInstance().addToRequestQueue(detailsRequest, logTag);
        }
    }

    /**
     * Not cancellable; the OK button only dismisses it.
     */
    private void showWelcomeDialog() {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Welcome");
        builder.setMessage(getString(R.string.loged_in));
        builder.setCancelable(false).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {

                    }
                });
        builder.create().show();
    }

    /**
     * Places the group arrow near the right edge, measured from the screen width. On API 18 and
     * later, a 1080 px wide screen at density 3 gets 1080-330=750 to 1080-210=870. Older versions
     * lack setIndicatorBoundsRelative and use the 80 and 60 dp offsets.
     */
    private void adjustIndicator() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            menuList.setIndicatorBounds(width - dpToPx(80), width - dpToPx(60));
        } else {
            menuList.setIndicatorBoundsRelative(width - dpToPx(110), width - dpToPx(70));
        }
    }

    /**
     * Appends to the shared collections instead of replacing them, so a repeated reply would add
     * its categories again. Each category gets a fresh list, left empty when it has no submenu,
     * and group clicks treat an empty list as a direct link.
     */
    private void populateMenu(CategoryModel model) {
        if (model.category != null && !model.category.isEmpty()) {
            for (int i = 0; i < model.category.size(); i++) {
                categories.add(model.category.get(i));
                List<CategoryModel.CategoryList> submenuList = new ArrayList<>();
                if (model.category.get(i).submenu != null && !model.category.get(i).submenu.isEmpty()) {
                    submenuList.clear();
                    for (int j = 0; j < model.category.get(i).submenu.size(); j++) {
                        submenuList.add(model.category.get(i).submenu.get(j));
                    }
                }
                submenus.put(model.category.get(i), submenuList);

            }
        }
        menuAdapter.notifyDataSetChanged();
    }

    private void closeDrawerIfOpen() {
        // Closes the drawer only if it is open.
        if (drawerLayout.isDrawerOpen(menuList))
            drawerLayout.closeDrawer(menuList);
    }

    private void showNetworkError() {
        // No dialog appears while the retry layout is up, so a failed load does not stack a dialog
        // over its own retry screen.
        if (findViewById(R.id.layoutRetry).getVisibility() != View.VISIBLE) {

            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(MainActivity.this);
            builder.setTitle(getString(R.string.mobile_network_error));
            builder.setMessage(getString(R.string.network_message));
            builder.setCancelable(false).setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {

                        }
                    });
            builder.create().show();

        }
    }

    private void showProgress() {
        progressBar.progressiveStart();
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.progressiveStop();
        // INVISIBLE keeps the bar's space in the layout, so the content below does not shift.
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Truncates toward zero: 15 dp at density 1.33 is 19.95 and gives 19, where dpToPxRounded
     * gives 20.
     */
    public int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Runs on the Timer's background thread, so the view changes are posted with runOnUiThread. It
     * acts only when the page has not finished and the bar still shows: it hides the bar and
     * enables the WebView, and the load itself continues.
     */
    public class TimeoutTask extends TimerTask {
        public void run() {
            System.out.println("Times Up");
            if (!pageLoaded && progressBar.isShown()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        webView.setEnabled(true);
                    }
                });

            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // A connection ends the pending sign-in, so later failures will not open another
        // resolution screen.
        signInRequested = false;
        if (Plus.PeopleApi.getCurrentPerson(apiClient) != null) {
            Person mPerson = Plus.PeopleApi.getCurrentPerson(apiClient);
            String email = Plus.AccountApi.getAccountName(apiClient);
            try {
                // Profile pushes to the analytics SDK log their failures and do not stop the
                // sign-in.
                CleverTapAPI instance = CleverTapAPI.getInstance(getApplicationContext());
                instance.profile.pushGooglePlusPerson(mPerson);
                HashMap<String, Object> profile = new HashMap<String, Object>();
                profile.put("Email", email);
                instance.profile.push(profile);
            } catch (CleverTapMetaDataNotFoundException e) {
                Log.e("Clevertap", "meta data not found");
            } catch (CleverTapPermissionsNotSatisfied e) {
                Log.e("Clevertap", "clevertap permissions not satisfied");
            }
            String name = mPerson.getDisplayName();
            UserPrefs.setGooglePlusUsed(MainActivity.this, true);
            UserPrefs.setUserName(this, name);
            // This replaces the true stored just above, so the final flag follows the person
            // record.
            UserPrefs.setGooglePlusUsed(this, mPerson.isPlusUser());
            // When not logged in, the Google account is registered through requestLogin, so the
            // reply takes the login branch of onResult; the display name fills both name and
            // given_name.
            if (!UserPrefs.isLoggedIn(this)) {

                final Uri.Builder builder = Uri.parse("https://api.phonelist.example/gadget-store/api/app/register").buildUpon();
                builder.appendQueryParameter("email", email);
                builder.appendQueryParameter("name", name);
                builder.appendQueryParameter("id", mPerson.getId());
                builder.appendQueryParameter("given_name", name);
                builder.appendQueryParameter("doregister", "gmail");
                if (MyFirebaseInstanceIDService.getPushToken(MainActivity.this) != null) {
                    builder.appendQueryParameter("deviceId", MyFirebaseInstanceIDService.getPushToken(MainActivity.this));
                }
                if (mPerson.hasImage()) {
                    builder.appendQueryParameter("picture", mPerson.getImage().getUrl());
                }
                requestLogin(builder.toString());

            } else {
                // Already logged in: only the loading state is cleared.
                hideLoading();
            }
            if (mPerson.hasImage()) {
                UserPrefs.setImageUrl(this, mPerson.getImage().getUrl());
            }
            if (mPerson.isPlusUser()) {
            }

        } else {
            // With no current person, the loading state is dropped and nothing is stored.
            hideLoading();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    /**
     * True while a resolution screen opened by onConnectionFailed is showing; onActivityResult
     * clears it.
     */
    private boolean resolving = false;

    /**
     * Gate for onConnectionFailed; it is cleared on connect and when a resolution screen is
     * cancelled.
     */
    private boolean signInRequested = false;

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Resolution starts only for a requested sign-in that is not already being resolved;
        // request code 0 is the code onActivityResult checks.
        if (!resolving && signInRequested) {
            if (connectionResult.hasResolution()) {
                try {
                    connectionResult.startResolutionForResult(this, 0);
                    resolving = true; } catch (IntentSender.SendIntentException e) {
                    Log.e(logTag, "Could not resolve ConnectionResult.", e);
                    // If the screen cannot be launched, resolving stays false so a later failure
                    // may try again.
                    resolving = false; }} }
    }

    private String logTag = MainActivity.class.getSimpleName();
    ArrayList items = new ArrayList<String>();

    @Override
    public void onResult(Object model, boolean success, int action) {
        super.onResult(model, success, action);
        hideProgress();
        switch (action) {
            case 1: // menu
                if (success) {
                    CategoryModel menuModel = (CategoryModel) model;
                    if (menuModel != null) {
                        populateMenu(menuModel);
                    }
                } else {
                    Toast.makeText(MainActivity.this, "" + model, Toast.LENGTH_SHORT).show();
                }
                break;
            case 2: // login
                hideLoading();
                if (success && model != null) {
                    LoginModel loginModel = (LoginModel) model;
                    UserPrefs.setLoggedIn(this, true);
                    // The name prefers name over given_name and the image prefers userImagePath
                    // over picture; when both are empty, the stored value is kept.
                    if (!StringUtils.isEmpty(loginModel.name)) {
                        UserPrefs.setUserName(this, loginModel.name);
                    } else if (!StringUtils.isEmpty(loginModel.given_name)) {
                        UserPrefs.setUserName(this, loginModel.given_name);
                    }
                    if (!StringUtils.isEmpty(loginModel.userImagePath)) {
                        UserPrefs.setImageUrl(this, loginModel.userImagePath);
                    } else if (!StringUtils.isEmpty(loginModel.picture)) {
                        UserPrefs.setImageUrl(this, loginModel.picture);
                    }
                    String name = UserPrefs.getUserName(MainActivity.this);
                    if (!TextUtils.isEmpty(name)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                            }
                        }, 500);
                    }
                    name = UserPrefs.getUserLoginCookie(MainActivity.this);
                    if (!TextUtils.isEmpty(name)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                            }
                        }, 500);
                    }
                    // After login the options menu is rebuilt and the WebView reloads the home
                    // page.
                    showWelcomeDialog();
                    invalidateOptionsMenu();
                    currentUrl = "https://www.gadgetstore.example";
                    webView.loadUrl(currentUrl);

                } else {
                    Toast.makeText(MainActivity.this, "" + model, Toast.LENGTH_SHORT).show();
                }
                break;
            case 3: // search suggestions
                if (success) {
                    SearchModel[] searchModel = (SearchModel[]) model;
                    if (searchModel != null && searchModel.length > 0) {
                        // One row array is reused for every row because MatrixCursor.addRow copies
                        // the values. The _id column is required by cursor adapters such as
                        // SimpleCursorAdapter, and only the text column is bound to the item view.
                        String row[] = new String[3];
                        String[] columns = new String[]{"_id",
                                "text"
                                , "url"
                        };

                        suggestionCursor = new MatrixCursor(columns);

                        for (int i = 0; i < searchModel.length; i++) {
                            row[0] = Integer.toString(i);
                            row[1] = searchModel[i].value;
                            row[2] = searchModel[i].search_url_slug;
                            suggestionCursor.addRow(row);
                        }
                        String[] from = new String[]{"text"};
                        int[] to = new int[]{R.id.item};
                        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.search_layout, suggestionCursor, from, to);
                        searchView.setSuggestionsAdapter(adapter);
                    }
                }
                break;
            case 4: // device registration
                // The reply's outcome overrides the flag that registerDevice may have set early; a
                // failure clears it.
                if (success && model != null) {
                    LoginModel loginModel = (LoginModel) model;
                    UserPrefs.setDeviceRegistered(this, true);
                } else {
                    UserPrefs.setDeviceRegistered(this, false);
                    Toast.makeText(MainActivity.this, "" + model, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public int dpToPxRounded(float dp) {
        // Adds 0.5 before truncating, so positive values round half up: 15 dp at density 1.33
        // gives 19.95+0.5=20.45, so 20.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f); }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // Request code 0 comes from onConnectionFailed. A cancelled screen drops the sign-in; in
        // either case the client reconnects, and with signInRequested false a new failure is
        // ignored.
        if (requestCode == 0) {
            if (responseCode != RESULT_OK) {
                hideLoading();
                signInRequested = false;
            }
            resolving = false;
            apiClient.connect();
        }
    }

    @Override
    public void onClick(View v) {
        // The logo loads the home page; retry reloads the last url recorded in currentUrl.
        switch (v.getId()) {
            case R.id.logo:
                webView.loadUrl("https://www.gadgetstore.example");
                break;
            case R.id.txtRetry:
                webView.loadUrl(currentUrl);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the drawer toggle's icon in step with the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, which follows super.onCreate
        // below.
        this.getWindow().requestFeature(android.view.Window.FEATURE_PROGRESS);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The width feeds the indicator bounds set further down.
        int width = metrics.widthPixels;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initialLoad = true;
        firebaseAnalytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(this);
        AppRate.with(this).setInstallDays(3).setLaunchTimes(5).setRemindInterval(2).setShowLaterButton(true).setDebug(false).setOnClickButtonListener(new OnClickButtonListener() {
            @Override
            public void onClickButton(int which) {

            }
        }).monitor();

        AppRate.showRateDialogIfMeetsConditions(this);

        findViewById(R.id.logo).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webview);
        findViewById(R.id.txtRetry).setOnClickListener(this);
        progressBar = (SmoothProgressBar) findViewById(R.id.google_now);
        fetchMenu();

        Intent intent = getIntent();
        Log.i("myapp", intent.toString());
        if (intent.getExtras() != null) {
            Log.i("myappextras", intent.getExtras().toString());
        }
        String action = intent.getAction();
        Uri data = intent.getData();
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The start url is chosen in this order: a link's data, then a notification url, then
        // home. A notification url on the site is loaded at once, and setupWebView then loads
        // currentUrl again.
        if (data != null) {
            // Opened through a direct link.
            currentUrl = data.toString();
        } else if (intent.getExtras() != null && !StringUtils.isEmpty(intent.getExtras().getString("extra_notification_url"))) {
            // opened through a notification.
            currentUrl = intent.getExtras().getString("extra_notification_url");
            if (isSiteUrl(currentUrl)) {
                webView.loadUrl(currentUrl);
            }
        } else {
            // opened through other means.
            currentUrl = "https://www.gadgetstore.example";
        }
        // Any start url outside the site opens in the external browser and the activity falls back
        // to the home page.
        if (!isSiteUrl(currentUrl)) {
            BrowserUtils.openUrl(this, currentUrl);
            currentUrl = "https://www.gadgetstore.example";
        }

        // Cleared before setupWebView so the first load shows progress.
        suppressProgress = false;
        setupWebView();

        apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(Plus.API).addScope(new Scope("profile")).build();

        categories = new ArrayList<CategoryModel.CategoryList>();
        submenus = new HashMap<CategoryModel.CategoryList, List<CategoryModel.CategoryList>>();
        menuList = (ExpandableListView) findViewById(R.id.lvExp);
        // These bounds are replaced by adjustIndicator, which setupMenuListeners calls next.
        menuList.setIndicatorBounds(width - dpToPxRounded(50), width - dpToPxRounded(10));
        menuAdapter = new MenuAdapter(MainActivity.this, categories, submenus);
        menuList.setAdapter(menuAdapter);
        setupMenuListeners();
        if (UserPrefs.isLoggedIn(this)) {

        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Left Drawer (Navigation Drawer)
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        // The toggle ties the drawer to the toolbar's home button and uses app_name for both
        // accessibility strings.
        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name) { @Override
        public void onDrawerClosed(View drawer) {
            super.onDrawerClosed(drawer);
            invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
        }
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }
        };

        drawerLayout.setDrawerListener(drawerToggle);

        // The title is cleared, and the home button is enabled so the toolbar shows the drawer
        // toggle.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Device registration runs on the main thread 15 seconds after creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                registerDevice();
            }
        }, 15000);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The share provider created in the constructor is attached here; onPageStarted keeps its
        // intent current.
        menu.findItem(R.id.action_share).setActionProvider(shareProvider);

        // Getting the search menu item
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search view runs no searches itself. Each of its three actions opens
        // AutoSuggestActivity with prefill text, which is empty for clear and icon clicks.
        CustomSearchView searchView = (CustomSearchView) searchItem.getActionView();
        searchView.setSearchActionListener(new CustomSearchView.SearchActionListener() {
            @Override
            public void onClearBtnClicked() {
                ((CustomSearchView) searchItem.getActionView()).setQuery("");
                // The query is emptied and the view collapsed before the suggestion screen opens.
                searchItem.collapseActionView();
                Intent intent = new Intent(MainActivity.this, AutoSuggestActivity.class);
                intent.putExtra("extra_serch_text", "");
                startActivity(intent);
            }

            @Override
            public void onSearchBarClicked() {
                Intent intent = new Intent(MainActivity.this, AutoSuggestActivity.class);
                intent.putExtra("extra_serch_text", ((CustomSearchView) searchItem.getActionView()).getQuery());
                startActivity(intent);
            }

            @Override
            public void onSearchIconClicked() {
                Intent intent = new Intent(MainActivity.this, AutoSuggestActivity.class);
                intent.putExtra("extra_serch_text", "");
                startActivity(intent);

            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed. With history, the previous entry's url is read first so currentUrl and
        // searchQuery match the page being returned to; without history, the activity finishes.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {

                case KeyEvent.KEYCODE_BACK:
                    if (webView.canGoBack()) {
                        WebBackForwardList history = webView.copyBackForwardList();
                        // canGoBack ensures there is an entry before the current index.
                        currentUrl = history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl();
                        if (currentUrl != null && currentUrl.startsWith("https://www.gadgetstore.example/search"))
                            searchQuery = searchQueryOf(currentUrl);
                        else
                            searchQuery = null;
                        invalidateOptionsMenu();
                        webView.goBack();
                    } else {
                        finish();
                    }

                    return true;
                default:
                    break;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A notification arriving while the activity runs: a url outside the site opens in the
        // external browser and leaves the WebView and its state untouched.
        if (intent.getExtras() != null && !StringUtils.isEmpty(intent.getExtras().getString("extra_notification_url"))) {
            String notificationUrl = intent.getExtras().getString("extra_notification_url");
            if (!isSiteUrl(notificationUrl)) {
                BrowserUtils.openUrl(this, notificationUrl);
                return;
            }
            currentUrl = notificationUrl;
            webView.loadUrl(currentUrl);
            // Kept hidden until onPageFinished shows it again, so the old page is not seen while
            // the new one loads.
            webView.setVisibility(View.INVISIBLE);
            // The menu is rebuilt only when a search query is found.
            if (currentUrl != null && currentUrl.startsWith("https://www.gadgetstore.example/search")) {
                searchQuery = searchQueryOf(currentUrl);
                invalidateOptionsMenu();
            } else
                searchQuery = null;

        }
    }

    // Handle presses on the action bar menu items
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (!NetworkUtils.isNetworkAvailable(MainActivity.this)) {
            showNetworkError();
        }
        // The offline dialog does not stop super from handling the item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle indicator with the drawer state after any restore.
        drawerToggle.syncState();
    }

    // Called whenever we call invalidateOptionsMenu().
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        final MenuItem searchItem = menu.findItem(R.id.action_search);
        CustomSearchView searchView = (CustomSearchView) searchItem.getActionView();
        // A query from a site search url fills and expands the search view; otherwise the view is
        // collapsed.
        if (StringUtils.isNotEmpty(searchQuery)) {
            searchView.setQuery(searchQuery);
            searchView.onActionViewExpanded();
        } else {
            searchView.onActionViewCollapsed();
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding the menu on resume makes the search view match searchQuery.
        invalidateOptionsMenu();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a connected client is disconnected.
        if (apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }

    private ShareActionProvider shareProvider;
    /**
     * Creating the provider in the constructor means it exists before the first page start and
     * menu creation use it.
     */
    public MainActivity(){
        shareProvider = new ShareActionProvider(this);
    }
}
