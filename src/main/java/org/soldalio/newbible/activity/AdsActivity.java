/*
 * Shows a banner ad and sells a "no_ads.reina" purchase that removes it, for the activities built
 * on it. If ads are not turned off and the device is online, onCreate asks the User Messaging
 * Platform for consent and starts the Mobile Ads SDK once requests are allowed. mapViews creates
 * the ad holder and billing processor, then calls checkAD. checkAD either hides the banner or goes
 * showAD, then initAD, then adHolderInitAD, whose listener shows or hides the banner as loading
 * succeeds or fails. Billing callbacks and EventBus events for purchases and network changes all
 * act on the no-advertising flag in the shared settings, which decides every show or hide.
 */
package org.soldalio.newbible.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.soldalio.newbible.Constants;
import org.soldalio.newbible.ad.AdHolder;
import org.soldalio.newbible.ad.AdHolderCreator;
import org.soldalio.newbible.ad.AdHolderListener;
import org.soldalio.newbible.analytics.AnalyticsEvent;
import org.soldalio.newbible.analytics.AnalyticsModule;
import org.soldalio.newbible.event.HideAdEvent;
import org.soldalio.newbible.event.NetworkOnEvent;
import org.soldalio.newbible.event.PurchaseNoAdEvent;
import org.soldalio.newbible.service.net.NetworkService;

import santa.biblia.reina.valera.gratis.R;

/**
 * Abstract Activity which contains base logic related to advertisement's showing and hiding,
 * including the no-ads purchase
 */
public abstract class AdsActivity extends LeftMenuActivity implements BillingProcessor.IBillingHandler {

    private BillingProcessor mBillingProcessor;
    private RelativeLayout adContainer;
    private FrameLayout adPlaceholder;



    /**
     * Set true only in onBillingInitialized; onPurchase will not start a purchase before then.
     */
    private boolean readyToPurchase = false;
    /**
     * Becomes true once adHolderInitAD has registered its listener; until then showAD goes to
     * initAD instead of making the banner visible.
     */
    private boolean initAd = false;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private boolean startTimer = false;
    private long lastTimerUpdate = 0;
    private AdHolder adHolder;
    private ConsentInformation consentInformation;
    /**
     * Lets MobileAds.initialize run at most once, though it can be reached from the consent
     * callback and from the direct check below.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With the purchase owned, consent and SDK start-up are skipped, so consentInformation
        // stays null.
        if (settings.isNoAdvertising()) {
            return;
        }

        if (NetworkService.isConnect()) {
            ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();

            consentInformation = UserMessagingPlatform.getConsentInformation(this);
            Log.d("AdsActivity", "Start requestConsentInfoUpdate");
            // The update is asynchronous: on success the consent form is loaded and shown if
            // required, then the SDK starts if ads may be requested; failures are only logged.
            consentInformation.requestConsentInfoUpdate(this, params, () -> {
                Log.d("AdsActivity", "Got Success info update listener");
                Log.d("AdsActivity", "Start loadAndShowConsentFormIfRequired");
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(AdsActivity.this, loadAndShowError -> {
                    if (loadAndShowError != null) {
                        Log.w("AdsActivity", String.format("%s: %s", loadAndShowError.getErrorCode(), loadAndShowError.getMessage()));
                    }

                    if (consentInformation.canRequestAds()) {
                        initializeMobileAdsSdk();
                    }

                });
            }, error -> Log.w("AdsActivity", String.format("%s: %s", error.getErrorCode(), error.getMessage())));


            // Also checked at once, so consent kept from an earlier session starts the SDK without
            // waiting for the update; the AtomicBoolean stops a second start.
            if (consentInformation.canRequestAds()) {
                initializeMobileAdsSdk();
            }
        }
    }


    private void initializeMobileAdsSdk() {
        // getAndSet returns the old value, so only the first caller sees false and goes on.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Any Throwable from initialize is caught and dropped, so an ad SDK failure does not end
        // onCreate.
        try {
            MobileAds.initialize(this, initializationStatus -> {});
        } catch (Throwable e) {

        }

    }

    @Override
    protected void mapViews()  {
        super.mapViews();

        adContainer = findViewById(R.id.adContainer);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);

        // For a user who owns the purchase, no holder or billing processor is made, so adHolder
        // and mBillingProcessor stay null.
        if (!settings.isNoAdvertising()) {
            AdHolderCreator.createAdHolder(this);
        }
        if (!settings.isNoAdvertising()) {
            mBillingProcessor = new BillingProcessor(AdsActivity.this, "YOUR_PLAY_LICENSE_KEY", this);
            mBillingProcessor.initialize();
            adHolder = AdHolderCreator.getAdHolder(this);
        }

        // Hides the banner with reason 2 if the purchase is owned; otherwise starts the show/init
        // path.
        checkAD();

        // Offline start: hides with reason 1 (no network).
        if (!NetworkService.isConnect() && adHolder != null) {
            hideAD(1);
        }
        startTimer();
    }

    /**
     * Uses the older consent API to learn whether the user is in the EEA or in an unknown place,
     * stores it as 1 or 0, then rebuilds the ad request whether or not the update succeeded.
     */
    protected void checkRequestLocationInEeaOrUnknown(){
        if (!NetworkService.isConnect() || settings.isNoAdvertising()) {
            return;
        }
        final com.google.ads.consent.ConsentInformation consentInformation = com.google.ads.consent.ConsentInformation.getInstance(AdsActivity.this);
        ConsentInfoUpdateListener listener = new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // For example, a user in the EEA gives 1; settings are written only when the
                // stored value differs.
                int personalise = consentInformation.isRequestLocationInEeaOrUnknown() ? 1 : 0;
                if (personalise != settings.getNonPersonalizedAds())
                    settings.setNonPersonalizedAds(personalise);
                rebuildAdRequest();
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                rebuildAdRequest();
            }
        };
        consentInformation.requestConsentInfoUpdate(Constants.PUBLISHER_IDS, listener);
    }

    /**
     * Rebuilds the holder's request and runs initAD again; without a holder only the timer is
     * touched.
     */
    private void rebuildAdRequest() {
        startTimer();
        if (adHolder != null){
            adHolder.rebuildRequest();
            initAD();
        }
    }

    private void startTimer(){
        stopTimer();
    }

    /**
     * When mTimerTask or mTimer is null, the exception this throws is caught, so the method can be
     * called any number of times.
     */
    private void stopTimer() {
        startTimer = false;
        try {
            mTimerTask.cancel();
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
            mTimerTask = null;
        } catch (Exception e) {
        }
    }

    @Override
    public void onProductPurchased(String productId, PurchaseInfo details) {
        // Posts the event, then persists the flag, so onCreate, mapViews and checkAD skip ads on
        // later launches.
        EventBus.getDefault().post(new HideAdEvent("no_ads.reina"));
        settings.setNoAdvertising(true);
        settings.save();
        hideAD(2);
    }

    @Override
    public void onPurchaseHistoryRestored() {
        // With no billing processor or no owned products, the banner is shown; otherwise owned
        // SKUs are searched for "no_ads.reina".
        if (mBillingProcessor == null || mBillingProcessor.listOwnedProducts() == null || mBillingProcessor.listOwnedProducts().isEmpty()) {
            showAD();
            return;
        }
        for(String sku : mBillingProcessor.listOwnedProducts())
        {
            if (sku.equals("no_ads.reina")) {
                settings.setNoAdvertising(true);
                settings.save();
                hideAD(2);
                EventBus.getDefault().post(new HideAdEvent("no_ads.reina"));

                return;
            }
        }
        showAD();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // A billing failure falls back to showing ads.
        showAD();
    }

    @Override
    public void onBillingInitialized() {
        readyToPurchase = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateDayNightMode();
    }

    private void updateDayNightMode() {
        if (settings.isNoAdvertising()) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs checkAD again so a purchase recorded while paused hides the banner, then resumes
        // the holder.
        resumeAds();
    }

    protected void resumeAds() {
        updateDayNightMode();
        checkAD();
        if (adHolder != null) {
            adHolder.resumeAd();
        }

    }

    @Override
    protected void onPause()  {
        if(!settings.isNoAdvertising())
            adHolder.pauseAd();
        stopTimer();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        stopTimer();
        if (mBillingProcessor != null) {
            mBillingProcessor.release();
        }
        mBillingProcessor = null;

        if(settings.isNoAdvertising() && adHolder != null) {
            adHolder.destroyAd();
        }
        // Cleared whatever the purchase state, after the holder is destroyed if it was.
        AdHolderCreator.clear();

        System.gc();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PurchaseNoAdEvent event) {
        // Closes the drawer before the purchase dialog opens.
        mDrawerLayout.closeDrawer(Gravity.LEFT);
        onPurchase();
    }

    protected void onPurchase() {
        checkAD();
        // Returns without buying if the purchase is already owned or billing is not ready;
        // purchase exceptions are logged.
        if (settings.isNoAdvertising() || !readyToPurchase)
            return;
        try {
            mBillingProcessor.purchase(AdsActivity.this, "no_ads.reina");
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        }
    }

    protected void checkAD() {
        if (settings.isNoAdvertising()) {
            hideAD(2);
            return;
        }
        showAD();
    }


    /**
     * @param why: no network - 1, ads removed - 2, ad failed to load - 3
     */
    public void hideAD(int why) {
        // Does nothing once the activity is finishing; otherwise hides the holder's view and the
        // container, then logs the reason code.
        if (isFinishing())
            return;
        if (adHolder != null) {
            adHolder.hideAdView();
        }
        adContainer.setVisibility(View.GONE);
        AnalyticsModule.logHideAd(why);
    }


    /**
     * Method that controls banner state when it will be hidden or shown
     */
    public void showAD() {
        // Trace for a first call with ads on: initAd is false, so initAD runs and the method
        // returns. The listener's onAdLoaded then calls showAD again with initAd true, which makes
        // the container visible and logs AD_SHOW.
        if (settings.isNoAdvertising()) {
            hideAD(2);
            return;
        }
        if (isFinishing()) {
            return;
        }
        if (settings.isNoAdvertising() || isFinishing()) {
            adContainer.setVisibility(View.GONE);
            return;
        }
        if (!initAd) {
            initAD();
            return;
        }
        if (adContainer == null)
            return;
        try {
            adContainer.setVisibility(View.VISIBLE);
            adHolder.showAdView();
            AnalyticsModule.logger().logEvent(AnalyticsEvent.AD_SHOW);
        } catch (Exception e) {
        }
    }

    /**
     * Method that inits the ad holder on the main thread
     */
    protected void initAD() {
        if (settings.isNoAdvertising()) {
            adContainer.setVisibility(View.GONE);
            adPlaceholder.setVisibility(View.GONE);
            return;
        }
        if (adHolder == null) {
            return;
        }

        // Holder start-up touches views, so it runs directly on the main thread and is posted with
        // runOnUiThread from any other thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            adHolderInitAD();
        } else
            this.runOnUiThread(this::adHolderInitAD);
    }

    private void adHolderInitAD() {
        // A load failure hides with reason 3 and, if online, schedules a reload. addView adds a
        // view only to an empty container, so repeated initAD calls do not stack banners.
        adHolder.initAD(new AdHolderListener(){
            @Override
            public void onAdLoaded() {
                showAD();
            }

            @Override
            public void onAdFailedToLoad() {
                hideAD(3);
                if (NetworkService.isConnect())
                    onAdReLoad();
            }

            @Override
            public void addView(View view) {
                if (adContainer.getChildCount() > 0)
                    return;
                adContainer.addView(view);
            }
        });
        // Set once the listener is in place, before the ad has loaded.
        initAd = true;
    }

    private void onAdReLoad() {
        if (settings.isNoAdvertising() || isFinishing())
            return;
        if (adContainer == null){
            return;
        }
        // 5 * 60 * 1000 = 300000 ms, five minutes; the finishing and null checks are repeated
        // because the activity may close during the wait.
        adContainer.postDelayed(() -> {
            if (isFinishing() || adContainer == null)
                return;
            initAD();
        }, 5 * 60 * 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetworkOnEvent event) {
        try {
            // If non-personalised ads are set (1), the EEA status is fetched again, and that path
            // rebuilds the request itself; otherwise the request is rebuilt at once. Exceptions
            // are dropped.
            lastTimerUpdate = 0;
            if (settings.getNonPersonalizedAds() == 1) {
                AdsActivity.this.checkRequestLocationInEeaOrUnknown();
            } else {
                rebuildAdRequest();
            }
        } catch (Exception e){

        }
    }

}
