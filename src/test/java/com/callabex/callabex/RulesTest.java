/*
 * Checks two app rules with small fixtures: how ResponseHandler turns errors and unusable replies
 * into messages for its callback, and which app BrowserUtils.openUrl picks for an outside link.
 * The request checks go through the app's request queue to the backend. The browser checks
 * register fake packages that resolve view intents, then read back the intent openUrl starts.
 */
package com.callabex.callabex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.android.volley.TimeoutError;
import com.callabex.callabex.api.GsonRequest;
import com.callabex.callabex.api.ResponseHandler;
import com.callabex.callabex.application.CallaBexApplication;
import com.callabex.callabex.browser.BrowserUtils;
import com.callabex.callabex.model.LoginModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private static final String URL = "https://other.example/page";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> results = new ArrayList<>();
    /**
     * The callback records each call as status, result and request id in one string; the handler
     * is made with request id 9, which each result carries.
     */
    private final ResponseHandler<Object> handler = new ResponseHandler<>(activity, (result, status, id) -> results.add(status + " " + result + " " + id), 9);

    /**
     * Enqueues a GsonRequest that expects an array of LoginModel, waits up to 10 s for the
     * callback, and takes its result; if none arrives, remove(0) throws.
     */
    private Object send(String url) {
        AppRun.backend.clear();
        CallaBexApplication.getInstance().addToRequestQueue(new GsonRequest<>(activity, url, LoginModel[].class, handler, null, true, 0, ""), "test");
        AppRun.idleUntil(() -> !results.isEmpty());
        return results.remove(0);
    }

    @Test
    public void errorKindsBadAnswersAndUnreachableHostsBecomeTheirMessages() {
        // A timeout error becomes the timeout_error message with status false.
        handler.onErrorResponse(new TimeoutError());
        assertEquals("false " + activity.getString(R.string.timeout_error) + " 9", results.remove(0));
        // A null success is reported as a failure with a null result.
        handler.onSuccess(null);
        assertEquals("false null 9", results.remove(0));
        // the menu is an object, not the array asked for
        assertEquals("false " + activity.getString(R.string.error_general) + " 9", send(AppRun.SITE + "/app/menu"));
        // The request carried the app version code 57 as a header.
        assertEquals("57", AppRun.backend.last("/app/menu").headers.get("app_version_code"));
        // A host that cannot be reached yields the no-network message.
        assertEquals("false " + activity.getString(R.string.error_no_network_connection) + " 9", send("http://offline.example/"));
    }

    private Intent open(String... packages) {
        // Each package is registered for both view intents, so it resolves for the link being
        // opened; openUrl then starts one intent, read back here.
        for (String name : packages) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = name;
            info.activityInfo.name = name;
            for (String address : new String[] {"https:/google.com", URL}) {
                shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(address)), info);
            }
        }
        BrowserUtils.openUrl(activity, URL);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void browsersAreChosenInTheirOrder() {
        // Both packages resolve, yet the second one listed wins: the choice follows the app's own
        // order of known browsers, not the order the packages resolve in.
        assertEquals("com.UCMobile.intl", open("com.android.browser", "com.UCMobile.intl").getPackage());
        Intent chrome = open("com.opera.browser", "com.android.chrome");
        assertEquals("com.android.chrome", chrome.getPackage());
        // The chosen browser gets the URL unchanged as its data.
        assertEquals(URL, chrome.getDataString());
    }

    @Test
    public void withoutAKnownBrowserTheChooserLeavesThisAppOutAndBlankUrlsAreIgnored() {
        // Neither package is a known browser, so openUrl shows a chooser with the app's own
        // package left out; the only target is the other package, set as an explicit component.
        Intent chooser = open("com.callabex.callabex", "org.example.surfer");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.example.surfer", target.getComponent().getPackageName());
        assertEquals(URL, target.getDataString());
        // A blank or null URL starts nothing.
        BrowserUtils.openUrl(activity, "  ");
        BrowserUtils.openUrl(activity, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
