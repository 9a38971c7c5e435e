package com.dalrivio.publik.listener;

/**
 * The clips are ready for their thumbnails to be taken.
 */
public interface IThumbNailListener {
    void onReady();
}
