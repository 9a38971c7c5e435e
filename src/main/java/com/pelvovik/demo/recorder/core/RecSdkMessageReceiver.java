/*
 * Decodes ACTION_REC_SDK broadcasts into six typed callbacks that a subclass implements, as
 * RecSdkManager does with its messageReceiver. onReceive is final, so subclasses cannot change the
 * decoding and only react to it. The message-type extra picks the callback, and each case reads
 * its own extras, falling back to defaults when they are missing.
 */
package com.pelvovik.demo.recorder.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

abstract class RecSdkMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "RecSdkMessageReceiver";

    public abstract void onAppData(short[] audioData, int len);

    public abstract void onGetRecordStatus(int len);

    public abstract void onMICData(short[] audioData, int len);

    public abstract void onRecordBegin();

    public abstract void onRecordFailed(int result, String msg);

    public abstract void onRecordSuccess();

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (!IntentConstants.ACTION_REC_SDK.equals(intent.getAction())) {
            return;
        }
        // A missing type defaults to MESSAGE_TYPE_NONE, which matches no case, so such a
        // broadcast, like any unknown type, does nothing.
        int msgType = intent.getIntExtra(IntentConstants.INTENT_EXTRA_MESSAGE_TYPE, IntentConstants.MESSAGE_TYPE_NONE);
        switch (msgType) {
            case IntentConstants.MESSAGE_TYPE_RECORDING: {
                // A missing result counts as RESULT_ERROR and so reaches onRecordFailed, with a
                // message that is null when its extra is absent.
                int result = intent.getIntExtra(IntentConstants.INTENT_EXTRA_RESULT, RecSdkManager.RESULT_ERROR);
                if (result == RecSdkManager.RESULT_OK) {
                    onRecordSuccess();
                } else {
                    String resultMsg = intent.getStringExtra(IntentConstants.INTENT_EXTRA_RESULT_MSG);
                    onRecordFailed(result, resultMsg);
                }
            }
            break;
            case IntentConstants.MESSAGE_TYPE_RECOD_DURATION:
                int duration = intent.getIntExtra(IntentConstants.INTENT_EXTRA_RECORD_DURATION, 0);
                onGetRecordStatus(duration);
                break;

            case IntentConstants.MESSAGE_TYPE_RECOD_BEGIN:
                onRecordBegin();

                break;
            case IntentConstants.MESSAGE_TYPE_AUDIO_MIC_FRAME: {
                int length = intent.getIntExtra(IntentConstants.INTENT_EXTRA_MIC_PCM_LENGTH, 0);
                // getShortArrayExtra returns null when the extra is absent, so audioData can be
                // null while length is 0.
                short[] audioData = intent.getShortArrayExtra(IntentConstants.INTENT_EXTRA_MIC_PCM_DATA);
                onMICData(audioData, length);
            }

            break;
            case IntentConstants.MESSAGE_TYPE_AUDIO_APP_FRAME: {
                // App frames reuse the mic length and data keys, so only the message type tells
                // the two frame kinds apart.
                int length = intent.getIntExtra(IntentConstants.INTENT_EXTRA_MIC_PCM_LENGTH, 0);
                short[] audioData = intent.getShortArrayExtra(IntentConstants.INTENT_EXTRA_MIC_PCM_DATA);
                onAppData(audioData, length);
            }
        }
    }
}
