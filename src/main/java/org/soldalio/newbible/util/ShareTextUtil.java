/*
 * Builds plain text for sharing selected verses, either one reference per verse or a single
 * chapter reference that compresses consecutive verse numbers into ranges. Chapter names come from
 * ChapterCache, and verse HTML is turned into plain text with Html.fromHtml. getChapterWordText
 * instead returns styled text with a bold reference, with the verse passed through the
 * word-highlighting and settings-based tag stripping.
 */
package org.soldalio.newbible.util;

import android.text.Html;
import android.text.SpannableString;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.service.db.cache.ChapterCache;

public abstract class ShareTextUtil {

    /**
     * Each verse becomes "Name N:P", a newline and its text, with a blank line between verses and
     * none after the last.
     */
    public static String prepareText(List<Text> selected){
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selected.size() ; i++) {
            Text text = selected.get(i);
            sb.append(ChapterCache.getInstance().getChapterNameById(text.getChapter_id())).append(" ").append(Integer.toString(text.getChapter_num())).append(":").append(Integer.toString(text.getPosition()));
            sb.append("\n");
            sb.append(Html.fromHtml(text.getText()));
            if (i != selected.size() - 1){
                sb.append("\n\n");
            }
        }
        return sb.toString();
    }

    /**
     * Positions form a range only when each one is exactly one more than the one before, so the
     * list should be in ascending order. Example: 1,2,3,5 gives "1-3,5"; 1,3,4 gives "1,3-4"; an
     * empty list gives just "Name N" with no colon.
     */
    public static String prepareText(List<Text> selected, long chapterId, int chapterNum, boolean addLinks){
       StringBuilder sb = new StringBuilder();

        boolean needAddColon = false;
        if (!selected.isEmpty()){
            needAddColon = true;
            sb.append(getPosition(selected, 0));
        }
        boolean needHyphen = false;
        int i = 1;
        // + 1, e.g.  1,2  = 1+1
        //              ^
        //              position pointed
        while (i < selected.size()) {
            int iLast = i - 1;
            // A gap closes any open run ("-last") before the new number is added after a comma.
            if ( ((selected.get(iLast).getPosition() + 1) !=  selected.get(i).getPosition())){
                if(needHyphen){
                    sb.append("-");
                    sb.append(getPosition(selected, iLast));
                    sb.append(",");
                    sb.append(getPosition(selected, i));
                    needHyphen = false;
                }else{
                    sb.append(",");
                    sb.append(getPosition(selected, i));
                }
            }else if(i + 1 == selected.size()){
                sb.append("-");
                sb.append(getPosition(selected, i));
            }else {
                needHyphen = true;
            }
            ++i;
        }

        // Puts the chapter name and number in front of the compressed position list built above.
        sb = new StringBuilder().append(ChapterCache.getInstance().getChapterNameById(chapterId)).append(" ").append(Integer.toString(chapterNum)).append(needAddColon ? ":" + sb.toString() : "");

        // When addLinks is set, each verse follows on its own line as "[P]text".
        if (addLinks){

            for (Text text : selected) {
                sb.append("\n[");
                sb.append(text.getPosition());
                sb.append("]");
                sb.append(Html.fromHtml(text.getText()));
            }
        }
        return sb.toString();
    }

    private static String getPosition(List<Text> selected, int i) {
        return Integer.toString(selected.get(i).getPosition());
    }

    /**
     * A null words list means no word is passed through replaceChapterWordSp.
     * SettingsTextUtil.prepareText runs before Html.fromHtml, so red-letter and italic tags are
     * stripped according to settings.
     */
    public static SpannableString getChapterWordText(Text text, List<String> words) {
        words = words == null ? new ArrayList<String>() : words;
        StringBuilder sb = new StringBuilder()
                .append("<b>").append(ChapterCache.getInstance().getChapterNameById(text.getChapter_id())).append(" ").append(Integer.toString(text.getChapter_num())).append(":").append(Integer.toString(text.getPosition())).append("</b> ");
         String verseHtml = text.getText();
        for (String word : words){
            verseHtml = AppUtil.replaceChapterWordSp(verseHtml, word);
        }
        sb.append(verseHtml);
        return new SpannableString(Html.fromHtml(SettingsTextUtil.prepareText(sb.toString())));
    }
}
