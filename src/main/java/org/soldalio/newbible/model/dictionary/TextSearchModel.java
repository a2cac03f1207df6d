package org.soldalio.newbible.model.dictionary;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.dao.model.Text;

/**
 * One part of a verse list: the total count of the whole list and the verses of this part.
 */
public class TextSearchModel {
    private final int allCount;
    private final List<Text> texts = new ArrayList<>();

    public TextSearchModel(int allCount) {
        this.allCount = allCount;
    }

    /**
     * Copies the verses, since the sender clears and reuses its list after each part.
     */
    public void addModels(List<Text> models) {
        texts.addAll(models);
    }

    public int getAllCount() {
        return allCount;
    }

    public List<Text> getTexts() {
        return texts;
    }
}
