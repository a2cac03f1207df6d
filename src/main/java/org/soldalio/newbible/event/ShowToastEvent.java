/*
 * Carries one message string, set at construction and read through getMessage.
 */
package org.soldalio.newbible.event;

public class ShowToastEvent {
    private final String message;

    public ShowToastEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
