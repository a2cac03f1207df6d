/*
 * Streams a letter's word list as WordSearchModel items and maps word cursors to Word objects.
 * getAllWordModels gets the cursor from WordDBService and emits a count-only item. It then emits
 * batches of up to seventy words, emits the count-only item again, and completes.
 * createSimpleModel is shared by the stream, by getWords and by createModel, which also reads a
 * description. getWordByIdObservable wraps a single lookup by id.
 */
package org.soldalio.newbible.service.db.dictionary;

import android.database.Cursor;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.soldalio.newbible.model.db.Word;
import org.soldalio.newbible.model.dictionary.WordSearchModel;

public class WordDataService {


        /**
         * A null, closed or empty cursor, or a failure while checking it, produces a single
         * zero-count item.
         */
        public static Observable getAllWordModels(final long letter_id, final String searchText) {
        return Observable.create(new ObservableOnSubscribe<WordSearchModel>() {
            @Override
            public void subscribe(ObservableEmitter<WordSearchModel> subscriber) throws Exception {
                WordDBService wordDBService = new WordDBService();
                Cursor cursor = wordDBService.getAllWordModels(letter_id, searchText);

                try {
                    if (cursor == null || cursor.isClosed() || cursor.getCount() < 1) {
                        if (cursor != null) cursor.close();
                        subscriber.onNext(new WordSearchModel(0));
                        subscriber.onComplete();
                        return;
                    }
                } catch (Exception ignore) {
                    subscriber.onNext(new WordSearchModel(0));
                    subscriber.onComplete();
                    return;
                }




                final int count = cursor.getCount();


                subscriber.onNext(new WordSearchModel(count));

                List<Word> models = new ArrayList<Word>();
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            models.add(createSimpleModel(cursor, letter_id));

                            // Example: 150 words give batches of 70, 70 and 10.
                            if (models.size() >= 70 || cursor.getPosition() == count - 1) {
                                WordSearchModel model = new WordSearchModel(count);
                                model.addModels(models);
                                subscriber.onNext(model);
                                models.clear();
                            }

                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    // Read errors are only logged, and the final count item and completion still
                    // follow.
                    Log.e(e.getMessage(), e.getMessage(), e);
                } finally {
                    cursor.close();
                }


                subscriber.onNext(new WordSearchModel(count));
                subscriber.onComplete();


            }
        });

    }

    /**
     * num and nv are selected only when the dictionary flag is off. If either column is missing,
     * the exception is swallowed and the remaining values stay unset.
     */
    private static Word createSimpleModel(Cursor cursor, long letter_id) {
        Word wordModel = new Word();

        wordModel.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        wordModel.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        try {
            wordModel.setNum(cursor.getInt(cursor.getColumnIndexOrThrow("num")));
            wordModel.setNv(cursor.getInt(cursor.getColumnIndexOrThrow("nv")));
        } catch (Exception ignore) {
        }


        wordModel.setLetterId(letter_id);

        return wordModel;
    }


    /**
     * Expects the cursor to have at least one row and reads only the first. The description column
     * is optional.
     */
    public static Word createModel(Cursor cursor, long letter_id) {
        cursor.moveToFirst();
        Word wordModel = createSimpleModel(cursor, letter_id);

        try {
            wordModel.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
        } catch (Exception ignore) {
        }

        return wordModel;
    }

    /**
     * Returns an empty list if the cursor is null. Read errors are logged, and the rows read so
     * far are returned.
     */
    public List getWords(long letter_id, Set<Long> words) {
        List<Word> list = new ArrayList<Word>();
        WordDBService wordDBService = new WordDBService();
        Cursor cursor = wordDBService.getWordModels(letter_id, words);
        if (cursor == null) {
            return list;
        }
        try {
            if (cursor.moveToFirst()) {
                do {
                    list.add(createSimpleModel(cursor, letter_id));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        } finally {
            cursor.close();
        }

        return list;
    }


    /**
     * defer runs the database read at subscribe time, once per subscriber, and not when the
     * Observable is built.
     */
    public static Observable<Word> getWordByIdObservable(final long id, final String firstLetter) {
        return Observable.defer(new Callable<ObservableSource<Word>>() {
            @Override
            public ObservableSource<Word> call() {
                return Observable.just(getWordById(id, firstLetter));
            }
        });
    }


    private static Word getWordById(long id, String firstLetter) {
        WordDBService wordDBService = new WordDBService();
        return wordDBService.readById(id, firstLetter);
    }
}
