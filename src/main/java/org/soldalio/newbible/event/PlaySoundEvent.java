/*
 * Carries a single page number, fixed at construction, to this event's subscribers.
 */
package org.soldalio.newbible.event;

public class PlaySoundEvent {
    private final int page;

    public PlaySoundEvent(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
