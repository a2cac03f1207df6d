package org.soldalio.newbible.sound;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.service.notifications.BaseForegroundUtil;

import santa.biblia.reina.valera.gratis.R;

/**
 * The notification of SoundService while a chapter is read aloud: the chapter, a tap back to the
 * app and a stop action.
 */
public class ForegroundUtil extends BaseForegroundUtil {
    private static final String NOTIFICATION_CHANNEL_ID = "bible_sound_channel";
    private static final int SOUND_NOTIFICATION_ID = 16000;

    /**
     * Starts SoundService with the chapter read.
     */
    public static void startService(Context context, String chapter) {
        Intent intent = new Intent(context, SoundService.class);
        intent.putExtra(SoundService.EXTRA_CHAPTER, chapter);
        ContextCompat.startForegroundService(context, intent);
    }

    /**
     * Called by the service itself: shows the notification and makes the service foreground.
     */
    public static void startForeground(Service service, String chapter) {
        service.startForeground(SOUND_NOTIFICATION_ID, createNotification(service, chapter));
    }

    /**
     * Shows another chapter in the running service's notification.
     */
    public static void updateNotification(Context context, String chapter) {
        getManager(context).notify(SOUND_NOTIFICATION_ID, createNotification(context, chapter));
    }

    private static Notification createNotification(Context context, String chapter) {
        Intent openIntent = new Intent(context, MainActivity.class);
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent openPendingIntent = PendingIntent.getActivity(context, SOUND_NOTIFICATION_ID, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent stopIntent = new Intent(context, SoundService.class);
        stopIntent.setAction(SoundService.ACTION_STOP);
        PendingIntent stopPendingIntent = PendingIntent.getService(context, SOUND_NOTIFICATION_ID, stopIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        return createBuilder(context, NOTIFICATION_CHANNEL_ID,
                context.getString(R.string.sound_notification_channel), context.getString(R.string.app_name),
                chapter, openPendingIntent)
                .setOngoing(true)
                .setSilent(true)
                .addAction(0, context.getString(R.string.sound_stop), stopPendingIntent)
                .build();
    }

    /**
     * Stops SoundService, which stops reading and removes the notification.
     */
    public static void stopForeground(Context context) {
        context.stopService(new Intent(context, SoundService.class));
    }
}
