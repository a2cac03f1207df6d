package org.soldalio.newbible.model;

/**
 * Which books the table of contents lists. Stored in Settings by name.
 */
public enum ContentTypeFilter {
    ALL, OT, NT;

    /**
     * ALL for an empty or unknown name.
     */
    public static ContentTypeFilter parseValue(String value) {
        for (ContentTypeFilter filter : values()) {
            if (filter.name().equals(value)) {
                return filter;
            }
        }
        return ALL;
    }
}
