package com.callabex.callabex;

import static com.callabex.callabex.AppRun.REGISTER;
import static com.callabex.callabex.AppRun.SITE;
import static com.callabex.callabex.AppRun.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.webkit.CookieManager;

import backend.BackendStandIn;
import com.callabex.callabex.apputils.UserPrefs;
import com.callabex.callabex.ui.activity.MainActivity;
import com.clevertap.android.sdk.c;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.firebase.iid.FirebaseInstanceId;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void siteLoginStoresTheUserWelcomesAndReloadsHome() {
        MainActivity activity = AppRun.startMain();
        CookieManager.getInstance().setCookie(SITE, "PHPSESSID=s1");
        CookieManager.getInstance().setCookie(SITE, "email_cookie=jane%40shop.example");
        AppRun.pages(activity).onPageFinished(activity.findViewById(R.id.webview), SITE + "/account");
        AppRun.idleUntil(() -> UserPrefs.isLoggedIn(activity));

        BackendStandIn.Request login = backend.last(REGISTER);
        assertEquals("jane@shop.example", login.params.get("email"));
        assertEquals("PHPSESSID=s1; email_cookie=jane%40shop.example", login.headers.get("cookie"));
        assertEquals("Jane Doe", UserPrefs.getUserName(activity));
        assertEquals("http://api.site.example/images/jane.png", UserPrefs.getImageUrl(activity));
        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Welcome", shadowOf(welcome).getTitle().toString());
        assertEquals(activity.getString(R.string.loged_in), shadowOf(welcome).getMessage().toString());
        assertEquals(SITE, AppRun.loaded(activity));
    }

    @Test
    public void failedSiteLoginShowsAToast() {
        MainActivity activity = AppRun.startMain();
        CookieManager.getInstance().setCookie(SITE, "email_cookie=jane%40shop.example; uname_cookie=Jane");
        backend.refuse(REGISTER);
        AppRun.pages(activity).onPageFinished(activity.findViewById(R.id.webview), SITE);
        AppRun.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("jane@shop.example", backend.last(REGISTER).params.get("email"));
        assertEquals(activity.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        assertFalse(UserPrefs.isLoggedIn(activity));
    }

    @Test
    public void deviceIsRegisteredFifteenSecondsAfterStart() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "android-7");
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("sam@shop.example", "com.google"));
        MainActivity activity = AppRun.startMain();
        assertNull(backend.last(REGISTER));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        AppRun.idleUntil(() -> backend.last(REGISTER) != null);

        Map<String, String> device = backend.user("sam@shop.example");
        assertEquals("android-7", device.get("deviceId"));
        assertEquals(FirebaseInstanceId.a().d(), device.get("gcm_id"));
        assertEquals("57", device.get("app_version"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_device_registerd", false));
    }

    @Test
    public void googleSignInPushesTheProfileAndLogsInOnlyWithAPerson() throws Exception {
        MainActivity activity = AppRun.startMain();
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
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("google_plus_used", false));

        AppRun.idleUntil(() -> UserPrefs.isLoggedIn(activity));
        BackendStandIn.Request login = backend.last(REGISTER);
        assertEquals("gmail", login.params.get("doregister"));
        assertEquals("g-42", backend.user("sam.lee@shop.example").get("id"));
        assertEquals("http://api.site.example/images/sam.png", UserPrefs.getImageUrl(activity));
    }
}
