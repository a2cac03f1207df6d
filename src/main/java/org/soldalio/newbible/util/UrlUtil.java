package org.soldalio.newbible.util;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.model.dictionary.Link;

/**
 * Parses Bible links. A link is "&lt;book title&gt; &lt;chapter&gt;:&lt;verses&gt;", where the
 * verses are numbers and ranges separated by commas, for example "1 Samuel 3:4", "Juan 3:16-18"
 * or "Génesis 1:1,3-5". The book title is the chapters.title of the database.
 */
public final class UrlUtil {

    private UrlUtil() {
    }

    /**
     * Returns null for text that is not such a link.
     */
    public static Link getBibleUrlModel(String url) {
        if (url == null) {
            return null;
        }
        String value = url.trim();
        int space = value.lastIndexOf(' ');
        int colon = value.indexOf(':', space + 1);
        if (space < 1 || colon < 0) {
            return null;
        }
        try {
            String book = value.substring(0, space).trim();
            int chapterNum = Integer.parseInt(value.substring(space + 1, colon).trim());
            List<Integer> verses = new ArrayList<>();
            for (String part : value.substring(colon + 1).split(",")) {
                String[] range = part.trim().split("-");
                int from = Integer.parseInt(range[0].trim());
                int to = range.length > 1 ? Integer.parseInt(range[1].trim()) : from;
                for (int v = from; v <= to; v++) {
                    verses.add(v);
                }
            }
            int[] positions = new int[verses.size()];
            for (int i = 0; i < positions.length; i++) {
                positions[i] = verses.get(i);
            }
            return new Link(book, chapterNum, positions);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Links inside verse texts have the same form as the dictionary's Bible links.
     */
    public static Link getLinkUrlModel(String url) {
        return getBibleUrlModel(url);
    }
}
