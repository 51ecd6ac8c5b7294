/*
 * Reports whether the device has an active, connected network via the system ConnectivityManager.
 */
package com.callabex.callabex.apputils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    private static final String TAG = NetworkUtils.class.getSimpleName();

    /*
    return true if network is available else false
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return (info != null && info.isConnected());
    }

    /*
    get network info
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network yields null, which isNetworkAvailable
        // treats as offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
