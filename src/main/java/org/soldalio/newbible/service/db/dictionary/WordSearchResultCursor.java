package org.soldalio.newbible.service.db.dictionary;

import android.database.Cursor;

import org.soldalio.newbible.model.dictionary.WordSearchResult;

/**
 * A concordance search for several words: the words found and not found, and the cursor of the
 * chapters with their verse counts (null when no word was found).
 */
public class WordSearchResultCursor {
    public final WordSearchResult wordSearchResult;
    public final Cursor cursor;

    public WordSearchResultCursor(WordSearchResult wordSearchResult, Cursor cursor) {
        this.wordSearchResult = wordSearchResult;
        this.cursor = cursor;
    }
}
