/*
 * Static helpers for the editor: an application context kept by initialize (used by getVersionMark
 * and getContext), time and unit conversions, ids, file reads and writes, and geometry for
 * stickers, crops, menu spacing and covering rectangles. Several helpers turn a MediaObject's
 * state into engine settings: getFilterList builds filter configs from colour-adjustment values,
 * and applyBlur copies a source media's timing, crop, angle and flip onto its blurred background.
 * Others produce thumbnails for media and doodles, write images into the media store, and pick the
 * topmost effect at a given time.
 */
package com.pelvovik.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.VibrationEffect;
import android.provider.MediaStore;
import android.provider.Settings;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.IdRes;

import com.alvaza.base.gallery.IImage;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.doodle.DoodleItem;
import com.alvaza.doodle.DoodleParam;
import com.alvaza.doodle.PointInfo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.pelvovik.model.ExtSceneParam;
import com.pelvovik.model.IPip;
import com.pelvovik.model.MediaAnimParam;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.mvp.model.AnimationModel;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.model.WordInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * 编辑器常用工具
 */
public class Utils {

    /**
     * Null until initialize runs; getContext and getVersionMark depend on it.
     */
    private static Context mContext;
    private static final Random RANDOM = new Random();

    /**
     * 编辑器初始化时保存应用上下文，并设置资源根目录
     */
    public static void initialize(Context context, String rootPath) {
        mContext = context.getApplicationContext();
        PathUtils.initialize(mContext, rootPath);
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * 模板记下的版本标记：写出它的应用版本名
     */
    public static String getVersionMark() {
        // Returns an empty string when the package cannot be found.
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The return type is inferred from the caller's variable, so no cast is written at the call
     * site.
     */
    public static <T extends View> T $(View root, @IdRes int id) {
        return root.findViewById(id);
    }

    /**
     * 秒转毫秒
     */
    public static int s2ms(float time) {
        // Truncates toward zero: 1.2349 s gives 1234 ms.
        return (int) (time * 1000);
    }

    /**
     * 毫秒转秒
     */
    public static float ms2s(int ms) {
        return ms / 1000f;
    }

    public static float ms2s(long ms) {
        return ms / 1000f;
    }

    /**
     * nanoTime 的后 6 位
     */
    public static int getId() {
        // Takes the last six digits of System.nanoTime, a value in 0..999999; calls made at
        // different moments can still return the same number.
        String ts = String.valueOf(System.nanoTime());
        return Integer.parseInt(ts.substring(ts.length() - 6));
    }

    /**
     * 随机正整数 ID
     */
    public static int getRandomId() {
        // Range is 0 to Integer.MAX_VALUE - 1.
        return RANDOM.nextInt(Integer.MAX_VALUE);
    }

    /**
     * 随机字符串
     */
    public static String getRandom() {
        return UUID.randomUUID().toString();
    }

    public static boolean floatEqual(float f1, float f2) {
        // Absolute tolerance of 0.0001, independent of the magnitude of the values.
        return Math.abs(f1 - f2) < 0.0001f;
    }

    /**
     * 换了画面尺寸后，保持贴纸本身（像素）宽高比 stickerAsp：中心与宽度比例不变，高度按新画面宽高比 previewAsp 重算
     *
     * @param dst   贴纸区域（0~1）
     * @param ratio 视频比例
     */
    public static RectF correctionRatio(RectF dst, float stickerAsp, float ratio, float previewAsp) {
        // Example: width 0.4, previewAsp 16/9 and stickerAsp 1 give height about 0.711, placed
        // around the original vertical centre with left and right unchanged.
        float width = dst.width();
        float height = width * previewAsp / stickerAsp;
        return new RectF(dst.left, dst.centerY() - height / 2, dst.right, dst.centerY() + height / 2);
    }

    /**
     * 预览尺寸变了（CommonStyleUtils.init）后，重读每个样式包的 config.json
     */
    public static void fixConfig(List<StyleInfo> list) {
        if (list == null) {
            return;
        }
        for (StyleInfo info : list) {
            // Packs without a local path are skipped; the others are reloaded into the same
            // StyleInfo.
            if (!TextUtils.isEmpty(info.mlocalpath)) {
                CommonStyleUtils.getConfig(new File(info.mlocalpath, "config.json"), info);
            }
        }
    }

    /**
     * 涂鸦的缩略图：它的每一笔按笔的颜色、粗细、透明度画在宽 320、宽高比 sideScale 的透明图上，存成 PNG
     *
     * @return 存好了
     * @throws InvalidArgumentException 没有笔画
     */
    public static boolean getDoodleSnapshot(DoodleInfo info, String path, float sideScale) throws InvalidArgumentException {
        List<DoodleItem> items = info.getDoodle().getDoodleItemList();
        if (items.isEmpty()) {
            throw new InvalidArgumentException("doodle has no stroke");
        }
        int width = 320;
        // Height follows sideScale with a floor of 1 px: sideScale 16/9 gives 180.
        int height = Math.max(1, (int) (width / sideScale));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (DoodleItem item : items) {
            DoodleParam param = item.getConfig().getDoodleParam();
            paint.setColor(param.getColor());
            // Opacity 0..1 becomes alpha 0..255, e.g. 0.5 gives 127.
            paint.setAlpha((int) (255 * param.getOpacity()));
            // 笔的粗细按 720 宽的画面计
            paint.setStrokeWidth(param.getSize() * width / 720f);
            Path stroke = new Path();
            List<PointInfo> points = item.getPointList();
            // Points are normalised 0..1; the first starts the path and the rest join it with
            // straight segments.
            for (int k = 0; k < points.size(); k++) {
                float x = points.get(k).getX() * width;
                float y = points.get(k).getY() * height;
                if (k == 0) {
                    stroke.moveTo(x, y);
                } else {
                    stroke.lineTo(x, y);
                }
            }
            canvas.drawPath(stroke, paint);
        }
        // The bitmap is recycled whether or not the save worked; only the save result is returned.
        boolean saved = com.alvaza.base.lib.utils.BitmapUtils.saveBitmapToFile(bitmap, true, 100, path);
        bitmap.recycle();
        return saved;
    }

    /**
     * 字幕样式（下载的样式包）记到文字上：样式 id 与资源 id
     */
    public static void setCaptionStyle(StyleInfo style, WordInfo word) {
        word.setStyleId(style.pid);
        word.setResourceId(style.resourceId);
    }

    /**
     * 分类在列表中的位置，没有为 -1
     */
    public static int getIndex(List<ISortApi> list, String id) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // TextUtils.equals treats two nulls as equal; the first match wins.
                if (TextUtils.equals(list.get(i).getId(), id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 画中画、贴纸等在列表中的位置（按 id），没有为 -1
     */
    public static int getIndex(List<? extends IPip> list, int id) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId() == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 两指距离，不足两指时返回 len
     */
    public static double getDistance(MotionEvent event, double len) {
        // The caller's previous length is passed back unchanged, so a gesture down to one finger
        // does not jump.
        if (event.getPointerCount() < 2) {
            return len;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return Math.sqrt(x * x + y * y);
    }

    /**
     * 毫秒转 "mm:ss"（frame 时带小时，tenTh 时带十分之一秒）
     */
    public static String stringForTime(int timeMs, boolean frame, boolean tenTh) {
        // Example: 3725400 ms gives "01:02:05.4" with tenTh; 65300 ms without frame or tenTh gives
        // "01:05". Hours appear when frame is set or when the time reaches an hour.
        int totalSeconds = timeMs / 1000;
        int tenthSecond = (timeMs % 1000) / 100;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0 || frame) {
            if (tenTh) {
                return String.format(Locale.US, "%02d:%02d:%02d.%1d", hours, minutes, seconds, tenthSecond);
            }
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        if (tenTh) {
            return String.format(Locale.US, "%02d:%02d.%1d", minutes, seconds, tenthSecond);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static float getPaintWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    /**
     * @return {文字高度, 基线下方的高度}
     */
    public static float[] getPaintHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so descent - ascent is the full line height.
        return new float[]{metrics.descent - metrics.ascent, metrics.descent};
    }

    public static void autoToastNormal(Context context, int resId) {
        autoToastNormal(context, context.getString(resId));
    }

    public static void autoToastNormal(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void vibration(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        // A 10 ms pulse: VibrationEffect from API 26, the millisecond overload on older systems.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(10);
        }
    }

    /**
     * 系统是否显示导航栏
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        // Looks up the framework's own boolean resource; id 0 means it does not exist, and then
        // the answer is false.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static void cleanTempFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File f = new File(filePath);
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * 文件或文件夹大小（字节）
     */
    public static long getFileOrFilesSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        return getSize(new File(path));
    }

    private static long getSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        // Folders are summed recursively; listFiles returns null for an unreadable folder, which
        // then counts as 0.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getSize(f);
            }
        }
        return size;
    }

    public static byte[] file2byte(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        // The buffer is sized to the file length; the loop repeats because one read may return
        // fewer bytes than asked for.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeText2File(byte[] data, String path) {
        if (data == null || TextUtils.isEmpty(path)) {
            return false;
        }
        // Overwrites any existing file at the path.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 调色参数对应的引擎滤镜：基础调节（有一项不为 0 时）、暗角、HSL、高光阴影、RGB 曲线（滤镜 lookup 不在其中）
     */
    public static List<VisualFilterConfig> getFilterList(IMediaParamImp imp) {
        List<VisualFilterConfig> configs = new ArrayList<>();
        if (imp == null) {
            return configs;
        }
        // The basic adjustment filter is added only when at least one value is set; the first five
        // are compared to 0 directly, while the rest go through isSet, which also ignores NaN.
        if (imp.getSharpen() != 0f || imp.getSaturation() != 0f || imp.getContrast() != 0f
                || imp.getBrightness() != 0f || imp.getTemperature() != 0f || isSet(imp.getTintValue())
                || isSet(imp.getHighlightsValue()) || isSet(imp.getShadowsValue()) || isSet(imp.getGraininess())
                || isSet(imp.getLightSensation()) || isSet(imp.getFade()) || isSet(imp.getExposure())) {
            VisualFilterConfig config = new VisualFilterConfig(VisualFilterConfig.FILTER_ID_NORMAL);
            config.setBrightness(imp.getBrightness());
            config.setContrast(imp.getContrast());
            config.setSaturation(imp.getSaturation());
            config.setSharpen(imp.getSharpen());
            config.setTemperature(imp.getTemperature());
            config.setTint(imp.getTintValue());
            config.setHighlights(imp.getHighlightsValue());
            config.setShadows(imp.getShadowsValue());
            config.setGraininess(imp.getGraininess());
            config.setLightSensation(imp.getLightSensation());
            config.setFade(imp.getFade());
            config.setExposure(imp.getExposure());
            configs.add(config);
        }
        // Configs are appended in a fixed order: basic, vignette, HSL, HSV, RGB, each only when
        // present.
        if (imp.getVignette() != 0f) {
            VisualFilterConfig config = new VisualFilterConfig(VisualFilterConfig.FILTER_ID_VIGNETTE);
            config.setDefaultValue(imp.getVignette());
            configs.add(config);
        }
        if (imp.getHsl() != null) {
            configs.add(imp.getHsl());
        }
        if (imp.getHsv() != null) {
            configs.add(imp.getHsv());
        }
        if (imp.getRgb() != null) {
            configs.add(imp.getRgb());
        }
        return configs;
    }

    private static boolean isSet(float value) {
        return value != 0f && !Float.isNaN(value);
    }

    public static boolean isImage(MediaObject mediaObject) {
        return mediaObject != null && mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
    }

    /**
     * 一行 count 个宽 width 的菜单项的间距：左边距 leftPadding 后能排下（间距不小于 padding）时均分屏宽；
     * 排不下时让屏幕右边缘露出半个项，提示可滑动
     */
    public static int increaseDistance(int count, int width, int leftPadding, int padding) {
        // Example with a 1080 px screen, leftPadding 30, padding 20: five items 150 wide give
        // (1080-30-20-750)/4 = 70; eight items give a negative space and fall back to
        // halfItemDistance(1050, 150, 20), which yields 20.
        int screen = CoreUtils.getMetrics().widthPixels;
        if (count > 1 && width > 0) {
            int space = (screen - leftPadding - padding - count * width) / (count - 1);
            if (space >= padding) {
                return space;
            }
        }
        return halfItemDistance(screen - leftPadding, width, padding);
    }

    /**
     * 横向列表里宽 width 的项的间距：屏幕右边缘露出半个项
     */
    public static int increaseDistance(int width) {
        return halfItemDistance(CoreUtils.getMetrics().widthPixels, width, 0);
    }

    private static int halfItemDistance(int space, int width, int minSpace) {
        if (width <= 0) {
            return minSpace;
        }
        // Counts how many whole items with the minimum gap fit, at least one, then spreads what is
        // left after visible + 0.5 items across the visible gaps; the minimum still applies.
        // Example: space 1080, width 160, minSpace 0: 6 visible, (1080 - 6.5*160)/6 = 6.
        int visible = Math.max(1, space / (width + minSpace));
        return Math.max(minSpace, (int) ((space - (visible + 0.5f) * width) / visible));
    }

    /**
     * 上下镜像后的类型
     */
    public static FlipType onVerticalFlipType(MediaObject mediaObject) {
        // Toggles the vertical flag while keeping the horizontal one; NONE falls into default and
        // becomes VERTICAL.
        switch (mediaObject.getFlipType()) {
            case FLIP_TYPE_VERTICAL:
                return FlipType.FLIP_TYPE_NONE;
            case FLIP_TYPE_HORIZONTAL:
                return FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL;
            case FLIP_TYPE_VERTICAL_HORIZONTAL:
                return FlipType.FLIP_TYPE_HORIZONTAL;
            default:
                return FlipType.FLIP_TYPE_VERTICAL;
        }
    }

    /**
     * 左右镜像后的类型
     */
    public static FlipType onHorizontalFlipType(MediaObject mediaObject) {
        switch (mediaObject.getFlipType()) {
            case FLIP_TYPE_HORIZONTAL:
                return FlipType.FLIP_TYPE_NONE;
            case FLIP_TYPE_VERTICAL:
                return FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL;
            case FLIP_TYPE_VERTICAL_HORIZONTAL:
                return FlipType.FLIP_TYPE_VERTICAL;
            default:
                return FlipType.FLIP_TYPE_HORIZONTAL;
        }
    }

    /**
     * 四个角点（左上、右上、右下、左下）转为 {角度: 未旋转的区域}；不足四点时为空
     */
    public static Map<Float, RectF> point2RectF(List<PointF> list) {
        Map<Float, RectF> map = new HashMap<>();
        if (list == null || list.size() < 4) {
            return map;
        }
        // Only the first three corners are used: the top edge gives angle and width, the right
        // edge gives height, and the middle of the lt-rb diagonal is the centre. Example lt(0,0),
        // rt(10,0), rb(10,5) gives angle 0 and rect (0,0,10,5).
        PointF lt = list.get(0), rt = list.get(1), rb = list.get(2);
        float angle = (float) Math.toDegrees(Math.atan2(rt.y - lt.y, rt.x - lt.x));
        float width = (float) Math.hypot(rt.x - lt.x, rt.y - lt.y);
        float height = (float) Math.hypot(rb.x - rt.x, rb.y - rt.y);
        float cx = (lt.x + rb.x) / 2f, cy = (lt.y + rb.y) / 2f;
        // atan2 returns -180..180, so adding 360 and taking the remainder maps it into 0..360: -90
        // becomes 270.
        map.put((angle + 360f) % 360f, new RectF(cx - width / 2f, cy - height / 2f, cx + width / 2f, cy + height / 2f));
        return map;
    }

    /**
     * 字节数换成 MB
     *
     * @param unit 不为空时 unit[0] 写入单位
     */
    public static float sizeValueToString(long size, String[] unit) {
        if (unit != null && unit.length > 0) {
            unit[0] = "MB";
        }
        // Always MB: 1048576 bytes gives 1.0.
        return size / 1024f / 1024f;
    }

    /**
     * 宽高比 assScale 的素材在比例 ratio 的画面中、居中放进 dst（0~1）的区域
     */
    public static RectF fixPreviewRect(float assScale, float ratio, RectF dst) {
        // asp is the asset's aspect relative to the picture's. Example: assScale 1, ratio 16/9
        // gives 0.5625; in dst (0,0,1,1) the height fills and the result is (0.21875, 0, 0.78125,
        // 1).
        float asp = assScale / ratio;
        float dstAsp = dst.width() / dst.height();
        float w, h;
        if (asp > dstAsp) {
            w = dst.width();
            h = w / asp;
        } else {
            h = dst.height();
            w = h * asp;
        }
        return new RectF(dst.centerX() - w / 2f, dst.centerY() - h / 2f, dst.centerX() + w / 2f, dst.centerY() + h / 2f);
    }

    /**
     * 媒体的缩略图（图片或视频的起始帧）存为 PNG，返回路径；失败时为 null
     */
    public static String fixThumb(Context context, MediaObject mediaObject) {
        // Each call writes a new temp file name.
        String path = PathUtils.getTempFileNameForSdcard("thumb", "png");
        return getMediaThumb(mediaObject, path) ? path : null;
    }

    /**
     * 画面顺时针转 90 度后，裁剪区域在新画面中的位置（photo 为转之前的画面范围）
     */
    public static RectF rotateClipRecF(RectF crop, RectF photo) {
        // A point (x, y) moves to (H - y, x), H being the photo height. Example: photo 100x50,
        // crop (10,5,30,15) becomes (35,10,45,30).
        return new RectF(photo.height() - crop.bottom, crop.left, photo.height() - crop.top, crop.right);
    }

    /**
     * 媒体缩略图的存放地址（同一素材、同一起点的同一个文件）
     */
    public static String getMediaThumbPath(MediaObject mediaObject) {
        // The name comes from the hex hashCode of the path and the trim start in ms, e.g.
        // trimStart 2.5 gives "_2500.png".
        return PathUtils.getRdTempPath() + "/thumb_" + Integer.toHexString(mediaObject.getMediaPath().hashCode())
                + "_" + s2ms(mediaObject.getTrimStart()) + ".png";
    }

    /**
     * 媒体的缩略图（图片或视频的起始帧）存为 PNG 到 dst
     */
    public static boolean getMediaThumb(MediaObject mediaObject, String dst) {
        Bitmap bitmap = null;
        if (isImage(mediaObject)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Two passes: the first reads only the dimensions so a sample size can be chosen
            // against 720x720 before decoding the pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mediaObject.getMediaPath(), options);
            options.inSampleSize = BitmapUtils.sampleSize(options.outWidth, options.outHeight, 720, 720);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(mediaObject.getMediaPath(), options);
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(mediaObject.getMediaPath());
                // getFrameAtTime takes microseconds: trimStart 2.5 s becomes 2500 ms, then 2500000
                // µs.
                bitmap = retriever.getFrameAtTime(s2ms(mediaObject.getTrimStart()) * 1000L);
            } catch (RuntimeException e) {
                bitmap = null;
            } finally {
                try {
                    // Errors from releasing the retriever are ignored so they cannot hide an
                    // already decoded frame.
                    retriever.release();
                } catch (IOException | RuntimeException ignored) {
                }
            }
        }
        return bitmap != null && BitmapUtils.saveBitmapToFile(bitmap, dst, true);
    }

    /**
     * 模糊背景：blur 与 src 同一素材、同一段落与角度，盖满 width x height 的画面，加高斯模糊 value，带上 src 的滤镜
     */
    public static void backgroundBlur(MediaObject src, MediaObject blur, float value, int width, int height) {
        backgroundBlur(src, blur, value, width, height, true);
    }

    /**
     * @param withFilter 是否带上 src 的滤镜
     */
    public static void backgroundBlur(MediaObject src, MediaObject blur, float value, int width, int height, boolean withFilter) {
        // The show rect is computed first, then timing, orientation and filters are copied by
        // applyBlur.
        blur.setShowRectF(coverRectF(src, width, height));
        applyBlur(src, blur, value, withFilter);
    }

    /**
     * 场景的模糊背景（与第一个媒体同一素材时）跟随媒体的滤镜，模糊程度不变
     */
    public static void backgroundBlur(Scene scene) {
        if (scene == null || scene.getAllMedia().isEmpty()) {
            return;
        }
        MediaObject media = scene.getAllMedia().get(0);
        MediaObject background = scene.getBackground();
        // Only a background made from the first media's own file is updated; a missing
        // ExtSceneParam tag falls back to blur 1.
        if (background == null || !background.getMediaPath().equals(media.getMediaPath())) {
            return;
        }
        Object tag = scene.getTag();
        applyBlur(media, background, tag instanceof ExtSceneParam ? ((ExtSceneParam) tag).getBgBlur() : 1f, true);
    }

    private static void applyBlur(MediaObject src, MediaObject blur, float value, boolean withFilter) {
        // Trim range, speed, crop, angle and flip are copied so the background plays the same part
        // of the media, framed the same way.
        blur.setTimeRange(src.getTrimStart(), src.getTrimEnd());
        blur.setSpeed(src.getSpeed());
        blur.setClipRectF(src.getClipRectF());
        blur.setShowAngle(src.getShowAngle());
        blur.setFlipType(src.getFlipType());
        List<VisualFilterConfig> list = new ArrayList<>();
        if (withFilter && src.getFilterList() != null) {
            for (VisualFilterConfig config : src.getFilterList()) {
                // src's own Gaussian blur is dropped so the list ends with exactly one blur, the
                // new one, after the copied filters.
                if (config.getId() != VisualFilterConfig.FILTER_ID_GAUSSIAN_BLUR) {
                    list.add(config);
                }
            }
        }
        VisualFilterConfig config = new VisualFilterConfig(VisualFilterConfig.FILTER_ID_GAUSSIAN_BLUR);
        config.setDefaultValue(value);
        list.add(config);
        blur.changeFilterList(list);
    }

    /**
     * 媒体（按显示角度）盖满 width x height 画面时的显示区域（画面比例，可超出 0~1）
     */
    private static RectF coverRectF(MediaObject media, int width, int height) {
        // Missing or zero sizes fall back to the whole frame.
        if (width <= 0 || height <= 0 || media.getWidth() <= 0 || media.getHeight() <= 0) {
            return new RectF(0, 0, 1, 1);
        }
        float mediaAsp = media.getWidth() * 1f / media.getHeight();
        // At 90 or 270 degrees the visible picture is the media turned on its side, so its aspect
        // is inverted.
        if (media.getShowAngle() % 180 != 0) {
            mediaAsp = 1f / mediaAsp;
        }
        // Example: 1920x1080 media at angle 0 in a 1080x1920 frame gives asp about 3.16, a rect
        // from about -1.08 to 2.08 horizontally and full height; the overflow is cut off by the
        // frame.
        float asp = mediaAsp / (width * 1f / height);
        if (asp > 1) {
            return new RectF((1 - asp) / 2f, 0, (1 + asp) / 2f, 1);
        }
        float h = 1f / asp;
        return new RectF(0, (1 - h) / 2f, 1, (1 + h) / 2f);
    }

    /**
     * 裁剪后按预览比例 previewAsp 重新计算媒体的动画帧（动画来自媒体的 VideoOb，时长用 param 的）
     */
    public static void resetAnimList(Context context, MediaObject media, MediaAnimParam param, float previewAsp) {
        Object tag = media.getTag();
        // Needs a VideoOb tag with animation info and a positive aspect; otherwise nothing
        // changes.
        if (!(tag instanceof VideoOb) || ((VideoOb) tag).getAnimInfo() == null || previewAsp <= 0) {
            return;
        }
        int width = CoreUtils.getMetrics().widthPixels;
        // The preview size is derived from the screen width: 1080 / (16/9) gives a height of 608.
        int height = Math.round(width / previewAsp);
        new AnimationModel(context).bindAnim(((VideoOb) tag).getAnimInfo(), media, param, param.getAnimationDuration(), width, height);
    }

    /**
     * 本应用的系统设置页（权限被拒后去开启）
     */
    public static Intent getSettingIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
    }

    /**
     * 屏幕上是否有导航栏（显示区域小于整个屏幕）
     */
    public static boolean navigationBarExist(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics shown = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(shown);
        // The display area reported by getMetrics excludes system decorations, while
        // getRealMetrics covers the whole screen.
        return real.heightPixels > shown.heightPixels || real.widthPixels > shown.widthPixels;
    }

    /**
     * 一个地址等的整数键（它的 hashCode；null 为 0）
     */
    public static int getHash(String text) {
        return text == null ? 0 : text.hashCode();
    }

    public static String getUUID() {
        // A UUID without dashes, 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 图片复制进系统相册（媒体库的图片里）
     *
     * @return 复制成了
     */
    public static boolean insertToGallery(Context context, String path) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        // The MIME type is always image/jpeg, whatever the file actually contains.
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        boolean copied;
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // A copy of 0 bytes, e.g. from an empty file, counts as a failure.
            copied = out != null && Files.copy(file.toPath(), out) > 0;
        } catch (IOException e) {
            copied = false;
        }
        if (!copied) {
            // The entry inserted above is removed on failure so the gallery keeps no empty item.
            context.getContentResolver().delete(uri, null, null);
        }
        return copied;
    }

    /**
     * 带特效的图片（定格画面）：缩略图直接用它的图片
     */
    public static boolean isImageWithFreezeEffect(MediaObject mediaObject) {
        return isImage(mediaObject) && mediaObject.getEffectInfos() != null && !mediaObject.getEffectInfos().isEmpty();
    }

    /**
     * 相册的一项：文件还在
     */
    public static boolean isValid(IImage image) {
        return image != null && !TextUtils.isEmpty(image.getDataPath()) && new File(image.getDataPath()).exists();
    }

    /**
     * 背景（模糊的媒体）的角度：取最近的 90 度的倍数，背景才能铺满画面
     */
    public static int getBGShowAngle(int showAngle) {
        // Rounds to the nearest quarter turn: 100 gives 90, 315 gives 360 which becomes 0;
        // negative input stays negative, -100 gives -90.
        return Math.round(showAngle / 90f) * 90 % 360;
    }

    /**
     * 时间 progress（毫秒）上最上层（列表中靠后）的特效；index 处的特效包含该时间时先取它；没有时 null
     */
    public static EffectInfo getTopItemByEffectList(List<EffectInfo> list, int progress, int index) {
        if (list == null) {
            return null;
        }
        // The effect at index wins when it covers the time, even if a later one also does;
        // otherwise the list is scanned from the end.
        if (index >= 0 && index < list.size() && covers(list.get(index), progress)) {
            return list.get(index);
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (covers(list.get(i), progress)) {
                return list.get(i);
            }
        }
        return null;
    }

    private static boolean covers(EffectInfo info, int progress) {
        // Both ends inclusive; times are converted to ms with truncation.
        return s2ms(info.getStartTime()) <= progress && progress <= s2ms(info.getEndTime());
    }
}
