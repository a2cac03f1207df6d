package org.soldalio.newbible.model.dictionary;

/**
 * A book (a chapters row) in a concordance result, with the number of its verses that match.
 */
public class ChapterShortNameAndMode {
    private long chapterID;
    private String longName;
    private int num;

    public long getChapterID() {
        return chapterID;
    }

    public void setChapterID(long chapterID) {
        this.chapterID = chapterID;
    }

    public String getLongName() {
        return longName;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
