// Stand-in for the support library's ActionBarDrawerToggle: a plain bar that opens the drawer.
package android.support.v7.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.widget.Toolbar;

import androidx.drawerlayout.widget.DrawerLayout;

public class ActionBarDrawerToggle extends DrawerLayout.SimpleDrawerListener {
    private final Toolbar toolbar;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawer, Toolbar toolbar, int openDescription, int closeDescription) {
        this.toolbar = toolbar;
        toolbar.setNavigationContentDescription(openDescription);
        toolbar.setNavigationOnClickListener(v -> {
            if (drawer.isDrawerVisible(Gravity.START)) drawer.closeDrawer(Gravity.START);
            else drawer.openDrawer(Gravity.START);
        });
    }

    public void syncState() {
        // A plain white bar stands in for the library's animated drawer icon, and the close
        // description is never applied.
        ShapeDrawable icon = new ShapeDrawable();
        icon.setIntrinsicWidth(toolbar.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size) / 2);
        icon.setIntrinsicHeight(icon.getIntrinsicWidth() / 4);
        icon.getPaint().setColor(0xFFFFFFFF);
        toolbar.setNavigationIcon(icon);
    }

    public void onConfigurationChanged(Configuration newConfig) { syncState(); }
}
