/*
 * Provides a static interface to the screen-record SDK. initialize stores the application context,
 * sets up CaptureManager and CoreUtils, and registers messageReceiver for "com.srsdk.ACTION_MSG".
 * Each command method then builds an Intent for RecSdkService with a messageType and extras, and
 * starts it through startServiceCompat. The service answers with broadcasts to messageReceiver,
 * which updates the recording flag and forwards events to the single listener stored by
 * startRecording. All state is static and shared, and every service command throws
 * IllegalStateException until initialize succeeds.
 */
package screenrecord;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sr.core.RecSdkConfig;
import com.sr.core.RecSdkService;
import com.welnelin.api.CaptureManager;
import com.welnelin.api.MusicFilterType;
import com.alvaza.base.lib.utils.CoreUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class RecSdkManager2 {
    // set once the SDK has been initialized
    public static boolean initialized=false;
    /**
     * Tracks whether a capture is running, as set by service callbacks or setRecording. It is
     * separate from initialized, which only marks initialization.
     */
    public static boolean recording=false;
    /**
     * Set locally when pause, resume, start or stop intents are sent, not when the service
     * confirms them.
     */
    public static boolean paused=false;
    /**
     * Null until initialize runs. onShotSuccess can only fire after initialize has registered the
     * receiver, so the context is set by then.
     */
    public static Context appContext;

    /**
     * Holds one listener, replaced on each startRecording and never cleared, so events after a
     * recording ends still reach the last listener.
     */
    public static RecordListener listener;

    /**
     * Begin sets recording to true, while finish and failure set it to false before notifying, so
     * the listener already sees the updated isRecording. Duration updates leave the flags
     * unchanged.
     */
    public static final MessageReceiver messageReceiver=new MessageReceiver() {
        @Override
        public void onRecordBegin() {
            applyRecording(true);
            RecordListener l=getListener();
            if(l!=null){
                l.onRecordBegin();
            }
        }

        @Override
        public void onRecordDuration(int duration) {
            RecordListener l=getListener();
            if(l!=null){
                l.onGetRecordStatus(duration);
            }
        }

        @Override
        public void onRecordFailed(int errCode, String msg) {
            applyRecording(false);
            RecordListener l=getListener();
            if(l!=null){
                l.onRecordFailed(errCode, msg);
            }
        }

        @Override
        public void onRecordFinished(ArrayList<String> filePathList) {
            applyRecording(false);
            RecordListener l=getListener();
            if(l!=null){
                l.onRecordFinished( filePathList);
            }
        }

        @Override
        public void onShotSuccess(String filePath,int action) {
            // Screenshot results are re-broadcast locally with the path and the parsed action, so
            // other components can pick them up without a listener.
            Intent intent = new Intent("action_sr_shot_success");
            intent.putExtra("param_sr_path", filePath);
            intent.putExtra("action_sr_shot_type", action);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }

        @Override
        public void onShotFailed(String errMsg) {
            Log.e("RecSdkManager","onShotFailed: "+errMsg);
        }
    };

    /**
     * The receiver never calls getClipPath or onGetData; they are reached only through the static
     * getClipPath and dispatchData.
     */
    public interface RecordListener{
        String getClipPath();
        void onGetData(byte[] data, int pos);
        void onGetRecordStatus(int duration);
        void onRecordBegin();
        void onRecordFailed(int errCode, String errMsg);
        void onRecordFinished(ArrayList<String> savePathList);
    }

    public static Context getContext(){
        return appContext;
    }

    public static RecordListener getListener(){
        return listener;
    }

    /**
     * Returns the value it stores, so a caller can assign and test in one expression.
     */
    public static boolean applyRecording(boolean newRec){
        recording=newRec;
        return newRec;
    }

    /**
     * Data is dropped silently when no listener is set.
     */
    public static void dispatchData(byte[] bs, int value) {
        RecordListener l=getListener();
        if(l!=null){
            l.onGetData(bs, value);
        }
    }

    /**
     * Returns null when no listener is set.
     */
    public static String getClipPath() {
        RecordListener l=getListener();
        if(l!=null){
            return l.getClipPath();
        }
        return null;
    }

    /**
     * Later calls skip all setup and return true without registering the receiver again or
     * swapping in new credentials. Returns false when CoreUtils.hasL() is false, logged as needing
     * API 21 or higher. The application context is stored instead of the caller's context.
     */
    public static boolean initialize(Context context, String clientId, String clientKey, String secretKey, boolean debug) {
        if(!initialized){
            if(!CoreUtils.hasL()){
                Log.e("RecSdkManager","initilize: Low API level, need 21+.");
                return false;
            }
            appContext = context.getApplicationContext();
            CaptureManager.initilize(appContext, clientId, clientKey, secretKey, debug);
            CoreUtils.init(appContext);
            // The receiver is registered before initialized is set, so any command allowed by the
            // flag already has a listener for its results.
            LocalBroadcastManager.getInstance(appContext).registerReceiver(messageReceiver,new IntentFilter("com.srsdk.ACTION_MSG"));
            initialized=true;
        }
        return initialized;
    }

    public static boolean isPaused() {
        return paused;
    }

    public static boolean isRecording() {
        return recording;
    }

    public static void pauseRecording(Context context) {
        if(!initialized){
            throw new IllegalStateException("Screen Record sdk not initialized!");
        }
        Intent intent = new Intent(context, RecSdkService.class);
        intent.putExtra("com.srsdk.messageType", 7);
        startServiceCompat(context, intent);
        // paused changes no matter whether the service acts on the intent.
        paused = true;
    }

    public static void resumeRecording(Context context) {
        if(!initialized){
            throw new IllegalStateException("Screen Record sdk not initialized!");
        }
        Intent intent = new Intent(context, RecSdkService.class);
        intent.putExtra("com.srsdk.messageType", 8);
        startServiceCompat(context, intent);
        paused = false;
    }

    public static void sendShotCommand(Context context, String path,int action) {
        if(!initialized){
            throw new IllegalStateException("Screen Record sdk not initialized!");
        }
        Intent intent = new Intent(context, RecSdkService.class);
        intent.putExtra("com.srsdk.messageType", 100);
        intent.putExtra("intent_action", action);
        intent.putExtra("param_shot_path", path);
        startServiceCompat(context, intent);
    }

    public static void setAudioSource(Context context, int source) {
        if(!initialized){
            throw new IllegalStateException("Screen Record sdk not initialized!");
        }
        Intent intent = new Intent(context, RecSdkService.class);
        intent.putExtra("com.srsdk.messageType", 14);
        intent.putExtra("intent_extra_rec_audio_source", source);
        startServiceCompat(context, intent);
    }

    public static void setMuted(Context context, boolean isMuted) {
        if(!initialized){
            throw new IllegalStateException("Screen Record sdk not initialized!");
        }
        Intent intent = new Intent(context, RecSdkService.class);
        intent.putExtra("com.srsdk.messageType", 10);
        intent.putExtra("intent_extra_rec_muted", isMuted ? 1 : 0);
        startServiceCompat(context, intent);
    }

    public static void setMusicFilter(Context context, MusicFilterType musicFilterType) {
        if(!initialized){
            throw new IllegalStateException("Screen Record sdk not initialized!");
        }
        Intent intent = new Intent(context, RecSdkService.class);
        intent.putExtra("com.srsdk.messageType", 13);
        // A null filter falls back to MUSIC_FILTER_NORMAL. The ordinal is sent as a boxed Integer
        // typed as Serializable, so the Serializable putExtra overload stores it.
        intent.putExtra("intent_extra_rec_music_type", musicFilterType != null ? (Serializable) Integer.valueOf(musicFilterType.ordinal()) : (Serializable) Integer.valueOf(MusicFilterType.MUSIC_FILTER_NORMAL.ordinal()));
        startServiceCompat(context, intent);
    }

    /**
     * Does the same as applyRecording but returns nothing.
     */
    public static void setRecording(boolean isRecording) {
        recording = isRecording;
    }

    public static void startRecording(Context context, RecSdkConfig config, RecordListener recordListener) {
        if(!initialized){
            throw new IllegalStateException("Screen Record sdk not initialized!");
        }
        // The listener is assigned before the intent is sent, so callbacks from this recording
        // find it.
        listener = recordListener;
        Intent intent = new Intent(context, RecSdkService.class);
        intent.putExtra("com.srsdk.messageType", 2);
        intent.putExtra("intent_extra_rec_config", config);
        startServiceCompat(context, intent);
        paused = false;
    }

    public static void stopRecording(Context context) {
        if(!initialized){
            throw new IllegalStateException("Screen Record sdk not initialized!");
        }
        Intent intent = new Intent(context, RecSdkService.class);
        intent.putExtra("com.srsdk.messageType", 3);
        startServiceCompat(context, intent);
        // Only paused is reset here; recording stays true until the service broadcasts finish or
        // failure.
        paused = false;
    }

    public static void startServiceCompat(Context context,Intent intent){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the service must call startForeground soon after this call;
            // RecordNotification.startForeground supplies a notification for that.
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void takeScreenshot(Context context, String path) {
        // Action 0 travels with the shot command, and the value parsed back is reported through
        // onShotSuccess.
        sendShotCommand(context, path, 0);
    }

    public static void takeSecondaryShot(Context context, String path) {
        sendShotCommand(context, path, 1);
    }

}
