/*
 * Contract for holding a replaceable ItemVoice anchor, reading it back, and exposing text and a
 * confirm action.
 */
package com.pelvovik.demo.textToSpeech.listener;

import com.pelvovik.fragment.subtitle.tts.ItemVoice;

public interface IAnchor {

    void refreshAnchor(ItemVoice item);

    ItemVoice getAnchor();

    String getText();

    void onSure();
}
