/*
 * Holds the last search's type, query text and result verses in one shared instance with plain
 * getters and setters, kept in memory only. Nothing is synchronized. textList starts empty, while
 * searchType and searchText start null.
 */
package org.soldalio.newbible.service.db.cache;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.model.SearchType;

/**
 * The scope of the last search.
 */
public class SearchCache {
    private SearchType searchType;
    private String searchText;
    private List<Text> textList = new ArrayList<>();

    private SearchCache() {
    }

    public static SearchCache getInstance() {
        return SingletonHelper.INSTANCE;
    }

    public void setSearchType(SearchType searchType) {
        this.searchType = searchType;
    }

    public SearchType getSearchType() {
        return searchType;
    }

    /**
     * The last query and the verses it found, shown again when the search screen reopens.
     */
    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public List<Text> getTextList() {
        return textList;
    }

    public void setTextList(List<Text> textList) {
        // Keeps the caller's list itself, so later changes to that list show here too.
        this.textList = textList;
    }

    private static class SingletonHelper {
        private static final SearchCache INSTANCE = new SearchCache();
    }
}
