package org.soldalio.newbible.service;

import java.util.List;

import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.util.Settings;

/**
 * Marks on texts, apart from their storage.
 */
public abstract class TextService {

    /**
     * The folder (server_id) that new marks go into: the folder last chosen in the folder list, 0
     * (the default folder) until one is.
     */
    public static long getFolderId() {
        return Settings.getInstance().getLastFolder();
    }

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
