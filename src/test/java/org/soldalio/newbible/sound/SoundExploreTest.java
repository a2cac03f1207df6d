package org.soldalio.newbible.sound;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.adapter.holder.TextPageViewHolder;
import org.soldalio.newbible.fragment.PagesFragment;
import org.soldalio.newbible.testutil.App;

import santa.biblia.reina.valera.gratis.R;

@RunWith(RobolectricTestRunner.class)
public class SoundExploreTest {

    @Test
    public void explore() {
        ActivityController<MainActivity> c = App.start();
        MainActivity a = c.get();
        View page = pageView(a, 0);
        View button = page.findViewById(R.id.soundButton);
        View container = page.findViewById(R.id.soundButtonContainer);
        System.out.println("button shown=" + button.isShown() + " ty=" + container.getTranslationY());
        button.performClick();
        App.idle(400);
        System.out.println("progress=" + page.findViewById(R.id.soundProgressBar).getVisibility());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        for (int i = 0; i < 200 && shadowOf(tts).getSpokenTextList().size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            try { Thread.sleep(5); } catch (Exception e) {}
        }
        System.out.println("spoken=" + shadowOf(tts).getSpokenTextList());
        RecyclerView rv = page.findViewById(R.id.pageRecyclerView);
        for (int i = 0; i < 4; i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            System.out.println(i + " " + (h instanceof TextPageViewHolder ? ((TextPageViewHolder) h).isSelected() : h));
        }
        System.out.println("progress=" + page.findViewById(R.id.soundProgressBar).getVisibility() + " ty=" + container.getTranslationY());
        c.pause().stop().destroy();
    }

    static View pageView(MainActivity a, int position) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof PagesFragment) {
                for (Fragment p : f.getChildFragmentManager().getFragments()) {
                    if (p.getArguments() != null && p.getArguments().getInt("positionPage") == position) {
                        return p.getView();
                    }
                }
            }
        }
        return null;
    }
}
