// Stand-in for Volley's NoConnectionError.
package com.a.a;

public class k extends u {
    public k(Throwable cause) { super(cause); }
}
