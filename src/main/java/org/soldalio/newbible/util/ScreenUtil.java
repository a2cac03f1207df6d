/*
 * Reads screen facts and dimension resources through the application context from BaseApplication,
 * so callers need no context of their own. One eagerly made instance serves every call, and each
 * call reads the current configuration afresh. hideKeyboard is static and works from the activity
 * it is given.
 */
package org.soldalio.newbible.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.DimenRes;

import org.soldalio.newbible.BaseApplication;

public class ScreenUtil {
    private static final ScreenUtil instance = new ScreenUtil();

    private ScreenUtil() {
    }

    public static ScreenUtil getInstance() {
        return instance;
    }

    private Context getContext() {
        return BaseApplication.getContext();
    }

    /**
     * A large or xlarge screen counts as a tablet.
     */
    public boolean isTablet() {
        // The mask keeps only the size bits of screenLayout. The size constants rise from small to
        // xlarge, so the comparison admits both large and xlarge.
        int size = getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public int getPixelSize(@DimenRes int dimenResId) {
        return getContext().getResources().getDimensionPixelSize(dimenResId);
    }

    /**
     * Hides the soft keyboard of the focused view; a null activity or no focus does nothing.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 asks for the keyboard to be hidden with no conditions.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
