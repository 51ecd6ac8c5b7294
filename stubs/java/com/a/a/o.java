// Stand-in for Volley's RequestQueue, on com.android.volley's.
package com.a.a;

import com.android.volley.RequestQueue;

public class o {
    private final RequestQueue queue;
    public o(RequestQueue queue) { this.queue = queue; }

    public void a(n<?> request) { queue.add(request); }
}
