package org.soldalio.newbible.dialog;

import android.content.Context;
import android.content.Intent;

import org.soldalio.newbible.util.Settings;

import santa.biblia.reina.valera.gratis.R;

/**
 * Offers to share the app's link. Share sends it and never asks again, later starts the count of
 * starts anew, never stops asking.
 */
public class ShareDialog extends BaseDialog {

    public static void show(Context context) {
        Settings settings = Settings.getInstance();
        show(context, R.string.share_app_title, R.string.share_app_message, R.string.share_app_share,
                () -> {
                    settings.clearStartAppShareCount();
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " " + getStoreUrl(context));
                    startActivity(context, Intent.createChooser(sendIntent, context.getString(R.string.share_app_share)));
                },
                settings::restoreStartAppShareCount,
                settings::clearStartAppShareCount);
    }
}
