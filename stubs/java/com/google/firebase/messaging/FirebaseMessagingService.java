// Stand-in for Firebase's messaging service: a(b) is the message hook.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    public void a(b message) {
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
