/*
 * Shared helpers for the Robolectric tests: they start MainActivity, pump the main looper while
 * the app's network work runs, and read back what the WebView loaded or which view a toolbar
 * action shows. The backend server starts on the first use of this class, and its recorded
 * requests are cleared at each start.
 */
package com.callabex.callabex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.Toolbar;

import backend.BackendStandIn;
import com.callabex.callabex.ui.activity.MainActivity;
import hotchemi.android.rate.AppRate;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Runs the app as its host does, against the backend stand-in. */
final class AppRun {
    static final String SITE = "https://www.gadgetstore.example";
    static final String REGISTER = "/gadget-store/api/app/register";
    static final BackendStandIn backend = BackendStandIn.start();

    /** Idles the main looper until done, for at most 10 s. */
    static void idleUntil(BooleanSupplier done) {
        // The check comes before each idle, so a condition that is already true returns at once;
        // 400 rounds of 25 ms parking make the 10 s, and when time runs out the loop returns
        // without failing, leaving the caller's next assertion to fail.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(25_000_000);
        }
    }

    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Starts MainActivity as in a new process; waits for the menu. */
    static ActivityController<MainActivity> startMain(Intent intent) {
        backend.clear();
        // Clearing the rating library's singleton makes the next start read its stored launch
        // count and dates again.
        ReflectionHelpers.setStaticField(AppRate.class, "singleton", null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ExpandableListView menu = controller.get().findViewById(R.id.lvExp);
        // A failed menu shows a toast instead of filling the drawer, so either one ends the wait.
        idleUntil(() -> menu.getExpandableListAdapter().getGroupCount() > 0 || ShadowToast.getLatestToast() != null);
        return controller;
    }

    static MainActivity startMain() {
        return startMain(new Intent()).get();
    }

    static String loaded(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T action(Activity activity, int itemId) {
        // The unchecked cast lets callers assign the view to the type they expect; a wrong type
        // throws ClassCastException at the caller.
        return (T) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(itemId).getActionView();
    }
}
