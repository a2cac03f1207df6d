/*
 * Holds one marked range of text: the owning text and chapter, start and end positions, a type,
 * optional text, a date, a folder and a server id. The type is stored in type_str as the name of a
 * TextSpanType constant. The conversion methods turn that name into ActionType or
 * ColorUtil.ActionColor values, and the setters turn those values back into a name, all by way of
 * explicit switch tables. The two sync fields sit outside the full constructor and keep their
 * defaults, 0 and false, until they are set.
 */
package org.soldalio.newbible.dao.model;

import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.model.TextSpanType;
import org.soldalio.newbible.util.ColorUtil;

public class TextSpan {

    private Long id;
    private Long text_id;
    private Long chapter_id;
    private Integer chapter_num;
    private Integer start_position;
    private Integer end_position;
    /**
     * Must hold the exact name of a TextSpanType constant, such as "COLOR_3". The readers pass it
     * to valueOf, which throws IllegalArgumentException for any other string and
     * NullPointerException when it is null.
     */
    private String type_str;
    private String text;
    private Long date;
    private Long folder_id;
    private Long server_id;
    /**
     * Primitive fields that the 11-argument constructor leaves out, so a span built that way has
     * timeSync 0 and updateSync false.
     */
    private long timeSync;
    private boolean updateSync;

    public TextSpan() {
    }

    public TextSpan(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned positionally, with type_str stored as given; nothing checks that it
     * names a valid TextSpanType.
     */
    public TextSpan(Long id, Long text_id, Long chapter_id, Integer chapter_num, Integer start_position, Integer end_position, String type_str, String text, Long date, Long folder_id, Long server_id) {
        this.id = id;
        this.text_id = text_id;
        this.chapter_id = chapter_id;
        this.chapter_num = chapter_num;
        this.start_position = start_position;
        this.end_position = end_position;
        this.type_str = type_str;
        this.text = text;
        this.date = date;
        this.folder_id = folder_id;
        this.server_id = server_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public Long getText_id() {
        return text_id;
    }

    public void setText_id(Long text_id) {
        this.text_id = text_id;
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

    public Integer getStart_position() {
        return start_position;
    }

    public void setStart_position(Integer start_position) {
        this.start_position = start_position;
    }

    public Integer getEnd_position() {
        return end_position;
    }

    public void setEnd_position(Integer end_position) {
        this.end_position = end_position;
    }

    public String getType_str() {
        return type_str;
    }

    public void setType_str(String type_str) {
        this.type_str = type_str;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public Long getFolder_id() {
        return folder_id;
    }

    public void setFolder_id(Long folder_id) {
        this.folder_id = folder_id;
    }

    public Long getServer_id() {
        return server_id;
    }

    public void setServer_id(Long server_id) {
        this.server_id = server_id;
    }

    public ActionType getActionType() {
        // The ten COLOR_n constants all collapse into ActionType.COLOR. For example, "COLOR_3"
        // gives COLOR, and the specific shade is lost, which getActionColor recovers. Any constant
        // not listed returns null.
        TextSpanType textSpanType = TextSpanType.valueOf(type_str);
        switch (textSpanType) {

            case BOOKMARK:
                return ActionType.BOOKMARK;
            case NOTE:
                return ActionType.NOTE;
            case UNDERLINE:
                return ActionType.UNDERLINE;
            case COLOR_1:
            case COLOR_2:
            case COLOR_3:
            case COLOR_4:
            case COLOR_5:
            case COLOR_6:
            case COLOR_7:
            case COLOR_8:
            case COLOR_9:
            case COLOR_10:
                return ActionType.COLOR;
            default:
                return null;
        }
    }

    public ColorUtil.ActionColor getActionColor() {
        // Each COLOR_n type maps to the ActionColor of the same number; BOOKMARK, NOTE, UNDERLINE
        // and any other constant return null.
        TextSpanType textSpanType = TextSpanType.valueOf(type_str);
        switch (textSpanType) {

            case COLOR_1:
                return ColorUtil.ActionColor.COLOR_1;
            case COLOR_2:
                return ColorUtil.ActionColor.COLOR_2;
            case COLOR_3:
                return ColorUtil.ActionColor.COLOR_3;
            case COLOR_4:
                return ColorUtil.ActionColor.COLOR_4;
            case COLOR_5:
                return ColorUtil.ActionColor.COLOR_5;
            case COLOR_6:
                return ColorUtil.ActionColor.COLOR_6;
            case COLOR_7:
                return ColorUtil.ActionColor.COLOR_7;
            case COLOR_8:
                return ColorUtil.ActionColor.COLOR_8;
            case COLOR_9:
                return ColorUtil.ActionColor.COLOR_9;
            case COLOR_10:
                return ColorUtil.ActionColor.COLOR_10;

            default:
                return null;
        }
    }

    public void setActionType(ActionType actionType, ColorUtil.ActionColor actionColor) {
        // The COLOR case is handled before the switch and ignores nothing: for example, (COLOR,
        // COLOR_7) stores "COLOR_7". For every other type actionColor is unused. A null actionType
        // gets past this check and then throws NullPointerException at the switch.
        if (actionType == ActionType.COLOR){
            setActionColor(actionColor);
            return;
        }
        // An ActionType value without a case here leaves type_str exactly as it was.
        switch (actionType) {

            case BOOKMARK:
                type_str = TextSpanType.BOOKMARK.name();
                break;
            case NOTE:
                type_str = TextSpanType.NOTE.name();
                break;
            case UNDERLINE:
                type_str = TextSpanType.UNDERLINE.name();
                break;

        }


    }

    public void setActionColor(ColorUtil.ActionColor actionColor) {
        // actionColor must not be null, because switching on a null enum throws
        // NullPointerException; a value without a case leaves type_str unchanged.
        switch (actionColor) {
            case COLOR_1:
                type_str = TextSpanType.COLOR_1.name();
                break;
            case COLOR_2:
                type_str = TextSpanType.COLOR_2.name();
                break;
            case COLOR_3:
                type_str = TextSpanType.COLOR_3.name();
                break;
            case COLOR_4:
                type_str = TextSpanType.COLOR_4.name();
                break;
            case COLOR_5:
                type_str = TextSpanType.COLOR_5.name();
                break;
            case COLOR_6:
                type_str = TextSpanType.COLOR_6.name();
                break;
            case COLOR_7:
                type_str = TextSpanType.COLOR_7.name();
                break;
            case COLOR_8:
                type_str = TextSpanType.COLOR_8.name();
                break;
            case COLOR_9:
                type_str = TextSpanType.COLOR_9.name();
                break;
            case COLOR_10:
                type_str = TextSpanType.COLOR_10.name();
                break;

        }

    }

    public boolean isColor() {
        // Returns true exactly when getActionType would return COLOR, so it throws in the same way
        // for an unknown or null type_str.
        TextSpanType textSpanType = TextSpanType.valueOf(type_str);
        switch (textSpanType) {

            case COLOR_1:
            case COLOR_2:
            case COLOR_3:
            case COLOR_4:
            case COLOR_5:
            case COLOR_6:
            case COLOR_7:
            case COLOR_8:
            case COLOR_9:
            case COLOR_10:
                return true;
            default:
                return false;
        }

    }

    public TextSpanType getTextSpanType() {
        // Parses type_str on every call without caching it, so a later setActionType or
        // setActionColor takes effect straight away.
        return TextSpanType.valueOf(type_str);
    }

    public boolean isUpdateSync() {
        return updateSync;
    }

    public void setUpdateSync(boolean updateSync) {
        this.updateSync = updateSync;
    }

    public long getTimeSync() {
        return timeSync;
    }

    public void setTimeSync(long timeSync) {
        this.timeSync = timeSync;
    }

}
