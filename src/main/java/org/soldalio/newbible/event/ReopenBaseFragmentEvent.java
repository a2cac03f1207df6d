package org.soldalio.newbible.event;

/**
 * Asks MainActivity to reopen the base fragment of the current app mode.
 */
public class ReopenBaseFragmentEvent {
    private final boolean modeChanged;

    public ReopenBaseFragmentEvent(boolean modeChanged) {
        this.modeChanged = modeChanged;
    }

    public boolean isModeChanged() {
        return modeChanged;
    }
}
