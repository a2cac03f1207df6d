/*
 * Compares plan days by day number with Integer.compare, which avoids subtraction overflow; equal
 * days compare as 0.
 */
package org.soldalio.newbible.model.comparator;

import java.util.Comparator;

import org.soldalio.newbible.dao.model.PlanDay;

/**
 * Days in ascending day order.
 */
public class PlanDayComparator implements Comparator<PlanDay> {
    @Override
    public int compare(PlanDay o1, PlanDay o2) {
        return Integer.compare(o1.getDay(), o2.getDay());
    }
}
