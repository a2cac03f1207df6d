package org.soldalio.newbible.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import org.soldalio.newbible.util.ColorUtil;

import santa.biblia.reina.valera.gratis.R;

/**
 * Shared parts of the app's dialogs: the day or night background and the start-up dialogs'
 * three-button form.
 */
public class BaseDialog {

    /**
     * Gives a shown dialog the page background of the current day or night mode.
     */
    public static void prepareBgColor(Dialog dialog) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ColorUtil.getBackgroundColor()));
    }

    static AlertDialog show(Context context, int titleResId, int messageResId, int positiveResId,
                            Runnable positive, Runnable later, Runnable never) {
        AlertDialog dialog = new AlertDialog.Builder(context, ColorUtil.getDialogThemeResId())
                .setTitle(titleResId)
                .setMessage(messageResId)
                .setPositiveButton(positiveResId, (d, which) -> positive.run())
                .setNeutralButton(R.string.dialog_later, (d, which) -> later.run())
                .setNegativeButton(R.string.dialog_never, (d, which) -> never.run())
                .setOnCancelListener(d -> later.run())
                .show();
        prepareBgColor(dialog);
        return dialog;
    }

    static void startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no application can take the intent
        }
    }

    static String getStoreUrl(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    static Uri getStoreUri(Context context) {
        return Uri.parse(getStoreUrl(context));
    }
}
