package org.soldalio.newbible.model;

import org.soldalio.newbible.dao.model.Chapter;

/**
 * One book row of the statistics list: the book and how many of its pages are marked read.
 */
public class StatisticsChapterModel {
    private long id;
    private String title;
    private int pageCount;
    private int readCount;

    public StatisticsChapterModel(Chapter chapter) {
        this.id = chapter.getId();
        this.title = chapter.getTitle();
        this.pageCount = chapter.getNum() != null ? chapter.getNum() : 0;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }
}
