/*
 * Tests the app's read-aloud feature end to end under Robolectric. Each test starts the app, finds
 * a chapter page inside the pager and presses its sound controls, then completes the engine's
 * asynchronous start by hand with init(). After that, readUntil steps the main looper one task at
 * a time until a given number of utterances has been asked for, so the spoken text, the
 * highlighted row and the pager position can be checked at exact points. The activity field is set
 * by start() and read by every view helper.
 */
package org.soldalio.newbible.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.adapter.holder.TextPageViewHolder;
import org.soldalio.newbible.fragment.PagesFragment;
import org.soldalio.newbible.testutil.App;

import santa.biblia.reina.valera.gratis.R;

/**
 * Read aloud from the reading page on Génesis 1 (31 verses), with Robolectric's text-to-speech,
 * which reports each utterance started and done on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {
    private static final String GEN_1_1 = "EN el principio crió Dios los cielos y la tierra.";
    /**
     * This is only the start of verse 2, so assertions on it use startsWith.
     */
    private static final String GEN_1_2 = "Y la tierra estaba desordenada y vacía";
    private static final String GEN_1_3 = "Y dijo Dios: Sea la luz: y fué la luz.";

    /**
     * Set by start() and read by layout(), page(), pager() and highlightedRow(), so start() must
     * run before any of them.
     */
    private MainActivity activity;

    @After
    public void tearDown() {
        // The reading state is reached through the static SoundHelper.getInstance(), so stopping
        // it here keeps reading from one test running on into the next.
        SoundHelper.getInstance().stop();
    }

    @Test
    public void playReadsVerseByVerseAndGoesOnToTheNextChapter() {
        activity = start().get();
        View page = page(0);
        View button = page.findViewById(R.id.soundButton);
        assertTrue(button.isShown());
        // A translation of zero means the button's container sits in its resting place and has not
        // slid off the page.
        assertEquals(0f, page.findViewById(R.id.soundButtonContainer).getTranslationY(), 0f);

        button.performClick();
        // Lets the click's posted work run, so the progress bar shows while the engine is still
        // starting.
        App.idle(400);
        assertEquals(View.VISIBLE, page.findViewById(R.id.soundProgressBar).getVisibility());
        // The click created the engine, so init() reports success to that newest instance and
        // reading begins.
        TextToSpeech tts = init();
        readUntil(tts, 1);
        assertEquals(GEN_1_1, shadowOf(tts).getLastSpokenText());
        // Utterance n highlights row n-1: the first utterance is verse 1 on row 0.
        assertEquals(0, highlightedRow(page));
        readUntil(tts, 2);
        assertTrue(shadowOf(tts).getLastSpokenText().startsWith(GEN_1_2));
        assertEquals(1, highlightedRow(page));

        // the page follows the verse read
        readUntil(tts, 20);
        RecyclerView list = page.findViewById(R.id.pageRecyclerView);
        // With row 19 read, the list must have scrolled so that its first visible row is past 10.
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 10);
        assertEquals(19, highlightedRow(page));

        // after the last verse, the next chapter
        readUntil(tts, 32);
        // Génesis 1 has 31 verses, so the 32nd utterance is the first verse of the next chapter,
        // and the pager must now be on item 1 with its row 0 highlighted.
        assertTrue(shadowOf(tts).getLastSpokenText().startsWith("Y FUERON acabados los cielos"));
        layout();
        assertEquals(1, pager().getCurrentItem());
        assertEquals(0, highlightedRow(page(1)));
    }

    @Test
    public void pauseResumesAtTheVerseAndReadingStopsWhenThePageOrScreenChanges() {
        // The controller is kept so the activity can be paused, stopped and destroyed near the end
        // of the test.
        ActivityController<MainActivity> controller = start();
        activity = controller.get();
        View page = page(0);
        TextView button = page.findViewById(R.id.soundButton);
        button.performClick();
        TextToSpeech tts = init();
        readUntil(tts, 2);
        // A second click on the same button pauses after two utterances.
        button.performClick();
        App.idle(400);
        assertEquals(activity.getString(R.string.sound_play), button.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.soundProgressBar).getVisibility());
        // Still two: nothing more was spoken while paused.
        assertEquals(2, shadowOf(tts).getSpokenTextList().size());
        assertEquals(1, highlightedRow(page));
        button.performClick();
        readUntil(tts, 3);
        // The third utterance repeats verse 2, so resuming restarts the verse that was playing
        // instead of skipping to verse 3.
        assertTrue(shadowOf(tts).getLastSpokenText().startsWith(GEN_1_2));
        assertEquals(activity.getString(R.string.sound_pause), button.getText().toString());

        // the user swipes to the next chapter
        pager().setCurrentItem(1);
        // Moving to another page shuts the engine down, clears the highlight and stops
        // SoundService.
        assertTrue(shadowOf(tts).isShutdown());
        assertEquals(-1, highlightedRow(page));
        assertEquals(SoundService.class.getName(),
                shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());

        // another screen opens from the drawer
        page(1).findViewById(R.id.soundButton).performClick();
        // The old engine was shut down, so the new page's play creates a fresh instance that needs
        // its own init.
        tts = init();
        readUntil(tts, 1);
        activity.findViewById(R.id.menuSearchView).performClick();
        App.idle(400);
        assertTrue(shadowOf(tts).isStopped());
        assertFalse(SoundHelper.getInstance().isPlay());
        int spoken = shadowOf(tts).getSpokenTextList().size();
        App.idle(200);
        // The count stays the same after more looper time, so nothing queued before the stop is
        // still speaking.
        assertEquals(spoken, shadowOf(tts).getSpokenTextList().size());

        // Android destroys the activity: its end stops the sound service, whose end stops reading
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        // getNextStartedService takes the service start from the queue; clearing drops any other
        // queued starts.
        shadowOf(activity.getApplication()).clearStartedServices();
        controller.pause().stop().destroy();
        assertEquals(SoundService.class.getName(),
                shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        // The service is built from the captured intent and run through to destroy by hand; its
        // destroy is what must shut the engine down.
        Robolectric.buildService(SoundService.class, started).create().startCommand(0, 1).destroy();
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void repeatReadsOnlyTheSelectedVersesAgainAndAgain() {
        activity = start().get();
        View page = page(0);
        // Rows 1 and 2 are verses 2 and 3; repeat then loops over just those.
        tap(page, 1);
        tap(page, 2);
        page.findViewById(R.id.soundRepeatButton).performClick();
        TextToSpeech tts = init();
        // Five utterances trace the loop: verse 2, verse 3, verse 2, verse 3, verse 2.
        readUntil(tts, 5);
        List<String> spoken = shadowOf(tts).getSpokenTextList();
        assertTrue(spoken.get(0).startsWith(GEN_1_2));
        assertEquals(GEN_1_3, spoken.get(1));
        assertEquals(spoken.subList(0, 2), spoken.subList(2, 4));
        assertEquals(spoken.get(0), spoken.get(4));
    }

    @Test
    public void audioSettingsReachTheEngineAndTheLinksOpenTheirScreens() {
        ShadowTextToSpeech.addVoice(voice(new Locale("es", "ES")));
        // Both voices are registered before the app starts, so the engine lists them when asked.
        ShadowTextToSpeech.addVoice(voice(Locale.US));
        start();
        View page = page(0);
        page.findViewById(R.id.soundButton).performClick();
        TextToSpeech tts = init();
        readUntil(tts, 1);
        assertEquals("es", shadowOf(tts).getCurrentLanguage().getLanguage());
        // The default rate is 100 hundredths, that is normal speed.
        assertEquals(100, params(tts).getInt("rate"));

        // the page's link: Settings opens on its audio section, and reading pauses
        page.findViewById(R.id.soundSettingsButton).performClick();
        // Long enough for the settings screen to open over the page.
        App.idle(1600);
        assertFalse(SoundHelper.getInstance().isPlay());
        layout();
        Spinner languages = activity.findViewById(R.id.languageAudioSpinner);
        assertTrue(languages.isShown());
        // the engine's languages, by name: English (United States), español (España)
        assertEquals(2, languages.getCount());
        App.idle(100);
        // The spinner opens on the voice that is in use, Spanish (Spain).
        assertEquals("es-ES", shadowOf(tts).getCurrentLanguage().toLanguageTag());
        languages.setSelection(0);
        App.idle(100);
        // Choosing English, listed first by its name, changes the engine's language at once.
        assertEquals("en-US", shadowOf(tts).getCurrentLanguage().toLanguageTag());
        SeekBar speed = activity.findViewById(R.id.readingSpeedSeekBar);
        speed.setProgress(speed.getProgress() + 5);
        SeekBar pitch = activity.findViewById(R.id.speechPitchSeekBar);
        pitch.setProgress(pitch.getProgress() - 3);
        // The rate was 100, so five steps up reaching 150 means each step of the speed bar adds 10
        // hundredths.
        assertEquals(150, params(tts).getInt("rate"));
        assertEquals(70, params(tts).getInt("pitch"));

        // the settings left and opened twice more from the page: reading on uses what was chosen
        for (int i = 0; i < 2; i++) {
            // Settings are closed and reopened twice, to check that opening the screen again does
            // not reset what was chosen.
            activity.onBackPressed();
            App.idle(400);
            page.findViewById(R.id.soundSettingsButton).performClick();
            App.idle(1600);
        }
        activity.onBackPressed();
        App.idle(400);
        int spoken = shadowOf(tts).getSpokenTextList().size();
        page.findViewById(R.id.soundButton).performClick();
        // The first utterance after resuming must already use the chosen language, rate and pitch.
        readUntil(tts, spoken + 1);
        assertEquals("en-US 150 70", shadowOf(tts).getCurrentLanguage().toLanguageTag() + " "
                + params(tts).getInt("rate") + " " + params(tts).getInt("pitch"));
        page.findViewById(R.id.soundSettingsButton).performClick();
        App.idle(1600);
        layout();

        activity.findViewById(R.id.ttsDeviceSettingsView).performClick();
        // The device link opens the system's text-to-speech settings through this action.
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        // hide audio, then back on the page the button is gone
        activity.findViewById(R.id.hideAudioCheckBox).performClick();
        activity.onBackPressed();
        App.idle(400);
        assertTrue(page.isShown());
        // With audio hidden, the sound button is gone from the current page and from the next one.
        assertFalse(page.findViewById(R.id.soundButton).isShown());
        assertFalse(page(1).findViewById(R.id.soundButton).isShown());
    }

    @Test
    public void theServiceNotificationShowsTheChapterAndStopsReading() {
        start();
        page(0).findViewById(R.id.soundButton).performClick();
        TextToSpeech tts = init();
        readUntil(tts, 1);
        // start() set the activity field that this line reads.
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        ServiceController<SoundService> service = Robolectric.buildService(SoundService.class, started).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // The foreground notification names the book and chapter being read.
        assertEquals("Génesis 1", notification.extras.getString(Notification.EXTRA_TEXT));
        Notification.Action stop = notification.actions[0];
        assertEquals(activity.getString(R.string.sound_stop), stop.title.toString());

        // The stop action's saved intent is delivered as a second start command, with start id 2;
        // the service must then stop itself.
        service.withIntent(shadowOf(stop.actionIntent).getSavedIntent()).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertTrue(shadowOf(tts).isShutdown());
        assertFalse(SoundHelper.getInstance().isPlay());
    }

    @Test
    public void anEngineThatFailsToStartEndsReadingAndPlayTriesAgainFromTheSelectedVerse() {
        start();
        View page = page(0);
        TextView button = page.findViewById(R.id.soundButton);
        button.performClick();
        TextToSpeech failed = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The first engine reports a start error in place of success.
        shadowOf(failed).getOnInitListener().onInit(TextToSpeech.ERROR);
        App.idle(400);
        assertFalse(SoundHelper.getInstance().isPlay());
        // The failed engine is shut down and the screen returns to its idle state.
        assertTrue(shadowOf(failed).isShutdown());
        assertEquals(View.GONE, page.findViewById(R.id.soundProgressBar).getVisibility());
        assertEquals(activity.getString(R.string.sound_play), button.getText().toString());

        // Row 2 is verse 3, so the next play must start there.
        tap(page, 2);
        button.performClick();
        // Play created a new engine, and that is the one init() completes.
        TextToSpeech tts = init();
        readUntil(tts, 2);
        assertEquals(GEN_1_3, shadowOf(tts).getSpokenTextList().get(0));
        // The second utterance is verse 4, so reading goes on in order from the chosen verse.
        assertTrue(shadowOf(tts).getLastSpokenText().startsWith("Y vió Dios que la luz era buena"));
    }

    // ------------------------------------------------------------- helpers

    private static Voice voice(Locale locale) {
        // A local voice (no network needed) whose name is the locale's language tag, with no extra
        // features.
        return new Voice(locale.toLanguageTag(), locale, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null);
    }

    /** The speech rate and pitch that the engine keeps, in hundredths. */
    private static Bundle params(TextToSpeech tts) {
        // TextToSpeech keeps its parameters in the private field mParams, read here by reflection;
        // the tests read the keys "rate" and "pitch" as ints.
        return ReflectionHelpers.getField(tts, "mParams");
    }

    /** The app started, with the start's own delayed work done. */
    private ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = App.start();
        // The field is set before idling, so helpers called later see this activity.
        activity = controller.get();
        // An extra second after App.start(), for the main screen's own delayed work.
        App.idle(1000);
        return controller;
    }

    private TextToSpeech init() {
        // Must be called after the action that creates the engine; otherwise it completes an older
        // instance.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    /**
     * Runs the main looper task by task, without letting its clock run (the engine reports at
     * once, so a timed idle would read on through the Bible), until the engine has been asked for
     * count utterances.
     */
    private void readUntil(TextToSpeech tts, int count) {
        // A ten-second real-time cap, so a stalled looper ends the loop and the assertion below
        // reports the count that was reached.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(tts).getSpokenTextList().size() < count && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                // While the looper has nothing to run, a short sleep lets background threads post
                // their work.
                sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // Exactly count is required, so a single task that asks for several utterances at once
        // fails here.
        assertEquals(count, shadowOf(tts).getSpokenTextList().size());
    }

    /** Taps the text of the page's row as a finger does. */
    private void tap(View page, int row) {
        // Lays out the window first, so the row's view holder exists.
        layout();
        RecyclerView list = page.findViewById(R.id.pageRecyclerView);
        View text = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.contentTextView);
        long t = SystemClock.uptimeMillis();
        text.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Down and up at the same point, 50 ms apart, which is read as a tap and not a long press.
        text.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 10, 0));
        // Lets the tap's handlers and any delayed selection finish.
        App.idle(800);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private void layout() {
        View root = activity.getWindow().getDecorView();
        // Measures and lays out the whole window at 720 by 1280 pixels, so RecyclerView children
        // and isShown() reflect the current state.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** The one highlighted row of the page on screen, or -1. */
    private int highlightedRow(View page) {
        layout();
        RecyclerView list = page.findViewById(R.id.pageRecyclerView);
        int found = -1;
        // Only rows attached to the list are checked, so a highlighted row scrolled out of view
        // gives -1.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (((TextPageViewHolder) holder).isSelected()) {
                // A second highlighted row fails the test, since at most one may be highlighted.
                assertEquals(-1, found);
                found = holder.getAdapterPosition();
            }
        }
        return found;
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.viewPager);
    }

    private View page(int position) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PagesFragment) {
                for (Fragment p : f.getChildFragmentManager().getFragments()) {
                    // Page fragments are matched by their "positionPage" argument; null is
                    // returned when no fragment exists yet for that position.
                    if (p.getArguments().getInt("positionPage") == position) {
                        return p.getView();
                    }
                }
            }
        }
        return null;
    }
}
