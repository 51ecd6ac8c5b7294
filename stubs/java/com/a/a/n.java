// Stand-in for Volley's Request, on com.android.volley's.
package com.a.a;

import com.android.volley.*;

import java.util.Collections;
import java.util.Map;

public abstract class n<T> extends Request<T> {

    public n(int method, String url, final p.a_2 errorListener) {
        super(method, url, error -> errorListener.a(kindOf(error)));
    }

    private static u kindOf(VolleyError error) {
        if (error instanceof u) return (u) error;
        if (error instanceof NoConnectionError) return new k(error);
        if (error instanceof ServerError) return new s(error);
        if (error instanceof TimeoutError) return new t(error);
        if (error instanceof ParseError) return new l(error);
        return new u(error);
    }

    protected abstract p<T> a(j response);
    protected abstract void b(T response);

    public Map<String, String> i() { return Collections.emptyMap(); }
    protected Map<String, String> n() { return null; }

    public void a(d retryPolicy) { setRetryPolicy(retryPolicy); }
    public void a(Object tag) { setTag(tag); }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) { return a(new j(response)).response; }

    @Override
    protected void deliverResponse(T response) { b(response); }

    @Override
    public Map<String, String> getHeaders() { return i(); }

    @Override
    protected Map<String, String> getParams() { return n(); }
}
