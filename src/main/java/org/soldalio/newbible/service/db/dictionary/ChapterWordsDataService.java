/*
 * Reads the verse rows of one chapter that match one word id or a list of words, and streams them
 * as TextSearchModel items. The long getChapterWordsModels gets a cursor from TextDBService and
 * emits a count-only item. It then emits the rows in batches of up to ten, emits the count-only
 * item again, and completes. Both short overloads call it with an empty highlight and isHitOns
 * false. createSimpleModel maps each cursor row to a Text.
 */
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
 * Streams the verse texts of one chapter as TextSearchModel items, for either one word or a list of words.
 */
public abstract class ChapterWordsDataService {

    /**
     * Single-word path: byWords is false, so the word id is queried and the list stays null.
     */
    public static Observable getChapterWordsModels(final long wordId, final long chapterId) {
        return getChapterWordsModels(false, wordId, null, chapterId, "", false);
    }

    /**
     * List path: byWords is true, so the wordId of -1 is never used.
     */
    public static Observable getChapterWordsModels(List words, final long chapterId) {
        return getChapterWordsModels(true, -1, words, chapterId, "", false);
    }

    /**
     * byWords picks words over wordId. With isHitOns true no query runs,
     * chapterWords stays null, and only an empty model is emitted.
     */
    public static Observable getChapterWordsModels(final boolean byWords, final long wordId, final List words, final long chapterId, final String highlightText, final boolean isHitOns) {
        return Observable.create(new ObservableOnSubscribe<TextSearchModel>() {
            @Override
            public void subscribe(ObservableEmitter<TextSearchModel> subscriber) throws Exception {
                TextDBService textDBService = (TextDBService) DaoServiceFactory.getInstance().getService(TextDBService.class);
                Cursor chapterWords = null;
                if (!byWords && !isHitOns) {
                    chapterWords = textDBService.getChapterWordsModels(wordId, chapterId);

                } else if (!isHitOns) {
                    chapterWords = textDBService.getChapterWordsModels(words, chapterId);
                }

                // Exceptions while checking the cursor are swallowed and reported as an empty
                // result.
                try {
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


                // The total is sent before any rows, and again after all batches.
                subscriber.onNext(new TextSearchModel(count));

                List<Text> models = new ArrayList<Text>();
                try {
                    if (chapterWords.moveToFirst()) {
                        do {
                            models.add(createSimpleModel(chapterWords, highlightText, isHitOns));


                            // Flushes at ten rows or at the last row. With 23 rows, that gives
                            // batches of 10, 10 and 3.
                            if (models.size() >= 10 || chapterWords.getPosition() == count - 1) {
                                TextSearchModel model = new TextSearchModel(count);
                                model.addModels(models);
                                subscriber.onNext(model);
                                models.clear();
                            }

                        } while (chapterWords.moveToNext());
                    }
                } catch (Exception e) {
                    // Read errors are only logged, and the closing count item and completion still
                    // follow.
                    Log.e(e.getMessage(), e.getMessage(), e);
                } finally {
                    chapterWords.close();
                }

                subscriber.onNext(new TextSearchModel(count));
                subscriber.onComplete();


            }
        });

    }


    /**
     * Maps one row to its id, text, chapter id, chapter number and position. Each column must
     * exist, or getColumnIndexOrThrow throws and the caller stops reading.
     */
    private static Text createSimpleModel(Cursor cursor, String highlightText, boolean isHitOns) {
        Text textChapterModel = new Text();

        textChapterModel.setId(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Id.columnName)));
        String text = cursor.getString(cursor.getColumnIndexOrThrow(TextDao.Properties.Text.name));
        text = isHitOns ?
                text
                        .replaceAll(text, AppUtil.addRedColor(highlightText)) : text;

        textChapterModel.setText(text);
        textChapterModel.setChapter_id(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Chapter_id.name)));
        textChapterModel.setChapter_num(cursor.getInt(cursor.getColumnIndexOrThrow(TextDao.Properties.Chapter_num.name)));
        textChapterModel.setPosition(cursor.getInt(cursor.getColumnIndexOrThrow(TextDao.Properties.Position.name)));


        return textChapterModel;
    }


}
