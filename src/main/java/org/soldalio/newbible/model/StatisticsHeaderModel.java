/*
 * Holds the figures shown in the header of one statistics page. Each field is set and read through
 * its own plain getter and setter.
 */
package org.soldalio.newbible.model;

import java.util.List;

/**
 * Header figures of one statistics page. progressArray holds the pages read on each day, from the
 * first read day (index 0) through today.
 */
public class StatisticsHeaderModel {
    /**
     * The int fields start at 0 and the flag at false until a setter is called.
     */
    private int chaptersToday;
    private int chaptersYesterday;
    private int dayCount;
    private int progressWeekCount;
    /**
     * A double, so a fractional share of pages read can be kept rather than rounded.
     */
    private double percentCount;
    /**
     * Tells which chart layout the page shows; progressWeekCount is the figure that goes with the
     * week view.
     */
    private boolean chartWeekMode;
    /**
     * Null until setProgressArray is called. For example, a first read day two days ago gives
     * three entries, with today's count last.
     */
    private List<Integer> progressArray;

    public int getChaptersToday() {
        return chaptersToday;
    }

    public void setChaptersToday(int chaptersToday) {
        this.chaptersToday = chaptersToday;
    }

    public int getChaptersYesterday() {
        return chaptersYesterday;
    }

    public void setChaptersYesterday(int chaptersYesterday) {
        this.chaptersYesterday = chaptersYesterday;
    }

    public int getDayCount() {
        return dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public int getProgressWeekCount() {
        return progressWeekCount;
    }

    public void setProgressWeekCount(int progressWeekCount) {
        this.progressWeekCount = progressWeekCount;
    }

    public double getPercentCount() {
        return percentCount;
    }

    public void setPercentCount(double percentCount) {
        this.percentCount = percentCount;
    }

    public boolean isChartWeekMode() {
        return chartWeekMode;
    }

    public void setChartWeekMode(boolean chartWeekMode) {
        this.chartWeekMode = chartWeekMode;
    }

    public List<Integer> getProgressArray() {
        return progressArray;
    }

    public void setProgressArray(List<Integer> progressArray) {
        this.progressArray = progressArray;
    }
}
