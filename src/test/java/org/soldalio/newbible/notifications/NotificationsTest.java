/*
 * Robolectric tests of the app's reminders: the WorkManager jobs found by tag, the notifications
 * those jobs post, the screens their intents open, and MainActivity's notification permission
 * flow. Each scheduling test polls in a bounded loop until a job with the expected tag is
 * ENQUEUED. It then runs the worker, or tells the WorkManager test driver that the delay has
 * passed, and reads the posted notification from the shadow NotificationManager. newProcess resets
 * the splash, first-load and ad-dialog flags before each test. enqueued, notifications and
 * openFragment are the probes the tests share.
 */
package org.soldalio.newbible.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestListenableWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.soldalio.newbible.activity.LaunchActivity;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.dao.model.DailyVerse;
import org.soldalio.newbible.fragment.DailyVerseFragment;
import org.soldalio.newbible.fragment.PagesFragment;
import org.soldalio.newbible.service.db.DailyVerseDBService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.notifications.work.NonUsageNotificationWorker;
import org.soldalio.newbible.testutil.App;

import santa.biblia.reina.valera.gratis.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * The Robolectric application, used for WorkManager, permissions and the notification service.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() {
        // Settings and the static showAdDialog flag are static state shared across tests in the
        // JVM, so each test resets them as a fresh start would.
        org.soldalio.newbible.util.Settings.getInstance().setShowSplash(true);
        org.soldalio.newbible.util.Settings.getInstance().setFirstLoad(true);
        MainActivity.showAdDialog = true;
    }

    @Test
    public void weeklyReminderScheduledAtStartOpensLaunch() throws Exception {
        App.start();
        List<WorkInfo> works = new ArrayList<>();
        // Polls up to 40 times, 100 ms apart, about 4 s in all, because the job is enqueued after
        // start rather than during it. The loop stops as soon as a job is found.
        for (int i = 0; i < 40 && works.isEmpty(); i++) {
            App.idle(100);
            works = enqueued("JOB_NON_USAGE_NOTIFICATION_TAG");
        }
        // Exactly one weekly job: starting once must not enqueue a duplicate.
        assertEquals(1, works.size());

        // Runs the worker directly, outside its schedule, so that its notification is posted now.
        TestListenableWorkerBuilder.from(app, NonUsageNotificationWorker.class).build().doWork();
        Notification notification = notifications().get(0);
        // immutable, as a target of API 31 and up requires
        assertNotEquals(0, shadowOf(notification.contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE);
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        // The content intent targets LaunchActivity with nonUsage set to true. Launching
        // LaunchActivity with that intent must log the OPEN_NOT_USED_NOTIFICATION analytics event.
        assertEquals(LaunchActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("nonUsage", false));
        Robolectric.buildActivity(LaunchActivity.class, intent).setup();
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream()
                .anyMatch(log -> log.msg.equals("OPEN_NOT_USED_NOTIFICATION")));
    }

    @Test
    public void dailyVerseReminderOpensVerseOncePerTap() throws Exception {
        ActivityController<MainActivity> controller = App.start();
        MainActivity activity = controller.get();
        // With the synchronous executor, work runs on the calling thread, so setInitialDelayMet
        // below runs the reminder worker at once.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // Granted so that the reminder can be scheduled and its notification posted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);

        activity.findViewById(R.id.menuDailyVerseView).performClick();
        App.idle(500);
        // Adds a daily verse: it picks the first suggested verse, switches its notification on and
        // saves, which enqueues the reminder job.
        activity.findViewById(R.id.addButton).performClick();
        App.idle(800);
        LinearLayout verses = activity.findViewById(R.id.versesContainer);
        verses.getChildAt(0).performClick();
        ((SwitchCompat) activity.findViewById(R.id.notifySwitchCompat)).setChecked(true);
        activity.findViewById(R.id.saveButton).performClick();
        List<WorkInfo> works = new ArrayList<>();
        for (int i = 0; i < 40 && works.isEmpty(); i++) {
            App.idle(100);
            works = enqueued("JOB_REMINDER_NOTIFICATION_TAG");
        }
        assertEquals(1, works.size());

        // Marks the job's initial delay as met. With the synchronous executor the worker runs now
        // and posts its notification.
        WorkManagerTestInitHelper.getTestDriver(app).setInitialDelayMet(works.get(0).getId());
        Intent intent = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The mode extra, VERSE, and itemId tell MainActivity which screen and which daily verse
        // to open.
        assertEquals("VERSE", intent.getStringExtra("mode"));

        // Moves to the reader first, so that handling the intent has to switch screens.
        activity.findViewById(R.id.menuReadingView).performClick();
        App.idle(300);
        // Delivers the notification's intent to the running activity, as a tap on it does.
        controller.newIntent(intent);
        App.idle(800);
        Fragment open = openFragment(activity);
        assertTrue(open instanceof DailyVerseFragment);
        // The opened fragment's paramId argument equals the intent's itemId, and its list holds
        // that single verse.
        assertEquals(intent.getLongExtra("itemId", 0), open.requireArguments().getLong("paramId"));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // Back from the verse lands on the reader's PagesFragment.
        activity.onBackPressed();
        App.idle(500);
        assertTrue(openFragment(activity) instanceof PagesFragment);
        // later returns to the root (to the dictionary and back) open the root alone
        activity.findViewById(R.id.menuDictionaryView).performClick();
        App.idle(500);
        activity.findViewById(R.id.menuReadingView).performClick();
        App.idle(800);
        assertTrue(openFragment(activity) instanceof PagesFragment);
    }

    @Test
    public void permissionPromptGrantRationaleAndSettings() {
        MainActivity activity = App.start().get();
        ShadowActivity shadowActivity = shadowOf(activity);
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Notification permission is denied up front, and a daily verse with its notify flag on is
        // saved straight through the DB service. Once the permission is granted there is something
        // to schedule. The last constructor argument, 8 × 3,600,000 ms, is 8 hours.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        ((DailyVerseDBService) DaoServiceFactory.getInstance().getService(DailyVerseDBService.class))
                .saveObservable(new DailyVerse(null, "v", "<b>v</b>", "Juan 3:16", true, 8 * 3600000L)).blockingGet();

        // granted at the system prompt: the reminders are scheduled
        activity.launchNotificationPermission();
        // Robolectric records the request instead of showing a prompt. The test answers it by
        // calling onRequestPermissionsResult with the recorded request code.
        ShadowActivity.PermissionsRequest request = shadowActivity.getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        List<WorkInfo> works = new ArrayList<>();
        for (int i = 0; i < 40 && works.isEmpty(); i++) {
            App.idle(100);
            works = enqueued("JOB_REMINDER_NOTIFICATION_TAG");
        }
        assertEquals(1, works.size());
        // A granted prompt shows no rationale dialog.
        assertNull(ShadowAlertDialog.getLatestDialog());

        // denied there: the rationale, whose button opens the app's settings
        activity.launchNotificationPermission();
        request = shadowActivity.getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied prompt leads to the rationale dialog.
        AlertDialog rationale = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        // Cleared so that the next started activity is the one the rationale's button starts.
        shadowActivity.clearNextStartedActivities();
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle(50);
        Intent settings = shadowActivity.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent carries a package URI whose scheme-specific part is the app's
        // package name.
        assertEquals(app.getPackageName(), settings.getData().getSchemeSpecificPart());

        // the system says a rationale is due: it shows without a prompt
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.POST_NOTIFICATIONS, true);
        // When the package manager says a rationale is due, the rationale shows at once. The last
        // recorded request stays the same, so no new prompt was made.
        activity.launchNotificationPermission();
        AlertDialog second = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(second != rationale && second.isShowing());
        assertEquals(request, shadowActivity.getLastRequestedPermission());
        // Declining the rationale shows the not-granted toast.
        second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        App.idle(50);
        assertEquals(activity.getString(R.string.notifications_permission_not_granted), ShadowToast.getTextOfLatestToast());
    }

    private List<WorkInfo> enqueued(String tag) {
        List<WorkInfo> result = new ArrayList<>();
        try {
            // get() blocks on the future. Only ENQUEUED infos are kept, so succeeded or cancelled
            // jobs under the same tag are ignored.
            for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosByTag(tag).get()) {
                if (info.getState() == WorkInfo.State.ENQUEUED) result.add(info);
            }
        } catch (Exception e) {
            // Checked exceptions from get are rethrown unchecked so that the polling loops need no
            // try blocks.
            throw new RuntimeException(e);
        }
        return result;
    }

    private List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Fails at once when nothing was posted, before a caller reads get(0).
        assertFalse(all.isEmpty());
        return all;
    }

    private static Fragment openFragment(MainActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        Fragment open = null;
        for (Fragment fragment : fragments) {
            // Keeps the last visible fragment placed in R.id.container. This passes over the
            // drawer's fragment and any hidden fragments still held by the manager.
            if (fragment.isVisible() && fragment.getId() == R.id.container) open = fragment;
        }
        assertNotNull(open);
        return open;
    }
}
