/*
 * Schedules a weekly WorkManager job that posts the non-usage notification. runJobManager first
 * cancels any shown notification and tagged work, then enqueues unique periodic work under the tag
 * with REPLACE. Every call therefore restarts the week, so the notification appears only after
 * about seven days without another call.
 */
package org.soldalio.newbible.service.notifications.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import org.soldalio.newbible.service.notifications.NonUsageNotificationsForegroundUtil;

public class NonUsageNotificationWorker extends Worker {

    private static final String JOB_NON_USAGE_NOTIFICATION_TAG = "JOB_NON_USAGE_NOTIFICATION_TAG";

    public NonUsageNotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Errors are printed, and success is returned anyway, so WorkManager never retries with
        // backoff.
        try {
            NonUsageNotificationsForegroundUtil.startForeground(getApplicationContext());
        } catch (Exception e){
            e.printStackTrace();
        }
        return Result.success();
    }

    private static PeriodicWorkRequest getRequest() {
        long oneWeekInMillis = TimeUnit.DAYS.toMillis(7);
        long twoHours = TimeUnit.HOURS.toMillis(2);
        // 604,800,000 ms minus 7,200,000 ms gives 597,600,000 ms, so the first run waits about 166
        // hours.
        long twoHoursBeforeWeek = oneWeekInMillis - twoHours;

        try {
            // A 7-day period with a 2-hour flex lets each run happen only within the last two
            // hours of its period.
            return new PeriodicWorkRequest.Builder(
                    NonUsageNotificationWorker.class,
                    7,
                    TimeUnit.DAYS,
                    2,
                    TimeUnit.HOURS)
                    .setConstraints(Constraints.NONE)
                    .setInitialDelay(twoHoursBeforeWeek, TimeUnit.MILLISECONDS)
                    .addTag(JOB_NON_USAGE_NOTIFICATION_TAG)
                    .build();
        } catch (Exception e){
            e.printStackTrace();
            // A null result tells runJobManager to skip enqueueing.
            return null;
        }
    }

    public static void runJobManager(Context context) {
        // The background thread keeps WorkManager setup off the caller's thread; failures are only
        // printed.
        Thread thread = new Thread(() -> {
           try {
               cancelAllJob(context);
               PeriodicWorkRequest workRequest = getRequest();
               if(workRequest != null) {
                   WorkManager.getInstance(context).enqueueUniquePeriodicWork(JOB_NON_USAGE_NOTIFICATION_TAG, ExistingPeriodicWorkPolicy.REPLACE, workRequest);
               }
           } catch (Exception e){
               e.printStackTrace();
           }
        });
        thread.start();
    }

    private static void cancelAllJob(Context context){
        // Removes a notification already on screen as well as the scheduled work.
        NonUsageNotificationsForegroundUtil.cancelNotifications(context);
        WorkManager.getInstance(context).cancelAllWorkByTag(JOB_NON_USAGE_NOTIFICATION_TAG);
    }
}
