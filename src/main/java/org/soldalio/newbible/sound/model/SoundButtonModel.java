package org.soldalio.newbible.sound.model;

/**
 * State of a page's sound button: the page it reads and the rank of the verse that play starts
 * from (0 means the first verse).
 */
public class SoundButtonModel {
    private final int page;
    private int rank;

    public SoundButtonModel(int page, int rank) {
        this.page = page;
        this.rank = rank;
    }

    public int getPage() {
        return page;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
