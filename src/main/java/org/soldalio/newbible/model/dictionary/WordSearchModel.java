package org.soldalio.newbible.model.dictionary;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.model.db.Word;

/**
 * One part of a word list: the total count of the whole list and the words of this part.
 */
public class WordSearchModel {
    private final int allCount;
    private final List<Word> words = new ArrayList<>();

    public WordSearchModel(int allCount) {
        this.allCount = allCount;
    }

    /**
     * Copies the words, since the senders clear and reuse their list after each part.
     */
    public void addModels(List<Word> models) {
        words.addAll(models);
    }

    public int getAllCount() {
        return allCount;
    }

    public List<Word> getWords() {
        return words;
    }
}
