// Stand-in for Volley's RequestQueue (mangled com.a.a.o), over com.android.volley.RequestQueue.
package com.a.a;

import com.android.volley.RequestQueue;

public class o {
    private final RequestQueue queue;
    public o(RequestQueue queue) { this.queue = queue; }

    /** Adds a request. */
    public void a(n<?> request) { queue.add(request); }
}
