/*
 * Stand-in for the Google Mobile Ads SDK (not served by any registry here): an ad service is not
 * rebuilt, so this only lets the app's code run. See README.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            listener.onInitializationComplete(null);
        }
    }
}
