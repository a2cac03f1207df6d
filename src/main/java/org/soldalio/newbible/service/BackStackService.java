package org.soldalio.newbible.service;

/**
 * Remembers where the reader was opened from, so that back returns there, and which verse the
 * reader should scroll to. A screen that sends the user to the reader sets its flag and the text
 * id; it clears its flag when it is shown again.
 */
public class BackStackService {
    private static final BackStackService instance = new BackStackService();

    private boolean searchStack;
    private boolean favoritesStack;
    private boolean dailyVerseStack;
    private boolean dailyReadingStack;
    private long textId = -1;
    private boolean animate = true;

    private BackStackService() {
    }

    public static BackStackService getInstance() {
        return instance;
    }

    public boolean isSearchStack() {
        return searchStack;
    }

    public void setSearchStack(boolean searchStack) {
        this.searchStack = searchStack;
    }

    public boolean isFavoritesStack() {
        return favoritesStack;
    }

    public void setFavoritesStack(boolean favoritesStack) {
        this.favoritesStack = favoritesStack;
    }

    public boolean isDailyVerseStack() {
        return dailyVerseStack;
    }

    public void setDailyVerseStack(boolean dailyVerseStack) {
        this.dailyVerseStack = dailyVerseStack;
    }

    public boolean isDailyReadingStack() {
        return dailyReadingStack;
    }

    public void setDailyReadingStack(boolean dailyReadingStack) {
        this.dailyReadingStack = dailyReadingStack;
    }

    /**
     * The id of the verse to scroll to on the last page; below 1 means none.
     */
    public long getTextId() {
        return textId;
    }

    public void setTextId(long textId) {
        this.textId = textId;
    }

    /**
     * Whether the jump to the verse is animated.
     */
    public boolean isAnimate() {
        return animate;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    /**
     * Forgets every screen to return to.
     */
    public void clear() {
        searchStack = false;
        favoritesStack = false;
        dailyVerseStack = false;
        dailyReadingStack = false;
    }
}
