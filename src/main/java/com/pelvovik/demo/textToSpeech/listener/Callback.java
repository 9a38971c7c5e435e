/*
 * Supplies text on demand through its single getText method.
 */
package com.pelvovik.demo.textToSpeech.listener;

public interface Callback {
    String getText();
}
