/*
 * Posts the notification for when the app has not been used and cancels it by the same fixed ID.
 * Tapping it reopens LaunchActivity with a "nonUsage" extra set to true. Every post also logs an
 * analytics event.
 */
package org.soldalio.newbible.service.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.soldalio.newbible.activity.LaunchActivity;
import org.soldalio.newbible.analytics.AnalyticsEvent;
import org.soldalio.newbible.analytics.AnalyticsModule;

import santa.biblia.reina.valera.gratis.R;

public class NonUsageNotificationsForegroundUtil {
    private static final String ACTION_MAIN = "ACTION.MAIN_ACTION";
    private static final String NOTIFICATION_CHANNEL_ID = "bible_non_usage_notification_channel";
    private static final int NON_USAGE_NOTIFICATION_ID = 15000;

    public static void startForeground(Context context) {
        Intent myIntent = new Intent(context, LaunchActivity.class);
        myIntent.setAction(ACTION_MAIN);
        myIntent.putExtra("nonUsage", true);
        // CLEAR_TOP with SINGLE_TOP delivers the intent to an existing LaunchActivity on top
        // through onNewIntent instead of creating a second one.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The notification ID doubles as the request code; FLAG_ONE_SHOT lets the intent fire only
        // once, and FLAG_IMMUTABLE is required on Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, NON_USAGE_NOTIFICATION_ID, myIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        String title = context.getResources().getString(R.string.app_name);
        String message = context.getResources().getString(R.string.non_usage_notification_content);
        // Logged before posting, so the event counts attempts even if showing fails.
        AnalyticsModule.logger().logEvent(AnalyticsEvent.SHOW_NOT_USED_NOTIFICATION);
        BaseForegroundUtil.showNotification(context,
                NOTIFICATION_CHANNEL_ID,
                "BibleNonUsage Notifications",
                title,
                message,
                NON_USAGE_NOTIFICATION_ID,
                pendingIntent,
                true);
    }

    public static void cancelNotifications(Context context) {
        BaseForegroundUtil.cancelNotifications(context, NON_USAGE_NOTIFICATION_ID);
    }
}
