package org.soldalio.newbible.model.export;

import java.util.List;

/**
 * A plan day's progress: read as a whole, or the chapters viewed so far.
 */
public class PlanDayExport {
    private boolean readed;
    private List<PlanChapterDayExport> planChapterDays;

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public List<PlanChapterDayExport> getPlanChapterDays() {
        return planChapterDays;
    }

    public void setPlanChapterDays(List<PlanChapterDayExport> planChapterDays) {
        this.planChapterDays = planChapterDays;
    }
}
