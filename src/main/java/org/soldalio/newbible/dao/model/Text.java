/*
 * Holds one row of "texts" and the state of its four whole-verse marks, bookmark, highlight, note
 * and underline, each kept as a value, a date and a folder id. The isX methods decide from the
 * value alone whether a mark is set. The clearX methods reset all three fields of one mark
 * together: to a value the matching isX reads as unset, a date of 0 and a folder id of -1. Every
 * stored field is boxed, so null and 0 stay distinct.
 */
package org.soldalio.newbible.dao.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of "texts": a verse (head 0) or a heading of a chapter, with its whole-verse marks. A
 * mark is set when bookmark or underline is 1, highlight is a colour 0-9 or note is not empty; its
 * folder id is then a folder's server_id (0 = the default folder), otherwise -1.
 */
public class Text {

    private Long id;
    private Long chapter_id;
    private Integer chapter_num;
    private Integer position;
    private String text;
    private Integer rank;
    private Integer head;
    /**
     * Mark values are boxed and may be null; the isX methods treat null as unset.
     */
    private Integer bookmark;
    private Integer highlight;
    private String note;
    private Integer underline;
    private Long bookmark_date;
    private Long highlight_date;
    private Long note_date;
    private Long underline_date;
    private String ntext;
    /**
     * Folder ids hold a folder's server_id while the mark is set, and -1 after the matching clearX
     * method has run.
     */
    private Long bookmark_folder_id;
    private Long highlight_folder_id;
    private Long note_folder_id;
    private Long underline_folder_id;
    /**
     * Not stored: PageFragment and TextDBService fill it with the text's spans.
     */
    private List<TextSpan> textSpanList = new ArrayList<>();

    public Text() {
    }

    /**
     * Takes the twenty stored fields in declaration order; textSpanList keeps its empty starting
     * list.
     */
    public Text(Long id, Long chapter_id, Integer chapter_num, Integer position, String text, Integer rank, Integer head, Integer bookmark, Integer highlight, String note, Integer underline, Long bookmark_date, Long highlight_date, Long note_date, Long underline_date, String ntext, Long bookmark_folder_id, Long highlight_folder_id, Long note_folder_id, Long underline_folder_id) {
        this.id = id;
        this.chapter_id = chapter_id;
        this.chapter_num = chapter_num;
        this.position = position;
        this.text = text;
        this.rank = rank;
        this.head = head;
        this.bookmark = bookmark;
        this.highlight = highlight;
        this.note = note;
        this.underline = underline;
        this.bookmark_date = bookmark_date;
        this.highlight_date = highlight_date;
        this.note_date = note_date;
        this.underline_date = underline_date;
        this.ntext = ntext;
        this.bookmark_folder_id = bookmark_folder_id;
        this.highlight_folder_id = highlight_folder_id;
        this.note_folder_id = note_folder_id;
        this.underline_folder_id = underline_folder_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(Long chapter_id) {
        this.chapter_id = chapter_id;
    }

    public Integer getChapter_num() {
        return chapter_num;
    }

    public void setChapter_num(Integer chapter_num) {
        this.chapter_num = chapter_num;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public Integer getHead() {
        return head;
    }

    public void setHead(Integer head) {
        this.head = head;
    }

    public Integer getBookmark() {
        return bookmark;
    }

    public void setBookmark(Integer bookmark) {
        this.bookmark = bookmark;
    }

    public Integer getHighlight() {
        return highlight;
    }

    public void setHighlight(Integer highlight) {
        this.highlight = highlight;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getUnderline() {
        return underline;
    }

    public void setUnderline(Integer underline) {
        this.underline = underline;
    }

    public Long getBookmark_date() {
        return bookmark_date;
    }

    public void setBookmark_date(Long bookmark_date) {
        this.bookmark_date = bookmark_date;
    }

    public Long getHighlight_date() {
        return highlight_date;
    }

    public void setHighlight_date(Long highlight_date) {
        this.highlight_date = highlight_date;
    }

    public Long getNote_date() {
        return note_date;
    }

    public void setNote_date(Long note_date) {
        this.note_date = note_date;
    }

    public Long getUnderline_date() {
        return underline_date;
    }

    public void setUnderline_date(Long underline_date) {
        this.underline_date = underline_date;
    }

    public String getNtext() {
        return ntext;
    }

    public void setNtext(String ntext) {
        this.ntext = ntext;
    }

    public Long getBookmark_folder_id() {
        return bookmark_folder_id;
    }

    public void setBookmark_folder_id(Long bookmark_folder_id) {
        this.bookmark_folder_id = bookmark_folder_id;
    }

    public Long getHighlight_folder_id() {
        return highlight_folder_id;
    }

    public void setHighlight_folder_id(Long highlight_folder_id) {
        this.highlight_folder_id = highlight_folder_id;
    }

    public Long getNote_folder_id() {
        return note_folder_id;
    }

    public void setNote_folder_id(Long note_folder_id) {
        this.note_folder_id = note_folder_id;
    }

    public Long getUnderline_folder_id() {
        return underline_folder_id;
    }

    public void setUnderline_folder_id(Long underline_folder_id) {
        this.underline_folder_id = underline_folder_id;
    }

    public List<TextSpan> getTextSpanList() {
        return textSpanList;
    }

    public void setTextSpanList(List<TextSpan> textSpanList) {
        this.textSpanList = textSpanList;
    }

    /**
     * Set only for a positive value: 1 counts, while 0 (what clearBookmark writes) and null do
     * not.
     */
    public boolean isBookmark() {
        return bookmark != null && bookmark > 0;
    }

    /**
     * Uses >= 0 because 0 is a valid colour: highlight 0 is set, while -1 (written by clearColor)
     * or null is not.
     */
    public boolean isHighlight() {
        return highlight != null && highlight >= 0;
    }

    /**
     * Both null and an empty string mean there is no note; clearNote writes null.
     */
    public boolean isNote() {
        return note != null && !note.isEmpty();
    }

    /**
     * Same rule as for the bookmark: a positive value is set, 0 or null is not.
     */
    public boolean isUnderline() {
        return underline != null && underline > 0;
    }

    /**
     * Resets the value, date and folder together, so isBookmark turns false and the folder id
     * falls back to -1.
     */
    public void clearBookmark() {
        bookmark = 0;
        bookmark_date = 0L;
        bookmark_folder_id = -1L;
    }

    /**
     * Writes -1 rather than 0, since 0 is itself a colour that isHighlight would report as set.
     */
    public void clearColor() {
        highlight = -1;
        highlight_date = 0L;
        highlight_folder_id = -1L;
    }

    /**
     * Sets the note to null rather than an empty string; isNote returns false either way.
     */
    public void clearNote() {
        note = null;
        note_date = 0L;
        note_folder_id = -1L;
    }

    /**
     * Mirrors clearBookmark for the underline fields.
     */
    public void clearUnderline() {
        underline = 0;
        underline_date = 0L;
        underline_folder_id = -1L;
    }
}
