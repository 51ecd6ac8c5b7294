package com.callabex.callabex;

import static com.callabex.callabex.AppRun.SITE;
import static com.callabex.callabex.AppRun.backend;
import static com.callabex.callabex.AppRun.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.drawerlayout.widget.DrawerLayout;

import com.callabex.callabex.ui.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void menuFillsTheDrawerWithTitlesArrowsAndIcons() {
        MainActivity activity = AppRun.startMain();
        ExpandableListView list = activity.findViewById(R.id.lvExp);
        ExpandableListAdapter menu = list.getExpandableListAdapter();
        assertEquals(5, menu.getGroupCount());
        assertEquals(3, menu.getChildrenCount(1));

        TextView phones = (TextView) menu.getGroupView(1, false, null, list);
        assertEquals("Phones", phones.getText().toString());
        assertEquals(R.drawable.ic_down_arrow, shadowOf(phones.getCompoundDrawables()[2]).getCreatedFromResId());
        phones = (TextView) menu.getGroupView(1, true, phones, list);
        assertEquals(R.drawable.ic_up_arrow, shadowOf(phones.getCompoundDrawables()[2]).getCreatedFromResId());
        // a recycled row loses the arrow for a group without submenu
        TextView laptops = (TextView) menu.getGroupView(2, false, phones, list);
        assertEquals("Laptops", laptops.getText().toString());
        assertNull(laptops.getCompoundDrawables()[2]);

        View android = menu.getChildView(1, 0, false, null, list);
        assertEquals("Android Phones", ((TextView) android.findViewById(R.id.lblListItem)).getText().toString());
        AppRun.idleUntil(() -> backend.last("/icons/android.png") != null);
        assertEquals("api.site.example", backend.last("/icons/android.png").host);
        View iphones = menu.getChildView(1, 1, false, null, list);
        ImageView fallback = iphones.findViewById(R.id.img_child);
        assertEquals(R.drawable.ic_afw_icon, shadowOf(fallback.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void failedMenuFetchShowsTheErrorText() {
        backend.refuse("/app/menu");
        MainActivity activity = AppRun.startMain();
        assertEquals(activity.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerEntriesLoadInTheAppOrABrowserAndCloseTheDrawer() {
        MainActivity activity = AppRun.startMain();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        ExpandableListView list = activity.findViewById(R.id.lvExp);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        list.performItemClick(null, 2, 2);
        assertEquals(SITE + "/laptops", loaded(activity));
        settle(drawer);
        assertFalse(drawer.isDrawerVisible(Gravity.START));

        drawer.openDrawer(Gravity.START, false);
        list.expandGroup(1);
        list.performItemClick(null, 3, 1);
        assertEquals(SITE + "/phones/iphone", loaded(activity));
        settle(drawer);
        assertFalse(drawer.isDrawerVisible(Gravity.START));

        list.collapseGroup(1);
        list.performItemClick(null, 3, 3);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://deals.partner.example/today", browser.getDataString());
        assertEquals(SITE + "/phones/iphone", loaded(activity));
        // a group with a submenu only expands
        list.performItemClick(null, 1, 1);
        assertTrue(list.isGroupExpanded(1));
        assertEquals(SITE + "/phones/iphone", loaded(activity));
    }

    /** Runs the drawer's slide animation frame by frame, as the host's drawing would. */
    static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }
}
