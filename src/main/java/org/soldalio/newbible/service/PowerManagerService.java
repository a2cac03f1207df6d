package org.soldalio.newbible.service;

import android.content.Context;
import android.os.PowerManager;

import org.soldalio.newbible.BaseApplication;
import org.soldalio.newbible.util.Settings;

/**
 * Keeps the screen on while reading when the "screen stays on" setting is set.
 */
public class PowerManagerService {
    private static final PowerManagerService instance = new PowerManagerService();
    /**
     * The lock lapses by itself after this time; each start renews it.
     */
    private static final long SCREEN_ON_TIMEOUT = 30 * 60 * 1000L;

    private PowerManager.WakeLock wakeLock;

    private PowerManagerService() {
    }

    public static PowerManagerService getInstance() {
        return instance;
    }

    /**
     * Takes the screen lock when the setting is on and lets it go when it is off.
     */
    @SuppressWarnings("deprecation")
    public void start() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) BaseApplication.getContext().getSystemService(Context.POWER_SERVICE);
            if (powerManager == null) {
                return;
            }
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "newbible:screen");
            wakeLock.setReferenceCounted(false);
        }
        if (Settings.getInstance().isSettingsScreenStay()) {
            wakeLock.acquire(SCREEN_ON_TIMEOUT);
        } else if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
