package org.soldalio.newbible.model;

/**
 * The kinds of mark on a verse or on a stretch of it.
 */
public enum ActionType {
    BOOKMARK, NOTE, UNDERLINE, COLOR
}
