package org.soldalio.newbible.util;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.soldalio.newbible.service.db.dictionary.WordDBService;

public abstract class AppUtil {

    /**
     * A tag, an entity or a run of letters, so words are matched outside the HTML markup only.
     */
    private static final Pattern WORD_OR_TAG = Pattern.compile("<[^>]*>|&#?\\w+;|[\\p{L}\\p{M}]+");

    /**
     * Wraps the text in a red font tag. The tag is lower case, so the red-letter setting, which
     * drops only upper-case FONT tags, keeps it.
     */
    public static String addRedColor(String text) {
        return "<font color=\"#e53935\">" + text + "</font>";
    }

    /**
     * Marks in red every whole word of the verse HTML that equals word, ignoring case and accents.
     * For example, "Dios" marks "dios" and "Dios" but not "diosa".
     */
    public static String replaceChapterWordSp(String text, String word) {
        if (text == null || word == null || word.trim().isEmpty()) {
            return text;
        }
        String key = WordDBService.removeDiacriticalMarks(word.trim()).toLowerCase();
        StringBuilder sb = new StringBuilder();
        Matcher matcher = WORD_OR_TAG.matcher(text);
        int last = 0;
        while (matcher.find()) {
            String token = matcher.group();
            sb.append(text, last, matcher.start());
            boolean isWord = !token.startsWith("<") && !token.startsWith("&");
            if (isWord && WordDBService.removeDiacriticalMarks(token).toLowerCase().equals(key)) {
                sb.append(addRedColor(token));
            } else {
                sb.append(token);
            }
            last = matcher.end();
        }
        sb.append(text.substring(last));
        return sb.toString();
    }

    /**
     * The words looked for, in red as in the verses, separated by commas.
     */
    public static String getLookingText(List<String> look) {
        StringBuilder sb = new StringBuilder();
        for (String word : look) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(addRedColor(word));
        }
        return sb.toString();
    }

    /**
     * The words not found, separated by commas; empty when every word was found.
     */
    public static String getNotFoundText(List<String> notFound) {
        StringBuilder sb = new StringBuilder();
        for (String word : notFound) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(word);
        }
        return sb.toString();
    }

    /**
     * count as a percent of total, rounded half up to the given decimals; 0 when total is not
     * positive. For example, 1 of 3 with 1 decimal gives 33.3.
     */
    public static double getPercent(int count, int total, int decimals) {
        if (total <= 0) {
            return 0;
        }
        return java.math.BigDecimal.valueOf(count * 100.0 / total)
                .setScale(decimals, java.math.RoundingMode.HALF_UP).doubleValue();
    }
}
