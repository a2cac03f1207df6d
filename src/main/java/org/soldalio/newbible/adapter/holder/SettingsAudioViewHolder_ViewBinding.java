/*
 * Connects SettingsAudioViewHolder's view fields to the views in its item layout by id, and
 * disconnects them again. The constructor looks up each id in source and assigns the view to the
 * holder, throwing if a view is missing or is not of the expected class. unbind drops every
 * reference, so the holder no longer holds the layout's views.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import santa.biblia.reina.valera.gratis.R;

public class SettingsAudioViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound; it is null after unbind, which marks the bindings as cleared.
     */
    private SettingsAudioViewHolder target;

    public SettingsAudioViewHolder_ViewBinding(SettingsAudioViewHolder target, View source) {
        this.target = target;

        target.settingsHideAudioContainer = Utils.findRequiredView(source, R.id.settingsHideAudioContainer, "field 'settingsHideAudioContainer'");
        target.hideAudioCheckBox = Utils.findRequiredViewAsType(source, R.id.hideAudioCheckBox, "field 'hideAudioCheckBox'", AppCompatCheckBox.class);
        target.languageAudioSpinner = Utils.findRequiredViewAsType(source, R.id.languageAudioSpinner, "field 'languageAudioSpinner'", Spinner.class);
        target.settingsAudioContainer = Utils.findRequiredView(source, R.id.settingsAudioContainer, "field 'settingsAudioContainer'");
        target.readingSpeedTextView = Utils.findRequiredViewAsType(source, R.id.readingSpeedTextView, "field 'readingSpeedTextView'", TextView.class);
        target.readingSpeedSeekBar = Utils.findRequiredViewAsType(source, R.id.readingSpeedSeekBar, "field 'readingSpeedSeekBar'", SeekBar.class);
        target.speechPitchTextView = Utils.findRequiredViewAsType(source, R.id.speechPitchTextView, "field 'speechPitchTextView'", TextView.class);
        target.speechPitchSeekBar = Utils.findRequiredViewAsType(source, R.id.speechPitchSeekBar, "field 'speechPitchSeekBar'", SeekBar.class);
        target.ttsDeviceSettingsView = Utils.findRequiredView(source, R.id.ttsDeviceSettingsView, "field 'ttsDeviceSettingsView'");
        // The dividers array keeps the id order given here, which matches the holder's BindViews
        // list.
        target.dividers = Utils.arrayFilteringNull(
                Utils.findRequiredView(source, R.id.dividerHideAudio, "field 'dividers'"),
                Utils.findRequiredView(source, R.id.dividerLanguageAudio, "field 'dividers'"),
                Utils.findRequiredView(source, R.id.dividerReadingSpeed, "field 'dividers'"),
                Utils.findRequiredView(source, R.id.dividerTTSDeviceSettings, "field 'dividers'"),
                Utils.findRequiredView(source, R.id.dividerSound, "field 'dividers'"));
    }

    @Override
    public void unbind() {
        SettingsAudioViewHolder target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later call hits the guard above.
        this.target = null;

        // Each view field is nulled so the holder stops referencing the item views.
        target.settingsHideAudioContainer = null;
        target.hideAudioCheckBox = null;
        target.languageAudioSpinner = null;
        target.settingsAudioContainer = null;
        target.readingSpeedTextView = null;
        target.readingSpeedSeekBar = null;
        target.speechPitchTextView = null;
        target.speechPitchSeekBar = null;
        target.ttsDeviceSettingsView = null;
        target.dividers = null;
    }
}
