// Stand-in for the support library's DrawerLayout, on androidx's.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DrawerLayout extends androidx.drawerlayout.widget.DrawerLayout {

    public DrawerLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public void a(int shadowResId, int gravity) { setDrawerShadow(shadowResId, gravity); }

    public boolean j(View drawer) { return isDrawerOpen(drawer); }
    public void i(View drawer) { closeDrawer(drawer); }
}
