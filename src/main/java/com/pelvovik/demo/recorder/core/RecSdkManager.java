/*
 * Static front end for recording: each command checks the initialized flag, puts a message type
 * and any extras into an explicit intent, and starts RecSdkService with it. Results flow back as
 * local ACTION_REC_SDK broadcasts, which the messageReceiver registered by initilize decodes. That
 * receiver updates the recording and pausing flags first, then forwards the event to the single
 * listener set by setCallBack. Call initilize before starting so those broadcasts are received,
 * and setCallBack to get events. exit stops the service, clears the listener, unregisters the
 * receiver and makes every service command throw until initilize succeeds again.
 */
package com.pelvovik.demo.recorder.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvaza.AudioRecord;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MusicFilterType;

import java.io.Serializable;

/*
 * 录制管理类
 */
public class RecSdkManager {
    /**
     * RESULT_OK is the only code RecSdkMessageReceiver treats as success; RESULT_ERROR is assumed
     * when a reply has no result extra.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_ERROR = -1;
    public static final int RESULT_ERROR_CANNOT_PAUSE = -3;
    public static final int RESULT_ERROR_CANNOT_CONTINUE = -4;
    public static final int ERROR_AUDIO_RECORD_START = -11;//录制启动失败

    private static final String SDK_NOT_INITIALIZED_INFO = "Audio Record sdk not initialized!";

    private static final String LOW_API_LEVEL_21 = "Low API level, need 21+.";
    private static final String TAG = "RecSdkManager";
    /**
     * Application context saved by initilize and used by exit to unregister the receiver; stays
     * null until initilize runs on API 21 or higher.
     */
    private static Context mContext;
    /**
     * Starts true, so commands work even before initilize, but with no registered receiver no
     * result callbacks arrive; only exit sets it false.
     */
    private static boolean m_bInitialized = true;
    /**
     * Updated by the receiver callbacks below, the public setters, and pausing by pause and continue.
     */
    private static boolean mIsRecording = false;
    private static boolean mIsPausing = false;

    /**
     * One listener at a time: setCallBack replaces it, exit clears it, and while it is null events
     * update the flags but reach no one.
     */
    private static RecSdkMessageListener recordListener;

    public static boolean IsPausing() {
        return mIsPausing;
    }

    public static void continueRecord(Context context) {
        if (!m_bInitialized) {
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);
        }
        Intent intent = new Intent(context, RecSdkService.class);
        intent.putExtra(IntentConstants.INTENT_EXTRA_MESSAGE_TYPE, IntentConstants.MESSAGE_TYPE_CONTINUTE_REC);
        startService(context, intent);
        // The flag changes as soon as the intent is sent, without waiting for the service; a later
        // failure or success broadcast clears it again.
        mIsPausing = false;
    }

    public static void endRec(Context context) {
        if (!m_bInitialized) {
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);
        }
        Intent intent = new Intent(context, RecSdkService.class);
        intent.putExtra(IntentConstants.INTENT_EXTRA_MESSAGE_TYPE, IntentConstants.MESSAGE_TYPE_STOP_REC);
        startService(context, intent);
    }

    public static void exit(Context context) {
        context = context.getApplicationContext();
        Intent intent = new Intent(context, RecSdkService.class);
        context.stopService(intent);
        // From here on every service command throws IllegalStateException until initilize runs
        // again on API 21 or higher.
        m_bInitialized = false;
        recordListener=null;

        try {
            // Unregisters through mContext, not the passed context; an exception here, for
            // instance when initilize never set mContext, is printed rather than thrown.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(messageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean initilize(Context context) {
        // Below API 21 nothing is registered and the current flag is returned unchanged, which is
        // true unless exit ran earlier.
        if (!CoreUtils.hasL()) {
            Log.e(TAG, "initilize: " + LOW_API_LEVEL_21);
        } else {
            mContext = context.getApplicationContext();
            // This registration is what delivers service broadcasts to messageReceiver.
            LocalBroadcastManager.getInstance(mContext).registerReceiver(messageReceiver,
                    new IntentFilter(IntentConstants.ACTION_REC_SDK));
            m_bInitialized = true;
        }
        return m_bInitialized;
    }

    public static boolean initilize(Context context, String appKey,String secretKey,String license) {
        // The SDK's own initilize runs even when res is false, and its outcome does not change the
        // returned value.
        boolean res=initilize(context);
        AudioRecord.initilize(context,appKey,secretKey,license);
        return  res;
    }
    public static boolean isRecording() {
        return mIsRecording;
    }

    public static void pauseRecord(Context context) {
        if (!m_bInitialized) {
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);
        }
        Intent intent = new Intent(context, RecSdkService.class);
        intent.putExtra(IntentConstants.INTENT_EXTRA_MESSAGE_TYPE, IntentConstants.MESSAGE_TYPE_PAUSE_REC);
        startService(context, intent);
        // Like continueRecord, this does not wait for the service to confirm the pause.
        mIsPausing = true;
    }

    //设置app 的增益大小
    public static void setAppFactor(Context context, int factor) {
        if (!m_bInitialized) {
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);
        }
        Intent intent = new Intent(context, RecSdkService.class);
        intent.putExtra(IntentConstants.INTENT_EXTRA_MESSAGE_TYPE, IntentConstants.MESSAGE_TYPE_APP_FACTOR);
        intent.putExtra(IntentConstants.INTENT_EXTRA_FACTOR_VALUE, factor);
        startService(context, intent);
    }


    public static void setCallBack(RecSdkMessageListener listener) {
        recordListener = listener;
    }

    public static void setEffectFilter(Context context, MusicFilterType type) {
        if (!m_bInitialized) {
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);
        }
        Intent intent = new Intent(context, RecSdkService.class);
        intent.putExtra(IntentConstants.INTENT_EXTRA_MESSAGE_TYPE, IntentConstants.MESSAGE_TYPE_MUSIC_EFFECT_TYPE);
        // The extra holds an Integer ordinal when a type is given, but the MUSIC_FILTER_NORMAL
        // constant itself for null, so its reader receives one of two Serializable types.
        intent.putExtra(IntentConstants.INTENT_EXTRA_REC_MUSIC_TYPE,
                type != null ? (Serializable) Integer.valueOf(type.ordinal())
                        : (Serializable) MusicFilterType.MUSIC_FILTER_NORMAL);
        startService(context, intent);
    }

    public static void setIsRecording(boolean isRecording) {
        mIsRecording = isRecording;
    }

    public static void setMICFactor(Context context, int factor) {
        if (!m_bInitialized) {
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);
        }
        Intent intent = new Intent(context, RecSdkService.class);
        intent.putExtra(IntentConstants.INTENT_EXTRA_MESSAGE_TYPE, IntentConstants.MESSAGE_TYPE_MIC_FACTOR);
        intent.putExtra(IntentConstants.INTENT_EXTRA_FACTOR_VALUE, factor);
        startService(context, intent);
    }

    /**
     * pauseRecord and continueRecord set it; a refused pause or continue ends it as a failure.
     */
    public static void setPausing(boolean isPausing) {
        mIsPausing = isPausing;
    }

    public static void startRec(Context context, AudioRecordConfig config) {
        if (!m_bInitialized) {
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);
        }
        Intent intent = new Intent(context, RecSdkService.class);
        intent.putExtra(IntentConstants.INTENT_EXTRA_MESSAGE_TYPE, IntentConstants.MESSAGE_TYPE_START_REC);
        // The config travels as a Serializable extra, so the service receives a copy and later
        // changes to this object do not reach it.
        intent.putExtra(IntentConstants.INTENT_EXTRA_REC_CONFIG, config);
        startService(context, intent);
    }

    private static void startService(Context context, Intent intent) {
        // From Android O the foreground form is used, and the platform then expects the started
        // service to call startForeground within a few seconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            context.startForegroundService(intent);//启动服务
        } else {

            context.startService(intent);
        }

    }

    public static void switchAudioSource(Context context, int audioSource) {
        if (!m_bInitialized) {
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);
        }
        Intent intent = new Intent(context, RecSdkService.class);
        intent.putExtra(IntentConstants.INTENT_EXTRA_MESSAGE_TYPE, IntentConstants.MESSAGE_TYPE_AUDIO_SOURCE);
        intent.putExtra(IntentConstants.INTENT_EXTRA_REC_AUDIO_SOURCE, audioSource);
        startService(context, intent);
    }

    /**
     * Turns decoded broadcasts into flag updates and listener calls; flags change before the
     * listener runs, so it already sees the new state through isRecording and IsPausing.
     */
    private static final RecSdkMessageReceiver messageReceiver = new RecSdkMessageReceiver() {
        @Override
        public void onAppData(short[] shortPcmAudioData, int length) {
            if (recordListener != null) recordListener.onAppData(shortPcmAudioData, length);
        }

        @Override
        public void onGetRecordStatus(int duration) {
            if (recordListener != null) recordListener.onGetRecordStatus(duration);
        }

        @Override
        public void onMICData(short[] shortPcmAudioData, int length) {
            if (recordListener != null) recordListener.onMICData(shortPcmAudioData, length);
        }

        @Override
        public void onRecordBegin() {
            mIsRecording = true;
            mIsPausing = false;
            if (recordListener != null) recordListener.onRecordBegin();
        }

        @Override
        public void onRecordFailed(int result, String msg) {
            // Failure and success both leave neither recording nor pausing set.
            mIsRecording = false;
            mIsPausing = false;
            if (recordListener != null) recordListener.onRecordFailed(result, msg);
        }

        @Override
        public void onRecordSuccess() {
            mIsRecording = false;
            mIsPausing = false;
            if (recordListener != null) recordListener.onRecordSuccess();
        }
    };

    /**
     * Callbacks mirror RecSdkMessageReceiver's one for one; the len of onGetRecordStatus carries
     * the value from the duration broadcast.
     */
    public interface RecSdkMessageListener {
        void onAppData(short[] audioData, int len);

        void onGetRecordStatus(int len);

        void onMICData(short[] audioData, int len);

        void onRecordBegin();

        void onRecordFailed(int result, String msg);

        void onRecordSuccess();
    }

}
