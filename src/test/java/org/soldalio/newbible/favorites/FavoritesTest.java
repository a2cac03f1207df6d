package org.soldalio.newbible.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.testutil.App;

import santa.biblia.reina.valera.gratis.R;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    private static void layout(MainActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The rows of the reading page shown. */
    private static RecyclerView page(MainActivity activity) {
        layout(activity);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        Fragment fragment = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem());
        return fragment.getView().findViewById(R.id.pageRecyclerView);
    }

    /** A tap on the verse at position: the text view gets a cursor inside the verse. */
    private static void tapVerse(MainActivity activity, int position) {
        RecyclerView list = page(activity);
        App.idle(900);
        list = page(activity);
        System.out.println("BEFORE TAP panel=" + activity.findViewById(R.id.actionPanelViewScroller).getVisibility());
        TextView text = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.contentTextView);
        System.out.println("TAP " + position + " " + System.identityHashCode(text) + " " + text.getText().toString().substring(0, 20));
        Selection.setSelection((Spannable) text.getText(), 5);
        App.idle(900);
    }

    @Test
    public void marksGoToFoldersAndOpenTheReader() {
        MainActivity activity = App.start().get();
        activity.findViewById(R.id.menuFavoritesView).performClick();
        App.idle(300);
        activity.findViewById(R.id.createFolderView).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputEditText)).setText("Estudio");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(300);
        activity.onBackPressed();
        App.idle(300);

        tapVerse(activity, 0);
        activity.findViewById(R.id.actionBookmarkView).performClick();
        App.idle(100);
        tapVerse(activity, 1);
        System.out.println("PANEL " + activity.findViewById(R.id.actionPanelViewScroller).getVisibility());
        activity.findViewById(R.id.actionColor2).performClick();
        App.idle(100);
        tapVerse(activity, 2);
        System.out.println("PANEL2 " + activity.findViewById(R.id.actionPanelViewScroller).getVisibility());
        activity.findViewById(R.id.actionFolderView).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(1, 0);
        activity.findViewById(R.id.actionNoteView).performClick();
        ((EditText) activity.findViewById(R.id.actionNoteEditText)).setText("Mi nota");
        activity.findViewById(R.id.actionNoteSaveView).performClick();
        App.idle(300);

        org.soldalio.newbible.service.db.TextDBService ts = (org.soldalio.newbible.service.db.TextDBService) org.soldalio.newbible.service.db.DaoServiceFactory.getInstance().getService(org.soldalio.newbible.service.db.TextDBService.class);
        for (long id = 1; id <= 3; id++) { org.soldalio.newbible.dao.model.Text t = (org.soldalio.newbible.dao.model.Text) ts.readById(id);
          System.out.println("T " + id + " b=" + t.getBookmark() + "/" + t.getBookmark_folder_id() + " h=" + t.getHighlight() + "/" + t.getHighlight_folder_id() + " n=" + t.getNote() + "/" + t.getNote_folder_id()); }
        activity.findViewById(R.id.menuFavoritesView).performClick();
        App.idle(500);
        layout(activity);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.titleTextView);
            TextView count = row.findViewById(R.id.countTextView);
            System.out.println("ROW " + (title == null ? "-" : title.getText()) + " " + (count == null ? "-" : count.getText()));
        }
    }
}
