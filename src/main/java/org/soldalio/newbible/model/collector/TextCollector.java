/*
 * Expands each verse row of a stream into zero to four favourites entries, one per whole-verse
 * mark it carries, and collects them into an ArrayList that is returned as is. Each mark has its
 * own folder id, so with a folder filter a verse may yield its note but not its bookmark.
 */
package org.soldalio.newbible.model.collector;

import com.annimon.stream.Collector;
import com.annimon.stream.function.BiConsumer;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Supplier;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.model.TextViewModel;

/**
 * Turns texts into one TextViewModel per whole-verse mark that is set, optionally only the marks
 * kept in one folder (by server_id).
 */
public class TextCollector implements Collector<Text, List<TextViewModel>, List<TextViewModel>> {
    /**
     * Null means no folder filter. The no-argument constructor sets it that way, and the other
     * constructor boxes the given id.
     */
    private final Long folderId;

    public TextCollector() {
        this.folderId = null;
    }

    public TextCollector(long folderId) {
        this.folderId = folderId;
    }

    /**
     * Compares the boxed Longs with equals, so a mark whose folder id is null never matches a set
     * filter.
     */
    private boolean inFolder(Long markFolderId) {
        return folderId == null || folderId.equals(markFolderId);
    }

    @Override
    public Supplier<List<TextViewModel>> supplier() {
        return ArrayList::new;
    }

    @Override
    public BiConsumer<List<TextViewModel>, Text> accumulator() {
        // The list order for one verse follows these checks: bookmark, colour, note, underline.
        return (list, text) -> {
            if (text.isBookmark() && inFolder(text.getBookmark_folder_id())) {
                list.add(new TextViewModel(text, ActionType.BOOKMARK));
            }
            if (text.isHighlight() && inFolder(text.getHighlight_folder_id())) {
                list.add(new TextViewModel(text, ActionType.COLOR));
            }
            if (text.isNote() && inFolder(text.getNote_folder_id())) {
                list.add(new TextViewModel(text, ActionType.NOTE));
            }
            if (text.isUnderline() && inFolder(text.getUnderline_folder_id())) {
                list.add(new TextViewModel(text, ActionType.UNDERLINE));
            }
        };
    }

    @Override
    public Function<List<TextViewModel>, List<TextViewModel>> finisher() {
        return list -> list;
    }
}
