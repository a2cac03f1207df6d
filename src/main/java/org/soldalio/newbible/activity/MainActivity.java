/*
 * Hosts the app's main screen. It picks the base fragment from the app mode: the reader when bible
 * mode is on, the dictionary otherwise. A splash, when enabled, ends after 600 ms by counting
 * starts and showing at most one of the rate, share or ad dialogs. Notification intents carrying
 * "mode" and "itemId" extras open the daily reading or daily verse screen. A back press first
 * returns to a remembered app mode, then to list screens recorded by BackStackService, and only
 * then uses the inherited behaviour. Notification permission flows through a launcher whose grant
 * starts the reminder timer.
 */
package org.soldalio.newbible.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.soldalio.newbible.appad.AppAdService;
import org.soldalio.newbible.appad.AppAdStorage;
import org.soldalio.newbible.dialog.RateUsDialog;
import org.soldalio.newbible.dialog.ShareDialog;
import org.soldalio.newbible.event.OnMainActivityResultEvent;
import org.soldalio.newbible.event.PagesSwipeHintHideEvent;
import org.soldalio.newbible.event.ReopenBaseFragmentEvent;
import org.soldalio.newbible.event.ShowToastEvent;
import org.soldalio.newbible.fragment.DailyReadingFragment;
import org.soldalio.newbible.fragment.DailyVerseFragment;
import org.soldalio.newbible.fragment.FoldersListFragment;
import org.soldalio.newbible.fragment.PagesFragment;
import org.soldalio.newbible.fragment.SearchFragment;
import org.soldalio.newbible.fragment.dictionary.MainDictionaryFragment;
import org.soldalio.newbible.service.BackStackService;
import org.soldalio.newbible.service.LastChaptersService;
import org.soldalio.newbible.service.PowerManagerService;
import org.soldalio.newbible.service.auth.FirebaseAuthService;
import org.soldalio.newbible.service.db.cache.StatisticsCache;
import org.soldalio.newbible.service.net.NetworkService;
import org.soldalio.newbible.service.notifications.NotificationMode;
import org.soldalio.newbible.service.notifications.NotificationService;
import org.soldalio.newbible.sound.SoundHelper;
import org.soldalio.newbible.sound.SoundService;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.RxUtil;
import org.soldalio.newbible.view.holder.PagesSwipeHintHolder;

import santa.biblia.reina.valera.gratis.R;

public class MainActivity extends AdsActivity implements WithPermissionLauncher {

    private View splashViewContainer;
    private View pagesSwipeHintContainer;
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started; each result comes back to onNotificationPermissionResult.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onNotificationPermissionResult);

    public static boolean copyDbError;
    /**
     * Static, so it survives activity recreation within the process; this class only ever clears
     * it, which keeps the ad dialog to one showing per process.
     */
    public static boolean showAdDialog = true;

    static {
        // Runs once when the class loads, before any layout is inflated, so vector drawables from
        // resources work on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WindowCompat.enableEdgeToEdge(getWindow());
        // The theme is set before super.onCreate so views inflated during creation use AppTheme.
        setTheme(R.style.AppTheme);
        // Started here and stopped in onDestroy.
        NetworkService.getInstance().startObservable();
        AppAdService.loadDialogs(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void mapViews() {
        super.mapViews();
        splashViewContainer = findViewById(R.id.splashViewContainer);
        pagesSwipeHintContainer = findViewById(R.id.pagesSwipeHintContainer);
        StatisticsCache.getInstance().updateHeaderCache();
        initSplashView();
    }

    private void initSplashView() {
        // When the splash is off, the hint logic runs at once. Otherwise the flag is cleared so
        // the next start skips the splash, and a 600 ms timer calls showSplashEnd.
        if (!settings.isShowSplash()) {
            hideSplash();
            return;
        }
        settings.setShowSplash(false);
        splashViewContainer.setVisibility(View.VISIBLE);
        Observable.timer(600, TimeUnit.MILLISECONDS).compose(RxUtil.applyNetSchedulers())
                .subscribe(this::onSplashTimerTick);
    }

    /**
     * The tick value is ignored; only the elapsed delay matters.
     */
    private void onSplashTimerTick(Long aLong) {
        showSplashEnd();
    }

    private void hideSplash() {
        splashViewContainer.setVisibility(View.GONE);
        showScrollHint();
    }

    private void showScrollHint() {
        // The hint shows in bible mode with title animation on, until it has been shown once. It
        // belongs to the reader, so another mode takes it away.
        if (settings.isBible() && settings.isAnimateContentTitle() && settings.isHintPagesSwipe()) {
            new PagesSwipeHintHolder(pagesSwipeHintContainer, () -> EventBus.getDefault().post(new PagesSwipeHintHideEvent())).show();
            settings.setHintPagesSwipe(false);
            settings.save();
        } else if (!settings.isBible()) {
            pagesSwipeHintContainer.setVisibility(View.GONE);
        }
    }

    private void showSplashEnd() {
        // The timer can fire after the activity began finishing; no dialog is shown then.
        if (isFinishing()) return;
        hideSplash();
        // Start counters go up and are stored on every splash end while first-load is set.
        // First-load is cleared only when the rate or share dialog is shown.
        if (settings.isFirstLoad()) {
            settings.incStartAppCountRateUs();
            settings.incStartAppShareCount();
            settings.save();
            AppAdStorage.getInstance().incStartCount();
        }
        if (isFinishing()) return;
        // The rate dialog wins over the share dialog, and both need a connection. Either path
        // clears first-load and showAdDialog, so the ad dialog is skipped.
        if (NetworkService.isConnect() && settings.isShowEvaluationDialog()) {
            showAdDialog = false;
            settings.setFirstLoad(false);
            RateUsDialog.show(this);
            return;
        }
        if (NetworkService.isConnect() && settings.isShowShareDialog()) {
            showAdDialog = false;
            settings.setFirstLoad(false);
            ShareDialog.show(this);
            return;
        }
        // Reached only when neither rate nor share was shown; the flag is cleared on this path
        // too.
        if (showAdDialog) {
            AppAdService.showDialog(this);
        }
        showAdDialog = false;
    }

    private void notificationActionTimer() {
        // Each call starts a new thread, keeping NotificationService.actionTimer off the calling
        // thread.
        new Thread(() -> NotificationService.actionTimer(this)).start();
    }

    @Override
    protected Class getBaseFragmentClass() {
        if (settings.isBible()) {
            return PagesFragment.class;
        }
        return MainDictionaryFragment.class;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReopenBaseFragmentEvent event) {
        // Called on the main thread.
        stopService(new Intent(getApplicationContext(), SoundService.class));
        resumeAds();
        // The sound service is stopped before the base fragment is reopened, so no audio outlives
        // the switch.
        // Opening the base fragment clears the way back; a switch made to come back (a dictionary
        // link opening the reader) gets it again for the back press.
        org.soldalio.newbible.util.Settings.AppMode backMode = settings.isNeedToBackMode() ? settings.getPreviousAppMode() : null;
        openDefaultFragment();
        // The mode current after reopening is kept, the remembered mode becomes the setting, and
        // changeAndBackAppMode receives the current one.
        if (backMode != null) {
            org.soldalio.newbible.util.Settings.AppMode appMode = settings.getAppMode();
            settings.setAppMode(backMode);
            settings.changeAndBackAppMode(appMode);
        }
        // Re-checked because the mode may have changed: in dictionary mode the hint container is
        // hidden.
        showScrollHint();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowToastEvent event) {
        // Toasts are dropped while finishing, or when the message is null or empty.
        if (isFinishing()) return;
        if (event != null && event.getMessage() != null && !event.getMessage().isEmpty())
            Toast.makeText(this, event.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void openDefaultFragment() {
        openRootFragment(getBaseFragmentClass(), null);
        findViewById(R.id.container).setBackgroundColor(ColorUtil.getBackgroundColor());
        // A pending notification intent is handled with isRootOpened true, because the root
        // fragment was just opened.
        updateNotificationInstance(getIntent(), true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, such as openDefaultFragment, see the new extras.
        // Passing false opens the root fragment before the notification screen.
        setIntent(intent);
        updateNotificationInstance(intent, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PowerManagerService.getInstance().start();
    }

    @Override
    public void onBackPressed() {
        // Returning to the previous app mode takes priority. Sound is not paused on that path,
        // because the reopen event stops the sound service.
        if (settings.isNeedToBackMode() && settings.getPreviousAppMode() != null) {
            settings.setBackMode();
            EventBus.getDefault().post(new ReopenBaseFragmentEvent(true));
            return;
        }

        SoundHelper.getInstance().pause();

        // Each recorded stack reopens its list screen on the back stack. Only when none applies is
        // the record cleared and the inherited back behaviour used.
        if (BackStackService.getInstance().isDailyVerseStack()) {
            openFragment(DailyVerseFragment.class, true, null);
            return;
        }

        if (BackStackService.getInstance().isDailyReadingStack()) {
            openFragment(DailyReadingFragment.class, true, null);
            return;
        }

        if (BackStackService.getInstance().isSearchStack()) {
            openFragment(SearchFragment.class, true, null);
            return;
        }
        if (BackStackService.getInstance().isFavoritesStack()) {
            openFragment(FoldersListFragment.class, true, null);
            return;
        }
        BackStackService.getInstance().clear();
        super.onBackPressed();
    }

    private void updateNotificationInstance(Intent intent, boolean isRootOpened) {
        String modeName = intent.getStringExtra("mode");
        // itemId defaults to 0 when absent.
        long paramId = intent.getLongExtra("itemId", 0);
        // "mode" is removed after reading, so the same intent is not handled again when the base
        // fragment reopens later.
        if (modeName == null || modeName.isEmpty()) return;
        intent.removeExtra("mode");

        // The name must match a NotificationMode constant; valueOf throws for any other name.
        NotificationMode notificationMode = NotificationMode.valueOf(modeName);
        if (notificationMode == null) return;
        if (!isRootOpened) {
            openRootFragment(getBaseFragmentClass(), null);
        }
        // PLAN opens daily reading and VERSE opens daily verse, both with paramId. Locking the
        // drawer shows a back arrow. Other modes only open the root fragment.
        if (notificationMode == NotificationMode.PLAN) {
            Bundle paramBundle = new Bundle();
            paramBundle.putLong("paramId", paramId);
            openFragment(DailyReadingFragment.class, true, paramBundle);
            setDrawerEnabled(false);
        }
        if (notificationMode == NotificationMode.VERSE) {
            Bundle paramBundle = new Bundle();
            paramBundle.putLong("paramId", paramId);
            openFragment(DailyVerseFragment.class, true, paramBundle);
            setDrawerEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OnMainActivityResultEvent event = new OnMainActivityResultEvent(requestCode, resultCode, data);
        // FirebaseAuthService gets the event at once; EventBus subscribers get it 1100 ms later on
        // the thread that called this method.
        FirebaseAuthService.setEvent(event);

        new Handler().postDelayed(() -> {
            EventBus.getDefault().post(event);
        }, 1100);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The kill-process flag is cleared whenever state is saved.
        settings.setKillProcess(false);
    }

    @Override
    protected void onDestroy() {
        // Releases what the activity started: the sound listener, the stored first chapter, the
        // sound service, and the network observable started in onCreate.
        SoundHelper.getInstance().setSoundPageListener(null);
        LastChaptersService.getInstance().clearFirstChapter();
        stopService(new Intent(getApplicationContext(), SoundService.class));
        NetworkService.getInstance().stopObservable();
        super.onDestroy();
    }

    @Override
    public void launchNotificationPermission() {
        // Implements WithPermissionLauncher, so other code can start the request through the
        // activity.
        requestNotificationPermission();
    }

    private void onNotificationPermissionResult(Boolean isGranted) {
        // A denial shows the rationale dialog, from which the user can reach the app settings.
        if (isGranted) {
            notificationActionTimer();
        } else {
            showNotificationPermissionRationale();
        }
    }

    private void requestNotificationPermission() {
        // Below API 33, POST_NOTIFICATIONS is not a runtime permission, so nothing is requested and
        // the reminders are scheduled at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            notificationActionTimer();
            return;
        }
        // An existing grant starts the timer without asking again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED) {
            notificationActionTimer();
            return;
        }
        // When the system suggests an explanation, the dialog replaces the request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
            showNotificationPermissionRationale();
            return;
        }
        requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
    }

    private void showNotificationPermissionRationale() {
        // Not cancelable, so the user must pick one of the two buttons. Neither button starts the
        // timer.
        new AlertDialog.Builder(this)
                .setTitle(R.string.notifications_rationale_title)
                .setMessage(R.string.notifications_rationale_message)
                .setCancelable(false)
                .setPositiveButton(R.string.notifications_rationale_settings, (dialog, which) -> openAppSettings())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> Toast
                        .makeText(this, getString(R.string.notifications_permission_not_granted), Toast.LENGTH_LONG)
                        .show())
                .show();
    }

    private void openAppSettings() {
        // This Settings is android.provider.Settings, not the app's Settings class, which is why
        // the app's type is written in full above. The package URI opens this app's details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }
}
