/*
 * Static helpers for a video editing engine: they set up storage paths, cache timestamps and
 * native libraries, then turn media objects into the engine's visual objects and size the export
 * output. init must run first, because it stores the preferences that isCacheValid and
 * saveCacheRecord read and prepares the storage paths and native loader that the rest relies on.
 * Filter building flows from applyFilters into buildFilters, which fills one effect list per child
 * visual, in a fixed order. The size helpers (getMediaObjectOutSize, fixSize, needSoftwareEncoder)
 * change the passed BaseVirtual.Size in place and align its sides to even numbers, or to multiples
 * of 8 for hardware encoding.
 */
package com.alvaza.utils.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Range;
import android.view.View;

import com.alvaza.BaseVirtual;
import com.alvaza.CoreHelper;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioConfig2;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoConfig2;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.internal.editor.utils.EditorUtils;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.BlurKeyframe;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MattingStrokeObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.VisualFilterConfigKeyFrame;
import com.alvaza.utils.Log;
import com.alvaza.utils.MiscUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MediaUtils {
    /**
     * Preferences store set by init; it stays null until then, and the cache methods then report
     * invalid or write nothing.
     */
    private static SharedPreferences prefs;
    /**
     * Looks up the log directory on each provide() call rather than once at class load, so it
     * reflects StoragePaths after init has run.
     */
    private static EditorUtils.StringProvider stringProvider = new EditorUtils.StringProvider() {
        @Override
        public String provide() {
            return StoragePaths.getLogDir();
        }
    };

    /**
     * Makes sure both asset subdirectories exist by delegating to StoragePaths.ensureDir.
     */
    public static void createAssetDirs() {
        StoragePaths.ensureDir(new File(StoragePaths.getAssetDir(), "watermark_"));
        StoragePaths.ensureDir(new File(StoragePaths.getAssetDir(), "sub_"));
    }

    public static EditorUtils.StringProvider getEditorLibraryConfig() {
        return stringProvider;
    }

    /**
     * 鸿蒙系统判断
     *
     * @return true：鸿蒙系统
     */
    /**
     * Path.op (used to merge glyph outlines) exists from API 19.
     */
    public static boolean supportsPathOp() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Checks through reflection for a vendor build class. It returns true only when that class was
     * loaded by a class loader with no parent and its static getOsBrand returns "harmony". Any
     * reflection failure, such as the class not being found, gives false.
     */
    public static boolean isHarmonyOs() {
        try {
            Class buildExClass = Class.forName("com.huawei.system.BuildEx");
            Method getOsBrand = buildExClass.getMethod("getOsBrand");
            ClassLoader cl = buildExClass.getClassLoader();
            if (cl != null && cl.getParent() == null) {
                // The class object is passed as the receiver; for a static method the receiver is
                // ignored.
                return "harmony".equals(getOsBrand.invoke(buildExClass));
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * This and getSdDirPath return the same StoragePaths root directory.
     */
    public static String getRootDirPath() {
        return StoragePaths.getRootDir();
    }

    public static String getSdDirPath() {
        return StoragePaths.getRootDir();
    }

    public static String getMVCacheDir() {
        return StoragePaths.getMvDir();
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    public static <T> T cast(Object value) {
        return (T) value;
    }

    /**
     * 初始化
     *
     * @param libraryDir so库压缩包
     * @param preLoad    主动加载
     */
    public static void init(Context context, String dir, File libraryDir, boolean preLoad)
            throws IllegalAccessException {
        // A null dir leaves this null, so StoragePaths.init receives null and picks its own
        // location.
        File phoneExternalStorage = null;
        if (dir != null) {
            phoneExternalStorage = new File(dir);
        }
        // Set before anything else; isCacheValid and saveCacheRecord do nothing useful until init has run.
        MediaUtils.prefs =
                context.getSharedPreferences("coreData", Context.MODE_PRIVATE);

        // Storage paths are set up before the library archive is unzipped, since the plugin
        // directory comes from StoragePaths.
        StoragePaths.init(context, phoneExternalStorage);

        // With preLoad the loader is only marked as loaded, and nothing is unzipped or loaded
        // here.
        if (preLoad) {
            NativeLibraryLoader.loaded = true;
            return;
        }
        // The archive is unpacked into the plugin directory and the libraries are loaded from
        // there. If the unzip or that load throws IOException, control falls through to the
        // default load with a null directory.
        if (libraryDir != null && libraryDir.exists()) {
            try {
                unzip(libraryDir, StoragePaths.getPluginDir());
                NativeLibraryLoader.load(context, StoragePaths.getPluginDir());
                return;
            } catch (IOException e) {
                // ignore exception
            }
        }
        NativeLibraryLoader.load(context, null);
    }

    public static boolean isCacheValid(String saveKey, long timeLimit) {
        // A stored timestamp at or after timeLimit counts as valid. A missing key reads as 0, so
        // it is valid only when timeLimit <= 0. For example, a record saved at 1000 ms passes a
        // limit of 900 and fails a limit of 1100.
        return prefs != null && timeLimit <= prefs.getLong(saveKey, 0);
    }

    /**
     * Records the current wall-clock time in milliseconds under the given key; isCacheValid
     * compares against that time later.
     */
    public static void saveCacheRecord(String captionTime) {
        final SharedPreferences localPrefs = prefs;
        if (localPrefs != null) {
            SharedPreferences.Editor editor = localPrefs.edit();
            if (editor != null) {
                editor.putLong(captionTime, System.currentTimeMillis());
                // commit writes synchronously, so a following isCacheValid sees the value.
                editor.commit();
            }
        }
    }

    public static void saveView(View v, String filePath) {
        // The view is measured and laid out at its natural size first, so captureView's getWidth
        // and getHeight are non-zero for a view that was never attached.
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap bitmap = captureView(v);

        try {
            final String sdStatus = Environment.getExternalStorageState();
            // When external storage is not mounted, the thrown exception is caught below and only
            // printed. No file is written and the caller is not told.
            if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                throw new Exception("水印文件创建失败!");
            }

            File file = new File(filePath);

            FileOutputStream fos = new FileOutputStream(file);

            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        v.destroyDrawingCache();
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap the size of its current layout; a view with zero
     * width or height makes createBitmap throw.
     */
    private static Bitmap captureView(View v) {
        int targetWidth = v.getWidth();
        int targetHeight = v.getHeight();
        Bitmap b = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, targetWidth, targetHeight);
        v.draw(c);
        return b;
    }

    /**
     * The resultant frame size can not be larger than the targetSize.
     */
    public static void fitRect(int width, int height, final Rect targetRect, int targetWidth,
            int targetHeight) {
        // A null target is silently ignored.
        if (targetRect == null) {
            return;
        }

        float scale = ((float) targetWidth) / (0f + targetHeight);

        // Fits the source into the target box while keeping its aspect. Example: 1920x1080 into
        // 720x720 has source aspect 1.78 > 1, so the width is capped and the rect becomes (0, 0,
        // 720, 405). A taller source fills the height instead.
        if (width / (height + 0f) > scale) {
            targetRect.set(0, 0, targetWidth, (int) (targetWidth / (width + 0f) * height));
        } else {
            targetRect.set(0, 0, (int) (targetHeight / (height + 0f) * width), targetHeight);
        }
    }

    /**
     * The resultant frame size can not be larger than the targetSize.
     *
     * @param frameSize in pixel.
     */
    public static void fitRectLimited(int width, int height, Rect rect, int frameSize) {
        if (rect == null) {
            return;
        }

        // The frame size is clamped to the range 176..3840 before it is used as the cap on the
        // longer side.
        final int minMax = Math.max(176, Math.min(3840, frameSize));

        int videoWidth = width;
        int videoHeight = height;
        int fitFrameSize = Math.max(videoWidth, videoHeight);
        // Only oversized inputs are scaled and aligned; smaller ones pass through unchanged and
        // unaligned. Example: 1920x1080 with frameSize 1280 gives ratio 0.667, so the result is
        // 1280x720.
        if (fitFrameSize > minMax) {
            float ratio = minMax / (fitFrameSize + 0f);
            if (videoWidth >= videoHeight) {
                videoHeight = (int) (ratio * videoHeight);
                videoWidth = minMax;
            } else {
                videoWidth = (int) (ratio * videoWidth);
                videoHeight = minMax;
            }

            videoWidth = MiscUtils.alignValue(videoWidth, 2);
            videoHeight = MiscUtils.alignValue(videoHeight, 2);
        }
        rect.set(0, 0, videoWidth, videoHeight);
    }

    /**
     * 对视频信息探测
     *
     * @param filePath   源文件地址
     * @return 视频时长
     */
    public static float getMediaInfo(String filePath, VideoConfig forTool, boolean onlyRecord) {
        // Single-slot array that the native probe fills with a text description of the media.
        String[] infoOut = new String[1];
        VideoConfig2 vConfig = null;
        AudioConfig2 aConfig = null;
        if (forTool != null) {
            vConfig = forTool.getVideoConfiguration();
            // Audio parameters are probed only when onlyRecord is set; a fresh AudioConfig2 stands
            // in when the VideoConfig has none.
            if (onlyRecord) {
                aConfig = forTool.getAudioConfiguration();
                if (aConfig == null) {
                    aConfig = new AudioConfig2();
                }
            }
        }
        int ret = EnhanceVideoEditor.probeMediaInfo(filePath, vConfig, aConfig, infoOut, onlyRecord);
        if (forTool != null) {
            forTool.setVideoDescription(infoOut[0]);
        }
        // aConfig is non-null only when forTool was non-null, so this block never dereferences a
        // null forTool.
        if (onlyRecord) {
            if (aConfig != null) {
                forTool.setAudioEncodingParameters(aConfig.getChannels(), aConfig.getSampleRate(),
                        aConfig.getBitrate());
            }
        }
        // A positive result is a duration in milliseconds and is returned in seconds, for example
        // 2500 becomes 2.5. Zero and negative codes are returned unchanged.
        if (ret > 0) {
            return ret / 1000f;
        } else {
            return ret;
        }
    }

    public static float roundFloat(float value, int pPlace) {
        // Fallback kept when BigDecimal throws, for example for an infinite value.
        float result = 0.01f;
        // 值NAN无法使用BigDecimal转换
        if (!Float.isNaN(value)) {
            try {
                BigDecimal bd = new BigDecimal(value);
                // ROUND_FLOOR rounds toward negative infinity, so 1.239 with 2 places gives 1.23
                // and -1.231 gives -1.24.
                bd = bd.setScale(pPlace, BigDecimal.ROUND_FLOOR);
                result = bd.floatValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // NaN is passed through unchanged.
            result = value;
        }
        return result;
    }

    /**
     * Appends effects to inList in a fixed order: anti-shake, chroma key and colour filters,
     * keyframed filters, panorama, matting stroke, blur and timed effects. effects and inList are
     * the same list. Feather is added only when the background shows, the fit mode is
     * KEEP_ASPECTRATIO, ratioVideo >= 0.7, and the display aspect rounded to two places plus 0.05
     * is below ratioVideo. Example: ratioVideo 1.78 and display aspect 0.5625 give 0.61 < 1.78, so
     * feather applies. Whenever feather is set, blending is switched on for both frame and object.
     */
    public static void buildFilters(MediaObject frame, float ratioVideo, ImageObject object,
            List<VisualM.EffectParams> inList) {
        VisualM.EffectParams antiShake;
        VisualM.EffectParams chromaKey;
        List<VisualFilterConfig> filters;
        VisualM.EffectParams panorama;
        List<BlurKeyframe> keyframes;
        VisualM.EffectParams blurConfig;
        VisualM.EffectParams tmpEffect;
        List<VisualM.EffectParams> effects = inList;
        VisualFilterConfig.AntiShake antiShakeConfig = frame.getShakeConfig();
        if (antiShakeConfig != null) {
            antiShake = antiShakeConfig.build();
            // Anti-shake takes the global feather without checking a value of its own.
            if (frame.isBackgroundVisiable() && frame.getAspectRatioFitMode() != null
                    && frame.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO) {
                if (ratioVideo >= 0.7 && roundFloat(frame.getDisAspectRatio(0), 2) + 0.05f < ratioVideo) {
                    if (!Float.isNaN(CoreHelper.getGlobalFilterFeatherX())) {
                        antiShake.putFloat("feather",
                                CoreHelper.getGlobalFilterFeatherX());
                        frame.setBlendEnabled(true);
                        object.setBlendEnabled(true);
                    }
                }
            }

            effects.add(antiShake);
        }

        VisualFilterConfig.ChromaKey keyingFilter = frame.getChromaKey();
        filters = frame.getFilterList();
        if (keyingFilter != null) {
            chromaKey = keyingFilter.build();
            if (frame.isBackgroundVisiable() && frame.getAspectRatioFitMode() != null
                    && frame.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO) {
                if (ratioVideo >= 0.7 && roundFloat(frame.getDisAspectRatio(0), 2) + 0.05f < ratioVideo) {
                    // The global feather applies only when the chroma key has no feather of its
                    // own (NaN).
                    if (Float.isNaN(keyingFilter.getFeatherX())) {
                        if (!Float.isNaN(CoreHelper.getGlobalFilterFeatherX())) {
                            chromaKey.putFloat("feather",
                                    CoreHelper.getGlobalFilterFeatherX());
                            frame.setBlendEnabled(true);
                            object.setBlendEnabled(true);
                        }
                    }
                }
            }
            inList.add(chromaKey);
        }else {
            // Without a chroma key, an absent or empty filter list is replaced by one default
            // VisualFilterConfig(0), so at least one filter is built. With a chroma key and no
            // filters, none are added.
            if (filters == null || filters.size() == 0) {
                filters = new ArrayList<VisualFilterConfig>();
                filters.add(new VisualFilterConfig(0));
            }
        }
        if (filters != null) {
            for (int i = 0; i < filters.size(); i++) {
                VisualFilterConfig filterConfig = filters.get(i);
                VisualM.EffectParams filter = filterConfig.build();
                if (frame.isBackgroundVisiable() && frame.getAspectRatioFitMode() != null
                        && frame.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO) {
                    if (ratioVideo >= 0.7 && roundFloat(frame.getDisAspectRatio(0), 2) + 0.05f < ratioVideo) {
                        // As with the chroma key, a filter that sets its own feather keeps it.
                        if (Float.isNaN(filterConfig.getFeatherX())) {
                            if (!Float.isNaN(CoreHelper.getGlobalFilterFeatherX())) {
                                filter.putFloat("feather",
                                        CoreHelper.getGlobalFilterFeatherX());
                                frame.setBlendEnabled(true);
                                object.setBlendEnabled(true);
                            }
                        }
                    }
                }
                inList.add(filter);
            }
        }
        List<VisualFilterConfigKeyFrame> keyFrames = frame.getFilterConfigKeyFrames();
        // Keyframed filter settings are split by FilterKeyFrameSegmenter over the clip duration,
        // with a default config as the base, and added after the static filters.
        if (keyFrames != null && keyFrames.size() > 0) {
            VisualFilterConfig defConfig = new VisualFilterConfig(0);
            List<VisualM.EffectParams> animFilters = FilterKeyFrameSegmenter.segment(keyFrames, frame.getDuration(),
                    defConfig);
            inList.addAll(animFilters);
        }

        VisualFilterConfig.Panorama panoramaConfig = frame.getPanoramaConfig();
        if (panoramaConfig != null) {
            panorama = panoramaConfig.build();
            if (frame.isBackgroundVisiable() && frame.getAspectRatioFitMode() != null
                    && frame.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO) {
                if (ratioVideo >= 0.7 && roundFloat(frame.getDisAspectRatio(0), 2) + 0.05f < ratioVideo) {
                    if (!Float.isNaN(CoreHelper.getGlobalFilterFeatherX())) {
                        panorama.putFloat("feather",
                                CoreHelper.getGlobalFilterFeatherX());
                        frame.setBlendEnabled(true);
                        object.setBlendEnabled(true);
                    }
                }
            }
            inList.add(panorama);
        }
        MattingStrokeObject strokeObject = frame.getMattingStrokeObject();
        if (strokeObject != null) {
            // A matting stroke always needs blending, whatever the fit mode.
            frame.setBlendEnabled(true);
            object.setBlendEnabled(true);
            effects.add(strokeObject.build());
        }

        VisualFilterConfig.BlurConfig blurFilter = frame.getBlurConfig();
        if (blurFilter != null) {
            keyframes = blurFilter.getFrameList();
            // Each keyframe builds a blur that runs to the next keyframe. The last one runs to the
            // clip end and pairs with a keyframe made from the blur config's own type, centre,
            // intensity and inner radius. Example: a 5 s clip with keyframes at 0 s and 2 s gives
            // ranges 0-2000 ms and 2000-5000 ms.
            if (keyframes != null && keyframes.size() > 0) {
                int duration = MiscUtils.s2ms(frame.getDuration());
                for (int i = 0; i < keyframes.size(); i++) {
                    BlurKeyframe keyframe = keyframes.get(i);
                    int tmpTime = MiscUtils.s2ms(keyframe.getAtTime());
                    // Keyframes at or beyond the clip end produce no segment.
                    if (tmpTime >= duration) {
                        continue;
                    }

                    BlurKeyframe tmpKeyframe = null;
                    if (i < keyframes.size() - 1) {
                        tmpKeyframe = keyframes.get(i + 1);
                    } else {
                        tmpKeyframe = new BlurKeyframe(blurFilter.getBlurType());
                        tmpKeyframe.setCenterPointF(blurFilter.getCenterPointF()).setIntensity(blurFilter.getIntensity())
                                .setInnerRadius(blurFilter.getInnerRadius());
                    }
                    blurConfig = keyframe.build(tmpKeyframe);
                    final int endTime = i == (keyframes.size() - 1) ? duration : MiscUtils.s2ms(tmpKeyframe.getAtTime());
                    blurConfig.setTimeRange(tmpTime, endTime);
                    // Every segment carries the blur config's id, so all of them belong to that
                    // one blur.
                    blurConfig.id = blurFilter.getId();
                    effects.add(blurConfig);
                    if (tmpKeyframe.getAtTime() == duration) {
                        break;
                    }
                }
            } else {
                // Without keyframes, a single blur is built, following the same feather rule as
                // the colour filters.
                final VisualM.EffectParams effectParams = blurFilter.build();
                if (frame.isBackgroundVisiable() && frame.getAspectRatioFitMode() != null
                        && frame.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO) {
                    if (ratioVideo >= 0.7 && roundFloat(frame.getDisAspectRatio(0), 2) + 0.05f < ratioVideo) {
                        if (Float.isNaN(blurFilter.getFeatherX())) {
                            if (!Float.isNaN(CoreHelper.getGlobalFilterFeatherX())) {
                                effectParams.putFloat("feather",
                                        CoreHelper.getGlobalFilterFeatherX());
                                frame.setBlendEnabled(true);
                                object.setBlendEnabled(true);
                            }
                        }
                    }

                }
                inList.add(effectParams);
            }
        }
        ArrayList<EffectInfo> effectInfos = frame.getEffectInfos();
        if (effectInfos != null) {
            final int effectSize = effectInfos.size();
            for (int i = 0; i < effectSize; i++) {
                EffectInfo effectInfo = effectInfos.get(i);
                int filterId = effectInfo.getFilterId();
                // A filter id of -1 marks an entry with no effect, and it is skipped.
                if (filterId != -1) {
                    float effectStart = effectInfo.getStartTime();
                    float effectEnd = effectInfo.getEndTime();
                    // A valid range (start before end, end after 0) builds the full effect.
                    // Otherwise a placeholder with only the id and the range 0..0 is added.
                    if (effectStart < effectEnd && effectEnd > 0) {
                        tmpEffect = effectInfo.build();
                    } else {
                        tmpEffect = new VisualM.EffectParams();
                        tmpEffect.id = filterId;
                        tmpEffect.setTimeRange(0, 0);
                    }
                    effects.add(tmpEffect);
                }
            }
        }
    }

    /**
     * Rebuilds the filter list of each non-null child. Null children or a null frame make this a
     * no-op.
     */
    public static void applyFilters(MediaObject frame, float ratioVideo,
            List<ImageObject> children) {
        if (children == null) {
            return;
        }
        if (frame == null) {
            return;
        }

        for (ImageObject visual : children) {
            if (visual == null) {
                continue;
            }
            ratioVideo = roundFloat(ratioVideo, 2);
            //新动画接口
            if (frame.getInternalObj().isAnimationReset()) {
                AnimationBinder.bindMediaAnimations(frame, visual, MiscUtils.s2ms(frame.getDuration()));
                continue;
            }
            // 滤镜
            ArrayList<VisualM.EffectParams> effects = new ArrayList<>();
            buildFilters(frame, ratioVideo, visual, effects);
            visual.setFilters(effects);
        }
    }

    /**
     * Marks the image as cropped when the media has a clip rect of its own.
     */
    public static void applyCropSettings(MediaObject object, ImageObject imgObj) {
        Rect clip = object.getClipRect();
        imgObj.setCropFlags(clip != null && !clip.isEmpty());
    }

    /**
     * Drops what the engine holds registered (filters) once the core is recycled.
     */
    public static void recycleNative() {
        EnhanceVideoEditor.clearFilters();
    }

    /**
     * mediaObject must not be null; only visualObj is checked.
     */
    public static void bindAnimation(MediaObject mediaObject, VisualM visualObj) {
        if (visualObj == null) {
            return;
        }
        // Media with animation groups bind by the internal object's duration alone. Others also pass the mask object
        // and duration.
        if (mediaObject.getInternalObj().isAnimationReset()) {
            AnimationBinder.bindMediaAnimations(mediaObject, visualObj, mediaObject.getInternalObj().getDuration());
        } else {
            AnimationBinder.bindMaskAnimations(mediaObject, mediaObject.getMaskObject(), mediaObject.getDuration(),
                    visualObj, mediaObject.getInternalObj().getDuration());
        }
    }

    /**
     * Extracts every regular entry of the archive under dstDir and creates directory entries. A
     * null dstDir becomes the archive path without its extension, for example /x/libs.zip becomes
     * /x/libs. The finally block closes any stream still open when an exception leaves the loop.
     */
    private static void unzip(File file, File dstDir)
            throws IOException {
        ZipFile zf = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            if (dstDir == null) {
                String absoluteFilePath = file.getAbsolutePath();
                dstDir = new File(absoluteFilePath.substring(0, absoluteFilePath.lastIndexOf(".")));
            }
            zf = new ZipFile(file);
            Enumeration entries = zf.entries();
            if (entries == null) {
                return;
            }
            ZipEntry zipEntry;
            String dstCanonicalPath = dstDir.getCanonicalPath();
            while (entries.hasMoreElements()) {
                zipEntry = (ZipEntry) entries.nextElement();
                String zipName = zipEntry.getName();
                File innerFile = new File(dstDir, zipName);
                // Entries whose name contains "../", or whose canonical path does not start with
                // the destination's canonical path, are logged and skipped so nothing is written
                // outside dstDir.
                if (zipName.contains("../")) {
                    Log.e("AlvaZaUtils",
                            "unzip:  SecurityException  zipName: " + zipName);
                    continue;
                }
                String canonicalPath = innerFile.getCanonicalPath();
                if (!canonicalPath.startsWith(dstCanonicalPath)) {
                    Log.e("AlvaZaUtils", "unzip:  SecurityException : " + innerFile.getAbsolutePath()
                            + " canonicalPath:" + canonicalPath + " dstDirCanonicalPath:" + dstCanonicalPath);
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    FileUtils.buildFile(innerFile, true);
                } else {
                    // FileUtils.buildFile prepares the output file, with false marking it as a
                    // file rather than a directory.
                    File outFile = FileUtils.buildFile(innerFile, false);
                    is = zf.getInputStream(zipEntry);

                    // 大小相同的文件视为已解压，跳过
                    if (is.available() != outFile.length()) {
                        os = new BufferedOutputStream(new FileOutputStream(outFile));
                        int c;
                        // Copies in 8196-byte chunks until read returns -1.
                        byte[] buf = new byte[8196];
                        while ((c = is.read(buf, 0, buf.length)) >= 0) {
                            os.write(buf, 0, c);
                        }
                        os.flush();
                        os.close();
                    }
                    is.close();
                    // Both references are cleared after closing, so the finally block does not
                    // close them a second time.
                    os = null;
                    is = null;
                }
            }
        } finally {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException e) {
                    // ignore exception
                }
            }
        }
    }

    /**
     * @return true for the engine's own error codes (BaseVirtual.RESULT_CORE_ERROR_*), which the
     * player reports as they are
     */
    public static boolean isPlayerErrorCode(int code) {
        // The range test accepts every code from DECODE_AUDIO up to OPEN_VIDEO_ENCODER inclusive,
        // plus the four single codes listed.
        return code == BaseVirtual.RESULT_CORE_ERROR_UNKNOWN
                || (code <= BaseVirtual.RESULT_CORE_ERROR_OPEN_VIDEO_ENCODER
                && code >= BaseVirtual.RESULT_CORE_ERROR_DECODE_AUDIO)
                || code == BaseVirtual.RESULT_CORE_ERROR_WRITE_FILE
                || code == BaseVirtual.RESULT_CORE_ERROR_LOAD_IMAGE
                || code == BaseVirtual.RESULT_CORE_ERROR_LOAD_VIDEO
                || code == BaseVirtual.RESULT_CORE_ERROR_LOW_DISK;
    }

    /**
     * @return true：成功或已处理的结果码
     */
    public static boolean isSuccessCode(int code) {
        // Any code at or above RESULT_SUCCESS counts as success. Below it, only the listed
        // negative codes and the export-cancel code are accepted.
        if (code >= BaseVirtual.RESULT_SUCCESS) {
            return true;
        }
        return code == -2
                || code == -401
                || code == -4
                || code == -9
                || code == -7
                || code == -10
                || code == -11
                || code == BaseVirtual.WHAT_EXPORT_CANCEL;
    }

    /**
     * @param useHWCodecVideo 硬件编码时宽度按8对齐
     * @return true：需使用软件编码
     */
    public static boolean needSoftwareEncoder(BaseVirtual.Size dstSize, boolean useHWCodecVideo) {
        // Reads the AVC encoder's size limits. If there are none, it falls back to a minimum of
        // 176x176 and a maximum area of 921600 pixels.
        final MediaCodecInfo.VideoCapabilities vc = VideoConfig.getEncoderVideoCapabilities(MediaFormat.MIMETYPE_VIDEO_AVC);
        int minW = 176;
        int minH = 176;
        int maxA = 921600; // 1280x720
        if (vc != null) {
            Range<Integer> ws = vc.getSupportedWidths();
            Range<Integer> hs = vc.getSupportedHeights();
            LogUtil.d("AlvaZaUtils", "fixOutputSize,"+ useHWCodecVideo +" Support range: " + ws + "*" + hs + " src:" + dstSize);
            try {
                minW = ws.getLower().intValue();
                minH = hs.getLower().intValue();

                // The longer supported side, capped at 7680, defines a 16:9 area. Example: an
                // upper bound of 1920 gives 1920 / 16 * 9 * 1920 = 2073600. Integer division makes
                // 1921 give the same result.
                int max = Math.min(7680, Math.max(ws.getUpper(), hs.getUpper()));
                maxA = max / 16 * 9 * max;
            } catch (RuntimeException e) {

            }
        }

        int w = dstSize.width;
        int h = dstSize.height;
        // A size below either minimum or above the area limit needs the software encoder; both
        // sides are then aligned to 2.
        if (w < minW || h < minH || (w * h) > maxA) {
            dstSize.width = MiscUtils.alignValue(w, 2);
            dstSize.height = MiscUtils.alignValue(h, 2);
            LogUtil.w("AlvaZaUtils", "fixOutputSize, SW"+ dstSize);
            return true;
        }

        // Only the width is aligned to 8 for hardware encoding; the height is aligned to 2 either
        // way.
        dstSize.width = MiscUtils.alignValue(w, useHWCodecVideo ? 8 : 2);
        dstSize.height = MiscUtils.alignValue(h, 2);
        LogUtil.i("AlvaZaUtils", "fixOutputSize, HW"+ dstSize);

        return false;
    }

    /**
     * @return 指定的或取自第一个媒体的宽高比
     */
    public static float getMediaObjectOutSize(List<Scene> list, float ratioAspect, BaseVirtual.Size dstSize,
            boolean useHWCodecVideo) {
        float videoAspectRatio = ratioAspect;

        // The base side is the size's smaller side, or 540 when that is not positive.
        int root = dstSize.min() > 0 ? dstSize.min() : 540;
        boolean hasRatio = ratioAspect > 0;
        // Without a given ratio, the first scene that has media supplies it from its first media
        // object. Scenes with no media are skipped.
        if (!hasRatio) {
            for (Scene scene : list) {
                if (scene.getAllMedia().size() == 0) {
                    continue;
                }
                final MediaObject mediaObject = scene.getAllMedia().get(0);
                // A non-zero show angle uses width/height, inverted when checkIsLandRotate is
                // true. Otherwise, rotation by 90 or 270 swaps the sides.
                if (mediaObject.getShowAngle() != 0) {
                    videoAspectRatio = (float) mediaObject.getWidth() / mediaObject.getHeight();
                    if (mediaObject.checkIsLandRotate()) {
                        videoAspectRatio = 1f / videoAspectRatio;
                    }
                } else {
                    if ((mediaObject.getAngle() == 90 || mediaObject.getAngle() == 270)) {
                        videoAspectRatio = mediaObject.getHeight() / (float) mediaObject.getWidth();
                    } else {
                        videoAspectRatio = mediaObject.getWidth() / (float) mediaObject.getHeight();
                    }
                }
                hasRatio = true;
                break;
            }
        }
        // The ratio to return is captured before the 1.0 default, so when nothing supplied a ratio
        // the caller gets the non-positive input back.
        float resultRatio = videoAspectRatio;
        if (!hasRatio) {
            videoAspectRatio = 1f;
        }

        int width = roundUp(root, useHWCodecVideo ? 8 : 2);
        // 1.7777778 is 16:9; the longer side is capped at base * 16/9, for example 720 gives 1280.
        int maxWidth = (int) Math.floor(width * 1.7777778F);

        // 宽高比小于1时按竖屏处理，取倒数
        boolean isVerticalOrientation = videoAspectRatio < 1f;
        if (isVerticalOrientation) {
            videoAspectRatio = 1 / videoAspectRatio;
        }

        // Below 16:9 the short side is the base and the long side scales: 4:3 at base 720 gives
        // 960x720. At or above 16:9 the long side is capped: 2:1 gives 1280x640, and a portrait
        // 1:2 gives 640x1280.
        if (videoAspectRatio < 1.7777778F) {
            int minWidth = Math.min(Math.round(width * videoAspectRatio), maxWidth);
            if (isVerticalOrientation) {
                dstSize.set(width, minWidth);
            } else {
                dstSize.set(minWidth, width);
            }
        } else {
            int minHeight = Math.round(maxWidth / videoAspectRatio);
            if (isVerticalOrientation) {
                dstSize.set(minHeight, maxWidth);
            } else {
                dstSize.set(maxWidth, minHeight);
            }
        }
        // Final alignment matches needSoftwareEncoder: width to 8 for hardware, otherwise 2, and
        // height to 2.
        dstSize.width = roundUp(dstSize.width, useHWCodecVideo ? 8 : 2);
        dstSize.height = roundUp(dstSize.height, 2);
        return resultRatio;
    }

    private static int roundUp(int n, int s) {
        return MiscUtils.alignValue(n, s);
    }

    /**
     * Fills in a size only when one side is 0, keeping the smaller side as the short edge.
     * Example: aspect 1.5 with min 720 gives 1080x720; aspect 0.5 gives 720x1440.
     */
    public static void fixSize(float aspectRatio, boolean useHWCodecVideo,
            BaseVirtual.Size dstResolution) {
        if (dstResolution.width == 0 || dstResolution.height == 0) {
            if (aspectRatio >= 1) {
                dstResolution.height = dstResolution.min();
                dstResolution.width = (int) (dstResolution.height * aspectRatio);
            } else {
                int min = dstResolution.min();
                dstResolution.height = (int) (min / aspectRatio);
                dstResolution.width = min;
            }
            // Alignment happens only on the hardware path; software sizes keep the truncated
            // values.
            if (useHWCodecVideo) {
                dstResolution.width = roundUp(dstResolution.width, useHWCodecVideo ? 8 : 2);
                dstResolution.height = roundUp(dstResolution.height, 2);
            }
        }
    }

    /**
     * Where a picture of the given aspect (w/h) shows, centred, inside the region (absolute
     * coordinates); e.g. 1.0 in (0, 0, 200, 100) gives (50, 0, 150, 100).
     */
    public static Rect fitRect(float maskSize, final Rect matrixRegion) {
        Rect rect = new Rect();
        // fixClipRect works in region-local coordinates, and the offset moves the result into the
        // region's absolute position.
        MiscUtils.fixClipRect(maskSize, matrixRegion.width(), matrixRegion.height(), rect);
        rect.offset(matrixRegion.left, matrixRegion.top);
        return rect;
    }

    /**
     * 将相对位置转换为绝对位置
     *
     * @param point    相对坐标
     * @return 绝对坐标
     */
    public static PointF toAbsolute(PointF point, Rect maskRect) {
        // Either argument being null gives null instead of a point.
        if (point == null || maskRect == null) {
            return null;
        }
        // Example: (0.5, 0.25) in the rect (100, 200, 300, 600), which is 200 wide and 400 tall,
        // maps to (200, 300).
        return new PointF(maskRect.left + point.x * maskRect.width(),
                maskRect.top + point.y * maskRect.height());
    }

    /**
     * 将rect比例尺寸缩放为绝对尺寸
     */
    public static void scaleRect(RectF rect0, Rect scaleRect) {
        // Converts rect0 in place from fractions of scaleRect to absolute coordinates. Example:
        // (0.1, 0.2, 0.5, 1.0) in (0, 0, 1000, 500) becomes (100, 100, 500, 500). Null arguments
        // leave everything unchanged.
        if (rect0 == null || scaleRect == null) {
            return;
        }
        int width = scaleRect.width();
        int height = scaleRect.height();
        rect0.set(scaleRect.left + rect0.left * width, scaleRect.top + rect0.top * height,
                scaleRect.left
                        + rect0.right * width, scaleRect.top + rect0.bottom * height);
    }

    /**
     * 叠加透明度
     */
    public static void applyAlpha(MediaObject object, ImageObject visualM) {
        applyAlpha(object.getAlpha(), object.isBlendEnabled(), visualM);
    }

    public static void applyAlpha(float alpha, boolean blendEnabled, ImageObject visualM3) {
        // Any alpha below 1 forces blending on; at full opacity the caller's blend flag decides.
        // The visual is then marked dirty so the change is picked up.
        if (alpha < 1) {
            visualM3.setBlendEnabled(true);
        } else {
            visualM3.setBlendEnabled(blendEnabled);
        }
        MediaUtils.applyAlpha(visualM3, alpha);
        visualM3.setDirty(true);
    }

    public static void applyAlpha(MediaObject object, MGroup visualM) {
        // Same rule as the ImageObject overload, applied to a group.
        if (object.getAlpha() < 1) {
            visualM.setBlendEnabled(true);
        } else {
            visualM.setBlendEnabled(object.isBlendEnabled());
        }
        MediaUtils.applyAlpha(visualM, object.getAlpha());
        visualM.setDirty(true);
    }

    /**
     * 应用透明度
     */
    public static void applyAlpha(VisualM visualM, float alpha) {
        // Passes -1 in the first two slots and the transparency percentage in the third.
        visualM.setTriple(-1, -1,
                alphaToTransparency(alpha));
    }

    public static int alphaToTransparency(float v) {
        // Maps alpha to percent transparency: 1.0 gives 0, 0.75 gives 25 and 0 gives 100. An alpha
        // above 1 would give a negative value, which is clamped to 0.
        return Math.max(0, (int) (100 - v * 100));
    }

    public static String queryFilePath(Context context,Uri contentUri,String where,String[] selectionArgs) {
        // Asks only for the DATA column and returns it from the first matching row, or null when
        // the query returns no cursor or no rows.
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contentUri, projection,
                    where, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider lacks
                // the column; the cursor is still closed by the finally block.
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                return cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
