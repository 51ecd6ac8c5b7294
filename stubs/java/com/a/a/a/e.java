// Stand-in for Volley's HttpHeaderParser (mangled com.a.a.a.e).
package com.a.a.a;

import com.a.a.j;
import com.android.volley.Cache;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

public class e {
    /** The charset named in the headers. */
    public static String a(Map<String, String> headers) { return HttpHeaderParser.parseCharset(headers); }

    /** The cache entry of an answer. */
    public static Cache.Entry a(j response) { return HttpHeaderParser.parseCacheHeaders(response); }
}
