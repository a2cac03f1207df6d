package org.soldalio.newbible.dao.model;

/**
 * A book of the Bible (one row of "chapters"). ChapterCache also uses it for a reading page, with
 * num holding that page's chapter number instead of the book's chapter count.
 */
public class Chapter {

    private Long id;
    private String title;
    private Integer mode;
    private Integer num;

    public Chapter(Long id, String title, Integer mode, Integer num) {
        this.id = id;
        this.title = title;
        this.mode = mode;
        this.num = num;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

}
