package com.callabex.callabex;

import static com.callabex.callabex.AppRun.SITE;
import static com.callabex.callabex.AppRun.backend;
import static com.callabex.callabex.AppRun.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.ExpandableListView;
import android.widget.Toolbar;

import com.callabex.callabex.ui.activity.MainActivity;
import com.callabex.callabex.ui.widget.CustomSearchView;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsHomeWithToolbarAndDrawerAndQueuesWork() {
        MainActivity activity = AppRun.startMain();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(activity.getActionBar());
        assertNotNull(toolbar.getNavigationIcon());
        assertTrue(AppRun.action(activity, R.id.action_search) instanceof CustomSearchView);
        assertEquals(SITE, loaded(activity));
        assertEquals(FirebaseInstanceId.a().d(), backend.last("/app/menu").params.get("deviceID"));
        assertEquals(1, activity.getSharedPreferences("android_rate_pref_file", 0).getInt("android_rate_launch_times", 0));
        assertNull(backend.last(AppRun.REGISTER));
    }

    @Test
    public void deepLinkLoadsASiteUrlAndHandsOthersToABrowser() {
        MainActivity site = AppRun.startMain(new Intent(Intent.ACTION_VIEW, Uri.parse(SITE + "/phones"))).get();
        assertEquals(SITE + "/phones", loaded(site));
        assertNull(shadowOf(site).getNextStartedActivity());

        MainActivity other = AppRun.startMain(new Intent(Intent.ACTION_VIEW, Uri.parse("https://other.example/x"))).get();
        Intent browser = shadowOf(other).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/x", browser.getDataString());
        assertEquals(SITE, loaded(other));
    }

    @Test
    public void ratePromptShowsAfterTheConfiguredLaunchesAndDays() {
        RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", 0).edit()
                .putLong("android_rate_install_date", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L)
                .putInt("android_rate_launch_times", 4).commit();
        AppRun.startMain();
        assertEquals("Rate this app", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void withoutNetworkMenuAndNavigationShowTheNetworkDialog() {
        MainActivity online = AppRun.startMain();
        ConnectivityManager connectivity = (ConnectivityManager) online.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ExpandableListView menu = online.findViewById(R.id.lvExp);
        menu.performItemClick(null, 2, 2);
        assertEquals(SITE, loaded(online));
        assertEquals("No network", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        backend.clear();
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(backend.last("/app/menu"));
        assertEquals("No network", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
