package org.soldalio.newbible.model.dictionary.comparator;

import java.util.Comparator;

import org.soldalio.newbible.model.db.Word;
import org.soldalio.newbible.service.db.dictionary.WordDBService;

/**
 * Orders words by name without accents and case, as the name_lower column orders them.
 */
public class WordComparator implements Comparator<Word> {
    @Override
    public int compare(Word w1, Word w2) {
        return getKey(w1).compareTo(getKey(w2));
    }

    private String getKey(Word word) {
        return word.getName() == null ? "" : WordDBService.removeDiacriticalMarks(word.getName()).toLowerCase();
    }
}
