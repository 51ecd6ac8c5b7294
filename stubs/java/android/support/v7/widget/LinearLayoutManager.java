// Stand-in for the support library's LinearLayoutManager, on androidx's.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) { super(context); }
}
