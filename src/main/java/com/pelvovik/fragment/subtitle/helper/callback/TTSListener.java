/*
 * Receives the result of replacing a word's speech: updated entry or error.
 */
package com.pelvovik.fragment.subtitle.helper.callback;

import com.pelvovik.model.WordInfoExt;
import com.alvaza.tts.constant.Error;

public interface TTSListener {
    void success(WordInfoExt ext);

    void failed(Error error);

}
