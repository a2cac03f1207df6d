/*
 * Keeps the user's favourite words as sets of word ids grouped by letter id, with one map for
 * dictionary mode and one for concordance mode, persisted as JSON in SharedPreferences. Every
 * public entry point first loads both maps from storage if either is still null, then works on the
 * map picked by the current Settings mode. Toggling a word writes both maps back at once.
 * getFavoritesModels streams the favourites as WordSearchModel groups and fills a word list that
 * search and searchModels later filter by prefix.
 */
package org.soldalio.newbible.service.db.dictionary;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.soldalio.newbible.BaseApplication;
import org.soldalio.newbible.model.db.Letter;
import org.soldalio.newbible.model.db.Word;
import org.soldalio.newbible.model.dictionary.WordSearchModel;
import org.soldalio.newbible.model.dictionary.comparator.WordComparator;
import org.soldalio.newbible.service.db.dictionary.cache.LetterCache;
import org.soldalio.newbible.service.db.dictionary.cache.LetterComparator;
import org.soldalio.newbible.util.Settings;

public class WordFavorites {

    /**
     * Holder class: INSTANCE is built only when instance() first touches it, and the JVM's class
     * initialisation makes that creation happen once.
     */
    private static abstract class SingletonHelper
    {
        private static final WordFavorites INSTANCE = new WordFavorites();
    }

    public static WordFavorites instance()
    {
        return SingletonHelper.INSTANCE;
    }

    private WordFavorites() {

    }

    /**
     * Dictionary-mode favourites, letter id to a set of word ids; null until restore runs.
     */
    private Map favoritesMap;
    /**
     * Concordance-mode favourites, in the same shape as favoritesMap.
     */
    private Map favoritesConcMap;

    /**
     * With no application context or no preferences, both maps stay as they were, possibly null.
     */
    public void restore(){
        if (BaseApplication.getContext() == null){
            return;
        }
        SharedPreferences sharedPreferences = BaseApplication.getContext().getSharedPreferences("by.soldalio.newbible.model.FavoritesData$Param_preference", Context.MODE_PRIVATE);
        if (sharedPreferences == null){
            return;
        }
        restoreMap(sharedPreferences, "favorites", favoritesMap, true);
        restoreMap(sharedPreferences, "favoritesConc", favoritesConcMap, false);
    }

    private void restoreMap(SharedPreferences sharedPreferences, String paramName, Map map, boolean isDictionaryMode){
        Gson gson = new GsonBuilder().create();
        Type type = new TypeToken<Map<Long, Set<Long>>>(){}.getType();
        String json = sharedPreferences.getString(paramName, "");
        try {
            // Assigns the field directly; if Gson throws, the field keeps whatever value it had
            // before.
            if (isDictionaryMode) {
                favoritesMap = gson.fromJson(json, type);
            } else {
                favoritesConcMap = gson.fromJson(json, type);
            }
        } catch (Exception e){
        }
        // A missing key yields the "" default, which Gson reads as null, so the mode gets a fresh
        // empty map and no array parsing follows.
        if (isDictionaryMode && favoritesMap == null){
            favoritesMap = new HashMap<>();
        }
        if (!isDictionaryMode && favoritesConcMap == null){
            favoritesConcMap = new HashMap<>();
        }
        Map currentMap = isDictionaryMode ? favoritesMap: favoritesConcMap;
        // The stored value could not be read as a map: try the older array format
        if (currentMap.isEmpty() && !json.isEmpty()){
            restoreFavoritesMap(json, isDictionaryMode);
        }

    }

    /**
     * Reads the array layout, e.g. [{"A":"12"}]: key "A" is turned into a letter id through
     * LetterCache for this mode, and word 12 is added under that id.
     */
    private void restoreFavoritesMap(String json, boolean isDictionaryMode) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()){
                    try{
                        String letter = it.next();
                        // Values must be JSON strings; a number or other type fails the cast, and
                        // the inner catch skips only that entry.
                        long wordId = Long.parseLong( (String)jsonObject.get(letter));
                        long letterId = LetterCache.getInstance().getModelIdByLetter(letter, isDictionaryMode);
                        // getModelIdByLetter returns 0 when no letter matches, so such entries are
                        // dropped.
                        if (letterId > 0) {
                            putWordWithoutSaving(letterId, wordId, isDictionaryMode ? favoritesMap : favoritesConcMap);
                        }
                    }catch (Exception ignored){
                    }
                }
            }
            // Rewrites the key in the map format, so the array layout is not parsed again on the
            // next restore.
            save();
        }catch (Exception ignored){}
    }
    /**
     * commit() writes synchronously. A map not read yet (null) keeps its stored value.
     */
    private void save(){
        if (BaseApplication.getContext() == null){
            return;
        }
        SharedPreferences sharedPreferences = BaseApplication.getContext().getSharedPreferences("by.soldalio.newbible.model.FavoritesData$Param_preference", Context.MODE_PRIVATE);
        if (sharedPreferences == null){
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (editor == null){
            return;
        }
        Gson gson = new GsonBuilder().create();
        if (favoritesMap != null) editor.putString("favorites", gson.toJson(favoritesMap));
        if (favoritesConcMap != null) editor.putString("favoritesConc", gson.toJson(favoritesConcMap));
        editor.commit();
    }

    /**
     * Toggles the word in the current mode's map; each branch saves.
     */
    public void selectWord(long letterId, long wordId){
        if (!isInFavorites(letterId, wordId)) {
            putWord(letterId, wordId);
        } else {
            remove(letterId, wordId);
        }
    }
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void checkInitFavoritesMap(){
        // Either map being null triggers a full restore, which re-reads both keys from storage.
        if (favoritesMap == null || favoritesConcMap == null) {
            restore();
        }
    }

    public boolean isInFavorites(long letterId, long wordId){
        checkInitFavoritesMap();
        return isInFavorites(letterId, wordId, getModeMap());
    }

    /**
     * The mode is read from Settings on each call, so a mode change between calls switches which
     * map is used.
     */
    private Map getModeMap(){
        return isDictionary() ? favoritesMap : favoritesConcMap;
    }

    private boolean isDictionary(){
        return Settings.getInstance().isDictionary();
    }

    /**
     * Takes the map explicitly, so callers can test a mode other than the current one.
     */
    public boolean isInFavorites(long letterId, long wordId, Map favorites){
        return favorites.containsKey(letterId) && ( ((Set)favorites.get(letterId)).contains(wordId));
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void putWordWithoutSaving(long letterId, long wordId, Map favorites){
        if (!favorites.containsKey(letterId)){
            favorites.put(letterId, new HashSet<>());
        }
        ( (Set) favorites.get(letterId)).add(wordId);
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void putWord(long letterId, long wordId){
        checkInitFavoritesMap();
        putWordWithoutSaving(letterId, wordId, getModeMap());
        save();
    }

    /**
     * Removing the last word leaves an empty set under the letter, so that letter still appears as
     * a group with no words in getFavoritesModels.
     */
    private void remove(long letterId, long wordId) {
        checkInitFavoritesMap();
        if (!getModeMap().containsKey(letterId)){
            return;
        }
        ((Set)getModeMap().get(letterId)).remove(wordId);
        save();
    }
    /**
     * Words loaded by the last getFavoritesModels run; search filters this list.
     */
    private List cache;
    /**
     * Clears the list in place, so a list returned earlier by search without filtering is emptied
     * too.
     */
    public void initCache(){
        if (cache != null){
            cache.clear();
            return;
        }
        cache = new ArrayList<Word>();
    }

    /**
     * Emits one header model holding the total count, then one model per letter in
     * LetterComparator order, then completes; with an empty map it emits only WordSearchModel(0).
     */
    public Observable getFavoritesModels(){

        return Observable.create(observableOnSubscribe ->
        {
            initCache();
            checkInitFavoritesMap();
            if (getModeMap().isEmpty()){
                observableOnSubscribe.onNext(new WordSearchModel(0));
                observableOnSubscribe.onComplete();
                return;
            }
            List<Letter> letters = new ArrayList<>();
            int count = 0;
            // Letters unknown to LetterCache are skipped and their ids not counted, e.g. sets of 3
            // and 2 ids under known letters give count 5.
            for (Map.Entry<Long, Set> entry : ((Map<Long, Set>) getModeMap()).entrySet()){
                Letter letter = LetterCache.getInstance().getLetterById(entry.getKey(), isDictionary());
                if (letter == null){
                    continue;
                }
                count += entry.getValue().size();
                letters.add(letter);
            }
            observableOnSubscribe.onNext(new WordSearchModel(count));
            WordSearchModel model;
            Collections.sort(letters, new LetterComparator());
            for (Letter letter: letters){
                model = new WordSearchModel(count);
                // Each letter model also carries the overall count, not just that letter's size.
                model.addModels(getFavoritesModels(letter.getId(), ((Map<Long, Set>) getModeMap()).get(letter.getId())));
                observableOnSubscribe.onNext(model);
            }

            observableOnSubscribe.onComplete();
        });

    }

    private WordDataService wordDataService;

    /**
     * Words are sorted with WordComparator before being appended to cache, so cache follows letter
     * order and then word order.
     */
    private List getFavoritesModels(long letterId, Set favoritesWords){
        if (wordDataService == null){
            wordDataService = new WordDataService();
        }
        List<Word> models = getWordFavoritesModels(letterId, favoritesWords);
        Collections.sort(models, new WordComparator());
        cache.addAll(models);
        return models;
    }

    private List getWordFavoritesModels(long letterId, Set favoritesWords){
        if (wordDataService == null){
            wordDataService = new WordDataService();
        }
        return wordDataService.getWords(letterId, favoritesWords);
    }

    /**
     * Emits a single model whose count is the number of matches.
     */
    public Observable searchModels(String searchLine){
        return Observable.create(observableOnSubscribe ->
        {
            List<Word> models = search(searchLine);
            WordSearchModel model = new WordSearchModel(models.size());
            model.addModels(models);
            observableOnSubscribe.onNext(model);
            observableOnSubscribe.onComplete();
        });
    }

    /**
     * cache starts null, so this relies on getFavoritesModels (via initCache) having run first.
     */
    public List search(String searchLine){
        // An empty query returns the cache list itself rather than a copy.
        if (searchLine == null || searchLine.isEmpty() || cache.isEmpty()){
            return cache;
        }
        List<Word> wordsResult = new ArrayList<>();
        for (Word word: (List<Word>) cache){
            // Case-insensitive prefix match, e.g. "ab" matches "Abel"; the second test repeats it
            // with WordDBService.removeDiacriticalMarks applied to both name and query.
            if (word.getName().toUpperCase().startsWith(searchLine.toUpperCase()) ||
                   WordDBService.removeDiacriticalMarks(word.getName()).toUpperCase().startsWith(WordDBService.removeDiacriticalMarks(searchLine).toUpperCase())){
                wordsResult.add(word);
            }
        }
        return wordsResult;
    }
}
