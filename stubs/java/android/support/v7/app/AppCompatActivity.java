// Stand-in for the support library's AppCompatActivity, on the framework Activity and its action bar.
package android.support.v7.app;

import android.app.Activity;
import android.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) { setActionBar(toolbar); }
    public ActionBar getSupportActionBar() { return getActionBar() == null ? null : new ActionBar(getActionBar()); }
}
