/*
 * Builds and drives the read-aloud controls of one reading page, all tied to the page number in a
 * SoundButtonModel that the caller shares. create inflates the panel into the bottom panel, and
 * the constructor wires the clicks, applies the hide-audio setting and draws the current state.
 * Each click sends play, repeat or pause to the SoundHelper singleton, passing the init and play
 * listeners that were last set, and then redraws from SoundHelper's flags. The owning page sets
 * those listeners after creation, feeds in the start verse through setRank and calls
 * clearClickListeners when it drops the controls.
 */
package org.soldalio.newbible.sound.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.soldalio.newbible.sound.SoundHelper;
import org.soldalio.newbible.sound.listener.page.SoundInitListener;
import org.soldalio.newbible.sound.listener.page.SoundPlayListener;
import org.soldalio.newbible.sound.model.SoundButtonModel;
import org.soldalio.newbible.util.Settings;

import santa.biblia.reina.valera.gratis.R;

/**
 * The read-aloud controls of a reading page, added to its bottom panel: play/pause, repeat/pause,
 * the link to the audio settings and a progress shown while the engine starts.
 */
public class SoundButtonHolder {

    public interface SoundButtonHolderListener {
        void onOpenSettingsClick();
    }

    private final View container;
    private final TextView soundButton;
    private final TextView repeatButton;
    private final View settingsButton;
    private final View progressBar;
    private final SoundButtonModel model;
    private SoundInitListener soundInitListener;
    /**
     * Stays null until setSoundPlayListener is called. SoundHelper then sees no selection, so
     * repeat reads the whole page.
     */
    private SoundPlayListener soundPlayListener;
    private SoundButtonHolderListener listener;

    private SoundButtonHolder(View container, SoundButtonModel model, SoundInitListener soundInitListener,
                              SoundButtonHolderListener listener) {
        this.container = container;
        this.model = model;
        this.soundInitListener = soundInitListener;
        this.listener = listener;
        soundButton = container.findViewById(R.id.soundButton);
        repeatButton = container.findViewById(R.id.soundRepeatButton);
        settingsButton = container.findViewById(R.id.soundSettingsButton);
        progressBar = container.findViewById(R.id.soundProgressBar);
        soundButton.setOnClickListener(v -> onSoundClick());
        repeatButton.setOnClickListener(v -> onRepeatClick());
        settingsButton.setOnClickListener(v -> onSettingsClick());
        showButton();
        // Pages built while their page is already being read show pause right away.
        preparePlayBackground();
    }

    /**
     * Inflates the controls into the page's bottom panel.
     */
    public static SoundButtonHolder create(View bottomPanel, SoundButtonModel model, SoundInitListener soundInitListener,
                                           SoundButtonHolderListener listener) {
        View container = LayoutInflater.from(bottomPanel.getContext())
                .inflate(R.layout.panel_sound_button, (ViewGroup) bottomPanel, false);
        ((ViewGroup) bottomPanel).addView(container);
        return new SoundButtonHolder(container, model, soundInitListener, listener);
    }

    private void onSoundClick() {
        // This is true only for normal play on this very page. Tapping while another page reads
        // calls play, which ends that session and starts one here.
        if (SoundHelper.getInstance().isPlay(model.getPage())) {
            SoundHelper.getInstance().pause();
        } else {
            SoundHelper.getInstance().play(model, soundInitListener, soundPlayListener);
        }
        // Redrawing at once is correct: play and pause set SoundHelper's flags before returning,
        // even while the engine is still starting.
        preparePlayBackground();
    }

    private void onRepeatClick() {
        // This pauses only a repeat on this page. During normal play on this page, the tap
        // switches the session to repeat instead.
        if (SoundHelper.getInstance().isPlayRepeat(model.getPage())) {
            SoundHelper.getInstance().pause();
        } else {
            SoundHelper.getInstance().playRepeat(model, soundInitListener, soundPlayListener);
        }
        preparePlayBackground();
    }

    private void onSettingsClick() {
        if (listener != null) {
            listener.onOpenSettingsClick();
        }
    }

    public void setSoundInitListener(SoundInitListener soundInitListener) {
        this.soundInitListener = soundInitListener;
    }

    public void setSoundPlayListener(SoundPlayListener soundPlayListener) {
        this.soundPlayListener = soundPlayListener;
    }

    /**
     * The init and play listeners are kept. Only clicks and the settings callback are cut, so the
     * views no longer reach SoundHelper or the owner.
     */
    public void clearClickListeners() {
        soundButton.setOnClickListener(null);
        repeatButton.setOnClickListener(null);
        settingsButton.setOnClickListener(null);
        listener = null;
    }

    /**
     * The verse that the next play starts from.
     */
    public void setRank(int rank) {
        // The shared model is updated in place. Repeat uses this rank only when it resumes a
        // paused repeat on this page, and otherwise starts at the first selected verse.
        model.setRank(rank);
    }

    public View getSoundButton() {
        return soundButton;
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The controls show unless Settings hides audio.
     */
    public void showButton() {
        container.setVisibility(Settings.getInstance().isSettingsHideAudio() ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows on each button whether it is reading this page now.
     */
    public void preparePlayBackground() {
        // For example, during a repeat on this page the play button shows play while the repeat
        // button shows pause.
        boolean play = SoundHelper.getInstance().isPlay(model.getPage());
        soundButton.setText(play ? R.string.sound_pause : R.string.sound_play);
        soundButton.setBackgroundResource(play ? R.drawable.sound_button_pause_bg : R.drawable.sound_button_play_bg);
        if (SoundHelper.getInstance().isPlayRepeat(model.getPage())) {
            repeatButton.setText(R.string.sound_pause);
            repeatButton.setBackgroundResource(R.drawable.sound_button_secondary_pause_bg);
        } else {
            prepareRepeatPauseBackground();
        }
    }

    /**
     * Resets the play button without asking SoundHelper, for when the owner already knows reading
     * stopped.
     */
    public void preparePauseBackground() {
        soundButton.setText(R.string.sound_play);
        soundButton.setBackgroundResource(R.drawable.sound_button_play_bg);
    }

    public void prepareRepeatPauseBackground() {
        repeatButton.setText(R.string.sound_repeat);
        repeatButton.setBackgroundResource(R.drawable.sound_button_secondary_bg);
    }
}
