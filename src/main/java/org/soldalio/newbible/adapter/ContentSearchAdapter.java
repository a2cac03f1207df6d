package org.soldalio.newbible.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;

import santa.biblia.reina.valera.gratis.R;

/**
 * Shows search suggestions from a cursor that must have an "_id" column (CursorAdapter needs it
 * and getItemId reads it) and a "TITLE" column.
 */
public class ContentSearchAdapter extends CursorAdapter {

    public ContentSearchAdapter(Context context, Cursor cursor) {
        // Flags 0 turns off auto-requery and content-observer registration, so new results appear
        // only when the caller swaps or changes the cursor.
        super(context, cursor, 0);
    }

    // The newView method is used to inflate a new view and return it,
    // you don't bind any data to the view at this point.
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_toolbar_search, parent, false);
    }

    // The bindView method is used to bind all data to a given view
    // such as setting the text on a TextView.
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Find fields to populate in inflated template
        TextView textView = view.findViewById(R.id.titleTextView);

        // getColumnIndex returns -1 if "TITLE" is missing, and reading column -1 fails.
        int titleColumnIndex = cursor.getColumnIndex("TITLE");
        // Extract properties from cursor
        String body = cursor.getString(titleColumnIndex);
        // Populate fields with extracted properties
        textView.setText(body);

        // The mode is read on every bind, so recycled rows follow the current day/night setting.
        boolean dayMode = Settings.getInstance().isDayMode();

        View itemBackground = view.findViewById(R.id.itemBackground);
        int note_bg = dayMode ? R.drawable.common_note_item_bg : R.drawable.last_item_bg_n;
        itemBackground.setBackgroundResource(note_bg);

        int textColor = dayMode ? R.color.content_button_text : R.color.content_button_text_last;
        ColorUtil.getInstance().setTextColor(textView, textColor);

    }

    @Override
    public long getItemId(int position) {
        // getItem returns the cursor moved to this position, or null when no cursor is set.
        Cursor cursor = (Cursor) getItem(position);
        if (cursor == null) {
            // -1 means "no item" when there is no cursor.
            return -1;
        }
        return cursor.getLong(cursor.getColumnIndex("_id"));
    }

    public String getItemText(int position) {
        Cursor cursor = (Cursor) getItem(position);
        if (cursor == null) {
            // With no cursor, this gives an empty title rather than null.
            return "";
        }
        return cursor.getString(cursor.getColumnIndex("TITLE"));

    }
}
