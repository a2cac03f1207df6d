/*
 * Text helpers driven by settings: one splits text into words for the concordance, and the other
 * strips red-letter and italic markup when the user has turned those off.
 */
package org.soldalio.newbible.util;

import org.soldalio.newbible.service.db.SqlHtmlTagUtil;

public abstract class SettingsTextUtil {

    /**
     * After removing double quotes, splits on runs of space, comma, semicolon, period, colon,
     * slash, '!', '?', '+', and also '*' and '|', which are literal inside the class. For example,
     * "Jesus wept." gives ["Jesus", "wept"].
     */
    public static String[] getWordsConcordance(String text){
        return text.replace("\"", "").split("[[ ]*|[,]*|[;]*|[\\.]*|[:]*|[/]*|[!]*|[?]*|[+]*]+");
    }

    public static String prepareText(String content) {
        Settings settings = Settings.getInstance();
        if (!settings.isSettingsRedLetters()) {
            // Matches only the exact, case-sensitive opening tag <FONT COLOR="#bf360c"> built from
            // the enum names, but removes every </FONT> closing tag.
            content = content.replace("<" + SqlHtmlTagUtil.HtmlTags.Tag.FONT.name() + " " + SqlHtmlTagUtil.HtmlTags.Attribute.COLOR.name() + "=\"#bf360c\">", "").replace("</" + SqlHtmlTagUtil.HtmlTags.Tag.FONT.name() + ">", "");
        }
        // Removes every <EM> and </EM> tag, built from the enum name, when italics are off.
        if (!settings.isSettingsItalicWords()) {
            content = content.replace("<" + SqlHtmlTagUtil.HtmlTags.Tag.EM.name() + ">", "").replace("</" + SqlHtmlTagUtil.HtmlTags.Tag.EM.name() + ">", "");
        }
        return content;
    }
}
