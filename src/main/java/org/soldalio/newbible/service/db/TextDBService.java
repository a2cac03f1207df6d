/*
 * Reads, searches and rewrites rows of the "texts" table through greenDAO queries and hand-built
 * SQL, and exposes most reads as deferred RxJava sources that do their work only when subscribed.
 * Marked rows (any of the four folder ids other than -1) are merged with span marks from
 * TextSpanDBService into sorted TextViewModel lists for folder, book and favorites screens. Search
 * escapes the user's line, builds LIKE clauses over both the raw text column and the
 * accent-stripped Ntext column, and parses the cursor into Text objects with the matched words
 * passed to SpannedUtil for bolding. Sync exports marked rows as TextSync and rewrites all marks
 * in one transaction.
 */
package org.soldalio.newbible.service.db;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.text.TextUtils;
import android.util.Log;

import com.annimon.stream.Stream;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.soldalio.newbible.dao.db.DaoSession;
import org.soldalio.newbible.dao.db.TextDao;
import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.model.ChapterViewModel;
import org.soldalio.newbible.model.FolderViewModel;
import org.soldalio.newbible.model.SearchType;
import org.soldalio.newbible.model.TextViewModel;
import org.soldalio.newbible.model.collector.TextCollector;
import org.soldalio.newbible.model.comparator.TextViewModelComparator;
import org.soldalio.newbible.model.dictionary.Link;
import org.soldalio.newbible.model.export.TextSync;
import org.soldalio.newbible.service.TextService;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.service.db.cache.SearchCache;
import org.soldalio.newbible.service.db.dictionary.WordDBService;
import org.soldalio.newbible.sound.model.SoundModel;
import org.soldalio.newbible.util.SpannedUtil;

public class TextDBService extends BaseDBService<Text> {
    /**
     * SQL fragments used to build raw queries. LIKE opens a double-quoted pattern with a leading
     * %, which callers close with %" and an ESCAPE clause; LIKE_EMPTY is followed by single-quoted
     * patterns written out in full.
     */
    private static final String SELECT_ALL_FROM = "SELECT * FROM ";
    private static final String WHERE = " WHERE ";
    private static final String LIKE = "LIKE \"%";
    private static final String LIKE_EMPTY = "LIKE";

    /**
     * Span marks live in their own table and are read through this service, taken from the shared
     * factory when the instance is built; every favorites, folder and book list below merges its
     * rows in.
     */
    private TextSpanDBService textSpanDBService = (TextSpanDBService) DaoServiceFactory.getInstance().getService(TextSpanDBService.class);
    /**
     * Builds the concordance WHERE clause that the word-list overload of getChapterWordsModels
     * runs.
     */
    private WordDBService wordDBService=new WordDBService();

    protected TextDBService(DaoSession session) {
        super(session);
    }

    @Override
    protected AbstractDao<Text, Long> getDaoObject(DaoSession daoSession) {
        return daoSession.getTextDao();
    }

    /**
     * Rows of one chapter and sub-chapter, in the order the DAO returns them. Any query failure
     * yields an empty list, so callers can't tell "no rows" from an error.
     */
    public List<Text> getPageModels(long chapterId, int subChapter) {
        try {
            return getDaoObject(getSession()).queryBuilder()
                    .where(TextDao.Properties.Chapter_id.eq(chapterId),
                            TextDao.Properties.Chapter_num.eq(subChapter)).list();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private List<TextSpan> getSpanList(long chapterId, int subChapter) {
        return textSpanDBService.readByChapterIdAndChapterNum(chapterId, subChapter);
    }

    /**
     * Runs the text query and the span query as two callables and joins them once both have
     * emitted, so each Text arrives with its own spans attached.
     */
    public Observable<List<Text>> getPageModelsObservable(long chapterId, int subChapter) {
        return Observable.zip(Observable.fromCallable(() -> getPageModels(chapterId, subChapter)),
                Observable.fromCallable(() -> getSpanList(chapterId, subChapter)),
                (textList, textSpanList) -> pageModelsAndSpanList(textList, textSpanList));

    }

    /**
     * Gives each Text the spans whose text_id matches its id, by a linear scan of all spans per
     * text. When there are no spans at all, the texts are returned with their span lists left
     * unset rather than set to empty.
     */
    private List<Text> pageModelsAndSpanList(List<Text> textList, List<TextSpan> textSpanList) {
        if (!textSpanList.isEmpty()) {
            for (Text text : textList) {
                text.setTextSpanList(Stream.of(textSpanList)
                        .filter(value -> value.getText_id().intValue() == text.getId().longValue())
                        .toList());
            }
        }
        return textList;
    }

    /**
     * Deferred, so the cursor is opened on whatever scheduler subscribes, not when the Observable
     * is built.
     */
    public Observable getContentTextCursorObservable(long chapterId, int subIndex) {
        return Observable.defer(() -> Observable.just(getContentTextCursor(chapterId, subIndex)));
    }

    /**
     * Selects position, rank and id for rows of the chapter and sub-chapter whose head is 0, with
     * all three values bound as arguments. On failure the error is logged and a MatrixCursor with
     * no columns is returned instead of null; the caller owns the cursor and must close it.
     */
    public Cursor getContentTextCursor(long chapterId, int subIndex) {
        try {
            return rawQuery("SELECT " + TextDao.Properties.Position.columnName + ", " + TextDao.Properties.Rank.columnName + ", " + TextDao.Properties.Id.columnName +
                    " FROM texts WHERE " + TextDao.Properties.Chapter_id.columnName + " = ? AND " + TextDao.Properties.Chapter_num.columnName + " = ? AND " + TextDao.Properties.Head.columnName + " = ?", new String[]{Long.toString(chapterId), Integer.toString(subIndex), Integer.toString(0)});
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        }
        return new MatrixCursor(new String[0]);
    }

    /**
     * Rows filed in the given folder under any of the four mark kinds (bookmark, highlight, note,
     * underline). Errors are swallowed and give an empty list.
     */
    public List<Text> getTextByFolderId(long id) {
        ArrayList<Text> models = new ArrayList<>();
        try {
            models.addAll(getDaoObject(getSession()).queryBuilder()
                    .whereOr(TextDao.Properties.Bookmark_folder_id.eq(id),
                            TextDao.Properties.Highlight_folder_id.eq(id),
                            TextDao.Properties.Note_folder_id.eq(id),
                            TextDao.Properties.Underline_folder_id.eq(id))
                    .list());
        } catch (Exception e) {
        }
        return models;
    }


    /**
     * Rows carrying at least one mark kind, i.e. any of the four folder ids differing from -1.
     * Errors are swallowed and give an empty list.
     */
    public List<Text> loadAllFavoritesModels() {
        List<Text> models = new ArrayList<>();
        try {
            models = getDaoObject(getSession()).queryBuilder()
                    .whereOr(
                            TextDao.Properties.Bookmark_folder_id.notEq(-1L),
                            TextDao.Properties.Highlight_folder_id.notEq(-1L),
                            TextDao.Properties.Note_folder_id.notEq(-1L),
                            TextDao.Properties.Underline_folder_id.notEq(-1L))
                    .list();
        } catch (Exception e) {
        }
        return models;
    }

    /**
     * Converts marked rows with TextCollector, adds one view model per span mark, then sorts the
     * combined list with TextViewModelComparator so row and span entries interleave.
     */
    public List<TextViewModel> loadAllFavorites() {
        List<TextViewModel> textViewModels = Stream.of(loadAllFavoritesModels()).collect(new TextCollector());
        textViewModels.addAll(getSpanAllFavorites());
        Collections.sort(textViewModels, new TextViewModelComparator());
        return textViewModels;
    }

    public List<TextViewModel> getByFolderId(long id) {
        // The folder id is handed to TextCollector here, unlike loadAllFavorites, so the collector
        // gets to know which folder is being listed.
        List<TextViewModel> textViewModels = Stream.of(getTextByFolderId(id)).collect(new TextCollector(id));
        textViewModels.addAll(getSpanTextViewModelByFolder(id));
        Collections.sort(textViewModels, new TextViewModelComparator());
        return textViewModels;
    }

    /**
     * Each span view model is paired with its parent Text, read by the span's text_id, giving one
     * extra row read per span.
     */
    private List<TextViewModel> getSpanAllFavorites() {
        return Stream.of(textSpanDBService.loadAllFavorites()).map(value -> new TextViewModel(value, readById(value.getText_id().longValue()))).toList();
    }

    private List<TextViewModel> getSpanTextViewModelByFolder(long folderId) {
        return Stream.of(textSpanDBService.getFolderModels(folderId)).map(value -> new TextViewModel(value, readById(value.getText_id().longValue()))).toList();
    }
    private List<TextViewModel> getSpanTextViewModelByBook(long bookId) {
        return Stream.of(textSpanDBService.getBookModels(bookId)).map(value -> new TextViewModel(value, readById(value.getText_id().longValue()))).toList();
    }

    /**
     * Removes only span marks of the folder; marks stored on Text rows keep their folder ids.
     */
    public void deleteAllSpanByFolderId(long folderId) {
        textSpanDBService.deleteAll(textSpanDBService.getFolderModels(folderId));
    }


    /**
     * Deferred count of getByBookId, so it includes both marked rows and span marks.
     */
    private Observable getChapterTextCountObservable(long bookId) {
        return Observable.defer(() -> Observable.just(getByBookId(bookId).size()));
    }

    /**
     * Conditions are ANDed by greenDAO: marked rows, meaning any folder id other than -1, whose
     * chapter_id equals the given id. Span marks from getBookModels are added and the whole list
     * is sorted. A failing query leaves only the span entries.
     */
    public List<TextViewModel> getByBookId(long bookId) {
        List<Text> models = new ArrayList<>();
        try {
            models = getDaoObject(getSession()).queryBuilder()
                    .whereOr(
                            TextDao.Properties.Bookmark_folder_id.notEq(-1),
                            TextDao.Properties.Highlight_folder_id.notEq(-1),
                            TextDao.Properties.Note_folder_id.notEq(-1),
                            TextDao.Properties.Underline_folder_id.notEq(-1))
                    .where(TextDao.Properties.Chapter_id.eq(bookId))
                    .list();
        } catch (Exception e) {
        }
        List<TextViewModel> models2 = Stream.of(models).collect(new TextCollector());
        models2.addAll(getSpanTextViewModelByBook(bookId));
        Collections.sort(models2, new TextViewModelComparator());
        return models2;
    }

    /**
     * Runs synchronously on subscribe: for each folder it counts items under the folder's server
     * id, or 0 when that id is null, and emits a new FolderViewModel only when the count is at
     * least 1, then completes. Example: counts 3, 0, 2 emit two items.
     */
    public Observable folderCountObservable(List<FolderViewModel> folderList) {
        return Observable.create(e -> {
            for (int i = 0; i < folderList.size(); i++) {
                int textCount = getByFolderId(folderList.get(i).getFolder().getServer_id() != null ? folderList.get(i).getFolder().getServer_id() : 0).size();
                if (textCount >= 1) {
                    e.onNext(new FolderViewModel(folderList.get(i), textCount));
                }
            }
            e.onComplete();
        });
    }


    /**
     * Each chapter's count Observable is subscribed inside the loop and, being built from just,
     * emits at once. All counts above zero are therefore sent before onComplete, and chapters with
     * no marks emit nothing.
     */
    public Observable chapterCountObservable(List<ChapterViewModel> list) {
        return Observable.create(e -> {
            for (ChapterViewModel model : list) {
                getChapterTextCountObservable(model.getChapter().getId())
                        .filter(c -> (int) c > 0)
                        .subscribe(aInt -> e.onNext(new ChapterViewModel(model.getChapter(), (int) aInt)));
            }
            e.onComplete();
        });
    }

    /**
     * Up to limit rows whose head is 0, taken in ascending id order; failures are logged and give
     * an empty or partial list.
     */
    public List<Text> getFirstText(int limit) {
        ArrayList<Text> models = new ArrayList<>();
        try {
            models.addAll(getDaoObject(getSession()).queryBuilder()
                    .where(TextDao.Properties.Head.eq(0))
                    .limit(limit)
                    .orderAsc(TextDao.Properties.Id)
                    .list());
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        }
        return models;
    }

    /**
     * Deferred so the query runs on the subscribing scheduler.
     */
    public Single getFirstTextObservable(int limit) {
        return Single.defer(() -> Single.just(getFirstText(limit)));
    }

    /**
     * Looks up the chapter shown at the page position and returns null when the cache has none.
     * Otherwise the model holds the chapter's title and number plus that sub-chapter's rows from
     * getPageModels.
     */
    public SoundModel getSoundModel(int currentPosition, int position) {
        Chapter chapter = ChapterCache.getInstance().getByPagePosition(currentPosition);
        if (chapter == null) {
            return null;
        }
        SoundModel soundModel = new SoundModel(currentPosition, position);
        soundModel.setChapter(chapter.getTitle());
        soundModel.setSubChapter(chapter.getNum());
        soundModel.setTextList(getPageModels(chapter.getId(), chapter.getNum()));
        return soundModel;
    }

    /**
     * Maps a search scope to the mode number ChapterCache.getByMode takes: NT gives 2, AP gives 3,
     * every other type gives 1.
     */
    private int getModeByType(SearchType type) {
        switch (type) {
            case NT:
                return 2;
            case AP:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * An exact phrase stays one term; otherwise the line is split on single spaces, so "a  b"
     * yields "a", "" and "b".
     */
    private String[] getWords(String word, boolean isExactPhrase) {
        if (isExactPhrase) {
            return new String[]{word};
        }
        return word.split(" ");
    }

    /**
     * Deferred so the raw query runs on the subscribing scheduler.
     */
    public Observable searchObservable(String word, SearchType type, boolean isExactPhrase, boolean isCaseSensitive) {
        return Observable.defer(() -> Observable.just(search(word, type, isExactPhrase, isCaseSensitive)));
    }

    /**
     * Records the search type in SearchCache, then escapes the line before any SQL is built. ALL
     * searches every row, CURRENT limits to the current chapter's id, and any other type limits to
     * the chapters ChapterCache lists for its mode.
     */
    public List<Text> search(String searchLine, SearchType type, boolean isExactPhrase, boolean isCaseSensitive) {
        SearchCache.getInstance().setSearchType(type);

        // "?" is prefixed with "/", the escape character named in the case-insensitive LIKE
        // clauses. Double quotes are doubled because those patterns sit in double-quoted literals,
        // and single quotes are doubled because the case-sensitive patterns sit in single-quoted
        // literals.
        searchLine = searchLine.replace("?", "/?");
        searchLine = searchLine.replace("\"", "\"\"");
        searchLine = searchLine.replace("'", "''");
        String[] words = getWords(searchLine, isExactPhrase);
        String columnName = TextDao.Properties.Text.name;
        if (type == SearchType.ALL) {
            return searchAll(words, columnName, isCaseSensitive);
        } else if (type == SearchType.CURRENT) {
            // Needs a current chapter in ChapterCache; its id goes straight into the clause.
            return searchByChapters(words, columnName, TextDao.Properties.Chapter_id.name + " = " + ChapterCache.getInstance().getCurrentChapter().getId(), isCaseSensitive);
        }
        return searchByChapters(words, columnName, getChapterQueryByMode(getModeByType(type)), isCaseSensitive);
    }

    private List<Text> searchAll(String[] words, String columnName, boolean isCaseSensitive) {
        // Matches each word in the text column OR each accent-stripped word in the Ntext column.
        // The clause from SqlHtmlTagUtil follows the OR group, and only rows with head 0 are kept.
        String rawQuery = SELECT_ALL_FROM + "texts" +
                WHERE + "(" +
                prepareWordsQuery(words, columnName, isCaseSensitive) +
                " OR " +
                prepareWordsQuery(getNormalizeWords(words), TextDao.Properties.Ntext.name, isCaseSensitive) + ")" +
                SqlHtmlTagUtil.getIgnoreTagsAndAttributeQuery(columnName, words) +
                " AND head == 0";
        // Original words followed by their accent-stripped forms, so bolding can find matches in
        // either spelling; parseModels drops the duplicates.
        String[] allWords = Stream.of(words, getNormalizeWords(words)).flatMap(Stream::of).toArray(String[]::new);
        Cursor cursor = rawQuery(rawQuery, null);
        return parseModels(cursor, allWords, isCaseSensitive);
    }

    private String[] getNormalizeWords(String[] words) {
        String[] normalizeItems = new String[words.length];
        for (int i = 0; i < words.length; i++) {
            normalizeItems[i] = getNormalizeWord(words[i]);
        }
        return normalizeItems;
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, and the regex drops
     * everything non-ASCII: "Père" becomes "Pere". Letters with no ASCII base are removed
     * entirely.
     */
    public static String getNormalizeWord(String str) {
        return Normalizer.normalize(str, Normalizer.Form.NFD)
                .replaceAll("[^\\p{ASCII}]", "");
    }


    /**
     * Builds "( c = id1 OR c = id2 ... )" from the chapters cached for the mode, where c is the
     * chapter id property name. An empty list gives an empty string, which searchByChapters treats
     * as no results.
     */
    private String getChapterQueryByMode(int chapterMode) {
        StringBuilder sb = new StringBuilder("( ");
        List<Chapter> chapterList = ChapterCache.getInstance().getByMode(chapterMode);
        if (chapterList.isEmpty()) {
            return "";
        }
        if (!chapterList.isEmpty()) {
            sb.append(TextDao.Properties.Chapter_id.name);
            sb.append(" = ");
            sb.append(chapterList.get(0).getId());
            if (chapterList.size() > 1) {
                for (int i = 1; i < chapterList.size(); i++) {
                    sb.append(" OR ");
                    sb.append(TextDao.Properties.Chapter_id.name);
                    sb.append(" = ");
                    sb.append(chapterList.get(i).getId());
                }
            }
        }
        sb.append(" )");
        return sb.toString();
    }

    /**
     * For each word, ORs a match on the upper-cased column against the upper-cased word with a
     * match on the lower-cased column against the lower-cased word. Groups are joined by "AND"
     * without spaces, which still parses because each group ends with ")" and starts with " ( ".
     * Case-insensitive example for LOVE: ( UPPER(c) LIKE "%LOVE%" ESCAPE '/' OR LOWER(c) LIKE
     * "%love%" ESCAPE '/' ).
     */
    private String prepareWordsQuery(String[] words, String columnName, boolean isCaseSensitive) {
        StringBuilder wordQuery = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            String columnNameUpper = " UPPER(" + columnName + ") ";
            wordQuery.append(" ( ");
            wordQuery.append(prepareWordQuery(columnNameUpper, words[i].toUpperCase(), isCaseSensitive));
            // In the case-insensitive branch prepareWordQuery leaves the pattern open after the
            // word, so the closing %", the ESCAPE clause and, on the second half, the group's ")"
            // are added here; the case-sensitive branch writes complete patterns and only needs
            // the ")".
            wordQuery.append(isCaseSensitive ? "" : "%\" ESCAPE '/'");
            String columnNameLower = "LOWER(" + columnName + ") ";
            wordQuery.append(" OR ");
            wordQuery.append(prepareWordQuery(columnNameLower, words[i].toLowerCase(), isCaseSensitive));
            wordQuery.append(isCaseSensitive ? " )" : "%\" ESCAPE '/' )");
            if (i < words.length - 1) {
                wordQuery.append("AND");
            }
        }
        return wordQuery.toString();
    }

    /**
     * Case-sensitive mode ORs eleven LIKE patterns so the word counts only as a whole word: after
     * a space and followed by a space, ")", ",", ".", "?", "!", ":" or ";"; after "(" and followed
     * by a space; at the very end after a space; or at the very start followed by a space. A word
     * alone as the whole value matches none of them.
     */
    private String prepareWordQuery(String columnName, String word, boolean isCaseSensitive) {
        StringBuilder wordQuery = new StringBuilder();
        if (isCaseSensitive) {
            // Match the word only when bounded by spaces, brackets or punctuation
            wordQuery.append(columnName);
            wordQuery.append(" ");
            wordQuery.append(LIKE_EMPTY);
            wordQuery.append(" '% ");
            wordQuery.append(word);
            wordQuery.append(" %' OR ");
            wordQuery.append(columnName);
            wordQuery.append(" ");
            wordQuery.append(LIKE_EMPTY);
            wordQuery.append(" '%(");
            wordQuery.append(word);
            wordQuery.append(" %' OR ");
            wordQuery.append(columnName);
            wordQuery.append(" ");
            wordQuery.append(LIKE_EMPTY);
            wordQuery.append(" '% ");
            wordQuery.append(word);
            wordQuery.append(")%' OR ");
            wordQuery.append(columnName);
            wordQuery.append(" ");
            wordQuery.append(LIKE_EMPTY);
            wordQuery.append(" '% ");
            wordQuery.append(word);
            wordQuery.append(",%' OR ");
            wordQuery.append(columnName);
            wordQuery.append(" ");
            wordQuery.append(LIKE_EMPTY);
            wordQuery.append(" '% ");
            wordQuery.append(word);
            wordQuery.append(".%' OR ");
            wordQuery.append(columnName);
            wordQuery.append(" ");
            wordQuery.append(LIKE_EMPTY);
            wordQuery.append(" '% ");
            wordQuery.append(word);
            wordQuery.append("?%' OR ");
            wordQuery.append(columnName);
            wordQuery.append(" ");
            wordQuery.append(LIKE_EMPTY);
            wordQuery.append(" '% ");
            wordQuery.append(word);
            wordQuery.append("!%' OR ");
            wordQuery.append(columnName);
            wordQuery.append(" ");
            wordQuery.append(LIKE_EMPTY);
            wordQuery.append(" '% ");
            wordQuery.append(word);
            wordQuery.append(":%' OR ");
            wordQuery.append(columnName);
            wordQuery.append(" ");
            wordQuery.append(LIKE_EMPTY);
            wordQuery.append(" '% ");
            wordQuery.append(word);
            wordQuery.append(";%' OR ");
            wordQuery.append(columnName);
            wordQuery.append(" ");
            wordQuery.append(LIKE_EMPTY);
            wordQuery.append(" '% ");
            wordQuery.append(word);
            wordQuery.append("' OR ");
            wordQuery.append(columnName);
            wordQuery.append(" ");
            wordQuery.append(LIKE_EMPTY);
            wordQuery.append(" '");
            wordQuery.append(word);
            wordQuery.append(" %' ");

        } else {
            wordQuery.append(columnName);
            // Leaves the pattern unterminated; prepareWordsQuery appends the closing part.
            wordQuery.append(LIKE);
            wordQuery.append(word);
        }
        return wordQuery.toString();
    }

    /**
     * Same matching as searchAll, restricted by the chapter clause, with the SqlHtmlTagUtil clause
     * placed after "head == 0". An empty chapter clause returns an empty list without touching the
     * database.
     */
    private List<Text> searchByChapters(String[] words, String columnName, String chapterQuery, boolean isCaseSensitive) {
        if (TextUtils.isEmpty(chapterQuery)) {
            return new ArrayList<>();
        }
        String rawQuery = SELECT_ALL_FROM + "texts" +
                WHERE +
                "((" + prepareWordsQuery(words, columnName, isCaseSensitive) +
                " OR " +
                prepareWordsQuery(getNormalizeWords(words), TextDao.Properties.Ntext.name, isCaseSensitive) + ")) AND " +
                chapterQuery +
                " AND head == 0" +
                SqlHtmlTagUtil.getIgnoreTagsAndAttributeQuery(columnName, words);
        String[] allWords = Stream.of(words, getNormalizeWords(words)).flatMap(Stream::of).toArray(String[]::new);
        Cursor cursor = rawQuery(rawQuery, null);
        return parseModels(cursor, allWords, isCaseSensitive);
    }

    /**
     * Null or empty cursors yield an empty list and are closed. Words are deduplicated through a
     * HashSet, which also drops their order, before the loop. Each row becomes a Text with every
     * mark column copied. If any column is missing, the error is logged and the rows parsed before
     * it are kept. The cursor is always closed in finally.
     */
    private List<Text> parseModels(Cursor cursor, String[] words, boolean isCaseSensitive) {
        List<Text> models = new ArrayList<>();
        if (cursor == null || cursor.getCount() < 1) {
            if (cursor != null) cursor.close();
            return models;
        }
        Set<String> temp = new HashSet<>();
        Collections.addAll(temp, words);
        words = temp.toArray(new String[0]);
        try {
            cursor.moveToFirst();
            do {
                Text value = new Text();
                value.setChapter_id(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Chapter_id.name)));
                value.setChapter_num(cursor.getInt(cursor.getColumnIndexOrThrow(TextDao.Properties.Chapter_num.name)));
                value.setPosition(cursor.getInt(cursor.getColumnIndexOrThrow(TextDao.Properties.Position.name)));
                String text = cursor.getString(cursor.getColumnIndexOrThrow(TextDao.Properties.Text.name));
                value.setNtext(cursor.getString(cursor.getColumnIndexOrThrow(TextDao.Properties.Ntext.name)));
                if (words.length > 0) {
                    // The stored text is replaced by a version with the matched words made bold,
                    // and Ntext is passed so accent-stripped matches can be found too.
                    text = SpannedUtil.replaceSearchOnBold(text, words, isCaseSensitive, value.getNtext());
                }
                value.setText(text);
                value.setRank(cursor.getInt(cursor.getColumnIndexOrThrow(TextDao.Properties.Rank.name)));
                value.setHead(cursor.getInt(cursor.getColumnIndexOrThrow(TextDao.Properties.Head.name)));
                value.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow(TextDao.Properties.Bookmark.name)));
                value.setHighlight(cursor.getInt(cursor.getColumnIndexOrThrow(TextDao.Properties.Highlight.name)));
                value.setNote(cursor.getString(cursor.getColumnIndexOrThrow(TextDao.Properties.Note.name)));
                value.setBookmark_date(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Bookmark_date.name)));
                value.setHighlight_date(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Highlight_date.name)));
                value.setNote_date(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Note_date.name)));
                // The id is read by its column name while the other fields use property names, so
                // the query must return both spellings present in the row set.
                value.setId(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Id.columnName)));
                value.setBookmark_folder_id(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Bookmark_folder_id.name)));
                value.setHighlight_folder_id(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Highlight_folder_id.name)));
                value.setNote_folder_id(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Note_folder_id.name)));
                value.setUnderline(cursor.getInt(cursor.getColumnIndexOrThrow(TextDao.Properties.Underline.name)));
                value.setUnderline_date(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Underline_date.name)));
                value.setUnderline_folder_id(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Underline_folder_id.name)));
                models.add(value);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        } finally {
            cursor.close();
        }
        return models;
    }

    /**
     * Deferred map of marked rows keyed by id, built on subscribe.
     */
    public Observable readAllSyncMapObservable() {
        return Observable.defer(() -> Observable.just(readAllSyncMap()));
    }

    public List<TextSync> readAllSyncList() {
        return Stream.of(readAllList()).map(TextSync::new).toList();
    }

    /**
     * Same marked-row filter as loadAllFavoritesModels; errors are swallowed and give an empty
     * list.
     */
    private List<Text> readAllList() {
        List<Text> models = new ArrayList<>();
        try {
            models.addAll(getDaoObject(getSession()).queryBuilder()
                    .whereOr(TextDao.Properties.Bookmark_folder_id.notEq(-1),
                            TextDao.Properties.Highlight_folder_id.notEq(-1),
                            TextDao.Properties.Note_folder_id.notEq(-1),
                            TextDao.Properties.Underline_folder_id.notEq(-1))
                    .list());
        } catch (Exception e) {
        }
        return models;
    }

    /**
     * Keyed by row id, so a sync peer can look up each marked row directly.
     */
    private Map<Long, TextSync> readAllSyncMap() {
        List<Text> models = readAllList();
        Map<Long, TextSync> map = new HashMap<>();
        for (Text text : models) {
            map.put(text.getId(), new TextSync(text));
        }
        return map;
    }

    public void rewrite(List<TextSync> list) {
        // One transaction: a failure keeps the marks that were there and is thrown on.
        Database database = getDaoObject(getSession()).getDatabase();
        database.beginTransaction();
        try {
            List<Text> models = getDaoObject(getSession()).queryBuilder()
                    .whereOr(TextDao.Properties.Bookmark_folder_id.notEq(-1),
                            TextDao.Properties.Highlight_folder_id.notEq(-1),
                            TextDao.Properties.Note_folder_id.notEq(-1),
                            TextDao.Properties.Underline_folder_id.notEq(-1))
                    .list();
            // Every row marked now has its marks cleared and saved first, so rows absent from the
            // incoming list end up unmarked. Example: local marks on 10 and 11 with an incoming
            // list for 11 and 12 leave 10 cleared and 11 and 12 holding the incoming values.
            TextService.clearAllType(models);
            saveAll(models);

            // Only ids that exist locally are loaded; incoming entries with unknown ids are
            // skipped.
            models = getDaoObject(getSession()).queryBuilder()
                    .where(TextDao.Properties.Id.in(Stream.of(list).map(TextSync::getId).toList()))
                    .list();
            // Built from the incoming list, so for duplicate ids the later entry wins.
            Map<Long, TextSync> map = new HashMap<>();
            for (TextSync text : list) {
                map.put(text.getId(), text);
            }

            for (Text model : models) {
                TextSync text = map.get(model.getId());
                // Guards against a loaded row with no incoming entry, which leaves that row as
                // cleared above.
                if (text == null) {
                    continue;
                }
                // All twelve mark fields are overwritten, values, dates and folder ids alike, so
                // nothing from the cleared state survives for listed rows.
                model.setBookmark(text.getBookmark());
                model.setHighlight(text.getHighlight());
                model.setNote(text.getNote());
                model.setUnderline(text.getUnderline());
                model.setBookmark_date(text.getBookmarkDate());
                model.setHighlight_date(text.getHighlightDate());
                model.setNote_date(text.getNoteDate());
                model.setUnderline_date(text.getUnderlineDate());
                model.setBookmark_folder_id(text.getBookmarkFolderId());
                model.setHighlight_folder_id(text.getHighlightFolderId());
                model.setNote_folder_id(text.getNoteFolderId());
                model.setUnderline_folder_id(text.getUnderlineFolderId());
            }
            saveAll(models);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            database.endTransaction();
        }
    }

    public Observable getChapterTextListObservable(long chapterId) {
        return Observable.defer(() -> Observable.just(getChapterTextList(chapterId)));
    }

    /**
     * Grouping by chapter_num returns one row per distinct sub-chapter of the chapter, so the list
     * holds each sub-chapter number once; no ORDER BY is given. A null, closed or empty cursor
     * gives an empty list, and read errors are logged, keeping the numbers read so far.
     */
    public List<Integer> getChapterTextList(long chapterId) {
        Cursor cursor = rawQuery(SELECT_ALL_FROM + "texts" +
                " WHERE " + TextDao.Properties.Chapter_id.name + "=" + Long.toString(chapterId) +
                " GROUP BY " + TextDao.Properties.Chapter_num.name, null);
        List<Integer> list = new ArrayList<>();
        if (cursor == null || cursor.isClosed() || cursor.getCount() < 1) {
            if (cursor != null) cursor.close();
            return list;
        }

        try {
            cursor.moveToFirst();
            do {
                list.add(cursor.getInt(cursor.getColumnIndexOrThrow(TextDao.Properties.Chapter_num.name)));
            } while (cursor.moveToNext());
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        } finally {
            cursor.close();
        }
        return list;
    }

    public Observable loadTextModels(Link link) {
        return Observable.defer(() -> Observable.just(getTextsForLink(link)));
    }

    /**
     * Resolves the link's chapter name to an id through ChapterCache, then selects rows of that
     * sub-chapter whose position is in the link's list. Errors are swallowed and give an empty
     * list.
     */
    private List<Text> getTextsForLink(Link link) {
        long chapterId = ChapterCache.getInstance().getChapterIdByName(link.getChapter());
        int num = link.getChapterNum();
        int[] positions = link.getPositions();
        ArrayList<Text> models = new ArrayList<>();
        try {
            List<Integer> positionList = new ArrayList<>();
            for (int i = 0; i < positions.length; i++) {
                positionList.add(positions[i]);
            }
            return getDaoObject(getSession()).queryBuilder()
                    .where(TextDao.Properties.Chapter_id.eq(chapterId))
                    .where(TextDao.Properties.Chapter_num.eq(num))
                    .where(TextDao.Properties.Position.in(positionList))
                    .list();
        } catch (Exception e) {
        }
        return models;
    }

    /**
     * The where clause from WordDBService is built with null arguments, so the only bound value is
     * the chapter id for the trailing "= ?". The true flag aliases the table as t so that clause
     * can refer to it.
     */
    public Cursor getChapterWordsModels(List<String> words, long chapterId) {
        String[] whereArgs = new String[]{Long.toString(chapterId)};
        String[] wordsArray = words.toArray(new String[words.size()]);
        return getChapterWordsModels(wordDBService.getWhereSearchConcordance(wordsArray, null), whereArgs, true);
    }

    public Cursor getChapterWordsModels(long wordId, long chapterId) {
        // Order matters: the word id fills the subquery's placeholder, which comes first in the
        // SQL, and the chapter id fills the trailing one.
        String[] whereArgs = new String[]{Long.toString(wordId), Long.toString(chapterId)};
        return getChapterWordsModels(getChapterWordsWhere(), whereArgs);
    }

    /**
     * Limits rows to those whose id appears in words_occ for one word id, bound as the first
     * argument.
     */
    private String getChapterWordsWhere() {
        return TextDao.Properties.Id.columnName + " IN (SELECT text_id FROM words_occ WHERE word_id = ?)";
    }


    public Cursor getChapterWordsModels(String where, String[] whereArgs) {
        return getChapterWordsModels(where, whereArgs, false);
    }

    /**
     * Selects id, text, position, chapter id and sub-chapter number for rows matching the where
     * clause within one chapter. Rows are grouped by id so each text appears once even when the
     * clause would match it several times, then ordered by sub-chapter and position. On failure
     * the error is logged and a MatrixCursor with no columns is returned; callers own and close
     * the cursor.
     */
    public Cursor getChapterWordsModels(String where, String[] whereArgs, boolean isWholeWords) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ");
        sb.append(TextDao.Properties.Id.columnName);
        sb.append(", ");
        sb.append(TextDao.Properties.Text.name);
        sb.append(", ");
        sb.append(TextDao.Properties.Position.name);
        sb.append(", ");
        sb.append(TextDao.Properties.Chapter_id.name);
        sb.append(", ");
        sb.append(TextDao.Properties.Chapter_num.name);
        sb.append(" FROM ");
        sb.append("texts").append(isWholeWords ? " as t " : "");
        sb.append(WHERE);
        sb.append(where);
        sb.append(" AND ");
        sb.append(TextDao.Properties.Chapter_id.name);
        sb.append(" = ?");
        sb.append(" GROUP BY ");
        sb.append(TextDao.Properties.Id.columnName);
        sb.append(" ORDER BY ");
        sb.append(TextDao.Properties.Chapter_num.name);
        sb.append(", ");
        sb.append(TextDao.Properties.Position.name);

        try {
            return getDaoObject(getSession()).getDatabase().rawQuery(sb.toString(), whereArgs);
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        }
        return new MatrixCursor(new String[0]);
    }
}
