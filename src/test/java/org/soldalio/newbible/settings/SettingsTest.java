/*
 * Checks that choices made on the settings screen reach the preview, the Settings singleton and
 * the Bible page, and that they outlast an activity restart. openSettings opens the screen from
 * the menu and returns its root view. expand taps a section title, found by counting the rows that
 * carry an arrow. Small readers then pull text, span counts and seek bars from that view. Each
 * test changes controls by clicking them or setting seek-bar progress, then calls App.idle before
 * reading the results.
 */
package org.soldalio.newbible.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.fragment.PageFragment;
import org.soldalio.newbible.fragment.PagesFragment;
import org.soldalio.newbible.fragment.SettingsFragment;
import org.soldalio.newbible.model.FontTypeface;
import org.soldalio.newbible.service.PowerManagerService;
import org.soldalio.newbible.sound.SoundService;
import org.soldalio.newbible.sound.model.LanguageModel;
import org.soldalio.newbible.testutil.App;
import org.soldalio.newbible.util.Settings;

import santa.biblia.reina.valera.gratis.R;

/**
 * Sections of the settings list: 0 text, 1 colours, 2 audio; an expanded section's body follows
 * its title. A tall screen shows every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SettingsTest {
    private static final int NIGHT_TEXT = 0xffb3e5fc; // third of text_colors_night

    @Test
    public void fontRedLettersAndNightColourReachThePageAndSurviveARestart() {
        ActivityController<MainActivity> controller = App.start();
        MainActivity activity = controller.get();
        // Before any change, verse 3 is drawn at size 17 with one red span, and the settings
        // preview shows the same red span.
        swipeTo(activity, 28); // Juan 3, whose verse 3 has red letters
        assertEquals(17f, pageVerse(activity).getTextSize(), 0);
        assertEquals(1, redSpans(pageVerse(activity)));
        View screen = openSettings(activity);
        TextView preview = screen.findViewById(R.id.exampleTextView);
        assertEquals(1, redSpans(preview));

        expand(screen, 0);
        SeekBar size = screen.findViewById(R.id.fontSizeSeekBar);
        // Five steps up from 17 gives 22; the label, the preview and later the page all check this
        // value.
        size.setProgress(size.getProgress() + 5);
        ((Spinner) screen.findViewById(R.id.fontSpinner)).setSelection(FontTypeface.MONOSPACE.ordinal());
        // The red-letters switch is on at this point, so one click turns it off and leaves the
        // preview with no red span.
        screen.findViewById(R.id.redLettersSwitch).performClick();
        App.idle(300);
        assertEquals("22", text(screen, R.id.fontSizeTextView));
        assertEquals(22f, preview.getTextSize(), 0);
        assertEquals(Typeface.create("monospace", Typeface.NORMAL), preview.getTypeface());
        assertEquals(0, redSpans(preview));

        expand(screen, 1);
        // Choosing night makes the colour bars edit the night colours: the day indicator hides and
        // the night one shows.
        screen.findViewById(R.id.nightContainer).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.dayIndicator).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nightIndicator).getVisibility());
        // Progress 2 on the night text-colour bar selects the value in NIGHT_TEXT, and the preview
        // shows it at once.
        seekBarOf(screen.findViewById(R.id.settingsTextColorContainerNight)).setProgress(2);
        assertEquals(NIGHT_TEXT, preview.getCurrentTextColor());
        activity.onBackPressed();
        App.idle(500);
        // Right after leaving settings, the page already shows size 22, monospace and no red
        // letters, before any restart.
        assertPage(activity);

        // After the restart, the Settings singleton must hold all four values and the page must
        // still show them.
        activity = App.restart(controller).get();
        Settings settings = Settings.getInstance();
        assertEquals(22, settings.getSettingsFontSize());
        assertEquals(FontTypeface.MONOSPACE, settings.getSettingsFontType());
        assertFalse(settings.isSettingsRedLetters());
        assertEquals(NIGHT_TEXT, settings.getTextColorNight());
        assertPage(activity);
        // Tapping the day-mode item makes the verse use the stored night text colour.
        activity.findViewById(R.id.menuDayModeView).performClick();
        App.idle(300);
        assertEquals(NIGHT_TEXT, pageVerse(activity).getCurrentTextColor());
        // The reopened text section shows the saved size, font and red-letters state in its
        // controls.
        screen = openSettings(activity);
        expand(screen, 0);
        assertEquals("22", text(screen, R.id.fontSizeTextView));
        assertEquals(FontTypeface.MONOSPACE.ordinal(), ((Spinner) screen.findViewById(R.id.fontSpinner)).getSelectedItemPosition());
        assertFalse(((CompoundButton) screen.findViewById(R.id.redLettersSwitch)).isChecked());
    }

    @Test
    public void switchesAndBoundsOfTheTextSection() {
        MainActivity activity = App.start().get();
        View screen = openSettings(activity);
        TextView preview = screen.findViewById(R.id.exampleTextView);
        expand(screen, 0);
        // opening the section leaves the stored spacing as it was
        assertEquals("1.05", text(screen, R.id.lineSpacingTextView));
        assertEquals(1.05f, Settings.getInstance().getSettingsLineSpacing(), 0.001);

        // The preview starts with one StyleSpan; the italic-words switch removes it and clears the
        // stored setting.
        assertEquals(1, spans(preview, StyleSpan.class));
        screen.findViewById(R.id.italicWordsSwitch).performClick();
        assertEquals(0, spans(preview, StyleSpan.class));
        assertFalse(Settings.getInstance().isSettingsItalicWords());

        // the service's lock (a static one outlives a test, so it is read from the service)
        PowerManager.WakeLock lock = ReflectionHelpers.getField(PowerManagerService.getInstance(), "wakeLock");
        // The lock is held while the stay-awake switch is on; each click flips it, so the lock is
        // released and then held again.
        assertTrue(lock.isHeld());
        screen.findViewById(R.id.screenStaySwitch).performClick();
        assertFalse(lock.isHeld());
        screen.findViewById(R.id.screenStaySwitch).performClick();
        assertTrue(lock.isHeld());

        SeekBar size = screen.findViewById(R.id.fontSizeSeekBar);
        SeekBar spacing = screen.findViewById(R.id.lineSpacingSeekBar);
        // SeekBar clamps progress to its maximum, so 1000 lands on the top step: size 36 and
        // spacing 2.00.
        size.setProgress(1000);
        spacing.setProgress(1000);
        assertEquals("36 2.00", text(screen, R.id.fontSizeTextView) + " " + text(screen, R.id.lineSpacingTextView));
        // Both bars go to their lowest step, and the stored values are checked only through a
        // newly opened screen.
        size.setProgress(0);
        spacing.setProgress(0);
        activity.onBackPressed();
        App.idle(500);
        // the lowest step is shown again when the screen reopens
        screen = openSettings(activity);
        expand(screen, 0);
        assertEquals("12 1.00", text(screen, R.id.fontSizeTextView) + " " + text(screen, R.id.lineSpacingTextView));
        // The stored values match the labels: 12 and 1.00.
        assertEquals(12, Settings.getInstance().getSettingsFontSize());
        assertEquals(1f, Settings.getInstance().getSettingsLineSpacing(), 0.001);
    }

    @Test
    public void audioKeepsTheChosenLanguageAndHidingStopsTheSound() {
        // Two voices registered with the shadow engine before the app starts give the language
        // spinner its two entries.
        for (String tag : new String[]{"es-ES", "en-US"}) {
            ShadowTextToSpeech.addVoice(new Voice(tag, Locale.forLanguageTag(tag), Voice.QUALITY_NORMAL,
                    Voice.LATENCY_NORMAL, false, new HashSet<>()));
        }
        MainActivity activity = App.start().get();
        View screen = openSettings(activity);
        expand(screen, 2);
        // no voice is known yet, and the options show
        assertTrue(screen.findViewById(R.id.readingSpeedSeekBar).isShown());
        // the engine that the section asked for its languages (unless an earlier test in this
        // process did) reports ready
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (engine != null) shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        App.idle(100);
        // Collapsing and expanding again rebuilds the section after the engine has reported ready,
        // so the spinner lists both voices.
        expand(screen, 2);
        expand(screen, 2);
        Spinner languages = screen.findViewById(R.id.languageAudioSpinner);
        assertEquals(2, languages.getCount());
        languages.setSelection(1);
        App.idle(300);
        // The stored language must be the entry at spinner position 1, compared by id.
        String chosen = Settings.getInstance().getSoundLanguage().getId();
        assertEquals(((LanguageModel) languages.getItemAtPosition(1)).getId(), chosen);

        // speed 0.70 and pitch 1.30: steps 2 and 8 above 0.50
        ((SeekBar) screen.findViewById(R.id.readingSpeedSeekBar)).setProgress(2);
        ((SeekBar) screen.findViewById(R.id.speechPitchSeekBar)).setProgress(8);

        // the screen left and opened twice more shows and keeps what was chosen
        for (int i = 0; i < 2; i++) {
            // Each pass leaves the screen and opens a new one, so the spinner position and labels
            // come from the stored settings and not from the old views.
            activity.onBackPressed();
            App.idle(500);
            screen = openSettings(activity);
            expand(screen, 2);
            languages = screen.findViewById(R.id.languageAudioSpinner);
            assertEquals(1, languages.getSelectedItemPosition());
            assertEquals("0.70 1.30", text(screen, R.id.readingSpeedTextView) + " " + text(screen, R.id.speechPitchTextView));
        }
        // 0.50 plus two steps of 0.10 is 0.70, and plus eight steps is 1.30; the stored floats are
        // compared within 0.001.
        assertEquals(chosen, Settings.getInstance().getSoundLanguage().getId());
        assertEquals(0.7f, Settings.getInstance().getSettingsReadingSpeed(), 0.001);
        assertEquals(1.3f, Settings.getInstance().getSettingsSpeechPitch(), 0.001);

        // Hiding audio stops SoundService and hides the audio options; showing them again stops
        // nothing more and brings the options back.
        screen.findViewById(R.id.hideAudioCheckBox).performClick();
        assertEquals(SoundService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals(View.GONE, screen.findViewById(R.id.settingsAudioContainer).getVisibility());
        screen.findViewById(R.id.hideAudioCheckBox).performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.settingsAudioContainer).getVisibility());

        screen.findViewById(R.id.ttsDeviceSettingsView).performClick();
        // The device TTS item starts an activity with the system TTS settings action.
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * Checks the page's verse 3 against the values set in the first test: size 22, monospace and
     * no red spans.
     */
    private static void assertPage(MainActivity activity) {
        TextView verse = pageVerse(activity);
        assertEquals(22f, verse.getTextSize(), 0);
        assertEquals(Typeface.create("monospace", Typeface.NORMAL), verse.getTypeface());
        assertEquals(0, redSpans(verse));
    }

    private static void swipeTo(MainActivity activity, int page) {
        // Finds the PagesFragment among the activity's top-level fragments and moves its pager to
        // the given page.
        PagesFragment pages = find(activity.getSupportFragmentManager().getFragments(), PagesFragment.class);
        ((ViewPager) pages.getView().findViewById(R.id.viewPager)).setCurrentItem(page);
        App.idle(800);
    }

    /**
     * Verse 3 of the page shown.
     */
    private static TextView pageVerse(MainActivity activity) {
        // Only a resumed PageFragment is read, because the pager also keeps pages beside the shown
        // one. A row matches when its text starts with "3 ", so a row starting "30" does not.
        // Returns null when no resumed page has such a row.
        PagesFragment pages = find(activity.getSupportFragmentManager().getFragments(), PagesFragment.class);
        for (Fragment f : pages.getChildFragmentManager().getFragments()) {
            if (f instanceof PageFragment && f.isResumed()) {
                RecyclerView list = f.getView().findViewById(R.id.pageRecyclerView);
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView row = list.getChildAt(i).findViewById(R.id.contentTextView);
                    if (row.getText().toString().startsWith("3 ")) return row;
                }
            }
        }
        return null;
    }

    private static View openSettings(MainActivity activity) {
        // The returned view belongs to the first SettingsFragment among the top-level fragments
        // after the menu tap.
        activity.findViewById(R.id.menuSettingsView).performClick();
        App.idle(800);
        return find(activity.getSupportFragmentManager().getFragments(), SettingsFragment.class).getView();
    }

    /**
     * Taps the title of a section.
     */
    private static void expand(View screen, int section) {
        // seen counts only rows with an arrow, because ++seen runs only when that check passes;
        // for the children [title 0, body 0, title 1], section 1 clicks child 2. If no title
        // matches, nothing is clicked, but App.idle still runs.
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        for (int i = 0, seen = -1; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.arrowTextView) != null && ++seen == section) {
                row.performClick();
                break;
            }
        }
        App.idle(300);
    }

    private static SeekBar seekBarOf(View colorSeekBarView) {
        // The colour bar view's second child is a group whose first child is the SeekBar; the
        // casts depend on that nesting.
        return (SeekBar) ((ViewGroup) ((ViewGroup) colorSeekBarView).getChildAt(1)).getChildAt(0);
    }

    /**
     * Counts only foreground spans of the colour 0xffbf360c and ignores spans of any other colour;
     * the view's text must be Spanned or the cast throws.
     */
    private static int redSpans(TextView view) {
        Spanned text = (Spanned) view.getText();
        int count = 0;
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            if (span.getForegroundColor() == 0xffbf360c) count++;
        }
        return count;
    }

    /**
     * Counts every span of the given type across the whole text.
     */
    private static int spans(TextView view, Class<?> type) {
        Spanned text = (Spanned) view.getText();
        return text.getSpans(0, text.length(), type).length;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first fragment that is an instance of cls, or null if there is none.
     */
    private static <T> T find(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }
}
