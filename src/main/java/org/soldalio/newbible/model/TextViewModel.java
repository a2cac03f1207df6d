package org.soldalio.newbible.model;

import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.dao.model.TextSpan;

/**
 * One saved mark for the favourites lists: either a whole-verse mark of one ActionType on a Text,
 * or a TextSpan (actionType null) with the Text that it lies in.
 */
public class TextViewModel {
    private final Text text;
    private final TextSpan textSpan;
    private final ActionType actionType;

    public TextViewModel(Text text, ActionType actionType) {
        this.text = text;
        this.textSpan = null;
        this.actionType = actionType;
    }

    public TextViewModel(TextSpan textSpan, Text text) {
        this.text = text;
        this.textSpan = textSpan;
        this.actionType = null;
    }

    public Text getText() {
        return text;
    }

    public TextSpan getTextSpan() {
        return textSpan;
    }

    public ActionType getActionType() {
        return actionType;
    }

    /**
     * When the mark was made (ms), 0 when unknown.
     */
    public long getDate() {
        Long date = null;
        if (actionType == null) {
            date = textSpan.getDate();
        } else {
            switch (actionType) {
                case BOOKMARK:
                    date = text.getBookmark_date();
                    break;
                case NOTE:
                    date = text.getNote_date();
                    break;
                case UNDERLINE:
                    date = text.getUnderline_date();
                    break;
                case COLOR:
                    date = text.getHighlight_date();
                    break;
            }
        }
        return date != null ? date : 0L;
    }
}
