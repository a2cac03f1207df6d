package org.soldalio.newbible.model;

/**
 * Where a search looks: everywhere, the Old Testament (books of mode 1), the New Testament
 * (mode 2), the "AP" books (mode 3) or the book being read.
 */
public enum SearchType {
    ALL, OT, NT, AP, CURRENT
}
