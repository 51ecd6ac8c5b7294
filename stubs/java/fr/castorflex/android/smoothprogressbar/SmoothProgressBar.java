// Stand-in for SmoothProgressBar: a framework ProgressBar; a() starts the progress, b() stops it.
package fr.castorflex.android.smoothprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SmoothProgressBar extends ProgressBar {

    public SmoothProgressBar(Context context, AttributeSet attrs) { super(context, attrs); }

    public void a() { setIndeterminate(true); }

    public void b() { setIndeterminate(false); }
}
