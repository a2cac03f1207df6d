package org.soldalio.newbible.adapter.holder.dictionary;

import android.view.View;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;

/**
 * Common type of the rows of the chapter lists (header, return-back, chapter and verse rows).
 */
public abstract class ChapterBaseViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

    public ChapterBaseViewHolder(View view) {
        super(view);
    }
}
