package com.callabex.callabex.apputils;

import android.content.Context;
import android.util.Log;

import com.clevertap.android.sdk.c;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Sends each refreshed push token on to CleverTap.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    public static String getPushToken(final Context context) {
        return FirebaseInstanceId.a().d();
    }

    @Override
    public void a() {
        String refreshedToken = FirebaseInstanceId.a().d();

        Log.d("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);

        try {
            c ct = c.a(getApplicationContext());
            // Both SDK exceptions are logged and swallowed, so a token refresh never throws.
            ct.f.a(refreshedToken, true);

        } catch (com.clevertap.android.sdk.a.b e) {
            Log.e("Clevertap", "meta data not found");
        } catch (com.clevertap.android.sdk.a.c e) {
            Log.e("Clevertap", "clevertap permissions not satisfied");
        }


    }
}
