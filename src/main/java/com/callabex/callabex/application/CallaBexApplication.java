/*
 * Sets up CleverTap lifecycle tracking at start, keeps a static reference to itself and owns a
 * lazily built Volley queue that every addToRequestQueue call goes through.
 */
package com.callabex.callabex.application;

import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.clevertap.android.sdk.CleverTapAPI;

public class CallaBexApplication extends MultiDexApplication {
    private static CallaBexApplication instance;
    private RequestQueue requestQueue;

    /* get singleton application instance */
    public static synchronized CallaBexApplication getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // A 7500 ms timeout with zero retries, so each request is sent once and the backoff
        // multiplier has no effect.
        request.setRetryPolicy(new DefaultRetryPolicy(7500,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // A null or empty tag is replaced by a fixed default so every request can still be
        // cancelled by tag.
        request.setTag(TextUtils.isEmpty(tag) ? "KuberController" : tag);
        getRequestQueue().add(request);
    }

    /* get request queue */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }


    @Override
    public void onCreate() {
        ActivityLifecycleCallback.register(this);
        CleverTapAPI.setDebugLevel(1277182231);
        super.onCreate();
        // Assigned only after super.onCreate, so getInstance returns null before that.
        instance = this;

    }
}
