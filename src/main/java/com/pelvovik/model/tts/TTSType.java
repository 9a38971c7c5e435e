/*
 * Source-only annotation whose string constants name the supported speech engine types; NONE is
 * TTSItem's default type.
 */
package com.pelvovik.model.tts;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 支持的TTS类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TTSType {
    String NONE = "none";

    String TYPE_SYS_TTS = "sys_tts";

}
