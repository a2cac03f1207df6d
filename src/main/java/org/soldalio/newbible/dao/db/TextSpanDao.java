/*
 * Maps TextSpan objects to rows of TEXT_SPAN through greenDAO's AbstractDao, in the same way as
 * the STAT_PAGE mapping but with eleven columns that may all be NULL. Every Property uses a boxed
 * type, no column is declared NOT NULL, and bindValues and readEntity test each value for null, so
 * an unset field survives a round trip as null instead of turning into 0. Column ordinal n is
 * bound at statement parameter n + 1 and read from cursor column offset + n; for example server_id
 * has ordinal 10, parameter 11 and cursor column offset + 10.
 */
package org.soldalio.newbible.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.soldalio.newbible.dao.model.TextSpan;

/** 
 * DAO for table "TEXT_SPAN".
*/
public class TextSpanDao extends AbstractDao<TextSpan, Long> {

    public static final String TABLENAME = "TEXT_SPAN";

    /**
     * Properties of entity TextSpan.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id carries the primary-key flag; it maps to the "_id" column, while every other
         * property keeps its own name as the column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Text_id = new Property(1, Long.class, "text_id", false, "text_id");
        public final static Property Chapter_id = new Property(2, Long.class, "chapter_id", false, "chapter_id");
        public final static Property Chapter_num = new Property(3, Integer.class, "chapter_num", false, "chapter_num");
        public final static Property Start_position = new Property(4, Integer.class, "start_position", false, "start_position");
        public final static Property End_position = new Property(5, Integer.class, "end_position", false, "end_position");
        /**
         * type_str and text are the only String properties; they map to TEXT columns and are bound
         * with bindString, all the others with bindLong.
         */
        public final static Property Type_str = new Property(6, String.class, "type_str", false, "type_str");
        public final static Property Text = new Property(7, String.class, "text", false, "text");
        public final static Property Date = new Property(8, Long.class, "date", false, "date");
        public final static Property Folder_id = new Property(9, Long.class, "folder_id", false, "folder_id");
        public final static Property Server_id = new Property(10, Long.class, "server_id", false, "server_id");
    };


    public TextSpanDao(DaoConfig config) {
        super(config);
    }
    
    public TextSpanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id has a constraint: as INTEGER PRIMARY KEY it aliases SQLite's rowid, so a row
        // inserted with a NULL id gets a new one. The other ten columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TEXT_SPAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"text_id\" INTEGER," + // 1: text_id
                "\"chapter_id\" INTEGER," + // 2: chapter_id
                "\"chapter_num\" INTEGER," + // 3: chapter_num
                "\"start_position\" INTEGER," + // 4: start_position
                "\"end_position\" INTEGER," + // 5: end_position
                "\"type_str\" TEXT," + // 6: type_str
                "\"text\" TEXT," + // 7: text
                "\"date\" INTEGER," + // 8: date
                "\"folder_id\" INTEGER," + // 9: folder_id
                "\"server_id\" INTEGER);"); // 10: server_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEXT_SPAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TextSpan entity) {
        // Clearing first matters here because each null field skips its bind; without it, a value
        // left over from the previous entity would be written in that field's place.
        stmt.clearBindings();
 
        // Worked example: with id null, start_position 3, end_position 10 and every other field
        // null, only parameters 5 and 6 are bound, to 3 and 10; the rest stay NULL and SQLite
        // assigns _id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long text_id = entity.getText_id();
        if (text_id != null) {
            stmt.bindLong(2, text_id);
        }
 
        Long chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindLong(3, chapter_id);
        }
 
        // Integer fields are widened and bound as longs; readEntity reads them back with getInt.
        Integer chapter_num = entity.getChapter_num();
        if (chapter_num != null) {
            stmt.bindLong(4, chapter_num);
        }
 
        Integer start_position = entity.getStart_position();
        if (start_position != null) {
            stmt.bindLong(5, start_position);
        }
 
        Integer end_position = entity.getEnd_position();
        if (end_position != null) {
            stmt.bindLong(6, end_position);
        }
 
        String type_str = entity.getType_str();
        if (type_str != null) {
            stmt.bindString(7, type_str);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(8, text);
        }
 
        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(9, date);
        }
 
        Long folder_id = entity.getFolder_id();
        if (folder_id != null) {
            stmt.bindLong(10, folder_id);
        }
 
        Long server_id = entity.getServer_id();
        if (server_id != null) {
            stmt.bindLong(11, server_id);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload parameter for parameter; an edit to one needs the
     * same edit to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TextSpan entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long text_id = entity.getText_id();
        if (text_id != null) {
            stmt.bindLong(2, text_id);
        }
 
        Long chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindLong(3, chapter_id);
        }
 
        Integer chapter_num = entity.getChapter_num();
        if (chapter_num != null) {
            stmt.bindLong(4, chapter_num);
        }
 
        Integer start_position = entity.getStart_position();
        if (start_position != null) {
            stmt.bindLong(5, start_position);
        }
 
        Integer end_position = entity.getEnd_position();
        if (end_position != null) {
            stmt.bindLong(6, end_position);
        }
 
        String type_str = entity.getType_str();
        if (type_str != null) {
            stmt.bindString(7, type_str);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(8, text);
        }
 
        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(9, date);
        }
 
        Long folder_id = entity.getFolder_id();
        if (folder_id != null) {
            stmt.bindLong(10, folder_id);
        }
 
        Long server_id = entity.getServer_id();
        if (server_id != null) {
            stmt.bindLong(11, server_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, which is the first of this entity's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TextSpan readEntity(Cursor cursor, int offset) {
        // Arguments follow the Properties ordinals, and each one is checked with isNull first so
        // that a NULL column becomes null rather than whatever the cursor's getter returns for
        // NULL.
        TextSpan entity = new TextSpan( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // text_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // chapter_id
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // chapter_num
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // start_position
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // end_position
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // type_str
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // text
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // date
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // folder_id
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // server_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TextSpan entity, int offset) {
        // Updates an existing object from the row field by field, in the same order, so every
        // stale value is overwritten, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setText_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setChapter_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setChapter_num(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setStart_position(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setEnd_position(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setType_str(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setText(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDate(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setFolder_id(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setServer_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TextSpan entity, long rowId) {
        // Stores SQLite's row id as the entity's id after an insert; for example, row 7 sets the
        // id to 7 and returns 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TextSpan entity) {
        // Accepts a null entity and returns null for it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TextSpan entity) {
        // A null id means the span has not been inserted yet; the argument itself must not be
        // null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true: TextSpan objects are mutable, so AbstractDao may update them in place.
        return true;
    }
    
}
