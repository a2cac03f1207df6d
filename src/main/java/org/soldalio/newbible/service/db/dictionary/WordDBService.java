/*
 * Builds and runs SQL for word lookups: listing one letter's words with an optional prefix filter,
 * fetching words by id, reading one word, turning search terms into a concordance filter, and
 * counting per-chapter hits for a word. Which table is used depends on the dictionary flag read
 * from Settings when the instance is created. Queries run through TextDBService's rawQuery and
 * return cursors that the caller must close, except in getIdByWord, which closes its own. Search
 * text is matched against name_lower after removeDiacriticalMarks and lower-casing.
 */
package org.soldalio.newbible.service.db.dictionary;

import android.database.Cursor;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.soldalio.newbible.dao.db.TextDao;
import org.soldalio.newbible.model.db.Letter;
import org.soldalio.newbible.model.db.Word;
import org.soldalio.newbible.model.dictionary.WordSearchResult;
import org.soldalio.newbible.service.db.BaseDBService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.service.db.dictionary.cache.LetterCache;
import org.soldalio.newbible.util.Settings;

public class WordDBService {

    public WordDBService() {

    }

    /**
     * Read once per instance, so later changes to Settings are not seen by an existing instance.
     * isDictionary reads the setting live instead.
     */
    private boolean dictionary;

    {
        dictionary = Settings.getInstance().isDictionary();
    }

    /**
     * Concordance mode uses "words_conc". Dictionary mode uses "words", because isSingleWordsTable
     * returns true.
     */
    protected String getWordTableName(String currentLetter) {

        if (!dictionary) {
            return "words_conc";
        }

        if (isSingleWordsTable()) {
            return "words";
        } else {
            char firstLetter = currentLetter.toLowerCase().charAt(0);
            return "word_" + (int) firstLetter;
        }
    }

    protected Cursor rawQuery(String sql, String[] selectionArgs) {
        TextDBService textDBService = (TextDBService) DaoServiceFactory.getInstance().getService(TextDBService.class);
        return textDBService.rawQuery(sql, selectionArgs);
    }

    protected String makePlaceholders(int len) {
        return BaseDBService.makePlaceholders(len);
    }

    private boolean isDictionary(){
        return Settings.getInstance().isDictionary();
    }

    /**
     * Returns null when the letter id is not in LetterCache or the letter has no name. Search text
     * shorter than two characters lists all the letter's words, sorted by name_lower.
     */
    public Cursor getAllWordModels(final long letter_id, String searchText) {
        LetterCache letterCache = LetterCache.getInstance();
        Letter letterModel = letterCache.getLetterById(letter_id, isDictionary());
        if( letterModel == null || letterModel.getName() == null || letterModel.getName().isEmpty()){
            return null;
        }
        String currentLetter = letterModel.getName().toLowerCase();

        String sql = "SELECT "
                + "_id";
        sql += ", " + "name";
        if (!dictionary) {
            sql += ", " + "num" + ", " + "nv";
        }
        sql += " FROM " + getWordTableName(currentLetter);
        sql += " WHERE " + "first_letter" + " = ? ";


        String[] params;

        // Example: "Àb" becomes "ab" and matches name_lower LIKE 'ab%'. With a trailing space, "ab
        // " matches name_lower equal to "ab" or names starting with "ab ", so the space marks a
        // whole word.
        if (searchText != null && searchText.length() >= 2) {

            searchText = removeDiacriticalMarks(searchText).toLowerCase();
            char space = 32;
            if (!searchText.substring(searchText.length() - 1).equalsIgnoreCase(String.valueOf(space))) {
                params = new String[]{currentLetter, searchText + "%"};
                sql += " AND " + "name_lower" + " LIKE ?";
                sql += " ORDER BY " + "name_lower";

            } else {
                params = new String[]{currentLetter, searchText.trim(), searchText + "%"};
                sql += " AND ( " + "name_lower" + " = ? OR " + "name_lower" + " LIKE ? )";
                sql += " ORDER BY " + "name_lower";

            }
        } else {
            params = new String[]{currentLetter};
            sql += " ORDER BY " + "name_lower";
        }

        return rawQuery(sql, params);
    }


    /**
     * NFD splits an accented letter into its base letter plus combining marks, and the regex then
     * removes the marks. For example, "é" becomes "e".
     */
    public static String removeDiacriticalMarks(String string) {
        return Normalizer.normalize(string, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    /**
     * The first selection argument is the letter, and the rest are the word ids in the set's
     * iteration order, matching the ? placeholders. The letter must be found in LetterCache.
     */
    public Cursor getWordModels(final long letter_id, Set<Long> words) {
        LetterCache letterCache = LetterCache.getInstance();
        Letter letterModel = letterCache.getLetterById(letter_id, dictionary);
        String inParams = makePlaceholders(words.size());
        String currentLetter = letterModel.getName().toLowerCase();
        String[] selectionArgs = new String[words.size() + 1];
        selectionArgs[0] = currentLetter;
        int index = 1;
        for (long word_id : words) {
            selectionArgs[index++] = Long.toString(word_id);
        }
        String sql = "SELECT "
                + "_id";
        sql += ", " + "name";
        if (!dictionary) {
            sql += ", " + "num" + ", " + "nv";
        }
        sql += " FROM " + getWordTableName(currentLetter);
        sql += " WHERE " + "first_letter" + " = ? AND " + "_id" + " IN (" + inParams + ")";
        return rawQuery(sql, selectionArgs);
    }

    /**
     * The id is a long, so it is written straight into the SQL. The word's letter id is looked up
     * in LetterCache from the given letter.
     */
    public Word readById(long id, String letter) {
        Cursor wordCursor = rawQuery("SELECT * FROM " + getWordTableName(letter)
                + " WHERE _id = " + Long.toString(id), null);
        LetterCache letterCache = LetterCache.getInstance();
        return WordDataService.createModel(wordCursor, letterCache.getModelIdByLetter(letter, dictionary));
    }


    private boolean isSingleWordsTable() {
        return true;
    }

    /**
     * Turns each non-empty term into a word id. When a result object is given, found names are
     * recorded in look and missed terms in notFound. Returns null if no term is found. Example:
     * ids 3 and 7 give "t._id IN (SELECT text_id FROM words_occ WHERE word_id=3 OR word_id=7) ",
     * which expects the texts table to be aliased as t.
     */
    public String getWhereSearchConcordance(String[] texts, WordSearchResult wordSearchResult) {
        List<Long> wordIDs = new ArrayList<Long>();
        Word word;
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] == null || texts[i].isEmpty()) {
                continue;
            }
            word = getIdByWord(texts[i]);
            if (word == null || word.getId() == 0) {
                if (wordSearchResult != null) {
                    wordSearchResult.getNotFound().add(texts[i]);
                }
                continue;
            }
            wordIDs.add(word.getId());
            if (wordSearchResult != null) {
                wordSearchResult.getLook().add(word.getName());
            }
        }
            if (wordIDs.isEmpty()) {
                return null;
            }

            StringBuilder query = new StringBuilder();
            query.append("t.").append("_id").append(" IN (SELECT ").append("text_id").append(" FROM ").append("words_occ");
            query.append(" WHERE ").append("word_id").append("=").append(wordIDs.get(0));
            if (wordIDs.size() > 1) {
                for (int i = 1; i < wordIDs.size(); i++) {
                    query.append(" OR ").append("word_id").append("=").append(wordIDs.get(i));
                }
            }
            query.append(") ");
            return query.toString();
    }

    /**
     * Looks up an exact match on name_lower; first_letter is the first character of the
     * normalized, lower-cased term. Returns null when there is no match or the cursor is null or
     * closed. Only the first matching row is used.
     */
    private Word getIdByWord(String text) {
        Word result = null;

        text = removeDiacriticalMarks(text).toLowerCase();

        String query = "SELECT _id, name FROM " + getWordTableName(text) + " WHERE first_letter=? AND name_lower=?";

        String[] args = new String[2];
        args[0] = text.charAt(0) + "";
        args[1] = text.toLowerCase();

        Cursor wordCursor = rawQuery(query, args);
        if (wordCursor == null || wordCursor.isClosed()) return null;

        if (wordCursor.getCount() == 0) {
            wordCursor.close();
            return null;
        }
        wordCursor.moveToFirst();

        result = new Word();
        result.setId(wordCursor.getLong(wordCursor.getColumnIndex("_id")));
        result.setName(wordCursor.getString(wordCursor.getColumnIndex("name")));


        wordCursor.close();

        return result;
    }

    /**
     * Counts, for each chapter, the texts that contain the word according to words_occ, grouped
     * and ordered by chapter id. ChapterResultDataService reads the count column as the hit
     * number.
     */
    public Cursor getChapterResultModels(long word_id) {
        StringBuilder argsString = new StringBuilder();
        argsString.append(" t.").append("_id").append(" IN (SELECT ").append("text_id").append(" FROM ").append("words_occ");
        argsString.append(" WHERE ").append("word_id").append(" = ?) ");

        StringBuilder query = new StringBuilder();
        query.append("SELECT c.").append("_id").append(",  COUNT(*) as count ");
        query.append(" FROM ").append("chapters").append(" as c ").append("INNER JOIN ").append("texts").append(" as t ");
        query.append("ON c.").append("_id").append("=").append(TextDao.Properties.Chapter_id.name);
        query.append(" WHERE ").append(argsString);
        query.append(" GROUP BY c.").append("_id");
        query.append(" ORDER BY c.").append("_id");
        String[] paramArray = new String[1];
        paramArray[0] = Long.toString(word_id);
        return rawQuery(query.toString(), paramArray);

    }
}
