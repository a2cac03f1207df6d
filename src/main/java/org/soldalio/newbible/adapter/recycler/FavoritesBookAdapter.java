/*
 * Lays out ChapterViewModel items in a grid of spanCount columns and sets each item's side margins
 * from its position. The constructor derives from requiredRightCount the position where a last,
 * shifted block of items begins. onBindViewHolder uses that position together with a margin that
 * is read when the first holder is created. updateModelCount refreshes one item's count in place.
 */
package org.soldalio.newbible.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.soldalio.newbible.adapter.holder.FavoritesBookViewHolder;
import org.soldalio.newbible.model.ChapterViewModel;
import org.soldalio.newbible.util.ScreenUtil;

import santa.biblia.reina.valera.gratis.R;

public class FavoritesBookAdapter extends BaseRecyclerViewAdapter<ChapterViewModel,FavoritesBookViewHolder> {


    private List<ChapterViewModel> models;
    private int rightColumnSize, allPosition, margin, spanCount;

    public FavoritesBookAdapter(List<ChapterViewModel> models, OnItemClickListener listener, int spanCount, int requiredRightCount) {
        super(listener);
        this.models = models;
        this.spanCount = spanCount;
        this.rightColumnSize = requiredRightCount;
        // For 7 items and a requested count of 3, allPosition is min(3, 4) = 3. If the count
        // exceeds the list size the result is negative, so every position passes the later check.
        this.allPosition = Math.min(requiredRightCount, models.size() - requiredRightCount);
    }

    @Override
    protected FavoritesBookViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        if (margin == 0){
            margin = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.indent_ssmall);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new FavoritesBookViewHolder(v);
    }

    @Override
    public ChapterViewModel getModel(int position) {
        if (models == null || models.isEmpty() || position < 0 || position >= models.size()) return null;
        return models.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.item_favorites_book;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FavoritesBookViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // With spanCount 2 and allPosition 3, positions 6 and up take this branch. Since
        // allPosition 3 is not below rightColumnSize 3, they keep a small left margin and get a
        // right margin of one column width, which is the screen width divided by spanCount.
        if (rightColumnSize != 0 && position >= allPosition * spanCount) {
            if (allPosition >= rightColumnSize){
                params.setMargins(margin, 0, ScreenUtil.getInstance().getScreenWidth() / spanCount, 0);
            }
            else {
                params.setMargins(ScreenUtil.getInstance().getScreenWidth() / spanCount, 0, margin, 0);
            }
            return;

        }
        // Otherwise the first column gets only a left margin and every other column gets only a
        // right margin.
        if (position % spanCount == 0){
            params.setMargins(margin, 0, 0, 0);

        }
        else {
            params.setMargins(0, 0, margin, 0);
        }
    }

    public List<ChapterViewModel> getModels() {
        return models;
    }

    /**
     * Finds the first item whose chapter id matches and copies its count, notifying just that
     * position and only when the count actually changed.
     */
    public void updateModelCount(ChapterViewModel model){
        for (int i = 0; i < models.size(); i++) {
            if (model.getChapter().getId().longValue() == models.get(i).getChapter().getId().longValue()) {
                if (models.get(i).getCount() != model.getCount()) {
                    models.get(i).setCount(model.getCount());
                    notifyItemChanged(i);
                }
                break;
            }
        }
    }
}
