package org.soldalio.newbible.adapter.holder.dictionary;

/**
 * A row whose background alternates: a drawable resource on odd rows, the settings page colour on
 * even rows.
 */
public interface BackgroundHolder {
    void updateBackground(int colorId);

    void setSettingsBgColor();
}
