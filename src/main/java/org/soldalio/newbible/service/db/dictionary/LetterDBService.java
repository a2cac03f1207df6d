/*
 * Loads every letter row from either the dictionary table or the concordance table and maps each
 * row to a Letter. Queries go through the shared TextDBService from DaoServiceFactory, and the
 * cursor is closed here once parsing is done.
 */
package org.soldalio.newbible.service.db.dictionary;

import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.model.db.Letter;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.TextDBService;

public class LetterDBService {


    public LetterDBService() {

    }

    protected Cursor rawQuery(String sql, String[] selectionArgs) {
        TextDBService textDBService = (TextDBService) DaoServiceFactory.getInstance().getService(TextDBService.class);
        return textDBService.rawQuery(sql, selectionArgs);
    }

    /**
     * true reads "letters" and false reads "letters_conc".
     */
    public List getAll(boolean dictionary){
        String select = "SELECT * FROM " + ((dictionary) ? "letters" : "letters_conc");

        Cursor cursor = rawQuery(select, null);
        return parseModels(cursor);
    }


    /**
     * Returns an empty list for a null or empty cursor. On a read error it returns the rows parsed
     * so far.
     */
    private List parseModels(Cursor cursor) {
        List<Letter> list = new ArrayList<Letter>();
        if (cursor == null || cursor.getCount() < 1 ) {
            if (cursor != null) cursor.close();
            return list;
        }
        try {
            if (cursor.moveToFirst()) {
                do {
                    Letter letter = parseModel(cursor);
                    if( letter != null ) {
                        list.add(letter);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Returns null when any expected column is missing, and parseModels then skips that row.
     */
    private Letter parseModel(Cursor cursor) {
        try{
            Letter letter = new Letter();
            letter.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
            letter.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            letter.setWordCount(cursor.getInt(cursor.getColumnIndexOrThrow("word_count")));
            letter.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("order_f")));
            return letter;
        } catch (Exception e){
            return null;
        }
    }
}
