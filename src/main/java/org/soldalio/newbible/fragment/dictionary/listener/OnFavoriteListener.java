package org.soldalio.newbible.fragment.dictionary.listener;

/**
 * Told when a word row's star is tapped, with the word's letter id, its id and the row position.
 */
public interface OnFavoriteListener {
    void onFavoriteClick(long letterId, long wordId, int position);
}
