package org.soldalio.newbible.service.db.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.service.db.ChapterDBService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.util.Settings;

/**
 * The books in order of id and the reading pages: page 0 is chapter 1 of the first book, and each
 * book gives as many pages as its num. A page is a Chapter of the book whose num is the page's
 * chapter number. Loaded from the database on first use.
 */
public class ChapterCache {
    private List<Chapter> chapters;
    private List<Chapter> pages;

    private ChapterCache() {
    }

    public static ChapterCache getInstance() {
        return SingletonHelper.INSTANCE;
    }

    private synchronized void load() {
        if (chapters != null) {
            return;
        }
        ChapterDBService service = (ChapterDBService) DaoServiceFactory.getInstance().getService(ChapterDBService.class);
        List<Chapter> books = service.readAll();
        Collections.sort(books, (c1, c2) -> Long.compare(c1.getId(), c2.getId()));
        List<Chapter> bookPages = new ArrayList<>();
        for (Chapter book : books) {
            int count = book.getNum() != null ? book.getNum() : 0;
            for (int num = 1; num <= count; num++) {
                bookPages.add(new Chapter(book.getId(), book.getTitle(), book.getMode(), num));
            }
        }
        pages = bookPages;
        chapters = books;
    }

    /**
     * The books.
     */
    public List<Chapter> getChapterList() {
        load();
        return chapters;
    }

    public List<Chapter> getByMode(int mode) {
        List<Chapter> list = new ArrayList<>();
        for (Chapter chapter : getChapterList()) {
            if (chapter.getMode() != null && chapter.getMode() == mode) {
                list.add(chapter);
            }
        }
        return list;
    }

    /**
     * Null outside the pages.
     */
    public Chapter getByPagePosition(int position) {
        load();
        if (position < 0 || position >= pages.size()) {
            return null;
        }
        return pages.get(position);
    }

    /**
     * The page being read (Settings' last page).
     */
    public Chapter getCurrentChapter() {
        return getByPagePosition(Settings.getInstance().getLastPage());
    }

    /**
     * The page of a book's chapter, -1 when there is none.
     */
    public int getPosition(long chapterId, int chapterNum) {
        load();
        for (int i = 0; i < pages.size(); i++) {
            Chapter page = pages.get(i);
            if (page.getId() == chapterId && page.getNum() == chapterNum) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Pages of a statistics mode: 0 every book, 1 the Old Testament, any other value the books
     * whose mode is above 1.
     */
    public int getCountPageByMode(int modeId) {
        load();
        int count = 0;
        for (Chapter page : pages) {
            if (modeId == 0 || (modeId == 1 ? page.getMode() == 1 : page.getMode() > 1)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Empty when no book has this id.
     */
    public String getChapterNameById(long chapterId) {
        for (Chapter chapter : getChapterList()) {
            if (chapter.getId() == chapterId) {
                return chapter.getTitle();
            }
        }
        return "";
    }

    /**
     * The id of the book with this title (ignoring case), -1 when there is none.
     */
    public long getChapterIdByName(String name) {
        for (Chapter chapter : getChapterList()) {
            if (chapter.getTitle() != null && chapter.getTitle().equalsIgnoreCase(name != null ? name.trim() : null)) {
                return chapter.getId();
            }
        }
        return -1;
    }

    private static class SingletonHelper {
        private static final ChapterCache INSTANCE = new ChapterCache();
    }
}
