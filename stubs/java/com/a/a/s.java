// Stand-in for Volley's ServerError (server error), mangled com.a.a.s.
package com.a.a;

public class s extends u {
    public s(Throwable cause) { super(cause); }
}
