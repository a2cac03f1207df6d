package org.soldalio.newbible.sound.model;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.dao.model.Text;

/**
 * The text of one reading page as it is read aloud: the page, the rank to start from, the book
 * title, the chapter number and the page's rows in order.
 */
public class SoundModel {
    private final int currentPosition;
    private final int position;
    private String chapter;
    private int subChapter;
    private List<Text> textList = new ArrayList<>();

    public SoundModel(int currentPosition, int position) {
        this.currentPosition = currentPosition;
        this.position = position;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getPosition() {
        return position;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public int getSubChapter() {
        return subChapter;
    }

    public void setSubChapter(int subChapter) {
        this.subChapter = subChapter;
    }

    public List<Text> getTextList() {
        return textList;
    }

    public void setTextList(List<Text> textList) {
        this.textList = textList;
    }

    /**
     * The title shown while the page is read, e.g. "Génesis 1".
     */
    public String getTitle() {
        return chapter + " " + subChapter;
    }
}
