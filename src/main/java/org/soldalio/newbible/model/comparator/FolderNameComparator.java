package org.soldalio.newbible.model.comparator;

import java.util.Comparator;

import org.soldalio.newbible.dao.model.Folder;

/**
 * By title, ignoring case; a folder without a title first.
 */
public class FolderNameComparator implements Comparator<Folder> {
    @Override
    public int compare(Folder o1, Folder o2) {
        String t1 = o1.getTitle() != null ? o1.getTitle() : "";
        String t2 = o2.getTitle() != null ? o2.getTitle() : "";
        return t1.compareToIgnoreCase(t2);
    }
}
