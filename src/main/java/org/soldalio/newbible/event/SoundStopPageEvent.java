/*
 * Carries a single page number, fixed at construction. Subscribers get nothing else from it.
 */
package org.soldalio.newbible.event;

public class SoundStopPageEvent {
    private final int page;

    public SoundStopPageEvent(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
