/*
 * Robolectric tests that drive the daily-verse screen of MainActivity through real clicks. They
 * check the adapter's cards, the clipboard, started intents, toasts, requested permissions and the
 * rows kept by DailyVerseDBService. Each test gets an activity from App.start() and opens the list
 * with open(). After any action that changes the list, the test calls layout() again before
 * reading card text, because the text comes from child views. The tests rely on shipped verses: at
 * least two cards, a verse with id 3 that is Salmos 23:1, and a reader page of 31 verses starting
 * at Génesis 1:1.
 */
package org.soldalio.newbible.dailyverse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.adapter.recycler.DailyVerseAdapter;
import org.soldalio.newbible.dao.model.DailyVerse;
import org.soldalio.newbible.fragment.PagesFragment;
import org.soldalio.newbible.service.db.DailyVerseDBService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.testutil.App;

import santa.biblia.reina.valera.gratis.R;

@RunWith(RobolectricTestRunner.class)
public class DailyVerseTest {

    /** Opens the daily verses from the drawer and returns the list of cards. */
    private static RecyclerView open(MainActivity activity) {
        // The drawer entry is clicked on the activity's own view, so the click goes through the
        // same path a user tap would.
        activity.findViewById(R.id.menuDailyVerseView).performClick();
        App.idle(300);
        // The window is measured and laid out before returning, so the list already has child
        // views when the caller reads them.
        return layout(activity);
    }

    /**
     * Measures and lays out the whole window at a fixed size of 1080 by 1920 pixels. RecyclerView
     * binds child views only during layout, so without this getChildAt would return null. Children
     * are indexed by on-screen position, so child n matches adapter position n only while the list
     * is not scrolled.
     */
    private static RecyclerView layout(MainActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * Casts the found view to TextView and returns its text as a String. The child at position
     * must already be laid out, or getChildAt returns null and this throws.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /**
     * Fetches the service from the factory singleton by class. Tests use it to check the stored
     * row directly, apart from what the card shows.
     */
    private static DailyVerseDBService service() {
        return (DailyVerseDBService) DaoServiceFactory.getInstance().getService(DailyVerseDBService.class);
    }

    @Test
    public void listsVersesAndSharesAndCopiesACard() {
        MainActivity activity = App.start().get();
        RecyclerView list = open(activity);
        assertTrue(list.getAdapter().getItemCount() >= 2);
        String title = text(list, 0, R.id.titleTextView);
        String verse = text(list, 0, R.id.textTextView);
        String reference = text(list, 0, R.id.chapterTextView);
        assertTrue(!title.isEmpty() && !verse.isEmpty() && !reference.isEmpty());
        // The share text and the copied text are both the three card fields joined by newlines.
        // For example, title T, verse V and reference R give "T\nV\nR".
        String expected = title + "\n" + verse + "\n" + reference;

        list.getChildAt(0).findViewById(R.id.shareView).performClick();
        // The share click starts a chooser intent. The real ACTION_SEND intent is carried inside
        // it as EXTRA_INTENT, so it is unwrapped before its action and text are checked.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(expected, send.getStringExtra(Intent.EXTRA_TEXT));

        list.getChildAt(0).findViewById(R.id.copyView).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(expected, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A successful copy shows the same toast string that the dictionary uses for copying.
        assertEquals(activity.getString(R.string.dictionary_copy_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editedTitleAndReminderAreKeptAfterRestart() {
        ActivityController<MainActivity> controller = App.start();
        MainActivity activity = controller.get();
        RecyclerView list = open(activity);
        // The id comes from the adapter's model before any edit, so the same row can be read back
        // from the database after the restart.
        long id = ((DailyVerse) ((DailyVerseAdapter) list.getAdapter()).getModel(1)).getId();
        list.getChildAt(1).findViewById(R.id.editView).performClick();
        App.idle(300);
        ((EditText) activity.findViewById(R.id.inputEditText)).setText("Por la mañana");
        ((SwitchCompat) activity.findViewById(R.id.notifySwitchCompat)).setChecked(true);
        activity.findViewById(R.id.notificationTimeTextView).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 7:30 is set in the picker and confirmed with the positive button. It is stored later as
        // milliseconds from midnight.
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Nothing has been requested yet: turning the switch on and picking a time do not ask for
        // the permission; only the save further down does.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        activity.findViewById(R.id.saveButton).performClick();
        App.idle(300);
        // The reminder switched on asks the activity for the notification permission.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // The returned controller's activity is used from here on, and the list is opened again,
        // so the title shown must come from storage.
        activity = App.restart(controller).get();
        list = open(activity);
        assertEquals("Por la mañana", text(list, 1, R.id.titleTextView));
        DailyVerse stored = (DailyVerse) service().readById(id);
        assertEquals("Por la mañana", stored.getTitle());
        assertTrue(stored.isNotify());
        // 7 * 3600000 + 30 * 60000 = 25200000 + 1800000 = 27000000 ms for 07:30.
        assertEquals(7 * 3600000L + 30 * 60000L, stored.getNotifyTime());
        list.getChildAt(1).findViewById(R.id.editView).performClick();
        assertEquals("Por la mañana", ((EditText) activity.findViewById(R.id.inputEditText)).getText().toString());
        // Only the start of the text is compared, so anything shown after the HH:mm time is
        // ignored.
        assertTrue(((TextView) activity.findViewById(R.id.notificationTimeTextView)).getText().toString().startsWith("07:30"));
    }

    @Test
    public void updateRenewsTheVerseAndDeleteRemovesCardAndRow() {
        MainActivity activity = App.start().get();
        RecyclerView list = open(activity);
        int count = list.getAdapter().getItemCount();
        String verse = text(list, 0, R.id.textTextView);
        String title = text(list, 0, R.id.titleTextView);
        list.getChildAt(0).findViewById(R.id.updateView).performClick();
        App.idle(300);
        // The list is laid out again because the update changed the adapter's data, and the old
        // child views may still show the earlier text.
        list = layout(activity);
        assertNotEquals(verse, text(list, 0, R.id.textTextView));
        // Update replaces the verse text but keeps the user's title on the same card.
        assertEquals(title, text(list, 0, R.id.titleTextView));
        long id = ((DailyVerse) ((DailyVerseAdapter) list.getAdapter()).getModel(0)).getId();
        // The reference on the card must equal the chapter stored for that id, which shows the new
        // verse reached the database as well as the screen.
        assertEquals(text(list, 0, R.id.chapterTextView), ((DailyVerse) service().readById(id)).getChapter());

        list.getChildAt(0).findViewById(R.id.deleteView).performClick();
        App.idle(300);
        list = layout(activity);
        assertEquals(count - 1, list.getAdapter().getItemCount());
        // The card now at position 0 has a different title, so the deleted card is gone from the
        // screen as well as from the database.
        assertNotEquals(title, text(list, 0, R.id.titleTextView));
        assertNull(service().readById(id));
    }

    @Test
    public void addTakesTheChosenVersesOfTheReaderPage() {
        MainActivity activity = App.start().get();
        // The count is taken before the add, so the new card is expected at index count, the end
        // of the list.
        int count = open(activity).getAdapter().getItemCount();
        activity.findViewById(R.id.addButton).performClick();
        App.idle(300);
        // A new verse needs a chosen verse.
        activity.findViewById(R.id.saveButton).performClick();
        assertEquals(activity.getString(R.string.daily_verse_select_message), ShadowToast.getTextOfLatestToast());
        // After the rejected save the editor stays open.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.editContainer).getVisibility());

        // Back closes the editor first and keeps the screen.
        activity.onBackPressed();
        App.idle(300);
        assertEquals(View.GONE, activity.findViewById(R.id.editContainer).getVisibility());
        activity.findViewById(R.id.addButton).performClick();
        App.idle(300);
        activity.findViewById(R.id.selectAllTextView).performClick();
        // All verses of the page are chosen, so the counter reads 31 of 31.
        assertEquals("31 de 31", ((TextView) activity.findViewById(R.id.selectCountTextView)).getText().toString());
        activity.findViewById(R.id.saveButton).performClick();
        App.idle(300);
        RecyclerView list = layout(activity);
        assertEquals(count + 1, list.getAdapter().getItemCount());
        // The new card's reference spans the whole chosen range, from verse 1 to verse 31.
        assertEquals("Génesis 1:1-31", text(list, count, R.id.chapterTextView));
        // The card text begins with the verse number 1 followed by the verse itself.
        assertTrue(text(list, count, R.id.textTextView).startsWith("1 EN el principio"));
    }

    @Test
    public void verseNotificationOpensThatVerse() {
        App.start();
        // Instead of a drawer click, the activity is built directly from an intent with the extras
        // mode VERSE and itemId 3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("mode", "VERSE").putExtra("itemId", 3L);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        App.idle(1000);
        RecyclerView list = layout(activity);
        // Only the one verse named by itemId is listed, not the full list of cards.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Salmos 23:1", text(list, 0, R.id.chapterTextView));

        // the reader opened again later is not taken over by the notification
        activity.findViewById(R.id.menuDictionaryView).performClick();
        App.idle(600);
        activity.findViewById(R.id.menuReadingView).performClick();
        App.idle(1000);
        // The reader opened from the drawer is the normal PagesFragment, not the notification's
        // verse.
        assertEquals(PagesFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
    }
}
