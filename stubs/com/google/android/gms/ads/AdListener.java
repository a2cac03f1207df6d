/*
 * Stand-in for the Google Mobile Ads SDK (not served by any registry here): an ad service is not
 * rebuilt, so this only lets the app's code run. See README.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
