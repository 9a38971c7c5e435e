/*
 * Static helpers for the recorder screens: splitting file paths into name and extension, sharing a
 * file through the system chooser, formatting a time, asking for notification permission, and
 * deleting files or directory trees. The path helpers use the last "/" and "." in the string and
 * return null when a needed separator is missing. The notification helper reports 0 or -1 to an
 * IPermissionListener and may show a dialog, make the runtime request or open settings. The delete
 * helpers recurse through directories and log each failure.
 */
package com.pelvovik.demo.recorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.share.FileUtil;
import com.pelvovik.utils.share.Share2;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.camera.utils.UriUtils;

import java.io.File;

public class Utils {

    private static final String TAG = "Utils";
    public final static String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";


    /**
     * Returns the text between the last "/" and the last ".": "/a/b/song.mp3" gives "song". It
     * returns null when either separator is missing, and the dot must come after the last slash or
     * substring throws.
     */
    public static String getFileName(String filePath) {
        int start = filePath.lastIndexOf("/");
        int end = filePath.lastIndexOf(".");
        if (start != -1 && end != -1) {
            return filePath.substring(start + 1, end);
        } else {
            return null;
        }
    }

    /**
     * Returns everything after the last ".": "song.mp3" gives "mp3". Slashes are not considered,
     * so "a.b/c" gives "b/c".
     */
    public static String getFileFormat(String filePath) {
        int start = filePath.lastIndexOf(".");
        if (start != -1) {
            return filePath.substring(start + 1);
        } else {
            return null;
        }
    }

    /**
     * Returns everything after the last "/": "/a/b/song.mp3" gives "song.mp3". A bare name with no
     * slash yields null.
     */
    public static String getFilesName(String filePath) {
        int start = filePath.lastIndexOf("/");
        if (start != -1) {
            return filePath.substring(start + 1);
        } else {
            return null;
        }
    }

    /**
     * 系统分享功能
     *
     * @param context 上下文
     * @param path    分享文件路径
     */
    public static void share2Sys(Context context, String path) {
        try {
            // The path may be a content Uri or a file path. UriUtils turns it into an absolute
            // file path for the type lookup, and FileUtil builds the shareable Uri from that file.
            // Any exception is printed and the share is dropped.
            String filePath = UriUtils.getAbsolutePath(context, path);
            String type = getShareType(filePath);

            Share2 share2 = new Share2.Builder(context)
                    .setContentType(type)
                    .setShareFileUri(FileUtil.getFileUri(context, type, new File(filePath)))
                    .setTitle(context.getString(R.string.vemultitrack_share_video_title))
                    .build();
            share2.shareBySystem();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取分享文件类型
     *
     * @param path
     * @return
     */
    private static String getShareType(String path) {
        String type = FileUtils.getMimeType(path);
        if (type.startsWith("video")) {
            type = "video/*";
        } else if (type.startsWith("image")) {
            type = "image/*";
        } else if (type.startsWith("audio")) {
            type = "audio/*";
        } else {
            type = "*/*";
        }
        return type;
    }


    public static String getTime(int time) {
        return DateTimeUtils.stringForTime(time);
    }

    /**
     * The dialog path runs only when both the device and the app's target API are 33 or later.
     * Otherwise the enabled state is read from NotificationManagerCompat.
     */
    public static void requestNotificationPermission(Activity activity, int requestCode, IPermissionListener listener) {
        //-1 未允许； 0 允许
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                CoreUtils.getAppTargetApi() >= Build.VERSION_CODES.TIRAMISU) {
            int permissionState = ContextCompat.checkSelfPermission(activity, POST_NOTIFICATIONS);

            // When the permission is denied, the listener gets -1 at once, before the user answers
            // the non-cancelable dialog. The outcome of any later request reaches the activity's
            // onRequestPermissionsResult under requestCode, not this listener.
            if (permissionState == PackageManager.PERMISSION_DENIED) {
                AlertDialog.Builder promptDialog = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
                promptDialog.setMessage(R.string.vemultitrack_ar_post_notifications);
                promptDialog.setPositiveButton(R.string.vemultitrack_ar_dialog_pos, (dialog, which) -> {
                    dialog.dismiss();
                    boolean shouldShowRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(activity, POST_NOTIFICATIONS);
                    // When the rationale flag is false, the user is sent to the settings screen
                    // instead of getting a runtime prompt.
                    if (!shouldShowRequestPermission) {
                        enableNotification(activity);
                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{POST_NOTIFICATIONS}, requestCode);
                    }
                });
                promptDialog.setCancelable(false);
                Dialog dialog = promptDialog.show();
                dialog.setCanceledOnTouchOutside(false);
                if (listener != null) {
                    listener.onPermission(-1);
                }
            } else {
                if (listener != null) {
                    listener.onPermission(0);
                }
            }
        } else {
            // If notifications are off, the settings screen is opened. The listener then gets 0 or
            // -1 from the state read before that screen opened.
            boolean isEnabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
            if (!isEnabled) {
                enableNotification(activity);
            }
            if (listener != null) {
                listener.onPermission(isEnabled ? 0 : -1);
            }
        }
    }

    /**
     * Opens the app's notification settings page, putting the package and uid under both the
     * Settings extra keys and the plain "app_package" and "app_uid" keys. If starting that page
     * throws, the catch block opens the app details page instead.
     */
    private static void enableNotification(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.getApplicationInfo().uid);

            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            context.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
            //出现异常则跳转到应用设置界面
            Intent intent = new Intent();
            //下面这种方案是直接跳转到当前应用的设置界面。
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

    /**
     * 递归方式 删除文件目录及文件
     *
     * @param path
     * @return
     */
    public static boolean delete(String path) {
        // Returns false for a missing path. A regular file goes to deleteSingleFile and anything
        // else to deleteDirectory.
        File file = new File(path);
        if (!file.exists()) {
            Log.e(TAG, "delete: 不存在 " + path);
            return false;
        }
        if (file.isFile()) {
            return deleteSingleFile(path);
        }
        return deleteDirectory(path);
    }

    /**
     * 删除单个文件
     *
     * @param file 需要删除的文件
     * @return boolean 文件删除成功返回true, 否则返回false
     */
    public static boolean deleteSingleFile(String file) {
        // Succeeds only for an existing regular file that File.delete removes. A directory or
        // missing path returns false.
        File newFile = new File(file);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (newFile.exists() && newFile.isFile()) {
            if (newFile.delete()) {
                Log.e(TAG, "deleteSingleFile: " + file);
                return true;
            } else {
                Log.e(TAG, "deleteSingleFile: 失败" + file);
                return false;
            }
        } else {
            Log.e(TAG, "deleteSingleFile: 不存在 " + file);
            return false;
        }
    }

    /**
     * 删除目录及目录下的文件
     *
     * @param filePath 要删除的目录的文件路径
     * @return boolean 目录删除成功返回true, 否则返回false
     */
    public static boolean deleteDirectory(String filePath) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            Log.e(TAG, "deleteDirectory: " + filePath);
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // listFiles returns null when the directory cannot be listed, and that counts as failure.
        if (files == null) {
            Log.e(TAG, "deleteDirectory: " + filePath);
            return false;
        }
        // Children are deleted depth-first, and the first failure stops the loop, leaving later
        // entries and this directory in place. Entries that are neither file nor directory are
        // skipped.
        for (File file : files) {
            // 删除子文件
            if (file.isFile()) {
                flag = deleteSingleFile(file.getAbsolutePath());
                if (!flag) break;
            } // 删除子目录
            else if (file.isDirectory()) {
                flag = deleteDirectory(file.getAbsolutePath());
                if (!flag) break;
            }
        }

        if (!flag) {
            Log.e(TAG, "deleteDirectory: 删除目录失败");
            return false;
        }

        // 删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            Log.e(TAG, "deleteDirectory: 删除目录：" + filePath + "失败！");
            return false;
        }
    }

}
