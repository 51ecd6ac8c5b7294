// Stand-in for a CleverTap SDK checked exception (missing meta data).
package com.clevertap.android.sdk.a;

public class b extends Exception {
}
