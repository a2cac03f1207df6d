/*
 * Sorts plans so started ones lead, with Long.compare on ids as the tie-break within each group.
 */
package org.soldalio.newbible.model.comparator;

import java.util.Comparator;

import org.soldalio.newbible.dao.model.Plan;

/**
 * Started plans first, then by id.
 */
public class PlanComparator implements Comparator<Plan> {
    @Override
    public int compare(Plan o1, Plan o2) {
        if (o1.isStarted() != o2.isStarted()) {
            return o1.isStarted() ? -1 : 1;
        }
        return Long.compare(o1.getId(), o2.getId());
    }
}
