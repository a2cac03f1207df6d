/*
 * Swaps the arguments in Long.compare for descending dates, so entries with an unknown date (0)
 * sink below any positive date.
 */
package org.soldalio.newbible.model.comparator;

import java.util.Comparator;

import org.soldalio.newbible.model.TextViewModel;

/**
 * Newest mark first.
 */
public class TextViewModelComparator implements Comparator<TextViewModel> {
    @Override
    public int compare(TextViewModel o1, TextViewModel o2) {
        return Long.compare(o2.getDate(), o1.getDate());
    }
}
