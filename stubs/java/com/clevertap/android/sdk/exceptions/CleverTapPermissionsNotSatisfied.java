// Stand-in for a CleverTap SDK exception (missing permissions).
package com.clevertap.android.sdk.exceptions;

public class CleverTapPermissionsNotSatisfied extends Exception {
}
