package com.callabex.callabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import com.callabex.callabex.browser.BrowserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserUtilsTest {
    private static final String URL = "https://other.example/page";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private void install(String... packages) {
        for (String name : packages) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = name;
            info.activityInfo.name = name + ".Browser";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https:/google.com")), info);
        }
    }

    private Intent open() {
        BrowserUtils.openUrl(activity, URL);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void browsersAreChosenInTheirOrder() {
        install("com.android.browser");
        assertEquals("com.android.browser", open().getPackage());
        install("com.UCMobile.intl");
        assertEquals("com.UCMobile.intl", open().getPackage());
        install("com.opera.browser");
        assertEquals("com.opera.browser", open().getPackage());
        install("com.android.chrome");
        Intent chrome = open();
        assertEquals("com.android.chrome", chrome.getPackage());
        assertEquals(URL, chrome.getDataString());
    }

    @Test
    public void withoutAKnownBrowserTheChooserLeavesThisAppOut() {
        install("com.callabex.callabex", "org.example.reader", "org.example.surfer");
        Intent chooser = open();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(URL, chooser.getDataString());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(1, others.length);
        assertEquals("org.example.reader", ((Intent) others[0]).getComponent().getPackageName());
        assertEquals("org.example.surfer", target.getComponent().getPackageName());
    }

    @Test
    public void blankOrMissingUrlsAreIgnored() {
        BrowserUtils.openUrl(activity, "  ");
        BrowserUtils.openUrl(activity, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
