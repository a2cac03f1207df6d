package org.soldalio.newbible.adapter.holder;

import android.view.View;

import butterknife.BindView;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;

import santa.biblia.reina.valera.gratis.R;

/**
 * Base of the rows of the reading plans screen: a plan and a day of a plan. Taps on the row go
 * to its background view.
 */
public abstract class DailyReadingBaseViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
    @BindView(R.id.backgroundView)
    View backgroundView;

    public DailyReadingBaseViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected View getBackgroundView() {
        return backgroundView;
    }
}
