package org.soldalio.newbible.service.db;

import android.database.Cursor;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.soldalio.newbible.dao.db.DaoSession;

/**
 * Common storage of one greenDAO entity. Services are made and shared by DaoServiceFactory.
 */
public abstract class BaseDBService<T> {
    private final DaoSession session;

    protected BaseDBService(DaoSession session) {
        this.session = session;
    }

    protected DaoSession getSession() {
        return session;
    }

    protected abstract AbstractDao<T, Long> getDaoObject(DaoSession session);

    /**
     * Null when no row has this id.
     */
    public T readById(long modelId) {
        return getDaoObject(session).load(modelId);
    }

    public List<T> readAll() {
        return getDaoObject(session).loadAll();
    }

    public void save(T model) {
        getDaoObject(session).insertOrReplace(model);
    }

    /**
     * Inserts a model without an id, or replaces the row with its id, and returns the row id.
     */
    public long saveByResult(T model) {
        return getDaoObject(session).insertOrReplace(model);
    }

    public void saveAll(List<T> models) {
        getDaoObject(session).insertOrReplaceInTx(models);
    }

    public void delete(T model) {
        getDaoObject(session).delete(model);
    }

    public void deleteAll(List<T> models) {
        getDaoObject(session).deleteInTx(models);
    }

    public void deleteAll() {
        getDaoObject(session).deleteAll();
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return session.getDatabase().rawQuery(sql, selectionArgs);
    }

    /**
     * Placeholders for an IN clause: 3 gives "?,?,?".
     */
    public static String makePlaceholders(int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }
}
