/*
 * Shows one Chapter as a row. updateView sets the title and then calls updateTextColor, which
 * subclasses can override to change the coloring. getBackgroundView exposes the bound background
 * view.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.SettingsTextStyleUtil;

import santa.biblia.reina.valera.gratis.R;

public class ContentRootViewHolder extends ContentRootBaseViewHolder {

    @BindView(R.id.backgroundView)
    View backgroundView;
    @BindView(R.id.chapterTextView)
    TextView chapterTextView;

    public ContentRootViewHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void updateView(Object obj) {
        // A non-Chapter item throws ClassCastException; a null item returns early and leaves the
        // previous title and color shown.
        Chapter item = (Chapter) obj;
        if (item == null) {
            return;
        }
        chapterTextView.setText(item.getTitle());
        updateTextColor(item);
        chapterTextView.invalidate();
    }

    protected void updateTextColor(Chapter item) {
        // Mode 2 gets red_text and every other mode takes the color from the text-style settings;
        // for example mode 0 gets the settings color and mode 2 gets red.
        if (item.getMode() != 2) {
            SettingsTextStyleUtil.prepareSettingsTextColor(chapterTextView);
        } else {
            int textColor = R.color.red_text;
            ColorUtil.getInstance().setTextColor(chapterTextView, textColor);
        }
    }

    public View getBackgroundView(){
        return backgroundView;
    }

}
