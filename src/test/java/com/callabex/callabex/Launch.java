package com.callabex.callabex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import backend.BackendStandIn;
import com.callabex.callabex.model.CategoryModel;
import com.callabex.callabex.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start under its host, Robolectric: `mvn -q test -Dtest=Launch` (optionally
 * -Dlaunch.url=... to open a deep link). Prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws InterruptedException {
        BackendStandIn.start();
        String url = System.getProperty("launch.url");
        Intent intent = url == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ExpandableListView drawer = activity.findViewById(R.id.lvExp);
        for (int i = 0; i < 100 && drawer.getExpandableListAdapter().getGroupCount() == 0 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("Toolbar:  [" + ((TextView) activity.findViewById(R.id.logo)).getText() + "]");
        System.out.println("WebView:  " + shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        if (shadowOf(activity).getNextStartedActivity() != null) {
            System.out.println("Browser:  " + url);
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast:    " + ShadowToast.getTextOfLatestToast());
        }
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("Dialog:   " + shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        }
        System.out.println("Drawer:");
        ExpandableListAdapter menu = drawer.getExpandableListAdapter();
        for (int g = 0; g < menu.getGroupCount(); g++) {
            System.out.println("  " + ((CategoryModel.CategoryList) menu.getGroup(g)).title);
            for (int c = 0; c < menu.getChildrenCount(g); c++) {
                System.out.println("    - " + ((CategoryModel.CategoryList) menu.getChild(g, c)).title);
            }
        }
    }
}
