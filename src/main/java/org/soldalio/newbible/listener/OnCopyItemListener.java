package org.soldalio.newbible.listener;

/**
 * Told when a row's copy checkbox changes: the new state, the verse id and the row position.
 */
public interface OnCopyItemListener {
    void onCopySelectItem(boolean isSelected, long id, int position);
}
