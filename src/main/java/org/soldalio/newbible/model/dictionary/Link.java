package org.soldalio.newbible.model.dictionary;

/**
 * A reference to verses of one chapter of a book, as parsed by UrlUtil from a link such as
 * "Juan 3:16-18".
 */
public class Link {
    private final String chapter;
    private final int chapterNum;
    private final int[] positions;

    /**
     * @param chapter    the book's title (a chapters.title)
     * @param chapterNum the chapter number in the book
     * @param positions  the verse numbers
     */
    public Link(String chapter, int chapterNum, int[] positions) {
        this.chapter = chapter;
        this.chapterNum = chapterNum;
        this.positions = positions;
    }

    public String getChapter() {
        return chapter;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public int[] getPositions() {
        return positions;
    }
}
