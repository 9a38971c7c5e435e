/*
 * Callbacks for the input layer opening or closing and for changes.
 */
package com.dalrivio.publik.listener;

public interface InputListener {
    void onInput(boolean open);

    void onChange();
}
