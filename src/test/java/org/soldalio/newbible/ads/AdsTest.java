/*
 * Robolectric tests of the dialogs MainActivity shows at start and of its ad banner. newProcess
 * runs before each test and again inside the restart helper. It puts Settings and the static
 * MainActivity.showAdDialog back to the values of a fresh process, so each restart counts as a new
 * launch and advances the start counters. ShadowDialog.reset in the same helper makes
 * getLatestDialog see only the dialogs of the newest start. The counters are read straight from
 * the preferences file to check what each dialog button writes to them.
 */
package org.soldalio.newbible.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.soldalio.newbible.activity.AdsActivity;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.testutil.App;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;

import santa.biblia.reina.valera.gratis.R;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The application under test, used for the preferences, the connectivity service and colour
     * resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() {
        Settings.getInstance().setShowSplash(true);
        Settings.getInstance().setFirstLoad(true);
        MainActivity.showAdDialog = true;
    }

    /**
     * Starts with nothing done in between: 1 and 2 show nothing, 3 the app ad (due after 3
     * starts), 4 the rate dialog; then the share dialog on its count, in the night colours.
     */
    @Test
    public void startDialogsOnTheirCounts() {
        ActivityController<MainActivity> controller = App.start();
        // The first start and one restart make two starts, which show no dialog.
        controller = restart(controller);
        assertNull(ShadowDialog.getLatestDialog());

        controller = restart(controller);
        Dialog appAd = ShadowDialog.getLatestDialog();
        assertTrue(appAd.isShowing());
        // The download button must open the app's store page with ACTION_VIEW.
        appAd.findViewById(R.id.downloadContainerView).performClick();
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=santa.biblia.reina.valera.gratis", store.getDataString());

        controller = restart(controller);
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate != appAd && rate.isShowing());
        // Accepting the rate dialog opens a view intent and sets its counter to -1.
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle(50);
        assertEquals(Intent.ACTION_VIEW, shadowOf(controller.get()).getNextStartedActivity().getAction());
        assertEquals(-1, prefs().getInt("startAppCountRateUs", 0));

        // the share count is 4 now: four more starts reach it
        Settings.getInstance().changeDayMode();
        for (int i = 0; i < 4; i++) {
            controller = restart(controller);
        }
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(share != rate && share.isShowing());
        assertEquals(ColorUtil.getBackgroundColor(), ((ColorDrawable) share.getWindow().getDecorView().getBackground()).getColor());
        assertNotEquals(app.getColor(R.color.window_background), ColorUtil.getBackgroundColor());
        // Accepting the share dialog starts a chooser for a SEND intent and sets its counter to
        // -1.
        share.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle(50);
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(-1, prefs().getInt("startAppCountShare", 0));
    }

    @Test
    public void laterRestoresAndNeverClearsTheCounters() {
        // Each case pairs a rate-dialog button with the rate counter it must leave: neutral
        // restores 0, and negative gives -1. In both cases the share counter goes from 8 to 9,
        // because the start counts it.
        int[][] cases = {{AlertDialog.BUTTON_NEUTRAL, 0}, {AlertDialog.BUTTON_NEGATIVE, -1}};
        ActivityController<MainActivity> controller = App.start();
        for (int[] c : cases) {
            // commit writes synchronously, so the restart reads the preset counters.
            prefs().edit().putInt("startAppCountRateUs", 4).putInt("startAppCountShare", 8).commit();
            controller = restart(controller);
            AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(controller.get().getString(R.string.rate_us_message),
                    ((TextView) rate.findViewById(android.R.id.message)).getText().toString());
            rate.getButton(c[0]).performClick();
            App.idle(50);
            assertEquals(c[1], prefs().getInt("startAppCountRateUs", 99));
            assertEquals(9, prefs().getInt("startAppCountShare", 99));
        }
    }

    @Test
    public void bannerOnlineRemoveAdsEntryKeepsAds() throws Exception {
        MainActivity activity = App.start().get();
        ViewGroup adContainer = activity.findViewById(R.id.adContainer);
        assertEquals(View.VISIBLE, adContainer.getVisibility());
        assertTrue(adContainer.getChildAt(0) instanceof AdView);

        // While the product is not owned, the remove-ads entry changes nothing: ads stay on and
        // the entry stays visible.
        activity.findViewById(R.id.menuRemoveAdsView).performClick();
        App.idle(300);
        assertFalse(Settings.getInstance().isNoAdvertising());
        assertEquals(View.VISIBLE, adContainer.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menuRemoveAdsView).getVisibility());

        // the store says the product is owned (only a test can say so)
        Field processorField = AdsActivity.class.getDeclaredField("mBillingProcessor");
        processorField.setAccessible(true);
        BillingProcessor processor = (BillingProcessor) processorField.get(activity);
        Field owned = BillingProcessor.class.getDeclaredField("ownedProducts");
        owned.setAccessible(true);
        ((List<String>) owned.get(processor)).add("no_ads.reina");
        activity.onPurchaseHistoryRestored();
        assertTrue(Settings.getInstance().isNoAdvertising());
        assertEquals(View.GONE, adContainer.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.menuRemoveAdsView).getVisibility());
    }

    @Test
    public void bannerGoneOffline() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the banner container is hidden, and this first start shows no
        // dialog.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity activity = App.start().get();
        assertEquals(View.GONE, activity.findViewById(R.id.adContainer).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * The user turns a page, which saves the settings.
     */
    private ActivityController<MainActivity> restart(ActivityController<MainActivity> controller) {
        // Resets the process flags and the dialog history before restarting, so getLatestDialog
        // returns only this start's dialog, or null.
        newProcess();
        ShadowDialog.reset();
        return App.restart(controller);
    }

    private SharedPreferences prefs() {
        // The preferences file that holds the start counters these tests read and preset.
        return app.getSharedPreferences("Settings_preference", Context.MODE_PRIVATE);
    }
}
