package com.callabex.callabex;

import static com.callabex.callabex.AppRun.SITE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.callabex.callabex.apputils.MyFirebaseInstanceIDService;
import com.callabex.callabex.gcm.MyFirebaseMessagingService;
import com.callabex.callabex.ui.activity.MainActivity;
import com.clevertap.android.sdk.c;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.b;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Hands data to the messaging service as the push host does; returns the notification it posted. */
    private static Notification push(Map<String, String> data) {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.cancelAll();
        service.a(new b("sender", data, null));
        List<Notification> all = shadowOf(notifications).getAllNotifications();
        return all.isEmpty() ? null : all.get(0);
    }

    private static String text(Notification n, String key) {
        return String.valueOf(n.extras.getCharSequence(key));
    }

    private static Intent tap(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void messageNotifiesAndItsTapOpensTheUrlInMainAlsoWhenOpen() {
        Notification n = push(Map.of("message", "Deals####Phones at half price####" + SITE + "/deals"));
        assertEquals("Deals", text(n, Notification.EXTRA_TITLE));
        assertEquals("Phones at half price", text(n, Notification.EXTRA_BIG_TEXT));
        ActivityController<MainActivity> main = AppRun.startMain(tap(n));
        assertEquals(SITE + "/deals", AppRun.loaded(main.get()));
        main.newIntent(tap(push(Map.of("message", "New####Laptops####" + SITE + "/laptops"))));
        assertEquals(SITE + "/laptops", AppRun.loaded(main.get()));
        main.newIntent(tap(push(Map.of("message", "Away####Partner####https://deals.partner.example/x"))));
        assertEquals("https://deals.partner.example/x", shadowOf(main.get()).getNextStartedActivity().getDataString());

        Notification plain = push(Map.of("message", "just a line"));
        assertEquals("Welcome to DealFinder", text(plain, Notification.EXTRA_TITLE));
        assertEquals("https://m.shop.example", tap(plain).getStringExtra("extra_notification_url"));
    }

    @Test
    public void bypassBuildsItsOwnNotificationAndCleverTapPushesGoToTheSdk() {
        AppRun.backend.clear();
        Notification picture = push(Map.of("type", "bypass", "nt", "Sale", "nm", "Today only", "deeplink", SITE + "/sale",
                "wzrk_bp", "http://api.site.example/images/banner.png"));
        assertEquals("Sale", text(picture, Notification.EXTRA_TITLE));
        assertEquals("android.app.Notification$BigPictureStyle", picture.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals(SITE + "/sale", tap(picture).getStringExtra("extra_notification_url"));
        assertNotNull(AppRun.backend.last("/images/banner.png"));
        assertEquals("Today only", text(push(Map.of("type", "bypass", "nt", "Sale", "nm", "Today only")), Notification.EXTRA_BIG_TEXT));
        assertEquals("Welcome to DealFinder", text(push(Map.of("type", "bypass")), Notification.EXTRA_TITLE));

        c.pushMessages.clear();
        assertNull(push(Map.of("wzrk_pn", "true", "nm", "From CleverTap")));
        assertEquals("From CleverTap", c.pushMessages.get(0).getString("nm"));
    }

    @Test
    public void refreshedTokenGoesToCleverTap() throws Exception {
        MyFirebaseInstanceIDService service = Robolectric.setupService(MyFirebaseInstanceIDService.class);
        service.a();
        assertSame(FirebaseInstanceId.a().d(), c.a(service).f.token);
    }
}
