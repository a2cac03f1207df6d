/*
 * A chapter row variant whose background takes the page background color from Settings and whose
 * title always uses the last-item text color, whatever the chapter's mode.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;

import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;

import santa.biblia.reina.valera.gratis.R;

public class ContentRootLastViewHolder extends ContentRootViewHolder{

    public ContentRootLastViewHolder(View itemView) {
        super(itemView);

        Settings settings = Settings.getInstance();
        backgroundView.setBackgroundColor(settings.getPageBgColor());

    }

    /**
     * Replaces the mode-based coloring, so a mode 2 chapter is not shown in red here.
     */
    @Override
    protected void updateTextColor(Chapter item) {
        int textColor = R.color.content_button_text_last;
        ColorUtil.getInstance().setTextColor(chapterTextView, textColor);
    }

    /**
     * Returns null rather than the bound background view, so callers must handle null.
     */
    public View getBackgroundView(){
        return null;
    }
}
