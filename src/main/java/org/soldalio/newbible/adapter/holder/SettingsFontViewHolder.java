/*
 * Binds the font section of a settings list: a font spinner, seek bars for text size and line
 * spacing, and switches for red letters, italic words and keeping the screen on. Each control
 * writes its value into the shared settings object, saves it and calls onSettingsChange.
 * updateView builds the font adapter through an Rx chain and attaches it when that chain emits,
 * while the seek bars and switches are set up directly. setCurrentState then pushes the stored
 * values into the bars, and it must follow the listener setup so that the value labels get filled
 * in.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.BindViews;

import io.reactivex.Observable;

import org.soldalio.newbible.adapter.spinner.FontSpinnerAdapter;
import org.soldalio.newbible.model.SettingsBodyItem;
import org.soldalio.newbible.service.PowerManagerService;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.RxUtil;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.view.impl.OnItemSelectedListenerImpl;
import org.soldalio.newbible.view.impl.OnSeekBarChangeListenerImpl;

import santa.biblia.reina.valera.gratis.R;

public class SettingsFontViewHolder extends SettingsChildViewHolder {

    //FONT
    @BindView(R.id.fontSpinner)
    Spinner fontSpinner;
    @BindView(R.id.fontSizeTextView)
    TextView fontSizeTextView;
    @BindView(R.id.fontSizeSeekBar)
    SeekBar fontSizeSeekBar;
    @BindView(R.id.lineSpacingTextView)
    TextView lineSpacingTextView;
    @BindView(R.id.lineSpacingSeekBar)
    SeekBar lineSpacingSeekBar;
    @BindViews({R.id.dividerFontSize, R.id.dividerLineSpacing})
    View[] dividers;
    @BindView(R.id.redLettersSwitch)
    SwitchCompat redLettersSwitch;
    @BindView(R.id.italicWordsSwitch)
    SwitchCompat italicWordsSwitch;
    @BindView(R.id.screenStaySwitch)
    SwitchCompat screenStaySwitch;
    //END

    private FontSpinnerAdapter fontSpinnerAdapter;
    /**
     * Bounds in whole units taken straight from integer resources; setCurrentState uses
     * minTextSize, so the font-size setup must run before it.
     */
    private int maxTextSize;
    private int minTextSize;
    /**
     * Line-spacing bounds: resource values in hundredths divided by 100.
     */
    private float maxSpacing;
    private float minSpacing;

    public SettingsFontViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void updateView(SettingsBodyItem settingsBodyItem) {
        // The adapter is built on the schedulers that RxUtil.applyNetSchedulers sets, and only the
        // emission attaches it to the spinner.
        initAdaptersObservable()
                .compose(RxUtil.applyNetSchedulers())
                .subscribe(aBoolean -> initAdaptersComplete());
        initFontSizeContainer();
        initLineSpacingContainer();
        initSwitches();

        setCurrentState();
        ColorUtil.getInstance().setTextColor(fontSizeTextView, Settings.getInstance().isDayMode() ? R.color.settings_value : R.color.settings_value_n);
        ColorUtil.getInstance().setTextColor(lineSpacingTextView, Settings.getInstance().isDayMode() ? R.color.settings_value : R.color.settings_value_n);
        ColorUtil.prepareDividers(dividers);
    }

    private void initAdaptersComplete() {
        fontSpinner.setAdapter(fontSpinnerAdapter);
        fontSpinner.setOnItemSelectedListener(new OnItemSelectedListenerImpl() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // The adapter item at this position is the font type that gets stored.
                settings.setSettingsFontType(fontSpinnerAdapter.getItem(position));
                settings.save();
                onSettingsChange();
            }
        });
        // The stored font type's enum ordinal is used as the spinner position, so the adapter must
        // list fonts in enum order.
        fontSpinner.setSelection(settings.getSettingsFontType().ordinal());
    }

    private Observable initAdaptersObservable() {
        // defer runs initFont only on subscription, so the adapter is created on the
        // subscription's scheduler rather than while the chain is being built.
        return Observable.defer(() -> Observable.just(initFont()));
    }

    private boolean initFont() {
        fontSpinnerAdapter = FontSpinnerAdapter.create(getContext());
        return true;
    }

    private void initFontSizeContainer() {
        this.maxTextSize = getContext().getResources().getInteger(R.integer.max_font_size);
        this.minTextSize = getContext().getResources().getInteger(R.integer.min_font_size);
        // One step per unit: for example, 12 and 30 give a bar of 18 steps.
        fontSizeSeekBar.setMax(maxTextSize - minTextSize);
        fontSizeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImpl() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is clamped to the range 0 to max minus min before use; with min 12,
                // progress 6 gives a size of 18.
                if (progress > maxTextSize - minTextSize) {
                    progress = maxTextSize - minTextSize;
                }
                if (progress < 0) {
                    progress = 0;
                }

                int textSize = minTextSize + progress;
                fontSizeTextView.setText(Integer.toString(textSize));
                settings.setSettingsFontSize(textSize);
                settings.save();
                onSettingsChange();
            }
        });
    }

    private void initLineSpacingContainer() {
        this.maxSpacing = getContext().getResources().getInteger(R.integer.max_font_spacing) / 100f;
        this.minSpacing = getContext().getResources().getInteger(R.integer.min_font_spacing) / 100f;
        // Steps of 0.05: for example, a range of 1.0 to 2.0 gives 20 steps.
        lineSpacingSeekBar.setMax((int) ((maxSpacing - minSpacing) * 20));
        lineSpacingSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImpl() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                int max = (int) ((maxSpacing - minSpacing) * 20);

                if (progress > max) {
                    progress = max;
                }
                if (progress < 0) {
                    progress = 0;
                }

                // With min 1.0, progress 3 gives 1.15, which is shown and saved.
                float fontSpacing = (progress / 20f) + minSpacing;
                lineSpacingTextView.setText(String.format("%.2f", fontSpacing));
                settings.setSettingsLineSpacing(fontSpacing);
                settings.save();
                onSettingsChange();
            }
        });
    }

    /**
     * On the first bind no listener is attached yet, so restoring the stored states does not save
     * or call onSettingsChange.
     */
    private void initSwitches() {
        redLettersSwitch.setChecked(settings.isSettingsRedLetters());
        italicWordsSwitch.setChecked(settings.isSettingsItalicWords());
        screenStaySwitch.setChecked(settings.isSettingsScreenStay());
        redLettersSwitch.setOnCheckedChangeListener((v, checked) -> {
            settings.setSettingsRedLetters(checked);
            settings.save();
            onSettingsChange();
        });
        italicWordsSwitch.setOnCheckedChangeListener((v, checked) -> {
            settings.setSettingsItalicWords(checked);
            settings.save();
            onSettingsChange();
        });
        screenStaySwitch.setOnCheckedChangeListener((v, checked) -> {
            settings.setSettingsScreenStay(checked);
            settings.save();
            // Called after the save, whichever way the switch moved.
            PowerManagerService.getInstance().start();
            onSettingsChange();
        });
    }

    private void setCurrentState() {

        //Font size
        int progressInt = settings.getSettingsFontSize() - minTextSize;
        // Setting 1 and then 0 forces onProgressChanged, because an unchanged value does not
        // notify; this fills the label and also saves the value.
        if (progressInt == 0) {
            fontSizeSeekBar.setProgress(progressInt + 1);
        }
        fontSizeSeekBar.setProgress(progressInt);

        //Line spacing
        progressInt = Math.round((settings.getSettingsLineSpacing() - minSpacing) * 20);
        if (progressInt == 0) {
            lineSpacingSeekBar.setProgress(progressInt + 1);
        }
        lineSpacingSeekBar.setProgress(progressInt);
    }

}
