package org.soldalio.newbible.sound.model;

import java.util.Locale;

/**
 * A voice language of the text-to-speech engine. Its id is the locale's language tag ("es-ES"),
 * which Settings stores as soundLanguageId.
 */
public class LanguageModel {
    private final Locale locale;

    public LanguageModel(Locale locale) {
        this.locale = locale;
    }

    public String getId() {
        return locale.toLanguageTag();
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * The language's name in that language, e.g. "español (España)".
     */
    public String getName() {
        return locale.getDisplayName(locale);
    }

    @Override
    public String toString() {
        return getName();
    }
}
