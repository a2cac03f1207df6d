/*
 * Compares read-page records by their time value with Long.compare, so equal times are ties and
 * order is ascending.
 */
package org.soldalio.newbible.model.comparator;

import java.util.Comparator;

import org.soldalio.newbible.dao.model.StatPage;

/**
 * Oldest read time first.
 */
public class StatPageComparator implements Comparator<StatPage> {
    @Override
    public int compare(StatPage o1, StatPage o2) {
        return Long.compare(o1.getTime(), o2.getTime());
    }
}
