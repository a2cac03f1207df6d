/*
 * Drives the colour section of a settings list, where a day tab and a night tab each show a
 * text-colour picker and a background-colour picker. The day field records which tab is shown; it
 * starts from the stored mode, and tab clicks switch it. updateState turns that field into
 * indicator and panel visibility. The init methods load each picker with its defaults, the stored
 * colour, a palette and a callback that stores and saves the chosen colour, and a change is
 * reported through onSettingsColorChange only when the edited mode matches the shown tab.
 */
package org.soldalio.newbible.adapter.holder;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import org.soldalio.newbible.model.SettingsBodyItem;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.view.SettingsColorSeekBarView;

import santa.biblia.reina.valera.gratis.R;

public class SettingsColorViewHolder extends SettingsChildViewHolder {
    //COLOR
    @BindView(R.id.dayContainer)
    View dayContainer;
    @BindView(R.id.dayIndicator)
    View dayIndicator;
    @BindView(R.id.dayTitle)
    TextView dayTitle;
    @BindView(R.id.dayView)
    View dayView;
    @BindView(R.id.nightContainer)
    View nightContainer;
    @BindView(R.id.nightIndicator)
    View nightIndicator;
    @BindView(R.id.nightTitle)
    TextView nightTitle;
    @BindView(R.id.nightView)
    View nightView;
    @BindView(R.id.settingsTextColorContainerDay)
    SettingsColorSeekBarView settingsTextColorContainerDay;
    @BindView(R.id.settingsBgColorContainerDay)
    SettingsColorSeekBarView settingsBgColorContainerDay;
    @BindView(R.id.settingsTextColorContainerNight)
    SettingsColorSeekBarView settingsTextColorContainerNight;
    @BindView(R.id.settingsBgColorContainerNight)
    SettingsColorSeekBarView settingsBgColorContainerNight;
    //END
    private boolean day;
    /**
     * Taken from Settings.getInstance() at construction; every picker reads and writes through it.
     */
    private Settings settings;

    public SettingsColorViewHolder(View itemView) {
        super(itemView);
        settings=Settings.getInstance();
        day=settings.isDayMode();
        // The title colours follow the stored mode once, at construction; init does not apply them
        // again.
        ColorUtil.getInstance().setTextColor(dayTitle, Settings.getInstance().isDayMode() ? R.color.text_secondary : R.color.toolbar_icon_color_n);
        ColorUtil.getInstance().setTextColor(nightTitle, Settings.getInstance().isDayMode() ? R.color.text_secondary : R.color.toolbar_icon_color_n);
        // Posts updateState to run 80 ms later on this thread's looper, after the constructor has
        // returned.
        new Handler().postDelayed(this::updateState,80);
        // A tab click switches the shown mode, reports it, and reloads that mode's pickers from
        // the stored colours.
        dayContainer.setOnClickListener(v -> {
            day = true;
            updateState();
            onSettingsColorChange(day);
            initTextColorContainerDay();
            initBgColorContainerDay();
        });
        nightContainer.setOnClickListener(v -> {
            day = false;
            updateState();
            onSettingsColorChange(day);
            initTextColorContainerNight();
            initBgColorContainerNight();
        });
    }

    @Override
    public void updateView(SettingsBodyItem settingsBodyItem) {
        init();
    }

   public void init(){
       // Resets to the stored mode, so a rebind shows that mode's tab even if the user had picked
       // the other one.
       day=settings.isDayMode();
        updateState();
        if(day) {
            initTextColorContainerDay();
            initBgColorContainerDay();
        }else{
            initTextColorContainerNight();
            initBgColorContainerNight();
        }
    }

    private void initTextColorContainerDay() {
        settingsTextColorContainerDay.setTitle(R.string.settings_label_text_color);
        settingsTextColorContainerDay.init(
                ColorUtil.getDefaultColorSeekBarTextDay(),
                settings.getTextColorDay(),
                ColorUtil.getSettingsTextColorsDayRes(),
                color -> {
                    settings.setTextColorDay(color);
                    settings.save();
                    // Reported only while the day tab is shown; the colour is saved either way.
                    if (day) onSettingsColorChange(true);
                });
    }

    private void initBgColorContainerDay() {
        settingsBgColorContainerDay.setTitle(R.string.settings_label_bg_color);
        settingsBgColorContainerDay.init(
                ColorUtil.getDefaultColorSeekBarBgDay(),
                settings.getPageBgColorDay(),
                ColorUtil.getSettingsBgColorsDayRes(),
                color -> {
                    settings.setPageBgColorDay(color);
                    settings.save();
                    if (day) onSettingsColorChange(true);
                });
    }

    private void initTextColorContainerNight() {
        settingsTextColorContainerNight.setTitle(R.string.settings_label_text_color);
        settingsTextColorContainerNight.init(
                ColorUtil.getDefaultColorSeekBarTextNight(),
                settings.getTextColorNight(),
                ColorUtil.getSettingsTextColorsNightRes(),
                color -> {
                    settings.setTextColorNight(color);
                    settings.save();
                    // The night pickers report only while the night tab is shown.
                    if (!day) onSettingsColorChange(false);
                });
    }

    private void initBgColorContainerNight() {
        settingsBgColorContainerNight.setTitle(R.string.settings_label_bg_color);
        settingsBgColorContainerNight.init(
                ColorUtil.getDefaultColorSeekBarBgNight(),
                settings.getPageBgColorNight(),
                ColorUtil.getSettingsBgColorsNightRes(),
                color -> {
                    settings.setPageBgColorNight(color);
                    settings.save();
                    if (!day) onSettingsColorChange(false);
                });
    }

    private void updateState() {
        // Each indicator and panel is VISIBLE for its own mode and GONE for the other, so exactly
        // one tab shows at a time.
        dayIndicator.setVisibility(day ? View.VISIBLE : View.GONE);
        dayView.setVisibility(day ? View.VISIBLE : View.GONE);
        nightIndicator.setVisibility(!day ? View.VISIBLE : View.GONE);
        nightView.setVisibility(!day ? View.VISIBLE : View.GONE);
    }

}
