package org.soldalio.newbible.model;

import santa.biblia.reina.valera.gratis.R;

/**
 * The typefaces offered for the text: the device's font families. The stored value is the name;
 * the spinner lists them in this order.
 */
public enum FontTypeface {
    DEFAULT(R.string.settings_font_default, null),
    SERIF(R.string.settings_font_serif, "serif"),
    SANS_SERIF_LIGHT(R.string.settings_font_light, "sans-serif-light"),
    SANS_SERIF_CONDENSED(R.string.settings_font_condensed, "sans-serif-condensed"),
    MONOSPACE(R.string.settings_font_monospace, "monospace");

    private final int titleResId;
    private final String familyName;

    FontTypeface(int titleResId, String familyName) {
        this.titleResId = titleResId;
        this.familyName = familyName;
    }

    public int getTitleResId() {
        return titleResId;
    }

    /**
     * The system family name, or null for the default typeface.
     */
    public String getFamilyName() {
        return familyName;
    }

    /**
     * An unknown or empty name gives DEFAULT.
     */
    public static FontTypeface parseValue(String value) {
        try {
            return FontTypeface.valueOf(value);
        } catch (Exception e) {
            return DEFAULT;
        }
    }
}
