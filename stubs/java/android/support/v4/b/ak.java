// Stand-in for the support library's NotificationCompat, on androidx.core's.
package android.support.v4.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

public class ak {

    public static class d {
        private final NotificationCompat.Builder builder;

        public d(Context context) { builder = new NotificationCompat.Builder(context); }

        public d a(int icon) { builder.setSmallIcon(icon); return this; }

        public d a(CharSequence title) { builder.setContentTitle(title); return this; }

        public d a(boolean autoCancel) { builder.setAutoCancel(autoCancel); return this; }

        public d b(CharSequence text) { builder.setContentText(text); return this; }

        public d a(NotificationCompat.Style style) { builder.setStyle(style); return this; }

        public d b(int priority) { builder.setPriority(priority); return this; }

        public d a(PendingIntent intent) { builder.setContentIntent(intent); return this; }

        public Notification a() { return builder.build(); }
    }

    public static class c extends NotificationCompat.BigTextStyle {
        public c b(CharSequence text) { bigText(text); return this; }

        public c a(CharSequence title) { setBigContentTitle(title); return this; }
    }

    public static class b extends NotificationCompat.BigPictureStyle {
        public b a(Bitmap picture) { bigPicture(picture); return this; }
    }
}
