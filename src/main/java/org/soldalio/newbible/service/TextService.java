package org.soldalio.newbible.service;

import java.util.List;

import org.soldalio.newbible.dao.model.Text;

/**
 * Marks on texts, apart from their storage.
 */
public abstract class TextService {

    /**
     * Clears every whole-verse mark of the texts (value, date and folder); nothing is saved here.
     */
    public static void clearAllType(List<Text> texts) {
        for (Text text : texts) {
            text.clearBookmark();
            text.clearNote();
            text.clearUnderline();
            text.clearColor();
        }
    }
}
