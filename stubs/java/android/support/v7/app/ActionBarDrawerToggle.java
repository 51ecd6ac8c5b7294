// Stand-in for the support library's ActionBarDrawerToggle: the toolbar's navigation button opens and
// closes the drawer; its icon is a plain placeholder bar.
package android.support.v7.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Toolbar;

import androidx.drawerlayout.widget.DrawerLayout;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private final int openDescription;
    private final int closeDescription;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDescription, int closeDescription) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.openDescription = openDescription;
        this.closeDescription = closeDescription;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActionBarDrawerToggle.this.drawerLayout.isDrawerVisible(Gravity.START)) {
                    ActionBarDrawerToggle.this.drawerLayout.closeDrawer(Gravity.START);
                } else {
                    ActionBarDrawerToggle.this.drawerLayout.openDrawer(Gravity.START);
                }
            }
        });
    }

    /** Syncs the navigation icon with the drawer's state. */
    public void a() {
        int size = Math.round(24 * activity.getResources().getDisplayMetrics().density);
        ShapeDrawable icon = new ShapeDrawable();
        icon.setIntrinsicWidth(size);
        icon.setIntrinsicHeight(size / 4);
        icon.getPaint().setColor(0xFFFFFFFF);
        toolbar.setNavigationIcon(icon);
        toolbar.setNavigationContentDescription(drawerLayout.isDrawerOpen(Gravity.START) ? closeDescription : openDescription);
    }

    /** Called when the drawer has closed. */
    public void a(View drawerView) {
        a();
    }

    /** Called when the drawer has opened. */
    public void b(View drawerView) {
        a();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        a();
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        b(drawerView);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        a(drawerView);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
