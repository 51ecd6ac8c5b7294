// Stand-in for Volley's NoConnectionError (no connection), mangled com.a.a.k.
package com.a.a;

public class k extends u {
    public k(Throwable cause) { super(cause); }
}
