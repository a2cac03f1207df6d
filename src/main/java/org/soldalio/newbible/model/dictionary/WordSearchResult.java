package org.soldalio.newbible.model.dictionary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of a search for several words: the words found (under their stored names) and the
 * typed words that are not in the concordance. Passed between screens in a Bundle.
 */
public class WordSearchResult implements Serializable {
    private final ArrayList<String> look = new ArrayList<>();
    private final ArrayList<String> notFound = new ArrayList<>();

    public List<String> getLook() {
        return look;
    }

    public List<String> getNotFound() {
        return notFound;
    }
}
