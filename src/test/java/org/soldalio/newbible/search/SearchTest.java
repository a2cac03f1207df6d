/*
 * Drives the search screen end to end under Robolectric by tapping the views a user would and
 * reading the results back from the laid-out rows. openSearch dismisses the swipe hint and opens
 * search from the drawer. search sets the scope and query, lays out the window and sends a real
 * touch to the button. references and count then read the visible rows and the count line. The
 * tests check scope filtering, bold marking of the match, opening a verse and coming back,
 * whole-word versus partial matching, and the blank and no-result messages.
 */
package org.soldalio.newbible.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.fragment.SearchFragment;
import org.soldalio.newbible.model.SearchType;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.testutil.App;

import santa.biblia.reina.valera.gratis.R;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Measures the whole window at exactly 1080 by 4000 pixels and places it at the origin, so
     * views get real sizes and positions and the lists attach their rows; without this, widths
     * stay zero and no rows are attached.
     */
    private static void layout(MainActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /** The app started, its swipe hint tapped away and "Buscar" chosen in the drawer. */
    private static MainActivity openSearch() {
        MainActivity activity = App.start().get();
        activity.findViewById(R.id.pagesSwipeHintOkButton).performClick();
        activity.findViewById(R.id.menuSearchView).performClick();
        App.idle(300);
        return activity;
    }

    /** Types the query, picks where to search and taps the search button where it shows. */
    private static void search(MainActivity activity, String query, SearchType type) {
        ((Spinner) activity.findViewById(R.id.searchTypeSpinner)).setSelection(type.ordinal());
        ((EditText) activity.findViewById(R.id.inputEditText)).setText(query);
        // The spinner is set by enum ordinal, so its entries must follow SearchType's order;
        // layout runs after the text is set so that the button's position is current.
        layout(activity);
        View button = activity.findViewById(R.id.searchButtonView);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // The tap goes to the button's centre in window coordinates: a button at (900, 200) sized
        // 100 by 60 is touched at (950, 230).
        float x = at[0] + button.getWidth() / 2f;
        float y = at[1] + button.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        // A DOWN and an UP at one point, 50 ms apart, form a tap that passes through the window's
        // normal touch dispatch.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        App.idle(400);
    }

    private static String count(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.countTextView)).getText().toString();
    }

    /** The references of the listed verses. */
    private static List<String> references(MainActivity activity) {
        layout(activity);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<String> references = new ArrayList<>();
        // Only attached children are read, so a result lying outside the 4000-pixel window would
        // be missing from the list.
        for (int i = 0; i < list.getChildCount(); i++) {
            references.add(((TextView) list.getChildAt(i).findViewById(R.id.chapterTextView)).getText().toString());
        }
        return references;
    }

    @Test
    public void findsAWordInBothTestamentsOpensTheVerseAndComesBack() {
        MainActivity activity = openSearch();
        Context context = RuntimeEnvironment.getApplication();

        // The Old Testament scope keeps only the two Salmos hits; ALL adds the two in Juan after
        // them.
        search(activity, "ley", SearchType.OT);
        assertEquals(Arrays.asList("Salmos 1:2", "Salmos 19:7"), references(activity));

        search(activity, "ley", SearchType.ALL);
        List<String> all = Arrays.asList("Salmos 1:2", "Salmos 19:7", "Juan 1:17", "Juan 1:45");
        assertEquals(all, references(activity));
        assertEquals(context.getString(R.string.search_count, 4), count(activity));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Child 3 is the fourth row, Juan 1:45; its text must carry exactly one bold StyleSpan,
        // and that span must cover just "ley".
        Spanned verse = (Spanned) ((TextView) list.getChildAt(3).findViewById(R.id.textTextView)).getText();
        StyleSpan[] bold = verse.getSpans(0, verse.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals("ley", verse.subSequence(verse.getSpanStart(bold[0]), verse.getSpanEnd(bold[0])).toString());

        // Tapping the row leaves search and opens the chapter in the pager, whose item must equal
        // the chapter cache's position for the arguments 43 and 1.
        list.getChildAt(3).performClick();
        App.idle(800);
        layout(activity);
        assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SearchFragment);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(ChapterCache.getInstance().getPosition(43L, 1), pager.getCurrentItem());
        Fragment page = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem());
        RecyclerView rows = page.getView().findViewById(R.id.pageRecyclerView);
        // The page's list needs another idle and layout before it has view holders; adapter
        // position 44 is verse 45 because positions count from zero.
        App.idle(800);
        layout(activity);
        assertNotNull("verse 45 is on screen", rows.findViewHolderForAdapterPosition(44));

        // Back returns to search with the same four results and count still shown.
        activity.onBackPressed();
        App.idle(300);
        assertEquals(all, references(activity));
        assertEquals(context.getString(R.string.search_count, 4), count(activity));
    }

    @Test
    public void wholeWordsSkipLongerWordsAndEmptySearchesSayWhy() {
        MainActivity activity = openSearch();
        Context context = RuntimeEnvironment.getApplication();

        // "gracia" starts Filemón 1:3, sits inside Juan 1:17 and ends Juan 1:16; "gracias" is another word
        search(activity, "gracia", SearchType.ALL);
        List<String> whole = Arrays.asList("Juan 1:14", "Juan 1:16", "Juan 1:17", "Filemón 1:3", "Filemón 1:25",
                "2 Juan 1:3", "Judas 1:4");
        assertEquals(whole, references(activity));

        // The partial switch stays on for this search and for the blank and "zzzz" searches below.
        activity.findViewById(R.id.partialSwitch).performClick();
        search(activity, "gracia", SearchType.ALL);
        List<String> partial = new ArrayList<>(whole);
        // Partial matching adds one hit, Filemón 1:4, at index 4 right after Filemón 1:3; the
        // other seven keep their order.
        partial.add(4, "Filemón 1:4");
        assertEquals(partial, references(activity));
        // The switch's state is stored under "searchPartial" in the "Settings_preference" shared
        // preferences.
        assertTrue(context.getSharedPreferences("Settings_preference", Context.MODE_PRIVATE).getBoolean("searchPartial", false));

        // A query of only spaces counts as empty: the count line shows the empty-query message and
        // no rows appear.
        search(activity, "  ", SearchType.ALL);
        assertEquals(context.getString(R.string.search_empty_query), count(activity));
        assertEquals(0, references(activity).size());

        // A query with no hit shows the no-result message, also with no rows.
        search(activity, "zzzz", SearchType.ALL);
        assertEquals(context.getString(R.string.search_no_result), count(activity));
        assertEquals(0, references(activity).size());
    }
}
