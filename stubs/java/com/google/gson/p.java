// Stand-in for Gson's JsonSyntaxException.
package com.google.gson;

public class p extends JsonParseException {
    public p(Throwable cause) { super(cause); }
}
