package org.soldalio.newbible.service.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.soldalio.newbible.PlanModeUtil;
import org.soldalio.newbible.dao.db.DaoSession;
import org.soldalio.newbible.dao.db.PlanChapterDayDao;
import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.dao.model.PlanChapterDay;
import org.soldalio.newbible.dao.model.PlanDay;
import org.soldalio.newbible.service.db.cache.ChapterCache;

/**
 * The chapters of each day of a plan in a mode. chapter_order is the book (a chapters._id) and
 * chapter_num its chapter. The rows of a plan and mode are made the first time they are asked
 * for: the plan's reading pages in Bible order, spread evenly over the mode's days.
 */
public class PlanChapterDayDBService extends BaseDBService<PlanChapterDay> {

    protected PlanChapterDayDBService(DaoSession session) {
        super(session);
    }

    @Override
    protected AbstractDao<PlanChapterDay, Long> getDaoObject(DaoSession session) {
        return session.getPlanChapterDayDao();
    }

    /**
     * The days of a plan not started yet, for its preview; they are not stored.
     */
    public List<PlanDay> getDaysStartPlan(long planId, int modeId) {
        List<PlanDay> days = new ArrayList<>();
        int dayCount = PlanModeUtil.getPlansMode().get(modeId).getDayCount();
        for (int day = 1; day <= dayCount; day++) {
            PlanDay planDay = new PlanDay();
            planDay.setPlan_id(planId);
            planDay.setDay(day);
            planDay.setReaded(false);
            days.add(planDay);
        }
        return days;
    }

    /**
     * Chapter days keyed by day number, each list in reading order.
     */
    public Map<Integer, List<PlanChapterDay>> createPlanChapterDaysMap(long planId, int modeId) {
        List<PlanChapterDay> list = readByPlanAndMode(planId, modeId);
        if (list.isEmpty()) {
            list = createChapterDays(planId, modeId);
            getDaoObject(getSession()).insertInTx(list);
        }
        Map<Integer, List<PlanChapterDay>> map = new LinkedHashMap<>();
        for (PlanChapterDay pcd : list) {
            List<PlanChapterDay> dayList = map.get(pcd.getDay());
            if (dayList == null) {
                dayList = new ArrayList<>();
                map.put(pcd.getDay(), dayList);
            }
            dayList.add(pcd);
        }
        return map;
    }

    /**
     * Clears the viewed marks of a plan's chapters in the mode.
     */
    public void clearChapterDaysPlan(long planId, int modeId) {
        List<PlanChapterDay> list = readByPlanAndMode(planId, modeId);
        for (PlanChapterDay pcd : list) {
            pcd.setViewed(false);
        }
        getDaoObject(getSession()).updateInTx(list);
    }

    private List<PlanChapterDay> readByPlanAndMode(long planId, int modeId) {
        return getDaoObject(getSession()).queryBuilder()
                .where(PlanChapterDayDao.Properties.Plan_id.eq(planId),
                        PlanChapterDayDao.Properties.Mode_id.eq(modeId))
                .orderAsc(PlanChapterDayDao.Properties.Day, PlanChapterDayDao.Properties.Chapter_order,
                        PlanChapterDayDao.Properties.Chapter_num)
                .list();
    }

    /**
     * Day d (1-based) of D gets the pages from (d-1)*n/D up to d*n/D of the plan's n pages.
     */
    private List<PlanChapterDay> createChapterDays(long planId, int modeId) {
        List<Chapter> pages = getPlanPages(planId);
        int dayCount = PlanModeUtil.getPlansMode().get(modeId).getDayCount();
        List<PlanChapterDay> list = new ArrayList<>();
        for (int day = 1; day <= dayCount; day++) {
            int from = (int) ((long) (day - 1) * pages.size() / dayCount);
            int to = (int) ((long) day * pages.size() / dayCount);
            for (int i = from; i < to; i++) {
                PlanChapterDay pcd = new PlanChapterDay();
                pcd.setPlan_id(planId);
                pcd.setMode_id(modeId);
                pcd.setDay(day);
                pcd.setChapter_order(pages.get(i).getId().intValue());
                pcd.setChapter_num(pages.get(i).getNum());
                pcd.setViewed(false);
                list.add(pcd);
            }
        }
        return list;
    }

    /**
     * A plan's id names its part of the Bible, numbered as the statistics number the testaments:
     * plan 1 every book, plan 2 the Old Testament, plan 3 the New Testament.
     */
    public static int getPlanBookMode(long planId) {
        int bookMode = (int) (planId - 1);
        return bookMode >= 0 && bookMode <= 2 ? bookMode : 0;
    }

    private List<Chapter> getPlanPages(long planId) {
        int bookMode = getPlanBookMode(planId);
        List<Chapter> pages = new ArrayList<>();
        int pageCount = ChapterCache.getInstance().getCountPageByMode(0);
        for (int page = 0; page < pageCount; page++) {
            Chapter chapter = ChapterCache.getInstance().getByPagePosition(page);
            if (chapter == null) continue;
            if (bookMode == 0 || (bookMode == 1 && chapter.getMode() == 1) || (bookMode == 2 && chapter.getMode() > 1)) {
                pages.add(chapter);
            }
        }
        return pages;
    }
}
