/*
 * Caches one Typeface per FontTypeface value in an EnumMap held by a lazily made singleton, so
 * each typeface is created on first request and reused after that; the lookup is synchronized so
 * that callers do not race on the map.
 */
package org.soldalio.newbible.util;

import android.graphics.Typeface;

import java.util.EnumMap;
import java.util.Map;

import org.soldalio.newbible.model.FontTypeface;

/**
 * Typefaces of the FontTypeface values, made once each.
 */
public class TypefaceUtil {
    private final Map<FontTypeface, Typeface> typefaces = new EnumMap<>(FontTypeface.class);

    private TypefaceUtil() {
    }

    public static TypefaceUtil getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * The typeface chosen in Settings.
     */
    public Typeface getTypeface() {
        // The setting is read on every call, so a changed font takes effect at once without
        // clearing the cache.
        return getTypeface(Settings.getInstance().getSettingsFontType());
    }

    public synchronized Typeface getTypeface(FontTypeface fontTypeface) {
        Typeface typeface = typefaces.get(fontTypeface);
        if (typeface == null) {
            // No family name means the platform default typeface.
            typeface = fontTypeface.getFamilyName() == null ? Typeface.DEFAULT
                    : Typeface.create(fontTypeface.getFamilyName(), Typeface.NORMAL);
            typefaces.put(fontTypeface, typeface);
        }
        return typeface;
    }

    private static class SingletonHelper {
        private static final TypefaceUtil INSTANCE = new TypefaceUtil();
    }
}
