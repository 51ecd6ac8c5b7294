// Stand-in for Gson's JsonSyntaxException (mangled com.google.gson.p), thrown for bad JSON.
package com.google.gson;

public class p extends JsonParseException {
    public p(Throwable cause) { super(cause); }
}
