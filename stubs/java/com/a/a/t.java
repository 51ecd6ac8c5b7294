// Stand-in for Volley's TimeoutError.
package com.a.a;

public class t extends u {
    public t(Throwable cause) { super(cause); }
}
