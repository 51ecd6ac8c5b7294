/*
 * Receives Firebase data messages and turns each into a notification that opens MainActivity with
 * a URL extra. A message whose type field is bypass is built here from its nt, nm, wzrk_bp and
 * deeplink fields, with a downloaded big picture. Otherwise a CleverTap payload is rendered by
 * CleverTap, and any other payload goes to showNotification, which splits its message field. Both
 * local paths give each notification a random id and a unique intent action so earlier
 * notifications and their extras survive.
 */
package com.callabex.callabex.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.callabex.callabex.R;
import com.callabex.callabex.ui.activity.MainActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Reassigned from the system service on each notification, so it holds no state between
     * messages.
     */
    private NotificationManager notificationManager;

    @SuppressWarnings("deprecation")
    private void showNotification(String message) {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent i = new Intent(this, MainActivity.class);
        // Expects "title####body####url"; any other field count, or no message, falls back to the
        // default notification.
        String notificationText[] = message != null ? message.split("####") : null;
        NotificationCompat.Builder builder;
        // For example A####B####C gives title A, text B and URL C, while A####B#### splits to two
        // fields because trailing empty strings are dropped, so it falls back.
        if (notificationText != null && notificationText.length == 3) {
            builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setContentTitle(notificationText[0])
                    .setAutoCancel(true)
                    .setContentText(notificationText[1]);
            // MainActivity receives the link under extra_notification_url.
            i.putExtra("extra_notification_url", notificationText[2]);
            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
            bigStyle.bigText(notificationText[1]);
            bigStyle.setBigContentTitle(notificationText[0]);
            builder.setStyle(bigStyle);
        } else {
            builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setContentTitle("Welcome to DealFinder")
                    .setAutoCancel(true)
                    .setContentText("");
            i.putExtra("extra_notification_url", "https://m.shop.example");
        }

        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        // PendingIntents match on the intent's action and not its extras, so a timestamp action
        // keeps FLAG_UPDATE_CURRENT from rewriting the extras of an earlier notification.
        i.setAction(Long.toString(System.currentTimeMillis()));
        // Request code drawn from 0 to 543253, a second distinguishing value alongside the action.
        int randomPin = new Random().nextInt(543254);

        PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), randomPin,
                i, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pIntent);
        Random generator = new Random();
        // A random id makes each notification a new entry rather than replacing the previous one.
        notificationManager.notify(generator.nextInt(), builder.build());
    }


    @Override
    public void onMessageReceived(RemoteMessage message) {

        // Messages with no data fields, including notification-only ones, are ignored here.
        if (message.getData().size() > 0) {
            Bundle extras = new Bundle();
            // Copied into a Bundle because the CleverTap calls below take one.
            for (Map.Entry<String, String> entry : message.getData().entrySet()) {
                extras.putString(entry.getKey(), entry.getValue());


            }


            // Defaults to empty so the bypass check works when type is absent.
            String value = "";
            if (extras.getString("type") != null) {
                Log.d("typevalue", extras.getString("type"));
                value = extras.getString("type");
            } else {
                Log.d("typevalue", "blank");
            }
            Log.d("inbypass", "no");

            if (value.equals("bypass")) {
                Log.d("inbypass", "yes");
                NotificationCompat.Builder builder;
                Bitmap bitmap;
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                Intent i = new Intent(this, MainActivity.class);
                // The fetch runs before nm is checked and blocks this thread; a missing wzrk_bp
                // gives a null URL and a null bitmap.
                bitmap = downloadBitmap(extras.getString("wzrk_bp"));
                // Without nm the payload falls back to the fixed default title and URL.
                if (extras.getString("nm") != null) {
                    builder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.notification_icon)
                            .setContentTitle(extras.getString("nt"))
                            .setAutoCancel(true)
                            .setContentText(extras.getString("nm"));

                    if (extras.getString("wzrk_bp") != null) {


                        // The bitmap is null if the download failed.
                        builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));

                    } else {
                        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
                        bigStyle.bigText(extras.getString("nm"));
                        bigStyle.setBigContentTitle(extras.getString("nt"));
                        builder.setStyle(bigStyle);
                    }
                    // Forwards the deeplink as the notification URL along with the wzrk fields,
                    // which are null when absent.
                    i.putExtra("extra_notification_url", extras.getString("deeplink"));
                    i.putExtra("wzrk_pn", extras.getString("wzrk_pn"));
                    i.putExtra("wzrk_id", extras.getString("wzrk_id"));
                    i.putExtra("wzrk_bp", extras.getString("wzrk_bp"));
                    i.putExtra("wzrk_sound", extras.getString("wzrk_sound"));

                } else {

                    builder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.notification_icon)
                            .setContentTitle("Welcome to DealFinder")
                            .setAutoCancel(true)
                            .setContentText("");


                    i.putExtra("extra_notification_url", "https://m.shop.example");
                }

                // Both branches share the priority and the pending intent set-up below.
                builder.setPriority(NotificationCompat.PRIORITY_MAX);


                String action = Long.toString(System.currentTimeMillis());
                i.setAction(action);
                int randomPin = new Random().nextInt(543254);

                PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), randomPin,
                        i, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pIntent);

                Random generator = new Random();
                notificationManager.notify(generator.nextInt(), builder.build());

            } else {


                // Decides from the bundle's keys whether CleverTap sent the payload.
                boolean isFromCT = CleverTapAPI.getNotificationInfo(extras).fromCleverTap;
                if (isFromCT) {
                    //From CleverTap. Call CleverTap notification processing code.
                    CleverTapAPI.createNotification(getApplicationContext(), extras);
                } else {
                    // From other sources. Handle it by yourself.
                    Log.d("MyFirebaseMsgService", "From: " + message.getFrom());

                    // Check if message contains a data payload.
                    if (message.getData().size() > 0) {
                        Log.d("MyFirebaseMsgService", "Message data payload: " + message.getData());

                    }

                    // Check if message contains a notification payload.
                    if (message.getNotification() != null) {
                        Log.d("MyFirebaseMsgService", "Message Notification Body: " + message.getNotification().getBody());
                    }

                    // Show a notification built from the "message" data field.
                    showNotification(message.getData().get("message"));
                }
            }
        }


    }

    /**
     * Blocking fetch; any failure, including a null or malformed URL, returns null. The stream and
     * connection are closed here.
     */
    public Bitmap downloadBitmap(String url) {
        HttpURLConnection conn = null;
        try {

            conn = (HttpURLConnection) new URL(url)
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            try (InputStream is = conn.getInputStream()) {
                // decodeStream returns null when the bytes are not a decodable image.
                return BitmapFactory.decodeStream(is);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                // Runs after the return inside the try, so the connection is released on success
                // too.
                conn.disconnect();
            }
        }

        return null;
    }
}
