/*
 * Robolectric tests of the verse actions of the reading page. Each test opens MainActivity through
 * App.start, lays its window out at 360x640 and finds the resumed PageFragment inside
 * PagesFragment. It then drives the verse rows with synthetic taps, text selections and clicks on
 * the action panel. Results are checked in three places: raw SQL on the texts and text_span
 * tables, the pixels a row draws, and the row views. Several checks are repeated after
 * App.restart, so a mark must be both stored and drawn again. Row helpers lay the window out and
 * find the page again before each lookup, so rows rebound after a mark or a wait are read fresh.
 */
package org.soldalio.newbible.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.adapter.holder.TextPageViewHolder;
import org.soldalio.newbible.dao.model.StatPage;
import org.soldalio.newbible.event.DrawerOpenedEvent;
import org.soldalio.newbible.event.UpdatePagePositionEvent;
import org.soldalio.newbible.fragment.PageFragment;
import org.soldalio.newbible.fragment.PagesFragment;
import org.soldalio.newbible.service.BackStackService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.FolderDBService;
import org.soldalio.newbible.service.db.StatisticsDBService;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.testutil.App;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.view.CenterImageSpan;

import santa.biblia.reina.valera.gratis.R;

/**
 * The verse actions of the reading page that the app opens (Génesis 1), driven through its rows
 * and its action panel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class VerseActionsTest {

    /**
     * Set only by open, and close uses it. Every test therefore has to call open, or the teardown
     * fails on null.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Reassigned by findPage on every layout. Clicks and panel lookups go through whichever page
     * is resumed at that moment.
     */
    private PageFragment page;
    /**
     * The RecyclerView of the current page, found again with page.
     */
    private RecyclerView list;

    /** The pages stop listening to events, which are shared by all tests of a run. */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /**
     * Takes any controller: a fresh start, a restart, or the same controller after the pager has
     * moved. In every case it waits, then lays the window out and finds the page again.
     */
    private void open(ActivityController<MainActivity> started) {
        controller = started;
        // Opening the pages posts OnOpenFragmentEvent 1.5 s later, which drops any selection.
        App.idle(700);
        layout();
    }

    private void layout() {
        View root = controller.get().getWindow().getDecorView();
        // Measuring and laying out by hand at exactly 360x640 pixels makes the RecyclerView bind
        // its rows, so they can be found by adapter position.
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
        findPage();
    }

    /** The page on screen, as the pager shows it. */
    private void findPage() {
        // If several child pages are resumed, the last one in the manager's list wins. If none is
        // resumed, page keeps its earlier value, which on the first call is null.
        for (Fragment pages : controller.get().getSupportFragmentManager().getFragments()) {
            if (pages instanceof PagesFragment) {
                for (Fragment fragment : pages.getChildFragmentManager().getFragments()) {
                    if (fragment.isResumed()) {
                        page = (PageFragment) fragment;
                    }
                }
            }
        }
        list = page.getView().findViewById(R.id.pageRecyclerView);
    }

    private TextPageViewHolder row(int position) {
        layout();
        // Returns null when the row is not bound on screen, and callers then throw on it.
        return (TextPageViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private TextView text(int position) {
        return row(position).itemView.findViewById(R.id.contentTextView);
    }

    /** A finger tap on the verse text, x pixels from its left. */
    private void tap(int position, int x) {
        TextView view = text(position);
        long time = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at y=10 land on the first line of text. The x values the
        // tests pass (60, 120, 180, 240) move the tap along that line.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, 10, 0));
        // Lets the work posted by the tap run before the caller checks the row or the panel.
        App.idle(100);
    }

    /** Selects the words of a verse, as a long press and drag of the handles does. */
    private void selectWords(int position, String words, boolean last) {
        TextView view = text(position);
        String shown = view.getText().toString();
        // With last, the final occurrence of the words is selected instead of the first.
        int start = last ? shown.lastIndexOf(words) : shown.indexOf(words);
        // The text is focused before the selection is set, as it would be after a long press.
        view.requestFocus();
        Selection.setSelection((Spannable) view.getText(), start, start + words.length());
        App.idle(100);
    }

    private void click(int id) {
        page.getView().findViewById(id).performClick();
        // The 400 ms wait lets the work posted by the action run before the next step reads the
        // page or the database.
        App.idle(400);
    }

    private View panel() {
        return page.getView().findViewById(R.id.actionPanelViewScroller);
    }

    /**
     * Used only for its rawQuery, which reaches the tables of every kind of mark.
     */
    private static TextDBService texts() {
        return (TextDBService) DaoServiceFactory.getInstance().getService(TextDBService.class);
    }

    /** The columns of the first stored row that matches, joined by spaces, read past greenDAO's cache. */
    private static String stored(String table, String columns, String where, String... args) {
        // Only the values behind ? are bound. Table, columns and where are joined into the SQL as
        // given, so a column can be an expression such as highlight_date > 0, which SQLite returns
        // as 0 or 1.
        try (Cursor cursor = texts().rawQuery("SELECT " + columns + " FROM " + table + " WHERE " + where, args)) {
            // Fails the test when no row matches, rather than returning an empty string.
            assertTrue(cursor.moveToFirst());
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // Values are joined with single spaces. A SQL NULL comes back from getString as
                // null and is appended as the text null, which is what the clear check expects for
                // the note.
                row.append(i > 0 ? " " : "").append(cursor.getString(i));
            }
            return row.toString();
        }
    }

    /** Columns of a verse of Génesis 1. */
    private static String verse(int position, String columns) {
        // The position column is the verse number counted from 1, while adapter positions count
        // from 0. For example, verse(1, ...) reads the row the tests tap as position 0.
        return stored("texts", columns, "chapter_id = 1 AND chapter_num = 1 AND position = ?", String.valueOf(position));
    }

    /** Whether the view, drawn alone, shows a highlight bar of the colour. */
    private static boolean drawsColor(View view, ColorUtil.ActionColor color) {
        // The view is drawn alone into a transparent bitmap of its own size, so the only coloured
        // pixels are the ones the view paints.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int rgb = ColorUtil.getColorByResId(ColorUtil.getInstance().getColorResId(color));
        int count = 0;
        // Every third pixel is sampled in both directions. A sample counts when its summed channel
        // distance to the colour is under 12, and more than 20 counted samples mean a bar is
        // drawn. For example, a 300x60 view gives 100 x 20 = 2000 samples.
        for (int x = 0; x < bitmap.getWidth(); x += 3) {
            for (int y = 0; y < bitmap.getHeight(); y += 3) {
                int p = bitmap.getPixel(x, y);
                // drawn at part alpha over nothing, the bar keeps the colour's channels
                if (Math.abs(Color.red(p) - Color.red(rgb)) + Math.abs(Color.green(p) - Color.green(rgb))
                        + Math.abs(Color.blue(p) - Color.blue(rgb)) < 12) {
                    count++;
                }
            }
        }
        return count > 20;
    }

    @Test
    public void marksVersesAndStretchesCopiesAndMarksThePageRead() {
        open(App.start());

        // two verses in two colours
        tap(0, 60);
        // Two taps select verses 1 and 2 together, so colour 1 goes to both. Verse 2 is then
        // tapped alone and changed to colour 5.
        tap(1, 60);
        assertEquals(View.VISIBLE, panel().getVisibility());
        click(R.id.actionColor1);
        tap(1, 60);
        click(R.id.actionColor5);
        // verse 1 underlined and noted, verse 2 bookmarked
        tap(0, 120);
        click(R.id.actionUnderlineView);
        tap(1, 120);
        click(R.id.actionBookmarkView);
        tap(0, 180);
        click(R.id.actionNoteView);
        ((EditText) page.getView().findViewById(R.id.actionNoteEditText)).setText("Al principio");
        click(R.id.actionNoteSaveView);

        // a stretch of verse 3 highlighted, another one noted and the note edited
        selectWords(2, "Sea la luz", false);
        assertEquals(View.VISIBLE, panel().getVisibility());
        click(R.id.actionColor3);
        selectWords(2, "fué la luz", true);
        click(R.id.actionNoteView);
        ((EditText) page.getView().findViewById(R.id.actionNoteEditText)).setText("luz");
        click(R.id.actionNoteSaveView);
        TextView verse3 = text(2);
        verse3.requestFocus();
        // A collapsed selection on the last "la luz" falls inside the noted stretch, which opens
        // that note's dialog holding the stored text.
        Selection.setSelection((Spannable) verse3.getText(), verse3.getText().toString().lastIndexOf("la luz"));
        App.idle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText noteEdit = editText(dialog.getWindow().getDecorView());
        assertEquals("luz", noteEdit.getText().toString());
        noteEdit.setText("la luz primera");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(400);

        // copy the first two verses
        tap(0, 240);
        tap(1, 240);
        click(R.id.actionCopyView);
        ClipboardManager clipboard = (ClipboardManager) controller.get().getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // A copy writes each verse as a reference line and its text, with a blank line between
        // verses.
        assertTrue(copied, copied.startsWith("Génesis 1:1\nEN el principio crió Dios los cielos y la tierra.\n\nGénesis 1:2\nY la tierra"));
        assertEquals(controller.get().getString(R.string.copied), ShadowToast.getTextOfLatestToast());

        // the page read
        click(R.id.completeButton);
        boolean counted = false;
        for (StatPage read : ((StatisticsDBService) DaoServiceFactory.getInstance().getService(StatisticsDBService.class)).readAllList()) {
            counted |= read.getPage() == 0;
        }
        assertTrue(counted);

        // all stored and drawn again after a restart
        open(App.restart(controller));
        assertTrue(drawsColor(text(0), ColorUtil.ActionColor.COLOR_1));
        assertTrue(drawsColor(text(1), ColorUtil.ActionColor.COLOR_5));
        assertEquals(1, ((Spanned) text(0).getText()).getSpans(0, text(0).length(), UnderlineSpan.class).length);
        assertEquals("Al principio", ((TextView) row(0).itemView.findViewById(R.id.noteTextView)).getText().toString());
        assertEquals(View.VISIBLE, row(1).itemView.findViewById(R.id.bookmarkView).getVisibility());
        assertTrue(drawsColor(text(2), ColorUtil.ActionColor.COLOR_3));
        assertEquals(1, ((Spanned) text(2).getText()).getSpans(0, text(2).length(), CenterImageSpan.class).length);
        // Reading the values in order: highlight 0 is colour 1, the date test prints 1, folder 0,
        // underline 1, the note text, and note folder 0.
        assertEquals("0 1 0 1 Al principio 0", verse(1, "highlight, highlight_date > 0, highlight_folder_id, underline, note, note_folder_id"));
        // Colour 5 is stored as 4, so the stored highlight counts colours from 0. The bookmark is
        // 1, dated, and in folder 0.
        assertEquals("4 1 1 0", verse(2, "highlight, bookmark, bookmark_date > 0, bookmark_folder_id"));
        // The two stretches of verse 3 are two text_span rows with folder ids summing to 0, both
        // dated. max(text) picks the edited note from those two rows.
        assertEquals("2 0 1 la luz primera", stored("text_span", "count(*), sum(folder_id), min(date) > 0, max(text)",
                "text_id = ?", verse(3, "_id")));

        // a clear removes the marks of the selected verses
        tap(0, 60);
        tap(1, 60);
        click(R.id.actionClearView);
        click(R.id.actionClearAllView);
        // The highlight of -1 is the value for no colour. The note NULL prints as null, and the
        // bookmark of verse 2 is back to 0.
        assertEquals("-1 0 null 0 0", verse(1, "highlight, underline, note, bookmark") + " " + verse(2, "bookmark"));
        assertFalse(drawsColor(text(1), ColorUtil.ActionColor.COLOR_5));
        assertEquals(View.GONE, row(1).itemView.findViewById(R.id.bookmarkView).getVisibility());
    }

    @Test
    public void tapsSelectAndUnselectVersesNotHeadingsAndBackClears() {
        open(App.start());
        tap(0, 60);
        tap(2, 60);
        // Positions 0 and 2 stay selected together, so selecting a verse does not drop the verses
        // already selected.
        assertTrue(row(0).isSelected() && row(2).isSelected());
        assertEquals(View.VISIBLE, panel().getVisibility());
        // a second tap in a selected verse unselects it
        tap(2, 240);
        assertTrue(row(0).isSelected());
        assertFalse(row(2).isSelected());
        // Back drops the selection and hides the panel, while PagesFragment stays in the
        // container.
        controller.get().onBackPressed();
        App.idle(100);
        assertFalse(row(0).isSelected());
        assertEquals(View.GONE, panel().getVisibility());
        assertEquals(PagesFragment.class, controller.get().getSupportFragmentManager().findFragmentById(R.id.container).getClass());

        // after a mark refreshes the rows, a tap on the first line of another verse selects it,
        // and a second tap on the same verse hides the panel
        tap(2, 60);
        click(R.id.actionColor1);
        // Position 2 is skipped because it holds the new mark. Every other row checked must be
        // selected by its first tap, and a second tap must hide the panel.
        for (int position : new int[]{0, 1, 3, 4, 5, 6, 7}) {
            tap(position, 60);
            assertTrue(row(position).isSelected());
            assertEquals(View.VISIBLE, panel().getVisibility());
            tap(position, 60);
            assertEquals(View.GONE, panel().getVisibility());
        }

        // Salmos 3 opens with its heading
        ((ViewPager) controller.get().findViewById(R.id.viewPager)).setCurrentItem(ChapterCache.getInstance().getPosition(19, 3));
        // Moving the pager without a restart needs open to find the new resumed page.
        open(controller);
        assertFalse(text(0).getText().toString().startsWith("0"));
        // Row 0 is a heading. Neither a tap on its text nor a click on the row may select it or
        // show the panel.
        tap(0, 60);
        row(0).itemView.performClick();
        App.idle(100);
        assertFalse(row(0).isSelected());
        assertEquals(View.GONE, panel().getVisibility());
    }

    @Test
    public void marksGoToTheChosenFolderAndOneKindIsCleared() {
        FolderDBService folders = (FolderDBService) DaoServiceFactory.getInstance().getService(FolderDBService.class);
        // saveByResult returns the local id, while marks store the folder's server id, which is
        // the value the checks compare against.
        long folderId = folders.readById(folders.saveByResult("Estudio")).getServer_id();
        open(App.start());
        tap(3, 60);
        click(R.id.actionFolderView);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Item 0 of the folder menu is the default folder, and item 1 is the folder just saved.
        assertEquals("Estudio", menu.getMenu().getItem(1).getTitle().toString());
        // Calling the menu's click listener picks the folder as a menu choice would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        // The chosen folder applies to the marks made after it: the bookmark and the underline of
        // position 3, and the underline stretch in position 4.
        click(R.id.actionBookmarkView);
        tap(3, 60);
        click(R.id.actionUnderlineView);
        selectWords(4, "Noche", false);
        click(R.id.actionUnderlineView);
        // verse(4) is adapter position 3, and verse(5) is position 4, whose stretch is stored in
        // text_span.
        assertEquals(folderId + " " + folderId + " 1", verse(4, "bookmark_folder_id, underline_folder_id, underline"));
        assertEquals(String.valueOf(folderId), stored("text_span", "folder_id", "text_id = ?", verse(5, "_id")));
        assertEquals(1, ((Spanned) text(4).getText()).getSpans(0, text(4).length(), UnderlineSpan.class).length);

        // clearing the bookmark keeps the underline
        tap(3, 60);
        click(R.id.actionClearView);
        click(R.id.actionClearBookmarkView);
        // Clearing only the bookmark sets it to 0 and its folder back to -1, while the underline
        // stays at 1.
        assertEquals("0 -1 1", verse(4, "bookmark, bookmark_folder_id, underline"));
        assertEquals(View.GONE, row(3).itemView.findViewById(R.id.bookmarkView).getVisibility());

        // back to the default folder for the rest of the run
        click(R.id.actionFolderView);
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
    }

    @Test
    public void tappedStretchesOfferRemovalAndNotesDeletion() {
        open(App.start());
        selectWords(0, "los cielos", false);
        click(R.id.actionUnderlineView);
        selectWords(0, "la tierra", false);
        click(R.id.actionNoteView);
        ((EditText) page.getView().findViewById(R.id.actionNoteEditText)).setText("tierra");
        click(R.id.actionNoteSaveView);
        String textId = verse(1, "_id");
        // The underline and the note are both stretches, so verse 1 ends up with two text_span
        // rows.
        assertEquals("2", stored("text_span", "count(*)", "text_id = ?", textId));

        // a tap on the word just before the underlined stretch is a tap on the verse
        TextView verse = text(0);
        verse.requestFocus();
        // Dios plus 3 puts the cursor inside the word Dios, which is outside both stretches.
        Selection.setSelection((Spannable) verse.getText(), verse.getText().toString().indexOf("Dios") + 3);
        // The longer wait lets any delayed reaction to the tap run before the remove button and
        // the row are checked.
        App.idle(800);
        assertFalse(page.getView().findViewById(R.id.actionRemoveSpanView).isShown());
        assertTrue(row(0).isSelected());
        // Back clears that selection before the next tap.
        controller.get().onBackPressed();
        App.idle(100);

        // tapping the underlined stretch offers to remove it
        verse = text(0);
        verse.requestFocus();
        // The cursor at the start of "cielos" is inside the underlined stretch.
        Selection.setSelection((Spannable) verse.getText(), verse.getText().toString().indexOf("cielos"));
        App.idle(100);
        TextView remove = page.getView().findViewById(R.id.actionRemoveSpanView);
        assertTrue(remove.isShown());
        click(R.id.actionRemoveSpanView);
        assertEquals(0, ((Spanned) text(0).getText()).getSpans(0, text(0).length(), UnderlineSpan.class).length);

        // the note stretch opens its dialog, which deletes it
        verse = text(0);
        verse.requestFocus();
        // The cursor inside "tierra" hits the note stretch, which opens its dialog. Its negative
        // button deletes the note.
        Selection.setSelection((Spannable) verse.getText(), verse.getText().toString().indexOf("tierra"));
        App.idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle(400);
        // Deleting the note removes both its stored row and its drawn CenterImageSpan, which
        // leaves none, since the underline was already gone.
        assertEquals("0", stored("text_span", "count(*)", "text_id = ?", textId));
        assertEquals(0, ((Spanned) text(0).getText()).getSpans(0, text(0).length(), CenterImageSpan.class).length);
    }

    @Test
    public void sharesTheSelectedVerses() {
        open(App.start());
        tap(2, 60);
        click(R.id.actionShareView);
        // Share starts a chooser whose EXTRA_INTENT holds the SEND intent. Its text uses the same
        // reference-then-verse form as a copy.
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Génesis 1:3\nY dijo Dios: Sea la luz: y fué la luz.", send.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing also closes the action panel.
        assertEquals(View.GONE, panel().getVisibility());
    }

    @Test
    public void theCompleteButtonShowsAndUndoesTheReadMark() {
        open(App.start());
        View button = page.getView().findViewById(R.id.completeButton);
        // The unread description is kept so it can be compared after the second click, which must
        // undo the mark and leave no page statistics.
        String unread = button.getContentDescription().toString();
        click(R.id.completeButton);
        assertEquals(controller.get().getString(R.string.page_read_done, "Génesis 1"), button.getContentDescription().toString());
        click(R.id.completeButton);
        assertEquals(unread, button.getContentDescription().toString());
        assertTrue(((StatisticsDBService) DaoServiceFactory.getInstance().getService(StatisticsDBService.class)).readAllList().isEmpty());
    }

    @Test
    public void aJumpOpensThePageScrolledToTheVerse() {
        open(App.start());
        // The text id of book 43, chapter 3, verse 16, together with the new last page and
        // UpdatePagePositionEvent, makes the pager move to that chapter and scroll to the verse.
        BackStackService.getInstance().setTextId(Long.parseLong(stored("texts", "_id", "chapter_id = 43 AND chapter_num = 3 AND position = 16")));
        BackStackService.getInstance().setAnimate(true);
        Settings.getInstance().setLastPage(ChapterCache.getInstance().getPosition(43, 3));
        EventBus.getDefault().post(new UpdatePagePositionEvent());
        App.idle(600);
        // The jump changes the resumed page, so layout finds it again.
        layout();
        // the row of verse 16 is placed just below the top; its flash is not checked, as animators
        // end at their first frame under Robolectric
        LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();
        // The first completely visible row must be verse 16, whose text begins with its number and
        // a space.
        View row = manager.findViewByPosition(manager.findFirstCompletelyVisibleItemPosition());
        assertTrue(((TextView) row.findViewById(R.id.contentTextView)).getText().toString().startsWith("16 "));
        // The service resets the text id to -1 once the jump has been used.
        assertEquals(-1, BackStackService.getInstance().getTextId());
    }

    @Test
    public void pageEventsArePostedWhereTheirNamesSay() {
        open(App.start());
        // moving the pager drops the selection of the page left behind
        tap(0, 60);
        // Kept because findPage will move to the new page once the pager turns.
        PageFragment first = page;
        ((ViewPager) controller.get().findViewById(R.id.viewPager)).setCurrentItem(1);
        App.idle(400);
        // The page left behind has lost its selection, so its panel is hidden.
        assertEquals(View.GONE, first.getView().findViewById(R.id.actionPanelViewScroller).getVisibility());
        ((ViewPager) controller.get().findViewById(R.id.viewPager)).setCurrentItem(0);
        open(controller);

        // opening the menu drops the selection and is reported once, after screens were opened
        controller.get().findViewById(R.id.menuSearchView).performClick();
        App.idle(600);
        controller.get().onBackPressed();
        App.idle(600);
        open(controller);
        tap(1, 60);
        // The counter is registered only around this opening, so it counts that opening's events
        // alone. The drawer opens without animation.
        DrawerOpenings openings = new DrawerOpenings();
        EventBus.getDefault().register(openings);
        ((DrawerLayout) controller.get().findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
        App.idle(800);
        EventBus.getDefault().unregister(openings);
        assertEquals(View.GONE, panel().getVisibility());
        assertEquals(1, openings.count);

        // a setting redraws the page
        int dayColor = text(1).getCurrentTextColor();
        // The day-mode toggle changes the text colour, so a changed colour shows the bound rows
        // were redrawn.
        controller.get().findViewById(R.id.menuDayModeView).performClick();
        App.idle(400);
        assertTrue(dayColor != text(1).getCurrentTextColor());

        // a verse note edited in its dialog is saved and drawn
        tap(1, 60);
        click(R.id.actionNoteView);
        ((EditText) page.getView().findViewById(R.id.actionNoteEditText)).setText("primera");
        click(R.id.actionNoteSaveView);
        tap(1, 60);
        // With a note already stored, the note action shows the dialog, which is edited and saved.
        click(R.id.actionNoteView);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText("segunda");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(400);
        // verse(2) is adapter position 1, so both the stored note and the drawn note must show the
        // edit.
        assertEquals("segunda", verse(2, "note"));
        assertEquals("segunda", ((TextView) row(1).itemView.findViewById(R.id.noteTextView)).getText().toString());
    }

    /** Counts the drawer openings that the activity reports. */
    public static class DrawerOpenings {
        int count;

        @Subscribe
        public void onEvent(DrawerOpenedEvent event) {
            count++;
        }
    }

    /**
     * Depth-first search of the view tree that returns the first EditText found, or null when the
     * tree has none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
