package org.soldalio.newbible.dao.model;

/**
 * A daily verse: a title, the verse as HTML and its reference as text, with its daily reminder
 * (notify_time is the time of day in ms, as DateUtil.getNotifyTime reads it).
 */
public class DailyVerse {

    private Long id;
    private String title;
    private String text;
    private String chapter;
    private boolean notify;
    private long notify_time;

    public DailyVerse() {
    }

    public DailyVerse(Long id, String title, String text, String chapter, boolean notify, long notify_time) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.chapter = chapter;
        this.notify = notify;
        this.notify_time = notify_time;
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public long getNotifyTime() {
        return notify_time;
    }

    public void setNotify_time(long notify_time) {
        this.notify_time = notify_time;
    }
}
