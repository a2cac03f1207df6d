/*
 * Holds a folder-list divider row that picks its day or night color once at construction and shows
 * no item data.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import org.soldalio.newbible.util.Settings;

import santa.biblia.reina.valera.gratis.R;

public class FolderDividerViewHolder extends FolderBaseViewHolder {

    @BindView(R.id.divider)
    View divider;

    public FolderDividerViewHolder(View itemView) {
        super(itemView);

        boolean dayMode = Settings.getInstance().isDayMode();
        int dividerColor = dayMode ? R.color.content_divider : R.color.divider_n;
        // Resolved to a color value because setBackgroundColor takes a color, while the
        // content-root divider passes its resource to setBackgroundResource instead.
        int color = ContextCompat.getColor(itemView.getContext(), dividerColor);
        divider.setBackgroundColor(color);

    }

    /**
     * Nothing is bound per item.
     */
    public void updateView(Object item) {

    }

}
