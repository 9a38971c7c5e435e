/*
 * Static helpers used across the camera screens: view lookup, temporary and gallery file handling,
 * aspect ratios, building a filter list from colour-grading parameters, orientation rounding, time
 * formatting and conversion, vibration, settings intents and a permission alert message. Most
 * methods stand alone. getFilterList calls onConfig to copy the adjustment values. stringForTime
 * writes through one StringBuilder and one Formatter shared by every call. Both
 * getAlertPermissionMsg overloads end in the array version.
 */
package com.dalrivio.camera.utils;

import com.pelvovik.utils.IMediaParamImp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.InsertToGalleryUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.camera.R;
import com.dalrivio.camera.api.manager.CameraUI;

import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

@SuppressWarnings("PointlessArithmeticExpression")
public class Utils {
    /**
     * Backs m_formatter. stringForTime clears it with setLength(0) before each format, which drops
     * the previous call's output.
     */
    private static final StringBuilder m_sbFormator = new StringBuilder();
    /**
     * The formatter uses the default locale fixed when the class loads.
     */
    private static final Formatter m_formatter = new Formatter(m_sbFormator,
            Locale.getDefault());
    private static final String TAG = "Utils";

    /**
     * The return type is inferred at the call site, so a wrong type shows up as a
     * ClassCastException where the result is assigned.
     */
    public static  <T extends View> T $(View root, @IdRes int id) {
        return root.findViewById(id);
    }

    /**
     * 删除录制过程中产生的临时文件
     *
     * @param filePath
     */
    public static void cleanTempFile(String filePath) {
        // Null or empty paths are ignored, and the result of delete is not checked.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File f = new File(filePath);
        if (f.exists()) {
            f.delete();
        }
    }

    public static String cutFile2DCIM(Context context, String filePath) {
        // From Android Q on, the path is returned unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return filePath;
        }
        try {
            // Only files under the parent of the external cache directory, or the parent of the
            // internal files directory, are moved. Such a file is copied into
            // PathUtils.getVEDCIM() under the same name and the source is deleted; any other path
            // is returned unchanged.
            if (filePath.startsWith(context.getExternalCacheDir().getParent()) || filePath.startsWith(context.getFilesDir().getParent())) {
                File fileOld = new File(filePath);
                File fileNew = new File(PathUtils.getVEDCIM(), fileOld.getName());
                FileUtils.syncCopyFile(fileOld, fileNew, null);
                FileUtils.deleteAll(filePath);

                LogUtil.d(TAG, "cutFile2DCIM:" + filePath + " > " + fileNew.getAbsolutePath());
                return fileNew.getAbsolutePath();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    public static String getAlertPermissionMsg(Context context, Set<Map.Entry<String, Boolean>> entries) {
        // Only the keys are used; the Boolean values are ignored, and the keys keep the set's
        // iteration order.
        String[] array = new String[entries.size()];
        Iterator<Map.Entry<String, Boolean>> iterator = entries.iterator();
        for (int i = 0; i < array.length; i++) {
            array[i] = iterator.next().getKey();
        }

        return getAlertPermissionMsg(context, array);
    }

    /**
     * @param mvRatio 尺寸比例
     * @return 返回比例
     */
    public static float getAsp(int mvRatio, Context context) {
        // Codes 0, 1, 2, 3 and 5 map to fixed values, and any other code derives the value from
        // the screen.
        if (mvRatio == 2) {
            return 0.75f;
        } else if (mvRatio == 3) {
            return 1.3333334f;
        } else if (mvRatio == 5) {
            return 1.7777778f;
        } else if (mvRatio == 1) {
            return 1;
        } else if (mvRatio == 0) {
            return 0;
        } else {
            DisplayMetrics metrics = CoreUtils.getMetrics(context);
            // For example, a 1080 by 2400 screen gives 0.45, which is below 0.5, so 0.53731346 is
            // returned. A 1080 by 1920 screen gives 0.5625 and falls into the last branch.
            float f = metrics.widthPixels * 1.0f / metrics.heightPixels;
            if (f < 0.5f) {
                return 0.53731346f;
            } else if (f < 0.5294118f) {
                return 0.5504587f;
            } else {
                return 0.5625f;
            }
        }
    }



    /*
     * 根据调色参数生成滤镜配置列表
     * */
    public static List<VisualFilterConfig> getFilterList(IMediaParamImp configComposeStrategy) {
        List<VisualFilterConfig> list = new ArrayList<>();
        if (configComposeStrategy != null) {
            VisualFilterConfig lookup;
            float lastV;
            // An existing lookup config keeps its default value across resetParams. The value is
            // saved, the config is reset and refilled by onConfig, and then the value is restored.
            if (configComposeStrategy.getLookupConfig() != null) {
                lookup = configComposeStrategy.getLookupConfig();
                lastV = lookup.getDefaultValue();
                lookup.resetParams();
            } else {
                lookup = new VisualFilterConfig(0);
                // A newly created config gets NaN as its default value.
                lastV = Float.NaN;
            }
            lookup = onConfig(lookup, configComposeStrategy);
            lookup.setDefaultValue(lastV);
            list.add(lookup);

            // -1 means no vignette; the list then holds the lookup entry and, if present, the
            // beauty entry.
            if (configComposeStrategy.getVignetteId() != -1) {
                VisualFilterConfig vpf = new VisualFilterConfig(65553);
                vpf.setDefaultValue(configComposeStrategy.getVignette());
                list.add(vpf);
            }
            // The list order is lookup first, then vignette, then beauty, and the last two are
            // optional.
            if (configComposeStrategy.getBeauty() != null) {
                list.add(configComposeStrategy.getBeauty());
            }

        }
        return list;
    }

    public static int getId() {
        String ts = String.valueOf(System.nanoTime());
        // For example, if nanoTime is 123456789012, the last six digits "789012" give 789012.
        // Leading zeros are dropped, so the result lies between 0 and 999999.
        int start = ts.length() - 6;
        int end = ts.length();
        return Integer.parseInt(ts.substring(start, end));
    }

    public static View getRootView(Activity context) {
        // Returns the first child of the content frame, which is the root of the layout set with
        // setContentView.
        return ((ViewGroup) context.findViewById(android.R.id.content))
                .getChildAt(0);
    }

    public static Intent getSettingIntent(String packageName) {
        // The "package:" URI opens the settings screen on that package's details page.
        Uri uri = Uri.parse("package:" + packageName);
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
    }

    public static String getUUID() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    public static void gotoAppInfo(Context context, String packageName, int requestCode) {
        try {

            ((Activity) context).startActivityForResult(getSettingIntent(packageName), requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String insertToGallery(Context context, String filePath) {
        Uri uri = InsertToGalleryUtils.insertToGallery(context, filePath, context.getString(R.string.app_name), PathUtils.getRerativePath());
        // On Android Q and later, a successful insert returns the content URI string. Otherwise,
        // or when the insert returns null, the original path is returned.
        return uri == null ? filePath : Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? uri.toString() : filePath;
    }

    public static boolean isTemplateMode(int mMode) {
        return mMode == CameraUI.ONLY_SAME_STYLE ||
                mMode == CameraUI.ONLY_TEMPLATE_SHOOTING;
    }

    public static float ms2s(int ms) {
        return ms * 1f / 1000;
    }
    public static float ms2s(long ms) {
        return ms * 1f / 1000;
    }

    /**
     * Adds a margin to the 45 degree boundary, so roundOrientation only changes its result after
     * the device moves more than 50 degrees from the current orientation.
     */
    public static final int ORIENTATION_HYSTERESIS = 5;

    public static int roundOrientation(int orientation, int orientationHistory) {
        boolean changeOrientation = false;
        if (orientationHistory == OrientationEventListener.ORIENTATION_UNKNOWN) {
            changeOrientation = true;
        } else {
            // The distance is measured the short way round the circle; for example, 350 against 0
            // gives min(350, 10) = 10.
            int dist = Math.abs(orientation - orientationHistory);
            dist = Math.min(dist, 360 - dist);
            changeOrientation = (dist >= 45 + ORIENTATION_HYSTERESIS);
        }
        if (changeOrientation) {
            // Rounds to the nearest multiple of 90. For example, 60 becomes (105 / 90) * 90 = 90,
            // and 340 becomes 360 % 360 = 0.
            return ((orientation + 45) / 90 * 90) % 360;
        }
        // For example, with a history of 0, a reading of 48 is only 48 degrees away, which is
        // below 50, so 0 is kept.
        return orientationHistory;
    }

    /**
     * 秒转时间
     *
     * @param time 秒
     * @return 毫秒
     */
    public static int s2ms(float time) {
        // The cast truncates; for example, 1.2345 seconds gives 1234 ms.
        return (int) (time * 1000);
    }


    public static void vibration(Context context) {
        Vibrator vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Vibrates for 10 ms at default amplitude. Before Android O, the older call that takes
            // only a duration is used.
            vibrator.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(10);
        }
    }

    private static VisualFilterConfig onConfig(VisualFilterConfig filterPf, IMediaParamImp configComposeStrategy) {
        // A null config is replaced by a new VisualFilterConfig(0), so the setters below always
        // have a target.
        if (filterPf == null) {
            filterPf = new VisualFilterConfig(0);
        }

        filterPf.setBrightness(configComposeStrategy.getBrightness());
        filterPf.setContrast(configComposeStrategy.getContrast());
        filterPf.setSaturation(configComposeStrategy.getSaturation());
        filterPf.setSharpen(configComposeStrategy.getSharpen());
        filterPf.setTemperature(configComposeStrategy.getTemperature());
        filterPf.setTint(configComposeStrategy.getTintValue());
        filterPf.setHighlights(configComposeStrategy.getHighlightsValue());
        filterPf.setShadows(configComposeStrategy.getShadowsValue());
        filterPf.setGraininess(configComposeStrategy.getGraininess());
        filterPf.setLightSensation(configComposeStrategy.getLightSensation());
        filterPf.setFade(configComposeStrategy.getFade());
        filterPf.setExposure(configComposeStrategy.getExposure());
        return filterPf;
    }

    public static String stringForTime(long timeMs, boolean frame, boolean tenTh) {
        // For example, 3723456 ms gives 3723 total seconds, a tenth digit of 4, 3 seconds, 2
        // minutes and 1 hour. With tenTh set, that prints as "01:02:03.4".
        int totalSeconds = (int) (timeMs / 1000);
        int tenthSecond = (int) (timeMs % 1000) / 100;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        m_sbFormator.setLength(0);
        // frame forces the hours field even when hours is 0. Otherwise short durations print as
        // minutes and seconds; for example, 65000 ms prints as "01:05".
        if (hours > 0 || frame) {
            if (tenTh) {
                return m_formatter.format("%02d:%02d:%02d.%1d", hours, minutes,
                        seconds, tenthSecond).toString();
            }
            return m_formatter.format("%02d:%02d:%02d", hours, minutes, seconds)
                    .toString();
        } else {

            if (tenTh) {
                return m_formatter.format("%02d:%02d.%1d", minutes, seconds,
                        tenthSecond).toString();
            }
            return m_formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    public static Intent getSettingIntent(Context context) {
        String packageName = context.getPackageName();

        return getSettingIntent(packageName);
    }

    public static String getAlertPermissionMsg(Context context, String[] array) {
        StringBuffer permissions = new StringBuffer();
        String permission;

        for (int i = 0; i < array.length; i++) {
            permission = array[i];
            // Only permissions not yet granted add a label, and each label is followed by the "、"
            // separator.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                //权限未同意
                if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)) {
                    permissions.append(context.getString(R.string.vecamera_permission_write_external_storage) + "、");
                } else if ("android.permission.READ_EXTERNAL_STORAGE".equals(permission)) {
                    // READ_EXTERNAL_STORAGE shares the storage label and adds it only if that
                    // label is not already in the text.
                    String permission_storage = context.getString(R.string.vecamera_permission_write_external_storage);
                    if (!permissions.toString().contains(permission_storage)) {
                        permissions.append(permission_storage + "、");
                    }
                } else if ("android.permission.CAMERA".equals(permission)) {
                    permissions.append(context.getString(R.string.vecamera_permission_camera) + "、");
                } else if ("android.permission.RECORD_AUDIO".equals(permission)) {
                    permissions.append(context.getString(R.string.vecamera_permission_record_audio) + "、");
                } else if ("android.permission.READ_MEDIA_VIDEO".equals(permission)) {
                    permissions.append(context.getString(R.string.vecamera_permission_read_video) + "、");
                } else if ("android.permission.READ_MEDIA_IMAGES".equals(permission)) {
                    permissions.append(context.getString(R.string.vecamera_permission_read_photo) + "、");
                } else if ("android.permission.READ_MEDIA_AUDIO".equals(permission)) {
                    permissions.append(context.getString(R.string.vecamera_permission_read_audio) + "、");

                }
            }
        }

        String alertMsg = permissions.toString();
        // The trailing separator is removed. If no label was added, an empty string is passed into
        // the alert format.
        if (alertMsg.endsWith("、")) {
            alertMsg = alertMsg.substring(0, alertMsg.length() - 1);
        }
        return context.getString(R.string.vecamera_permission_alert_msg, alertMsg);
    }
}
