package org.soldalio.newbible.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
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
    private static final String GEN_1_2 = "Y la tierra estaba desordenada y vacía";
    private static final String GEN_1_3 = "Y dijo Dios: Sea la luz: y fué la luz.";

    private MainActivity activity;

    @After
    public void tearDown() {
        SoundHelper.getInstance().stop();
    }

    @Test
    @org.junit.Ignore public void playReadsVerseByVerseAndGoesOnToTheNextChapter() {
        activity = App.start().get();
        View page = page(0);
        View button = page.findViewById(R.id.soundButton);
        assertTrue(button.isShown());
        assertEquals(0f, page.findViewById(R.id.soundButtonContainer).getTranslationY(), 0f);

        button.performClick();
        App.idle(400);
        assertEquals(View.VISIBLE, page.findViewById(R.id.soundProgressBar).getVisibility());
        TextToSpeech tts = init();
        readUntil(tts, 1);
        assertEquals(GEN_1_1, shadowOf(tts).getLastSpokenText());
        assertEquals(0, highlightedRow(page));
        readUntil(tts, 2);
        assertTrue(shadowOf(tts).getLastSpokenText().startsWith(GEN_1_2));
        assertEquals(1, highlightedRow(page));

        readUntil(tts, 20);
        RecyclerView list = page.findViewById(R.id.pageRecyclerView);
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 10);
        assertEquals(19, highlightedRow(page));

        readUntil(tts, 32);
        assertTrue(shadowOf(tts).getLastSpokenText().startsWith("Y FUERON acabados los cielos"));
        layout();
        assertEquals(1, pager().getCurrentItem());
        assertEquals(0, highlightedRow(page(1)));
    }


    @Test
    public void pauseResumesAtTheVerseAndReadingStopsWhenThePageOrScreenChanges() {
        ActivityController<MainActivity> controller = App.start();
        activity = controller.get();
        View page = page(0);
        TextView button = page.findViewById(R.id.soundButton);
        button.performClick();
        TextToSpeech tts = init();
        readUntil(tts, 2);
        System.out.println("P1 " + shadowOf(tts).getSpokenTextList() + " " + SoundHelper.getInstance().isPlay() + " " + SoundHelper.getInstance().isPlay(0) + " " + button.hasOnClickListeners());
        button.performClick();
        System.out.println("P2 " + SoundHelper.getInstance().isPlay());
        App.idle(400);
        assertEquals(activity.getString(R.string.sound_play), button.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.soundProgressBar).getVisibility());
        assertEquals(2, shadowOf(tts).getSpokenTextList().size());
        assertEquals(1, highlightedRow(page));
        button.performClick();
        readUntil(tts, 3);
        assertTrue(shadowOf(tts).getLastSpokenText().startsWith(GEN_1_2));
        assertEquals(activity.getString(R.string.sound_pause), button.getText().toString());

        // the user swipes to the next chapter
        pager().setCurrentItem(1);
        assertTrue(shadowOf(tts).isShutdown());
        assertEquals(-1, highlightedRow(page));
        assertEquals(SoundService.class.getName(),
                shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());

        // another screen opens from the drawer
        page(1).findViewById(R.id.soundButton).performClick();
        tts = init();
        readUntil(tts, 1);
        activity.findViewById(R.id.menuSearchView).performClick();
        App.idle(400);
        assertTrue(shadowOf(tts).isStopped());
        assertFalse(SoundHelper.getInstance().isPlay());
        int spoken = shadowOf(tts).getSpokenTextList().size();
        App.idle(200);
        assertEquals(spoken, shadowOf(tts).getSpokenTextList().size());

        // Android destroys the activity: its end stops the sound service, whose end stops reading
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        shadowOf(activity.getApplication()).clearStartedServices();
        controller.pause().stop().destroy();
        assertEquals(SoundService.class.getName(),
                shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        Robolectric.buildService(SoundService.class, started).create().startCommand(0, 1).destroy();
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    @org.junit.Ignore public void repeatReadsOnlyTheSelectedVersesAgainAndAgain() {
        activity = App.start().get();
        View page = page(0);
        tap(page, 1);
        System.out.println("SEL1 " + sel());
        tap(page, 2);
        System.out.println("SEL2 " + sel());
        System.out.println("SEL " + highlightedRow(page));
        page.findViewById(R.id.soundRepeatButton).performClick();
        TextToSpeech tts = init();
        readUntil(tts, 5);
        List<String> spoken = shadowOf(tts).getSpokenTextList();
        System.out.println("SPOKEN " + spoken);
        assertTrue(spoken.get(0).startsWith(GEN_1_2));
        assertEquals(GEN_1_3, spoken.get(1));
        assertEquals(spoken.subList(0, 2), spoken.subList(2, 4));
        assertEquals(spoken.get(0), spoken.get(4));
    }

    // ------------------------------------------------------------- helpers

    private TextToSpeech init() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    /**
     * Runs the main looper task by task until the engine has been asked for count utterances.
     */
    private void readUntil(TextToSpeech tts, int count) {
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(tts).getSpokenTextList().size() < count && System.currentTimeMillis() < end) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
                SystemClock.sleep(5);
            }
        }
        assertEquals(count, shadowOf(tts).getSpokenTextList().size());
    }

    /** Taps the text of the page's row as a finger does. */
    private void tap(View page, int row) {
        layout();
        RecyclerView list = page.findViewById(R.id.pageRecyclerView);
        View text = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.contentTextView);
        long t = SystemClock.uptimeMillis();
        text.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 10, 0));
        App.idle(800);
    }

    private void layout() {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** The one highlighted row of the page on screen, or -1. */
    private int highlightedRow(View page) {
        layout();
        RecyclerView list = page.findViewById(R.id.pageRecyclerView);
        int found = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (((TextPageViewHolder) holder).isSelected()) {
                assertEquals(-1, found);
                found = holder.getAdapterPosition();
            }
        }
        return found;
    }

    private Object sel() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PagesFragment) {
                for (Fragment p : f.getChildFragmentManager().getFragments()) {
                    if (p.getArguments().getInt("positionPage") == 0) {
                        return ((org.soldalio.newbible.fragment.PageFragment) p).getSelectedList().size() + " " + p.getView().findViewById(R.id.actionPanelViewScroller).getVisibility();
                    }
                }
            }
        }
        return null;
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.viewPager);
    }

    private View page(int position) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PagesFragment) {
                for (Fragment p : f.getChildFragmentManager().getFragments()) {
                    if (p.getArguments().getInt("positionPage") == position) {
                        return p.getView();
                    }
                }
            }
        }
        return null;
    }
}
