/*
 * Shared keys and codes for the two-way intent protocol between RecSdkManager, RecSdkService and
 * RecSdkMessageReceiver. Commands go to the service with a message-type extra from the UI-to-SDK
 * set. Replies come back as ACTION_REC_SDK broadcasts whose message type selects a callback in
 * RecSdkMessageReceiver. All members are package-private, so only this package can use them.
 */
package com.pelvovik.demo.recorder.core;

public class IntentConstants {
    /**
     * The only action RecSdkMessageReceiver accepts, and the filter action RecSdkManager registers
     * for.
     */
    static final String ACTION_REC_SDK = "com.audiosdk.ACTION_MSG";
    static final String INTENT_EXTRA_MESSAGE_TYPE = "com.audiosdk.messageType";

    static final String INTENT_EXTRA_RESULT = "result";
    static final String INTENT_EXTRA_RESULT_MSG = "result_msg";
    static final String INTENT_EXTRA_REC_MUSIC_TYPE = "intent_extra_rec_music_type";
    static final String INTENT_EXTRA_REC_AUDIO_SOURCE = "intent_extra_rec_audio_source";
    static final String INTENT_EXTRA_REC_CONFIG = "intent_extra_rec_config";
    static final String INTENT_EXTRA_RECORD_DURATION = "intent_extra_record_duration";
    /**
     * Mic frame and app frame messages both use these two keys for their PCM samples and sample
     * count.
     */
    static final String INTENT_EXTRA_MIC_PCM_DATA = "intent_extra_mic_pcm_data";
    static final String INTENT_EXTRA_MIC_PCM_LENGTH = "intent_extra_mic_pcm_length";
    static final String INTENT_EXTRA_FACTOR_VALUE = "intent_extra_factor_value";//factor 使用

    // from SDK to UI:
    static final int MESSAGE_TYPE_NONE = 0x00;
    /**
     * Carries a result in INTENT_EXTRA_RESULT; 0 leads to onRecordSuccess, any other value to
     * onRecordFailed.
     */
    static final int MESSAGE_TYPE_RECORDING = 0x06;
    static final int MESSAGE_TYPE_RECOD_BEGIN = 0x09;
    static final int MESSAGE_TYPE_RECOD_DURATION = 0x0b;
    static final int MESSAGE_TYPE_AUDIO_MIC_FRAME = 0x1e;
    static final int MESSAGE_TYPE_AUDIO_APP_FRAME = 0x1f;
    // from UI to SDK:
    static final int MESSAGE_TYPE_START_REC = 0x02;
    static final int MESSAGE_TYPE_STOP_REC = 0x03;
    static final int MESSAGE_TYPE_PAUSE_REC = 0x07;
    static final int MESSAGE_TYPE_CONTINUTE_REC = 0x08;
    static final int MESSAGE_TYPE_MUSIC_EFFECT_TYPE = 0x0d;
    static final int MESSAGE_TYPE_AUDIO_SOURCE = 0x0e;
    static final int MESSAGE_TYPE_MIC_FACTOR = 0x11;
    static final int MESSAGE_TYPE_APP_FACTOR = 0x12;
}
