package com.callabex.callabex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.callabex.callabex.model.CategoryModel.CategoryList;
import com.callabex.callabex.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under its host, Robolectric: `mvn -q test -Dtest=Launch` (optionally
 * -Dlaunch.url=... to open a deep link). Prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() {
        String url = System.getProperty("launch.url");
        MainActivity activity = AppRun.startMain(url == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(url))).get();
        System.out.println("Toolbar:  [" + ((TextView) activity.findViewById(R.id.logo)).getText() + "]");
        System.out.println("WebView:  " + AppRun.loaded(activity));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        if (browser != null) {
            System.out.println("Browser:  " + browser.getDataString());
        }
        System.out.println("Drawer:");
        ExpandableListAdapter menu = ((ExpandableListView) activity.findViewById(R.id.lvExp)).getExpandableListAdapter();
        for (int g = 0; g < menu.getGroupCount(); g++) {
            System.out.println("  " + ((CategoryList) menu.getGroup(g)).title);
            for (int c = 0; c < menu.getChildrenCount(g); c++) {
                System.out.println("    - " + ((CategoryList) menu.getChild(g, c)).title);
            }
        }
    }
}
