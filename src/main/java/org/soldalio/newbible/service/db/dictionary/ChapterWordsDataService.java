package org.soldalio.newbible.service.db.dictionary;

import android.database.Cursor;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.dao.db.TextDao;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.model.dictionary.TextSearchModel;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.util.AppUtil;

/**
 * Streams verse texts as TextSearchModel items, for either one chapter or a list of chapters.
 */
public abstract class ChapterWordsDataService {

    public static Observable getChapterWordsModels(final long chapter_id, final long tonik_num) {
        return getChapterWordsModels(false, chapter_id, null, tonik_num, "", false);
    }

    public static Observable getChapterWordsModels(List chapterIdArray, final long tonik_num) {
        return getChapterWordsModels(true, -1, chapterIdArray, tonik_num, "", false);
    }

    /**
     * byChapterArray picks chapterIdArray over chapter_id. With isHitOns true no query runs,
     * chapterWords stays null, and only an empty model is emitted.
     */
    public static Observable getChapterWordsModels(final boolean byChapterArray, final long chapter_id, final List chapterIdArray, final long tonik_num, final String highlightText, final boolean isHitOns) {
        return Observable.create(new ObservableOnSubscribe<TextSearchModel>() {
            @Override
            public void subscribe(ObservableEmitter<TextSearchModel> subscriber) throws Exception {
                TextDBService chapterDBService = (TextDBService) DaoServiceFactory.getInstance().getService(TextDBService.class);
                Cursor chapterWords = null;
                if (!byChapterArray && !isHitOns) {
                    chapterWords = chapterDBService.getChapterWordsModels(chapter_id, tonik_num);

                } else if (!isHitOns) {
                    chapterWords = chapterDBService.getChapterWordsModels(chapterIdArray, tonik_num);
                }

                try {
                    // A null, closed, empty or unreadable cursor yields one model with count 0,
                    // then completion.
                    if (chapterWords == null || chapterWords.isClosed() || chapterWords.getCount() < 1) {
                        if (chapterWords != null) chapterWords.close();
                        subscriber.onNext(new TextSearchModel(0));
                        subscriber.onComplete();
                        return;
                    }
                } catch (Exception ignore) {
                    subscriber.onNext(new TextSearchModel(0));
                    subscriber.onComplete();
                    return;
                }


                final int count = chapterWords.getCount();


                // The count-only model announces the total before the first batch.
                subscriber.onNext(new TextSearchModel(count));

                List<Text> models = new ArrayList<Text>();
                try {
                    if (chapterWords.moveToFirst()) {
                        do {
                            models.add(createSimpleModel(chapterWords, highlightText, isHitOns));


                            // Emits batches of 10, and the last row flushes the remainder, so 25
                            // rows give 10, 10 and 5.
                            if (models.size() >= 10 || chapterWords.getPosition() == count - 1) {
                                TextSearchModel model = new TextSearchModel(count);
                                model.addModels(models);
                                subscriber.onNext(model);
                                models.clear();
                            }

                        } while (chapterWords.moveToNext());
                    }
                } catch (Exception e) {
                    // A failing row ends the loop, but the stream still emits the closing model
                    // and completes.
                    Log.e(e.getMessage(), e.getMessage(), e);
                } finally {
                    chapterWords.close();
                }

                // A second count-only model follows the batches and marks the end of the rows.
                subscriber.onNext(new TextSearchModel(count));
                subscriber.onComplete();


            }
        });

    }


    /**
     * Every column is looked up with getColumnIndexOrThrow, so a missing column throws and ends
     * the caller's loop.
     */
    private static Text createSimpleModel(Cursor cursor, String highlightText, boolean isHitOns) {
        Text textChapterModel = new Text();

        textChapterModel.setId(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Id.columnName)));
        String tonik_text = cursor.getString(cursor.getColumnIndexOrThrow(TextDao.Properties.Text.name));
        // The text is rewritten only when isHitOns is true; otherwise it is stored as read.
        tonik_text = isHitOns ?
                tonik_text
                        .replaceAll(tonik_text, AppUtil.addRedColor(highlightText)) : tonik_text;

        textChapterModel.setText(tonik_text);
        textChapterModel.setChapter_id(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Chapter_id.name)));
        textChapterModel.setChapter_num(cursor.getInt(cursor.getColumnIndexOrThrow(TextDao.Properties.Chapter_num.name)));
        textChapterModel.setPosition(cursor.getInt(cursor.getColumnIndexOrThrow(TextDao.Properties.Position.name)));


        return textChapterModel;
    }


}
