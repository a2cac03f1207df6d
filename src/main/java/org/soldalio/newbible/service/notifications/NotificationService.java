package org.soldalio.newbible.service.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.dao.model.DailyVerse;
import org.soldalio.newbible.dao.model.Plan;
import org.soldalio.newbible.service.db.DailyVerseDBService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.PlanDBService;
import org.soldalio.newbible.service.notifications.work.NotificationWorker;
import org.soldalio.newbible.util.SpannedUtil;

import santa.biblia.reina.valera.gratis.R;

/**
 * Daily reminders of daily verses and started reading plans. Each reminder is a periodic work
 * that shows, once a day at the item's notify time (ms after midnight, local time), a
 * notification whose tap opens MainActivity with "mode" and "itemId".
 */
public class NotificationService {
    private static final String REMINDER_TAG = "JOB_REMINDER_NOTIFICATION_TAG";
    private static final String NOTIFICATION_CHANNEL_ID = "bible_reminder_notification_channel";
    private static final int NOTIFICATION_ID_BASE = 20000;
    private static final String KEY_MODE = "mode";
    private static final String KEY_ITEM_ID = "itemId";

    /**
     * Replaces all reminders by those of the items whose notification is on now. Reads the
     * database, so it runs off the main thread.
     */
    public static void actionTimer(Context context) {
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.cancelAllWorkByTag(REMINDER_TAG);
        long now = System.currentTimeMillis();

        for (DailyVerse dailyVerse : getDailyVerseDBService().readAll()) {
            if (dailyVerse.isNotify()) {
                schedule(workManager, NotificationMode.VERSE, dailyVerse.getId(), dailyVerse.getNotifyTime(), now);
            }
        }
        for (Plan plan : (List<Plan>) getPlanDBService().readAll()) {
            if (isPlanNotify(plan)) {
                schedule(workManager, NotificationMode.PLAN, plan.getId(), plan.getNotifyTime(), now);
            }
        }
    }

    private static void schedule(WorkManager workManager, NotificationMode mode, long itemId, long notifyTime, long now) {
        Data data = new Data.Builder()
                .putString(KEY_MODE, mode.name())
                .putLong(KEY_ITEM_ID, itemId)
                .build();
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(NotificationWorker.class, 1, TimeUnit.DAYS)
                .setInitialDelay(getInitialDelay(notifyTime, now), TimeUnit.MILLISECONDS)
                .setInputData(data)
                .addTag(REMINDER_TAG)
                .build();
        workManager.enqueueUniquePeriodicWork(REMINDER_TAG + mode.name() + itemId, ExistingPeriodicWorkPolicy.REPLACE, request);
    }

    /**
     * Time until the next local time of day equal to notifyTime; today's when it is still ahead.
     */
    static long getInitialDelay(long notifyTime, long now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long next = calendar.getTimeInMillis() + notifyTime % TimeUnit.DAYS.toMillis(1);
        if (next <= now) {
            next += TimeUnit.DAYS.toMillis(1);
        }
        return next - now;
    }

    /**
     * Shows the reminder of the item that a work's data names, as the item is now; nothing when
     * the item is gone or its notification was switched off since.
     */
    public static void showNotification(Context context, Data data) {
        NotificationMode mode = NotificationMode.valueOf(data.getString(KEY_MODE));
        long itemId = data.getLong(KEY_ITEM_ID, 0);
        String title;
        String message;
        if (mode == NotificationMode.VERSE) {
            DailyVerse dailyVerse = getDailyVerseDBService().readById(itemId);
            if (dailyVerse == null || !dailyVerse.isNotify()) return;
            title = dailyVerse.getTitle();
            message = SpannedUtil.fromHtml(dailyVerse.getText()) + " " + dailyVerse.getChapter();
        } else {
            Plan plan = (Plan) getPlanDBService().readById(itemId);
            if (plan == null || !isPlanNotify(plan)) return;
            title = context.getString(R.string.reminder_plan_title);
            message = context.getString(R.string.reminder_plan_message);
        }
        int notificationId = NOTIFICATION_ID_BASE + mode.ordinal() * 10000 + (int) itemId;

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(KEY_MODE, mode.name());
        intent.putExtra(KEY_ITEM_ID, itemId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        BaseForegroundUtil.showNotification(context, NOTIFICATION_CHANNEL_ID,
                context.getString(R.string.reminder_notification_channel),
                title, message, notificationId, pendingIntent, true);
    }

    private static boolean isPlanNotify(Plan plan) {
        return plan.isStarted() && plan.isNotify();
    }

    private static DailyVerseDBService getDailyVerseDBService() {
        return (DailyVerseDBService) DaoServiceFactory.getInstance().getService(DailyVerseDBService.class);
    }

    private static PlanDBService getPlanDBService() {
        return (PlanDBService) DaoServiceFactory.getInstance().getService(PlanDBService.class);
    }
}
