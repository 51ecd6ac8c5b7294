// Stand-in for Volley's ParseError.
package com.a.a;

public class l extends u {
    public l(Throwable cause) { super(cause); }
}
