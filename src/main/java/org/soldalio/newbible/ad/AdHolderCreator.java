package org.soldalio.newbible.ad;

import android.content.Context;

/**
 * Keeps the ad holder of the current ads activity: createAdHolder makes it once per activity and
 * getAdHolder hands it out until clear.
 */
public class AdHolderCreator {

    private static AdHolder adHolder;
    private static Context owner;

    public static void createAdHolder(Context context) {
        if (adHolder != null && owner == context) {
            return;
        }
        adHolder = new AdHolderImpl();
        owner = context;
        adHolder.createAd(context);
    }

    public static AdHolder getAdHolder(Context context) {
        return owner == context ? adHolder : null;
    }

    public static void clear() {
        adHolder = null;
        owner = null;
    }
}
