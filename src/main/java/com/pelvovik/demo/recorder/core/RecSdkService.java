/*
 * Every command arrives through onStartCommand. A projection grant from VerifyActivity starts
 * recording, a failed grant reports an error and stops the service, and anything else is
 * dispatched by message type. A start command stores the config first, because the grant that may
 * follow carries none and recording then reads the stored one. record builds the Recorder, then
 * the capture thread wired to it, to this service for PCM frames, and to a main-thread handler
 * that both ticks the duration and receives read failures. release is the shared teardown, used on
 * stop, on errors and again in onDestroy.
 */
package com.pelvovik.demo.recorder.core;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvaza.AlvaZa;
import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.internal.AudioDataCallback;
import com.alvaza.internal.AudioParams;
import com.alvaza.internal.AudioRecordThread;
import com.alvaza.internal.Recorder;
import com.alvaza.models.MusicFilterType;
import com.pelvovik.R;
import com.pelvovik.demo.recorder.core.activity.VerifyActivity;

import java.io.Serializable;

/**
 * 录音服务：前台服务，执行 RecSdkManager 发来的命令（IntentConstants），以录音 SDK（Recorder 与
 * AudioRecordThread）录制话筒、手机播放的声音（内录、混录需 VerifyActivity 取得录屏授权）；开始、时长、
 * 音频数据与结果以本地广播 ACTION_REC_SDK 告知 RecSdkManager。
 */
public class RecSdkService extends Service implements AudioDataCallback {
    private static final int NOTIFICATION_ID = 3;
    private static final String CHANNEL_ID = "audio_record";
    /**
     * AudioRecordThread reports a failed read with this message.
     */
    private static final int MSG_READ_FAILED = -100;

    /**
     * Set by the start command and read later by record, including when recording begins after the
     * grant arrives.
     */
    private AudioRecordConfig config;
    /**
     * Kept for the whole service life so that source switches can reuse it; it is stopped in
     * onDestroy.
     */
    private MediaProjection mediaProjection;
    private Recorder recorder;
    private AudioRecordThread audioThread;
    /**
     * Mirrors the thread's pause state; the duration ticker stays quiet while it is true.
     */
    private boolean paused;

    /**
     * Runs on the main looper, the same thread as onStartCommand, so its callbacks and the
     * commands never run at the same time.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_READ_FAILED) {
                // Tears down before reporting, then stops the service.
                release();
                sendResult(RecSdkManager.ERROR_AUDIO_RECORD_START, "Audio recorder read failed!");
                stopSelf();
            }
        }
    };

    /**
     * The recorded time goes out every 100 ms while recording and not paused.
     */
    private final Runnable durationTask = new Runnable() {
        @Override
        public void run() {
            if (!paused) {
                send(message(IntentConstants.MESSAGE_TYPE_RECOD_DURATION)
                        .putExtra(IntentConstants.INTENT_EXTRA_RECORD_DURATION, audioThread.getElapsedTime()));
            }
            // Reposts itself until release removes it; release does that before clearing
            // audioThread, so a tick never sees it null.
            handler.postDelayed(this, 100);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // RecSdkManager starts every command as a foreground service.
        startForeground(NOTIFICATION_ID, buildNotification());
    }

    @Override
    public void onDestroy() {
        // Release runs first; after a stop command it finds nothing left to stop.
        release();
        stopForeground(true);
        // The grant outlives single recordings and ends only with the service.
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        Bundle auth = intent.getBundleExtra(CaptureManager.AR_AUTH_BUNDLE);
        if (auth != null) {
            // VerifyActivity brings the projection grant for the app's audio.
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            // The grant bundle's extras rebuild the result data that getMediaProjection expects
            // together with RESULT_OK.
            mediaProjection = manager.getMediaProjection(Activity.RESULT_OK, new Intent().putExtras(auth));
            mediaProjection.registerCallback(new MediaProjection.Callback() {
            }, null);
            // Recording starts with the config stored by the earlier start command.
            startRecord();
        } else if (intent.getIntExtra(CaptureManager.AR_AUTH_RESULT, 0) == CaptureManager.RESULT_AUTH_FAILED) {
            sendResult(RecSdkManager.RESULT_ERROR, "not auth");
            stopSelf();
        } else {
            onCommand(intent);
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    private void onCommand(Intent intent) {
        switch (intent.getIntExtra(IntentConstants.INTENT_EXTRA_MESSAGE_TYPE, IntentConstants.MESSAGE_TYPE_NONE)) {
            case IntentConstants.MESSAGE_TYPE_START_REC:
                // Stored before the grant check, since the later grant intent brings no config.
                config = (AudioRecordConfig) intent.getSerializableExtra(IntentConstants.INTENT_EXTRA_REC_CONFIG);
                // 内录、混录需先取得录屏授权
                if (config.getAudioSource() != 1 && mediaProjection == null) {
                    // Starting an activity from a service context needs the new-task flag.
                    startActivity(new Intent(this, VerifyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    startRecord();
                }
                break;
            case IntentConstants.MESSAGE_TYPE_STOP_REC:
                // Success is reported only when a recording was running; the service stops either
                // way.
                if (audioThread != null) {
                    release();
                    sendResult(RecSdkManager.RESULT_OK, null);
                }
                stopSelf();
                break;
            case IntentConstants.MESSAGE_TYPE_PAUSE_REC:
                // A missing recording, or pauseRecording returning false, is reported as a pause
                // error; resume below works the same way.
                if (audioThread != null && audioThread.pauseRecording()) {
                    paused = true;
                } else {
                    sendResult(RecSdkManager.RESULT_ERROR_CANNOT_PAUSE, null);
                }
                break;
            case IntentConstants.MESSAGE_TYPE_CONTINUTE_REC:
                if (audioThread != null && audioThread.resumeRecording()) {
                    paused = false;
                } else {
                    sendResult(RecSdkManager.RESULT_ERROR_CANNOT_CONTINUE, null);
                }
                break;
            case IntentConstants.MESSAGE_TYPE_MUSIC_EFFECT_TYPE:
                // RecSdkManager sends the ordinal, or the normal filter itself for none.
                Serializable type = intent.getSerializableExtra(IntentConstants.INTENT_EXTRA_REC_MUSIC_TYPE);
                if (recorder != null) {
                    recorder.setMusicFilter(type instanceof Integer ? MusicFilterType.valueOf((Integer) type) : (MusicFilterType) type);
                }
                break;
            case IntentConstants.MESSAGE_TYPE_AUDIO_SOURCE:
                if (audioThread != null) {
                    // Source 1 is used when the extra is absent; the stored projection is passed
                    // along.
                    audioThread.switchAudioSource(intent.getIntExtra(IntentConstants.INTENT_EXTRA_REC_AUDIO_SOURCE, 1), mediaProjection);
                }
                break;
            case IntentConstants.MESSAGE_TYPE_MIC_FACTOR:
                if (audioThread != null) {
                    // The factor is a percentage: 150 gives gain 1.5 and the default 100 gives
                    // 1.0; applyGain puts it into effect.
                    audioThread.setMicGain(intent.getIntExtra(IntentConstants.INTENT_EXTRA_FACTOR_VALUE, 100) / 100.0);
                    audioThread.applyGain();
                }
                break;
            case IntentConstants.MESSAGE_TYPE_APP_FACTOR:
                if (audioThread != null) {
                    audioThread.setPlaybackGain(intent.getIntExtra(IntentConstants.INTENT_EXTRA_FACTOR_VALUE, 100) / 100.0);
                    audioThread.applyGain();
                }
                break;
        }
    }

    /**
     * 录制前检查 SDK 的授权
     */
    private void startRecord() {
        // A failed key check reports the SDK's failure text and ends the service without creating
        // a recorder.
        if (!AlvaZa.checkAppKey(this)) {
            sendResult(RecSdkManager.RESULT_ERROR, AlvaZaAuth.exportFailedMsg());
            stopSelf();
            return;
        }
        record();
    }

    /**
     * Records with the config's format, source, effect and volumes (a factor of 100 keeps the
     * level) to the config's path, a file or a media store item.
     */
    private void record() {
        AudioParams params = new AudioParams();
        // Defaults come first, then the config's values override them.
        params.setDefaults();
        params.setSampleRate(config.getInSamplerate());
        params.setBitrate(config.getBitrate());
        params.setChannels(config.getNumChannels());
        // Output keeps the same channel count as the input.
        params.setOutputChannels(config.getNumChannels());
        params.setBitDepth(config.getBitPerSample());
        try {
            recorder = new Recorder();
            recorder.setAudioSource(config.getAudioSource());
            recorder.setAudioParams(params);
            recorder.setMusicFilter(config.getMusicFilterType());
            // Started before the thread that feeds it is created; any RuntimeException from here
            // on is caught below.
            recorder.start(this, config.getPath());
            audioThread = new AudioRecordThread();
            audioThread.setRecorder(recorder);
            audioThread.setHandler(handler);
            audioThread.setAudioDataCallback(this);
            audioThread.configure(params, config.getAudioSource(), mediaProjection);
            audioThread.setMicGain(config.getMICFactor() / 100.0);
            audioThread.setPlaybackGain(config.getAppFactor() / 100.0);
            audioThread.applyGain();
            audioThread.startRecording();
        } catch (RuntimeException e) {
            release();
            sendResult(RecSdkManager.ERROR_AUDIO_RECORD_START, e.getMessage());
            stopSelf();
            return;
        }
        // State and the begin message are set only after every step succeeded.
        paused = false;
        send(message(IntentConstants.MESSAGE_TYPE_RECOD_BEGIN));
        // The first duration tick goes out at once, then one every 100 ms.
        handler.post(durationTask);
    }

    private void release() {
        // Stops the ticker first, before audioThread is cleared.
        handler.removeCallbacks(durationTask);
        if (audioThread != null) {
            // The thread stops before the recorder it feeds.
            audioThread.stopRecording();
            audioThread = null;
        }
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void onMicAudio(short[] pcm, int length) {
        // LocalBroadcastManager hands each frame to its receivers on the main thread.
        send(message(IntentConstants.MESSAGE_TYPE_AUDIO_MIC_FRAME)
                .putExtra(IntentConstants.INTENT_EXTRA_MIC_PCM_DATA, pcm)
                .putExtra(IntentConstants.INTENT_EXTRA_MIC_PCM_LENGTH, length));
    }

    @Override
    public void onPlaybackAudio(short[] pcm, int length) {
        send(message(IntentConstants.MESSAGE_TYPE_AUDIO_APP_FRAME)
                .putExtra(IntentConstants.INTENT_EXTRA_MIC_PCM_DATA, pcm)
                .putExtra(IntentConstants.INTENT_EXTRA_MIC_PCM_LENGTH, length));
    }

    private void sendResult(int result, String msg) {
        // msg may be null for plain result codes.
        send(message(IntentConstants.MESSAGE_TYPE_RECORDING)
                .putExtra(IntentConstants.INTENT_EXTRA_RESULT, result)
                .putExtra(IntentConstants.INTENT_EXTRA_RESULT_MSG, msg));
    }

    private static Intent message(int type) {
        // Every broadcast shares one action and carries its kind in the message-type extra.
        return new Intent(IntentConstants.ACTION_REC_SDK).putExtra(IntentConstants.INTENT_EXTRA_MESSAGE_TYPE, type);
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * 录音中的通知，可停止录音（NoticationReceiver）
     */
    private Notification buildNotification() {
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle(getString(R.string.vemultitrack_recorder_notification_info))
                .setSmallIcon(getApplicationInfo().icon)
                .addAction(new Notification.Action.Builder(null, getString(R.string.sr_stop),
                        NoticationReceiver.createStopIntent(this)).build());
        // Channels exist only from Android O onward; older versions use the builder without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.vemultitrack_recorder),
                    NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder.setChannelId(CHANNEL_ID);
        }
        return builder.build();
    }
}
