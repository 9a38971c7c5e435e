package com.dalrivio.publik;

/**
 * The host's player, as a panel pauses it while it works.
 */
public interface IPlayer {
    boolean isPlaying();

    void pause();
}
