package org.soldalio.newbible.service.db;

import java.util.Locale;

/**
 * The HTML that verse texts hold (red letters as FONT COLOR="#bf360c", italics as EM), and the SQL
 * that keeps a search from matching inside it.
 */
public abstract class SqlHtmlTagUtil {

    public static abstract class HtmlTags {
        public enum Tag {FONT, EM}

        public enum Attribute {COLOR}

        static final String[] MARKUP = {
                "<" + Tag.FONT.name() + " " + Attribute.COLOR.name() + "=\"#bf360c\">",
                "</" + Tag.FONT.name() + ">",
                "<" + Tag.EM.name() + ">",
                "</" + Tag.EM.name() + ">"};
    }

    /**
     * For each word that could be found inside the markup (such as "em", "font" or "color"), adds
     * " AND" a condition that the column with the markup removed, or ntext, still holds it. Empty
     * when no word could. The words come escaped for SQL quotes, as the search query uses them.
     */
    public static String getIgnoreTagsAndAttributeQuery(String columnName, String[] words) {
        StringBuilder query = new StringBuilder();
        for (String word : words) {
            String lower = word.toLowerCase(Locale.ROOT);
            if (lower.isEmpty() || !isInMarkup(lower)) {
                continue;
            }
            query.append(" AND (").append(getPlainColumn(columnName)).append(" LIKE '%").append(lower)
                    .append("%' ESCAPE '/' OR ntext LIKE '%").append(lower).append("%' ESCAPE '/')");
        }
        return query.toString();
    }

    private static boolean isInMarkup(String lowerWord) {
        for (String markup : HtmlTags.MARKUP) {
            if (markup.toLowerCase(Locale.ROOT).contains(lowerWord)) {
                return true;
            }
        }
        return false;
    }

    /**
     * LOWER(column) with every markup string replaced by a space.
     */
    private static String getPlainColumn(String columnName) {
        String column = "LOWER(" + columnName + ")";
        for (String markup : HtmlTags.MARKUP) {
            column = "REPLACE(" + column + ", '" + markup.toLowerCase(Locale.ROOT) + "', ' ')";
        }
        return column;
    }
}
