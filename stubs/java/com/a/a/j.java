// Stand-in for Volley's NetworkResponse: b is the body, c the headers.
package com.a.a;

import com.android.volley.NetworkResponse;

import java.util.Map;

public class j extends NetworkResponse {
    public final byte[] b;
    public final Map<String, String> c;

    j(NetworkResponse response) {
        super(response.statusCode, response.data, response.notModified, response.networkTimeMs, response.allHeaders);
        b = data;
        c = headers;
    }
}
