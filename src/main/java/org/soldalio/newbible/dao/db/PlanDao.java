/*
 * Maps Plan objects to rows of the PLAN table through the hooks greenDAO's AbstractDao calls on
 * writes and loads. bindValues fills parameters 1 to 8 in the column order of createTable, and
 * readEntity reads the same columns from the cursor offset, turning the two boolean columns back
 * from 0 or 1. Only the id and mode_ids may be null; all the other fields are primitives with NOT
 * NULL columns. When a plan is inserted with a null id, SQLite assigns the rowid and
 * updateKeyAfterInsert stores it on the plan.
 */
package org.soldalio.newbible.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.soldalio.newbible.dao.model.Plan;

/** 
 * DAO for table "PLAN".
*/
public class PlanDao extends AbstractDao<Plan, Long> {

    /**
     * Must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "PLAN";

    /**
     * Properties of entity Plan.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Mode_ids is a nullable String in a TEXT column; Mode_id is a separate int in its own NOT
         * NULL column.
         */
        public final static Property Mode_ids = new Property(1, String.class, "mode_ids", false, "mode_ids");
        public final static Property Mode_id = new Property(2, int.class, "mode_id", false, "mode_id");
        /**
         * Started and Notify are booleans stored as INTEGER 0 or 1.
         */
        public final static Property Started = new Property(3, boolean.class, "started", false, "started");
        /**
         * Start_date, End_date and Notify_time are primitive longs, so they are never NULL in the
         * row.
         */
        public final static Property Start_date = new Property(4, long.class, "start_date", false, "start_date");
        public final static Property End_date = new Property(5, long.class, "end_date", false, "end_date");
        public final static Property Notify = new Property(6, boolean.class, "notify", false, "notify");
        public final static Property Notify_time = new Property(7, long.class, "notify_time", false, "notify_time");
    };


    public PlanDao(DaoConfig config) {
        super(config);
    }
    
    public PlanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes the call a no-op when the table is already present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY aliases the rowid, so a row inserted with a NULL id gets one
        // assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"mode_ids\" TEXT," + // 1: mode_ids
                "\"mode_id\" INTEGER NOT NULL," + // 2: mode_id
                "\"started\" INTEGER NOT NULL," + // 3: started
                "\"start_date\" INTEGER NOT NULL," + // 4: start_date
                "\"end_date\" INTEGER NOT NULL," + // 5: end_date
                "\"notify\" INTEGER NOT NULL," + // 6: notify
                "\"notify_time\" INTEGER NOT NULL);"); // 7: notify_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Plan entity) {
        // Null id or mode_ids are left unbound below, so clearing here is what turns them into
        // NULL on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null mode_ids is stored as NULL and read back as null.
        String mode_ids = entity.getMode_ids();
        if (mode_ids != null) {
            stmt.bindString(2, mode_ids);
        }
 
        stmt.bindLong(3, entity.getMode_id());
 
        // Booleans go in as 1 or 0; a started plan stores 1 in parameter 4.
        stmt.bindLong(4, entity.isStarted() ? 1L: 0L);
 
        stmt.bindLong(5, entity.getStart_date());
 
        stmt.bindLong(6, entity.getEnd_date());
 
        stmt.bindLong(7, entity.isNotify() ? 1L: 0L);
 
        // Bound from getNotifyTime into the notify_time column, parameter 8.
        stmt.bindLong(8, entity.getNotifyTime());
    }

    /**
     * Must bind in exactly the same order as the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Plan entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mode_ids = entity.getMode_ids();
        if (mode_ids != null) {
            stmt.bindString(2, mode_ids);
        }
 
        stmt.bindLong(3, entity.getMode_id());
 
        stmt.bindLong(4, entity.isStarted() ? 1L: 0L);
 
        stmt.bindLong(5, entity.getStart_date());
 
        stmt.bindLong(6, entity.getEnd_date());
 
        stmt.bindLong(7, entity.isNotify() ? 1L: 0L);
 
        stmt.bindLong(8, entity.getNotifyTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, at offset; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Plan readEntity(Cursor cursor, int offset) {
        // Reads the eight columns in createTable order; for example started is at offset + 3 and
        // becomes true for any nonzero value.
        Plan entity = new Plan( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mode_ids
            cursor.getInt(offset + 2), // mode_id
            cursor.getShort(offset + 3) != 0, // started
            cursor.getLong(offset + 4), // start_date
            cursor.getLong(offset + 5), // end_date
            cursor.getShort(offset + 6) != 0, // notify
            cursor.getLong(offset + 7) // notify_time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Plan entity, int offset) {
        // Overwrites all eight fields of the existing plan from the row, dropping any unsaved
        // changes.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMode_ids(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMode_id(cursor.getInt(offset + 2));
        entity.setStarted(cursor.getShort(offset + 3) != 0);
        entity.setStart_date(cursor.getLong(offset + 4));
        entity.setEnd_date(cursor.getLong(offset + 5));
        entity.setNotify(cursor.getShort(offset + 6) != 0);
        entity.setNotify_time(cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Plan entity, long rowId) {
        // rowId is the id SQLite gave the new row; storing it lets later updates find the row by
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Plan entity) {
        // A null plan yields a null key without throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Plan entity) {
        // The plan must not be null; a null id means it is not stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
