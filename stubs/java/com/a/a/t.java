// Stand-in for Volley's TimeoutError (timeout), mangled com.a.a.t.
package com.a.a;

public class t extends u {
    public t(Throwable cause) { super(cause); }
}
