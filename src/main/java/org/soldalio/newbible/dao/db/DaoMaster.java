/*
 * Registers the nine DAO classes with greenDAO and opens sessions over one database.
 * createAllTables creates their tables, and OpenHelper calls it when the database is first
 * created. Each registerDaoClass builds a DaoConfig that DaoSession later clones, so a DAO added
 * to createAllTables must also be registered here and wired into DaoSession.
 */
package org.soldalio.newbible.dao.db;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the base master and to the open helper, which compares it with the version
     * stored in the database file.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // An exception from any CREATE stops the calls after it, leaving later tables missing.
        TextDao.createTable(db, ifNotExists);
        ChapterDao.createTable(db, ifNotExists);
        TextSpanDao.createTable(db, ifNotExists);
        FolderDao.createTable(db, ifNotExists);
        StatPageDao.createTable(db, ifNotExists);
        PlanDao.createTable(db, ifNotExists);
        PlanDayDao.createTable(db, ifNotExists);
        PlanChapterDayDao.createTable(db, ifNotExists);
        DailyVerseDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(TextDao.class);
        registerDaoClass(ChapterDao.class);
        registerDaoClass(TextSpanDao.class);
        registerDaoClass(FolderDao.class);
        registerDaoClass(StatPageDao.class);
        registerDaoClass(PlanDao.class);
        registerDaoClass(PlanDayDao.class);
        registerDaoClass(PlanChapterDayDao.class);
        registerDaoClass(DailyVerseDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so within one session loading the same id
        // twice returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose caching; IdentityScopeType.None, for example, returns a fresh object
     * on each load.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens the database. The shipped database already holds every table, so creating them skips
     * the ones that exist.
     */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, true);
        }
    }
}
