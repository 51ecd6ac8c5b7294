/*
 * Turns Volley outcomes into one ResultCallback call carrying a result, a success flag and the
 * request id given at construction. Errors become a localized message string with the flag false.
 * Successes pass the parsed object, with the flag false when it is null. Each entry point also
 * records the time of the latest response.
 */
package com.callabex.callabex.api;

import android.content.Context;
import android.os.SystemClock;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.callabex.callabex.R;

public class ResponseHandler<T> implements Response.ErrorListener {

    private static final String TAG = ResponseHandler.class.getSimpleName();
    private ResultCallback callback;
    private Context context;
    private int requestId;
    private long lastResponseTime;
    private long createdTime;

    /**
     * Constructor
     *
     * @param callback     interface to hook up the response callback
     * @param uniqueId     of the request which will be passed with the result callback
     */
    public ResponseHandler(Context context, ResultCallback callback, int uniqueId) {
        this.context = context;
        this.callback = callback;
        this.requestId = uniqueId;
        createdTime = SystemClock.currentThreadTimeMillis();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        lastResponseTime = SystemClock.currentThreadTimeMillis();
        String message;
        // Checked from specific to general; a ParseError or AuthFailureError matches none of the
        // three and gets the general message.
        if (error instanceof NoConnectionError) {
            message = context.getString(R.string.error_no_network_connection);
        } else if (error instanceof ServerError) {
            message = context.getString(R.string.server_error);
        } else if (error instanceof TimeoutError) {
            message = context.getString(R.string.timeout_error);
        } else {
            message = context.getString(R.string.error_general);
        }

        callback.onResult(message, false, requestId);
    }

    public void onSuccess(T response) {
        lastResponseTime = SystemClock.currentThreadTimeMillis();
        // A null object, such as Gson yields for an empty body, is reported as a failure with a
        // null result rather than a message.
        if (response == null) {
            callback.onResult(response, false, requestId);
        } else {
            callback.onResult(response, true, requestId);
        }
    }

    public void logResponse(String json) {
        lastResponseTime = SystemClock.currentThreadTimeMillis();

    }

    // common result callback for interested caller
    public interface ResultCallback {

        /**
         * The result is the parsed object, null or an error string, so callers must read status
         * before casting it; requestId lets one callback tell requests apart.
         */
        void onResult(Object result, boolean status, int requestId);
    }
}
