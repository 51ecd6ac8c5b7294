// Stand-in for a CleverTap SDK checked exception (permissions not satisfied).
package com.clevertap.android.sdk.a;

public class c extends Exception {
}
