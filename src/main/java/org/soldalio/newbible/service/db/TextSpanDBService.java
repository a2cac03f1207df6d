/*
 * Reads and writes a verse's marked stretches through the session's TextSpan DAO. Reads select by
 * chapter and number, by text, by folder or by book. Each change (add, saving a note, remove)
 * writes one span and then reads back every span with the same text_id, so callers redraw from
 * what is stored rather than from their own copy. loadAllFavorites returns every span whose
 * folder_id is not -1.
 */
package org.soldalio.newbible.service.db;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.soldalio.newbible.dao.db.DaoSession;
import org.soldalio.newbible.dao.db.TextSpanDao;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.util.ColorUtil;

/**
 * Marks on a stretch of a verse. Each change returns the text's spans as now stored, ordered by
 * start position.
 */
public class TextSpanDBService extends BaseDBService<TextSpan> {

    protected TextSpanDBService(DaoSession session) {
        super(session);
    }

    @Override
    protected AbstractDao<TextSpan, Long> getDaoObject(DaoSession session) {
        return session.getTextSpanDao();
    }

    public List<TextSpan> readByChapterIdAndChapterNum(long chapterId, int chapterNum) {
        // Only this read catches failures: any exception from the query yields an empty list, so
        // callers see no marks instead of an error.
        try {
            return getDaoObject(getSession()).queryBuilder()
                    .where(TextSpanDao.Properties.Chapter_id.eq(chapterId),
                            TextSpanDao.Properties.Chapter_num.eq(chapterNum))
                    .orderAsc(TextSpanDao.Properties.Start_position)
                    .list();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private List<TextSpan> readByTextId(long textId) {
        return getDaoObject(getSession()).queryBuilder()
                .where(TextSpanDao.Properties.Text_id.eq(textId))
                .orderAsc(TextSpanDao.Properties.Start_position)
                .list();
    }

    public List<TextSpan> loadAllFavorites() {
        return getDaoObject(getSession()).queryBuilder()
                .where(TextSpanDao.Properties.Folder_id.notEq(-1L))
                .list();
    }

    public List<TextSpan> getFolderModels(long folderId) {
        return getDaoObject(getSession()).queryBuilder()
                .where(TextSpanDao.Properties.Folder_id.eq(folderId))
                .list();
    }

    public List<TextSpan> getBookModels(long bookId) {
        // The book id is compared with chapter_id, so this returns the spans of every chapter of
        // that book, unordered.
        return getDaoObject(getSession()).queryBuilder()
                .where(TextSpanDao.Properties.Chapter_id.eq(bookId))
                .list();
    }

    /**
     * Stores a span of the given kind from start to end of the text; a NOTE span keeps the note as
     * its text. It goes into the given folder (a folder's server_id, 0 the default folder).
     */
    public List<TextSpan> addSpan(Text text, int start, int end, long folderId, ActionType type,
                                  ColorUtil.ActionColor color, String note) {
        // The same now fills both time arguments of the constructor, so the two are equal when the
        // span is created.
        long now = System.currentTimeMillis();
        // Id null leaves the key to the DAO. chapter_id and chapter_num are copied from the text
        // so that readByChapterIdAndChapterNum finds the span.
        TextSpan span = new TextSpan(null, text.getId(), text.getChapter_id(), text.getChapter_num(), start, end,
                null, type == ActionType.NOTE ? note : null, now, folderId, now);
        span.setActionType(type, color);
        save(span);
        // Read back by text id after saving, so the returned list includes the new span in its
        // start-position place.
        return readByTextId(text.getId());
    }

    public List<TextSpan> saveNoteSpan(TextSpan span) {
        // The date is refreshed before saving, so an edited note carries its edit time.
        span.setDate(System.currentTimeMillis());
        save(span);
        return readByTextId(span.getText_id());
    }

    public List<TextSpan> removeSpan(TextSpan span) {
        delete(span);
        return readByTextId(span.getText_id());
    }

    public void removeAllByTextId(long textId) {
        // Deletes whatever readByTextId finds at the moment of the call, and returns nothing.
        deleteAll(readByTextId(textId));
    }
}
