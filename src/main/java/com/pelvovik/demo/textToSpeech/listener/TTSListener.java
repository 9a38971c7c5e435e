/*
 * Extends the anchor contract with a background flag, a text-item refresh, and a confirm call that
 * takes sound values.
 */
package com.pelvovik.demo.textToSpeech.listener;

import com.pelvovik.fragment.subtitle.tts.ItemText;

public interface TTSListener extends IAnchor {

    boolean isBackground();

    void refreshText(ItemText item);


    void onSoundSure(int speak, float volume, float speed, int l, int i, int n);
}
