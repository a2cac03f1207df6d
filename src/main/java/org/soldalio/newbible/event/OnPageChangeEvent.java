package org.soldalio.newbible.event;

/**
 * Posted when the reading pager settles on the page at position.
 */
public class OnPageChangeEvent {
    private final int position;

    public OnPageChangeEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
