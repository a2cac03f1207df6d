/*
 * Carries one boolean, fixed at construction and read back through isOpened.
 */
package org.soldalio.newbible.event;

public class DrawerOpenedEvent {
    private final boolean opened;

    public DrawerOpenedEvent(boolean opened) {
        this.opened = opened;
    }

    public boolean isOpened() {
        return opened;
    }
}
