package org.soldalio.newbible.adapter.holder;

import android.view.View;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;

/**
 * Common base of the folder list rows (folders and the divider), so FolderAdapter holds one type.
 */
public abstract class FolderBaseViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

    public FolderBaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called by the "more" button of a folder row with the row's adapter position.
     */
    public interface OnFolderMoreListener {
        void onFolderMore(View view, int position);
    }
}
