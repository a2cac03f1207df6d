package org.soldalio.newbible.model.export;

/**
 * A viewed chapter of a plan day: the book (chapter_order) and its chapter number.
 */
public class PlanChapterDayExport {
    private int chapter_order;
    private int chapter_num;

    public PlanChapterDayExport(int chapter_order, int chapter_num) {
        this.chapter_order = chapter_order;
        this.chapter_num = chapter_num;
    }
}
