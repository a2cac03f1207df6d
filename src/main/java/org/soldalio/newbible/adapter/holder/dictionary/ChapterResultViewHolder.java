/*
 * Shows one chapter result row: the chapter's long name and a count inside a badge. The badge
 * background and count colour are chosen once from day or night mode at construction. Each bind
 * reapplies the name text colour from settings and writes the model's fields. The adapter can set
 * the row background either from a resource or from the settings page colour.
 */
package org.soldalio.newbible.adapter.holder.dictionary;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import org.soldalio.newbible.model.dictionary.ChapterShortNameAndMode;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SettingsTextStyleUtil;

import santa.biblia.reina.valera.gratis.R;

public class ChapterResultViewHolder extends ChapterBaseViewHolder implements BackgroundHolder {
    @BindView(R.id.nameTextView)
    TextView nameTextView;
    @BindView(R.id.countTextView)
    TextView countTextView;

    @BindView(R.id.countRelativeLayout)
    RelativeLayout countRelativeLayout;

    private ChapterShortNameAndMode chapter;

    public ChapterResultViewHolder(View view) {
        super(view);
        prepareMode();
    }

    /**
     * Day mode uses white count text on one badge drawable; otherwise the night drawable and
     * colour are used.
     */
    private void prepareMode() {
        int bg;
        int tv;
        if (Settings.getInstance().isDayMode()) {
            bg = R.drawable.text_count_bg;
            tv = R.color.white;
        } else {
            bg = R.drawable.text_count_bg_n;
            tv = R.color.word_list_text_n;
        }
        countRelativeLayout.setBackgroundResource(bg);
        countTextView.setTextColor(itemView.getContext().getResources().getColorStateList(tv));
    }

    @Override
    public void updateView(Object model) {
        SettingsTextStyleUtil.prepareSettingsTextColor(nameTextView);
        chapter = (ChapterShortNameAndMode) model;
        // Cleared before the null check so a reused row never keeps the previous chapter's values;
        // a null model leaves an empty name and the count "0".
        nameTextView.setText("");
        countTextView.setText("0");
        if (chapter == null) {
            return;
        }
        nameTextView.setText(chapter.getLongName());
        // getNum is shown as decimal text, for example 12 becomes "12".
        countTextView.setText(Integer.toString(chapter.getNum()));
    }

    @Override
    public void updateBackground(int colorId) {
        // colorId is a resource id here, unlike setSettingsBgColor, which passes a colour value.
        itemView.setBackgroundResource(colorId);
    }

    @Override
    public void setSettingsBgColor() {
        itemView.setBackgroundColor(Settings.getInstance().getPageBgColor());
    }

}
