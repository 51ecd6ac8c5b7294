// Stand-in for the CleverTap SDK's lifecycle hook, which the stand-in does not need.
package com.clevertap.android.sdk;

public class ActivityLifecycleCallback {
    /**
     * Registers nothing, unlike the SDK.
     */
    public static void register(android.app.Application application) { }
}
