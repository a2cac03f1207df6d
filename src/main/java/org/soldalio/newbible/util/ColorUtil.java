/*
 * Maps a fixed set of ten action colors to color resources and recolors views to match the day or
 * night mode reported by Settings. A single lazily created instance holds a Context supplied by
 * init. The instance methods that resolve colors through that Context (setColorState on a
 * drawable, setTextColor, prepareFABTint, getColorByRes) need init to have been called first. The
 * static helpers resolve colors through the view's own Context or the application Context instead.
 * The recursive prepare methods walk a view tree depth-first and tint each ImageView drawable or
 * TextView they reach below the given group.
 */
package org.soldalio.newbible.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.soldalio.newbible.BaseApplication;

import santa.biblia.reina.valera.gratis.R;

public class ColorUtil {

    /**
     * Stays null until init runs; every instance-level color lookup reads it.
     */
    private Context context;

    /**
     * Private so the holder's INSTANCE is the only object; callers go through getInstance.
     */
    private ColorUtil() {
    }

    /**
     * The holder class is loaded and INSTANCE built on the first call, and the JVM's class
     * initialization makes that one-time creation thread-safe.
     */
    public static ColorUtil getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * Calling this again replaces the stored Context for all later lookups.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * Each of the ten constants has its own case, so the fallback below is reached only by a
     * constant without a case. A null argument throws, because switching on a null enum raises
     * NullPointerException.
     */
    public int getColorResId(ActionColor color) {
        switch (color) {

            case COLOR_1:
                return R.color.action_color_1;
            case COLOR_2:
                return R.color.action_color_2;
            case COLOR_3:
                return R.color.action_color_3;
            case COLOR_4:
                return R.color.action_color_4;
            case COLOR_5:
                return R.color.action_color_5;
            case COLOR_6:
                return R.color.action_color_6;
            case COLOR_7:
                return R.color.action_color_7;
            case COLOR_8:
                return R.color.action_color_8;
            case COLOR_9:
                return R.color.action_color_9;
            case COLOR_10:
                return R.color.action_color_10;

        }

        return R.color.action_color_1;
    }


    /**
     * The position is the enum ordinal, so 3 gives COLOR_4 and action_color_4, while -1 or 10
     * paint the background transparent instead.
     */
    public static void prepareColorViewByPosition(View view, int position) {
        if (position < ActionColor.values().length && position >= 0) {
            prepareColorView(view, getInstance().getColorResId(ActionColor.values()[position]));
        } else {
            prepareColorView(view, android.R.color.transparent);
        }
    }

    /**
     * Uses the same bounds as prepareColorViewByPosition, but an out-of-range position returns
     * null, which callers must handle.
     */
    public static ActionColor getColorByPosition(int position) {
        if (position < ActionColor.values().length && position >= 0) {
            return ActionColor.values()[position];
        } else {
            return null;
        }
    }

    /**
     * Only ShapeDrawable, GradientDrawable and ColorDrawable backgrounds are changed, in place. A
     * null background, or any other drawable type, is left as it is without error.
     */
    public static void prepareColorView(View view, int colorResId) {

        if (view != null) {

            Drawable background = view.getBackground();

            if (background instanceof ShapeDrawable) {
                ShapeDrawable drawable = (ShapeDrawable) background;
                drawable.getPaint().setColor(ContextCompat.getColor(view.getContext(), colorResId));
            } else if (background instanceof GradientDrawable) {
                GradientDrawable drawable = (GradientDrawable) background;
                drawable.setColor(ContextCompat.getColor(view.getContext(), colorResId));
            } else if (background instanceof ColorDrawable) {
                ColorDrawable drawable = (ColorDrawable) background;
                drawable.setColor(ContextCompat.getColor(view.getContext(), colorResId));
            }
        }
    }

    /**
     * Declaration order defines the positions used by the by-position helpers, so reordering
     * constants changes which color a given position maps to.
     */
    public enum ActionColor {
        COLOR_1,
        COLOR_2,
        COLOR_3,
        COLOR_4,
        COLOR_5,
        COLOR_6,
        COLOR_7,
        COLOR_8,
        COLOR_9,
        COLOR_10
    }

    /**
     * A null ImageView is ignored; the drawable gets the toolbar icon color for the current mode.
     */
    public void setIconColorState(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        setColorState(imageView.getDrawable(), Settings.getInstance().isDayMode() ? R.color.toolbar_icon_color : R.color.toolbar_icon_color_n);
    }

    public void setColorState(ImageView imageView, int resId) {
        if (imageView == null)
            return;
        setColorState(imageView.getDrawable(), resId);
    }

    /**
     * Replaces the view's whole background with the mode's icon color rather than tinting its
     * existing drawable.
     */
    public void setIconColorStateBg(View view) {
        if (view == null) {
            return;
        }

        view.setBackgroundResource(Settings.getInstance().isDayMode() ? R.color.toolbar_icon_color : R.color.toolbar_icon_color_n);
    }

    /**
     * Needs init, because the color is resolved through the stored Context; a null drawable is
     * ignored.
     */
    public void setColorState(Drawable drawable, int colorResId) {

        if (drawable == null)
            return;
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorResId));
    }

    public void prepareIconMode(View view) {
        prepareIconMode(view, Settings.getInstance().isDayMode() ? R.color.toolbar_icon_color : R.color.toolbar_icon_color_n);
    }

    /**
     * Only ImageViews that are children of a group are tinted, so passing a single ImageView does
     * nothing, and other leaf views are skipped.
     */
    public void prepareIconMode(View view, int colorResId) {
        if (view != null) {
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    if (((ViewGroup) view).getChildAt(i) instanceof ViewGroup) {
                        prepareIconMode(((ViewGroup) view).getChildAt(i), colorResId);
                    } else if (((ViewGroup) view).getChildAt(i) instanceof ImageView) {
                        getInstance().setColorState((ImageView) ((ViewGroup) view).getChildAt(i), colorResId);
                    }
                }
            }
        }
    }

    /**
     * Unlike prepareIconMode, this uses Settings' text color int directly and also tints a single
     * ImageView passed in. Each tint is wrapped in its own try, so a failure on one child does not
     * stop the walk over its siblings.
     */
    public static void prepareIconModeColor(View view) {
        if (view != null) {
            if (view instanceof ImageView) {
                try {
                    DrawableCompat.setTint(((ImageView) view).getDrawable(), Settings.getInstance().getTextColor());
                } catch (Exception ignore) {

                }
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    if (((ViewGroup) view).getChildAt(i) instanceof ViewGroup) {
                        prepareIconModeColor(((ViewGroup) view).getChildAt(i));
                    } else if (((ViewGroup) view).getChildAt(i) instanceof ImageView) {
                        try {
                            DrawableCompat.setTint(((ImageView) ((ViewGroup) view).getChildAt(i)).getDrawable(), Settings.getInstance().getTextColor());
                        } catch (Exception ignore) {

                        }
                    }
                }
            }
        }
    }

    public void prepareTextMode(View view) {
        prepareTextMode(view, Settings.getInstance().isDayMode() ? R.color.toolbar_icon_color : R.color.toolbar_icon_color_n);
    }

    /**
     * Walks the tree the same way as prepareIconMode but sets the text color on TextView leaves,
     * which also covers subclasses such as Button.
     */
    public void prepareTextMode(View view, int colorResId) {
        if (view != null) {
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    if (((ViewGroup) view).getChildAt(i) instanceof ViewGroup) {
                        prepareTextMode(((ViewGroup) view).getChildAt(i), colorResId);
                    } else if (((ViewGroup) view).getChildAt(i) instanceof TextView) {
                        setTextColor((TextView) ((ViewGroup) view).getChildAt(i), colorResId);
                    }
                }
            }
        }
    }

    public void setTextColor(TextView textView) {
        setTextColor(textView, Settings.getInstance().isDayMode() ? R.color.toolbar_icon_color : R.color.toolbar_icon_color_n);
    }

    /**
     * Needs init, and the TextView must not be null because it is not checked here.
     */
    public void setTextColor(TextView textView, int colorResId) {
        textView.setTextColor(ContextCompat.getColor(context, colorResId));
    }

    /**
     * Returns a style resource id, to be passed when building a dialog, that matches the current
     * mode.
     */
    public static int getDialogThemeResId() {
        if (Settings.getInstance().isDayMode()) {
            return R.style.DialogTheme;
        } else {
            return R.style.DialogThemeNight;
        }
    }

    public static int getDialogPageThemeResId() {
        if (Settings.getInstance().isDayMode()) {
            return R.style.DialogPageTheme;
        } else {
            return R.style.DialogPageThemeNight;
        }
    }

    /**
     * The drawable is wrapped for compat tinting, and the wrapper is set back on the button
     * because the tint applies to the wrapper.
     */
    public void prepareFABTint(FloatingActionButton fab) {
        if (fab == null) {
            return;
        }
        int resId = Settings.getInstance().isDayMode() ? R.color.toolbar_icon_color : R.color.toolbar_icon_color_n;
        Drawable drawable = DrawableCompat.wrap(fab.getDrawable());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, resId));
        fab.setImageDrawable(drawable);
    }

    /**
     * Resolves through the Context stored by init, whereas getColorByResId uses the application
     * Context and works without init.
     */
    public int getColorByRes(int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /**
     * Day mode returns a drawable resource and night mode a color resource; both suit
     * setBackgroundResource.
     */
    public static int getToolBarBackgroundResource() {
        return Settings.getInstance().isDayMode() ? R.drawable.toolbar_background : R.color.toolbar_color_n;
    }

    /**
     * Returns a resolved color int, unlike getBackgroundResource, which returns a resource id.
     */
    public static int getBackgroundColor() {
        return Settings.getInstance().getPageBgColor();
    }

    public static int getBackgroundResource() {
        return Settings.getInstance().isDayMode() ? R.color.window_background : R.color.window_background_n;
    }

    public static int getColorByResId(int colorResId) {
        return ContextCompat.getColor(BaseApplication.getContext(), colorResId);
    }

    /**
     * The resource is chosen once before the loop; null entries are skipped, but a null array
     * throws.
     */
    public static void prepareDividers(View[] views) {
        int resId = Settings.getInstance().isDayMode() ? R.color.synchronization_divider : R.color.divider_n;
        for (int i = 0; i < views.length; i++) {
            if (views[i] != null) {
                views[i].setBackgroundResource(resId);
            }
        }
    }

    public static void prepareDivider(View view) {
        if (view == null) {
            return;
        }

        view.setBackgroundResource(Settings.getInstance().isDayMode() ? R.color.synchronization_divider : R.color.divider_n);
    }

    /**
     * These return resolved color ints from the application Context, not resource ids.
     */
    public static int getDefaultColorSeekBarTextDay() {
        return ContextCompat.getColor(BaseApplication.getContext(), R.color.text_color_default_day);
    }

    public static int getDefaultColorSeekBarTextNight() {
        return ContextCompat.getColor(BaseApplication.getContext(), R.color.text_color_default_night);
    }

    public static int getDefaultColorSeekBarBgDay() {
        return ContextCompat.getColor(BaseApplication.getContext(), R.color.bg_color_default_day);
    }

    public static int getDefaultColorSeekBarBgNight() {
        return ContextCompat.getColor(BaseApplication.getContext(), R.color.bg_color_default_night);
    }

    /**
     * These return array resource ids, which the caller must load itself.
     */
    public static int getSettingsBgColorsDayRes() {
        return R.array.page_bg_colors_day;
    }

    public static int getSettingsBgColorsNightRes() {
        return R.array.page_bg_colors_night;
    }

    public static int getSettingsTextColorsDayRes() {
        return R.array.text_colors_day;
    }

    public static int getSettingsTextColorsNightRes() {
        return R.array.text_colors_night;
    }

    private static class SingletonHelper {

        private final static ColorUtil INSTANCE = new ColorUtil();
    }

}
