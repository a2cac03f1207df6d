/*
 * Spinner adapter over FontTypeface.values(), whose rows use the framework's simple spinner
 * layouts, each a single TextView. prepare() replaces that TextView's text with the font's title
 * resource and sets the typeface TypefaceUtil gives for it. Only the closed view also takes the
 * day or night settings colour; drop-down rows keep the colour of their layout.
 */
package org.soldalio.newbible.adapter.spinner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import org.soldalio.newbible.model.FontTypeface;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.TypefaceUtil;

import santa.biblia.reina.valera.gratis.R;

/**
 * Every FontTypeface in declaration order, each title written in its own typeface.
 */
public class FontSpinnerAdapter extends ArrayAdapter<FontTypeface> {

    private FontSpinnerAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_item, FontTypeface.values());
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public static FontSpinnerAdapter create(Context context) {
        return new FontSpinnerAdapter(context);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // ArrayAdapter creates or recycles the TextView and fills it from the item's toString();
        // prepare then overwrites that text with the title.
        View view = super.getView(position, convertView, parent);
        ColorUtil.getInstance().setTextColor((TextView) view, Settings.getInstance().isDayMode()
                ? R.color.settings_value
                : R.color.settings_value_n);
        return prepare(position, view);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return prepare(position, super.getDropDownView(position, convertView, parent));
    }

    private View prepare(int position, View view) {
        FontTypeface fontTypeface = getItem(position);
        // The cast holds because both framework spinner layouts have a TextView as their root.
        TextView textView = (TextView) view;
        textView.setText(fontTypeface.getTitleResId());
        textView.setTypeface(TypefaceUtil.getInstance().getTypeface(fontTypeface));
        return view;
    }
}
