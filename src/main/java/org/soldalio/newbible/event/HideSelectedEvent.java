package org.soldalio.newbible.event;

/**
 * Asks the page at currentPage to drop its selection, e.g. when the pager leaves it.
 */
public class HideSelectedEvent {
    private final int currentPage;

    public HideSelectedEvent(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }
}
