package org.soldalio.newbible.model.db;

/**
 * One row of the words (dictionary) or words_conc (concordance) table. num and nv are set only for
 * concordance words, description only when the whole row is read. An id of 0 marks the row of a
 * search for several words at once.
 */
public class Word {
    private long id;
    private String name;
    private long letterId;
    private int num;
    private int nv;
    private String description;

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

    public long getLetterId() {
        return letterId;
    }

    public void setLetterId(long letterId) {
        this.letterId = letterId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getNv() {
        return nv;
    }

    public void setNv(int nv) {
        this.nv = nv;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
