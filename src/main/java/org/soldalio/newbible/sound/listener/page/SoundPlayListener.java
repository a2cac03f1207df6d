package org.soldalio.newbible.sound.listener.page;

import java.util.Set;

/**
 * The page whose button started reading: it highlights the first verse read, gives the verses to
 * repeat and redraws when playing starts or stops.
 */
public interface SoundPlayListener {

    void onSoundPlay(int rank);

    Set getSelectedSoundRepeatSet();

    void updateSoundPlay(boolean play);
}
