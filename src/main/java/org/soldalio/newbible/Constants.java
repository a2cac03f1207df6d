package org.soldalio.newbible;

import java.util.Locale;

public final class Constants {
    /**
     * AdMob publisher ids asked for the consent status.
     */
    public static final String[] PUBLISHER_IDS = new String[]{"pub-0000000000000000"};
    /**
     * Dates of marks are shown in the language of the app's text.
     */
    public static final Locale TIME_LOCALE = new Locale("es");

    private Constants() {
    }
}
