// Stand-in for the CleverTap SDK's lifecycle hook, which the stand-in does not need.
package com.clevertap.android.sdk;

public class a_2 {
    public static void a(android.app.Application application) { }
}
