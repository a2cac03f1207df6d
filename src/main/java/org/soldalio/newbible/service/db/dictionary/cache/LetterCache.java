/*
 * Loads every letter for dictionary mode and for concordance mode from LetterDBService into two
 * id-keyed maps on first use, and answers lookups from them. Callers can get the current mode's
 * letters sorted by LetterComparator, a letter by id, or a letter id from the first character of a
 * string.
 */
package org.soldalio.newbible.service.db.dictionary.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.soldalio.newbible.model.db.Letter;
import org.soldalio.newbible.service.db.dictionary.LetterDBService;
import org.soldalio.newbible.util.Settings;

public class LetterCache {


    private static abstract class SingletonHelper
    {
        private static final LetterCache INSTANCE = new LetterCache();
    }

    public static LetterCache getInstance()
    {
        return LetterCache.SingletonHelper.INSTANCE;
    }

    private LetterCache(){

    }


    /**
     * Dictionary-mode letters by id; null until init.
     */
    private Map letterMap;
    /**
     * Concordance-mode letters by id.
     */
    private Map letterConcordanceMap;

    public void init(){
        letterMap = new HashMap();
        letterConcordanceMap = new HashMap();

        List<Letter> letters = new ArrayList<>();
        List<Letter> lettersConcordance= new ArrayList<>();

        // If loading fails, the lists keep what was loaded (possibly nothing); the maps are then
        // non-null, so checkLoad does not retry.
        try {
            letters = new LetterDBService().getAll(true);
            lettersConcordance = new LetterDBService().getAll(false);
        } catch (Exception ignored){
        }
        for (Letter letter: letters){
            letterMap.put(letter.getId(), letter);
        }
        for (Letter letter: lettersConcordance){
            letterConcordanceMap.put(letter.getId(), letter);
        }
    }
    /**
     * Builds a new sorted list on each call from the map chosen by the current Settings mode.
     */
    public List getLetterList(){
        checkLoad();
        List<Letter> letters = new ArrayList<>(((Map<Long, Letter>)(Settings.getInstance().isDictionary() ? letterMap : letterConcordanceMap)).values());
        Collections.sort(letters, new LetterComparator());
        return letters;
    }

    public Letter getLetterById(long id, boolean isDictionary){
        checkLoad();
        if (isDictionary){
            if (!letterMap.containsKey(id)){
                return null;
            }
            return  (Letter) letterMap.get(id);
        }
        if (!letterConcordanceMap.containsKey(id)){
            return null;
        }
        return  (Letter) letterConcordanceMap.get(id);
    }
    /**
     * Only the first character counts, matched case-insensitively against letter names, e.g.
     * "abel" finds the letter named "A"; returns 0 for null, empty or no match.
     */
    public long getModelIdByLetter(String letter, boolean isDictionary){
        if (letter == null || letter.isEmpty()){
            return 0;
        }
        checkLoad();
        String prefix = letter.substring(0,1);
        if (isDictionary){
            for ( Map.Entry<Long, Letter> entry : ((Map<Long, Letter>) letterMap).entrySet()){
                if (prefix.equalsIgnoreCase(entry.getValue().getName())){
                    return entry.getKey();
                }
            }
        }else{
            for ( Map.Entry<Long, Letter> entry : ((Map<Long, Letter>) letterConcordanceMap).entrySet()){
                if (prefix.equalsIgnoreCase(entry.getValue().getName())){
                    return entry.getKey();
                }
            }
        }
        return 0;
    }

    /**
     * Loads only while a map is null; calling init directly reloads both.
     */
    private void checkLoad(){
        if (letterMap == null || letterConcordanceMap == null) {
            init();
        }

    }
}
