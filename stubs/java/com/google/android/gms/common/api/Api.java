// Stand-in for a Google Play services API token: only names the API.
package com.google.android.gms.common.api;

public class Api {
    public final String name;
    public Api(String name) { this.name = name; }
}
