/*
 * Shows a chapter title with a count badge for a ChapterViewModel. The constructor sets the
 * badge's text and background colors once from the day or night setting. updateView sets the title
 * and count and colors the title. getBackgroundView exposes the bound background view.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.model.ChapterViewModel;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SettingsTextStyleUtil;

import santa.biblia.reina.valera.gratis.R;

public class FavoritesBookViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

    @BindView(R.id.chapterTextView)
    TextView chapterTextView;
    @BindView(R.id.countTextView)
    TextView countTextView;
    @BindView(R.id.backgroundView)
    View backgroundView;

    public FavoritesBookViewHolder(View itemView) {
        super(itemView);

        boolean dayMode = Settings.getInstance().isDayMode();
        int notesTextColor = dayMode ? R.color.content_button_text : R.color.label_text_n;
        ColorUtil.getInstance().setTextColor(countTextView, notesTextColor);

        // The color resource is resolved to a color value because setBackgroundColor takes a
        // color, not a resource id.
        int bgColor = dayMode ? R.color.daily_reading_mode_color_1 : R.color.label_bg_n;
        bgColor = ContextCompat.getColor(itemView.getContext(), bgColor);
        countTextView.setBackgroundColor(bgColor);
    }

    @Override
    public void updateView(Object obj) {

        ChapterViewModel item = (ChapterViewModel) obj;
        // A null item keeps the previous content; otherwise getChapter must be non-null or getMode
        // below throws.
        if (item == null) {
            return;
        }
        boolean dayMode = Settings.getInstance().isDayMode();
        int defTextColor = dayMode ?
                R.color.content_button_text :
                R.color.content_button_text_n;

        // Mode 2 picks red_text and any other mode the day or night default; for example mode 1 at
        // night gives content_button_text_n.
        int textColor = item.getChapter().getMode() != 2 ? defTextColor : R.color.red_text;
        ColorUtil.getInstance().setTextColor(chapterTextView, textColor);

        chapterTextView.setText(item.getChapter().getTitle());
        // Converting to a String avoids setText(int), which would treat the count as a resource
        // id.
        countTextView.setText(Integer.toString(item.getCount()));

        // Runs last, so any color this helper applies replaces the one chosen above.
        SettingsTextStyleUtil.prepareSettingsTextColor(chapterTextView);
    }

    @Override
    public View getBackgroundView() {
        return backgroundView;
    }
}
