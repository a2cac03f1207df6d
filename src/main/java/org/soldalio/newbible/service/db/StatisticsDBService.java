/*
 * Records which pages have been read as StatPage rows, with the chapter id and the time of the
 * last marking, and builds reading statistics from them. setRead keeps one row per page by reusing
 * any existing row. Marking pages or rewriting the table refreshes StatisticsCache's header data.
 * readHeaderObservable serves the cached header first and then a freshly computed one. Chapter
 * lists come from ChapterCache filtered by mode id, and each chapter's read count is counted in
 * the StatPage table. Day boundaries are midnights UTC, taken from whole days since the epoch.
 */
package org.soldalio.newbible.service.db;

import android.util.Log;

import com.annimon.stream.Stream;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.soldalio.newbible.dao.db.DaoSession;
import org.soldalio.newbible.dao.db.StatPageDao;
import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.dao.model.StatPage;
import org.soldalio.newbible.model.StatisticsChapterModel;
import org.soldalio.newbible.model.StatisticsHeaderModel;
import org.soldalio.newbible.model.collector.StatisticsModeCollector;
import org.soldalio.newbible.model.comparator.StatPageComparator;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.service.db.cache.StatisticsCache;
import org.soldalio.newbible.util.AppUtil;

public class StatisticsDBService extends BaseDBService {

    protected StatisticsDBService(DaoSession session) {
        super(session);
    }

    @Override
    protected AbstractDao<StatPage, Long> getDaoObject(DaoSession session) {
        return session.getStatPageDao();
    }


    public Observable<Boolean> isReadObservable(int page) {
        return Observable.defer(() -> Observable.just(isRead(page)));
    }

    private boolean isRead(int page) {
        return readByPage(page) != null;
    }

    private StatPage readByPage(int page) {
        try {
            // unique() throws when more than one row has this page. That failure, and any other,
            // becomes null, so the page reads as unread.
            return getDaoObject(getSession()).queryBuilder().where(StatPageDao.Properties.Page.eq(page)).unique();
        } catch (Exception e) {
            return null;
        }
    }

    public Observable<Boolean> setReadObservable(int page, long chapterId, boolean isReading) {
        return Observable.defer(() -> Observable.just(setRead(page, chapterId, isReading)));
    }

    private boolean setRead(int page, long chapterId, boolean isReading) {
        StatPage statPage = readByPage(page);
        // Unmarking deletes the row and returns false; this path does not refresh the header
        // cache.
        if (!isReading) {
            if (statPage != null) {
                delete(statPage);
            }
            return false;
        }

        // An existing row is reused, so marking a page again only moves its chapter id and time.
        if (statPage == null) {
            statPage = new StatPage();
        }

        statPage.setPage(page);
        statPage.setChapter_id(chapterId);
        statPage.setTime(System.currentTimeMillis());
        save(statPage);
        // The header cache is refreshed only after the save.
        StatisticsCache.getInstance().updateHeaderCache();
        return true;
    }


    public Observable readAllMapObservable() {
        return Observable.defer(() -> Observable.just(readAllMap()));
    }

    public List<StatPage> readAllList() {
        List<StatPage> statPages = new ArrayList<>();
        try {
            // Any exception leaves the empty list.
            statPages = super.readAll();
        } catch (Exception e) {
        }
        return statPages;
    }

    private Map<Integer, StatPage> readAllMap() {
        List<StatPage> statPages = readAllList();
        Map<Integer, StatPage> map = new HashMap<>();
        for (StatPage statPage : statPages) {
            // Keyed by page; if two rows share a page, the later one wins.
            map.put(statPage.getPage(), statPage);
        }
        return map;
    }

    public void rewrite(List<StatPage> listStatPages) {
        try {
            // The table is replaced wholesale. Exceptions are caught and not passed on, and the
            // header cache is refreshed only if both steps succeed.
            super.deleteAll();
            super.saveAll(listStatPages);
            StatisticsCache.getInstance().updateHeaderCache();
        } catch (Exception e) {
        }
    }

    public Observable readChaptersObservable(int modeId) {
        return Observable.defer(() -> Observable.just(readChapters(modeId)));
    }

    private List<StatisticsChapterModel> readChapters(int modeId) {
        List<StatisticsChapterModel> list;
        // Mode 0 takes all chapters, mode 1 only chapters of mode 1, and any other value,
        // negatives included, takes chapters with a mode above 1.
        if (modeId == 0) {
            list = Stream.of(ChapterCache.getInstance().getChapterList()).map(StatisticsChapterModel::new).toList();
        } else if (modeId == 1) {
            list = Stream.of(ChapterCache.getInstance().getChapterList())
                    .filter(c -> c.getMode() == 1)
                    .map(StatisticsChapterModel::new).toList();
        } else {
            list = Stream.of(ChapterCache.getInstance().getChapterList())
                    .filter(c -> c.getMode() > 1)
                    .map(StatisticsChapterModel::new).toList();
        }
        return list;
    }

    public Observable getStatisticsObservable(List<StatisticsChapterModel> list) {
        // create runs the loop again on each subscription, with one count query per chapter, and
        // emits each model as soon as its count is set. An exception thrown by a query ends the
        // stream through onError.
        return Observable.create(emitter ->
        {
            for (StatisticsChapterModel model : list) {
                model.setReadCount((int) getDaoObject(getSession())
                        .queryBuilder()
                        .where(StatPageDao.Properties.Chapter_id.eq(model.getId()))
                        .count());
                emitter.onNext(model);
            }
            emitter.onComplete();
        });
    }

    public Observable readHeaderObservable(int modeId) {
        return Observable.create(emitter -> {
            StatisticsHeaderModel model = StatisticsCache.getInstance().getStatisticsHeaderModel(modeId);
            // The cached header, if there is one, goes out first so the subscriber sees data
            // before the recount. A subscriber may therefore get zero, one or two headers.
            if (model != null) emitter.onNext(model);
            // The fresh header is stored in the cache before anything is emitted, and what the
            // cache then holds is emitted.
            StatisticsCache.getInstance().updateHeaderCache(modeId, readHeader(modeId));
            model = StatisticsCache.getInstance().getStatisticsHeaderModel(modeId);
            if (model != null) emitter.onNext(model);
            emitter.onComplete();
        });
    }


    private StatisticsHeaderModel readHeader(int modeId) {
        List<StatPage> statPages = new ArrayList<>();
        try {
            // A failed read is logged and treated as no pages.
            statPages = super.readAll();
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        }
        // Narrowed to the pages StatisticsModeCollector counts for this mode.
        statPages = Stream.of(statPages).collect(new StatisticsModeCollector(modeId));

        StatisticsHeaderModel model = new StatisticsHeaderModel();
        model.setChartWeekMode(true);
        model.setProgressArray(new ArrayList<>());

        // With no pages, all counts are zero and the progress array stays empty.
        if (statPages.isEmpty()) {
            model.setChaptersYesterday(0);
            model.setChaptersToday(0);
            model.setDayCount(0);
            model.setProgressWeekCount(0);
            model.setPercentCount(0.0);
            return model;
        }

        // The first element after this sort sets firstDay below.
        Collections.sort(statPages, new StatPageComparator());
        // Example: at 1,641,650,000,000 ms, dayStart is 1,641,600,000,000 and dayEnd is
        // 1,641,686,400,000.
        long dayStart = (int) (System.currentTimeMillis() / 86400000L) * 86400000L;//86400000L = 1 day

        long dayEnd = dayStart + (86400000L);
        long yesterdayStart = dayStart - 86400000L;
        // The week covers today and the six days before it.
        long weekStart = dayStart - (86400000L * 6);

        int readPagesToday = 0;
        int readPagesWeek = 0;
        int readPagesYesterday = 0;
        for (StatPage statPage : statPages) {
            if (statPage.getTime() >= weekStart) {
                readPagesWeek++;
            }

            // Yesterday is half-open, while today also includes the instant dayEnd. A page timed
            // after dayEnd counts only toward the week.
            if (statPage.getTime() >= yesterdayStart && statPage.getTime() < dayStart) {
                readPagesYesterday++;
            } else if (statPage.getTime() >= dayStart && statPage.getTime() <= dayEnd) {
                readPagesToday++;
            }
        }
        long firstDay = (int) (statPages.get(0).getTime() / 86400000) * 86400000L;
        // Counts days from the first page's day through today inclusive. Example: a first page on
        // day 19000 and today on day 19002 put dayEnd at day 19003, giving countDay 3.
        int countDay = (int) ((dayEnd - firstDay)/86400000L);
        int countPageMode = ChapterCache.getInstance().getCountPageByMode(modeId);
        // Week progress and overall progress are both measured against the page count for this
        // mode. The week figure is cast to int.
        int percentWeek = (int) AppUtil.getPercent(readPagesWeek, countPageMode, 0);
        double percent = AppUtil.getPercent(statPages.size(), countPageMode, 1);
        model.setChaptersYesterday(readPagesYesterday);
        model.setChaptersToday(readPagesToday);
        model.setDayCount(countDay);
        model.setProgressWeekCount(percentWeek);
        model.setPercentCount(percent);
        // Starts with one zero slot per counted day.
        prepareEmptyProgressArray(model, countDay);

        for (StatPage statPage : statPages) {
            // The index is the number of whole days after firstDay. Pages whose index reaches
            // countDay or beyond, such as pages timed after today, are skipped.
            int index = (int) ((statPage.getTime() - firstDay) / 86400000L);
            if (index >= model.getProgressArray().size()) continue;
            model.getProgressArray().set(index, model.getProgressArray().get(index) + 1);
        }
        return model;
    }

    private void prepareEmptyProgressArray(StatisticsHeaderModel model, int countDay) {
        for (int i = 0; i < countDay; i++) {
            model.getProgressArray().add(0);
        }
    }

}
