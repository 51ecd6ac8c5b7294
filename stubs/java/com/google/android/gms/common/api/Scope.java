// Stand-in for a Google Play services scope.
package com.google.android.gms.common.api;

public class Scope {
    public Scope(String name) { }
}
