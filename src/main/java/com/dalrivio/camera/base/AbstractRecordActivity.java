/*
 * Base for recording screens: it gathers the runtime permissions the camera needs, asks for the
 * missing ones and calls the subclass's onCameraPermissionGranted once all are held.
 * checkPermission builds the list through loadPermission and requests it.
 * onRequestPermissionsResult either completes the grant or shows a dialog leading to the app
 * settings screen, and onActivityResult rechecks with the same audio flag on return.
 * permissionGranted and audioPermission carry state between these steps, and onStart calls the
 * subclass again whenever the screen returns with permissions held.
 */
package com.dalrivio.camera.base;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alvaza.Music;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.utils.ExportUtils;
import com.dalrivio.camera.R;
import com.dalrivio.camera.activity.RecorderActivity;
import com.dalrivio.camera.ui.AppConfiguration;
import com.dalrivio.camera.utils.PathUtils;
import com.dalrivio.camera.utils.Utils;
import com.dalrivio.camera.utils.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRecordActivity extends BaseActivity {

    /**
     * Set only when checkAudioPermission has to ask, and invoked when that audio-only request
     * comes back fully granted.
     */
    private IAudioPermissionCallBack mCallBack;

    /**
     * 是否允许进行录制操作
     */
    protected boolean permissionGranted = false;
    /**
     * Request code for the full list from checkPermission; 301 is the audio-only request and 302
     * tags the return from the app settings screen opened by the denial dialog.
     */
    private final int REQUEST_CODE_PERMISSIONS = 100;
    private final int REQUEST_AUDIO_PERMISSIONS = 301;
    private final int RC_SETTING = 302;

    /**
     * 相机是否打开
     */
    protected boolean mRecordPrepared = false;
    protected boolean mCameraPrepared = false;

    protected boolean isCloseing = false;
    private boolean audioPermission = false;

    protected Dialog mDlgCameraFailed;

    /**
     * Bound to the main looper, so work that subclasses post runs on the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 权限加载 成功
     */
    private void allPermissionGranted() {
        permissionGranted = true;
        onCameraPermissionGranted();
    }


    /**
     * Returns only permissions not yet held, with CAMERA first when missing, which
     * onActivityResult relies on to pick its message. Storage entries depend on the device and
     * target levels. Example: with both at 33 in a RecorderActivity and nothing granted, the list
     * is CAMERA, optional RECORD_AUDIO, READ_MEDIA_VIDEO, READ_MEDIA_IMAGES. On a device below 29
     * it is CAMERA, optional RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private List<String> loadPermission(boolean sound) {
        List<String> requestedPermissions = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestedPermissions.add(Manifest.permission.CAMERA);
        }

        if (sound) {
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestedPermissions.add(Manifest.permission.RECORD_AUDIO);
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || CoreUtils.getAppTargetApi() < Build.VERSION_CODES.TIRAMISU)) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestedPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
        if (this instanceof RecorderActivity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && CoreUtils.getAppTargetApi() >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                requestedPermissions.add(Manifest.permission.READ_MEDIA_VIDEO);
            }
            if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                requestedPermissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            }
        }
        return requestedPermissions;
    }

    /**
     * Asks for microphone access alone. When it is already held, the callback runs at once;
     * otherwise it runs from onRequestPermissionsResult, and a denial finishes the activity
     * instead.
     */
    public void checkAudioPermission(IAudioPermissionCallBack callBack) {
        List<String> requestedPermissions = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestedPermissions.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!requestedPermissions.isEmpty()) {
            mCallBack = callBack;
            requestPermissions(requestedPermissions.toArray(new String[requestedPermissions.size()]), REQUEST_AUDIO_PERMISSIONS);
        } else {
            callBack.onGranted();
        }
    }

    public void checkPermission(boolean audio) {
        // Cleared first so the flag stays false while a request is pending; audioPermission is
        // kept for the recheck in onActivityResult.
        permissionGranted = false;
        audioPermission = audio;
        List<String> requestedPermissions = loadPermission(audio);
        if (!requestedPermissions.isEmpty()) {
            requestPermissions(requestedPermissions.toArray(new String[requestedPermissions.size()]), REQUEST_CODE_PERMISSIONS);
        } else {
            // Nothing is missing, so only the flag is set and no callback runs here;
            // onCameraPermissionGranted then first runs from onStart when this is called before
            // it, for example in onCreate.
            permissionGranted = true;
        }
    }

    /**
     * Moves the file into DCIM and inserts it into the gallery, returning the path that
     * insertToGallery gives back; for an empty path, or if either step throws, the input path is
     * returned unchanged.
     */
    public String doSaveAlbum(String videoPath) {
        try {
            if (!TextUtils.isEmpty(videoPath)) {
                String tmp = Utils.cutFile2DCIM(this, videoPath);
                videoPath = Utils.insertToGallery(this, tmp);
            }
        } catch (Exception ignored) {
        }
        return videoPath;
    }

    /**
     * Only the end event is forwarded, with its time value; a null listener is allowed.
     */
    public void fast(ArrayList<MediaObject> medias, List<Music> music, String audioPath, ExportEndListener listener) {
        ExportUtils.fastExport(this, medias, music, audioPath, new ExportListener() {
            @Override
            public void onExportStart() {

            }

            @Override
            public boolean onExporting(int time, int cur) {
                return true;
            }

            @Override
            public void onExportEnd(int time, int cur, String msg) {
                if (listener != null) {
                    listener.onExportEnd(time);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the app settings screen: the list is rebuilt with the audio flag from the last
        // checkPermission, so anything still missing ends the activity.
        if (requestCode == RC_SETTING) {
            List<String> requestPermissions = loadPermission(audioPermission);
            if (requestPermissions.isEmpty()) {
                //所有权限获取成功
                allPermissionGranted();
            } else {
                //有权限获取失败
                if (Manifest.permission.CAMERA.equals(requestPermissions.get(0))) {
                    onToast(R.string.permission_camera_error);
                } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(requestPermissions.get(0))) {
                    onToast(R.string.permission_external_storage_error);
                }
                // Reached for any missing entry, with or without a toast; a first entry of
                // RECORD_AUDIO or a read permission finishes with no message.
                finish();
            }
        }
    }

    /**
     * Dismisses and drops the failure dialog if one exists; it is final, so subclasses cannot
     * change this.
     */
    public final void onCameraPermissionFailed() {
        if (mDlgCameraFailed != null) {
            mDlgCameraFailed.dismiss();
            mDlgCameraFailed = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array, which Android delivers when the request is interrupted, ends the
        // activity for either request code.
        if (grantResults.length == 0) {
            finish();
            return;
        }
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // The first denied result opens one non-cancelable dialog built from every requested
            // permission, then returns. Its positive button opens the app settings with RC_SETTING
            // so that onActivityResult rechecks; its negative button finishes the activity.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        String alertMsg = Utils.getAlertPermissionMsg(this, permissions);
                        AlertDialog alertDialog = new AlertDialog(this);
                        alertDialog.setMessage(alertMsg);
                        alertDialog.setPositiveButton(getString(R.string.vecamera_sure), (DialogInterface.OnClickListener) (dialog, which) -> {
                            Utils.gotoAppInfo(AbstractRecordActivity.this, getPackageName(), RC_SETTING);
                        });
                        alertDialog.setNegativeButton(getString(R.string.vecamera_cancel), (DialogInterface.OnClickListener) (dialog, which) -> {
                            finish();
                        });
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    }
                    return;
                }
            }
            //所有权限获取成功
            allPermissionGranted();
        } else if (requestCode == REQUEST_AUDIO_PERMISSIONS) {
            // Any denied entry finishes the activity; the toast appears only when that entry is
            // RECORD_AUDIO.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (Manifest.permission.RECORD_AUDIO.equals(permissions[i])) {
                        onToast(R.string.permission_audio_error);
                    }
                    finish();
                    return;
                }
            }
            mCallBack.onGranted();
        }
    }

    public abstract void onCameraPermissionGranted();

    public abstract void setRecordSpeed(double speed);

    /**
     * Takes a picture sized by AppConfiguration for the given position and writes it to the path
     * from PathUtils.getShotPath(false).
     */
    public void onShot(int position) {
        EnhanceVideoEditor.Size2 size2 = AppConfiguration.getRecorderSize(position);
        RecorderCore.shotPicture(true, PathUtils.getShotPath(false), size2.width, size2.height, 100);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each return to the started state with permissions held re-runs the subclass setup;
        // mRecordPrepared is reset first so the recorder counts as not prepared.
        if (permissionGranted) {
            mRecordPrepared = false;
            onCameraPermissionGranted();
        }
    }

    public String stringForTime(long duration) {
        return Utils.stringForTime(duration, false, true);
    }

    /**
     * Ignores the requested value and always locks the screen to portrait.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 切换前后摄像头
     */
    public abstract void onSwitchCameraButtonClick();

    /**
     * 设置录制最长时长
     */
    public abstract void setRecordVideoMaxTime(int duration);

    public interface IAudioPermissionCallBack {
        void onGranted();
    }

    public interface ExportEndListener {
        void onExportEnd(int export);
    }

}
