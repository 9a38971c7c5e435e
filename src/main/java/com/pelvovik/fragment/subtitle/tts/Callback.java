package com.pelvovik.fragment.subtitle.tts;

import com.pelvovik.model.tts.TTSItem;

/**
 * Shares its name with com.alvaza.tts.Callback, which EdgeHelper therefore writes fully qualified.
 */
public interface Callback {

    void setTTSType(String voice);

    String getTTSShortName();

    String getTTSSortId();

    String getText();

    TTSItem getTTSItem();

    void preview();
}
