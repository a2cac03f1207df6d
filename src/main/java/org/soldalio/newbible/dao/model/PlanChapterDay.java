/*
 * Holds one plan chapter row: the plan, mode and day it belongs to, its place in that day's list,
 * the chapter number, and whether it has been viewed. Only id is boxed, so the no-arg constructor
 * leaves id null and every other field 0 or false.
 */
package org.soldalio.newbible.dao.model;

/**
 * One chapter to read on one day of a plan's mode.
 */
public class PlanChapterDay {

    private Long id;
    private long plan_id;
    /**
     * plan_id, mode_id and day together name the day list this entry belongs to, and chapter_order
     * gives its position within that list.
     */
    private int mode_id;
    private int day;
    private int chapter_order;
    private int chapter_num;
    /**
     * Primitive boolean, so a new entry starts as not viewed.
     */
    private boolean viewed;

    public PlanChapterDay() {
    }

    public PlanChapterDay(Long id, long plan_id, int mode_id, int day, int chapter_order, int chapter_num, boolean viewed) {
        this.id = id;
        this.plan_id = plan_id;
        this.mode_id = mode_id;
        this.day = day;
        this.chapter_order = chapter_order;
        this.chapter_num = chapter_num;
        this.viewed = viewed;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(long plan_id) {
        this.plan_id = plan_id;
    }

    public int getMode_id() {
        return mode_id;
    }

    public void setMode_id(int mode_id) {
        this.mode_id = mode_id;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getChapter_order() {
        return chapter_order;
    }

    public void setChapter_order(int chapter_order) {
        this.chapter_order = chapter_order;
    }

    public int getChapter_num() {
        return chapter_num;
    }

    public void setChapter_num(int chapter_num) {
        this.chapter_num = chapter_num;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

}
