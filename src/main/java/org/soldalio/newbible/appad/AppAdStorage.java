/*
 * Keeps one start counter per app-ad id in private SharedPreferences under the key "startCount_"
 * plus the id. incStartCount raises every counter that is not -1 for the entries AppAdService has
 * loaded, and isDue compares a counter with the entry's startCount. restoreStartCount sets a
 * counter back to 0 so the entry must wait again, while clearStartCount sets -1, which stops both
 * counting and showing.
 */
package org.soldalio.newbible.appad;

import android.content.Context;
import android.content.SharedPreferences;

import org.soldalio.newbible.BaseApplication;

/**
 * Counts the app's starts for each app-ad entry. -1 means the entry is never shown again.
 */
public class AppAdStorage {

    private static final String PREFERENCES = "AppAd_preference";

    private AppAdStorage() {
    }

    public static AppAdStorage getInstance() {
        return SingletonHelper.INSTANCE;
    }

    private SharedPreferences getPreferences() {
        return BaseApplication.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static String key(long id) {
        return "startCount_" + id;
    }

    public int getStartCount(long id) {
        // An id that has never been stored reads as 0.
        return getPreferences().getInt(key(id), 0);
    }

    public void incStartCount() {
        SharedPreferences.Editor editor = getPreferences().edit();
        for (AppAd appAd : AppAdService.getAppAds()) {
            int count = getStartCount(appAd.getId());
            // Counters at -1 are left alone, so a cleared entry stays cleared.
            if (count >= 0) {
                editor.putInt(key(appAd.getId()), count + 1);
            }
        }
        // All increments go out in one apply(), which writes asynchronously.
        editor.apply();
    }

    public void restoreStartCount(long id) {
        getPreferences().edit().putInt(key(id), 0).apply();
    }

    public void clearStartCount(long id) {
        getPreferences().edit().putInt(key(id), -1).apply();
    }

    boolean isDue(AppAd appAd) {
        int count = getStartCount(appAd.getId());
        // With startCount 3, the entry becomes due once its counter reaches 3; a counter of -1 is
        // never due, even when startCount is negative.
        return count >= 0 && count >= appAd.getStartCount();
    }

    private static class SingletonHelper {

        private final static AppAdStorage INSTANCE = new AppAdStorage();
    }
}
