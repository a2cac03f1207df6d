package org.soldalio.newbible.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.soldalio.newbible.activity.LaunchActivity;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.util.Settings;

/**
 * Starts the app as Android does: the launcher intent opens LaunchActivity, whose timer opens
 * MainActivity; the splash is let to end.
 */
public final class App {

    private App() {
    }

    public static ActivityController<MainActivity> start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        idle(800);
        Intent next = shadowOf(launch).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle(1000);
        return controller;
    }

    /**
     * Closes the activity and starts the app again, with the settings read back from storage as
     * a new process would.
     */
    public static ActivityController<MainActivity> restart(ActivityController<MainActivity> controller) {
        controller.pause().stop().destroy();
        Settings.getInstance().init(RuntimeEnvironment.getApplication());
        return start();
    }

    /**
     * Runs the main looper for the given time while as much real time passes, so that background
     * work and timers on other threads post their results.
     */
    public static void idle(long millis) {
        long step = 50;
        for (long t = 0; t < millis; t += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            try {
                Thread.sleep(step);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
