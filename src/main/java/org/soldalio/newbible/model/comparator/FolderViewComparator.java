/*
 * Compares two folder view models by checking the default flag, then the fixed flag. It falls back
 * to a case-insensitive title comparison only when both flags agree.
 */
package org.soldalio.newbible.model.comparator;

import java.util.Comparator;

import org.soldalio.newbible.model.FolderViewModel;

/**
 * The default folder first, then fixed folders, then the others; each group by title.
 */
public class FolderViewComparator implements Comparator<FolderViewModel> {
    private final FolderNameComparator nameComparator = new FolderNameComparator();

    @Override
    public int compare(FolderViewModel o1, FolderViewModel o2) {
        if (o1.isDefaultFolder() != o2.isDefaultFolder()) {
            return o1.isDefaultFolder() ? -1 : 1;
        }
        // Reached only when both share the default flag, so a fixed folder ranks ahead only within
        // the same tier.
        if (o1.getFolder().getFix() != o2.getFolder().getFix()) {
            return o1.getFolder().getFix() ? -1 : 1;
        }
        return nameComparator.compare(o1.getFolder(), o2.getFolder());
    }
}
