/*
 * Pairs a fixed Chapter with a mark count that can be changed in place with setCount.
 */
package org.soldalio.newbible.model;

import org.soldalio.newbible.dao.model.Chapter;

/**
 * A book with the number of marks in it.
 */
public class ChapterViewModel {
    private final Chapter chapter;
    /**
     * Only the count can change, so a list can update a row's number without replacing its
     * chapter.
     */
    private int count;

    public ChapterViewModel(Chapter chapter, int count) {
        this.chapter = chapter;
        this.count = count;
    }

    public Chapter getChapter() {
        return chapter;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
