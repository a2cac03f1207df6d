/*
 * Maps Text entities to and from rows of the SQLite table "texts" for the greenDAO framework. The
 * nested Properties class fixes each column's ordinal, and that one ordering is shared by the
 * schema in createTable, by the 1-based bind indexes in both bindValues overloads (ordinal plus
 * one) and by the cursor offsets in both readEntity overloads (offset plus ordinal). The row id is
 * the key: an insert that leaves it null gets a SQLite-assigned value, which updateKeyAfterInsert
 * then writes back into the entity. Adding, removing or reordering a column means changing
 * Properties, createTable, both bindValues methods and both readEntity methods together.
 */
package org.soldalio.newbible.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.soldalio.newbible.dao.model.Text;

/** 
 * DAO for table "texts".
*/
public class TextDao extends AbstractDao<Text, Long> {

    /**
     * Table name exposed for callers; createTable and dropTable spell "texts" literally instead of
     * using this constant, so a rename has to touch all three.
     */
    public static final String TABLENAME = "texts";

    /**
     * Properties of entity Text.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set and the column named "_id": this is the Long key
         * type of the DAO, read at cursor offset + 0 and bound at index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Chapter_id = new Property(1, Long.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Chapter_num = new Property(2, Integer.class, "chapter_num", false, "CHAPTER_NUM");
        public final static Property Position = new Property(3, Integer.class, "position", false, "POSITION");
        /**
         * Ordinal 4 is the only column here whose Java field shares its name with the SQL type
         * TEXT; it is bound with bindString at index 5 and read with getString at offset + 4.
         */
        public final static Property Text = new Property(4, String.class, "text", false, "TEXT");
        public final static Property Rank = new Property(5, Integer.class, "rank", false, "RANK");
        public final static Property Head = new Property(6, Integer.class, "head", false, "HEAD");
        public final static Property Bookmark = new Property(7, Integer.class, "bookmark", false, "BOOKMARK");
        public final static Property Highlight = new Property(8, Integer.class, "highlight", false, "HIGHLIGHT");
        public final static Property Note = new Property(9, String.class, "note", false, "NOTE");
        public final static Property Underline = new Property(10, Integer.class, "underline", false, "UNDERLINE");
        /**
         * Ordinals 11 to 14 are stored as INTEGER and carried as Long, so any long value, such as
         * an epoch-millisecond count, fits without narrowing.
         */
        public final static Property Bookmark_date = new Property(11, Long.class, "bookmark_date", false, "BOOKMARK_DATE");
        public final static Property Highlight_date = new Property(12, Long.class, "highlight_date", false, "HIGHLIGHT_DATE");
        public final static Property Note_date = new Property(13, Long.class, "note_date", false, "NOTE_DATE");
        public final static Property Underline_date = new Property(14, Long.class, "underline_date", false, "UNDERLINE_DATE");
        public final static Property Ntext = new Property(15, String.class, "ntext", false, "NTEXT");
        public final static Property Bookmark_folder_id = new Property(16, Long.class, "bookmark_folder_id", false, "BOOKMARK_FOLDER_ID");
        public final static Property Highlight_folder_id = new Property(17, Long.class, "highlight_folder_id", false, "HIGHLIGHT_FOLDER_ID");
        public final static Property Note_folder_id = new Property(18, Long.class, "note_folder_id", false, "NOTE_FOLDER_ID");
        /**
         * Ordinal 19 is the last column, so the bind indexes run from 1 to 20 and a row occupies
         * cursor offsets offset + 0 through offset + 19.
         */
        public final static Property Underline_folder_id = new Property(19, Long.class, "underline_folder_id", false, "UNDERLINE_FOLDER_ID");
    };


    /**
     * Builds the DAO from its table configuration alone, with no session attached.
     */
    public TextDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO attached to a session, passing both on to the base class.
     */
    public TextDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, calling this on a database that already has the table makes
        // SQLite raise an error instead of doing nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in the same order as the Property ordinals. Declaring "_id" as
        // INTEGER PRIMARY KEY makes it an alias for SQLite's rowid, which is why an insert with a
        // NULL id gets a fresh number.
        db.execSQL("CREATE TABLE " + constraint + "\"texts\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CHAPTER_ID\" INTEGER," + // 1: chapter_id
                "\"CHAPTER_NUM\" INTEGER," + // 2: chapter_num
                "\"POSITION\" INTEGER," + // 3: position
                "\"TEXT\" TEXT," + // 4: text
                "\"RANK\" INTEGER," + // 5: rank
                "\"HEAD\" INTEGER," + // 6: head
                "\"BOOKMARK\" INTEGER," + // 7: bookmark
                "\"HIGHLIGHT\" INTEGER," + // 8: highlight
                "\"NOTE\" TEXT," + // 9: note
                "\"UNDERLINE\" INTEGER," + // 10: underline
                "\"BOOKMARK_DATE\" INTEGER," + // 11: bookmark_date
                "\"HIGHLIGHT_DATE\" INTEGER," + // 12: highlight_date
                "\"NOTE_DATE\" INTEGER," + // 13: note_date
                "\"UNDERLINE_DATE\" INTEGER," + // 14: underline_date
                "\"NTEXT\" TEXT," + // 15: ntext
                "\"BOOKMARK_FOLDER_ID\" INTEGER," + // 16: bookmark_folder_id
                "\"HIGHLIGHT_FOLDER_ID\" INTEGER," + // 17: highlight_folder_id
                "\"NOTE_FOLDER_ID\" INTEGER," + // 18: note_folder_id
                "\"UNDERLINE_FOLDER_ID\" INTEGER);"); // 19: underline_folder_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"texts\"";
        db.execSQL(sql);
    }

    /**
     * Copies an entity's fields into a prepared insert or update statement, binding each non-null
     * field at its ordinal plus one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Text entity) {
        // The statement object can be reused from one entity to the next, so earlier values are
        // cleared first. A null field is then simply left unbound, which SQLite stores as NULL,
        // rather than inheriting the previous entity's value.
        stmt.clearBindings();
 
        // When the id is null it stays unbound, so on insert SQLite assigns the next rowid; when
        // it is set, that exact key is written.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindLong(2, chapter_id);
        }
 
        Integer chapter_num = entity.getChapter_num();
        if (chapter_num != null) {
            // The Integer is unboxed and widened to long, because the statement only offers
            // bindLong for integer values.
            stmt.bindLong(3, chapter_num);
        }
 
        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(4, position);
        }
 
        String text = entity.getText();
        if (text != null) {
            // String columns use bindString; an empty string is bound as an empty value, not as
            // NULL.
            stmt.bindString(5, text);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(6, rank);
        }
 
        Integer head = entity.getHead();
        if (head != null) {
            stmt.bindLong(7, head);
        }
 
        Integer bookmark = entity.getBookmark();
        if (bookmark != null) {
            stmt.bindLong(8, bookmark);
        }
 
        Integer highlight = entity.getHighlight();
        if (highlight != null) {
            stmt.bindLong(9, highlight);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(10, note);
        }
 
        Integer underline = entity.getUnderline();
        if (underline != null) {
            stmt.bindLong(11, underline);
        }
 
        Long bookmark_date = entity.getBookmark_date();
        if (bookmark_date != null) {
            stmt.bindLong(12, bookmark_date);
        }
 
        Long highlight_date = entity.getHighlight_date();
        if (highlight_date != null) {
            stmt.bindLong(13, highlight_date);
        }
 
        Long note_date = entity.getNote_date();
        if (note_date != null) {
            stmt.bindLong(14, note_date);
        }
 
        Long underline_date = entity.getUnderline_date();
        if (underline_date != null) {
            stmt.bindLong(15, underline_date);
        }
 
        String ntext = entity.getNtext();
        if (ntext != null) {
            stmt.bindString(16, ntext);
        }
 
        Long bookmark_folder_id = entity.getBookmark_folder_id();
        if (bookmark_folder_id != null) {
            stmt.bindLong(17, bookmark_folder_id);
        }
 
        Long highlight_folder_id = entity.getHighlight_folder_id();
        if (highlight_folder_id != null) {
            stmt.bindLong(18, highlight_folder_id);
        }
 
        Long note_folder_id = entity.getNote_folder_id();
        if (note_folder_id != null) {
            stmt.bindLong(19, note_folder_id);
        }
 
        Long underline_folder_id = entity.getUnderline_folder_id();
        if (underline_folder_id != null) {
            // Index 20 matches ordinal 19, the last column; a statement with fewer than 20
            // placeholders would fail here.
            stmt.bindLong(20, underline_folder_id);
        }
    }

    /**
     * Does the same job as the Database overload but takes the platform SQLiteStatement. The two
     * must bind the same fields at the same indexes, or rows written through one path would differ
     * from the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Text entity) {
        // Clearing is needed for the same reason as in the other overload: a null field has to
        // reach SQLite as NULL, not as a leftover value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindLong(2, chapter_id);
        }
 
        Integer chapter_num = entity.getChapter_num();
        if (chapter_num != null) {
            stmt.bindLong(3, chapter_num);
        }
 
        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(4, position);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(5, text);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(6, rank);
        }
 
        Integer head = entity.getHead();
        if (head != null) {
            stmt.bindLong(7, head);
        }
 
        Integer bookmark = entity.getBookmark();
        if (bookmark != null) {
            stmt.bindLong(8, bookmark);
        }
 
        Integer highlight = entity.getHighlight();
        if (highlight != null) {
            stmt.bindLong(9, highlight);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(10, note);
        }
 
        Integer underline = entity.getUnderline();
        if (underline != null) {
            stmt.bindLong(11, underline);
        }
 
        Long bookmark_date = entity.getBookmark_date();
        if (bookmark_date != null) {
            stmt.bindLong(12, bookmark_date);
        }
 
        Long highlight_date = entity.getHighlight_date();
        if (highlight_date != null) {
            stmt.bindLong(13, highlight_date);
        }
 
        Long note_date = entity.getNote_date();
        if (note_date != null) {
            stmt.bindLong(14, note_date);
        }
 
        Long underline_date = entity.getUnderline_date();
        if (underline_date != null) {
            stmt.bindLong(15, underline_date);
        }
 
        String ntext = entity.getNtext();
        if (ntext != null) {
            stmt.bindString(16, ntext);
        }
 
        Long bookmark_folder_id = entity.getBookmark_folder_id();
        if (bookmark_folder_id != null) {
            stmt.bindLong(17, bookmark_folder_id);
        }
 
        Long highlight_folder_id = entity.getHighlight_folder_id();
        if (highlight_folder_id != null) {
            stmt.bindLong(18, highlight_folder_id);
        }
 
        Long note_folder_id = entity.getNote_folder_id();
        if (note_folder_id != null) {
            stmt.bindLong(19, note_folder_id);
        }
 
        Long underline_folder_id = entity.getUnderline_folder_id();
        if (underline_folder_id != null) {
            stmt.bindLong(20, underline_folder_id);
        }
    }

    /**
     * Reads just the key from a row whose columns begin at offset, returning null when "_id" is
     * NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Text readEntity(Cursor cursor, int offset) {
        // The constructor receives the columns positionally in ordinal order, so Text's
        // constructor parameters must follow that same order. The offset lets this table's 20
        // columns start partway through a wider cursor; for example, with offset 5 the text column
        // is read from cursor index 9.
        Text entity = new Text( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // chapter_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // chapter_num
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // position
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // text
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // rank
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // head
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // bookmark
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // highlight
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // note
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // underline
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // bookmark_date
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // highlight_date
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // note_date
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // underline_date
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // ntext
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // bookmark_folder_id
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // highlight_folder_id
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // note_folder_id
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19) // underline_folder_id
        );
        // Each field is checked with isNull before it is read, so a SQL NULL becomes a Java null
        // instead of the 0 or empty value the getters would otherwise return.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Text entity, int offset) {
        // Refreshes an existing instance in place by overwriting every field, the key included,
        // from the row that starts at offset. A NULL column sets the field to null, so nothing
        // from the object's earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChapter_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setChapter_num(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPosition(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRank(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setHead(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setBookmark(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setHighlight(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setNote(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUnderline(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setBookmark_date(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setHighlight_date(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setNote_date(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setUnderline_date(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setNtext(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setBookmark_folder_id(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setHighlight_folder_id(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setNote_folder_id(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setUnderline_folder_id(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Text entity, long rowId) {
        // rowId is the value SQLite reported for the new row. Since "_id" aliases rowid, this is
        // the row's real key; for example, inserting a Text with a null id that SQLite numbers 42
        // leaves entity.getId() equal to 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Text entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Text entity) {
        // Unlike getKey, this calls getId directly, so the entity must not be null. A true result
        // means the entity already carries a key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Declares Text instances mutable, which is what lets updateKeyAfterInsert and the
        // in-place readEntity write into existing objects.
        return true;
    }
    
}
