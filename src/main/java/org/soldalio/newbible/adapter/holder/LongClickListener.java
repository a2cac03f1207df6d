package org.soldalio.newbible.adapter.holder;

/**
 * Reports a long press on a list row by its adapter position.
 */
public interface LongClickListener {
    void onLongItemClick(int position);
}
