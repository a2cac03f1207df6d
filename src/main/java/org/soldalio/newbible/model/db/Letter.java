package org.soldalio.newbible.model.db;

/**
 * One row of the letters (dictionary) or letters_conc (concordance) table.
 */
public class Letter {
    private long id;
    private String name;
    private int wordCount;
    private int order;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * A letter without words is shown greyed and cannot be tapped.
     */
    public boolean isExistWords() {
        return wordCount > 0;
    }
}
