package org.soldalio.newbible.model;

import org.soldalio.newbible.dao.model.Folder;

/**
 * A folder with the number of marks in it; the built-in default folder is flagged.
 */
public class FolderViewModel {
    private final Folder folder;
    private int count;
    private final boolean defaultFolder;

    public FolderViewModel(Folder folder) {
        this(folder, 0, false);
    }

    public FolderViewModel(Folder folder, int count, boolean defaultFolder) {
        this.folder = folder;
        this.count = count;
        this.defaultFolder = defaultFolder;
    }

    /**
     * The same folder with a new count.
     */
    public FolderViewModel(FolderViewModel model, int count) {
        this(model.getFolder(), count, model.isDefaultFolder());
    }

    public Folder getFolder() {
        return folder;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isDefaultFolder() {
        return defaultFolder;
    }
}
