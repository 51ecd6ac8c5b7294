// Stand-in for the SmoothProgressBar library's view: a framework ProgressBar whose a() starts the
// indeterminate progress and b() stops it.
package fr.castorflex.android.smoothprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SmoothProgressBar extends ProgressBar {

    public SmoothProgressBar(Context context, AttributeSet attrs) { super(context, attrs); }

    /** Starts the progress. */
    public void a() { setIndeterminate(true); }

    /** Stops the progress. */
    public void b() { setIndeterminate(false); }
}
