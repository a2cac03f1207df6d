/*
 * Shows one book's reading statistics from a StatisticsChapterModel: a count label of read pages
 * over pages, and a progress bar whose maximum is the page count, so the bar fills by the share
 * read. The views are found by id in the constructor and coloured once for the current text
 * settings.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.model.StatisticsChapterModel;
import org.soldalio.newbible.util.SettingsTextStyleUtil;

import santa.biblia.reina.valera.gratis.R;

/**
 * A book row: its title, its read pages out of its pages, and a bar of the same.
 */
public class StatisticsPageChapterViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
    private final TextView titleTextView;
    private final TextView countTextView;
    private final ProgressBar progressBar;

    public StatisticsPageChapterViewHolder(View itemView) {
        super(itemView);
        titleTextView = itemView.findViewById(R.id.titleTextView);
        countTextView = itemView.findViewById(R.id.countTextView);
        progressBar = itemView.findViewById(R.id.progressBar);
        SettingsTextStyleUtil.prepareSettingsTextColor(itemView);
    }

    @Override
    public void updateView(Object data) {
        StatisticsChapterModel model = (StatisticsChapterModel) data;
        // A null model leaves the row as last drawn.
        if (model == null) return;
        titleTextView.setText(model.getTitle());
        // For example, 12 read of 50 pages shows "12 / 50".
        countTextView.setText(model.getReadCount() + " / " + model.getPageCount());
        // The maximum is set before the progress, so a new progress above the old maximum is not
        // clamped.
        progressBar.setMax(model.getPageCount());
        progressBar.setProgress(model.getReadCount());
    }
}
