// Stand-in (stubs/) for the minified NotificationCompat name the app calls; d_2 hands each call on
// to NotificationCompat.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class h {
    public static class d_2 {
        private final NotificationCompat.Builder builder;

        public d_2(Context context, String channelId) {
            builder = new NotificationCompat.Builder(context, channelId);
        }

        public d_2 b(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public d_2 b(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public d_2 a(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public d_2 a(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        public d_2 a(long when) {
            builder.setWhen(when);
            return this;
        }

        public d_2 a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public d_2 a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public d_2 a(long[] pattern) {
            builder.setVibrate(pattern);
            return this;
        }

        public Notification a() {
            return builder.build();
        }
    }
}
