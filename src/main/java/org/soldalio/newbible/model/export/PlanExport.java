/*
 * Holds a started plan's settings and per-day progress for export. The constructor fills the fixed
 * fields, and the day map is attached afterwards through setPlanDays.
 */
package org.soldalio.newbible.model.export;

import java.util.Map;

/**
 * A started plan's state, with its days keyed by day number.
 */
public class PlanExport {
    private long id;
    private long start_date;
    private int mode_id;
    private boolean notify;
    private long notify_time;
    /**
     * Null until setPlanDays is called; the keys are day numbers.
     */
    private Map<Integer, PlanDayExport> planDays;

    public PlanExport(long id, long start_date, int mode_id, boolean notify, long notify_time) {
        this.id = id;
        this.start_date = start_date;
        this.mode_id = mode_id;
        this.notify = notify;
        this.notify_time = notify_time;
    }

    public long getId() {
        return id;
    }

    public Map<Integer, PlanDayExport> getPlanDays() {
        return planDays;
    }

    public void setPlanDays(Map<Integer, PlanDayExport> planDays) {
        this.planDays = planDays;
    }
}
