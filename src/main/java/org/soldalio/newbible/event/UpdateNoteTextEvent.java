package org.soldalio.newbible.event;

import org.soldalio.newbible.dao.model.Text;

/**
 * Posted when the note of a verse was edited and should be saved by the page showing it.
 */
public class UpdateNoteTextEvent {
    private final Text text;

    public UpdateNoteTextEvent(Text text) {
        this.text = text;
    }

    public Text getText() {
        return text;
    }
}
