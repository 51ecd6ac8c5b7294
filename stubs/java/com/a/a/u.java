// Stand-in for Volley's VolleyError.
package com.a.a;

import com.android.volley.VolleyError;

public class u extends VolleyError {
    public u(Throwable cause) { super(cause); }
}
