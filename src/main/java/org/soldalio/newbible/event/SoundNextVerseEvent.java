package org.soldalio.newbible.event;

/**
 * Reading aloud moved to the verse of rank nextPosition on page; nextPage is set when it has just
 * moved on to that page.
 */
public class SoundNextVerseEvent {
    private final int page;
    private final int nextPosition;
    private final boolean nextPage;

    public SoundNextVerseEvent(int page, int nextPosition, boolean nextPage) {
        this.page = page;
        this.nextPosition = nextPosition;
        this.nextPage = nextPage;
    }

    public int getPage() {
        return page;
    }

    public int getNextPosition() {
        return nextPosition;
    }

    public boolean isNextPage() {
        return nextPage;
    }
}
