/*
 * Shows one statistics page for the book set chosen by mode, with a chapter list and a ring chart
 * of the overall read percentage. The mode comes from setChapterMode or from the saved bundle.
 * initActions gets the statistics service, sets up the list and title, then calls loadData to
 * start two streams. The chapter stream fills the adapter and then starts a per-chapter stream
 * that updates read counts one chapter at a time. The header stream sets the percent text and
 * animates the ring. Every subscription goes through addDisposable.
 */
package org.soldalio.newbible.fragment;

import android.os.Bundle;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.List;

import org.soldalio.newbible.adapter.recycler.StatisticsPageAdapter;
import org.soldalio.newbible.model.StatisticsChapterModel;
import org.soldalio.newbible.model.StatisticsHeaderModel;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.StatisticsDBService;
import org.soldalio.newbible.util.RxUtil;
import org.soldalio.newbible.view.CircleProgressView;
import org.soldalio.newbible.view.layoutmanager.StatisticsPageLayoutManager;

import santa.biblia.reina.valera.gratis.R;

public class StatisticsPageFragment extends BaseFragment {
    private int mode;
    private StatisticsDBService service;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.headerPercentTextView)
    TextView headerPercentTextView;
    @BindView(R.id.pageNameTextView)
    TextView pageNameTextView;
    @BindView(R.id.circleProgressView)
    CircleProgressView circleProgressView;
    @BindView(R.id.circleBackgroundProgressView)
    CircleProgressView circleBackgroundProgressView;
    private StatisticsPageAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved mode is read only when no positive mode was set through setChapterMode. A
        // saved 1 stays 1, a saved 2 or more becomes 2 (saved 5 becomes 2), and anything else
        // becomes 0.
        if (mode <= 0) {
            // 0 - all books, 1 - old testament, 2 - new testament
            int savedMode = 0;
            mode = 0;
            if (savedInstanceState != null)
                savedMode = savedInstanceState.getInt("modeParam", 0);
            if (savedMode == 1) {
                mode = 1;
            }
            if (savedMode >= 2) {
                mode = 2;
            }
        }
    }

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(getContext(), settings.isDayMode() ? getFragmentDayBackground() :
                getFragmentNightBackground());
    }

    /**
     * Both colour methods return transparent; they are protected so that a subclass can supply
     * other colours.
     */
    protected int getFragmentDayBackground() {
        return android.R.color.transparent;
    }

    protected int getFragmentNightBackground() {
        return android.R.color.transparent;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_statistics_page;
    }

    /**
     * Must be called before onCreate to count on a first creation; any positive value is kept as
     * given and skips the restore in onCreate.
     */
    public void setChapterMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void initActions() {
        recyclerView.setBackgroundColor(settings.getPageBgColor());

        // The service is looked up by class from the factory singleton, then cast.
        service = (StatisticsDBService) DaoServiceFactory.getInstance()
            .getService(StatisticsDBService.class);
        recyclerView.setLayoutManager(new StatisticsPageLayoutManager(getContext()));
        adapter = new StatisticsPageAdapter();
        recyclerView.setAdapter(adapter);
        pageNameTextView.setText(getModeListTitle());

        loadData();
        prepareChart();
    }

    /**
     * Both rings start at 135 degrees. The background ring is fixed at 68, so it forms the full
     * track that the foreground progress fills.
     */
    private void prepareChart() {
        circleBackgroundProgressView.setTextEnabled(false);
        circleBackgroundProgressView.setInterpolator(new AccelerateDecelerateInterpolator());
        circleBackgroundProgressView.setStartAngle(135);
        circleBackgroundProgressView.setProgress(68);

        circleProgressView.setTextEnabled(false);
        circleProgressView.setInterpolator(new AccelerateDecelerateInterpolator());
        circleProgressView.setStartAngle(135);
    }

    private void loadData() {
        addDisposable(service.readChaptersObservable(mode)
            .compose(RxUtil.applyNetSchedulers())
            .subscribe(result -> readChaptersComplete((List<StatisticsChapterModel>) result)));

        addDisposable(service.readHeaderObservable(mode)
            .compose(RxUtil.applyNetSchedulers())
            .subscribe(result -> {
                StatisticsHeaderModel model = (StatisticsHeaderModel) result;
                // Double.toString is used without rounding, so the full double value is shown
                // before the percent sign.
                headerPercentTextView.setText(Double.toString(model.getPercentCount()) + "%");
                // The percentage is scaled onto the 68-unit track, so 50% gives 34, and 100% or
                // more is clamped to exactly 68.
                float progress = (float) (model.getPercentCount() * 0.68);
                if (model.getPercentCount() >= 100) {
                    progress = 68;
                }
                // The second argument is the percentage with its fraction cut off, times 20; for
                // example 42.7% gives 840 and 0% gives 0.
                circleProgressView.setProgressWithAnimation(progress, ((int) model.getPercentCount()) * 20);
                adapter.setHeaderModel(model);
            }));
    }

    /**
     * The models are shown first, and each per-chapter statistics result then updates its row
     * through updateReadCount as it arrives.
     */
    private void readChaptersComplete(List<StatisticsChapterModel> models) {
        adapter.setModels(models);
        adapter.notifyDataSetChanged();

        addDisposable(service.getStatisticsObservable(models)
            .compose(RxUtil.applyNetSchedulers())
            .subscribe(result -> {
                StatisticsChapterModel model = (StatisticsChapterModel) result;
                adapter.updateReadCount(model);
            }));
    }

    /**
     * Any mode other than 0 or 1, including out-of-range values, gets the new testament title.
     */
    private int getModeListTitle() {
        if (mode == 0) {
            return R.string.statistics_list_all_books;
        } else if (mode == 1) {
            return R.string.statistics_list_old_testament;
        } else {
            return R.string.statistics_list_new_testament;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null)
            outState = new Bundle();
        // Saved under the same "modeParam" key that onCreate reads back.
        outState.putInt("modeParam", mode);
        super.onSaveInstanceState(outState);
    }
}
