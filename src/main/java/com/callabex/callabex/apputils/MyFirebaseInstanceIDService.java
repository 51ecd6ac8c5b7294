/*
 * Exposes the current Firebase Instance ID token and, whenever it is refreshed, logs it and
 * registers it with CleverTap for push delivery.
 */
package com.callabex.callabex.apputils;

import android.content.Context;
import android.util.Log;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    public static String getPushToken(final Context context) {
        // The token may be null until Firebase has generated one.
        return FirebaseInstanceId.getInstance().getToken();
    }

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.d("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);

        try {
            CleverTapAPI ct = CleverTapAPI.getInstance(getApplicationContext());
            ct.data.pushFcmRegistrationId(refreshedToken, true);

        } catch (CleverTapMetaDataNotFoundException e) {
            Log.e("Clevertap", "meta data not found");
        } catch (CleverTapPermissionsNotSatisfied e) {
            Log.e("Clevertap", "clevertap permissions not satisfied");
        }


    }
}
