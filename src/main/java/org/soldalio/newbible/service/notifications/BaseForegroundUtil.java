/*
 * Turns a title, a message and a tap intent into a notification, and posts or cancels it by id
 * through the system NotificationManager. createBuilder makes the channel before building, because
 * from API 26 a notification on a channel that doesn't exist is not shown. showNotification then
 * adds auto-cancel and posts it. Posting again with the same id replaces the one shown.
 */
package org.soldalio.newbible.service.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import santa.biblia.reina.valera.gratis.R;

/**
 * Builds and posts the app's notifications, each on its channel (created on first use from API
 * 26).
 */
public class BaseForegroundUtil {

    public static void showNotification(Context context, String channelId, String channelName, String title,
                                        String message, int notificationId, PendingIntent pendingIntent,
                                        boolean autoCancel) {
        Notification notification = createBuilder(context, channelId, channelName, title, message, pendingIntent)
                .setAutoCancel(autoCancel)
                .build();
        getManager(context).notify(notificationId, notification);
    }

    public static void cancelNotifications(Context context, int notificationId) {
        getManager(context).cancel(notificationId);
    }

    protected static NotificationCompat.Builder createBuilder(Context context, String channelId, String channelName,
                                                              String title, String message, PendingIntent pendingIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists doesn't change its importance, so repeating
            // this on every notification only refreshes its name.
            getManager(context).createNotificationChannel(
                    new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // BigTextStyle lets a long message expand past one line.
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(pendingIntent);
    }

    protected static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
