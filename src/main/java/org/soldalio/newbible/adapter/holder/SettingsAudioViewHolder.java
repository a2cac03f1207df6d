/*
 * Binds the audio section of a settings list: a checkbox that hides audio, a spoken-language
 * spinner, and seek bars for reading speed and speech pitch. Each control writes its value into
 * the shared settings object, saves it and calls onSettingsChange. The constructor wires the
 * spinner once, and updateView re-applies colours, rebuilds every listener, then calls
 * setCurrentState to push the stored values into the widgets. That last step must come after the
 * listeners are set, because moving a widget is what fires its listener and fills in the value
 * labels.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.BindViews;

import org.soldalio.newbible.adapter.spinner.LanguageAudioAdapter;
import org.soldalio.newbible.model.SettingsBodyItem;
import org.soldalio.newbible.sound.ForegroundUtil;
import org.soldalio.newbible.sound.util.SoundLanguageService;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.view.impl.OnItemSelectedListenerImpl;
import org.soldalio.newbible.view.impl.OnSeekBarChangeListenerImpl;

import santa.biblia.reina.valera.gratis.R;

public class SettingsAudioViewHolder extends SettingsChildViewHolder {

    //AUDIO
    @BindView(R.id.hideAudioCheckBox)
    AppCompatCheckBox hideAudioCheckBox;
    @BindView(R.id.settingsAudioContainer)
    View settingsAudioContainer;
    @BindView(R.id.languageAudioSpinner)
    Spinner languageAudioSpinner;
    @BindView(R.id.readingSpeedTextView)
    TextView readingSpeedTextView;
    @BindView(R.id.readingSpeedSeekBar)
    SeekBar readingSpeedSeekBar;
    @BindView(R.id.speechPitchTextView)
    TextView speechPitchTextView;
    @BindView(R.id.speechPitchSeekBar)
    SeekBar speechPitchSeekBar;
    @BindView(R.id.ttsDeviceSettingsView)
    View ttsDeviceSettingsView;
    @BindView(R.id.settingsHideAudioContainer)
    View settingsHideAudioContainer;
    @BindViews({R.id.dividerHideAudio, R.id.dividerLanguageAudio, R.id.dividerReadingSpeed, R.id.dividerTTSDeviceSettings, R.id.dividerSound})
    View[] dividers;
    //END
    private LanguageAudioAdapter languageAudioAdapter;
    /**
     * Speech-rate bounds in real units, set by initReadingSpeedContainer; setCurrentState reads
     * them, so it must run after that method.
     */
    private float maxAudioSpeechRate;
    private float minAudioSpeechRate;
    /**
     * Pitch bounds, set by initSpeechPitchContainer on the same scale as the speech-rate bounds.
     */
    private float maxAudioPitch;
    private float minAudioPitch;

    public SettingsAudioViewHolder(View itemView) {
        super(itemView);
        languageAudioAdapter = LanguageAudioAdapter.getModeAdapter(getContext());
        languageAudioSpinner.setAdapter(languageAudioAdapter);
        languageAudioSpinner.setOnItemSelectedListener(new OnItemSelectedListenerImpl() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // The spinner position is used directly as an index into SoundLanguageService's
                // language list, so the adapter must list languages in that same order.
                settings.setSoundLanguage(SoundLanguageService.getInstance().getLanguageModelList().get(position));
                settings.save();
                onSettingsChange();
            }
        });
        languageAudioSpinner.setSelection(languageAudioAdapter.getSettingsPosition());
    }

    @Override
    public void updateView(SettingsBodyItem settingsBodyItem) {
        ColorUtil.prepareDividers(dividers);
        boolean day = Settings.getInstance().isDayMode();
        ColorUtil.getInstance().setTextColor(readingSpeedTextView, day ? R.color.settings_value : R.color.settings_value_n);
        ColorUtil.getInstance().setTextColor(speechPitchTextView, day ? R.color.settings_value : R.color.settings_value_n);
        // setOnClickListener replaces any earlier handler, so rebinding does not stack click
        // handlers.
        ttsDeviceSettingsView.setOnClickListener(v -> onTtsDeviceSettingsViewClick());
        initHideAudioContainer();
        initLanguageAudioContainer();
        initReadingSpeedContainer();
        initSpeechPitchContainer();
        // Runs last so that each listener set above is in place when the stored values are pushed
        // in.
        setCurrentState();
    }

    private void initHideAudioContainer() {
        settingsHideAudioContainer.setVisibility(View.VISIBLE);
        // This listener is set before setCurrentState checks the box, so that check applies the
        // stored state; CompoundButton fires only when the checked state actually changes, so a
        // stored unchecked value leaves the container as the layout has it.
        hideAudioCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            settings.setSettingsHideAudio(isChecked);
            settings.save();
            if (isChecked) {
                // Hiding audio also stops the foreground audio work through ForegroundUtil;
                // unchecking the box does not restart it.
                ForegroundUtil.stopForeground(buttonView.getContext());
            }
            settingsAudioContainer.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            onSettingsChange();
        });
    }

    private void initLanguageAudioContainer() {
        // A fresh adapter is built on each bind, so the spinner reflects the language stored at
        // that moment.
        languageAudioAdapter = LanguageAudioAdapter.getModeAdapter(getContext());
        languageAudioSpinner.setAdapter(languageAudioAdapter);
        languageAudioSpinner.setSelection(languageAudioAdapter.getSettingsPosition());
        languageAudioSpinner.setOnItemSelectedListener(new OnItemSelectedListenerImpl() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                settings.setSoundLanguage(SoundLanguageService.getInstance().getLanguageModelList().get(position));
                settings.save();
                onSettingsChange();
            }
        });
    }

    private void initReadingSpeedContainer() {
        // Resources hold hundredths: for example, 50 and 200 give 0.5 and 2.0, and the bar then
        // has 15 steps of 0.1.
        this.maxAudioSpeechRate = getContext().getResources().getInteger(R.integer.max_audio_speech_rate) / 100f;
        this.minAudioSpeechRate = getContext().getResources().getInteger(R.integer.min_audio_speech_rate) / 100f;
        readingSpeedSeekBar.setMax((int) ((maxAudioSpeechRate - minAudioSpeechRate) * 10));
        readingSpeedSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImpl() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Computed from the same fields as setMax, so any progress above the range is
                // clamped to the top step.
                int maxProgress = (int) ((maxAudioSpeechRate - minAudioSpeechRate) * 10);
                if (progress > maxProgress) {
                    progress = maxProgress;
                }
                // Progress maps back to tenths: with min 0.5, progress 8 gives 1.3, which is shown
                // as 1.30 and saved.
                float value = (progress / 10f) + minAudioSpeechRate;
                readingSpeedTextView.setText(String.format("%.2f", value));
                settings.setSettingsReadingSpeed(value);
                settings.save();
                onSettingsChange();
            }
        });
    }

    private void initSpeechPitchContainer() {
        // Same hundredths scale and 0.1 steps as the reading speed.
        this.maxAudioPitch = getContext().getResources().getInteger(R.integer.max_audio_pitch) / 100f;
        this.minAudioPitch = getContext().getResources().getInteger(R.integer.min_audio_pitch) / 100f;
        speechPitchSeekBar.setMax((int) ((maxAudioPitch - minAudioPitch) * 10));
        speechPitchSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImpl() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int maxProgress = (int) ((maxAudioPitch - minAudioPitch) * 10);
                if (progress > maxProgress) {
                    progress = maxProgress;
                }
                // For example, min 0.5 and progress 5 give a pitch of 1.0.
                float value = (progress / 10f) + minAudioPitch;
                speechPitchTextView.setText(String.format("%.2f", value));
                settings.setSettingsSpeechPitch(value);
                settings.save();
                onSettingsChange();
            }
        });
    }

    private void setCurrentState() {
        hideAudioCheckBox.setChecked(settings.isSettingsHideAudio());
        // A stored value lands on the nearest step, so float error keeps a step's own value. For
        // example, 1.27 with min 0.5 gives step 8.
        int progressInt = Math.round((settings.getSettingsReadingSpeed() - minAudioSpeechRate) * 10);
        // The bar may already be at 0, and setProgress does not notify when the value is
        // unchanged, so a stored minimum is first set to 1 and then to 0. This forces
        // onProgressChanged to write the label, and it also saves the value and calls
        // onSettingsChange.
        if (progressInt == 0) {
            readingSpeedSeekBar.setProgress(progressInt + 1);
        }
        readingSpeedSeekBar.setProgress(progressInt);
        // Pitch uses the same rounding, and the same step to 1 and back, for a stored minimum.
        progressInt = Math.round((settings.getSettingsSpeechPitch() - minAudioPitch) * 10);
        if (progressInt == 0) {
            speechPitchSeekBar.setProgress(progressInt + 1);
        }
        speechPitchSeekBar.setProgress(progressInt);
    }

}
