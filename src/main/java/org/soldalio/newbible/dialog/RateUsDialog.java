package org.soldalio.newbible.dialog;

import android.content.Context;
import android.content.Intent;

import org.soldalio.newbible.util.Settings;

import santa.biblia.reina.valera.gratis.R;

/**
 * Asks the user to rate the app. Rate opens the store page and never asks again, later starts the
 * count of starts anew, never stops asking.
 */
public class RateUsDialog extends BaseDialog {

    public static void show(Context context) {
        Settings settings = Settings.getInstance();
        show(context, R.string.rate_us_title, R.string.rate_us_message, R.string.rate_us_rate,
                () -> {
                    settings.clearStartAppCountRateUs();
                    startActivity(context, new Intent(Intent.ACTION_VIEW, getStoreUri(context)));
                },
                settings::restoreStartAppCountRateUs,
                settings::clearStartAppCountRateUs);
    }
}
