/*
 * Reads and updates reading plans, each joined with its days and with the chapters assigned to
 * each day, through PlanDayDBService and PlanChapterDayDBService. A plan's modes come from a
 * comma-separated list of indexes into PlanModeUtil's modes, and its current mode id picks which
 * chapter days belong to it. Starting a plan replaces its days and saves it. Stopping it clears
 * the chapter progress for the current mode before resetting the plan. The Single and Observable
 * wrappers defer their work until subscription, except stopPlan, which saves at call time. Export
 * turns started plans into progress maps keyed by plan id and then by day number.
 */
package org.soldalio.newbible.service.db;

import com.annimon.stream.Stream;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.soldalio.newbible.PlanModeUtil;
import org.soldalio.newbible.dao.db.DaoSession;
import org.soldalio.newbible.dao.model.Plan;
import org.soldalio.newbible.dao.model.PlanChapterDay;
import org.soldalio.newbible.dao.model.PlanDay;
import org.soldalio.newbible.model.PlanMode;
import org.soldalio.newbible.model.comparator.PlanComparator;
import org.soldalio.newbible.model.comparator.PlanDayComparator;
import org.soldalio.newbible.model.export.PlanChapterDayExport;
import org.soldalio.newbible.model.export.PlanDayExport;
import org.soldalio.newbible.model.export.PlanExport;

public class PlanDBService extends BaseDBService {
    /**
     * Separator inside mode_ids. Example: "0,2" yields the modes at indexes 0 and 2 of
     * PlanModeUtil.getPlansMode().
     */
    private static final String MODE_ID_DIVIDER = ",";

    private PlanDayDBService planDayDBService;
    private PlanChapterDayDBService planChapterDayDBService;

    protected PlanDBService(DaoSession session) {
        super(session);
        // Both helper services are fetched from the factory once, when this service is built.
        planDayDBService = (PlanDayDBService) DaoServiceFactory.getInstance().getService(PlanDayDBService.class);
        planChapterDayDBService = (PlanChapterDayDBService) DaoServiceFactory.getInstance().getService(PlanChapterDayDBService.class);
    }

    @Override
    protected AbstractDao<Plan, Long> getDaoObject(DaoSession session) {
        return session.getPlanDao();
    }

    public Single readAllObservable() {
        return Single.defer(() -> Single.just(readAllModels()));
    }

    public List<Plan> readAllModels() {
        List<Plan> planList = super.readAll();
        // An empty list is returned as is, without sorting.
        if (planList.isEmpty()) return planList;
        for (int i = 0; i < planList.size(); i++) {
            Plan plan = planList.get(i);
            // Days and modes are rebuilt on each read, so lists already held on the plan object
            // are replaced.
            plan.setPlanDays(new ArrayList<>());
            addModeModels(plan);
            // Only started plans load their days; the others keep an empty list.
            if (plan.isStarted()) {
                plan.getPlanDays().addAll(getDays(plan.getId(), plan.getMode_id()));
                Collections.sort(plan.getPlanDays(), new PlanDayComparator());
            }
        }
        Collections.sort(planList, new PlanComparator());
        return planList;
    }

    private static void addModeModels(Plan plan) {
        plan.setPlanModes(new ArrayList<>());
        String[] arrString = plan.getMode_ids().split(MODE_ID_DIVIDER);
        Integer[] arrInt = new Integer[arrString.length];
        for (int i = 0; i < arrString.length; i++) {
            // Each part must parse as an integer, or NumberFormatException is thrown. Each number
            // is then used as an index into the mode list.
            arrInt[i] = Integer.parseInt(arrString[i]);
        }
        for (int i:arrInt) {
            plan.getPlanModes().add(PlanModeUtil.getPlansMode().get(i));
        }
    }


    public Observable getDaysStartPlanObservable(long planId, int modeId) {
        return Observable.defer(() -> Observable.just(getDaysStartPlan(planId, modeId)));
    }

    private List<PlanDay> getDaysStartPlan(long planId, int modeId) {
        // Days here come from the chapter-day service for this plan and mode, not from stored
        // PlanDay rows as in getDays.
        List<PlanDay> days = planChapterDayDBService.getDaysStartPlan(planId, modeId);
        addPlanChapterDay(days, planId, modeId);
        return days;
    }

    private List<PlanDay> getDays(long planId, int modeId) {
        List<PlanDay> days = planDayDBService.readByPlanId(planId);
        addPlanChapterDay(days, planId, modeId);
        return days;
    }

    private void addPlanChapterDay(List<PlanDay> days, long planId, int modeId) {
        // Maps each day number to that day's chapters for this plan and mode.
        Map<Integer, List<PlanChapterDay>> mapModeDays = planChapterDayDBService.createPlanChapterDaysMap(planId, modeId);

        for (PlanDay pd : days) {
            // A day with no entry in the map gets null as its chapter list.
            pd.setPlanChapterDays(mapModeDays.get(pd.getDay()));
        }
    }

    public Single startPlanObservable(int startDay, Plan plan, PlanMode mode) {
        return Single.defer(() -> Single.just(startPlan(startDay, plan, mode)));
    }

    public Plan startPlan(int startDay, Plan plan, PlanMode mode) {
        // Midnight UTC of today, computed as whole days since the epoch times one day. Example: at
        // 1,641,650,000,000 ms, 19000 whole days have passed, so dayStart is 1,641,600,000,000.
        long dayStart = (int) (System.currentTimeMillis() / 86400000L) * 86400000L;
        // Moves the start back so that today counts as day startDay. Example: startDay 3 puts the
        // start two days earlier, at 1,641,427,200,000 in the case above; startDay 1 starts today.
        long startPlanTime = dayStart - (startDay - 1) * 86400000L;
        plan.setStart_date(startPlanTime);
        plan.setStarted(true);
        plan.setMode_id(mode.getId());
        // Old days are removed before new ones are created, so a restart never mixes two sets.
        planDayDBService.deleteAllPlanDay(plan.getId());
        planDayDBService.createDays(startDay, plan.getId(), mode.getDayCount());
        super.save(plan);
        // Reread so the result carries the stored days, which load because the plan is now
        // started.
        return getPlanById(plan.getId(), false);
    }

    /**
     * Like the overload above, but it leaves start_date as it was and uses the day-creation call
     * that takes no start day.
     */
    public Plan startPlan(Plan plan, PlanMode mode) {
        plan.setStarted(true);
        plan.setMode_id(mode.getId());
        planDayDBService.deleteAllPlanDay(plan.getId());
        planDayDBService.createDays(plan.getId(), mode.getDayCount());
        super.save(plan);
        return getPlanById(plan.getId(), false);
    }

    public Single getPlanByIdObservable(long planId, boolean isEdit) {
        return Single.defer(() -> Single.just(getPlanById(planId, isEdit)));
    }

    public Plan getPlanById(long planId, boolean isEdit) {
        Plan plan = (Plan) super.readById(planId);
        // Null when no plan has this id.
        if(plan==null) return plan;
        plan.setPlanDays(new ArrayList<>());
        // isEdit loads days even for a plan that has not been started.
        if (plan.isStarted() || isEdit) {
            plan.getPlanDays().addAll(getDays(plan.getId(), plan.getMode_id()));
            Collections.sort(plan.getPlanDays(), new PlanDayComparator());
        }
        return plan;
    }

    public Single stopPlan(long planId) {
        Plan plan = (Plan) super.readById(planId);
        // Has to run before mode_id is reset below, because the mode id selects which chapter days
        // are cleared.
        planChapterDayDBService.clearChapterDaysPlan(plan.getId(), plan.getMode_id());

        // start_date is left unchanged.
        plan.setEnd_date(0L);
        plan.setStarted(false);
        plan.setMode_id(0);
        plan.setNotify(false);
        plan.setNotify_time(0L);

        super.save(plan);
        // The stop is saved at call time; the returned Single rereads all plans only when
        // subscribed.
        return readAllObservable();
    }

    public void updateNotifyTime(Plan plan, boolean isNotify, long time) {
        plan.setNotify(isNotify);
        plan.setNotify_time(time);
        // Saved at once, with no reread.
        super.save(plan);
    }

    public void viewChapter(PlanChapterDay planDay) {
        viewChapter(planDay, true);
    }

    public void viewChapter(PlanChapterDay planDay, boolean viewed) {
        planDay.setViewed(viewed);
        planChapterDayDBService.save(planDay);
    }

    public Single completeAllObservable(PlanDay planDay, boolean isReaded) {
        return Single.defer(() -> Single.just(completeAll(planDay, isReaded)));
    }

    public PlanDay completeAll(PlanDay planDay, boolean isReaded) {
        // The day and each of its chapters get the same flag, so unmarking a day unmarks its
        // chapters too.
        planDay.setReaded(isReaded);
        planDayDBService.save(planDay);
        Stream.of(planDay.getPlanChapterDays()).forEach(pacd -> {
            pacd.setViewed(isReaded);
        });
        // All chapters are written in one call after their flags are set.
        planChapterDayDBService.saveAll(planDay.getPlanChapterDays());
        return planDay;
    }

    /**
     * Only started plans are exported, keyed by plan id. Any exception is thrown on, so no plan is
     * left out unseen.
     */
    public Map<Long, PlanExport> getExportModels() {
        List<Plan> planList;
        Map<Long, PlanExport> planExportMap = new HashMap<>();
        try {
            planList = readAllModels();
            // An empty map when there are no plans.
            if(planList == null || planList.isEmpty()) return planExportMap;
            for (Plan plan : planList) {
                if (!plan.isStarted()) continue;
                PlanExport exportModel = getPlanExportModel(plan);
                planExportMap.put(exportModel.getId(), exportModel);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return planExportMap;
    }

    public PlanExport getPlanExportModel(Plan plan) {
        // Header fields are copied from the plan; days are added below.
        PlanExport exportModel = new PlanExport(plan.getId(), plan.getStart_date(), plan.getMode_id(), plan.isNotify(), plan.getNotifyTime());
        exportModel.setPlanDays(new HashMap<>());
        for (PlanDay pd : plan.getPlanDays()) {
            PlanDayExport pde = getPlanDayExportModel(pd);
            // Days with no progress come back as null and are left out. The map key is the day
            // number.
            if (pde != null)
                exportModel.getPlanDays().put(pd.getDay(), pde);
        }
        return exportModel;
    }

    private PlanDayExport getPlanDayExportModel(PlanDay planDay) {
        if (planDay.isReaded()) {
            PlanDayExport pde = new PlanDayExport();
            // A read day is exported with an empty chapter list, since the flag alone records it.
            pde.setReaded(true);
            pde.setPlanChapterDays(new ArrayList<>());
            return pde;
        } else {
            return getPlanDayExportModelNotReaded(planDay);
        }
    }

    private PlanDayExport getPlanDayExportModelNotReaded(PlanDay planDay) {
        // The outer loop only checks whether any chapter was viewed; the inner loop then collects
        // every viewed chapter. Example: chapters flagged false, true, true export as two entries,
        // each with its order and number.
        for (PlanChapterDay pcd : planDay.getPlanChapterDays()) {
            if (pcd.isViewed()) {
                PlanDayExport pde = new PlanDayExport();
                pde.setReaded(false);
                pde.setPlanChapterDays(new ArrayList<>());

                for (PlanChapterDay pcd2 : planDay.getPlanChapterDays()) {
                    if (!pcd2.isViewed()) continue;
                    pde.getPlanChapterDays().add(new PlanChapterDayExport(pcd2.getChapter_order(), pcd2.getChapter_num()));
                }
                return pde;
            }
        }
        // No chapter was viewed, so the result is null and the day is skipped in the export.
        return null;
    }
}
