/*
 * Shows FolderViewModel items with one divider row inserted right after the folders that are
 * default or fixed, so the adapter has one more row than models. getHeaderCount counts those
 * folders on every call. getItemViewType, getModel, onBindViewHolder and updateModelCount all use
 * that count to map adapter positions around the divider. sortList reorders models with
 * FolderViewComparator and deleteModel removes a folder by server id; neither notifies the
 * adapter.
 */
package org.soldalio.newbible.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import org.soldalio.newbible.adapter.holder.FolderBaseViewHolder;
import org.soldalio.newbible.adapter.holder.FolderDividerViewHolder;
import org.soldalio.newbible.adapter.holder.FolderViewHolder;
import org.soldalio.newbible.model.FolderViewModel;
import org.soldalio.newbible.model.comparator.FolderViewComparator;

import santa.biblia.reina.valera.gratis.R;

public class FolderAdapter extends BaseRecyclerViewAdapter<FolderViewModel, FolderBaseViewHolder> {

    private List<FolderViewModel> models;
    private FolderBaseViewHolder.OnFolderMoreListener folderMoreListener;
    private int margin;

    public FolderAdapter(List<FolderViewModel> models, OnItemClickListener listener,
                         FolderBaseViewHolder.OnFolderMoreListener folderMoreListener) {
        super(listener);
        this.models = models;
        this.folderMoreListener = folderMoreListener;
    }

    @Override
    protected FolderBaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // Loaded once when the first holder is created, before any bind uses it.
        if (margin == 0) margin = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.indent_small);
        if (viewType == R.layout.item_content_root_divider) return new FolderDividerViewHolder(v);
        return new FolderViewHolder(v, folderMoreListener);
    }

    @Override
    public void onBindViewHolder(@NonNull FolderBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (!(holder instanceof FolderViewHolder)) return;
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Recycled holders keep their old LayoutParams, so margins are cleared before the new ones
        // are set.
        params.setMargins(0, 0, 0, 0);
        final int fixCount = getFixCount();
        // The divider at position fixCount has already returned above, so this covers the header
        // folders, which get margins on both sides.
        if (position <= fixCount) {
            params.setMargins(margin, 0, margin, 0);
        } else {
            // After the divider, with fixCount 2, position 3 gives 1 and gets a left margin, while
            // position 4 gives 2 and gets a right margin.
            if (((position - fixCount) % 2) == 0){
                params.setMargins(0, 0, margin, 0);

            } else {
                params.setMargins(margin, 0, 0, 0);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getHeaderCount()) return R.layout.item_content_root_divider;
        return R.layout.item_folder;
    }

    @Override
    public FolderViewModel getModel(int position) {
        final int headerCount = getHeaderCount();
        // Positions below headerCount map straight to models, the divider has no model, and later
        // positions skip it by subtracting one. This treats the first headerCount entries of
        // models as the header folders.
        if (position == headerCount) return null;
        if (position < headerCount)
        return models.get(position);
        int pos = position - 1;
        if (pos >= models.size() || pos < 0) return null;
        return models.get(pos);
    }

    public int getHeaderCount() {
        return getFixCount();
    }


    public int getFixCount() {
        int result = 0;
        for (FolderViewModel m : models) {
            if (m.isDefaultFolder() || m.getFolder().getFix()) result++;
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return models.size() + 1;
    }

    public void sortList() {
        Collections.sort(models, new FolderViewComparator());
    }

    public void updateModelCount(FolderViewModel model){
        final int headerCount = getHeaderCount();
        for (int i = 0; i < models.size(); i++) {
            if (model.getFolder().getId().longValue() == models.get(i).getFolder().getId().longValue()) {
                if (models.get(i).getCount() != model.getCount()){
                    models.get(i).setCount(model.getCount());
                    // Adds one for models after the header folders to skip the divider, so with
                    // headerCount 2, index 2 becomes adapter position 3.
                    notifyItemChanged(i >= headerCount? i + 1 : i);
                }
                break;
            }
        }
    }

    public List<FolderViewModel> getModels() {
        return models;
    }


    public void deleteModel(long id){
        for (int i = 0; i < models.size(); i++) {
            if (id == models.get(i).getFolder().getServer_id()){
                models.remove(i);
                return;
            }
        }
    }
}
