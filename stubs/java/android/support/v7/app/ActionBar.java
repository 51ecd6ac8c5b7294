// Stand-in for the support library's ActionBar, on the framework's.
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) { this.actionBar = actionBar; }

    public void setTitle(CharSequence title) { actionBar.setTitle(title); }
    public void setDisplayHomeAsUpEnabled(boolean homeAsUp) { actionBar.setDisplayHomeAsUpEnabled(homeAsUp); }

    public void setHomeButtonEnabled(boolean enabled) { actionBar.setHomeButtonEnabled(enabled); }
}
