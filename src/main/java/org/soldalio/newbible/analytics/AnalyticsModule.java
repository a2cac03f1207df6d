package org.soldalio.newbible.analytics;

import android.util.Log;

/**
 * Analytics goes to the log: each event is written as one line under the tag "Analytics".
 */
public class AnalyticsModule {
    private static final String TAG = "Analytics";
    private static final AnalyticsModule instance = new AnalyticsModule();

    private AnalyticsModule() {
    }

    public static AnalyticsModule logger() {
        return instance;
    }

    public void logEvent(AnalyticsEvent event) {
        Log.i(TAG, event.name());
    }

    /**
     * @param why no network - 1, ads removed - 2, ad failed to load - 3
     */
    public static void logHideAd(int why) {
        Log.i(TAG, "AD_HIDE why=" + why);
    }

    public static void logAdFailedToLoad(int code) {
        Log.i(TAG, "AD_FAILED_TO_LOAD code=" + code);
    }
}
