// Stand-in for Volley's Response (mangled com.a.a.p), handing on to com.android.volley.Response.
package com.a.a;

import com.android.volley.Cache;
import com.android.volley.Response;

public class p<T> {
    final Response<T> response;

    private p(Response<T> response) { this.response = response; }

    /** A parsed answer. */
    public static <T> p<T> a(T result, Cache.Entry cacheEntry) { return new p<>(Response.success(result, cacheEntry)); }

    /** A failed answer. */
    public static <T> p<T> a(u error) { return new p<>(Response.<T>error(error)); }

    /** The error listener. */
    public interface a_2 {
        void a(u error);
    }
}
