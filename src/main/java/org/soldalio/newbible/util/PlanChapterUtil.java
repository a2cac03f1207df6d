/*
 * Computes layout sizes for a grid of chapter buttons in one reading-plan day, using pixel
 * dimensions and screen width from ScreenUtil. getLineItemCount gives how many buttons fit in a
 * row, and getLineCount uses it to turn a chapter count into a row count.
 */
package org.soldalio.newbible.util;

import android.content.Context;

import santa.biblia.reina.valera.gratis.R;

public abstract class PlanChapterUtil {

    public static int getLineItemCount(Context context) {
        if (context == null)
            return 0;
        // The button width counts an xsmall indent on each side.
        int buttonWidth = ScreenUtil.getInstance().getPixelSize(R.dimen.daily_reading_item_button_width) + ScreenUtil.getInstance().getPixelSize(R.dimen.indent_xsmall) * 2;
        int avSpace = (ScreenUtil.getInstance().getScreenWidth() - ScreenUtil.getInstance().getPixelSize(R.dimen.indent_medium) * 2 - ScreenUtil.getInstance().getPixelSize(R.dimen.daily_reading_day_margin) * 2);
        // Integer division rounds down, so 1000 px of space with 120 px buttons fits 8 buttons per
        // row.
        return avSpace / buttonWidth;
    }

    /**
     * Rounds up: 17 chapters at 8 per row gives 2 + 1 = 3 rows. Zero per row, from a null context
     * or a too-narrow screen, returns 0 and avoids dividing by zero.
     */
    public static int getLineCount(Context context, int reading_day_chapters_count) {
        int lineItemCount = getLineItemCount(context);
        if (lineItemCount == 0)
            return 0;
        int itemMod = reading_day_chapters_count % lineItemCount;

        return reading_day_chapters_count / lineItemCount + (itemMod > 0 ? 1 : 0);
    }

    public static int getHeaderHeight() {
        // The header height is four mlarge indents.
        return ScreenUtil.getInstance().getPixelSize(R.dimen.indent_mlarge) * 4;
    }

    public static int getBottomMargin() {
        return ScreenUtil.getInstance().getPixelSize(R.dimen.indent_medium);
    }

    public static int getButtonHeight() {
        return ScreenUtil.getInstance().getPixelSize(R.dimen.daily_reading_item_button_height);
    }
}
