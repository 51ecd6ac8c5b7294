package com.callabex.callabex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.Toolbar;

import backend.BackendStandIn;
import com.callabex.callabex.ui.activity.MainActivity;

import hotchemi.android.rate.AppRate;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Runs the app the way its host does, against the backend stand-in. */
final class AppRun {
    static final String SITE = "https://www.gadgetstore.example";
    static final String REGISTER = "/gadget-store/api/app/register";
    static final BackendStandIn backend = BackendStandIn.start();

    /** Lets the main looper deliver Volley's answers until done, for at most about 10 s. */
    static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Starts MainActivity with intent, as in a new process, and waits for the menu or its failure toast. */
    static ActivityController<MainActivity> startMain(Intent intent) {
        backend.clear();
        try {
            Field rateSingleton = AppRate.class.getDeclaredField("singleton");
            rateSingleton.setAccessible(true);
            rateSingleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ExpandableListView menu = controller.get().findViewById(R.id.lvExp);
        idleUntil(() -> menu.getExpandableListAdapter().getGroupCount() > 0 || ShadowToast.getLatestToast() != null);
        return controller;
    }

    static MainActivity startMain() {
        return startMain(new Intent(Intent.ACTION_MAIN)).get();
    }

    static String loaded(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    static WebViewClient pages(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getWebViewClient();
    }

    /** The action view of a toolbar menu item. */
    @SuppressWarnings("unchecked")
    static <T extends View> T action(Activity activity, int itemId) {
        return (T) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(itemId).getActionView();
    }
}
