/*
 * Snapshots the whole-verse mark columns of a Text for export: the value of each of the four
 * marks, its date and its folder id. Only getters follow, so nothing here writes back to a Text or
 * changes after construction.
 */
package org.soldalio.newbible.model.export;

import org.soldalio.newbible.dao.model.Text;

/**
 * The whole-verse marks of one text, as exported and read back by TextDBService.
 */
public class TextSync {
    /**
     * Boxed fields keep whatever the Text getters return, including null, so an unset value is not
     * turned into 0.
     */
    private Long id;
    private Integer bookmark;
    private Integer highlight;
    private String note;
    private Integer underline;
    private Long bookmarkDate;
    private Long highlightDate;
    private Long noteDate;
    private Long underlineDate;
    private Long bookmarkFolderId;
    private Long highlightFolderId;
    private Long noteFolderId;
    private Long underlineFolderId;

    /**
     * Copies the values once, so later edits to the Text are not reflected. The text argument must
     * not be null, since every field is read from it.
     */
    public TextSync(Text text) {
        id = text.getId();
        bookmark = text.getBookmark();
        highlight = text.getHighlight();
        note = text.getNote();
        underline = text.getUnderline();
        // Dates and folder ids are copied per mark, matching the separate date and folder fields
        // that TextViewModel and TextCollector read.
        bookmarkDate = text.getBookmark_date();
        highlightDate = text.getHighlight_date();
        noteDate = text.getNote_date();
        underlineDate = text.getUnderline_date();
        bookmarkFolderId = text.getBookmark_folder_id();
        highlightFolderId = text.getHighlight_folder_id();
        noteFolderId = text.getNote_folder_id();
        underlineFolderId = text.getUnderline_folder_id();
    }

    public Long getId() {
        return id;
    }

    public Integer getBookmark() {
        return bookmark;
    }

    public Integer getHighlight() {
        return highlight;
    }

    public String getNote() {
        return note;
    }

    public Integer getUnderline() {
        return underline;
    }

    public Long getBookmarkDate() {
        return bookmarkDate;
    }

    public Long getHighlightDate() {
        return highlightDate;
    }

    public Long getNoteDate() {
        return noteDate;
    }

    public Long getUnderlineDate() {
        return underlineDate;
    }

    public Long getBookmarkFolderId() {
        return bookmarkFolderId;
    }

    public Long getHighlightFolderId() {
        return highlightFolderId;
    }

    public Long getNoteFolderId() {
        return noteFolderId;
    }

    public Long getUnderlineFolderId() {
        return underlineFolderId;
    }
}
