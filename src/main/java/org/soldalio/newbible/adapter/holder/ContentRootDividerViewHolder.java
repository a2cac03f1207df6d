/*
 * Holds a divider row with no item data, whose background color is picked once at construction
 * from the day or night setting.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;

import butterknife.BindView;

import org.soldalio.newbible.util.Settings;

import santa.biblia.reina.valera.gratis.R;

public class ContentRootDividerViewHolder extends ContentRootBaseViewHolder {

    @BindView(R.id.divider)
    View divider;

    public ContentRootDividerViewHolder(View itemView) {
        super(itemView);

        // The mode is read only here; updateView does nothing, so the color stays as set at
        // creation.
        boolean dayMode = Settings.getInstance().isDayMode();
        int contentDivider = dayMode ? R.color.content_divider : R.color.divider_n;

        divider.setBackgroundResource(contentDivider);
    }

    /**
     * Ignores the item: the divider shows no per-item content.
     */
    public void updateView(Object item) {

    }

}
