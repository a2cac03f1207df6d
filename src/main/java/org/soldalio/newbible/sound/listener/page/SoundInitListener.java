package org.soldalio.newbible.sound.listener.page;

/**
 * Told while the text-to-speech engine starts up, so the page can show its progress.
 */
public interface SoundInitListener {

    void startInitService(int rank);

    void completeInitService(int rank);
}
