package org.soldalio.newbible.service.db.dictionary.cache;

import java.util.Comparator;

import org.soldalio.newbible.model.db.Letter;

/**
 * Orders letters by their order_f column, then by id.
 */
public class LetterComparator implements Comparator<Letter> {
    @Override
    public int compare(Letter l1, Letter l2) {
        if (l1.getOrder() != l2.getOrder()) {
            return l1.getOrder() < l2.getOrder() ? -1 : 1;
        }
        return Long.compare(l1.getId(), l2.getId());
    }
}
