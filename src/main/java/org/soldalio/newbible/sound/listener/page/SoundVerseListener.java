package org.soldalio.newbible.sound.listener.page;

/**
 * A reading page as SoundHelper knows it by page number: told when reading pauses on it or fails.
 */
public interface SoundVerseListener {

    void onPauseSound(int rank);

    void onPlayError(String error);
}
