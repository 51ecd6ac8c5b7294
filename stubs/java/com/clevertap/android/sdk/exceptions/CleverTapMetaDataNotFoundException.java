// Stand-in for a CleverTap SDK exception (missing meta data).
package com.clevertap.android.sdk.exceptions;

public class CleverTapMetaDataNotFoundException extends Exception {
}
