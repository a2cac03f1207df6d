/*
 * Robolectric tests of the favorites screen that drive MainActivity through the same taps a user
 * makes. Verses are marked from the reading page's action panel, and the tests then check how the
 * favorites list groups, orders, opens and deletes those marks. The static helpers lay the window
 * out at a fixed 1080 by 1920 size before any view is read, so the RecyclerView rows exist as
 * children. page and tapVerse reach the pager's current page and its action panel, and rows
 * flattens the attached list rows into strings for comparison. A second test checks that the
 * 12-hour mark time follows the default time zone, and it restores that zone afterwards.
 */
package org.soldalio.newbible.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.fragment.FoldersListFragment;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.testutil.App;
import org.soldalio.newbible.util.DateUtil;

import santa.biblia.reina.valera.gratis.R;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Measures and lays out the whole decor view with exact specs. Without a layout pass the
     * RecyclerViews have no attached children, so getChildAt and findViewHolderForAdapterPosition
     * would find nothing to read.
     */
    private static void layout(MainActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The reading page shown, laid out as the user sees it. */
    private static View page(MainActivity activity) {
        // Gives pending work time to run before layout, so the page that is read reflects the
        // latest taps and panel changes.
        App.idle(900);
        layout(activity);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // For a position the adapter already holds, instantiateItem returns that fragment, which
        // is the page on screen. The cast requires the pager's adapter to be a
        // FragmentStatePagerAdapter.
        Fragment fragment = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem());
        return fragment.getView();
    }

    private static View verseRow(MainActivity activity, int position) {
        RecyclerView rows = page(activity).findViewById(R.id.pageRecyclerView);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and reading
        // itemView would then throw a NullPointerException. Callers therefore only ask for the
        // first verses, which fit in the 1920 px layout.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap on a verse puts the cursor inside its text; the action panel opens. */
    private static View tapVerse(MainActivity activity, int position) {
        TextView text = verseRow(activity, position).findViewById(R.id.contentTextView);
        // Placing the cursor at offset 5 of the verse text stands in for a user's tap inside it.
        // The cast requires the TextView's text to be a Spannable.
        Selection.setSelection((Spannable) text.getText(), 5);
        App.idle(100);
        // The page is laid out again, so callers can reach the panel's buttons, such as
        // actionBookmarkView, right after the tap.
        return page(activity);
    }

    private static void openFavorites(MainActivity activity) {
        activity.findViewById(R.id.menuFavoritesView).performClick();
        App.idle(500);
    }

    private static RecyclerView list(MainActivity activity) {
        // Lays out first so that the favorites RecyclerView has its visible rows attached as
        // children.
        layout(activity);
        return activity.findViewById(R.id.recyclerView);
    }

    /** Each row's texts of the given ids, joined by "|"; rows without the first id are skipped. */
    private static List<String> rows(MainActivity activity, int... ids) {
        RecyclerView list = list(activity);
        List<String> rows = new ArrayList<>();
        // Only attached children are read, so rows outside the 1080 by 1920 window are left out of
        // the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                TextView view = list.getChildAt(i).findViewById(id);
                // Stopping at the first missing id keeps each string's fields in the order of ids.
                // For example, a book row read with (chapterTextView, countTextView) gives
                // "Génesis|3".
                if (view == null) break;
                row.append(row.length() > 0 ? "|" : "").append(view.getText());
            }
            if (row.length() > 0) rows.add(row.toString());
        }
        return rows;
    }

    private static void back(MainActivity activity) {
        activity.onBackPressed();
        App.idle(500);
    }

    private static AlertDialog dialog() {
        // Takes Robolectric's most recently shown dialog. The cast requires it to be an AppCompat
        // AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void marksGoToTheirFoldersAndOpenTheReader() {
        ActivityController<MainActivity> controller = App.start();
        MainActivity activity = controller.get();
        Context context = RuntimeEnvironment.getApplication();
        openFavorites(activity);
        // Creates the folder Estudio through the dialog's text field and its positive button, then
        // backs out to the reader.
        activity.findViewById(R.id.createFolderView).performClick();
        ((EditText) dialog().findViewById(R.id.inputEditText)).setText("Estudio");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(300);
        back(activity);

        // Génesis 1:1 bookmarked and 1:2 highlighted in the default folder, 1:3 noted into Estudio
        tapVerse(activity, 0).findViewById(R.id.actionBookmarkView).performClick();
        tapVerse(activity, 1).findViewById(R.id.actionColor2).performClick();
        View panel = tapVerse(activity, 2);
        panel.findViewById(R.id.actionFolderView).performClick();
        // Picks menu item id 1 of the folder popup. The later counts, with Estudio at 1, show this
        // is the folder the verse joins.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(1, 0);
        panel.findViewById(R.id.actionNoteView).performClick();
        ((EditText) panel.findViewById(R.id.actionNoteEditText)).setText("Mi nota");
        panel.findViewById(R.id.actionNoteSaveView).performClick();
        // Saving the note makes the note view visible under Génesis 1:3 on the page.
        TextView note = verseRow(activity, 2).findViewById(R.id.noteTextView);
        assertEquals(View.VISIBLE, note.getVisibility());

        openFavorites(activity);
        // The bookmark and the highlight both land in the default folder, giving 2, and the note
        // lands in Estudio, giving 1.
        assertEquals(Arrays.asList("Carpeta general|2", "Estudio|1"), rows(activity, R.id.titleTextView, R.id.countTextView));
        // switchListView turns the list from folders to books. All three marks are in Génesis, so
        // its count is 3.
        activity.findViewById(R.id.switchListView).performClick();
        App.idle(500);
        assertEquals("Génesis|3", rows(activity, R.id.chapterTextView, R.id.countTextView).get(0));

        // the books view is kept over a restart
        activity = App.restart(controller).get();
        openFavorites(activity);
        assertEquals("Génesis|3", rows(activity, R.id.chapterTextView, R.id.countTextView).get(0));
        // Switches back to folders before opening the default folder.
        activity.findViewById(R.id.switchListView).performClick();
        App.idle(500);

        // the default folder's marks, newest first
        list(activity).getChildAt(0).findViewById(R.id.backgroundView).performClick();
        App.idle(500);
        assertEquals(Arrays.asList("Génesis 1:2|Carpeta general", "Génesis 1:1|Carpeta general"),
                rows(activity, R.id.chapterTextView, R.id.foldersTextView));
        // The first back leaves the folder's marks and the second leaves favorites.
        back(activity);
        back(activity);

        // from another chapter, the new folder's verse opens the reader at Génesis 1
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Moves the reader to page 2 so that opening the verse must bring the pager back to page
        // 0.
        pager.setCurrentItem(2);
        openFavorites(activity);
        list(activity).getChildAt(1).findViewById(R.id.backgroundView).performClick();
        App.idle(500);
        // Reads text row 3, whose mark the list shows as Génesis 1:3. The expected date comes from
        // the same DateUtil call the screen uses, so the assertion does not depend on the current
        // time.
        Text text = (Text) ((TextDBService) DaoServiceFactory.getInstance().getService(TextDBService.class)).readById(3L);
        String date = DateUtil.getInstance().getActionTypeTime(text.getNote_date(), context);
        List<String> estudio = Arrays.asList("Génesis 1:3|" + date + "|Estudio|Mi nota");
        assertEquals(estudio, rows(activity, R.id.chapterTextView, R.id.dateTextView, R.id.foldersTextView, R.id.noteTextView));
        // Tapping the row opens the reader in place of the favorites screen, at page 0, Génesis 1.
        list(activity).getChildAt(0).performClick();
        App.idle(900);
        assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FoldersListFragment);
        assertEquals(0, pager.getCurrentItem());

        // Back from the reader shows the same Estudio list, unchanged.
        back(activity);
        assertEquals(estudio, rows(activity, R.id.chapterTextView, R.id.dateTextView, R.id.foldersTextView, R.id.noteTextView));
        back(activity);

        // deleting the folder takes its note off the page
        list(activity).getChildAt(1).findViewById(R.id.moreView).performClick();
        ListView items = dialog().getListView();
        items.performItemClick(null, 1, 1);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(500);
        assertEquals(Arrays.asList("Carpeta general|2"), rows(activity, R.id.titleTextView, R.id.countTextView));
        back(activity);
        // With Estudio deleted, the note view of Génesis 1:3 is GONE on the reading page.
        assertEquals(View.GONE, verseRow(activity, 2).findViewById(R.id.noteTextView).getVisibility());
    }

    @Test
    public void markTimesTakeTheHalfOfTheDayFromTheDeviceZone() throws Exception {
        // The default zone is JVM-wide, so it is saved here and put back in the finally block for
        // the tests that follow.
        TimeZone zone = TimeZone.getDefault();
        try {
            // twelve hours ahead of GMT, so the GMT hour is always in the other half of the day
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+12:00"));
            // With the 12-hour format the time text carries an AM or PM marker.
            ShadowSettings.set24HourTimeFormat(false);
            // Reflection builds a fresh DateUtil through its declared no-argument constructor,
            // rather than using the object from getInstance.
            Constructor<DateUtil> constructor = DateUtil.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            long now = System.currentTimeMillis();
            String time = constructor.newInstance().getActionTypeTime(now, RuntimeEnvironment.getApplication());
            // The expected text formats the same instant in the default zone, now GMT+12, as hh:mm
            // a in the US locale. That gives 8 characters, such as "09:30 PM", and the first 8
            // characters of the result must match them.
            assertEquals(new SimpleDateFormat("hh:mm a", Locale.US).format(new Date(now)), time.substring(0, 8));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
