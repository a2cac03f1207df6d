/*
 * Filters a stream of read-page records down to the pages of books in one statistics mode. The
 * constructor copies each book's mode from ChapterCache into a map keyed by book id. The
 * accumulator checks every page against that map and adds matching ones to a plain ArrayList,
 * which the finisher returns unchanged.
 */
package org.soldalio.newbible.model.collector;

import com.annimon.stream.Collector;
import com.annimon.stream.function.BiConsumer;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Supplier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.dao.model.StatPage;
import org.soldalio.newbible.service.db.cache.ChapterCache;

/**
 * Keeps the read pages of the books in a statistics mode, chosen as StatisticsDBService chooses
 * its books: 0 every book, 1 the Old Testament (mode 1), any other value the books whose mode is
 * above 1.
 */
public class StatisticsModeCollector implements Collector<StatPage, List<StatPage>, List<StatPage>> {
    private final int modeId;
    /**
     * Book id to mode, copied once at construction, so later changes in ChapterCache are not seen
     * by this collector.
     */
    private final Map<Long, Integer> chapterModes = new HashMap<>();

    public StatisticsModeCollector(int modeId) {
        this.modeId = modeId;
        for (Chapter chapter : ChapterCache.getInstance().getChapterList()) {
            chapterModes.put(chapter.getId(), chapter.getMode());
        }
    }

    private boolean accept(StatPage statPage) {
        if (modeId == 0) return true;
        Integer mode = chapterModes.get(statPage.getChapter_id());
        // A page whose book is missing from the map is dropped unless modeId is 0, which returns
        // before the lookup.
        if (mode == null) return false;
        // Example: modeId 2 keeps a page of a mode-3 book, and modeId 1 drops it.
        return modeId == 1 ? mode == 1 : mode > 1;
    }

    @Override
    public Supplier<List<StatPage>> supplier() {
        return ArrayList::new;
    }

    @Override
    public BiConsumer<List<StatPage>, StatPage> accumulator() {
        return (list, statPage) -> {
            if (accept(statPage)) list.add(statPage);
        };
    }

    @Override
    public Function<List<StatPage>, List<StatPage>> finisher() {
        return list -> list;
    }
}
