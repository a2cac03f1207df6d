package org.soldalio.newbible.adapter.holder;

/**
 * What a settings row reports to its screen.
 */
public interface SettingsHolderListener {
    void onSettingsChange();

    /**
     * A colour changed; the preview shows the colours of the given mode (true = day).
     */
    void onSettingsChange(boolean dayMode);

    void onTtsDeviceSettingsViewClick();
}
