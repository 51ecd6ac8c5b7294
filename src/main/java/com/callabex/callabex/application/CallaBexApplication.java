package com.callabex.callabex.application;

import android.support.b.b;
import android.text.TextUtils;

import com.a.a.a.i;
import com.a.a.d;
import com.a.a.n;
import com.a.a.o;
import com.clevertap.android.sdk.a_2;
import com.clevertap.android.sdk.c;

/**
 * Application subclass holding the single shared request queue; instance is set in onCreate.
 */
public class CallaBexApplication extends b {
    private static CallaBexApplication instance;
    private o requestQueue;

    /* get singleton application instance */
    public static synchronized CallaBexApplication getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(n<T> request, String tag) {
        // Timeout of 7500 ms, zero retries, backoff multiplier 1.0, so a failed request is never
        // resent.
        request.a(new d(7500,
                0,
                1.0F));

        // An empty or null tag falls back to a fixed default tag, so untagged requests share it.
        request.a(TextUtils.isEmpty(tag) ? "KuberController" : tag);
        getRequestQueue().a(request);
    }

    /* get request queue */
    public o getRequestQueue() {
        // Created lazily on first use; not synchronized, so this expects calls from one thread.
        if (requestQueue == null) {
            requestQueue = i.a(getApplicationContext());
        }
        return requestQueue;
    }


    @Override
    public void onCreate() {
        a_2.a(this);
        c.a(1277182231);
        super.onCreate();
        instance = this;

    }
}
