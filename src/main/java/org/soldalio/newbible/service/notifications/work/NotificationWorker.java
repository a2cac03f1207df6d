/*
 * Job run by WorkManager that hands its input data and the application context to
 * NotificationService.showNotification.
 */
package org.soldalio.newbible.service.notifications.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.soldalio.newbible.service.notifications.NotificationService;

/**
 * Runs a daily reminder scheduled by NotificationService.actionTimer.
 */
public class NotificationWorker extends Worker {

    public NotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        NotificationService.showNotification(getApplicationContext(), getInputData());
        // Reached whenever showNotification returns, so WorkManager records the run as finished.
        return Result.success();
    }
}
