/*
 * Runs screen recording and screenshots as a foreground service that is driven by start commands,
 * and reports results as local broadcasts on com.srsdk.ACTION_MSG. Both tasks need a
 * MediaProjection. When the service holds none, it stores the task in pendingAction, opens
 * VerifyActivity, and runs the task once a command carrying sr_auth_bundle arrives. Video capture
 * is delegated to CaptureManager, whose StateListener callbacks move recordStatus between idle
 * (0), starting and recording, and stop the service when a recording ends or fails.
 */
package com.sr.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sr.core.activity.VerifyActivity;
import com.sr.uisdk.R;
import com.welnelin.api.CaptureInfo;
import com.welnelin.api.CaptureManager;
import com.welnelin.api.MusicFilterType;
import com.welnelin.api.StateListener;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.OSUtil;

import java.util.ArrayList;
import java.util.List;

import screenrecord.RecSdkManager2;
import screenrecord.RecordNotification;
import screenrecord.ShotNotification;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class RecSdkService extends Service {
    public RecSdkConfig config;
    /**
     * Settings of the requested capture, kept so that a capture deferred for permission can start
     * later with the same settings.
     */
    public CaptureInfo captureInfo;
    public CaptureManager captureManager;
    public boolean paused;
    public MediaProjection mediaProjection;
    /**
     * 0 means idle. It becomes statusStarting when a capture is requested and statusRecording in
     * onRecordBegin.
     */
    public int recordStatus = 0;
    public final int statusStarting = 1;
    public final int statusRecording = 2;
    public int recordDuration;
    // What to do once the projection permission arrives: 1 = screenshot, 2 = video capture
    public int pendingAction = -1;
    /**
     * Screenshot target path and caller action from the last type-100 command, kept because the
     * shot may run only after permission arrives.
     */
    public String shotPath;
    public int shotAction = 0;
    public boolean foregroundStarted;

    public StateListener stateListener = new StateListener() {
        private long lastStatusTime = 0;

        @Override
        public void onRecordBegin() {
            Log.e("RecSdkService", "onRecordBegin: " + this);
            recordStatus = statusRecording;
            // Message type 9 is sent only for the first begin after startRecord sets
            // recordRequested.
            if (recordRequested) {
                sendMessage(9, 0);
                recordRequested = false;
            }

            updateNotification();
        }

        @Override
        public void onFailed(int errorCode, String message) {
            Log.e("RecSdkService", "onFailed: " + errorCode + " >" + message);
            // releaseCapture resets recordStatus only when resetOnStop is set, so it is cleared
            // here explicitly.
            stopCapture(false);
            recordStatus = 0;
            // Maps capture errors to result codes on message type 6: -3 becomes -11, -10 becomes
            // -12, and -100, -200 and -201 become -9 with the original message. Any other code
            // becomes -1 with a fixed message.
            if (-3 == errorCode) {
                sendResult(-11, message);
            } else if (-10 == errorCode) {
                sendResult(-12, message);
            } else if (-100 != errorCode && -200 != errorCode && -201 != errorCode) {
                sendResult(-1, "未知错误，不能开始录制");
            } else {
                sendResult(-9, message);
            }

            stopSelf();
        }

        @Override
        public void onPushFailed() {
            Log.e("RecSdkService", "onPushFailed: " + this);
            recordStatus = 0;
            RecSdkManager2.setRecording(false);
            stopSelf();
        }

        @Override
        public void onSuccess(List<String> files) {
            LogUtil.i("RecSdkService", "onSuccess: " + files);
            // stopSelf only requests the stop, so the file-list broadcast below still goes out
            // before onDestroy runs.
            RecSdkManager2.setRecording(false);
            recordStatus = 0;
            stopSelf();
            sendMessage(6, 0,
                    new MessageExtra("intent_extra_rec_save_file_list", files));
        }

        @Override
        public void onGetData(byte[] data, int length) {
            RecSdkManager2.dispatchData(data, length);
        }

        @Override
        public String getClipPath() {
            return RecSdkManager2.getClipPath();
        }

        @Override
        public void onGetRecordStatus(int cur) {
            // Each tick while recording and unpaused is broadcast, but the notification is
            // refreshed at most once per 600 ms. For example, with ticks 300 ms apart it is
            // refreshed on every second tick.
            if (!paused && recordStatus == statusRecording) {
                broadcastRecordDuration(cur);
                recordDuration = cur;
                if (System.currentTimeMillis() - lastStatusTime >= 600) {
                    lastStatusTime = System.currentTimeMillis();
                    updateNotification();
                }
            }
        }
    };
    /**
     * Stays true until the first onRecordBegin after a start request; startRecord sets it again.
     */
    public boolean recordRequested = true;
    /**
     * When set, releaseCapture also returns recordStatus to idle and clears paused. release sets
     * it; onCreate and the start of a granted capture clear it.
     */
    public boolean resetOnStop = false;

    public RecSdkService() {
    }

    /**
     * The path is used only for the emptiness check, which fails with result -1. Otherwise the
     * capture uses config's CaptureInfo as a whole.
     */
    public final void startRecord(String path) {
        recordRequested = true;
        if (TextUtils.isEmpty(path)) {
            sendResult(-1, "path is null");
        } else {
            startVideoCapture(config.getCaptureInfo());
        }
    }

    /**
     * Setting resetOnStop first makes releaseCapture reset recordStatus and paused. Dropping
     * config means a later start needs a fresh type-2 command.
     */
    public final void release(boolean notify, boolean clearStatus) {
        resetOnStop = true;
        config = null;
        releaseCapture(notify, clearStatus);
    }

    public final void handleAuthFailure() {
        sendResult(-5, "not auth");
        release(true, false);
        stopForeground(true);
        stopSelf();
        recordStatus = 0;
    }

    public final void takeScreenshot() {
        ScreenShotter screenShotter = new ScreenShotter(this);
        screenShotter.captureScreenshot(mediaProjection, shotPath, shotAction);
    }

    /**
     * The result code goes in the result extra of message type 6; a non-empty msg is added under
     * result_msg.
     */
    public final void sendResult(int nResult, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            sendMessage(6, nResult, new MessageExtra("result_msg", msg));
        } else {
            sendMessage(6, nResult);
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        resetOnStop = false;
        // Enters the foreground as soon as the service is created, before any command is handled.
        startForegroundService();
    }

    @Override
    public void onDestroy() {
        LogUtil.i("RecSdkService", "onDestroy: " + this);
        // release stops the capture first, and the projection is stopped afterwards so that
        // nothing still records into it.
        release(false, false);
        stopForeground(true);
        foregroundStarted = false;
        RecordNotification.getInstance().cancel(this);
        ShotNotification.getInstance().cancel(this);
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i("RecSdkService", "onStartCommand: " + flags + " startId：" + startId + " intent:" + intent + " m_bIsForegroundService: " + foregroundStarted);
        if (intent == null) {
            return START_NOT_STICKY;
        } else {
            // A bundle under "sr_auth_bundle" carries the projection grant. It is rebuilt into an
            // Intent and used with result code RESULT_OK. pendingAction then decides whether
            // a screenshot or a video capture runs.
            Bundle shotBundle = intent.getBundleExtra("sr_auth_bundle");
            int nRecordStatue;
            if (null != shotBundle) {
                Intent data;
                try {
                    MediaProjectionManager manager = (MediaProjectionManager) this
                            .getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    data = new Intent();
                    data.putExtras(shotBundle);
                    // The grant is always treated as RESULT_OK. Any exception from here through
                    // starting the pending task is reported through handleAuthFailure as result
                    // -5.
                    mediaProjection = manager.getMediaProjection(Activity.RESULT_OK, data);
                    // From API 34 a projection needs a callback before its first virtual display.
                    mediaProjection.registerCallback(new MediaProjection.Callback() {
                    }, null);
                    nRecordStatue = pendingAction;
                    if (nRecordStatue == 1) {
                        takeScreenshot();
                    } else if (nRecordStatue == 2) {
                        // Clears resetOnStop so that stopCapture from onFailed does not reset
                        // status itself; the listener clears recordStatus.
                        resetOnStop = false;
                        captureManager.start(captureInfo, stateListener, mediaProjection);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handleAuthFailure();
                }

                return START_NOT_STICKY;
            } else if (intent.getIntExtra("sr_auth_result", 0) == -1) {
                // Without a bundle, an sr_auth_result of -1 is also handled as an auth failure.
                handleAuthFailure();
                return START_NOT_STICKY;
            } else {
                // Types 1 and 11, and any type not matched below, fall through with no action.
                int nMsgType = intent.getIntExtra("com.srsdk.messageType", 0);
                LogUtil.i("RecSdkService", "onStartCommand: " + nMsgType + " nRecordStatue:" + recordStatus);

                if (nMsgType == 14) {
                    int nAudioSource = intent.getIntExtra("intent_extra_rec_audio_source", 0);
                    if (recordStatus == statusRecording) {
                        // The switch is attempted only while recording, and its outcome is only
                        // logged.
                        boolean bOk = captureManager.switchAudioSource(nAudioSource);
                        Log.i("RecSdkService", "onStartCommand:  swtich audio source " + (bOk ? " success" : " failed"));
                    } else {
                        Log.e("RecSdkService", "onStartCommand: " + nAudioSource);
                    }
                } else if (nMsgType == 13) {
                    int musicType = intent.getIntExtra("intent_extra_rec_music_type", 0);
                    // The ordinal is range-checked against MusicFilterType, so an out-of-range
                    // extra is ignored instead of reaching valueOf.
                    if (null != captureManager && musicType >= 0 && musicType < MusicFilterType.values().length) {
                        captureManager.setMusicFilter(MusicFilterType.valueOf(musicType));
                    }
                } else if (nMsgType == 100) {
                    // Type 100 takes a screenshot. Path and action are stored first because,
                    // without a projection, the shot runs only when a later command carries the
                    // grant.
                    shotAction = intent.getIntExtra("intent_action", 0);
                    shotPath = intent.getStringExtra("param_shot_path");
                    ShotNotification.getInstance().startForeground(this, R.string.sr_notification_shot_info);
                    pendingAction = 1;
                    if (mediaProjection == null) {
                        startVerifyActivity(this);
                    } else {
                        takeScreenshot();
                    }
                } else if (nMsgType == 2) {
                    // Type 2 starts recording with the parceled RecSdkConfig, whose video path
                    // must be non-empty.
                    config = intent.getParcelableExtra("intent_extra_rec_config");
                    startRecord(config.getVideoPath());
                } else if (nMsgType == 3) {
                    release(true, false);
                } else if (nMsgType != 11 && nMsgType != 1) {
                    // Type 7 pauses only a running, unpaused recording. Any refusal is reported as
                    // result -3, and the notification is refreshed either way.
                    if (nMsgType == 7) {
                        if (recordStatus == statusRecording && !paused) {
                            if (captureManager.pause()) {
                                paused = true;
                            } else {
                                paused = false;
                                sendMessage(6, -3);
                            }
                        } else {
                            sendMessage(6, -3);
                        }

                        updateNotification();
                    } else if (nMsgType == 8) {
                        // Type 8 resumes only a paused recording. Failures are reported as result
                        // -4, and paused stays true when continueCapture fails.
                        if (recordStatus == statusRecording && paused) {
                            if (captureManager.continueCapture()) {
                                paused = false;
                            } else {
                                sendMessage(6, -4);
                            }
                        } else {
                            sendMessage(6, -4);
                        }

                        updateNotification();
                    } else if (nMsgType == 10) {
                        // Type 10 mutes audio when intent_extra_rec_muted is 1 and unmutes it for
                        // any other value.
                        nRecordStatue = intent.getIntExtra("intent_extra_rec_muted", 0);
                        if (null != captureManager) {
                            captureManager.setAudioMute(nRecordStatue == 1);
                        }
                    }
                }

                return START_NOT_STICKY;
            }
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // A recording survives task removal except on the listed vendor systems, where it is
        // released with status cleared. A capture still starting is left alone, and an idle
        // service stops.
        boolean reCreate = OSUtil.is360() || OSUtil.isEmui() || OSUtil.isMiui()
                || OSUtil.isSmartisan() || OSUtil.isFlyme() || OSUtil.isOppo() || OSUtil.isVivo();
        LogUtil.e("RecSdkService",
                "onTaskRemoved: " + this + " nRecordStatue:" + recordStatus + " re:" + reCreate + " " + Build.VERSION.SDK_INT + " intent:" + rootIntent);
        if (recordStatus == statusRecording) {
            if (reCreate) {
                release(true, true);
            }
        } else if (recordStatus != statusStarting) {
            stopSelf();
        }

        super.onTaskRemoved(rootIntent);
    }

    public final void startForegroundService() {
        if (!foregroundStarted) {
            RecordNotification.getInstance().startForeground(this, 0);
            foregroundStarted = true;
        }

    }

    public final void startVerifyActivity(Context context) {
        Intent intent = new Intent(context, VerifyActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Message type 11 carries the current duration and, unlike sendMessage, has no result extra.
     */
    public final void broadcastRecordDuration(int Duration) {
        Intent intent = new Intent("com.srsdk.ACTION_MSG");
        intent.putExtra("com.srsdk.messageType", 11);
        intent.putExtra("intent_extra_record_duration", Duration);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Copies each extra by its value type: String values become string extras and List values
     * become string array lists. MessageExtra's constructors allow no other value types.
     */
    public void sendMessage(int messageType, int result, MessageExtra... exs) {
        Intent intent = new Intent("com.srsdk.ACTION_MSG");
        intent.putExtra("com.srsdk.messageType", messageType);
        intent.putExtra("result", result);
        if (exs != null && exs.length > 0) {
            MessageExtra[] extras = exs;
            int length = exs.length;

            for (int i = 0; i < length; ++i) {
                MessageExtra ex = extras[i];
                if (ex.value instanceof String) {
                    intent.putExtra(ex.key, (String) ex.value);
                } else if (ex.value instanceof List) {
                    intent.putStringArrayListExtra(ex.key, (ArrayList) ex.value);
                }
            }
        }

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public final void startCapture(CaptureInfo info, StateListener listener) {
        captureManager.start(info, listener, mediaProjection);
    }

    /**
     * Starts only from idle; a request while starting or recording is logged and dropped.
     * recordStatus becomes statusStarting even while waiting for permission, which blocks repeat
     * requests until onRecordBegin or a reset.
     */
    public final void startVideoCapture(CaptureInfo info) {
        LogUtil.i("RecSdkService", "startVideoCapture: " + foregroundStarted + " >" + info + " nRecordStatue:" + recordStatus);
        startForegroundService();
        if (recordStatus != statusStarting && recordStatus != statusRecording) {
            if (this.captureManager == null) {
                this.captureManager = new CaptureManager(this);
            }

            this.captureInfo = info;
            if (mediaProjection == null) {
                pendingAction = 2;
                startVerifyActivity(this);
            } else {
                startCapture(info, stateListener);
            }

            recordStatus = statusStarting;
        } else {
            Log.e("RecSdkService", "startVideoCapture: " + recordStatus);
        }
    }

    /**
     * notify and clearStatus pass straight to CaptureManager.stop. Status fields are reset only
     * when resetOnStop is set.
     */
    public final void releaseCapture(boolean notify, boolean clearStatus) {
        if (captureManager != null) {
            captureManager.stop(notify, clearStatus);
            captureManager = null;
        }

        if (resetOnStop) {
            recordStatus = 0;
            paused = false;
        }

    }

    public final void stopCapture(boolean clearStatus) {
        releaseCapture(clearStatus, false);
    }

    public final void updateNotification() {
        RecordNotification.getInstance().notify(this, recordDuration);
    }

    /**
     * Key and value for one extra of a sendMessage broadcast; the two constructors limit the value
     * to a String or a List of strings.
     */
    public static class MessageExtra {
        public String key;
        public Object value;

        public MessageExtra(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public MessageExtra(String key, List<String> value) {
            this.key = key;
            this.value = value;
        }
    }
}
