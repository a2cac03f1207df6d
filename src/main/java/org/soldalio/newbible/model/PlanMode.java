package org.soldalio.newbible.model;

/**
 * One way of reading a plan: the plan's chapters spread over dayCount days. The id is the mode's
 * index in PlanModeUtil.getPlansMode(), which is what a plan's mode_ids and mode_id name.
 */
public class PlanMode {
    private int id;
    private int dayCount;

    public PlanMode(int id, int dayCount) {
        this.id = id;
        this.dayCount = dayCount;
    }

    public int getId() {
        return id;
    }

    public int getDayCount() {
        return dayCount;
    }
}
