package org.soldalio.newbible.sound.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

import org.soldalio.newbible.sound.model.LanguageModel;

/**
 * The voice languages that the device's text-to-speech engine offers, in name order. The list is
 * filled once, from the first engine that reports its voices.
 */
public class SoundLanguageService {
    /**
     * The language of the Bible text, used while no language has been chosen.
     */
    private static final Locale DEFAULT_LOCALE = new Locale("es");

    private static SoundLanguageService instance;

    private final List<LanguageModel> languageModelList = new ArrayList<>();
    private TextToSpeech loadingTextToSpeech;

    public static synchronized SoundLanguageService getInstance() {
        if (instance == null) {
            instance = new SoundLanguageService();
        }
        return instance;
    }

    public List<LanguageModel> getLanguageModelList() {
        return languageModelList;
    }

    /**
     * The engine's language of that id; an id the engine does not list still gives its locale, and
     * an empty id gives the engine's first Spanish, or Spanish.
     */
    public LanguageModel getLanguageModel(String id) {
        for (LanguageModel model : languageModelList) {
            if (model.getId().equals(id)) {
                return model;
            }
        }
        if (id == null || id.isEmpty()) {
            for (LanguageModel model : languageModelList) {
                if (model.getLocale().getLanguage().equals(DEFAULT_LOCALE.getLanguage())) {
                    return model;
                }
            }
            return new LanguageModel(DEFAULT_LOCALE);
        }
        return new LanguageModel(Locale.forLanguageTag(id));
    }

    /**
     * Asks a short-lived engine for its languages unless they are known or already asked for.
     */
    public void loadLanguages(Context context) {
        if (!languageModelList.isEmpty() || loadingTextToSpeech != null) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        loadingTextToSpeech = new TextToSpeech(context.getApplicationContext(), status -> handler.post(() -> {
            if (status == TextToSpeech.SUCCESS) {
                updateLanguages(loadingTextToSpeech);
            }
            loadingTextToSpeech.shutdown();
            loadingTextToSpeech = null;
        }));
    }

    /**
     * Fills the list from the locales of an initialised engine's voices, once.
     */
    public void updateLanguages(TextToSpeech textToSpeech) {
        if (!languageModelList.isEmpty() || textToSpeech == null) {
            return;
        }
        Set<Voice> voices;
        try {
            voices = textToSpeech.getVoices();
        } catch (Exception e) {
            return;
        }
        if (voices == null) {
            return;
        }
        TreeMap<String, LanguageModel> models = new TreeMap<>();
        for (Voice voice : voices) {
            if (voice.getFeatures() != null && voice.getFeatures().contains(TextToSpeech.Engine.KEY_FEATURE_NOT_INSTALLED)) {
                continue;
            }
            LanguageModel model = new LanguageModel(voice.getLocale());
            models.put(model.getName().toLowerCase() + model.getId(), model);
        }
        languageModelList.addAll(models.values());
    }
}
