/*
 * Robolectric tests of the concordance mode. They type words, open a word's list of chapters and
 * then its verses, and check counts, highlighted matches, copying of chosen verses and favourites
 * read from older preferences. They reuse DictionaryTest's static helpers, which look up views in
 * the fragment on top of the container, so every lookup reads the current screen. Expected texts
 * and counts depend on the shipped Bible and concordance data.
 */
package org.soldalio.newbible.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.soldalio.newbible.dictionary.DictionaryTest.forgetFavorites;
import static org.soldalio.newbible.dictionary.DictionaryTest.openMode;
import static org.soldalio.newbible.dictionary.DictionaryTest.row;
import static org.soldalio.newbible.dictionary.DictionaryTest.top;
import static org.soldalio.newbible.dictionary.DictionaryTest.type;
import static org.soldalio.newbible.dictionary.DictionaryTest.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.fragment.dictionary.ChapterWordsListFragment;
import org.soldalio.newbible.fragment.dictionary.ChaptersListFragment;

import org.soldalio.newbible.testutil.App;

import santa.biblia.reina.valera.gratis.R;

@RunWith(RobolectricTestRunner.class)
public class ConcordanceTest {

    /**
     * Clicks the child at row, waits, and returns the list with id recyclerView from the fragment
     * now on top. The list passed in belongs to the previous screen and is no longer used.
     */
    static RecyclerView openFirst(MainActivity a, RecyclerView list, int row) {
        list.getChildAt(row).performClick();
        App.idle(1500);
        return view(a, R.id.recyclerView);
    }

    @Test
    public void wordChaptersVersesHighlightedAndTwoCopied() {
        MainActivity a = openMode(App.start(), R.id.menuConcordanceView);
        type(a, "verbo");
        RecyclerView words = view(a, R.id.wordsRecyclerView);
        assertEquals("verbo (1)", row(words, 0, R.id.nameTextView));

        RecyclerView chapters = openFirst(a, words, 0);
        assertTrue(top(a) instanceof ChaptersListFragment);
        // Two children are shown. Row 0 holds the summary values in cCountTextView and
        // vCountTextView, and row 1 is the book Juan with count 2.
        assertEquals(2, chapters.getChildCount());
        assertEquals("1", row(chapters, 0, R.id.cCountTextView));
        assertEquals("2", row(chapters, 0, R.id.vCountTextView));
        assertEquals("Juan", row(chapters, 1, R.id.nameTextView));
        assertEquals("2", row(chapters, 1, R.id.countTextView));

        RecyclerView verses = openFirst(a, chapters, 1);
        assertTrue(top(a) instanceof ChapterWordsListFragment);
        assertEquals(4, verses.getChildCount());
        // Child 2 is the first verse row, Juan 1:1; two rows come before it.
        TextView first = verses.getChildAt(2).findViewById(R.id.textTextView);
        Spanned text = (Spanned) first.getText();
        assertTrue(text.toString().startsWith("Juan 1:1 EN el principio era el Verbo"));
        ForegroundColorSpan[] marks = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // Three coloured spans mark matches in the verse. The first covers "Verbo", so the typed
        // "verbo" matches regardless of case.
        assertEquals(3, marks.length);
        assertEquals("Verbo", text.subSequence(text.getSpanStart(marks[0]), text.getSpanEnd(marks[0])).toString());

        // Copy is clicked once before the two check boxes are ticked and once after; the clipboard
        // is read only after the second click.
        view(a, R.id.copyTextView).performClick();
        App.idle(300);
        verses.getChildAt(2).findViewById(R.id.selectCheckBox).performClick();
        verses.getChildAt(3).findViewById(R.id.selectCheckBox).performClick();
        view(a, R.id.copyTextView).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied.startsWith("Juan 1:1 EN el principio"));
        // Copied verses are joined by a blank line, so Juan 1:14 follows Juan 1:1 after "\n\n".
        assertTrue(copied.contains("\n\nJuan 1:14 Y aquel Verbo fué hecho carne"));
    }

    @Test
    public void severalWordsShowLookingForAndNotFound() {
        MainActivity a = openMode(App.start(), R.id.menuConcordanceView);
        type(a, "verbo luz zzz");
        RecyclerView words = view(a, R.id.wordsRecyclerView);
        // A search for several words shows one row with the whole query in quotes.
        assertEquals("\"verbo luz zzz\"", row(words, 0, R.id.nameTextView));

        RecyclerView chapters = openFirst(a, words, 0);
        // Row 0 lists the words that were found, verbo and luz, in one field, and the word that
        // was not, zzz, in the other. notFoundView stays hidden.
        assertEquals("verbo, luz", row(chapters, 0, R.id.cCountTextView));
        assertEquals("zzz", row(chapters, 0, R.id.vCountTextView));
        assertEquals(View.GONE, chapters.getChildAt(0).findViewById(R.id.notFoundView).getVisibility());
        assertEquals("Génesis", row(chapters, 1, R.id.nameTextView));
        assertEquals("4", row(chapters, 1, R.id.countTextView));

        RecyclerView verses = openFirst(a, chapters, 1);
        assertEquals("verbo, luz", row(verses, 0, R.id.cCountTextView));
        assertTrue(row(verses, 2, R.id.textTextView).startsWith("Génesis 1:3 Y dijo Dios: Sea la luz"));
    }

    @Test
    public void oldFavouritesAreReadWithoutLosingTheConcordanceOnes() {
        // Writes favourites into the named preferences file under the keys favorites and
        // favoritesConc. forgetFavorites then clears the in-memory copies, so both lists are read
        // from this storage.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("by.soldalio.newbible.model.FavoritesData$Param_preference", Context.MODE_PRIVATE)
                .edit().putString("favorites", "[{\"L\":\"8\"}]").putString("favoritesConc", "{\"4\":[544]}").commit();
        forgetFavorites();
        ActivityController<MainActivity> c = App.start();
        MainActivity a = openMode(c, R.id.menuDictionaryView);
        view(a, R.id.favoritesIconContainer).performClick();
        App.idle(1000);
        // The dictionary favourites show the entry loaded from the favorites key.
        assertEquals("Luz", row(view(a, R.id.wordsRecyclerView), 0, R.id.nameTextView));

        a = openMode(c, R.id.menuConcordanceView);
        view(a, R.id.favoritesIconContainer).performClick();
        App.idle(1000);
        // The concordance favourites are kept as well and show the entry loaded from
        // favoritesConc.
        assertEquals("de (7)", row(view(a, R.id.wordsRecyclerView), 0, R.id.nameTextView));
    }
}
