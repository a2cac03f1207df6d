/*
 * Binds the seven views of a HeaderEditDailyVerseViewHolder header row: the select-all check box
 * and its label, the selection count, the text input, the notification switch, the notification
 * time label and the divider. Each is looked up by id in the source view. unbind nulls the same
 * fields and refuses a second call with IllegalStateException.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

public class HeaderEditDailyVerseViewHolder_ViewBinding implements Unbinder {
    private HeaderEditDailyVerseViewHolder target;

    public HeaderEditDailyVerseViewHolder_ViewBinding(HeaderEditDailyVerseViewHolder target, View source) {
        this.target = target;

        // A missing id, or a view of another class, makes these lookups throw with the field name
        // in the message.
        target.selectAllCheckBox = Utils.findRequiredViewAsType(source, R.id.selectAllCheckBox, "field 'selectAllCheckBox'", AppCompatCheckBox.class);
        target.selectAllTextView = Utils.findRequiredViewAsType(source, R.id.selectAllTextView, "field 'selectAllTextView'", TextView.class);
        target.selectCountTextView = Utils.findRequiredViewAsType(source, R.id.selectCountTextView, "field 'selectCountTextView'", TextView.class);
        target.inputEditText = Utils.findRequiredViewAsType(source, R.id.inputEditText, "field 'inputEditText'", EditText.class);
        target.notifySwitchCompat = Utils.findRequiredViewAsType(source, R.id.notifySwitchCompat, "field 'notifySwitchCompat'", SwitchCompat.class);
        target.notificationTimeTextView = Utils.findRequiredViewAsType(source, R.id.notificationTimeTextView, "field 'notificationTimeTextView'", TextView.class);
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    }

    @Override
    public void unbind() {
        // Read into a local and nulled in the field first, so any later call sees null and throws
        // instead of clearing twice.
        HeaderEditDailyVerseViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling drops the holder's references to the header views once the binding is released.
        target.selectAllCheckBox = null;
        target.selectAllTextView = null;
        target.selectCountTextView = null;
        target.inputEditText = null;
        target.notifySwitchCompat = null;
        target.notificationTimeTextView = null;
        target.divider = null;
    }
}
