package org.soldalio.newbible.view.impl;

import android.widget.SeekBar;

/**
 * A seek bar listener that needs only onProgressChanged.
 */
public abstract class OnSeekBarChangeListenerImpl implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
