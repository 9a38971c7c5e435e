package com.dalrivio.publik.listener;

/**
 * The player's position (ms) that a thumbnail line follows.
 */
public interface IPlayerCallBack {
    int getPlayerProgress();
}
