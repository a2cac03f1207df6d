/*
 * Turns a database cursor of per-chapter hit counts into a stream of ChapterSearchModel items,
 * either for one dictionary word id or for a free-text concordance search. Both public entry
 * points lead into the three-argument getChapterResultModels. It picks the cursor source, emits an
 * item carrying only the row count, emits the rows in batches of up to ten, and then completes.
 * Each row becomes a ChapterShortNameAndMode through one of two builders, chosen by the
 * concordance flag. The cursor is opened and closed inside each subscription, so every subscriber
 * runs its own query.
 */
package org.soldalio.newbible.service.db.dictionary;

import android.database.Cursor;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.dao.db.ChapterDao;
import org.soldalio.newbible.model.dictionary.ChapterSearchModel;
import org.soldalio.newbible.model.dictionary.ChapterShortNameAndMode;
import org.soldalio.newbible.service.db.ChapterDBService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.cache.ChapterCache;

public class ChapterResultDataService {


    /**
     * Concordance mode does not use the word id, so 0 is passed.
     */
    public Observable getWordSearchConcordance(final String[] searchText) {
        return getChapterResultModels(0, true, searchText);
    }

    public Observable getChapterResultModels(final long word_id) {
        return getChapterResultModels(word_id, false, null);
    }


    /**
     * A subscriber sees items in this order. In concordance mode, an item carrying the
     * WordSearchResult comes first. Next comes an item with only the row count, then batches of
     * rows that each carry the total count, then completion. A null, closed or empty result yields
     * a single zero-count item before completion.
     */
    public Observable getChapterResultModels(final long word_id, final boolean conc, final String[] searchText) {
        return Observable.create(new ObservableOnSubscribe<ChapterSearchModel>() {
            @Override
            public void subscribe(ObservableEmitter<ChapterSearchModel> subscriber) throws Exception {

                Cursor concordance = null;
                final WordSearchResultCursor wordSearchResultCursor;


                WordDBService wordDBService = null;
                if (conc) {
                    ChapterDBService chapterDBService = (ChapterDBService) DaoServiceFactory.getInstance().getService(ChapterDBService.class);
                    wordSearchResultCursor = chapterDBService.getWordSearchConcordance(searchText);

                    if (wordSearchResultCursor != null) {
                        ChapterSearchModel model = new ChapterSearchModel(0);
                        model.setWordSearchResult(wordSearchResultCursor.wordSearchResult);
                        subscriber.onNext(model);
                    }

                    // The search gave no result object, so one zero-count item ends the stream and
                    // no WordSearchResult item is sent.
                    if (wordSearchResultCursor == null) {
                        subscriber.onNext(new ChapterSearchModel(0));
                        subscriber.onComplete();
                        return;
                    }
                    concordance = wordSearchResultCursor.cursor;
                } else {
                    wordDBService = new WordDBService();
                    concordance = wordDBService.getChapterResultModels(word_id);
                }

                // Any failure while probing the cursor is treated as an empty result and is not
                // passed to onError.
                try {
                    if (concordance == null || concordance.isClosed() || concordance.getCount() < 1) {
                        if (concordance != null) concordance.close();
                        subscriber.onNext(new ChapterSearchModel(0));
                        subscriber.onComplete();
                        return;
                    }
                } catch (Exception ignore) {
                    subscriber.onNext(new ChapterSearchModel(0));
                    subscriber.onComplete();
                    return;
                }


                final int count = concordance.getCount();


                // Sent before any rows, so a consumer knows the total up front.
                subscriber.onNext(new ChapterSearchModel(count));

                List<ChapterShortNameAndMode> models = new ArrayList<ChapterShortNameAndMode>();
                try {
                    if (concordance.moveToFirst()) {
                        do {
                            if (!conc) {
                                models.add(createSimpleModel(concordance));
                            } else {
                                models.add(createSimpleModelConcordance(concordance));
                            }


                            // Flushes every ten rows and at the last row. Example: with 25 rows,
                            // batches go out at positions 9, 19 and 24, holding 10, 10 and 5
                            // models. A new list is built from models because models is cleared
                            // right after.
                            if (models.size() >= 10 || concordance.getPosition() == count - 1) {
                                ChapterSearchModel model = new ChapterSearchModel(count);
                                model.addModels(new ArrayList<ChapterShortNameAndMode>(models));
                                subscriber.onNext(model);
                                models.clear();
                            }

                        } while (concordance.moveToNext());
                    }
                } catch (Exception e) {
                    // Errors while reading are only logged, and the stream still completes with
                    // the batches already sent.
                    Log.e(e.getMessage(), e.getMessage(), e);
                } finally {
                    concordance.close();
                }

                subscriber.onComplete();
            }
        });


    }


    /**
     * Builds a row for a word lookup. The name comes from ChapterCache by chapter id, and "count"
     * is the per-chapter hit count that WordDBService.getChapterResultModels computes.
     */
    private ChapterShortNameAndMode createSimpleModel(Cursor cursor) {
        ChapterShortNameAndMode chapterNameAndMod = new ChapterShortNameAndMode();

        chapterNameAndMod.setChapterID(cursor.getInt(cursor.getColumnIndexOrThrow(ChapterDao.Properties.Id.columnName)));
        chapterNameAndMod.setLongName(ChapterCache.getInstance().getChapterNameById(chapterNameAndMod.getChapterID()));


        chapterNameAndMod.setNum(cursor.getInt(cursor.getColumnIndexOrThrow("count")));
        return chapterNameAndMod;
    }

    /**
     * Builds a row for a concordance search. The title is read straight from the cursor, not from
     * ChapterCache.
     */
    private ChapterShortNameAndMode createSimpleModelConcordance(Cursor cursor) {
        ChapterShortNameAndMode chapterNameAndMod = new ChapterShortNameAndMode();

        chapterNameAndMod.setChapterID(cursor.getInt(cursor.getColumnIndexOrThrow(ChapterDao.Properties.Id.columnName)));
        chapterNameAndMod.setLongName(cursor.getString(cursor.getColumnIndexOrThrow(ChapterDao.Properties.Title.name)));


        chapterNameAndMod.setNum(cursor.getInt(cursor.getColumnIndexOrThrow("count")));
        return chapterNameAndMod;
    }

}
