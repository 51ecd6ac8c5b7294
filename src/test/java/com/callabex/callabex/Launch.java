/*
 * Starts MainActivity through AppRun and prints the toolbar logo text, the URL the WebView loaded,
 * and the drawer menu with each group's children indented under it. It asserts nothing, so it
 * passes whenever the start completes.
 */
package com.callabex.callabex;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.callabex.callabex.model.CategoryModel.CategoryList;
import com.callabex.callabex.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric (`mvn -q test -Dtest=Launch`): prints the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() {
        MainActivity activity = AppRun.startMain();
        System.out.println("Toolbar:  [" + ((TextView) activity.findViewById(R.id.logo)).getText() + "]");
        System.out.println("WebView:  " + AppRun.loaded(activity));
        System.out.println("Drawer:");
        ExpandableListAdapter menu = ((ExpandableListView) activity.findViewById(R.id.lvExp)).getExpandableListAdapter();
        for (int g = 0; g < menu.getGroupCount(); g++) {
            System.out.println("  " + ((CategoryList) menu.getGroup(g)).title);
            // getChildrenCount counts a group's children whether or not the group is expanded, so
            // collapsed groups print theirs too.
            for (int c = 0; c < menu.getChildrenCount(g); c++) {
                System.out.println("    - " + ((CategoryList) menu.getChild(g, c)).title);
            }
        }
    }
}
