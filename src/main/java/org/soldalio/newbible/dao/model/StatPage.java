/*
 * Holds one STAT_PAGE row for StatPageDao, made up of a nullable id and three primitive values
 * that map to the NOT NULL columns.
 */
package org.soldalio.newbible.dao.model;

/**
 * A reading page marked as read at time (ms).
 */
public class StatPage {

    private Long id;
    private int page;
    private long chapter_id;
    private long time;

    /**
     * Leaves id null, so inserting the object lets SQLite choose the id, which is then copied back
     * into it.
     */
    public StatPage() {
    }

    public StatPage(Long id, int page, long chapter_id, long time) {
        this.id = id;
        this.page = page;
        this.chapter_id = chapter_id;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public long getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(long chapter_id) {
        this.chapter_id = chapter_id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
