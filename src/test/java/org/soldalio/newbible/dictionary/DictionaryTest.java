/*
 * Robolectric tests of the dictionary mode, plus static helpers that ConcordanceTest also uses.
 * The helpers find the fragment on top of the container, find a view inside it, read a row's text,
 * open a mode from the drawer and type into the search field. The tests cover the letter strip,
 * the search, a word page with its verse links, and favourites and zoom kept across a restart.
 * They also check which mode comes back after a restart. forgetFavorites uses reflection to clear
 * the in-memory maps in WordFavorites.
 */
package org.soldalio.newbible.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.fragment.PagesFragment;
import org.soldalio.newbible.fragment.dictionary.FavoritesFragment;
import org.soldalio.newbible.fragment.dictionary.MainDictionaryFragment;
import org.soldalio.newbible.fragment.dictionary.WordDictionaryFragment;
import org.soldalio.newbible.service.db.dictionary.WordFavorites;
import org.soldalio.newbible.testutil.App;
import org.soldalio.newbible.util.Settings;

import santa.biblia.reina.valera.gratis.R;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    static Fragment top(MainActivity a) {
        // Returns whatever fragment currently sits in the container, so callers see the screen
        // reached by the latest navigation.
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static <T extends View> T view(MainActivity a, int id) {
        // Looks only inside the top fragment's view, so a view with the same id on an earlier
        // screen is never found. This throws if the top fragment has no view.
        return top(a).getView().findViewById(id);
    }

    static String row(RecyclerView list, int i, int textId) {
        return ((TextView) list.getChildAt(i).findViewById(textId)).getText().toString();
    }

    /**
     * Clicks the drawer entry on the controller's current activity and returns that same activity
     * once the wait is over.
     */
    static MainActivity openMode(ActivityController<MainActivity> c, int menuId) {
        c.get().findViewById(menuId).performClick();
        App.idle(600);
        return c.get();
    }

    /**
     * Sets the text of the search field and then waits, so the results are in the list before the
     * caller checks them.
     */
    static void type(MainActivity a, String text) {
        ((TextView) view(a, R.id.searchAutoCompleteTextView)).setText(text);
        App.idle(600);
    }

    @Test
    public void letterWordsPrefixArticleLinkOpensReaderAndBackReturns() {
        MainActivity a = openMode(App.start(), R.id.menuDictionaryView);
        assertTrue(top(a) instanceof MainDictionaryFragment);
        // the swipe hint of the first start is not left over the dictionary
        assertEquals(View.GONE, a.findViewById(R.id.pagesSwipeHintContainer).getVisibility());
        RecyclerView letters = view(a, R.id.letterRecyclerView);
        // Child 2 of the letter strip is C. Tapping it fills the search with that letter and lists
        // Caná and Cordero.
        letters.getChildAt(2).performClick();
        App.idle(600);
        RecyclerView words = view(a, R.id.wordsRecyclerView);
        assertEquals("C", ((TextView) view(a, R.id.searchAutoCompleteTextView)).getText().toString());
        assertEquals(2, words.getChildCount());
        assertEquals("Caná", row(words, 0, R.id.nameTextView));
        assertEquals("Cordero", row(words, 1, R.id.nameTextView));

        type(a, "Cor");
        // Typing "Cor" narrows the same list to one word.
        assertEquals(1, words.getChildCount());
        words.getChildAt(0).performClick();
        App.idle(1500);
        assertTrue(top(a) instanceof WordDictionaryFragment);
        TextView description = view(a, R.id.descriptionTextView);
        assertTrue(description.getText().toString().startsWith("Cría de la oveja"));

        // a tap on the link "Juan 1:29" puts the cursor in it
        Spannable text = (Spannable) description.getText();
        URLSpan link = text.getSpans(0, text.length(), URLSpan.class)[0];
        // The offset +1 puts the cursor one character inside the link rather than on its edge.
        Selection.setSelection(text, text.getSpanStart(link) + 1);
        App.idle(600);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView verses = dialog.findViewById(R.id.recyclerView);
        assertEquals(1, verses.getAdapter().getItemCount());
        assertTrue(row(verses, 0, R.id.contentTextView).startsWith("29. El siguiente día ve Juan á Jesús"));

        // The dialog's positive button opens the reader at that chapter, and the toolbar then
        // reads "Juan 1".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(1500);
        assertTrue(top(a) instanceof PagesFragment);
        assertEquals("Juan 1", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());

        a.onBackPressed();
        App.idle(1000);
        assertTrue(top(a) instanceof MainDictionaryFragment);
        // Back returns from the reader to the dictionary's main screen, and Settings still reports
        // the dictionary mode.
        assertTrue(Settings.getInstance().isDictionary());
    }

    @Test
    public void starredWordAndZoomKeptAcrossRestartThenBibleAgain() {
        forgetFavorites();
        ActivityController<MainActivity> c = App.start();
        MainActivity a = openMode(c, R.id.menuDictionaryView);
        RecyclerView words = view(a, R.id.wordsRecyclerView);
        type(a, "Cor");
        // Stars the single result for "Cor", then the single result for "Luz".
        words.getChildAt(0).findViewById(R.id.favoritesImageView).performClick();
        type(a, "Luz");
        words.getChildAt(0).findViewById(R.id.favoritesImageView).performClick();
        words.getChildAt(0).performClick();
        App.idle(1500);
        TextView description = view(a, R.id.descriptionTextView);
        float normal = description.getTextSize();
        // Zoom is applied on the word page. Its effect is checked after the restart by comparing
        // text size with normal.
        view(a, R.id.zoomOnWordView).performClick();

        c = App.restart(c);
        // Favourites are forgotten again after the restart, so the favourites screen must read
        // them from storage.
        forgetFavorites();
        a = c.get();
        assertTrue(top(a) instanceof MainDictionaryFragment);
        view(a, R.id.favoritesIconContainer).performClick();
        App.idle(1000);
        assertTrue(top(a) instanceof FavoritesFragment);
        words = view(a, R.id.wordsRecyclerView);
        assertEquals(2, words.getChildCount());
        assertEquals("Luz", row(words, 1, R.id.nameTextView));
        // a search typed over one still running shows only its own words
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        ((TextView) view(a, R.id.searchAutoCompleteTextView)).setText("C");
        type(a, "L");
        RxJavaPlugins.reset();
        assertEquals(1, words.getChildCount());
        assertEquals("Luz", row(words, 0, R.id.nameTextView));
        type(a, "Ab");
        // "Ab" matches neither favourite, so the list is empty.
        assertEquals(0, words.getChildCount());
        type(a, "L");
        words.getChildAt(0).performClick();
        App.idle(1500);
        assertTrue(top(a) instanceof WordDictionaryFragment);
        // The word's text is larger than the size measured before zooming, so the zoom was kept
        // across the restart.
        assertTrue(((TextView) view(a, R.id.descriptionTextView)).getTextSize() > normal);

        a.findViewById(R.id.menuReadingView).performClick();
        App.idle(1000);
        assertTrue(top(a) instanceof PagesFragment);
        a = App.restart(c).get();
        // The reader was the last mode chosen, so the restart opens PagesFragment instead of the
        // dictionary.
        assertTrue(top(a) instanceof PagesFragment);
    }

    @Test
    public void letterWithoutWordsIsGreyedAndDoesNothing() {
        MainActivity a = openMode(App.start(), R.id.menuDictionaryView);
        RecyclerView letters = view(a, R.id.letterRecyclerView);
        // Children 2 and 3 of the strip are the letters C and D. Their text colours must differ
        // because D has no words.
        TextView c = letters.getChildAt(2).findViewById(R.id.subChapterTextView);
        TextView d = letters.getChildAt(3).findViewById(R.id.subChapterTextView);
        assertEquals("D", d.getText().toString());
        assertNotEquals(c.getCurrentTextColor(), d.getCurrentTextColor());
        // Uses touch events instead of performClick. A tap on D leaves the search empty and the
        // letter strip visible.
        tap(letters.getChildAt(3));
        assertEquals("", ((TextView) view(a, R.id.searchAutoCompleteTextView)).getText().toString());
        assertEquals(View.VISIBLE, view(a, R.id.letterContainer).getVisibility());
        tap(letters.getChildAt(2));
        assertEquals("C", ((TextView) view(a, R.id.searchAutoCompleteTextView)).getText().toString());
        // Tapping C fills the search and hides the letter strip. Cancelling the search shows the
        // strip again.
        assertEquals(View.GONE, view(a, R.id.letterContainer).getVisibility());
        view(a, R.id.customSearchCancelView).performClick();
        App.idle(300);
        assertEquals(View.VISIBLE, view(a, R.id.letterContainer).getVisibility());
    }

    /**
     * Drops the favourites held in memory, as a new process would, so they are read back from
     * storage.
     */
    static void forgetFavorites() {
        try {
            // The field names are looked up as written. If either is missing, the
            // ReflectiveOperationException is rethrown as an AssertionError.
            for (String name : new String[]{"favoritesMap", "favoritesConcMap"}) {
                Field field = WordFavorites.class.getDeclaredField(name);
                field.setAccessible(true);
                // Sets each field to null on the singleton returned by WordFavorites.instance().
                field.set(WordFavorites.instance(), null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Sends an ACTION_DOWN and then an ACTION_UP 50 ms later, both at point 5,5 inside the view,
     * and then waits 600 ms for the screen to react.
     */
    static void tap(View v) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        App.idle(600);
    }
}
