package org.soldalio.newbible.model.dictionary;

import java.util.ArrayList;
import java.util.List;

/**
 * One part of a chapter list: the total count, the chapters of this part and, for a search of
 * several words, the words looked for and not found.
 */
public class ChapterSearchModel {
    private final int allCount;
    private final List<ChapterShortNameAndMode> models = new ArrayList<>();
    private WordSearchResult wordSearchResult;

    public ChapterSearchModel(int allCount) {
        this.allCount = allCount;
    }

    public void addModels(List<ChapterShortNameAndMode> models) {
        this.models.addAll(models);
    }

    public int getAllCount() {
        return allCount;
    }

    public List<ChapterShortNameAndMode> getModels() {
        return models;
    }

    public WordSearchResult getWordSearchResult() {
        return wordSearchResult;
    }

    public void setWordSearchResult(WordSearchResult wordSearchResult) {
        this.wordSearchResult = wordSearchResult;
    }
}
