/*
 * A static entry point for the recording UI. It initializes storage and licensing, controls
 * recording, toggles the floating camera window and launches the recorder activity. initialize
 * must run first: it sets initialized, configPrefs and recordDirectory, and isLicenseInvalid
 * reports true until it has succeeded. Pause and resume go to RecSdkManager2, update the floating
 * window, and then post the same local "action_record_pause" broadcast after a 100 ms delay.
 * Activities start through a PendingIntent, with a direct startActivity as fallback. Before that,
 * a background-start permission check runs on MIUI and on restricted ROMs.
 */
package screenrecord.ui;

import android.Manifest;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.recorder.FloatWindowController;
import app.recorder.StorageUtils;
import app.recorder.RecordManager;
import app.recorder.RecordPrefs;
import app.recorder.RecordState;
import app.recorder.MediaUtils2;

import com.sr.core.NoticationReceiver;
import com.sr.core.RecSdkConfig;
import com.sr.uisdk.R;
import com.sr.uisdk.ScreenRecordActivity;
import com.welnelin.api.CaptureManager;
import com.alvaza.base.lib.utils.OSUtil;

import permission.AppDetailPermissionCheck;
import permission.RomTypeChecker;
import permission.HuaweiPermissionHelper;

import java.util.List;

import overlay.FloatCameraWindow;
import screenrecord.RecSdkManager2;

public class ScreenRecordSdk {
    /**
     * Holds the result of RecSdkManager2.initialize, so a failed initialization keeps every
     * licensed call blocked.
     */
    public static boolean initialized;
    /**
     * Null until initialize runs, and saveRecordingList silently does nothing while it is null.
     */
    public static SharedPreferences configPrefs;
    /**
     * Either the caller's directory or Environment.DIRECTORY_DCIM + "/sr", i.e. "DCIM/sr". Null
     * before initialize.
     */
    public static String recordDirectory;

    /***
     * @return true时，SDK可以使用
     */
    public static boolean canRecord(){
        // Returns true unconditionally, so the canRecord check in startRecording never blocks on
        // its own.
        return true;
    }

    /**
     * Logs and reports invalid when initialize has not run, and only otherwise asks CaptureManager
     * to verify the app key.
     */
    public static boolean isLicenseInvalid(Context context) {
        if (!initialized){
            Log.e("SdkEntry","SRUISdk not initialized!");
            return true;
        }
        return !CaptureManager.checkAppKey(context);
    }

    public static RecSdkConfig buildConfig(Context context, RectF area){
        return RecordManager.getInstance().buildConfig(context, area);
    }

    public static String getRecordDirectory() {
        return recordDirectory;
    }

    public static void startRecordActivity(Context context){
        Intent settings = new Intent(context, ScreenRecordActivity.class);
        startActivityInForeground(context, settings);
    }

    /**
     * Both pause and resume use this delayed broadcast, so receivers get the same action either
     * way and must query the state themselves.
     */
    public static void sendPauseBroadcastDelayed(Context context) {
        // 延迟 100ms 发送暂停广播
        new Handler(Looper.getMainLooper()).postDelayed(()-> sendPauseAction(context),100);
    }

    public static boolean isRecording() {
        return RecSdkManager2.isRecording();
    }

    public static void resumeRecording(Context context) {
        // Does nothing unless a recording exists and is currently paused.
        if (RecSdkManager2.isRecording() && RecSdkManager2.isPaused()) {
            RecSdkManager2.resumeRecording(context);
            FloatWindowController.getInstance().setPaused(false);
            sendPauseBroadcastDelayed(context);
        }
    }
    public static void sendPauseAction(Context context) {
        // Sent through LocalBroadcastManager, so only receivers registered in this process receive
        // it.
        Intent intent = new Intent("action_record_pause");
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(context);
        instance.sendBroadcast(intent);
    }


    /**
     * Initializes in order. It hands leftover recordings from the previous run to MediaUtils2,
     * clears them, and loads the recorder preferences. Then it initializes the core SDK and picks
     * the record directory. Last it sets the storage root.
     */
    public static void initialize(Context context, String appKey, String secret, String licenseFile, String customRootPath, String customRecordDir, boolean isDebug) {
        Context applicationContext = context.getApplicationContext();
        configPrefs = applicationContext.getSharedPreferences("sr_config", Context.MODE_PRIVATE);
        String recordingList = configPrefs.getString("_recording_list", "");
        if (!TextUtils.isEmpty(recordingList)){
            removeRecordings(context,recordingList);
            // Passing null stores an empty string, so the same leftovers are not processed again
            // on the next start.
            saveRecordingList(null);
        }
        RecordPrefs.loadPrefs(applicationContext);

        initialized = RecSdkManager2.initialize(applicationContext, appKey, secret, licenseFile, isDebug);
        // 录屏存放目录
        if (!TextUtils.isEmpty(customRecordDir)){
            recordDirectory = customRecordDir;
        }else{
            recordDirectory = Environment.DIRECTORY_DCIM +"/sr";
        }
        // 缓存的路径  设置为空时，默认使用  ExternalFilesDir("sr")
        if (TextUtils.isEmpty(customRootPath)) {
            customRootPath = context.getExternalFilesDir("sr").getPath();
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            try {
                String cache = context.getExternalCacheDir().getParent();
                String internalCache = context.getCacheDir().getParent();
                if (!customRootPath.startsWith(cache) && !customRootPath.startsWith(internalCache)) {
                    customRootPath = context.getExternalFilesDir("sr").getPath();
                    Log.w("SdkEntry", "initialize:  customRootPath error !   Set to ：" + customRootPath);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        StorageUtils.setRootDir(customRootPath);
    }

    public static void stopRecording(Context context){
        // Stopping is skipped when nothing is recording.
        if (RecSdkManager2.isRecording()){
            RecSdkManager2.stopRecording(context);
        }
    }
    public static void startRecording(Context context){
        startRecording(context, null);
    }

    public static void startRecording(Context context, RectF recordableRegion){
        // The license check comes first and returns silently, so an uninitialized SDK never
        // reaches RecordManager. A null region is passed straight to buildConfig.
        if (isLicenseInvalid(context)) return;
        if (ScreenRecordSdk.canRecord()){
            RecordManager.getInstance().startRecord(context, buildConfig(context, recordableRegion));
        }
    }

    public static void pauseIfRecording(Context context){
        // Checks only that a recording exists, not whether it is already paused.
        if (RecSdkManager2.isRecording()){
            RecSdkManager2.pauseRecording(context);
            FloatWindowController.getInstance().setPaused(true);
            sendPauseBroadcastDelayed(context);
        }
    }

    /**
     * Acts as a toggle with three cases. In the paused camera state it only logs. An active camera
     * window is hidden. Otherwise, without the CAMERA permission it shows a toast and broadcasts
     * "action_camera_permission" for the host to request it, and with the permission it opens the
     * camera window.
     */
    public static void handleCameraRequest(Context context) {
        if (RecordState.getInstance().isPaused()) {
            Log.w("SdkEntry", "onCamera: camera is prepareing ... ");

        }else  if (RecordState.getInstance().isActive()) {
            FloatCameraWindow.getInstance().hide();
        }else{
            if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                Toast.makeText(context,R.string.permission_camera_error,Toast.LENGTH_SHORT).show();
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_camera_permission"));
            }else{
                startCameraRecording(context);
            }
        }
    }

    public static void startCameraRecording(Context context) {
        // init must come before showIfPermitted so the window has a context.
        FloatCameraWindow.getInstance().init(context);
        FloatCameraWindow.getInstance().showIfPermitted();
    }

    // 处理以 "*" 分隔的录制文件列表
    public static void removeRecordings(Context context, String list) {
        if (!TextUtils.isEmpty(list)){
            if(list.contains("*")){
                String[] split = list.split("\\*");
                if (split != null){
                    for (String path : split){
                        MediaUtils2.registerVideo(context, path);
                    }
                }
            }else{
                MediaUtils2.registerVideo(context, list);
            }
        }
    }

    /**
     * Joins paths with "*" and no trailing separator. For example, ["a","b","c"] is stored as
     * "a*b*c", while null or an empty list stores "". apply writes asynchronously.
     */
    public static void saveRecordingList(List<String> list) {
        if (configPrefs != null){
            String value;
            if (list != null && list.size() > 0){
                int size = list.size();
                StringBuffer buffer = new StringBuffer();
                for (int index=0; index<size;index++){
                    if (index != size -1){
                        buffer.append(list.get(index) + "*");
                    }else{
                        buffer.append(list.get(index));
                    }
                }
                value = buffer.toString();
            }else{
                value = "";
            }
            SharedPreferences.Editor editor = configPrefs.edit();
            editor.putString("_recording_list", value);
            editor.apply();
        }
    }


    // MIUI 上从后台启动 Activity 时先把任务移到前台
    public static void startActivityInForeground(Context context, Intent intent) {
        // On MIUI it stops with a toast when background starts are not allowed. Otherwise it looks
        // through at most 10 running tasks for the first one whose base activity belongs to this
        // package. It brings that task to the front with home and then starts the intent.
        if (OSUtil.isMiui()) {
            if (!AppDetailPermissionCheck.hasBackgroundStartPermission(context)){
                Toast.makeText(context, R.string.sr_no_bg_start_permission, Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                boolean isRunning = false;
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(10);
                if (taskList != null && taskList.size() > 0) {
                    String pkg = context.getPackageName();
                    for (ActivityManager.RunningTaskInfo task : taskList) {
                        if (task.baseActivity.getPackageName().equals(pkg)) {
                            activityManager.moveTaskToFront(task.id, ActivityManager.MOVE_TASK_WITH_HOME);
                            isRunning = true;
                            // setFlags replaces any flags the caller put on the intent.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startIntentSafely(context, intent);
                            break;
                        }
                    }
                }
                // When no matching task was found, the intent starts with its original flags.
                if (!isRunning) startIntentSafely(context,intent);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while scanning or moving tasks still launches the intent.
                startIntentSafely(context,intent);
            }
        } else {
            // On ROMs flagged as restricted, missing background-start permission gives a toast and
            // no launch.
            if (RomTypeChecker.isRestrictedRom() && !HuaweiPermissionHelper.canStartInBackground(context)) {
                Toast.makeText(context, R.string.sr_no_bg_start_permission, Toast.LENGTH_SHORT).show();
                return;
            }
            startIntentSafely(context, intent);
        }
    }

    /**
     * Sending through a PendingIntent is tried first. If it throws, the intent is started
     * directly, and FLAG_ACTIVITY_NEW_TASK is set because startActivity from a non-Activity
     * context requires it. setFlags drops any flags set earlier.
     */
    public static void startIntentSafely(Context context, Intent intent){
        try {
            PendingIntent pendingIntent = NoticationReceiver.activityPendingIntent(context, intent, 1);
            pendingIntent.send();
        } catch (Exception e) {
            e.printStackTrace();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
