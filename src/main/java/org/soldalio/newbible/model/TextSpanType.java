package org.soldalio.newbible.model;

/**
 * The stored kind of a TextSpan (its type_str): one per ActionType, COLOR as one of the ten colours.
 */
public enum TextSpanType {
    BOOKMARK, NOTE, UNDERLINE,
    COLOR_1, COLOR_2, COLOR_3, COLOR_4, COLOR_5, COLOR_6, COLOR_7, COLOR_8, COLOR_9, COLOR_10
}
