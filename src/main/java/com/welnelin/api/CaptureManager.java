/*
 * Public entry point for screen recording. initilize loads native libraries and sets up
 * authorization. start checks API level and authorization, and only then startCapture creates a
 * ScreenRecordManager on first use and starts it with a MediaProjection. Recorder callbacks are
 * posted to ListenerHandler, which calls the StateListener on the looper of the thread that built
 * this object, so construction needs a Looper thread. The pause, resume, mute, filter, stop and
 * audio-switch methods forward to the current recorder, and do nothing or return false while there
 * is none.
 */
package com.welnelin.api;

import android.content.Context;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.welnelin.screen.RecordCallback;
import com.welnelin.screen.ScreenRecordManager;
import com.welnelin.utils.NativeUtil;
import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.LogUtil;

public class CaptureManager {
    public static final String SR_AUTH_RESULT = "sr_auth_result";
    public static final String SR_AUTH_BUNDLE = "sr_auth_bundle";
    public static final String TAG = "CaptureManager";
    public static final int RESULT_AUTH_FAILED = -1;
    private Context context;
    private StateListener stateListener;
    private ListenerHandler listenerHandler = new ListenerHandler();
    /**
     * Created lazily by startCapture and cleared in onPush, so the next start builds a new one.
     */
    private ScreenRecordManager recorder;

    public CaptureManager(Context context) {
        this.context = context;
    }

    /**
     * Maps the authorization status: 0 passes, 1 (expired) and -1 (unavailable) fail with a log
     * line, and any other value passes.
     */
    public static boolean checkAppKey(Context context) {
        int status = AlvaZaAuth.enableScreenBase();
        if (status == 0) {
            return true;
        }
        if (status == 1) {
            Log.e(TAG, "This feature has expired, please contact us!");
            return false;
        }
        if (status == -1) {
            Log.e(TAG, "This feature is not yet available!");
            return false;
        }
        return true;
    }

    public static void initilize(Context context, String appKey, String appId, String authCode, boolean isDebug) {
        NativeUtil.loadNativeLibraries();
        LogUtil.enableDebug(isDebug);
        // With a non-empty authCode after the main init has already run, only initOther is called;
        // otherwise a full init runs. Native libraries are loaded on every call.
        if (!TextUtils.isEmpty(authCode) && AlvaZaAuth.isMainIsInited()) {
            AlvaZaAuth.initOther(authCode);
            return;
        }
        AlvaZaAuth.init(context, appKey, appId, authCode);
    }

    public boolean continueCapture() {
        if (this.recorder != null) {
            return this.recorder.resumeRecording();
        }
        return false;
    }

    public boolean pause() {
        if (this.recorder != null) {
            return this.recorder.pauseRecording();
        }
        return false;
    }

    public void setAudioMute(boolean mute) {
        if (this.recorder != null) {
            this.recorder.setAudioMuted(mute);
        }
    }

    public void setMusicFilter(MusicFilterType musicFilter) {
        if (this.recorder != null) {
            this.recorder.setFilterType(musicFilter);
        }
    }


    /**
     * Failures are posted rather than thrown, as message -11 with the code in arg1 and the text in
     * obj. The codes are -201 below API 21, -100 when the status is 1, and -200 for any other
     * nonzero status.
     */
    public void start(CaptureInfo captureInfo, StateListener stateListener, MediaProjection mediaProjection) {
        this.stateListener = stateListener;
        if (!CoreUtils.hasL()) {
            listenerHandler.obtainMessage(-11, -201, 1, "Low API level, need 21+.").sendToTarget();
        } else if (AlvaZaAuth.enableScreenBase() != 0) {
            if (AlvaZaAuth.enableScreenBase() == 1) {
                listenerHandler.obtainMessage(-11, -100, 1, "This feature has expired, please contact us!").sendToTarget();
            } else {
                listenerHandler.obtainMessage(-11, -200, 1, "This feature is not yet available!").sendToTarget();
            }
        } else {
            startCapture(captureInfo, stateListener, mediaProjection);
        }
    }


    private void startCapture(CaptureInfo captureInfo, StateListener stateListener, MediaProjection mediaProjection) {
        this.stateListener = stateListener;
        // An existing recorder is reused rather than replaced.
        if (this.recorder == null) {
            this.recorder = new ScreenRecordManager(this.context, stateListener);
        }
        this.recorder.startRecording(captureInfo, new RecordCallback() {
            @Override
            public void onBegin() {
                CaptureManager.this.listenerHandler.sendEmptyMessage(8);
            }

            @Override
            public void onGetRecordStatus(int status) {
                CaptureManager.this.listenerHandler.obtainMessage(10, status, 0).sendToTarget();
            }

            @Override
            public void onPush() {
                // Drops the recorder and schedules onPushFailed one second later; removing any
                // pending -9 first means repeated calls within that second yield a single
                // callback.
                CaptureManager.this.recorder = null;
                CaptureManager.this.listenerHandler.removeMessages(-9);
                CaptureManager.this.listenerHandler.sendEmptyMessageDelayed(-9, 1000);
            }
        }, mediaProjection);
    }

    /**
     * push and delete are passed straight to the recorder.
     */
    public void stop(boolean push, boolean delete) {
        LogUtil.i(TAG, "stop: " + push + " " + delete);
        if (this.recorder != null) {
            this.recorder.stopRecording(push, delete);
        }
    }

    /**
     * Accepts only 0 to 3 and only during an active recording; unlike setAudioSource there is no
     * API-level fallback here.
     */
    public boolean switchAudioSource(int audioSource) {
        if (this.recorder == null || !this.recorder.isRecording() || !(audioSource == CaptureInfo.CAPTURE_AUDIO_NONE || audioSource == CaptureInfo.CAPTURE_AUDIO_MICROPHONE || audioSource == CaptureInfo.CAPTURE_AUDIO_ALL || audioSource == CaptureInfo.CAPTURE_AUDIO_MICROPHONE_AND_ALL)) {
            return false;
        }
        return this.recorder.switchAudioSource(audioSource);
    }

    // Delivers recorder events to the StateListener: 8 begin, 10 status, -11 failure, -9 push failed
    public class ListenerHandler extends Handler {
        private ListenerHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 8:
                    CaptureManager.this.stateListener.onRecordBegin();
                    return;
                case 10:
                    // Status messages handled after recording has stopped, or after onPush
                    // cleared the recorder, are dropped.
                    if (CaptureManager.this.recorder != null && CaptureManager.this.recorder.isRecording()) {
                        CaptureManager.this.stateListener.onGetRecordStatus(msg.arg1);
                        return;
                    }
                    return;
                case -11:
                    CaptureManager.this.stateListener.onFailed(msg.arg1, (String) msg.obj);
                    return;
                case -9:
                    CaptureManager.this.stateListener.onPushFailed();
                    return;
                default:
                    // Any other code is only logged.
                    Log.e(CaptureManager.TAG, "handleMessage: " + msg.what);
                    return;
            }
        }
    }
}
