/*
 * Receives true when the input panel opens and false when it closes.
 */
package com.pelvovik.listener;

public interface InputListener {
    void onInput(boolean open);
}
