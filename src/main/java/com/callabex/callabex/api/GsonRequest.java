/*
 * Wraps a Volley request so that the response body is decoded as text, parsed by Gson into the
 * given class and handed to a ResponseHandler. The same handler serves as Volley's error listener
 * and as the success target, so both outcomes end in its callback. Every request carries a cookie
 * read from UserPrefs and a fixed version header, and the constructor's map is sent as form
 * parameters.
 */
package com.callabex.callabex.api;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.callabex.callabex.apputils.UserPrefs;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {

    private final Gson gson = new Gson();
    private boolean shouldLog = false;
    private final Class<T> responseClass;
    private final ResponseHandler<T> listener;
    private final Map<String, String> headers; /* GET or POST params */
    private Context context;
    private String tag;

    public GsonRequest(Context context, String url, Class<T> type, ResponseHandler responseHandler, Map<String, String> headers, boolean debug, int method, String methodName) {
        super(method, url, responseHandler);
        this.responseClass = type;
        this.listener = responseHandler;
        this.headers = headers;
        shouldLog = debug;
        this.context = context;
        this.tag = methodName;
    }

    /* method for handling response from server */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // With no charset in Content-Type, Volley's parseCharset falls back to ISO-8859-1.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            if (shouldLog) {
                listener.logResponse(json);
            }

            // Parsing runs off the main thread here; the parsed object is delivered later through
            // deliverResponse().
            return Response.success(
                    gson.fromJson(json, responseClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both failures become a ParseError, which Volley passes to the handler's
            // onErrorResponse, where it gets the general error message.
            e.printStackTrace();
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }

    /* pass the parsed object to the response handler */
    @Override
    protected void deliverResponse(T response) {
        // Volley calls this on the main thread after parseNetworkResponse succeeds, so the
        // handler's callback can touch the UI.
        listener.onSuccess(response);
    }

    /*
    pass any headers to server
    */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Read from preferences on every request; before any login cookie is saved the value is an
        // empty string.
        headers.put("cookie", UserPrefs.getUserLoginCookie(context));
        headers.put("app_version_code", "57");
        return headers;
    }

    /*
    pass any params to server
    */
    @Override
    protected Map<String, String> getParams() {
        if (headers != null) {

        }
        // The constructor's map is returned as body parameters; null means Volley sends no form
        // body.
        return headers;
    }
}
