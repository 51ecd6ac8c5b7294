// Stand-in for Volley's Volley helper.
package com.a.a.a;

import android.content.Context;

import com.a.a.o;
import com.android.volley.toolbox.Volley;

public class i {
    public static o a(Context context) { return new o(Volley.newRequestQueue(context)); }
}
