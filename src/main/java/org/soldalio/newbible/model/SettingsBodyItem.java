package org.soldalio.newbible.model;

/**
 * The body of one settings section, named by the layout that shows it.
 */
public class SettingsBodyItem {
    private final int layoutResId;

    public SettingsBodyItem(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public int getLayoutResId() {
        return layoutResId;
    }
}
