/*
 * Builds its children in code: a title above a row holding a seek bar, which takes the spare
 * width, and a square colour swatch. init turns a colour array resource into seek bar positions,
 * index for index, and puts the thumb on the current colour. After that, each position the bar
 * moves to updates the swatch and reports that colour.
 */
package org.soldalio.newbible.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.view.impl.OnSeekBarChangeListenerImpl;

import santa.biblia.reina.valera.gratis.R;

/**
 * A title over a seek bar that steps through the colours of an array resource, with a swatch of
 * the chosen colour. Each step reports its colour.
 */
public class SettingsColorSeekBarView extends LinearLayout {
    private final TextView titleTextView;
    private final SeekBar seekBar;
    private final View colorView;

    public SettingsColorSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // One small indent serves as the row's top and bottom padding and as the gap before the
        // swatch.
        int indent = getResources().getDimensionPixelSize(R.dimen.indent_small);
        titleTextView = new TextView(context);
        titleTextView.setTextSize(15);
        ColorUtil.getInstance().setTextColor(titleTextView, Settings.getInstance().isDayMode()
                ? R.color.settings_value : R.color.settings_value_n);
        addView(titleTextView);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(0, indent, 0, indent);
        seekBar = new SeekBar(context);
        // Width 0 with weight 1 gives the seek bar all the row width left after the swatch.
        row.addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        colorView = new View(context);
        int swatch = getResources().getDimensionPixelSize(R.dimen.indent_large);
        LayoutParams swatchParams = new LayoutParams(swatch, swatch);
        swatchParams.leftMargin = indent;
        row.addView(colorView, swatchParams);
        addView(row);
    }

    public void setTitle(int titleResId) {
        titleTextView.setText(titleResId);
    }

    /**
     * Shows the colours of colorsArrayResId with currentColor selected (defaultColor, or else the
     * first colour, when currentColor is not in the array). The listener hears every later step.
     */
    public void init(int defaultColor, int currentColor, int colorsArrayResId, OnColorChangeListener listener) {
        TypedArray array = getResources().obtainTypedArray(colorsArrayResId);
        final int[] colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            // An entry left undefined reads as defaultColor.
            colors[i] = array.getColor(i, defaultColor);
        }
        array.recycle();

        int position = indexOf(colors, currentColor);
        // For colours red, green and blue, a current yellow with a default blue gives position 2;
        // if the default is also missing, the position is 0.
        if (position < 0) position = Math.max(indexOf(colors, defaultColor), 0);
        // The old listener is removed before the bar is moved and the new one is set after, so
        // placing the thumb here is reported to neither.
        seekBar.setOnSeekBarChangeListener(null);
        // A maximum of one less than the colour count makes each progress value an index into
        // colors.
        seekBar.setMax(colors.length - 1);
        seekBar.setProgress(position);
        colorView.setBackgroundColor(colors[position]);
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImpl() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                colorView.setBackgroundColor(colors[progress]);
                // fromUser is not checked, so any change of progress is reported.
                if (listener != null) listener.onColorChange(colors[progress]);
            }
        });
    }

    /**
     * Colours are compared as whole ARGB ints, so a difference in alpha alone counts as no match.
     */
    private static int indexOf(int[] colors, int color) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) return i;
        }
        return -1;
    }

    public interface OnColorChangeListener {
        void onColorChange(int color);
    }
}
