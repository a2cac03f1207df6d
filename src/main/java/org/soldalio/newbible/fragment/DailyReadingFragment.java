/*
 * Keeps one flat list of rows, each Plan followed by one DayRow per day while its id is in
 * openPlans, and rebuilds it through buildRows after every change. PlanAdapter picks the plan or
 * day layout by row type. Plans load from PlanDBService on an io thread and arrive on the main
 * thread in showPlans. Starting and stopping a plan reload the whole list the same way. A started
 * plan supplies its own days. An unstarted plan shows a preview for its selected mode, cached in
 * previews until the mode changes or the plan starts.
 */
package org.soldalio.newbible.fragment;

import android.app.TimePickerDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.soldalio.newbible.activity.WithPermissionLauncher;
import org.soldalio.newbible.adapter.holder.DailyReadingBaseViewHolder;
import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.dao.model.Plan;
import org.soldalio.newbible.dao.model.PlanChapterDay;
import org.soldalio.newbible.dao.model.PlanDay;
import org.soldalio.newbible.event.ReopenBaseFragmentEvent;
import org.soldalio.newbible.event.UpdatePagePositionEvent;
import org.soldalio.newbible.model.PlanMode;
import org.soldalio.newbible.service.BackStackService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.PlanChapterDayDBService;
import org.soldalio.newbible.service.db.PlanDBService;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.util.DateUtil;
import org.soldalio.newbible.util.PlanChapterUtil;
import org.soldalio.newbible.util.SettingsTextStyleUtil;

import santa.biblia.reina.valera.gratis.R;

/**
 * Reading plans. Each plan row shows, when not started, its modes and the buttons to start it
 * from day 1 or a chosen day; when started, its progress, the daily reminder and stop. Opening a
 * plan lists its days (a preview before it is started), each with its chapter buttons: a tap opens
 * the reader at that chapter and counts it viewed; the check marks the whole day read. With the
 * argument "paramId" that plan is opened at today's day.
 */
public class DailyReadingFragment extends BaseFragment {
    /**
     * Milliseconds in a day (24 × 60 × 60 × 1000). getToday uses it to round times down to UTC day
     * starts.
     */
    private static final long DAY = 86400000L;

    /**
     * Bound by ButterKnife in BaseFragment.onCreateView, so it is set before initActions runs.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private PlanDBService planDBService;
    private PlanAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The last list loaded. It is replaced whole on every reload, and buildRows walks it.
     */
    private final List<Plan> plans = new ArrayList<>();
    /**
     * The adapter's data: a mix of Plan and DayRow objects in display order.
     */
    private final List<Object> rows = new ArrayList<>();
    /**
     * Ids of plans whose day rows are shown. It outlives reloads, so a closed plan stays closed.
     */
    private final Set<Long> openPlans = new HashSet<>();
    /**
     * Plan id to chosen mode id. A missing entry means the plan's first mode.
     */
    private final Map<Long, Integer> selectedModes = new HashMap<>();
    /**
     * Preview days of unstarted plans by plan id, loaded for the mode selected at load time.
     */
    private final Map<Long, List<PlanDay>> previews = new HashMap<>();
    /**
     * True until the first showPlans, so auto-opening and scrolling happen once only.
     */
    private boolean firstLoad = true;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_daily_reading;
    }

    @Override
    protected void initActions() {
        // mToolbar comes from the activity through initToolbar before the fragment is added.
        mToolbar.setTitle(R.string.daily_reading_title);
        // Back from the reader returns here; the next back leaves the plans.
        BackStackService.getInstance().setDailyReadingStack(false);
        // The factory returns a service keyed by class, so the cast matches the requested class.
        planDBService = (PlanDBService) DaoServiceFactory.getInstance().getService(PlanDBService.class);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PlanAdapter();
        recyclerView.setAdapter(adapter);
        loadPlans(planDBService.readAllObservable());
    }

    /**
     * Takes any Single that yields the plan list, so the first load, start and stop share one
     * path. The disposable ends with the fragment.
     */
    private void loadPlans(Single single) {
        addDisposable(single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> showPlans((List<Plan>) list)));
    }

    private void showPlans(List<Plan> list) {
        plans.clear();
        plans.addAll(list);
        // Falls back to 0 when the fragment has no arguments, and only a positive id triggers the
        // scroll below.
        long paramId = getArguments() != null ? getArguments().getLong("paramId", 0) : 0;
        if (firstLoad) {
            for (Plan plan : plans) {
                // Started plans open with their days, and so does the plan named by paramId even
                // if not started.
                if (plan.isStarted() || plan.getId() == paramId) openPlans.add(plan.getId());
            }
        }
        buildRows();
        // The scroll runs after buildRows, because it searches the fresh rows for the plan.
        if (firstLoad && paramId > 0) {
            scrollToToday(paramId);
        }
        firstLoad = false;
    }

    private void buildRows() {
        rows.clear();
        for (Plan plan : plans) {
            rows.add(plan);
            if (!openPlans.contains(plan.getId())) continue;
            // A started plan carries its own days. An unstarted one has only what loadPreview
            // cached.
            List<PlanDay> days = plan.isStarted() ? plan.getPlanDays() : previews.get(plan.getId());
            if (days == null) {
                // With no preview yet, only the plan row is added. loadPreview calls buildRows
                // again once the days arrive, and that pass finds them.
                if (!plan.isStarted()) loadPreview(plan);
                continue;
            }
            for (PlanDay planDay : days) {
                rows.add(new DayRow(plan, planDay));
            }
        }
        // Views are rebound from rows; plan rows also reread openPlans for their show or hide
        // label.
        adapter.notifyDataSetChanged();
    }

    private void scrollToToday(long planId) {
        for (int i = 0; i < rows.size(); i++) {
            Object row = rows.get(i);
            if (row instanceof Plan && ((Plan) row).getId() == planId) {
                int position = i;
                Plan plan = (Plan) row;
                // Counts today's day as the today-th row after the plan row. With the plan row at
                // 2 and today being day 4, row 6 is shown, clamped to the last row. An unstarted
                // plan scrolls to its own row.
                if (plan.isStarted()) position = Math.min(i + getToday(plan), rows.size() - 1);
                layoutManager.scrollToPositionWithOffset(position, 0);
                return;
            }
        }
    }

    /**
     * Day number of today in a started plan, counted in UTC days from start_date (day 1).
     */
    private static int getToday(Plan plan) {
        // Rounds now down to the last UTC midnight. With start_date at a UTC midnight, any moment
        // two days later gives (2 × DAY) / DAY + 1 = day 3.
        long dayStart = (System.currentTimeMillis() / DAY) * DAY;
        return (int) ((dayStart - plan.getStart_date()) / DAY) + 1;
    }

    private PlanMode getSelectedMode(Plan plan) {
        Integer modeId = selectedModes.get(plan.getId());
        for (PlanMode mode : plan.getPlanModes()) {
            // With no choice stored, the first mode wins at once. Otherwise the loop looks for the
            // stored id, and the line below falls back to the first mode when that id is absent.
            if (modeId == null || mode.getId() == modeId) return mode;
        }
        return plan.getPlanModes().get(0);
    }

    private void loadPreview(Plan plan) {
        // Asks for the days of the plan in its currently selected mode. The result is cached by
        // plan id, then rows are rebuilt to show it.
        addDisposable(planDBService.getDaysStartPlanObservable(plan.getId(), getSelectedMode(plan).getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(days -> {
                    previews.put(plan.getId(), (List<PlanDay>) days);
                    buildRows();
                }));
    }

    private void onPlanClick(int position) {
        Object row = adapter.getModel(position);
        // Taps on day rows land here too and are ignored.
        if (!(row instanceof Plan)) return;
        long planId = ((Plan) row).getId();
        // Toggles the plan: remove returns false when the id was absent, and then it is added.
        if (!openPlans.remove(planId)) openPlans.add(planId);
        buildRows();
    }

    private void onModeSelected(Plan plan, int modeId) {
        // Re-picking the same mode keeps the cached preview. The Integer is unboxed for the
        // comparison.
        if (selectedModes.containsKey(plan.getId()) && selectedModes.get(plan.getId()) == modeId) return;
        selectedModes.put(plan.getId(), modeId);
        // Dropping the old preview makes buildRows load the days of the newly chosen mode.
        previews.remove(plan.getId());
        buildRows();
    }

    private void startPlan(Plan plan, int startDay) {
        // Opened beforehand, so the reloaded plan shows its new days at once. The preview is
        // dropped because a started plan uses its own days.
        openPlans.add(plan.getId());
        previews.remove(plan.getId());
        // flatMap runs the reload only after the start has finished, so the list reflects the
        // started plan.
        loadPlans(planDBService.startPlanObservable(startDay, plan, getSelectedMode(plan))
                .flatMap(started -> planDBService.readAllObservable()));
    }

    private void onStartDayClick(Plan plan) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(1);
        // Start days run from 1 to the day count of the selected mode.
        picker.setMaxValue(getSelectedMode(plan).getDayCount());
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.daily_reading_start_day)
                .setView(picker)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.daily_reading_start, (dialog, which) -> startPlan(plan, picker.getValue()))
                .show();
    }

    private void onStopClick(Plan plan) {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.daily_reading_stop)
                .setMessage(R.string.daily_reading_stop_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.daily_reading_stop, (dialog, which) -> {
                    // Closed first, so the reloaded, stopped plan shows only its row and no
                    // preview load begins.
                    openPlans.remove(plan.getId());
                    // Single.defer delays the stopPlan call until subscription, so it runs on the
                    // io thread chosen in loadPlans.
                    loadPlans(Single.defer(() -> planDBService.stopPlan(plan.getId())));
                })
                .show();
    }

    /**
     * Switching the reminder on asks the activity for the notification permission, which
     * schedules the reminders.
     */
    private void updateNotify(Plan plan, boolean isNotify, long time) {
        // The new state is stored first. The permission request follows only when switching on,
        // and only if the activity offers it.
        planDBService.updateNotifyTime(plan, isNotify, time);
        if (isNotify && getActivity() instanceof WithPermissionLauncher) {
            ((WithPermissionLauncher) getActivity()).launchNotificationPermission();
        }
    }

    private void onNotifyTimeClick(Plan plan) {
        // The time is milliseconds since midnight. For 7:30, 27000000 ms gives 27000000 / 3600000
        // = 7 hours and 27000000 / 60000 = 450, 450 % 60 = 30 minutes.
        long time = plan.getNotifyTime();
        new TimePickerDialog(getContext(), (view, hour, minute) -> {
            // The picked time is turned back into milliseconds, and the on/off state is kept.
            updateNotify(plan, plan.isNotify(), hour * 3600000L + minute * 60000L);
            adapter.notifyItemChanged(rows.indexOf(plan));
        }, (int) (time / 3600000L) % 24, (int) (time / 60000L) % 60,
                DateUtil.getInstance().is24HourFormat(getContext())).show();
    }

    private void onDayReadChange(DayRow dayRow, boolean isReaded) {
        // The service gets a list even for a day that had no chapter list.
        if (dayRow.planDay.getPlanChapterDays() == null) dayRow.planDay.setPlanChapterDays(new ArrayList<>());
        addDisposable(planDBService.completeAllObservable(dayRow.planDay, isReaded)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(day -> {
                    // The day row redraws its check, and the plan row redraws its progress count.
                    adapter.notifyItemChanged(rows.indexOf(dayRow));
                    adapter.notifyItemChanged(rows.indexOf(dayRow.plan));
                }));
    }

    /**
     * Counts the chapter viewed and opens the reader at it; back returns here.
     */
    private void onChapterClick(PlanChapterDay planChapterDay) {
        // Turns the chapter's book order and number into a reader page. A negative result means no
        // page, and nothing happens.
        int page = ChapterCache.getInstance().getPosition(planChapterDay.getChapter_order(), planChapterDay.getChapter_num());
        if (page < 0) return;
        planDBService.viewChapter(planChapterDay);
        // The daily-reading stack flag is set, so back from the reader returns to the plans.
        BackStackService.getInstance().setTextId(-1L);
        BackStackService.getInstance().setDailyReadingStack(true);
        // Settings holds and saves the new page before either event is posted.
        settings.setLastPage(page);
        settings.save();
        EventBus.getDefault().post(new UpdatePagePositionEvent());
        // false: the app mode is unchanged, only the base fragment is reopened at the saved page.
        EventBus.getDefault().post(new ReopenBaseFragmentEvent(false));
    }

    /**
     * "Génesis 1-3, Éxodo 1": the day's chapters grouped by book.
     */
    private static String getDayChapters(List<PlanChapterDay> chapterDays) {
        // Groups neighbouring entries of the same book. For Gen 1, Gen 2, Gen 3, Exo 1 the result
        // is "Gen 1-3, Exo 1", with names from ChapterCache. An empty list gives "".
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < chapterDays.size()) {
            PlanChapterDay first = chapterDays.get(i);
            int j = i;
            while (j + 1 < chapterDays.size() && chapterDays.get(j + 1).getChapter_order() == first.getChapter_order()) j++;
            if (sb.length() > 0) sb.append(", ");
            sb.append(ChapterCache.getInstance().getChapterNameById(first.getChapter_order())).append(" ").append(first.getChapter_num());
            // A run of several entries prints its first and last chapter numbers only.
            if (j > i) sb.append("-").append(chapterDays.get(j).getChapter_num());
            i = j + 1;
        }
        return sb.toString();
    }

    /**
     * Pairs a day with its plan, so the holder can tell started state and today. With no equals
     * override, rows.indexOf finds it by identity.
     */
    private static class DayRow {
        final Plan plan;
        final PlanDay planDay;

        DayRow(Plan plan, PlanDay planDay) {
            this.plan = plan;
            this.planDay = planDay;
        }
    }

    private class PlanAdapter extends BaseRecyclerViewAdapter<Object, DailyReadingBaseViewHolder> {

        PlanAdapter() {
            // Row clicks reach onPlanClick with their adapter position.
            super(DailyReadingFragment.this::onPlanClick);
        }

        @Override
        public int getItemViewType(int position) {
            // Layout ids double as view types, so doCreateViewHolder inflates the type directly.
            return rows.get(position) instanceof Plan ? R.layout.item_daily_reading_plan : R.layout.item_daily_reading_day;
        }

        @Override
        protected DailyReadingBaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            if (viewType == R.layout.item_daily_reading_plan) return new PlanViewHolder(v);
            return new DayViewHolder(v);
        }

        @Override
        public Object getModel(int position) {
            // Positions outside rows give null, and onPlanClick then ignores the click.
            return position >= 0 && position < rows.size() ? rows.get(position) : null;
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    private class PlanViewHolder extends DailyReadingBaseViewHolder {
        private final TextView titleTextView;
        private final RadioGroup modesRadioGroup;
        private final View startContainer;
        private final View progressContainer;
        private final TextView countTextView;
        private final ProgressBar progressBar;
        private final TextView notificationTimeTextView;
        private final SwitchCompat notifySwitchCompat;
        private final TextView moreView;
        /**
         * Set in updateView. The listeners read it at click time, so a recycled holder acts on its
         * current plan.
         */
        private Plan plan;

        PlanViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.titleTextView);
            modesRadioGroup = itemView.findViewById(R.id.modesRadioGroup);
            startContainer = itemView.findViewById(R.id.startContainer);
            progressContainer = itemView.findViewById(R.id.progressContainer);
            countTextView = itemView.findViewById(R.id.countTextView);
            progressBar = itemView.findViewById(R.id.progressBar);
            notificationTimeTextView = itemView.findViewById(R.id.notificationTimeTextView);
            notifySwitchCompat = itemView.findViewById(R.id.notifySwitchCompat);
            moreView = itemView.findViewById(R.id.moreView);
            itemView.findViewById(R.id.divider).setBackgroundResource(settings.isDayMode() ? R.color.daily_verses_divider : R.color.divider_n);
            prepareSettingsTextColor(titleTextView);

            itemView.findViewById(R.id.startButton).setOnClickListener(v -> startPlan(plan, 1));
            itemView.findViewById(R.id.startDayButton).setOnClickListener(v -> onStartDayClick(plan));
            itemView.findViewById(R.id.stopButton).setOnClickListener(v -> onStopClick(plan));
            // The show or hide label toggles the days like a tap on the row.
            moreView.setOnClickListener(v -> onPlanClick(getAdapterPosition()));
            notificationTimeTextView.setOnClickListener(v -> onNotifyTimeClick(plan));
            // isChecked is read after the switch has flipped. The stored time is kept.
            notifySwitchCompat.setOnClickListener(v -> updateNotify(plan, notifySwitchCompat.isChecked(), plan.getNotifyTime()));
        }

        @Override
        public void updateView(Object model) {
            plan = (Plan) model;
            if (plan == null) return;
            String[] titles = itemView.getResources().getStringArray(R.array.daily_reading_plan_titles);
            // The title array is indexed by the book mode that PlanChapterDayDBService derives
            // from the plan id.
            titleTextView.setText(titles[PlanChapterDayDBService.getPlanBookMode(plan.getId())]);
            moreView.setText(openPlans.contains(plan.getId()) ? R.string.daily_reading_hide_days : R.string.daily_reading_show_days);
            // Unstarted plans show mode choice and start buttons. Started ones show progress and
            // the reminder.
            modesRadioGroup.setVisibility(plan.isStarted() ? View.GONE : View.VISIBLE);
            startContainer.setVisibility(plan.isStarted() ? View.GONE : View.VISIBLE);
            progressContainer.setVisibility(plan.isStarted() ? View.VISIBLE : View.GONE);
            if (plan.isStarted()) {
                updateProgress();
            } else {
                updateModes();
            }
        }

        private void updateProgress() {
            int readed = 0;
            for (PlanDay planDay : plan.getPlanDays()) {
                if (planDay.isReaded()) readed++;
            }
            int total = plan.getPlanDays().size();
            // Integer percent, truncated: 7 of 30 days gives 700 / 30 = 23. No days gives 0 rather
            // than a division by zero.
            int percent = total == 0 ? 0 : readed * 100 / total;
            countTextView.setText(itemView.getContext().getString(R.string.daily_reading_progress, readed, total, percent));
            progressBar.setProgress(percent);
            notifySwitchCompat.setChecked(plan.isNotify());
            notificationTimeTextView.setText(DateUtil.getInstance().getNotifyTime(plan.getNotifyTime(), itemView.getContext()));
        }

        private void updateModes() {
            // The listener is detached first, so clearing and checking buttons during the rebuild
            // do not call onModeSelected.
            modesRadioGroup.setOnCheckedChangeListener(null);
            modesRadioGroup.removeAllViews();
            PlanMode selected = getSelectedMode(plan);
            for (PlanMode mode : plan.getPlanModes()) {
                RadioButton radioButton = new RadioButton(itemView.getContext());
                // RadioGroup tracks the checked button by id, so each gets a fresh one. The tag
                // holds the mode id read back in the listener.
                radioButton.setId(View.generateViewId());
                radioButton.setTag(mode.getId());
                radioButton.setText(itemView.getContext().getString(R.string.daily_reading_mode_days, mode.getDayCount()));
                SettingsTextStyleUtil.prepareSettingsTextColor(radioButton);
                modesRadioGroup.addView(radioButton);
                // Identity comparison works because getSelectedMode returns an element of this
                // same list.
                if (mode == selected) radioButton.setChecked(true);
            }
            modesRadioGroup.setOnCheckedChangeListener((group, checkedId) ->
                    onModeSelected(plan, (int) group.findViewById(checkedId).getTag()));
        }
    }

    private class DayViewHolder extends DailyReadingBaseViewHolder {
        private final TextView dayTitle;
        private final TextView chapterTextView;
        private final AppCompatCheckBox selectCheckBox;
        private final LinearLayout buttonsContainer;
        private DayRow dayRow;

        DayViewHolder(View itemView) {
            super(itemView);
            dayTitle = itemView.findViewById(R.id.dayTitle);
            chapterTextView = itemView.findViewById(R.id.chapterTextView);
            selectCheckBox = itemView.findViewById(R.id.selectCheckBox);
            buttonsContainer = itemView.findViewById(R.id.buttonsContainer);
            itemView.findViewById(R.id.headerContainer).setMinimumHeight(PlanChapterUtil.getHeaderHeight());
            buttonsContainer.setPadding(0, 0, 0, PlanChapterUtil.getBottomMargin());
            prepareSettingsTextColor(dayTitle);
            // Uses the holder's current dayRow at click time, so recycling stays correct.
            selectCheckBox.setOnClickListener(v -> onDayReadChange(dayRow, selectCheckBox.isChecked()));
        }

        @Override
        public void updateView(Object model) {
            dayRow = (DayRow) model;
            if (dayRow == null) return;
            PlanDay planDay = dayRow.planDay;
            boolean started = dayRow.plan.isStarted();
            // Only a started plan has a today. In previews every day shows its plain number.
            boolean today = started && getToday(dayRow.plan) == planDay.getDay();
            dayTitle.setText(itemView.getContext().getString(today ? R.string.daily_reading_today : R.string.daily_reading_day, planDay.getDay()));
            // A day without a chapter list shows no text and no buttons.
            List<PlanChapterDay> chapterDays = planDay.getPlanChapterDays() != null ? planDay.getPlanChapterDays() : new ArrayList<>();
            chapterTextView.setText(getDayChapters(chapterDays));
            selectCheckBox.setVisibility(started ? View.VISIBLE : View.GONE);
            selectCheckBox.setChecked(planDay.isReaded());
            getBackgroundView().setBackgroundResource(today ? R.color.daily_today_bg : R.color.transparent);
            addChapterButtons(chapterDays, started);
        }

        /**
         * Lines of PlanChapterUtil.getLineItemCount buttons, each line one button high.
         */
        private void addChapterButtons(List<PlanChapterDay> chapterDays, boolean started) {
            buttonsContainer.removeAllViews();
            int lineItemCount = PlanChapterUtil.getLineItemCount(itemView.getContext());
            int lineCount = PlanChapterUtil.getLineCount(itemView.getContext(), chapterDays.size());
            int width = getDimenPixelSize(R.dimen.daily_reading_item_button_width);
            int margin = getDimenPixelSize(R.dimen.indent_xsmall);
            for (int line = 0; line < lineCount; line++) {
                LinearLayout lineLayout = new LinearLayout(itemView.getContext());
                lineLayout.setOrientation(LinearLayout.HORIZONTAL);
                // Each line is one button tall and as wide as the container.
                buttonsContainer.addView(lineLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PlanChapterUtil.getButtonHeight()));
                for (int i = line * lineItemCount; i < Math.min((line + 1) * lineItemCount, chapterDays.size()); i++) {
                    lineLayout.addView(createChapterButton(chapterDays.get(i), started), getButtonParams(width, margin));
                }
            }
        }

        private LinearLayout.LayoutParams getButtonParams(int width, int margin) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            // Full margin at the sides and half above and below, so neighbouring lines together
            // keep one margin apart.
            params.setMargins(margin, margin / 2, margin, margin / 2);
            return params;
        }

        private Button createChapterButton(PlanChapterDay chapterDay, boolean started) {
            // defStyleAttr 0 drops the default button style, and the colours and padding below
            // stand in for it.
            Button button = new Button(itemView.getContext(), null, 0);
            String book = ChapterCache.getInstance().getChapterNameById(chapterDay.getChapter_order());
            // First three letters of the book, or the whole name if shorter, over the chapter
            // number.
            button.setText(book.substring(0, Math.min(3, book.length())) + "\n" + chapterDay.getChapter_num());
            button.setTextSize(11);
            button.setPadding(0, 0, 0, 0);
            button.setGravity(Gravity.CENTER);
            button.setAllCaps(false);
            boolean viewed = chapterDay.isViewed();
            button.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), viewed ? R.color.daily_button_bg_viewed : R.color.daily_button_bg));
            button.setTextColor(ContextCompat.getColor(itemView.getContext(), viewed ? R.color.white : R.color.daily_button_text));
            // Preview buttons are disabled, so chapters open only in a started plan.
            button.setEnabled(started);
            button.setOnClickListener(v -> onChapterClick(chapterDay));
            return button;
        }
    }
}
