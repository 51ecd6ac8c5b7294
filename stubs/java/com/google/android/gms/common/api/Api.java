// Stand-in for a Google Play services API name.
package com.google.android.gms.common.api;

public class Api {
    public Api(String name) { }
}
