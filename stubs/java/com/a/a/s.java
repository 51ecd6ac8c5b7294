// Stand-in for Volley's ServerError.
package com.a.a;

public class s extends u {
    public s(Throwable cause) { super(cause); }
}
