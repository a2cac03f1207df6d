package org.soldalio.newbible.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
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

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.fragment.PageFragment;
import org.soldalio.newbible.fragment.PagesFragment;
import org.soldalio.newbible.fragment.SettingsFragment;
import org.soldalio.newbible.model.FontTypeface;
import org.soldalio.newbible.sound.SoundService;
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
        assertEquals(17f, pageVerse(activity).getTextSize(), 0);
        View screen = openSettings(activity);
        TextView preview = screen.findViewById(R.id.exampleTextView);
        assertEquals(1, spans(preview, ForegroundColorSpan.class));

        expand(screen, 0);
        SeekBar size = screen.findViewById(R.id.fontSizeSeekBar);
        size.setProgress(size.getProgress() + 5);
        ((Spinner) screen.findViewById(R.id.fontSpinner)).setSelection(FontTypeface.MONOSPACE.ordinal());
        screen.findViewById(R.id.redLettersSwitch).performClick();
        App.idle(300);
        assertEquals("22", text(screen, R.id.fontSizeTextView));
        assertEquals(22f, preview.getTextSize(), 0);
        assertEquals(Typeface.create("monospace", Typeface.NORMAL), preview.getTypeface());
        assertEquals(0, spans(preview, ForegroundColorSpan.class));

        expand(screen, 2);
        screen.findViewById(R.id.nightContainer).performClick();
        seekBarOf(screen.findViewById(R.id.settingsTextColorContainerNight)).setProgress(2);
        assertEquals(NIGHT_TEXT, preview.getCurrentTextColor());
        activity.onBackPressed();
        App.idle(500);
        assertPage(activity);

        activity = App.restart(controller).get();
        Settings settings = Settings.getInstance();
        assertEquals(22, settings.getSettingsFontSize());
        assertEquals(FontTypeface.MONOSPACE, settings.getSettingsFontType());
        assertFalse(settings.isSettingsRedLetters());
        assertEquals(NIGHT_TEXT, settings.getTextColorNight());
        assertPage(activity);
        activity.findViewById(R.id.menuDayModeView).performClick();
        App.idle(300);
        assertEquals(NIGHT_TEXT, pageVerse(activity).getCurrentTextColor());
        screen = openSettings(activity);
        expand(screen, 0);
        assertEquals("22", text(screen, R.id.fontSizeTextView));
        assertEquals(FontTypeface.MONOSPACE.ordinal(), ((Spinner) screen.findViewById(R.id.fontSpinner)).getSelectedItemPosition());
        assertFalse(((CompoundButton) screen.findViewById(R.id.redLettersSwitch)).isChecked());
    }

    private static void assertPage(MainActivity activity) {
        TextView verse = pageVerse(activity);
        assertEquals(22f, verse.getTextSize(), 0);
        assertEquals(Typeface.create("monospace", Typeface.NORMAL), verse.getTypeface());
    }

    /**
     * Verse 1 of the page shown.
     */
    private static TextView pageVerse(MainActivity activity) {
        PagesFragment pages = find(activity.getSupportFragmentManager().getFragments(), PagesFragment.class);
        for (Fragment f : pages.getChildFragmentManager().getFragments()) {
            if (f instanceof PageFragment && f.isResumed()) {
                RecyclerView list = f.getView().findViewById(R.id.pageRecyclerView);
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView row = list.getChildAt(i).findViewById(R.id.contentTextView);
                    if (row.getText().toString().startsWith("1 ")) return row;
                }
            }
        }
        return null;
    }

    private static View openSettings(MainActivity activity) {
        activity.findViewById(R.id.menuSettingsView).performClick();
        App.idle(800);
        return find(activity.getSupportFragmentManager().getFragments(), SettingsFragment.class).getView();
    }

    /**
     * Taps the title of a section.
     */
    private static void expand(View screen, int section) {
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
        return (SeekBar) ((ViewGroup) ((ViewGroup) colorSeekBarView).getChildAt(1)).getChildAt(0);
    }

    private static int spans(TextView view, Class<?> type) {
        Spanned text = (Spanned) view.getText();
        return text.getSpans(0, text.length(), type).length;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static <T> T find(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }
}
