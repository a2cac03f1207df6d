/*
 * Holds one plan row together with two lists that are not columns: the plan's days and its modes.
 * The eight stored fields come in through the constructor, while planDays and planModes start null
 * and stay null until their setters are called, so callers must fill them or check for null.
 */
package org.soldalio.newbible.dao.model;

import java.util.List;

import org.soldalio.newbible.model.PlanMode;

/**
 * A reading plan. mode_ids lists the modes it offers (indexes into PlanModeUtil.getPlansMode()),
 * mode_id is the one chosen when started. Days and modes are loaded by PlanDBService, not stored.
 */
public class Plan {

    private Long id;
    /**
     * Kept as a single string; this class does not parse it.
     */
    private String mode_ids;
    /**
     * Primitive, so an unchosen mode reads as 0, which is also a valid first index into the mode
     * list.
     */
    private int mode_id;
    private boolean started;
    /**
     * start_date and end_date are primitives, so an unset date reads as 0, not null.
     */
    private long start_date;
    private long end_date;
    private boolean notify;
    private long notify_time;
    private List<PlanDay> planDays;
    private List<PlanMode> planModes;

    public Plan(Long id, String mode_ids, int mode_id, boolean started, long start_date, long end_date, boolean notify, long notify_time) {
        this.id = id;
        this.mode_ids = mode_ids;
        this.mode_id = mode_id;
        this.started = started;
        this.start_date = start_date;
        this.end_date = end_date;
        this.notify = notify;
        this.notify_time = notify_time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMode_ids() {
        return mode_ids;
    }

    public void setMode_ids(String mode_ids) {
        this.mode_ids = mode_ids;
    }

    public int getMode_id() {
        return mode_id;
    }

    public void setMode_id(int mode_id) {
        this.mode_id = mode_id;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public long getStart_date() {
        return start_date;
    }

    public void setStart_date(long start_date) {
        this.start_date = start_date;
    }

    public long getEnd_date() {
        return end_date;
    }

    public void setEnd_date(long end_date) {
        this.end_date = end_date;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    /**
     * The getter is named getNotifyTime while the setter is setNotify_time; both use the
     * notify_time field.
     */
    public long getNotifyTime() {
        return notify_time;
    }

    public void setNotify_time(long notify_time) {
        this.notify_time = notify_time;
    }

    /**
     * Null until setPlanDays is called; the constructor does not set it.
     */
    public List<PlanDay> getPlanDays() {
        return planDays;
    }

    public void setPlanDays(List<PlanDay> planDays) {
        this.planDays = planDays;
    }

    public List<PlanMode> getPlanModes() {
        return planModes;
    }

    public void setPlanModes(List<PlanMode> planModes) {
        this.planModes = planModes;
    }

}
