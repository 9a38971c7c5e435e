package com.dalrivio.publik.fragment;

/**
 * A panel told when its window gains or loses focus.
 */
public interface IWindowFocusChangedCallback {
    void onWindowFocusChanged(boolean hasFocus);
}
