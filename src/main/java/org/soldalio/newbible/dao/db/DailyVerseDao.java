/*
 * Maps DailyVerse objects to rows of the DAILY_VERSE table through hooks that greenDAO's
 * AbstractDao calls when it inserts, updates, loads or deletes. Writes go through bindValues,
 * which fills statement parameters 1 to 6 in column order. Reads go through readEntity, which
 * takes cursor columns from a given offset in that same order. The Properties ordinals, the CREATE
 * TABLE column list and both paths must stay aligned. The id is a nullable Long key: when it is
 * null on insert, SQLite assigns the row id and updateKeyAfterInsert copies it back into the
 * entity.
 */
package org.soldalio.newbible.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.soldalio.newbible.dao.model.DailyVerse;

/** 
 * DAO for table "DAILY_VERSE".
*/
public class DailyVerseDao extends AbstractDao<DailyVerse, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable, since those build their
     * SQL from literals and not from this constant.
     */
    public static final String TABLENAME = "DAILY_VERSE";

    /**
     * Properties of entity DailyVerse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A property's ordinal is both its cursor position relative to the offset and, plus one,
         * its bind parameter index; for example Title, ordinal 1, is read from offset + 1 and
         * bound as parameter 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "title");
        public final static Property Text = new Property(2, String.class, "text", false, "text");
        public final static Property Chapter = new Property(3, String.class, "chapter", false, "chapter");
        /**
         * Notify and Notify_time are primitives backed by NOT NULL columns; the boolean is stored
         * as INTEGER 0 or 1.
         */
        public final static Property Notify = new Property(4, boolean.class, "notify", false, "notify");
        public final static Property Notify_time = new Property(5, long.class, "notify_time", false, "notify_time");
    };


    public DailyVerseDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession builds this DAO through this form, passing itself and its own cloned config.
     */
    public DailyVerseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement is skipped when the table is already there; without it,
        // creating an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes the column an alias of the SQLite rowid, so a row
        // inserted with a NULL id is given the next rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"DAILY_VERSE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"title\" TEXT," + // 1: title
                "\"text\" TEXT," + // 2: text
                "\"chapter\" TEXT," + // 3: chapter
                "\"notify\" INTEGER NOT NULL," + // 4: notify
                "\"notify_time\" INTEGER NOT NULL);"); // 5: notify_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAILY_VERSE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DailyVerse entity) {
        // Null fields below are skipped rather than bound, so clearing first is what makes them
        // NULL; on a reused statement they would otherwise keep the previous entity's values.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so SQLite picks the rowid and updateKeyAfterInsert
        // later stores it in the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
 
        String chapter = entity.getChapter();
        if (chapter != null) {
            stmt.bindString(4, chapter);
        }
 
        // Stored as 1 for true and 0 for false, which readEntity turns back with a nonzero test.
        stmt.bindLong(5, entity.isNotify() ? 1L: 0L);
 
        stmt.bindLong(6, entity.getNotifyTime());
    }

    /**
     * Same binding for the Android SQLiteStatement type; keep the two overloads identical when
     * columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DailyVerse entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
 
        String chapter = entity.getChapter();
        if (chapter != null) {
            stmt.bindString(4, chapter);
        }
 
        stmt.bindLong(5, entity.isNotify() ? 1L: 0L);
 
        stmt.bindLong(6, entity.getNotifyTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; with offset 3 the key is read
        // from column 3, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DailyVerse readEntity(Cursor cursor, int offset) {
        // Object columns keep SQL NULL as Java null through the isNull checks; the notify test is
        // getShort != 0, so any nonzero stored value reads as true.
        DailyVerse entity = new DailyVerse( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chapter
            cursor.getShort(offset + 4) != 0, // notify
            cursor.getLong(offset + 5) // notify_time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DailyVerse entity, int offset) {
        // Overwrites every field of an existing instance from the row, so an in-memory change not
        // yet saved is lost.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChapter(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNotify(cursor.getShort(offset + 4) != 0);
        entity.setNotify_time(cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DailyVerse entity, long rowId) {
        // rowId is the id SQLite gave the new row; for example, inserting with a null id into a
        // table whose largest _id is 41 normally gives 42, which becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DailyVerse entity) {
        // A null entity yields a null key here instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DailyVerse entity) {
        // Unlike getKey, the entity must not be null here; a null id means the object has not been
        // stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
