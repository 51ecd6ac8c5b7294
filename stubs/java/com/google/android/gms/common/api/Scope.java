// Stand-in for a Google Play services OAuth scope: only keeps its name.
package com.google.android.gms.common.api;

public class Scope {
    public final String name;
    public Scope(String name) { this.name = name; }
}
