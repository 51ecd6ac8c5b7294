// Stand-in for Volley's ParseError (parse error), mangled com.a.a.l.
package com.a.a;

public class l extends u {
    public l(Throwable cause) { super(cause); }
}
