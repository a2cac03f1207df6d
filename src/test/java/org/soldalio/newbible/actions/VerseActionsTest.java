package org.soldalio.newbible.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.adapter.holder.TextPageViewHolder;
import org.soldalio.newbible.dao.model.StatPage;
import org.soldalio.newbible.fragment.PageFragment;
import org.soldalio.newbible.fragment.PagesFragment;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.StatisticsDBService;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.testutil.App;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.view.CenterImageSpan;

import santa.biblia.reina.valera.gratis.R;

/**
 * The verse actions of the reading page that the app opens (Génesis 1), driven through its rows
 * and its action panel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerseActionsTest {

    private ActivityController<MainActivity> controller;
    private PageFragment page;
    private RecyclerView list;

    private void open(ActivityController<MainActivity> started) {
        controller = started;
        // Opening the pages posts OnOpenFragmentEvent 1.5 s later, which drops any selection.
        App.idle(700);
        layout();
    }

    private void layout() {
        View root = controller.get().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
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
        return (TextPageViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private TextView text(int position) {
        return row(position).itemView.findViewById(R.id.contentTextView);
    }

    /** A finger tap on the verse text, x pixels from its left. */
    private void tap(int position, int x) {
        TextView view = text(position);
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, 10, 0));
        App.idle(100);
    }

    /** Selects the words of a verse, as a long press and drag of the handles does. */
    private void selectWords(int position, String words, boolean last) {
        TextView view = text(position);
        String shown = view.getText().toString();
        int start = last ? shown.lastIndexOf(words) : shown.indexOf(words);
        view.requestFocus();
        Selection.setSelection((Spannable) view.getText(), start, start + words.length());
        App.idle(100);
    }

    private void click(int id) {
        page.getView().findViewById(id).performClick();
        App.idle(400);
    }

    private View panel() {
        return page.getView().findViewById(R.id.actionPanelViewScroller);
    }

    private static TextDBService texts() {
        return (TextDBService) DaoServiceFactory.getInstance().getService(TextDBService.class);
    }

    /** One stored row of Génesis 1, read past greenDAO's cache. */
    private static Cursor stored(String table, String columns, String where, String... args) {
        Cursor cursor = texts().rawQuery("SELECT " + columns + " FROM " + table + " WHERE " + where, args);
        assertTrue(cursor.moveToFirst());
        return cursor;
    }

    private static Cursor verse(int position, String columns) {
        return stored("texts", columns, "chapter_id = 1 AND chapter_num = 1 AND position = ?", String.valueOf(position));
    }

    /** Whether the view, drawn alone, shows the highlight colour at the panel's alpha. */
    private static boolean drawsColor(View view, ColorUtil.ActionColor color) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int rgb = ColorUtil.getColorByResId(ColorUtil.getInstance().getColorResId(color)) & 0xffffff;
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x += 3) {
            for (int y = 0; y < bitmap.getHeight(); y += 3) {
                if ((bitmap.getPixel(x, y) & 0xffffff) == rgb) {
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
        tap(0, 200);
        tap(1, 200);
        assertEquals(View.VISIBLE, panel().getVisibility());
        click(R.id.actionColor1);
        tap(1, 200);
        click(R.id.actionColor5);
        // verse 1 underlined and noted, verse 2 bookmarked
        tap(0, 300);
        click(R.id.actionUnderlineView);
        tap(1, 300);
        click(R.id.actionBookmarkView);
        tap(0, 400);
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
        TextView third = text(2);
        third.requestFocus();
        Selection.setSelection((Spannable) third.getText(), third.getText().toString().lastIndexOf("la luz"));
        App.idle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatest();
        assertTrue(dialog.isShowing());
        EditText noteEdit = editText(dialog.getWindow().getDecorView());
        assertEquals("luz", noteEdit.getText().toString());
        noteEdit.setText("la luz primera");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(400);

        // copy the first two verses
        tap(0, 500);
        tap(1, 500);
        click(R.id.actionCopyView);
        ClipboardManager clipboard = (ClipboardManager) controller.get().getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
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
        Cursor cursor = verse(1, "highlight, highlight_date > 0, highlight_folder_id, underline, note, note_folder_id");
        assertEquals("0 1 0 1 Al principio 0", cursor.getInt(0) + " " + cursor.getInt(1) + " " + cursor.getLong(2) + " "
                + cursor.getInt(3) + " " + cursor.getString(4) + " " + cursor.getLong(5));
        cursor = verse(2, "highlight, bookmark, bookmark_date > 0, bookmark_folder_id, _id");
        assertEquals("4 1 1 0", cursor.getInt(0) + " " + cursor.getInt(1) + " " + cursor.getInt(2) + " " + cursor.getLong(3));
        long third = verse(3, "_id").getLong(0);
        cursor = stored("text_span", "count(*), sum(folder_id), min(date) > 0, max(text)", "text_id = ?", String.valueOf(third));
        assertEquals("2 0 1 la luz primera", cursor.getInt(0) + " " + cursor.getLong(1) + " " + cursor.getInt(2) + " " + cursor.getString(3));

        // a clear removes the marks of the selected verses
        tap(0, 200);
        tap(1, 200);
        click(R.id.actionClearView);
        click(R.id.actionClearAllView);
        cursor = verse(1, "highlight, underline, note");
        assertEquals("-1 0 null", cursor.getInt(0) + " " + cursor.getInt(1) + " " + cursor.getString(2));
        assertFalse(drawsColor(text(1), ColorUtil.ActionColor.COLOR_5));
        assertEquals(View.GONE, row(1).itemView.findViewById(R.id.bookmarkView).getVisibility());
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
