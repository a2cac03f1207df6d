package org.soldalio.newbible.util;

import android.text.SpannableString;

import androidx.core.text.HtmlCompat;

import java.text.Normalizer;
import java.util.Locale;

public final class SpannedUtil {

    private SpannedUtil() {
    }

    /**
     * A null text gives an empty string.
     */
    public static SpannableString fromHtml(String html) {
        return new SpannableString(HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY));
    }

    /**
     * Wraps every occurrence of the words in the visible part of the HTML text (tags are skipped)
     * in &lt;b&gt;. Case and accents are ignored, so "senor" marks "Señor". With wholeWord a match
     * must not touch a letter or digit on either side. ntext, the normalised text of the verse,
     * lets a verse without any of the words return unchanged.
     */
    public static String replaceSearchOnBold(String text, String[] words, boolean wholeWord, String ntext) {
        if (text == null || words == null || words.length == 0) {
            return text;
        }
        // visible characters of text, normalised one to one, and their index in text
        StringBuilder visible = new StringBuilder();
        int[] index = new int[text.length()];
        boolean inTag = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '<') {
                inTag = true;
            } else if (c == '>' && inTag) {
                inTag = false;
            } else if (!inTag) {
                index[visible.length()] = i;
                visible.append(normalizeChar(c));
            }
        }
        boolean[] bold = new boolean[visible.length()];
        String normalizedText = ntext == null ? null : normalize(ntext);
        boolean found = false;
        for (String word : words) {
            if (word == null || word.trim().isEmpty()) {
                continue;
            }
            String w = normalize(word.trim());
            if (normalizedText != null && !normalizedText.contains(w)) {
                continue;
            }
            int from = visible.indexOf(w);
            while (from >= 0) {
                int end = from + w.length();
                if (!wholeWord || (isBoundary(visible, from - 1) && isBoundary(visible, end))) {
                    for (int k = from; k < end; k++) {
                        bold[k] = true;
                    }
                    found = true;
                }
                from = visible.indexOf(w, from + 1);
            }
        }
        if (!found) {
            return text;
        }
        // rebuild the text, opening and closing <b> around each run of marked characters
        StringBuilder result = new StringBuilder();
        int last = 0;
        int k = 0;
        while (k < bold.length) {
            if (!bold[k]) {
                k++;
                continue;
            }
            int start = k;
            while (k < bold.length && bold[k] && (k == start || index[k] == index[k - 1] + 1)) {
                k++;
            }
            int startIndex = index[start];
            int endIndex = index[k - 1] + 1;
            result.append(text, last, startIndex).append("<b>").append(text, startIndex, endIndex).append("</b>");
            last = endIndex;
        }
        result.append(text.substring(last));
        return result.toString();
    }

    private static boolean isBoundary(CharSequence s, int i) {
        return i < 0 || i >= s.length() || !Character.isLetterOrDigit(s.charAt(i));
    }

    private static String normalize(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            sb.append(normalizeChar(s.charAt(i)));
        }
        return sb.toString();
    }

    /**
     * Lower case without accent: 'Á' gives 'a', 'ñ' gives 'n'.
     */
    private static char normalizeChar(char c) {
        String d = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD);
        return d.toLowerCase(Locale.ROOT).charAt(0);
    }
}
