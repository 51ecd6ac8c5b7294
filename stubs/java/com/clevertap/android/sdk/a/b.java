// Stand-in for a CleverTap SDK exception (missing meta data).
package com.clevertap.android.sdk.a;

public class b extends Exception {
}
