// Stand-in for Volley's Request (mangled com.a.a.n), handing on to com.android.volley.Request.
package com.a.a;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.Collections;
import java.util.Map;

public abstract class n<T> extends Request<T> {

    public n(int method, String url, final p.a_2 errorListener) {
        super(method, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorListener.a(kindOf(error));
            }
        });
    }

    /** Volley's own errors reach the listener as the kinds the app tells apart. */
    private static u kindOf(VolleyError error) {
        if (error instanceof u) {
            return (u) error;
        } else if (error instanceof NoConnectionError) {
            return new k(error);
        } else if (error instanceof ServerError) {
            return new s(error);
        } else if (error instanceof TimeoutError) {
            return new t(error);
        } else if (error instanceof ParseError) {
            return new l(error);
        }
        return new u(error);
    }

    /** Parses the network answer. */
    protected abstract p<T> a(j response);

    /** Delivers the parsed answer. */
    protected abstract void b(T response);

    /** Headers to send. */
    public Map<String, String> i() {
        return Collections.emptyMap();
    }

    /** Params to send. */
    protected Map<String, String> n() {
        return null;
    }

    /** Retry policy. */
    public void a(d retryPolicy) {
        setRetryPolicy(retryPolicy);
    }

    /** Tag. */
    public void a(Object tag) {
        setTag(tag);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        return a(new j(response)).response;
    }

    @Override
    protected void deliverResponse(T response) {
        b(response);
    }

    @Override
    public Map<String, String> getHeaders() {
        return i();
    }

    @Override
    protected Map<String, String> getParams() {
        return n();
    }
}
