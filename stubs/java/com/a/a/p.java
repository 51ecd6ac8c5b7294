// Stand-in for Volley's Response, on com.android.volley's.
package com.a.a;

import com.android.volley.Cache;
import com.android.volley.Response;

public class p<T> {
    final Response<T> response;

    private p(Response<T> response) { this.response = response; }

    public static <T> p<T> a(T result, Cache.Entry cacheEntry) { return new p<>(Response.success(result, cacheEntry)); }

    public static <T> p<T> a(u error) { return new p<>(Response.<T>error(error)); }

    public interface a_2 {
        void a(u error);
    }
}
