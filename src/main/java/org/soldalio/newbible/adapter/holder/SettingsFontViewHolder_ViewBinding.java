/*
 * Wires the font section's spinner, size and spacing seek bars with their labels, three switches
 * and two dividers from the source view into the holder's fields. unbind clears the same fields
 * again. Each lookup is required: a missing id, or a view of another type, fails at binding with a
 * message that names the field.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

/**
 * Binds the font holder's view fields to views inside source and clears them again on unbind.
 */
public class SettingsFontViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so this binding no longer holds the holder.
     */
    private SettingsFontViewHolder target;

    public SettingsFontViewHolder_ViewBinding(SettingsFontViewHolder target, View source) {
        this.target = target;

        target.fontSpinner = Utils.findRequiredViewAsType(source, R.id.fontSpinner, "field 'fontSpinner'", Spinner.class);
        target.fontSizeTextView = Utils.findRequiredViewAsType(source, R.id.fontSizeTextView, "field 'fontSizeTextView'", TextView.class);
        target.fontSizeSeekBar = Utils.findRequiredViewAsType(source, R.id.fontSizeSeekBar, "field 'fontSizeSeekBar'", SeekBar.class);
        target.lineSpacingTextView = Utils.findRequiredViewAsType(source, R.id.lineSpacingTextView, "field 'lineSpacingTextView'", TextView.class);
        target.lineSpacingSeekBar = Utils.findRequiredViewAsType(source, R.id.lineSpacingSeekBar, "field 'lineSpacingSeekBar'", SeekBar.class);
        target.redLettersSwitch = Utils.findRequiredViewAsType(source, R.id.redLettersSwitch, "field 'redLettersSwitch'", SwitchCompat.class);
        target.italicWordsSwitch = Utils.findRequiredViewAsType(source, R.id.italicWordsSwitch, "field 'italicWordsSwitch'", SwitchCompat.class);
        target.screenStaySwitch = Utils.findRequiredViewAsType(source, R.id.screenStaySwitch, "field 'screenStaySwitch'", SwitchCompat.class);
        // Same order as the @BindViews list.
        target.dividers = Utils.arrayFilteringNull(
                Utils.findRequiredView(source, R.id.dividerFontSize, "field 'dividers'"),
                Utils.findRequiredView(source, R.id.dividerLineSpacing, "field 'dividers'"));
    }

    @Override
    public void unbind() {
        SettingsFontViewHolder target = this.target;
        // A second unbind is an error, not a no-op, because the first one already set target to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is dropped before the fields, so any later call to unbind hits the guard above.
        this.target = null;

        // Nulling every bound field lets the views be collected while the holder object lives on.
        target.fontSpinner = null;
        target.fontSizeTextView = null;
        target.fontSizeSeekBar = null;
        target.lineSpacingTextView = null;
        target.lineSpacingSeekBar = null;
        target.redLettersSwitch = null;
        target.italicWordsSwitch = null;
        target.screenStaySwitch = null;
        target.dividers = null;
    }
}
