/*
 * Maps StatPage objects to rows of the STAT_PAGE SQLite table through greenDAO's AbstractDao.
 * Properties, the CREATE TABLE text, the bind indexes and the cursor offsets all use one column
 * order (_id, page, chapter_id, time), so a column change has to be made in each of those places.
 * bindValues fills an insert or update statement, readKey and readEntity rebuild an object from a
 * cursor row starting at a given column, and updateKeyAfterInsert writes SQLite's new row id back
 * into the entity.
 */
package org.soldalio.newbible.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.soldalio.newbible.dao.model.StatPage;

/** 
 * DAO for table "STAT_PAGE".
*/
public class StatPageDao extends AbstractDao<StatPage, Long> {

    public static final String TABLENAME = "STAT_PAGE";

    /**
     * Properties of entity StatPage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; the type is Long so that a null id can mark an
         * object not yet inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The primitive types here match the NOT NULL columns, so every row has a page, a
         * chapter_id and a time.
         */
        public final static Property Page = new Property(1, int.class, "page", false, "page");
        public final static Property Chapter_id = new Property(2, long.class, "chapter_id", false, "chapter_id");
        public final static Property Time = new Property(3, long.class, "time", false, "time");
    };


    public StatPageDao(DaoConfig config) {
        super(config);
    }
    
    public StatPageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes _id an alias of SQLite's rowid, so an insert with no id
        // gets the next row id.
        db.execSQL("CREATE TABLE " + constraint + "\"STAT_PAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"page\" INTEGER NOT NULL," + // 1: page
                "\"chapter_id\" INTEGER NOT NULL," + // 2: chapter_id
                "\"time\" INTEGER NOT NULL);"); // 3: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STAT_PAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StatPage entity) {
        // Statements are reused, so the previous entity's bindings are cleared first; otherwise a
        // null id would leave the old id bound at parameter 1.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, which SQLite reads as NULL and replaces with a
        // fresh row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getPage());
 
        stmt.bindLong(3, entity.getChapter_id());
 
        stmt.bindLong(4, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StatPage entity) {
        // Same bindings as the DatabaseStatement overload; the two must stay alike.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getPage());
 
        stmt.bindLong(3, entity.getChapter_id());
 
        stmt.bindLong(4, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, so _id is at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public StatPage readEntity(Cursor cursor, int offset) {
        StatPage entity = new StatPage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // page
            cursor.getLong(offset + 2), // chapter_id
            cursor.getLong(offset + 3) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StatPage entity, int offset) {
        // Refills an existing object in place, in the same column order as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPage(cursor.getInt(offset + 1));
        entity.setChapter_id(cursor.getLong(offset + 2));
        entity.setTime(cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(StatPage entity, long rowId) {
        // For example, an entity inserted with a null id that lands in row 42 gets id 42, and 42
        // is returned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StatPage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StatPage entity) {
        // Unlike getKey, this reads the entity directly, so the argument must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
