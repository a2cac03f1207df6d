/*
 * Shows one folder row with its title, its item count and a "more" button that reports the row's
 * position to an optional listener. The default folder gets a fixed title from resources and no
 * "more" button, while other folders show their own title.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import org.soldalio.newbible.model.FolderViewModel;
import org.soldalio.newbible.util.SettingsTextStyleUtil;

import santa.biblia.reina.valera.gratis.R;

public class FolderViewHolder extends FolderBaseViewHolder {
    @BindView(R.id.titleTextView) TextView titleTextView;
    @BindView(R.id.countTextView) TextView countTextView;
    @BindView(R.id.moreView) View moreView;
    @BindView(R.id.backgroundView) View backgroundView;

    private OnFolderMoreListener folderMoreListener;

    public FolderViewHolder(View view, OnFolderMoreListener folderMoreListener) {
        super(view);
        this.folderMoreListener = folderMoreListener;
        initActions();
    }

    /**
     * Touches bound view fields, so it runs after super(view). With a null listener the "more"
     * button gets no click handler at all.
     */
    private void initActions() {
        SettingsTextStyleUtil.prepareSettingsTextColor(titleTextView);
        if (folderMoreListener != null) {
            // The position is read at click time, since the holder is rebound to other rows.
            moreView.setOnClickListener(view -> folderMoreListener.onFolderMore(view, getAdapterPosition()));
        }
    }

    @Override
    public void updateView(Object data) {
        FolderViewModel folderViewModel = (FolderViewModel) data;
        if (folderViewModel == null) {
            return;
        }

        // The count is shown in plain decimal, e.g. 12 becomes "12".
        countTextView.setText(Integer.toString(folderViewModel.getCount()));

        // Visibility is set both ways on every bind because a reused row may move between the
        // default folder and other folders.
        if (folderViewModel.isDefaultFolder()) {
            moreView.setVisibility(View.GONE);
            titleTextView.setText(R.string.default_folder_title);
        } else {
            moreView.setVisibility(View.VISIBLE);
            titleTextView.setText(folderViewModel.getFolder().getTitle());
        }
    }

    @Override
    protected View getBackgroundView() {
        return backgroundView;
    }
}
