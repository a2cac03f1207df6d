/*
 * Feeds a statistics list whose row 0 is a summary header and whose later rows are one per
 * chapter, so every position past 0 maps to chapter index position minus 1. Layout resource ids
 * double as view types, which lets doCreateViewHolder inflate the type it is given directly. The
 * header model is replaced through setHeaderModel, and single chapter read counts are patched in
 * place through updateReadCount.
 */
package org.soldalio.newbible.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.adapter.holder.StatisticsPageChapterViewHolder;
import org.soldalio.newbible.adapter.holder.StatisticsPageHeaderViewHolder;
import org.soldalio.newbible.model.StatisticsChapterModel;
import org.soldalio.newbible.model.StatisticsHeaderModel;

import santa.biblia.reina.valera.gratis.R;

public class StatisticsPageAdapter extends BaseRecyclerViewAdapter {
    private StatisticsHeaderModel headerModel;
    private List<StatisticsChapterModel> models = new ArrayList<>();

    public StatisticsPageAdapter() {
        super(null);
    }

    public void setModels(List<StatisticsChapterModel> models) {
        this.models = models;
    }

    public void setHeaderModel(StatisticsHeaderModel headerModel) {
        this.headerModel = headerModel;
        // Row 0 always holds the header, so only that row is rebound.
        notifyItemChanged(0);
    }

    @Override
    protected BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == R.layout.item_statistics_page_header) {
            StatisticsPageHeaderViewHolder holder = new StatisticsPageHeaderViewHolder(v);

            // The chart toggle writes the new mode into whichever header model is current at click
            // time and redraws this holder directly, without an adapter notify.
            holder.setChartModeChangeListener(weekMode -> {
                headerModel.setChartWeekMode(weekMode);
                holder.updateChart(headerModel);
            });
            return holder;
        }
        return new StatisticsPageChapterViewHolder(v);
    }

    @Override
    public Object getModel(int adapterPosition) {
        // With no chapter models, every position resolves to the header model.
        if (adapterPosition == 0 || models == null || models.isEmpty()) {
            return headerModel;
        } else
            return models.get(adapterPosition - 1);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, which is counted even when the chapter list is empty.
        return models.size() + 1;
    }

    public void updateReadCount(StatisticsChapterModel model) {
        for (int i = 0; i < models.size(); i++) {
            // Matches by id and stops at the first hit; an id not in the list changes nothing.
            if (model.getId() == models.get(i).getId()) {
                models.get(i).setReadCount(model.getReadCount());
                // Shifted by one for the header: a match at index 2 refreshes adapter position 3.
                notifyItemChanged(i + 1);
                return;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return R.layout.item_statistics_page_header;
        } else
            return R.layout.item_statistic_chapter;
    }
}
