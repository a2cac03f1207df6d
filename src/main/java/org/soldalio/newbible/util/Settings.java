/*
 * Holds the app's user preferences as one process-wide instance, read from the private
 * SharedPreferences file "Settings_preference" by init and written back by save. init must run
 * with a Context before save is called, because both restore and save open the preferences through
 * that context. Most setters change only the in-memory field, so the caller must call save later
 * to persist them. Some setters save at once: changeDayMode, setSoundLanguage,
 * setNonPersonalizedAds, the counter clear and restore methods, and the back-mode methods. The
 * fields killProcess, firstLoad, showSplash, allFavorites, previousAppMode and needToBackMode are
 * never written to storage, so each process start resets them to their initial values.
 */
package org.soldalio.newbible.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.soldalio.newbible.model.ContentTypeFilter;
import org.soldalio.newbible.model.FontTypeface;
import org.soldalio.newbible.sound.SoundHelper;
import org.soldalio.newbible.sound.model.LanguageModel;
import org.soldalio.newbible.sound.util.SoundLanguageService;

public class Settings {

    /**
     * Set only by init; restore and save dereference it, so calling either before init fails.
     */
    private Context context;
    private boolean killProcess = true;
    /**
     * Not persisted and starts true on each launch, so the rate and share dialog checks can only
     * pass while a caller has left this true.
     */
    private boolean firstLoad = true;
    private boolean showSplash = true;
    /**
     * Persisted as an int with a default of 1, and also exposed as a decimal string.
     */
    private int nonPersonalizedAds;
    private boolean allFavorites = false;
    /**
     * Launch counter for the rate dialog: it counts up to a cap of 5, and -1 means counting is
     * switched off.
     */
    private int startAppCountRateUs;
    /**
     * Launch counter for the share dialog: it counts up to a cap of 9, and -1 means counting is
     * switched off.
     */
    private int startAppCountShare;
    private boolean animateContentTitle;

    /**
     * Current screen mode, restored from its enum name; BIBLE is used when nothing is stored.
     */
    private AppMode mAppMode;
    /**
     * The mode to return to after a temporary switch; it lives in memory only, so it is lost when
     * the process restarts.
     */
    private AppMode previousAppMode;
    /**
     * Marks a pending return to previousAppMode; it is in memory only, even though the methods
     * that set it also call save.
     */
    private boolean needToBackMode;

    /**
     * Picks between the day and night text and background colours in getTextColor and
     * getPageBgColor.
     */
    private boolean dayMode;


    //LastPageNum
    private int lastPage;

    private boolean favoritesBookList;
    //folder
    private long lastFolder;
    //filter
    private ContentTypeFilter contentTypeFilter;

    //settings
    private FontTypeface settingsFontType;
    private int settingsFontSize;
    private float settingsLineSpacing;

    private int settingsTextColorDay;
    private int settingsTextColorNight;
    private int settingsBgColorDay;
    private int settingsBgColorNight;

    private boolean settingsScreenStay;
    private boolean settingsRedLetters;
    private boolean settingsItalicWords;
    private boolean settingsHideAudio;
    private boolean hintPagesSwipe;
    private String soundLanguageId;
    private float settingsReadingSpeed;
    private float settingsSpeechPitch;


    private boolean commonNotesList;
    private boolean searchExactPhrase;
    private boolean searchPartial;
    private boolean noAdvertising;

    private ZoomSize wordZoomSize;

    /**
     * Calling this again re-reads storage and overwrites any in-memory changes that have not been
     * saved.
     */
    public void init(Context context) {
        this.context = context;
        restore();
    }

    private void restore() {
        // Every key read here must match the key save writes for the same field, or the value
        // falls back to its default on the next start.
        SharedPreferences prefs = context.getSharedPreferences("Settings_preference", Context.MODE_PRIVATE);
        if (prefs == null) return;

        // valueOf needs the stored text to match an AppMode constant exactly, otherwise it throws;
        // so renaming a constant breaks restoring older saved values.
        mAppMode = AppMode.valueOf(prefs.getString("appMode", getDefAppMode().name()));
        dayMode = prefs.getBoolean("dayMode", true);

        lastPage = prefs.getInt("lastPage", 0);

        favoritesBookList = prefs.getBoolean("favoritesBookList", false);
        lastFolder = prefs.getLong("lastFolder", 0);

        settingsFontType = FontTypeface.parseValue(prefs.getString("settingsFontType", ""));
        // Defaults are a 17 sp font size and a 1.05 line-spacing multiplier, which
        // SettingsTextStyleUtil applies to text views.
        settingsFontSize = prefs.getInt("settingsFontSize", 17);
        settingsLineSpacing = prefs.getFloat("settingsLineSpacing", 1.05f);

        settingsTextColorDay = prefs.getInt("settingsTextColorDay", ColorUtil.getDefaultColorSeekBarTextDay());
        settingsTextColorNight = prefs.getInt("settingsTextColorNight", ColorUtil.getDefaultColorSeekBarTextNight());
        settingsBgColorDay = prefs.getInt("settingsBgColorDay", ColorUtil.getDefaultColorSeekBarBgDay());
        settingsBgColorNight = prefs.getInt("settingsBgColorNight", ColorUtil.getDefaultColorSeekBarBgNight());

        settingsScreenStay = prefs.getBoolean("settingsScreenStay", true);
        settingsRedLetters = prefs.getBoolean("settingsRedLetters", true);
        settingsItalicWords = prefs.getBoolean("settingsItalicWords", true);
        settingsHideAudio = prefs.getBoolean("settingsHideAudio", false);

        soundLanguageId = prefs.getString("soundLanguageId","");
        settingsReadingSpeed = prefs.getFloat("settingsReadingSpeed",1f);
        settingsSpeechPitch = prefs.getFloat("settingsSpeechPitch",1f);

        commonNotesList = prefs.getBoolean("commonNotesList", true);
        searchExactPhrase = prefs.getBoolean("searchExactPhrase", false);
        searchPartial = prefs.getBoolean("searchPartial", false);
        noAdvertising = prefs.getBoolean("noAdvertising", false);
        startAppCountRateUs = prefs.getInt("startAppCountRateUs", 0);
        startAppCountShare = prefs.getInt("startAppCountShare", 0);

        // The default of 1 applies only when the key has never been saved.
        nonPersonalizedAds = prefs.getInt("nonPersonalizedAds", 1);

        animateContentTitle = prefs.getBoolean("animateContentTitle", true);

        contentTypeFilter = ContentTypeFilter.parseValue(prefs.getString("contentTypeFilter", ""));
        hintPagesSwipe = prefs.getBoolean("hintPagesSwipe",true);

         // The key "text_size" differs from the field name; toZoomSize turns a missing or unknown
         // name into NORMAL instead of throwing.
         wordZoomSize = ZoomSize.toZoomSize( prefs.getString("text_size", ZoomSize.NORMAL.toString()));

    }

    private AppMode getDefAppMode() {
        return AppMode.BIBLE;
    }

    /**
     * Writes every persisted field with one synchronous commit. If any put throws, for example
     * because an enum field is null and name() fails, commit is skipped and nothing from this call
     * is stored.
     */
    public void save() {
        SharedPreferences prefs = context.getSharedPreferences("Settings_preference", Context.MODE_PRIVATE);
        if (prefs == null) return;
        SharedPreferences.Editor editor = prefs.edit();
        if (editor == null) return;

        try {
            editor.putString("appMode", mAppMode.name());
            editor.putBoolean("dayMode", dayMode);
            editor.putInt("lastPage", lastPage);

            editor.putBoolean("favoritesBookList", favoritesBookList);
            editor.putLong("lastFolder", lastFolder);

            editor.putString("settingsFontType", settingsFontType.name());
            editor.putInt("settingsFontSize", settingsFontSize);
            editor.putFloat("settingsLineSpacing", settingsLineSpacing);
            editor.putInt("settingsTextColorDay", settingsTextColorDay);
            editor.putInt("settingsTextColorNight", settingsTextColorNight);
            editor.putInt("settingsBgColorDay", settingsBgColorDay);
            editor.putInt("settingsBgColorNight", settingsBgColorNight);
            editor.putBoolean("settingsScreenStay", settingsScreenStay);
            editor.putBoolean("settingsRedLetters", settingsRedLetters);
            editor.putBoolean("settingsItalicWords", settingsItalicWords);
            editor.putBoolean("settingsHideAudio", settingsHideAudio);

            editor.putString("soundLanguageId", soundLanguageId);

            editor.putFloat("settingsReadingSpeed", settingsReadingSpeed);
            editor.putFloat("settingsSpeechPitch", settingsSpeechPitch);

            editor.putBoolean("commonNotesList", commonNotesList);

            editor.putBoolean("searchExactPhrase", searchExactPhrase);
            editor.putBoolean("searchPartial", searchPartial);
            editor.putBoolean("noAdvertising", noAdvertising);
            editor.putInt("startAppCountRateUs", startAppCountRateUs);
            editor.putInt("startAppCountShare", startAppCountShare);

            editor.putInt("nonPersonalizedAds", nonPersonalizedAds);

            editor.putBoolean("animateContentTitle", animateContentTitle);

            editor.putString("contentTypeFilter", contentTypeFilter.name());

            editor.putBoolean("hintPagesSwipe", hintPagesSwipe);

            editor.putString("text_size", wordZoomSize.toString());

            editor.commit();
        } catch (Exception e) {
            // The exception message is used as both the log tag and the log text.
            Log.e(e.getMessage(), e.getMessage(), e);
        }
    }

    public boolean isNightMode() {
        return !dayMode;
    }

    public boolean isDayMode() {
        return dayMode;
    }

    /**
     * Saves immediately, so the flipped mode survives a restart and the colour getters switch at
     * once.
     */
    public void changeDayMode() {
        dayMode = !dayMode;
        save();
    }

    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public boolean isFavoritesBookList() {
        return favoritesBookList;
    }

    public void setFavoritesBookList(boolean favoritesBookList) {
        this.favoritesBookList = favoritesBookList;
    }

    public long getLastFolder() {
        return lastFolder;
    }

    public void setLastFolder(long lastFolder) {
        this.lastFolder = lastFolder;
    }

    public FontTypeface getSettingsFontType() {
        return settingsFontType;
    }

    public void setSettingsFontType(FontTypeface settingsFontType) {
        this.settingsFontType = settingsFontType;
    }

    public int getSettingsFontSize() {
        return settingsFontSize;
    }

    public void setSettingsFontSize(int settingsFontSize) {
        this.settingsFontSize = settingsFontSize;
    }

    public float getSettingsLineSpacing() {
        return settingsLineSpacing;
    }

    public void setSettingsLineSpacing(float settingsLineSpacing) {
        this.settingsLineSpacing = settingsLineSpacing;
    }

    /**
     * Returns the day colour while dayMode is true and the night colour otherwise; getPageBgColor
     * below follows the same rule.
     */
    public int getTextColor() {
        if (isDayMode()) {
            return getTextColorDay();
        }
        return getTextColorNight();
    }

    public int getTextColorDay() {
        return settingsTextColorDay;
    }

    public int getTextColorNight() {
        return settingsTextColorNight;
    }

    public int getPageBgColor() {
        if (isDayMode()) {
            return getPageBgColorDay();
        }
        return getPageBgColorNight();
    }

    public int getPageBgColorDay() {
        return settingsBgColorDay;
    }

    public int getPageBgColorNight() {
        return settingsBgColorNight;
    }

    public void setTextColorDay(int settingsTextColorDay) {
        this.settingsTextColorDay = settingsTextColorDay;
    }

    public void setTextColorNight(int settingsTextColorNight) {
        this.settingsTextColorNight = settingsTextColorNight;
    }

    public void setPageBgColorDay(int settingsBgColorDay) {
        this.settingsBgColorDay = settingsBgColorDay;
    }

    public void setPageBgColorNight(int settingsBgColorNight) {
        this.settingsBgColorNight = settingsBgColorNight;
    }

    public boolean isSettingsScreenStay() {
        return settingsScreenStay;
    }

    public void setSettingsScreenStay(boolean settingsScreenStay) {
        this.settingsScreenStay = settingsScreenStay;
    }

    public boolean isSettingsRedLetters() {
        return settingsRedLetters;
    }

    public void setSettingsRedLetters(boolean settingsRedLetters) {
        this.settingsRedLetters = settingsRedLetters;
    }

    public boolean isSettingsItalicWords() {
        return settingsItalicWords;
    }

    public void setSettingsItalicWords(boolean settingsItalicWords) {
        this.settingsItalicWords = settingsItalicWords;
    }

    public boolean isSettingsHideAudio() {
        return settingsHideAudio;
    }

    public void setSettingsHideAudio(boolean settingsHideAudio) {
        this.settingsHideAudio = settingsHideAudio;
    }

    /**
     * Resolves the stored id through SoundLanguageService on every call; only the id is kept here,
     * not the model.
     */
    public LanguageModel getSoundLanguage() {
       return SoundLanguageService.getInstance().getLanguageModel(soundLanguageId);
    }

    /**
     * The id is saved before SoundHelper is told to refresh its audio settings.
     */
    public void setSoundLanguage(LanguageModel soundLanguage) {
        this.soundLanguageId = soundLanguage.getId();
        save();
        SoundHelper.getInstance().updateAudioSettings();
    }

    public float getSettingsReadingSpeed() {
        return settingsReadingSpeed;
    }

    /**
     * Notifies SoundHelper at once, but the new speed is stored only when save is next called; the
     * pitch setter below works the same way.
     */
    public void setSettingsReadingSpeed(float settingsReadingSpeed) {
        this.settingsReadingSpeed = settingsReadingSpeed;
        SoundHelper.getInstance().updateAudioSettings();
    }

    public float getSettingsSpeechPitch() {
        return settingsSpeechPitch;
    }

    public void setSettingsSpeechPitch(float settingsSpeechPitch) {
        this.settingsSpeechPitch = settingsSpeechPitch;
        SoundHelper.getInstance().updateAudioSettings();
    }

    public boolean isCommonNotesList() {
        return commonNotesList;
    }

    public void setCommonNotesList(boolean commonNotesList) {
        this.commonNotesList = commonNotesList;
    }

    public boolean isSearchExactPhrase() {
        return searchExactPhrase;
    }

    public void setSearchExactPhrase(boolean searchExactPhrase) {
        this.searchExactPhrase = searchExactPhrase;
    }

    public boolean isSearchPartial() {
        return searchPartial;
    }

    public void setSearchPartial(boolean searchPartial) {
        this.searchPartial = searchPartial;
    }

    public boolean isNoAdvertising() {
        return noAdvertising;
    }

    public void setNoAdvertising(boolean noAdvertising) {
        this.noAdvertising = noAdvertising;
    }

    public void setKillProcess(boolean killProcess) {
        this.killProcess = killProcess;
    }

    /**
     * For example, after 4 or more counted launches and while firstLoad is true this returns true;
     * a counter of -1 keeps it false.
     */
    public boolean isShowEvaluationDialog() {
        return startAppCountRateUs >= 4 && firstLoad;
    }

    /**
     * Counts only from 0 to 4, so the value stops at 5; -1 blocks counting entirely. Nothing is
     * saved here.
     */
    public void incStartAppCountRateUs() {
        if (startAppCountRateUs < 0 || startAppCountRateUs > 4) return;
        ++startAppCountRateUs;
    }

    public void clearStartAppCountRateUs() {
        // -1 stops incStartAppCountRateUs from counting and keeps isShowEvaluationDialog false
        // until restoreStartAppCountRateUs resets the counter to 0.
        startAppCountRateUs = -1;
        save();
    }

    public void restoreStartAppCountRateUs() {
        startAppCountRateUs = 0;
        save();
    }

    public boolean isShowShareDialog() {
        // Same scheme as the rate dialog, with a threshold of 8 launches.
        return startAppCountShare >= 8 && firstLoad;
    }

    public void incStartAppShareCount() {
        // Counts from 0 to 8, so the value stops at 9; -1 blocks counting.
        if (startAppCountShare < 0 || startAppCountShare > 8) return;
        ++startAppCountShare;
    }

    public void clearStartAppShareCount() {
        startAppCountShare = -1;
        save();
    }

    public void restoreStartAppShareCount() {
        startAppCountShare = 0;
        save();
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    public boolean isShowSplash() {
        return showSplash;
    }

    public void setShowSplash(boolean showSplash) {
        this.showSplash = showSplash;
    }

    public int getNonPersonalizedAds() {
        return nonPersonalizedAds;
    }

    /**
     * Decimal text of the stored int; for example, 1 gives "1".
     */
    public String getNonPersonalizedAdsStr(){
        return Integer.toString(nonPersonalizedAds);
    }

    /**
     * Unlike most setters, this one saves at once.
     */
    public void setNonPersonalizedAds(int nonPersonalizedAds) {
        this.nonPersonalizedAds = nonPersonalizedAds;
        save();
    }

    public boolean isAnimateContentTitle() {
        return animateContentTitle;
    }

    public void setAnimateContentTitle(boolean animateContentTitle) {
        this.animateContentTitle = animateContentTitle;
    }

    public ContentTypeFilter getContentTypeFilter() {
        return contentTypeFilter;
    }

    public void setContentTypeFilter(ContentTypeFilter contentTypeFilter) {
        this.contentTypeFilter = contentTypeFilter;
    }

    public boolean isAllFavorites() {
        return allFavorites;
    }

    public void setAllFavorites(boolean allFavorites) {
        this.allFavorites = allFavorites;
    }

    public ZoomSize getWordZoomSize() {
        return wordZoomSize;
    }

    public void setWordZoomSize(ZoomSize wordZoomSize) {
        this.wordZoomSize = wordZoomSize;
    }

    /**
     * Stored by name(), so the constant names form part of the saved format.
     */
    public enum AppMode{
        BIBLE,DICTIONARY,CONCORDANCE
    }

    public AppMode getAppMode() {
        return mAppMode;
    }

    public boolean isDictionary(){
        return getAppMode() == AppMode.DICTIONARY;
    }

    public boolean isConcordance(){
        return getAppMode() == AppMode.CONCORDANCE;
    }

    public boolean isBible(){
        return getAppMode() == AppMode.BIBLE;
    }

    /**
     * Records the outgoing mode as previous only when the mode really changes and previous does
     * not already equal the current mode. Example: mode BIBLE with previous null, then
     * setAppMode(DICTIONARY), gives previous BIBLE and mode DICTIONARY.
     */
    public void setAppMode(AppMode appMode) {
        if (previousAppMode != mAppMode && mAppMode != appMode){
            previousAppMode = mAppMode;
        }
        mAppMode = appMode;
    }

    public AppMode getPreviousAppMode() {
        return previousAppMode;
    }

    public void clearPreviousAppMode(){
        previousAppMode = null;
    }

    /**
     * Returns to the mode saved in previousAppMode.
     */
    public void setBackMode(){
        setBackMode(previousAppMode);
    }

    /**
     * setAppMode records the outgoing mode as previous, and the next line then discards it, so
     * after a return no earlier mode is left to go back to.
     */
    public void setBackMode(AppMode appMode){
        setAppMode(appMode);
        clearPreviousAppMode();
        setNeedToBackMode(false);
        save();
    }

    public boolean isNeedToBackMode() {
        return needToBackMode;
    }

    public void setNeedToBackMode(boolean needToBackMode) {
        this.needToBackMode = needToBackMode;
    }

    /**
     * Drops the pending return without changing the current mode.
     */
    public void clearNeedToBackMode(){
        previousAppMode = null;
        setNeedToBackMode(false);
        save();
    }

    /**
     * setAppMode captures the current mode as the return target before the flag marks that a
     * return is pending.
     */
    public void changeAndBackAppMode(AppMode appMode){
        setAppMode(appMode);
        setNeedToBackMode(true);
        save();
    }

    public boolean isHintPagesSwipe() {
        return hintPagesSwipe;
    }

    public void setHintPagesSwipe(boolean hintPagesSwipe) {
        this.hintPagesSwipe = hintPagesSwipe;
    }

    /**
     * Private, so the only instance is the one returned by getInstance.
     */
    private Settings() {
    }

    /**
     * Holder class, so the instance is built on the first getInstance call; the JVM's class
     * initialisation makes creating it thread-safe.
     */
    private static class SingletonHelper {
        private static final Settings INSTANCE = new Settings();
    }

    public static Settings getInstance() {
        return Settings.SingletonHelper.INSTANCE;
    }

    /**
     * Persisted by name under the key "text_size".
     */
    public enum ZoomSize{
        SMALL,NORMAL,LARGE;

        /**
         * Any exception from valueOf, such as one for null or an unknown name like "HUGE", gives
         * NORMAL.
         */
        public static ZoomSize toZoomSize(String value){
            try {
                return  ZoomSize.valueOf(value);
            } catch (Exception e) {
                return ZoomSize.NORMAL;
            }
        }
    }
}
