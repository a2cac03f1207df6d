/*
 * Shows one dictionary letter as a row whose look and clickability depend on whether the letter
 * has words. Each bind paints the background with the settings page colour. Letters with words
 * then get the settings text colour, while letters without words get a fixed colour resource and
 * are made non-clickable.
 */
package org.soldalio.newbible.adapter.holder.dictionary;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.model.db.Letter;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;

import santa.biblia.reina.valera.gratis.R;

public class LetterViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
    @BindView(R.id.backgroundView)
    View backgroundView;
    @BindView(R.id.subChapterTextView)
    TextView subChapterTextView;

    private Letter letter;

    public LetterViewHolder(View view) {
        super(view);
    }

    @Override
    public void updateView(Object model) {
        letter = (Letter) model;
        // A null model returns before any view is touched.
        if (letter == null) {
            return;
        }

        backgroundView.setBackgroundColor(Settings.getInstance().getPageBgColor());

        if (letter.isExistWords()) {
            prepareSettingsTextColor(subChapterTextView);
        } else {
            ColorUtil.getInstance().setTextColor(subChapterTextView, R.color.content_button_text_last);
        }
        // Set on every bind, so a reused row becomes clickable again when its new letter has
        // words.
        itemView.setClickable(letter.isExistWords());
        subChapterTextView.setText(letter.getName());
    }
}
