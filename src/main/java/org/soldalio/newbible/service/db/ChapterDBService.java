package org.soldalio.newbible.service.db;

import org.greenrobot.greendao.AbstractDao;
import org.soldalio.newbible.dao.db.DaoSession;
import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.model.dictionary.WordSearchResult;
import org.soldalio.newbible.service.db.dictionary.WordDBService;
import org.soldalio.newbible.service.db.dictionary.WordSearchResultCursor;

/**
 * The books of the Bible ("chapters"), read by ChapterCache.
 */
public class ChapterDBService extends BaseDBService<Chapter> {

    protected ChapterDBService(DaoSession session) {
        super(session);
    }

    @Override
    protected AbstractDao<Chapter, Long> getDaoObject(DaoSession session) {
        return session.getChapterDao();
    }

    /**
     * Concordance search for several words: the books whose verses hold any of the words found,
     * each with its matching verse count ("count"), and the words found and not found. The cursor
     * is null when no word is found.
     */
    public WordSearchResultCursor getWordSearchConcordance(String[] searchText) {
        WordSearchResult result = new WordSearchResult();
        String where = new WordDBService().getWhereSearchConcordance(searchText, result);
        if (where == null) {
            return new WordSearchResultCursor(result, null);
        }
        String sql = "SELECT c._id, c.title, COUNT(*) as count FROM chapters as c INNER JOIN texts as t"
                + " ON c._id = t.chapter_id WHERE " + where + " GROUP BY c._id ORDER BY c._id";
        return new WordSearchResultCursor(result, rawQuery(sql, null));
    }
}
