package org.soldalio.newbible.service.auth;

import org.soldalio.newbible.event.OnMainActivityResultEvent;

/**
 * Keeps the last activity result that MainActivity received.
 */
public class FirebaseAuthService {
    private static OnMainActivityResultEvent lastEvent;

    private FirebaseAuthService() {
    }

    public static void setEvent(OnMainActivityResultEvent event) {
        lastEvent = event;
    }
}
