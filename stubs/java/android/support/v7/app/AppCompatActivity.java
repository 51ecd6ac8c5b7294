// Stand-in for the support library's AppCompatActivity, on the framework's.
package android.support.v7.app;

import android.app.Activity;
import android.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) { setActionBar(toolbar); }
    /**
     * Never null here, unlike AppCompat.
     */
    public ActionBar getSupportActionBar() { return new ActionBar(getActionBar()); }
}
