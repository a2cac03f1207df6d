/*
 * Fills the statistics header from a StatisticsHeaderModel: the today, yesterday and day-count
 * labels, the week percentage on a label and a bar, and a bar chart built as child views of
 * chartContainer. Taps on the week and all labels go to the ChartModeChangeListener. The holder
 * does not switch modes itself; the mode shown comes from the model's isChartWeekMode on the next
 * updateView or updateChart call.
 */
package org.soldalio.newbible.adapter.holder;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.model.StatisticsHeaderModel;
import org.soldalio.newbible.util.SettingsTextStyleUtil;

import santa.biblia.reina.valera.gratis.R;

/**
 * Statistics header: pages read today and yesterday, days since the first read, the week's
 * progress and a per-day bar chart of the last week or of every day since the first read.
 */
public class StatisticsPageHeaderViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
    /**
     * Number of bars in week mode.
     */
    private static final int WEEK_DAYS = 7;

    private final TextView todayTextView;
    private final TextView yesterdayTextView;
    private final TextView dayCountTextView;
    private final TextView weekProgressTextView;
    private final ProgressBar weekProgressBar;
    private final TextView weekModeTextView;
    private final TextView allModeTextView;
    private final LinearLayout chartContainer;
    /**
     * Optional. Mode taps are dropped while it is null.
     */
    private ChartModeChangeListener chartModeChangeListener;

    public StatisticsPageHeaderViewHolder(View itemView) {
        super(itemView);
        todayTextView = itemView.findViewById(R.id.todayTextView);
        yesterdayTextView = itemView.findViewById(R.id.yesterdayTextView);
        dayCountTextView = itemView.findViewById(R.id.dayCountTextView);
        weekProgressTextView = itemView.findViewById(R.id.weekProgressTextView);
        weekProgressBar = itemView.findViewById(R.id.weekProgressBar);
        weekModeTextView = itemView.findViewById(R.id.weekModeTextView);
        allModeTextView = itemView.findViewById(R.id.allModeTextView);
        chartContainer = itemView.findViewById(R.id.chartContainer);
        SettingsTextStyleUtil.prepareSettingsTextColor(itemView);
        weekModeTextView.setOnClickListener(v -> onChartModeChange(true));
        allModeTextView.setOnClickListener(v -> onChartModeChange(false));
    }

    public void setChartModeChangeListener(ChartModeChangeListener chartModeChangeListener) {
        this.chartModeChangeListener = chartModeChangeListener;
    }

    private void onChartModeChange(boolean weekMode) {
        if (chartModeChangeListener != null) chartModeChangeListener.onChartModeChange(weekMode);
    }

    @Override
    public void updateView(Object data) {
        StatisticsHeaderModel model = (StatisticsHeaderModel) data;
        if (model == null) return;
        todayTextView.setText(Integer.toString(model.getChaptersToday()));
        yesterdayTextView.setText(Integer.toString(model.getChaptersYesterday()));
        dayCountTextView.setText(Integer.toString(model.getDayCount()));
        // The same value fills the label, with a percent sign, and sets the bar's progress.
        weekProgressTextView.setText(model.getProgressWeekCount() + "%");
        weekProgressBar.setProgress(model.getProgressWeekCount());
        // The chart is rebuilt from scratch on each bind.
        updateChart(model);
    }

    /**
     * Draws one bar a day, scaled to the best day. The week mode shows the last seven days,
     * today last, with days before the first read as empty bars.
     */
    public void updateChart(StatisticsHeaderModel model) {
        if (model == null) return;
        boolean weekMode = model.isChartWeekMode();
        // The active mode's label is bold and opaque; the other is normal at half alpha.
        weekModeTextView.setTypeface(null, weekMode ? Typeface.BOLD : Typeface.NORMAL);
        allModeTextView.setTypeface(null, weekMode ? Typeface.NORMAL : Typeface.BOLD);
        weekModeTextView.setAlpha(weekMode ? 1f : 0.5f);
        allModeTextView.setAlpha(weekMode ? 0.5f : 1f);

        // A missing array draws an empty chart: no bars in all mode, and seven zero-height bars in
        // week mode.
        List<Integer> days = model.getProgressArray() == null ? new ArrayList<>() : model.getProgressArray();
        if (weekMode) {
            // Right-aligns the last seven entries. For example, three entries [4, 0, 2] become [0,
            // 0, 0, 0, 4, 0, 2]. Ten entries keep only their last seven.
            List<Integer> week = new ArrayList<>(Collections.nCopies(WEEK_DAYS, 0));
            for (int i = 0; i < Math.min(WEEK_DAYS, days.size()); i++) {
                week.set(WEEK_DAYS - 1 - i, days.get(days.size() - 1 - i));
            }
            days = week;
        }

        // Old bars are removed first, so repeated calls do not stack charts.
        chartContainer.removeAllViews();
        int max = 0;
        for (Integer count : days) max = Math.max(max, count);
        // Bars are scaled to the container's layout height, read as pixels. The match_parent and
        // wrap_content values are negative and would make every bar 1 px tall whenever some day is
        // non-zero.
        int chartHeight = chartContainer.getLayoutParams().height;
        // Bars get side margins only when there are at most 31 of them, so a long all-days chart
        // packs its bars edge to edge.
        int margin = days.size() <= 31 ? itemView.getResources().getDimensionPixelSize(R.dimen.indent_ssmall) : 0;
        int barColor = ContextCompat.getColor(itemView.getContext(), R.color.statistics_chart_bar);
        for (Integer count : days) {
            View bar = new View(itemView.getContext());
            bar.setBackgroundColor(barColor);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    max == 0 ? 0 : Math.max(1, chartHeight * count / max), 1f);
            // Bars stand on the bottom edge.
            params.gravity = Gravity.BOTTOM;
            params.setMargins(margin, 0, margin, 0);
            chartContainer.addView(bar, params);
        }
    }

    /**
     * Receives true for the week chart and false for the all-days chart.
     */
    public interface ChartModeChangeListener {
        void onChartModeChange(boolean weekMode);
    }
}
