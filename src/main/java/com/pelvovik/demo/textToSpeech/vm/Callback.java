/*
 * Interface through which a speech synthesis batch reports its first failure or its completion.
 */
package com.pelvovik.demo.textToSpeech.vm;

public interface Callback {
    void onFailed(com.alvaza.tts.constant.Error code, String msg);

    void result();

    void onAllSuccess();
}
