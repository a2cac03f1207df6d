/*
 * Maps Folder objects to rows of the FOLDER table through the hooks greenDAO's AbstractDao calls
 * for inserts, updates and loads. bindValues writes the five fields as parameters 1 to 5, and
 * readEntity reads them back from cursor offset + 0 to offset + 4 in the same column order that
 * createTable declares. The key is a nullable Long; when it is null on insert, SQLite assigns the
 * rowid and updateKeyAfterInsert stores it in the object.
 */
package org.soldalio.newbible.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.soldalio.newbible.dao.model.Folder;

/** 
 * DAO for table "FOLDER".
*/
public class FolderDao extends AbstractDao<Folder, Long> {

    /**
     * Must match the quoted name in createTable and dropTable, which do not use this constant.
     */
    public static final String TABLENAME = "FOLDER";

    /**
     * Properties of entity Folder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal order must match the table's column order and the bind and read order below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "title");
        /**
         * Date_create and Server_id are nullable Longs, so their columns allow NULL; Fix is a
         * primitive boolean backed by a NOT NULL column.
         */
        public final static Property Date_create = new Property(2, Long.class, "date_create", false, "date_create");
        public final static Property Fix = new Property(3, boolean.class, "fix", false, "fix");
        public final static Property Server_id = new Property(4, Long.class, "server_id", false, "server_id");
    };


    public FolderDao(DaoConfig config) {
        super(config);
    }
    
    public FolderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run against a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY aliases the SQLite rowid, so a NULL id on insert is replaced
        // by a generated one.
        db.execSQL("CREATE TABLE " + constraint + "\"FOLDER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"title\" TEXT," + // 1: title
                "\"date_create\" INTEGER," + // 2: date_create
                "\"fix\" INTEGER NOT NULL," + // 3: fix
                "\"server_id\" INTEGER);"); // 4: server_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLDER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Folder entity) {
        // Clears old parameters first because null fields below are left unbound, and NULL is the
        // only way they reach the row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        // A null date_create stays NULL in the row and comes back as null from readEntity.
        Long date_create = entity.getDate_create();
        if (date_create != null) {
            stmt.bindLong(3, date_create);
        }
 
        // Stored as 1 or 0 in the NOT NULL fix column.
        stmt.bindLong(4, entity.getFix() ? 1L: 0L);
 
        // server_id is optional; when null, parameter 5 stays NULL after clearBindings.
        Long server_id = entity.getServer_id();
        if (server_id != null) {
            stmt.bindLong(5, server_id);
        }
    }

    /**
     * Must bind exactly like the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Folder entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        Long date_create = entity.getDate_create();
        if (date_create != null) {
            stmt.bindLong(3, date_create);
        }
 
        stmt.bindLong(4, entity.getFix() ? 1L: 0L);
 
        Long server_id = entity.getServer_id();
        if (server_id != null) {
            stmt.bindLong(5, server_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at this entity's column offset; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Folder readEntity(Cursor cursor, int offset) {
        // Each nullable column goes through isNull so SQL NULL becomes Java null rather than 0;
        // the fix column becomes true for any nonzero value.
        Folder entity = new Folder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // date_create
            cursor.getShort(offset + 3) != 0, // fix
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // server_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Folder entity, int offset) {
        // Overwrites all five fields of the given instance from the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate_create(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setFix(cursor.getShort(offset + 3) != 0);
        entity.setServer_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Folder entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity; for example, a folder inserted with a
        // null id into an empty table normally gets id 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Folder entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Folder entity) {
        // The entity must not be null; a null id means it has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
