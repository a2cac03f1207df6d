/*
 * Applies the reader's text style settings from the Settings singleton to Android text views: the
 * typeface from TypefaceUtil, the size in sp, the line-spacing multiplier and the day or night
 * text colour. The colour-only helpers walk a view tree or an array and set the colour for the
 * current mode, skipping null entries.
 */
package org.soldalio.newbible.util;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class SettingsTextStyleUtil {

    public static void prepareSettingsTextWithoutTextColor(TextView textView) {
        Settings settings = Settings.getInstance();
        textView.setTypeface(TypefaceUtil.getInstance().getTypeface());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, settings.getSettingsFontSize());
        // An extra spacing of 0 with the stored multiplier, for example 1.05, scales the line
        // height only.
        textView.setLineSpacing(0, settings.getSettingsLineSpacing());
    }

    public static void prepareSettingsText(TextView textView) {
        // Uses the current mode; the overload below lets a caller style text for either mode.
        prepareSettingsText(textView, Settings.getInstance().isDayMode());
    }

    public static void prepareSettingsText(TextView textView, boolean dayMode) {
        Settings settings = Settings.getInstance();
        textView.setTextColor(dayMode ? settings.getTextColorDay() : settings.getTextColorNight());
        prepareSettingsTextWithoutTextColor(textView);
    }

    /**
     * Recurses into nested groups and colours any TextView, including subclasses such as Button
     * and EditText; other views are left untouched.
     */
    public static void prepareSettingsTextColor(View root) {
        if (root == null) return;
        if (root instanceof TextView) {
            prepareSettingsTextColor((TextView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); ++i) {
                if (((ViewGroup) root).getChildAt(i) instanceof ViewGroup) {
                    prepareSettingsTextColor(((ViewGroup) root).getChildAt(i));
                } else if (((ViewGroup) root).getChildAt(i) instanceof TextView) {
                    prepareSettingsTextColor((TextView) ((ViewGroup) root).getChildAt(i));
                }
            }
        }
    }

    public static void prepareSettingsTextViewsColor(TextView... textViews) {
        prepareSettingsTextColor(textViews);
    }

    /**
     * A null array does nothing, and null elements are skipped by the single-view overload.
     */
    public static void prepareSettingsTextColor(TextView[] textViews) {
        if (textViews != null) {
            for (int i = 0; i < textViews.length; ++i) {
                prepareSettingsTextColor(textViews[i]);
            }
        }
    }

    public static void prepareSettingsTextColor(TextView textView) {
        if (textView == null) return;
        Settings settings = Settings.getInstance();
        textView.setTextColor(settings.getTextColor());
    }


}
