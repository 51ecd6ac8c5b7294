// Stand-in for a Google Play services connection failure: resolvable only when given a PendingIntent.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class ConnectionResult {
    public final PendingIntent resolution;

    public ConnectionResult() {
        this(null);
    }

    public ConnectionResult(PendingIntent resolution) {
        this.resolution = resolution;
    }

    /** Has resolution. */
    public boolean a() {
        return resolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution != null) {
            activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
        }
    }
}
