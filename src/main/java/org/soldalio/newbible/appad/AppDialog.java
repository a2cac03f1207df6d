/*
 * Shows a cancelable dialog advertising an AppAd, rendering its name and text as HTML and theming
 * it for day or night mode from Settings. Close, later, and the back button or outside taps
 * restore the ad's start count in AppAdStorage. Never and download clear the start count instead,
 * and download also opens the ad URL. Any exception while building or styling the dialog is
 * swallowed, so the dialog is either not shown or shown with partial styling.
 */
package org.soldalio.newbible.appad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.soldalio.newbible.dialog.BaseDialog;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SettingsTextStyleUtil;

import santa.biblia.reina.valera.gratis.R;

public class AppDialog {

    public static void show(Context context, AppAd appAd) {
        if (context == null) {
            return;
        }
        try {
            LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
            // Inflating with a null root ignores the layout's root params; the builder's setView
            // supplies the container instead.
            View dialogView = layoutInflaterAndroid.inflate(R.layout.fragment_app_ad_dialog, null, false);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, ColorUtil.getDialogThemeResId());
            alertDialogBuilder.setView(dialogView);
            alertDialogBuilder.setCancelable(true);
            AlertDialog alertDialog = alertDialogBuilder.create();
            TextView dialogTitleTextView = dialogView.findViewById(R.id.titleTextView);
            TextView dialogTextTextView = dialogView.findViewById(R.id.textTextView);
            // Name and text are parsed as HTML markup, so tags in them are rendered rather than
            // shown literally.
            dialogTitleTextView.setText(Html.fromHtml(appAd.getName()));
            dialogTextTextView.setText(Html.fromHtml(appAd.getText()));
            dialogView.findViewById(R.id.closeView).setOnClickListener(v -> {
                AppAdStorage.getInstance().restoreStartCount(appAd.getId());
                dismiss(alertDialog);
            });
            dialogView.findViewById(R.id.neverView).setOnClickListener(v -> {
                // Never clears the count, while close and later restore it.
                AppAdStorage.getInstance().clearStartCount(appAd.getId());
                dismiss(alertDialog);
            });
            dialogView.findViewById(R.id.laterView).setOnClickListener(v -> {
                AppAdStorage.getInstance().restoreStartCount(appAd.getId());
                dismiss(alertDialog);
            });
            dialogView.findViewById(R.id.downloadContainerView).setOnClickListener(v -> {
                // The count is cleared and the dialog dismissed before the market page opens, so
                // the stored state is updated even if launching the URL fails.
                AppAdStorage.getInstance().clearStartCount(appAd.getId());
                dismiss(alertDialog);
                openMarketPage(context, appAd.getUrl());
            });

            // Covers the back button and outside taps allowed by setCancelable(true); a plain
            // dismiss() from the buttons does not fire this listener, so no count is updated
            // twice.
            alertDialog.setOnCancelListener(dialog -> {
                AppAdStorage.getInstance().restoreStartCount(appAd.getId());
            });
            alertDialog.show();
            // Styling runs after show(); an exception here leaves the dialog visible with default
            // colors, because the catch below only swallows it.
            BaseDialog.prepareBgColor(alertDialog);
            boolean isDayMode = Settings.getInstance().isDayMode();
            View headerLayout = dialogView.findViewById(R.id.headerView);
            headerLayout.setBackgroundResource(isDayMode ? R.drawable.toolbar_background : R.color.toolbar_color_n);
            SettingsTextStyleUtil.prepareSettingsTextColor(dialogTextTextView);
            TextView neverTextView = dialogView.findViewById(R.id.neverTextView);
            TextView laterTextView = dialogView.findViewById(R.id.laterTextView);
            final ImageView closeViewImageView = dialogView.findViewById(R.id.closeImageView);
            ColorUtil.getInstance().setColorState(closeViewImageView, isDayMode ? R.color.white : R.color.toolbar_icon_color_n);
            // The condition is inverted, but the mapping matches the close icon: white in day
            // mode, toolbar_icon_color_n at night.
            ColorUtil.getInstance().setTextColor(dialogTitleTextView, !isDayMode ? R.color.toolbar_icon_color_n : R.color.white);
            ColorUtil.getInstance().setTextColor(neverTextView, isDayMode ? R.color.colorPrimary : R.color.toolbar_icon_color_n);
            ColorUtil.getInstance().setTextColor(laterTextView, isDayMode ? R.color.colorPrimary : R.color.toolbar_icon_color_n);
        } catch (Exception e) {
            // not show that we can't open dialog
        }
    }

    /**
     * Dismiss failures, such as a window no longer attached, are ignored so a button tap never
     * crashes.
     */
    private static void dismiss(AlertDialog alertDialog) {
        try {
            alertDialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * A null URL or a missing handler for ACTION_VIEW throws inside the try and is silently
     * dropped.
     */
    private static void openMarketPage(Context context, String url) {
        if (context == null) {
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
        }
    }
}
