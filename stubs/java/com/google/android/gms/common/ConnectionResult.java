// Stand-in for a Google Play services connection failure, which the stand-in never has.
package com.google.android.gms.common;

import android.app.Activity;

public class ConnectionResult {
    public boolean hasResolution() { return false; }
    public void startResolutionForResult(Activity activity, int requestCode) throws android.content.IntentSender.SendIntentException { }
}