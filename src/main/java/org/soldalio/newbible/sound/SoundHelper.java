package org.soldalio.newbible.sound;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.soldalio.newbible.BaseApplication;
import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.event.OnPageChangeEvent;
import org.soldalio.newbible.event.PlaySoundEvent;
import org.soldalio.newbible.event.SoundNextVerseEvent;
import org.soldalio.newbible.event.SoundStopPageEvent;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.sound.listener.page.SoundInitListener;
import org.soldalio.newbible.sound.listener.page.SoundPlayListener;
import org.soldalio.newbible.sound.listener.page.SoundVerseListener;
import org.soldalio.newbible.sound.model.SoundButtonModel;
import org.soldalio.newbible.sound.model.SoundModel;
import org.soldalio.newbible.sound.util.SoundLanguageService;
import org.soldalio.newbible.util.RxUtil;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SpannedUtil;

import santa.biblia.reina.valera.gratis.R;

/**
 * Reads reading pages aloud, verse by verse, with the device's text-to-speech engine. Heading rows
 * are skipped. A reading session runs from play to stop; pause keeps the page and the verse, so
 * play resumes there. Normal play goes on into the next chapter at the end of a page; repeat
 * reads the chosen verses (or the whole page) again and again. All state changes on the main
 * thread.
 */
public class SoundHelper {
    private static SoundHelper instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, SoundVerseListener> soundVerseListeners = new HashMap<>();
    /**
     * The verse listener of the page being read.
     */
    private SoundVerseListener soundPageListener;
    private SoundInitListener soundInitListener;
    private SoundPlayListener soundPlayListener;

    private TextToSpeech textToSpeech;
    private boolean ready;
    /**
     * Counts the engines made, so only the current one's start-up counts.
     */
    private int engineCount;
    private SoundModel soundModel;
    private Disposable loadDisposable;

    private int page = -1;
    private int rank;
    private boolean active;
    private boolean play;
    private boolean playRepeat;
    private boolean repeatSession;
    /**
     * Ranks read by repeat, in order; empty means every verse of the page.
     */
    private List<Integer> repeatRanks = new ArrayList<>();
    /**
     * Id of the utterance whose end moves reading on; older ones (stopped or paused) are ignored.
     */
    private int utterance;

    public static synchronized SoundHelper getInstance() {
        if (instance == null) {
            instance = new SoundHelper();
        }
        return instance;
    }

    private SoundHelper() {
        EventBus.getDefault().register(this);
    }

    //----------------------------- listeners

    public void addSoundVerseListener(int page, SoundVerseListener listener) {
        soundVerseListeners.put(page, listener);
        if (active && page == this.page) {
            soundPageListener = listener;
        }
    }

    public void clearSoundVerseListener(int page) {
        SoundVerseListener listener = soundVerseListeners.remove(page);
        if (listener != null && listener == soundPageListener) {
            soundPageListener = null;
        }
    }

    public void setSoundPageListener(SoundVerseListener soundPageListener) {
        this.soundPageListener = soundPageListener;
    }

    //----------------------------- state

    public boolean isPlay() {
        return play;
    }

    public boolean isPlayRepeat() {
        return playRepeat;
    }

    public boolean isPlay(int page) {
        return play && this.page == page;
    }

    public boolean isPlayRepeat(int page) {
        return playRepeat && this.page == page;
    }

    //----------------------------- commands

    /**
     * Reads the page from the model's rank (0: the first verse) on, then the following chapters.
     */
    public void play(SoundButtonModel model, SoundInitListener initListener, SoundPlayListener playListener) {
        start(model.getPage(), model.getRank(), initListener, playListener, false, new ArrayList<>());
    }

    /**
     * Reads the page's selected verses, or all of them when none is selected, in a loop from the
     * first. A repeat paused on this page resumes at its verse with its verses unless others were
     * selected since.
     */
    public void playRepeat(SoundButtonModel model, SoundInitListener initListener, SoundPlayListener playListener) {
        List<Integer> ranks = new ArrayList<>();
        Set selected = playListener == null ? null : playListener.getSelectedSoundRepeatSet();
        if (selected != null) {
            for (Object value : selected) {
                if (value instanceof Number) {
                    ranks.add(((Number) value).intValue());
                }
            }
        }
        Collections.sort(ranks);
        boolean resume = active && repeatSession && page == model.getPage()
                && (repeatRanks.isEmpty() || repeatRanks.containsAll(ranks));
        if (resume) {
            start(model.getPage(), model.getRank(), initListener, playListener, true, repeatRanks);
        } else {
            start(model.getPage(), ranks.isEmpty() ? 0 : ranks.get(0), initListener, playListener, true, ranks);
        }
    }

    public void pause() {
        if (!play && !playRepeat) {
            return;
        }
        play = false;
        playRepeat = false;
        silence();
        if (soundPageListener != null) {
            soundPageListener.onPauseSound(rank);
        }
        if (soundPlayListener != null) {
            soundPlayListener.updateSoundPlay(false);
        }
    }

    /**
     * Ends the session: the page drops its highlight, the service and its notification go and the
     * engine is released.
     */
    public void stop() {
        end(true);
    }

    /**
     * A new session on another page keeps the service, which shows the new chapter.
     */
    private void end(boolean stopService) {
        if (!active) {
            return;
        }
        pause();
        active = false;
        repeatSession = false;
        repeatRanks = new ArrayList<>();
        soundModel = null;
        if (textToSpeech != null && !ready && soundInitListener != null) {
            soundInitListener.completeInitService(rank);
        }
        soundPlayListener = null;
        soundInitListener = null;
        if (textToSpeech != null) {
            textToSpeech.shutdown();
            textToSpeech = null;
            ready = false;
        }
        EventBus.getDefault().post(new SoundStopPageEvent(page));
        if (stopService) {
            ForegroundUtil.stopForeground(getContext());
        }
    }

    /**
     * Applies the voice language, reading speed and pitch of Settings to the engine.
     */
    public void updateAudioSettings() {
        if (textToSpeech == null || !ready) {
            return;
        }
        Settings settings = Settings.getInstance();
        textToSpeech.setLanguage(settings.getSoundLanguage().getLocale());
        textToSpeech.setSpeechRate(settings.getSettingsReadingSpeed());
        textToSpeech.setPitch(settings.getSettingsSpeechPitch());
    }

    /**
     * Another page of the pager stops the session; the page that reading moved on to does not.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnPageChangeEvent event) {
        if (active && event.getPosition() != page) {
            stop();
        }
    }

    //----------------------------- reading

    private void start(int startPage, int startRank, SoundInitListener initListener, SoundPlayListener playListener,
                       boolean repeat, List<Integer> ranks) {
        if (active && page != startPage) {
            end(false);
        }
        silence();
        soundInitListener = initListener;
        soundPlayListener = playListener;
        page = startPage;
        rank = startRank;
        play = !repeat;
        playRepeat = repeat;
        repeatSession = repeat;
        repeatRanks = ranks;
        active = true;
        soundPageListener = soundVerseListeners.get(page);
        EventBus.getDefault().post(new PlaySoundEvent(page));
        Chapter chapter = ChapterCache.getInstance().getByPagePosition(page);
        if (chapter != null) {
            ForegroundUtil.startService(getContext(), chapter.getTitle() + " " + chapter.getNum());
        }

        if (textToSpeech == null) {
            initEngine();
        } else if (ready) {
            loadAndSpeak();
        }
    }

    private void initEngine() {
        if (soundInitListener != null) {
            soundInitListener.startInitService(rank);
        }
        int engine = ++engineCount;
        textToSpeech = new TextToSpeech(getContext(), status -> handler.post(() -> onInit(engine, status)));
    }

    private void onInit(int engine, int status) {
        if (engine != engineCount || textToSpeech == null) {
            return;
        }
        if (soundInitListener != null) {
            soundInitListener.completeInitService(rank);
        }
        if (status != TextToSpeech.SUCCESS) {
            onError();
            stop();
            return;
        }
        ready = true;
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                handler.post(() -> onUtteranceDone(utteranceId));
            }

            @Override
            public void onError(String utteranceId) {
                handler.post(() -> onUtteranceError(utteranceId));
            }
        });
        SoundLanguageService.getInstance().updateLanguages(textToSpeech);
        updateAudioSettings();
        if (play || playRepeat) {
            loadAndSpeak();
        }
    }

    private void loadAndSpeak() {
        if (soundModel != null && soundModel.getCurrentPosition() == page) {
            speakFirst();
            return;
        }
        load(false);
    }

    /**
     * Loads the page's text off the main thread. A page past the last one ends the session.
     */
    private void load(boolean nextPage) {
        if (ChapterCache.getInstance().getByPagePosition(page) == null) {
            stop();
            return;
        }
        int loadPage = page;
        int loadRank = rank;
        TextDBService textDBService = (TextDBService) DaoServiceFactory.getInstance().getService(TextDBService.class);
        disposeLoad();
        loadDisposable = Observable.fromCallable(() -> textDBService.getSoundModel(loadPage, loadRank))
                .compose(RxUtil.applyNetSchedulers())
                .subscribe(model -> onLoaded(model, nextPage), error -> {
                    onError();
                    stop();
                });
    }

    private void onLoaded(SoundModel model, boolean nextPage) {
        if ((!play && !playRepeat) || model.getCurrentPosition() != page) {
            return;
        }
        soundModel = model;
        if (!nextPage) {
            speakFirst();
            return;
        }
        ForegroundUtil.updateNotification(getContext(), model.getTitle());
        Text text = findText(0, true);
        if (text == null) {
            onPageEnd();
            return;
        }
        rank = text.getRank();
        EventBus.getDefault().post(new SoundNextVerseEvent(page, rank, true));
        speak(text);
    }

    /**
     * The first verse of a play request: the verse at its rank, or the next one after a heading.
     */
    private void speakFirst() {
        Text text = findText(rank, true);
        if (text == null && playRepeat) {
            text = findText(0, true);
        }
        if (text == null) {
            onPageEnd();
            return;
        }
        rank = text.getRank();
        if (soundPlayListener != null) {
            soundPlayListener.onSoundPlay(rank);
            soundPlayListener.updateSoundPlay(true);
        }
        speak(text);
    }

    private void onUtteranceDone(String utteranceId) {
        if (!isCurrent(utteranceId)) {
            return;
        }
        Text text = findText(rank, false);
        if (text == null && playRepeat) {
            text = findText(0, true);
        }
        if (text == null) {
            onPageEnd();
            return;
        }
        rank = text.getRank();
        EventBus.getDefault().post(new SoundNextVerseEvent(page, rank, false));
        speak(text);
    }

    private void onUtteranceError(String utteranceId) {
        if (!isCurrent(utteranceId)) {
            return;
        }
        onError();
        pause();
    }

    /**
     * Moves on to the next chapter; the page left behind drops its highlight and button state.
     */
    private void onPageEnd() {
        if (playRepeat) {
            stop();
            return;
        }
        if (soundPageListener != null) {
            soundPageListener.onPauseSound(rank);
        }
        EventBus.getDefault().post(new SoundStopPageEvent(page));
        page++;
        rank = 0;
        soundPageListener = soundVerseListeners.get(page);
        soundPlayListener = null;
        load(true);
    }

    private void speak(Text text) {
        utterance++;
        String plainText = SpannedUtil.fromHtml(text.getText()).toString();
        textToSpeech.speak(plainText, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(utterance));
    }

    /**
     * The first verse row (not a heading) of the page with a rank from the given one on (or past
     * it when not inclusive); in repeat only the repeated ranks count.
     */
    private Text findText(int fromRank, boolean inclusive) {
        if (soundModel == null || soundModel.getTextList() == null) {
            return null;
        }
        for (Text text : soundModel.getTextList()) {
            if (text.getHead() != null && text.getHead() != 0) {
                continue;
            }
            int textRank = text.getRank();
            if (textRank < fromRank || (!inclusive && textRank == fromRank)) {
                continue;
            }
            if (playRepeat && !repeatRanks.isEmpty() && !repeatRanks.contains(textRank)) {
                continue;
            }
            return text;
        }
        return null;
    }

    private boolean isCurrent(String utteranceId) {
        return (play || playRepeat) && String.valueOf(utterance).equals(utteranceId);
    }

    /**
     * Cuts the verse being spoken and any page still loading.
     */
    private void silence() {
        utterance++;
        disposeLoad();
        if (textToSpeech != null && ready) {
            textToSpeech.stop();
        }
    }

    private void disposeLoad() {
        if (loadDisposable != null) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
    }

    private void onError() {
        if (soundPageListener != null) {
            soundPageListener.onPlayError(getContext().getString(R.string.sound_error));
        }
    }

    private Context getContext() {
        return BaseApplication.getContext();
    }
}
