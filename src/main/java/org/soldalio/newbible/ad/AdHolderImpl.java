/*
 * Manages one banner AdView. createAd builds the view, picks its size and attaches a listener that
 * logs failures and forwards load results; it then builds the request. initAD stores the caller's
 * listener, loads the stored request and hands the view over through addView, so createAd must
 * come first or initAD does nothing. rebuildRequest replaces the request with the current
 * non-personalised setting for the next load. After destroyAd clears the view, show, hide, pause,
 * resume and initAD all return early.
 */
package org.soldalio.newbible.ad;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowMetrics;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.soldalio.newbible.activity.AdsActivity;
import org.soldalio.newbible.analytics.AnalyticsEvent;
import org.soldalio.newbible.analytics.AnalyticsModule;
import org.soldalio.newbible.util.ScreenUtil;
import org.soldalio.newbible.util.Settings;

public class AdHolderImpl implements AdHolder {

    /**
     * Null before createAd and after destroyAd; every method that uses it checks for this first.
     */
    private AdView adView;
    private AdRequest adRequest;
    private AdHolderListener adListener;

    @Override
    public void createAd(Context context) {
        adView = new AdView(context);
        AdSize adSize;
        Configuration configuration = adView.getContext().getResources().getConfiguration();
        // Landscape uses the fixed BANNER size, while portrait computes an adaptive size from the
        // screen width.
        if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
            adSize = AdSize.BANNER;
        }
        else{
            adSize = getAdSize(context);
        }
        try {
            // On tablets LEADERBOARD overrides both choices, so the adaptive size applies only to
            // portrait on non-tablets.
            adView.setAdSize(ScreenUtil.getInstance().isTablet() ? AdSize.LEADERBOARD : adSize);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        } catch (Exception E) {
        }

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError e) {
                super.onAdFailedToLoad(e);
                // The error code is logged even when no listener is set.
                AnalyticsModule.logAdFailedToLoad(e.getCode());
                if (adListener != null) {
                    adListener.onAdFailedToLoad();
                }
            }
        });
        rebuildRequest();
    }

    @Override
    public void rebuildRequest() {
        Bundle extras = new Bundle();
        // The "npa" extra carries the stored consent string; the new request only takes effect at
        // the next initAD call.
        extras.putString("npa", Settings.getInstance().getNonPersonalizedAdsStr());

        // Request a banner ad.
        adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }

    @Override
    public void showAdView() {
        if (adView == null) {
            return;
        }
        adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAdView() {
        if (adView == null) {
            return;
        }
        adView.setVisibility(View.GONE);
    }

    @Override
    public void destroyAd() {
        if (adView == null) {
            return;
        }
        adView.destroy();
        adView = null;
    }

    @Override
    public void pauseAd() {
        if (adView == null) {
            return;
        }
        adView.pause();
    }

    @Override
    public void resumeAd() {
        if (adView == null) {
            return;
        }
        // Only a visible ad is resumed, so a hidden ad stays paused.
        if (adView.getVisibility() == View.VISIBLE) {
            adView.resume();
        }

    }

    @Override
    public void initAD(AdHolderListener listener) {
        if (adView != null) {
            adListener = listener;
            try {
                // If loadAd throws, the listener is told of the failure right away, and the view
                // is still passed to addView below.
                AnalyticsModule.logger().logEvent(AnalyticsEvent.AD_DO_LOAD);

                adView.loadAd(adRequest);

            } catch (Exception e) {
                if (listener != null) {
                    listener.onAdFailedToLoad();
                }
            }

            if (listener != null) {
                listener.addView(adView);
            }
        }
    }

    private AdSize getAdSize(Context context) {
        // Determine the screen width (less decorations) to use for the
        // ad width.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float widthPixels = getScreenWidth(context);
        // Converts pixels to dp: 1080 px at density 2.625 gives 411.4, which the int cast
        // truncates to 411.
        float adWidth = widthPixels / displayMetrics.density;

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                context, (int) adWidth);
    }
    public int getScreenWidth(Context mContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and above the context must be an AdsActivity, or this cast throws; the
            // system-bar insets on the left and right are subtracted, so the width covers only the
            // usable area.
            WindowMetrics windowMetrics = ((AdsActivity)mContext).getWindowManager().getCurrentWindowMetrics();
            Insets insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            return windowMetrics.getBounds().width() - insets.left - insets.right;
        }
        else {
            return mContext.getResources().getDisplayMetrics().widthPixels;
        }
    }
}
