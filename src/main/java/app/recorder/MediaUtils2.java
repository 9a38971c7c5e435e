/*
 * Static helpers for a recorder: they fit an output video size to the device's H.264 encoder
 * limits, ask for notification access and describe missing permissions, and read free and total
 * storage. They also read a video's duration and dimensions, register a finished video with the
 * media store, and map an audio capture choice to a CaptureInfo mode. The class keeps no state.
 * fixOutputSize gets its limits from findVideoCapabilities and aligns with roundToMultiple, and
 * registerVideo gets its metadata from readVideoInfo. requestNotificationPermission shows a dialog
 * whose button goes through handleRationaleClick, and both can end in openNotificationSettings.
 */
package app.recorder;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Range;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.sr.uisdk.R;
import com.welnelin.api.CaptureInfo;
import com.alvaza.base.lib.utils.CoreUriUtils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.LogUtil;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

import model.VideoInfo2;

public class MediaUtils2 {


    /**
     * 按 H.264 编码器支持的最大尺寸限制输出尺寸；align16 为 true 时宽对齐到16的倍数，否则对齐到2的倍数，高对齐到2的倍数
     *
     * @param size 输出尺寸，会被直接修改
     */
    public static void fixOutputSize(MediaSize size, boolean align16) {
        // Taken from the source before any change, as width over height. For portrait sources it
        // is inverted below, so it always compares long side over short side.
        float aspectRatio = (float) size.getWidth() / size.getHeight();
        MediaCodecInfo.VideoCapabilities capabilities = findVideoCapabilities(MediaFormat.MIMETYPE_VIDEO_AVC);
        // When no AVC encoder is found, the size is returned exactly as passed in, with no
        // alignment either.
        if (capabilities != null) {
            Range<Integer> supportedWidths = capabilities.getSupportedWidths();
            Range<Integer> supportedHeights = capabilities.getSupportedHeights();
            LogUtil.i("Utils", "fixOutputSize:  getSupported:" + supportedWidths + "*" + supportedHeights
                    + " src: " + size);
            // These defaults apply only if reading an upper bound throws. If the width bound
            // fails, the limits stay 1280 and 720; if only the height bound fails, maxW keeps the
            // encoder value and maxH becomes 720. Each bound is capped at 3840.
            int maxW = 1280;
            int maxH;
            try {
                maxW = Math.min(3840, supportedWidths.getUpper());
                maxH = Math.min(3840, supportedHeights.getUpper());
            } catch (Exception e) {
                e.printStackTrace();
                maxH = 720;
            }

            // fixW is the source's long side, capped by the larger encoder bound. fixH is the
            // height of a 16:9 box with that width, and the size is then fitted to this box.
            // Example: 1440x1080 with bounds 3840x2304 gives fixW 1440 and fixH 810.
            int fixW = Math.min(Math.max(size.getWidth(), size.getHeight()), Math.max(maxW, maxH));
            int fixH = (int) (fixW / 16.0F * 9);
            boolean isPortraitVideo = size.getWidth() < size.getHeight();
            if (isPortraitVideo) {
                aspectRatio = 1.0f / aspectRatio;
            }
            // Ratios narrower than 16:9 are limited by the box height, wider ones by the box
            // width. Continuing the example, 4:3 gives scaledW (int)(810 * 1.333) = 1080, so the
            // size becomes 1080x810.
            if (aspectRatio < 16 / 9f) {
                int scaledW = (int) (fixH * aspectRatio);
                if (isPortraitVideo) {
                    size.set(fixH, scaledW);
                } else {
                    size.set(scaledW, fixH);
                }
            } else {
                int scaledH = (int) (fixW / aspectRatio);
                if (isPortraitVideo) {
                    size.set(scaledH, fixW);
                } else {
                    size.set(fixW, scaledH);
                }
            }

            LogUtil.i("Utils", "fixOutputSize: align: " + align16 + "" +
                    " limit（" + fixW + "*" + fixH + ")," + " outputSize:" + size + " aspectRatio:" + aspectRatio);
            // Only the width honours align16; the height is always rounded to an even number. In
            // the example, 1080 with base 16 leaves remainder 8, which rounds up to 1088, giving
            // 1088x810.
            int alignBase = align16 ? 16 : 2;
            size.width = roundToMultiple(size.width, alignBase);
            size.height = roundToMultiple(size.height, 2);

            LogUtil.i("Utils", "fixOutputSize: 1:" + size);
        }
    }

    /**
     * 将数字调整到最接近指定基数的倍数
     *
     * @param value 需要调整的数字
     * @param base  基数（例如12）
     * @return 调整后的最接近的倍数
     */
    public static int roundToMultiple(int value, int base) {
        // A zero base would make the modulus divide by zero, so the value is returned unchanged.
        if (base == 0) {
            return value;
        }

        int mod = value % base;
        if (mod == 0) {
            return value;  // 已经是倍数
        } else if (mod >= base / 2) {
            return value + (base - mod);  // 向上调整到更近的倍数
        } else {
            return value - mod;  // 向下调整到更近的倍数
        }
    }

    public static void openNotificationSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.getApplicationInfo().uid);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // This runs if starting the notification page throws. This second start is outside any
            // try, so a failure here reaches the caller.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        }
    }

    /**
     * 构建权限提示消息
     */
    public static String buildPermissionMessage(Context context, String[] permissions) {
        // Collects a label for each permission not yet granted, joined by '、'. Permissions other
        // than the ones checked below add nothing.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int result = ContextCompat.checkSelfPermission(context, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    sb.append(context.getString(R.string.sr_permission_write_external_storage) + "、");
                } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                    // READ_EXTERNAL_STORAGE shares the write-storage label, so it is appended only
                    // if that label is not already in the buffer. With WRITE listed first, asking
                    // for both yields one label.
                    String meg = context.getString(R.string.sr_permission_write_external_storage);
                    if (!sb.toString().contains(meg)) {
                        sb.append(meg + "、");
                    }
                } else if (Manifest.permission.CAMERA.equals(permission)) {
                    sb.append(context.getString(R.string.sr_permission_camera) + "、");
                } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                    sb.append(context.getString(R.string.sr_permission_record_audio) + "、");
                } else if (Manifest.permission.READ_MEDIA_VIDEO.equals(permission)) {
                    sb.append(context.getString(R.string.sr_permission_read_video) + "、");
                } else if (Manifest.permission.READ_MEDIA_IMAGES.equals(permission)) {
                    sb.append(context.getString(R.string.sr_permission_read_photo) + "、");
                } else if (Manifest.permission.READ_MEDIA_AUDIO.equals(permission)) {
                    sb.append(context.getString(R.string.sr_permission_read_audio) + "、");
                }
            }
        }

        String permissionDescription = sb.toString();
        if (permissionDescription.endsWith("、")) {
            permissionDescription = permissionDescription.substring(0, permissionDescription.length() - 1);
        }
        String msg = context.getString(R.string.sr_permission_alert_msg, permissionDescription);
        return msg;
    }

    public static long getAvailableMegabytes(String path) {
        try {
            StatFs statFs = new StatFs(path);
            // Integer division truncates to whole megabytes, so 1,572,864 available bytes give 1.
            // Any failure, such as a path StatFs rejects, returns 0, which a caller cannot tell
            // apart from a full disk.
            long freeSpace = statFs.getAvailableBytes() / 1024 / 1024;
            return freeSpace;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static FileDescriptor getFileDescriptor(Context context, String url) {
        ContentResolver resolver = context.getContentResolver();
        ParcelFileDescriptor parcelFileDescriptor;
        FileDescriptor fd = null;
        try {
            // Only strings starting with 'content' or 'file' are opened through the
            // ContentResolver. A plain path, an empty string or a failed open returns null.
            if (!TextUtils.isEmpty(url) && (url.startsWith("content") || url.startsWith("file"))) {
                parcelFileDescriptor =
                        resolver.openFileDescriptor(Uri.parse(url), "r");
                if (parcelFileDescriptor != null) {
                    fd = parcelFileDescriptor.getFileDescriptor();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fd;
    }

    public static VideoInfo2 readVideoInfo(Context context, String path) {
        MediaMetadataRetriever mmr = null;
        ParcelFileDescriptor pfd = null;
        try {
            mmr = new MediaMetadataRetriever();
            // URI strings are opened as a descriptor first. If that is skipped or fails, fd stays
            // null and the string is handed to setDataSource as a path.
            if (!TextUtils.isEmpty(path) && (path.startsWith("content") || path.startsWith("file"))) {
                try {
                    pfd = context.getContentResolver().openFileDescriptor(Uri.parse(path), "r");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            FileDescriptor fd = pfd != null ? pfd.getFileDescriptor() : null;
            if (null != fd)
                mmr.setDataSource(fd);
            else
                mmr.setDataSource(path);
            String duration = mmr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width = mmr.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = mmr.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // extractMetadata can return null, for example when there is no video track.
            // Integer.parseInt then throws NumberFormatException, which the RuntimeException
            // handler below catches.
            return new VideoInfo2(Integer.parseInt(duration),
                    Integer.parseInt(width), Integer.parseInt(height));
        } catch (RuntimeException re) {
            re.printStackTrace();
            // Any runtime failure, such as an unreadable source or missing metadata, yields
            // duration 1 and 100x100 instead of null, so callers always get an object.
            return new VideoInfo2(1, 100, 100);
        } finally {
            if (mmr != null) {
                try {
                    mmr.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 获取磁盘总空间
     *
     * @param path 路径
     * @return 总空间（MB）
     */
    public static long getTotalMegabytes(String path) {

        try {
            StatFs statFs = new StatFs(path);
            // Uses the same whole-megabyte truncation and 0-on-failure rule as
            // getAvailableMegabytes, applied to total size.
            long freeSpace = statFs.getTotalBytes() / 1024 / 1024;
            return freeSpace;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void openAppSettingsForResult(Context context, String packageName, int requestCode) {
        // The context must be an Activity. Otherwise the cast throws ClassCastException, which is
        // caught and printed, and nothing opens. The result returns through that Activity's
        // onActivityResult with requestCode.
        try {
            Uri uri = Uri.parse("package:" + packageName);
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
            ((android.app.Activity) context).startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestNotificationPermission(final Activity activity, final int requestCode, PermissionUtils.PermissionCallback listener) {
        //判断当前系统是否为Android 13及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && CoreUtils.getAppTargetApi() >= Build.VERSION_CODES.TIRAMISU) {
            // Reached only when both the device and the app's target API are Android 13 or later.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_DENIED) {
                // 如果没有授予权限，则请求用户授予权限
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
                builder.setMessage(R.string.sr_post_notifications);
                // This button is the only way out, since back and outside touches cannot cancel
                // the dialog. Its click goes to handleRationaleClick with the same requestCode.
                builder.setPositiveButton(R.string.dialog_pos,
                        (dialog, which) -> handleRationaleClick(activity, requestCode, dialog, which));
                builder.setCancelable(false);
                AlertDialog alertDialog = builder.show();
                alertDialog.setCanceledOnTouchOutside(false);
                // Denied is reported as soon as the dialog shows, before the user responds.
                if (null != listener) {
                    listener.onPermission(PackageManager.PERMISSION_DENIED);
                }
                return;
            }
            if (null != listener) {
                listener.onPermission(PackageManager.PERMISSION_GRANTED);
            }
            return;
        }
        // Below Android 13, or with a lower target API, the notification switch is read instead of
        // the runtime permission.
        boolean enabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
        if (!enabled) {
            // 如果没有授予权限，则打开系统设置的通知页面
            openNotificationSettings(activity);
        }
        if (null != listener) {
            // The settings page is opened first when notifications are off.
            listener.onPermission(enabled ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        }
    }


    public static void handleRationaleClick(Activity activity, int requestCode, DialogInterface dialog, int which) {
        // shouldShowRequestPermissionRationale is false both before the permission was ever
        // requested and after a permanent denial, so in those cases the settings page opens. Only
        // after an earlier plain denial is the system prompt shown, and its result reaches the
        // activity under requestCode.
        dialog.dismiss();
        //再次向用户解释权限请求的原因
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, requestCode);
        } else {
            openNotificationSettings(activity);
        }
    }

    public static void registerVideo(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        // Metadata is read before either branch, so if reading fails, the fallback duration 1 and
        // 100x100 are what get recorded.
        VideoInfo2 videoInfo = readVideoInfo(context, path);
        // On Android 10 and later, a URI is treated as an existing media store row. Its size and
        // duration are filled in and IS_PENDING is cleared so other apps can see it, and failures
        // of the update are printed and ignored. Plain paths, or any path on older versions, go to
        // MediaUtils.insertVideo with the app name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && CoreUriUtils.isUri(path)) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.WIDTH, videoInfo.getWidth());
            values.put(MediaStore.Video.Media.HEIGHT, videoInfo.getHeight());
            values.put(MediaStore.Video.Media.DURATION, videoInfo.getDuration());
            values.put(MediaStore.Video.Media.IS_PENDING, 0);
            try {
                context.getContentResolver().update(Uri.parse(path), values, null, null);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        } else {
            MediaUtils.insertVideo(context, path, videoInfo.getWidth(),
                    videoInfo.getHeight(), 0, context.getString(R.string.app_name));
        }
    }

    // 媒体类型 1、2 在 Android 10 以下按 1 处理
    public static int mapMediaType(int mediaType) {
        // Mapping: 0 becomes the microphone. 1 becomes all audio and 2 the microphone and all audio
        // on Android 10 and up, and both become the microphone below it. Any other value becomes
        // none.
        if (mediaType == 1 || mediaType == 2) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return CaptureInfo.CAPTURE_AUDIO_MICROPHONE;
            }
            if (mediaType == 1) {
                return CaptureInfo.CAPTURE_AUDIO_ALL;
            } else if (mediaType == 2) {
                return CaptureInfo.CAPTURE_AUDIO_MICROPHONE_AND_ALL;
            }
        } else if (mediaType == 0) {
            return CaptureInfo.CAPTURE_AUDIO_MICROPHONE;
        }
        // For 1 and 2 the inner checks always return, so this line is reached only for values
        // other than 0, 1 and 2.
        return CaptureInfo.CAPTURE_AUDIO_NONE;

    }

    public static MediaCodecInfo.VideoCapabilities findVideoCapabilities(String mimeType) {

        // 遍历所有编码器
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            for (String s : types) {
                if (mimeType.equalsIgnoreCase(s)) {
                    MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
                    return capabilities.getVideoCapabilities();
                }
            }
        }
        return null;
    }


}
