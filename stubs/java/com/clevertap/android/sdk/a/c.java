// Stand-in for a CleverTap SDK exception (missing permissions).
package com.clevertap.android.sdk.a;

public class c extends Exception {
}
