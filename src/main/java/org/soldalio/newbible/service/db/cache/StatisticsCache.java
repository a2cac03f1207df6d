package org.soldalio.newbible.service.db.cache;

import android.util.Log;

import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.soldalio.newbible.model.StatisticsHeaderModel;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.StatisticsDBService;

/**
 * The last statistics header of each mode (0 all books, 1 Old Testament, 2 the others), so the
 * statistics page can show it before it is counted again.
 */
public class StatisticsCache {
    private static final int[] MODES = {0, 1, 2};
    private final Map<Integer, StatisticsHeaderModel> headers = new ConcurrentHashMap<>();

    private StatisticsCache() {
    }

    public static StatisticsCache getInstance() {
        return SingletonHelper.INSTANCE;
    }

    public StatisticsHeaderModel getStatisticsHeaderModel(int modeId) {
        return headers.get(modeId);
    }

    public void updateHeaderCache(int modeId, StatisticsHeaderModel model) {
        headers.put(modeId, model);
    }

    /**
     * Counts the header of every mode again, in the background.
     */
    public void updateHeaderCache() {
        StatisticsDBService service = (StatisticsDBService) DaoServiceFactory.getInstance().getService(StatisticsDBService.class);
        for (int modeId : MODES) {
            service.readHeaderObservable(modeId)
                    .subscribeOn(Schedulers.io())
                    .subscribe(model -> { }, error -> Log.e("StatisticsCache", "header " + modeId, (Throwable) error));
        }
    }

    private static class SingletonHelper {
        private static final StatisticsCache INSTANCE = new StatisticsCache();
    }
}
