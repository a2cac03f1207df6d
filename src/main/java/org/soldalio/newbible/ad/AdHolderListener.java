package org.soldalio.newbible.ad;

import android.view.View;

public interface AdHolderListener {

    void onAdLoaded();

    void onAdFailedToLoad();

    /**
     * Receives the ad view to place in the activity's container.
     */
    void addView(View view);
}
