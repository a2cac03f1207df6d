package org.soldalio.newbible.service;

/**
 * Keeps the page at which reading started in this session. A jump to another verse or the end of
 * the activity clears it.
 */
public class LastChaptersService {
    private static final LastChaptersService instance = new LastChaptersService();

    private int firstChapter = -1;

    private LastChaptersService() {
    }

    public static LastChaptersService getInstance() {
        return instance;
    }

    /**
     * Only the first page of a session is kept; later calls change nothing until it is cleared.
     */
    public void setFirstChapter(int page) {
        if (firstChapter < 0) {
            firstChapter = page;
        }
    }

    public void clearFirstChapter() {
        firstChapter = -1;
    }
}
