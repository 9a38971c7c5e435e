/*
 * Exposes the recorder as static methods that forward to the RecorderManager singleton, so this
 * class holds no state and every call acts on the one shared recorder. A caller initializes with
 * keys, attaches either a camera preview through prepare or a custom source through
 * setVirtualVideoAndPrepare, and applies a RecorderConfig with setRecorderConfig. Recording runs
 * through startRecord, pauseRecord, continueRecord and stopRecord, while the camera, filter,
 * effect, media, music and photo methods adjust that same session. Most overloads only fill in
 * default arguments before reaching one full-form method; startRecord, setColorEffect,
 * setAudioNsLevel and a few null checks inspect or convert input first.
 */
package com.alvaza.recorder.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.alvaza.Music;
import com.alvaza.VirtualVideoView;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.Particle;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.Watermark;
import com.alvaza.recorder.RecorderManager;

import java.util.List;

/**
 * 录制器主要功能
 */

public final class RecorderCore {


    /**
     * 录制源 - 摄像头
     */
    public static final int RECORDER_SOURCE_TYPE_CAMERA = 0;
    /**
     * 录制源 - 自定义
     */
    public static final int RECORDER_SOURCE_TYPE_CUSTOM = 2;

    /**
     * 普通
     */
    public static final int BASE_FILTER_ID_NORMAL = 0;
    /**
     * 灰度
     */
    public static final int BASE_FILTER_ID_GRAY = 1;
    /**
     * 暖色
     */
    public static final int BASE_FILTER_ID_WARM = 4;
    /**
     * 冷色
     */
    public static final int BASE_FILTER_ID_COLD = 3;
    /**
     * 怀旧
     */
    public static final int BASE_FILTER_ID_SEPIA = 2;

    public static final int CUSTOM_ACV_FILTER_ID_START = 111;


    /**
     * Short form: no resource path and is64bit false, and the last argument here becomes the
     * glCode of the full form.
     */
    public static boolean initialize(Context context, String key, String secret, String stoGlCode) {
        return initialize(context, key, secret, null, stoGlCode, false);
    }

    /**
     * 初始化接口
     *
     * @param context 应用程序的上下文
     * @param key     验证字符串一
     * @param secret  验证字符串二
     * @param resPath 资源路径
     * @param glCode  授权码
     * @return 返回是否加载成功
     */
    public static boolean initialize(Context context, String key, String secret, String resPath, String glCode, boolean is64bit) {

        // RecorderManager.init takes glCode before resPath, the reverse of this method's
        // parameter order. Keep the two in step when editing either signature.
        return RecorderManager.getInstance().init(context, key, secret, glCode, resPath, is64bit);
    }

    /**
     * 准备录制
     *
     * @param callBack :准备完成回调
     */
    public static void prepare(ViewGroup rootView, IRecorderCallBack callBack) {
        // Defaults to the rear camera by passing false for isFrontCamera.
        prepare(rootView, false, callBack);
    }

    /**
     * Attaches the preview to the given view group; completion is reported through callBack rather
     * than a return value.
     */
    public static void prepare(ViewGroup rootView, boolean isFrontCamera, IRecorderCallBack callBack) {
        RecorderManager.getInstance().attachToView(rootView, isFrontCamera, callBack);
    }

    /**
     * The custom-source counterpart of prepare. Unlike prepare, it returns the manager's boolean
     * result directly.
     */
    public static boolean setVirtualVideoAndPrepare(VirtualVideoView view, IRecorderCallBack callBack) {
        return RecorderManager.getInstance().prepareCustomSource(view, callBack);
    }


    /**
     * 设置录制监听器
     */
    public static void setPreviewCallBack(IRecorderPreivewCallBack callBack) {
        RecorderManager.getInstance().setPreviewCallBack(callBack);
    }

    /**
     * 设置相机拍照OSD接口
     *
     * @param osd
     */
    public static void registerOSD(OSDBuilder osd) {
        RecorderManager.getInstance().setOsdBuilder(osd);
    }

    /**
     * 是否已注册osd接口
     */
    public static boolean isRegistedOsd() {
        return RecorderManager.getInstance().hasOsdBuilder();
    }


    /**
     * 设置纹理回调
     */
    @Deprecated
    public static void setTextureCallBack(IRecorderTextureCallBack callBack) {
        // Defaults isBefore to true.
        setTextureCallBack(callBack, true);
    }

    @Deprecated
    public static void setTextureCallBack(IRecorderTextureCallBack callBack, boolean isBefore) {
        RecorderManager.getInstance().setTextureCallBack(callBack, isBefore);
    }

    /**
     * A simple on/off switch; the overload below also passes detailed skin parameters.
     */
    public static void enableBeauty(boolean enable) {
        RecorderManager.getInstance().setBeautifyEnabled(enable);
    }

    public static boolean isBeautyEnabled() {
        return RecorderManager.getInstance().isBeautifyEnabled();
    }

    /**
     * 美肤滤镜 细化参数
     *
     * @param beauty 参考 SkinBeauty API类
     */
    public static void enableBeauty(VisualFilterConfig.SkinBeauty beauty) {
        // A non-null beauty turns beauty on first, but a null one does not turn it off. The null
        // value is still passed on to setSkinBeauty.
        if (beauty != null) {
            enableBeauty(true);
        }
        RecorderManager.getInstance().setSkinBeauty(beauty);
    }

    /**
     * 人脸调整参数
     *
     * @param adjustment
     */
    public static void enableFaceAdjustment(VisualFilterConfig.FaceAdjustment adjustment) {
        RecorderManager.getInstance().setFaceAdjustment(adjustment);
    }

    /**
     * 人脸调整参数
     *
     * @param adjustment
     */
    public static void enableFaceAdjustmentExtra(VisualFilterConfig.FaceAdjustmentExtra adjustment) {
        RecorderManager.getInstance().setFaceAdjustmentExtra(adjustment);
    }


    @Deprecated
    public static boolean isSupportBeautify() {
        return RecorderManager.getInstance().supportsJellyBeanMr2();
    }

    public static void setFilter(VisualFilterConfig config) {
        // A null config is ignored, so the filter that is already set stays active.
        if (null == config) {
            return;
        }
        RecorderManager.getInstance().setVisualFilter(config);
    }

    @Deprecated
    public static void setLookupFilter(String lutFilterPath, String folderPath, double intensity) {
    }

    /**
     * Sets the current filter value on the manager, and getFilterValue reads it back from there.
     */
    public static void setFilterValue(float value) {
        RecorderManager.getInstance().setFilterValue(value);
    }

    public static float getFilterValue() {
        return RecorderManager.getInstance().getFilterValue();
    }

    /**
     * 直接设置滤镜LUT路径
     *
     * @param lookupFilterPath
     */
    public static void setLookupFilter(String lookupFilterPath) {
        RecorderManager.getInstance().setFilterPath(lookupFilterPath);
    }

    /**
     * 已弃用，请使用 {@link #setRecorderConfig(RecorderConfig)}
     */
    @Deprecated
    public static void setEncoderConfig(RecorderConfig info) {
        // Same call as setRecorderConfig; both end in applyConfig.
        RecorderManager.getInstance().applyConfig(info);
    }

    public static void setRecorderConfig(RecorderConfig info) {
        RecorderManager.getInstance().applyConfig(info);
    }

    /**
     * 设置录像时录制音频
     *
     * @param toggle 是否录制音频
     */
    public static void enableMixAudio(boolean toggle) {
        RecorderManager.getInstance().setAudioEnabled(toggle);
    }

    public static boolean isPreparing() {
        // Reports whether the manager has the camera open, not whether a prepare call is still in
        // progress.
        return RecorderManager.getInstance().isCameraOpened();
    }

    /**
     * Reads back the flag that enableMixAudio sets.
     */
    public static boolean isEnableMixAudio() {
        return RecorderManager.getInstance().isAudioEnabled();
    }

    /**
     * 是否是前置摄像头
     */
    public static boolean isFaceFront() {
        return RecorderManager.getInstance().isFrontFacing();
    }

    public static boolean switchCamera() {
        // Returns the manager's result for the camera switch; isFaceFront can be checked
        // afterwards to see which camera is active.
        return RecorderManager.getInstance().switchCamera();
    }

    /**
     * 设置是否静音
     *
     * @param mute
     */
    public static void setMute(boolean mute) {
        RecorderManager.getInstance().setMute(mute);
    }

    /**
     * 判断是否静音
     */
    public static boolean isMute() {
        return RecorderManager.getInstance().isMute();
    }

    /**
     * 调整麦克风音量
     */
    public static boolean setMicFactor(int p) {
        // Passes p unchanged to setVolume and returns its result; no range is checked here.
        return RecorderManager.getInstance().setVolume(p);
    }

    public static void setDebugable(boolean enable) {
        RecorderManager.getInstance().setDebug(enable);
    }

    public static void onDestory() {
        // Releases the shared manager's resources; later calls go to the same singleton instance.
        RecorderManager.getInstance().release();
    }

    public static void resetPrepared() {
        RecorderManager.getInstance().reset();
    }

    /**
     * 录像之前需要设置，单位毫秒，可用 {@link #setRecordTime(float)} 替换
     *
     * @param millis
     */
    public static void setRecordTime(int millis) {
        // Casting before dividing keeps the fraction: 1500 gives 1.5f, whereas integer division
        // would give 1.
        setRecordTime((float) millis / 1000);
    }

    /**
     * 录像之前需要设置
     *
     * @param second
     */
    public static void setRecordTime(float second) {
        // All record-time overloads end here, in seconds.
        RecorderManager.getInstance().setDuration(second);
    }

    public static void shotPicture(boolean isMirror, String path) {
        // Fills in no overlay and quality 100, then continues through the overload chain to the
        // manager with width and height both 0 and no callback.
        shotPicture(isMirror, path, null, 100);
    }

    @Deprecated
    public static boolean shotPicture(boolean isMirror, ShotPictureCallBack callBack) {
        // Unlike the path-based overloads, this returns the manager's boolean result.
        return RecorderManager.getInstance().shotPicture(isMirror, callBack);
    }

    /**
     * 拍照
     *
     * @param isMirror 是否镜像，对前置摄像头有效果
     * @param filepath 保存路径 .jpg
     */
    public static void shotPicture(boolean isMirror, String filepath, String overlayPath, int quality) {
        shotPicture(isMirror, filepath, overlayPath, quality, null);
    }

    /**
     * 拍照，并且执行拍照后回调
     *
     * @param isMirror      是否镜像，对前置摄像头有效果
     * @param filepath      保存路径 .jpg
     * @param overlayPath   拍摄图片的素材叠加
     * @param quality       质量0~100
     * @param callback，拍照完成的回调
     */
    public static void shotPicture(boolean isMirror, String filepath, String overlayPath, int quality,
                                   Callback callback) {
        // Passes 0 for both width and height into the full form.
        shotPicture(isMirror, filepath, overlayPath, 0, 0, quality, callback);
    }

    /**
     * 拍照，并且执行拍照后回调
     *
     * @param filepath      保存路径 .jpg
     * @param overlayPath   拍摄图片的素材叠加
     * @param quality       质量0~100
     * @param callback，拍照完成的回调
     */
    public static void shotPicture(String filepath, String overlayPath, int quality,
                                   Callback callback) {
        // Mirroring is fixed to false.
        shotPicture(false, filepath, overlayPath, 0, 0, quality, callback);
    }

    /**
     * 拍照 渲染尺寸
     *
     * @param isMirror 是否镜像，对前置摄像头有效果
     * @param filepath 保存路径 .jpg
     * @param with     期望渲染的尺寸 宽
     * @param height   期望渲染的尺寸 高
     * @param quality  质量0~100
     */
    public static void shotPicture(boolean isMirror, String filepath, int with, int height, int quality) {
        // Neither an overlay nor a callback is used.
        shotPicture(isMirror, filepath, null, with, height, quality, null);
    }

    /**
     * 拍照 渲染尺寸，并且执行拍照后回调
     *
     * @param isMirror 是否镜像，对前置摄像头有效果
     * @param filepath 保存路径 .jpg
     * @param with     期望渲染的尺寸 宽
     * @param height   期望渲染的尺寸 高
     * @param quality  质量0~100
     */
    public static void shotPicture(boolean isMirror, String filepath, int with, int height, int quality,
                                   Callback callback) {
        // The overlay path is always null in this form.
        RecorderManager.getInstance().shotPicture(isMirror, filepath, null, with, height, quality,
                callback);
    }

    /**
     * 拍照 渲染尺寸，并且执行拍照后回调
     *
     * @param filepath    保存路径 .jpg
     * @param overlayPath 拍摄图片的素材叠加
     * @param with        期望渲染的尺寸 宽
     * @param height      期望渲染的尺寸 高
     * @param quality     质量0~100
     */
    public static void shotPicture(String filepath, String overlayPath, int with, int height, int quality,
                                   Callback callback) {
        // Mirroring is fixed to false; everything else is passed through.
        shotPicture(false, filepath, overlayPath, with, height, quality, callback);
    }

    /**
     * 拍照 渲染尺寸
     *
     * @param isMirror    是否镜像，对前置摄像头有效果
     * @param filepath    保存路径 .jpg
     * @param overlayPath 拍摄图片的素材叠加
     * @param with        期望渲染的尺寸 宽
     * @param height      期望渲染的尺寸 高
     * @param quality     质量0~100
     */
    public static void shotPicture(boolean isMirror, String filepath, String overlayPath, int with, int height, int quality) {
        // Same as the overload below without a callback.
        RecorderManager.getInstance().shotPicture(isMirror, filepath, overlayPath, with, height, quality, null);
    }

    /**
     * 拍照 渲染尺寸
     *
     * @param isMirror    是否镜像，对前置摄像头有效果
     * @param filepath    保存路径 .jpg
     * @param overlayPath 拍摄图片的素材叠加
     * @param with        期望渲染的尺寸 宽
     * @param height      期望渲染的尺寸 高
     * @param quality     质量0~100
     */
    public static void shotPicture(boolean isMirror, String filepath, String overlayPath, int with, int height, int quality,
                                   Callback callback) {
        // The full form that the other path-based shotPicture overloads end in.
        RecorderManager.getInstance().shotPicture(isMirror, filepath, overlayPath, with, height, quality,
                callback);
    }


    public static void stopRecord() {
        RecorderManager.getInstance().stopRecording();
    }

    /**
     * 停止录制
     */
    public static void stopRecord(boolean isBlockUntilStop) {
        if (isBlockUntilStop)
            RecorderManager.getInstance().prepareRecord();
        RecorderManager.getInstance().stopRecording();
    }

    public static boolean isPausing() {
        return RecorderManager.getInstance().isPaused();
    }

    public static boolean isRecording() {
        // Reports whether recording has started; use isPausing to tell a paused session apart.
        return RecorderManager.getInstance().isRecordStarted();
    }

    public static int getMaxExposureCompensation() {
        // Bounds for setExposureCompensation come from the manager; this class does not clamp
        // values between them.
        return RecorderManager.getInstance().getMaxExposureCompensation();
    }

    public static int getMinExposureCompensation() {
        return RecorderManager.getInstance().getMinExposureCompensation();
    }

    public static boolean setExposureCompensation(int value) {
        // Returns the manager's boolean result; the value is not checked here against the min and
        // max above.
        return RecorderManager.getInstance().setExposureCompensation(value);
    }

    public static int getExposureCompensation() {
        return RecorderManager.getInstance().getExposureCompensation();
    }

    public static void setInfoCallback(IRecorderInfoCallBack callback) {
        RecorderManager.getInstance().setInfoCallBack(callback);
    }

    public static boolean isAutoExposureLockSupported() {
        return RecorderManager.getInstance().isAutoExposureLockSupported();
    }

    public static boolean setAutoExposureLock(boolean v) {
        // Returns the manager's result. isAutoExposureLockSupported can be checked first.
        return RecorderManager.getInstance().setAutoExposureLock(v);
    }

    public static boolean getAutoExposureLock() {
        return RecorderManager.getInstance().getAutoExposureLock();
    }

    public static boolean getAutoWhiteBalanceLock() {
        return RecorderManager.getInstance().getAutoWhiteBalanceLock();
    }

    public static boolean setAutoWhiteBalanceLock(boolean v) {
        return RecorderManager.getInstance().setAutoWhiteBalanceLock(v);
    }

    public static boolean startRecord(String outPath) {
        // Passes an empty audio path and 1.0, which the format check in the full form lets through
        // unchanged.
        return startRecord(outPath, "", 1.0D);
    }

    /**
     * 录制的入口
     *
     * @param outPath
     * @param watermakPath    音频路径，仅支持mp4、m4a
     * @param audioShaderType
     */
    public static boolean startRecord(String outPath, String watermakPath, double audioShaderType) {
        // A non-empty path must end with "mp4" or "m4a". endsWith is case-sensitive, so "a.m4a"
        // passes while "a.MP4" is rejected and returns false without starting. A true result only
        // means the check passed, since startRecording returns nothing.
        if (!TextUtils.isEmpty(watermakPath)) {
            if (!(watermakPath.endsWith("mp4") || watermakPath.endsWith("m4a"))) {
                Log.e("RecorderCore", "Audio format not support.");
                return false;
            }
        }
        RecorderManager.getInstance().startRecording(outPath, watermakPath, audioShaderType);
        return true;
    }

    public static int pauseRecord() {
        // Returns the manager's int result unchanged, as continueRecord below does.
        return RecorderManager.getInstance().pauseRecord();
    }

    /**
     * 录像继续
     */
    public static int continueRecord() {
        return RecorderManager.getInstance().continueRecord();
    }

    public static void startPeekRecord(IRecorderEncodeDataCallBack callBack) {
        // Registers the callback that receives encoded data.
        RecorderManager.getInstance().setEncodeDataCallBack(callBack);
    }

    /**
     * 将任务加入事件队列
     *
     * @param r
     */
    public static boolean queueEvent(Runnable r) {

        // Hands the runnable to the manager's queue and returns whether it was accepted.
        return RecorderManager.getInstance().post(r);
    }

    /**
     * 设置颜色特效，参数按整数解析，解析失败时取0
     *
     * @param bright
     */
    public static void setColorEffect(String name, String path, double bright) {
        // Each id stays 0 unless its string parses. For example "12" gives 12, while "abc" or null
        // makes parseInt throw, the empty catch swallows the error and 0 is kept.
        int colorFilterId = 0;
        int speErasingId = 0;
        try {
            colorFilterId = Integer.parseInt(name);
        } catch (Exception e) {
        }
        try {
            speErasingId = Integer.parseInt(path);
        } catch (Exception e) {
        }
        // Both parsed ids and bright go to setFilterLevel together, so a failed parse of one does
        // not stop the other from being applied.
        RecorderManager.getInstance().setFilterLevel(colorFilterId, speErasingId, bright);
    }

    public static void setColorEffect(String path) {
        RecorderManager.getInstance().setColorEffect(path);
    }

    /**
     * 获取支持的颜色特效
     */
    @Deprecated
    public static List<String> getSupportedColorEffects() {
        return RecorderManager.getInstance().getSupportedEffects();
    }

    /**
     * 注册自定义滤镜
     *
     * @param path
     */
    public static String registerColorEffect(Context context, String path) {
        // Returns the string the manager produces for the registered path.
        return RecorderManager.getInstance().registerPathId(context, path);
    }

    /**
     * 反注册ACV滤镜
     *
     * @param name
     */
    public static boolean unregisterColorEffect(String name) {
        // Returns the manager's result; unregisterAllColorEffect below clears every registered
        // path at once.
        return RecorderManager.getInstance().removePath(name);
    }

    /**
     * 反注册所有
     */
    public static boolean unregisterAllColorEffect() {
        return RecorderManager.getInstance().clearPathCache();
    }

    public static int apiRDVideoEncypt(String videoPath) {
        return RecorderManager.getInstance().encryptVideo(videoPath);
    }

    public static int apiIsRDEncyptVideo(String videoPath) {
        return RecorderManager.getInstance().isEncryptedVideo(videoPath);
    }

    public static void cameraFocus(int x, int y, AutoFocusCallback callback) {
        // Focuses at the point without locking it; cameraFocusLock passes true for the lock flag
        // instead.
        RecorderManager.getInstance().focusAt(x, y, callback, false);
    }

    public static void cameraFocusLock(int x, int y) {
        // No callback is used.
        cameraFocusLock(x, y, null);
    }

    public static void cameraFocusLock(int x, int y, AutoFocusCallback callback) {
        RecorderManager.getInstance().focusAt(x, y, callback, true);
    }


    public static void cameraAutoFocus() {
        RecorderManager.getInstance().stopPreview();
    }

    public static boolean getFlashMode() {
        String mode = RecorderManager.getInstance().getFlashMode();
        // True only when the manager reports exactly "torch"; any other mode, including null,
        // gives false.
        return "torch".equals(mode);
    }

    public static boolean setFlashMode(boolean torch) {
        // Maps the boolean onto the two mode strings: true to "torch" and false to "off".
        return setFlashMode(torch ? "torch" : "off");
    }

    public static boolean setFlashMode(String v) {
        return RecorderManager.getInstance().setFlashMode(v);
    }

    public static List<String> getSupportedFlashModes() {
        // The supported lists come straight from the manager.
        return RecorderManager.getInstance().getSupportedFlashModes();
    }

    public static List<String> getSupportedWhiteBalance() {
        return RecorderManager.getInstance().getSupportedWhiteBalance();
    }

    public static String getWhiteBalance() {
        return RecorderManager.getInstance().getWhiteBalance();
    }

    public static boolean setWhiteBalance(String v) {
        // Passes the mode string as given; getSupportedWhiteBalance lists the accepted values.
        return RecorderManager.getInstance().setWhiteBalance(v);
    }

    /**
     * 停止一切录像采集相关，释放相关资源
     */
    public static void clearAllResource() {
        clearAllResource(false);
    }

    public static void clearAllResource(boolean forSwitchCamera) {
        // Clears AE fragments first, passing forSwitchCamera through, then filter effects, media
        // objects, blend effects and music. Every boolean result is ignored.
        RecorderManager.getInstance().clearAEFragments(forSwitchCamera);
        clearFilterEffects();
        clearMediaObjects();
        clearBlendEffects();
        clearMusic();
    }


    public static int getCameraOrientation() {
        return RecorderManager.getInstance().getCameraOrientation();
    }

    /**
     * 设置缩放参数
     *
     * @param handler
     */
    public static void setCameraZoomHandler(ICameraZoomHandler handler) {
        RecorderManager.getInstance().setZoomHandler(handler);
    }


    /**
     * 设置拍摄节奏
     */
    public static void setToneList(List<VisualFilterConfig> toneList) {
        // Replaces the manager's filter list with the given list in one call.
        RecorderManager.getInstance().setVisualFilters(toneList);
    }

    public static RecorderParticleEffectCtrl addPartilce(Particle comps) {
        // Returns a control object for the added particle effect.
        return RecorderManager.getInstance().addParticleEffect(comps);
    }

    public static boolean removeParticleEffect(Particle comps) {
        return RecorderManager.getInstance().removeParticleEffect(comps);
    }

    public static boolean clearParticleEffects() {
        return RecorderManager.getInstance().clearParticleEffects();
    }

    public static RecorderMediaObjectCtrl addBackgroundMediaObject(MediaObject obj) {
        // Passes true to addMediaObject, marking the object as background.
        return RecorderManager.getInstance().addMediaObject(obj, true);
    }


    public static boolean removeMediaObject(MediaObject object) {
        return RecorderManager.getInstance().removeMediaObject(object);
    }

    public static boolean clearMediaObjects() {
        return RecorderManager.getInstance().clearMediaObjects();
    }

    public static boolean setAudioNsLevel(int level) {
        // Accepts 0 to getAudioNsMaxLevel() inclusive, so 0 to 3. For example, -1 or 4 returns
        // false without reaching the manager.
        if (level < 0 || level > getAudioNsMaxLevel())
            return false;

        return RecorderManager.getInstance().setCameraId(level);
    }

    public static int getAudioNsMaxLevel() {
        // Fixed at 3; setAudioNsLevel uses this as its upper bound.
        return 3;
    }

    public static void setOrientation(int orientation) {
        RecorderManager.getInstance().setDisplayOrientation(orientation);
    }

    public static Watermark getWatermark() {
        return RecorderManager.getInstance().getWatermark();
    }

    public static void setWatermark(Watermark v) {
        RecorderManager.getInstance().setWatermark(v);
    }

    public static void setAudioFilter(MusicFilterType audioFilterType) {

        // A null filter type is ignored and leaves the current audio filter in place.
        if (null != audioFilterType)
            RecorderManager.getInstance().setMusicFilter(audioFilterType);
    }

    public static MediaObject getCameraMedia() {
        // Returns the manager's camera media object.
        return RecorderManager.getInstance().getMediaObject();
    }


    /**
     * blend effect
     */
    public static RecorderBlendEffectCtrl addBlendEffect(BlendEffectObject blendEffect) {

        // Returns a control object for the added blend effect.
        return RecorderManager.getInstance().addBlendEffect(blendEffect);
    }

    public static boolean removeBlendEffect(BlendEffectObject blendEffect) {

        return RecorderManager.getInstance().removeBlendEffect(blendEffect);
    }

    public static boolean clearBlendEffects() {

        return RecorderManager.getInstance().clearBlendEffects();
    }


    public static boolean addMusic(Music music) {

        // Returns the manager's result for adding the music; clearMusic removes all of it at once.
        return RecorderManager.getInstance().addMusic(music);
    }


    public static boolean removeMusic(Music music) {

        return RecorderManager.getInstance().removeMusic(music);
    }

    public static boolean clearMusic() {

        return RecorderManager.getInstance().clearMusic();
    }


    public static RecorderFilterEffectCtrl addFilterEffect(EffectInfo effectInfo) {

        // Returns a control object for the added filter effect.
        return RecorderManager.getInstance().addFilterEffect(effectInfo);
    }

    public static boolean removeFilterEffect(EffectInfo effectInfo) {

        return RecorderManager.getInstance().removeFilterEffect(effectInfo);
    }

    public static boolean clearFilterEffects() {

        return RecorderManager.getInstance().clearFilterEffects();
    }

    public static RecorderAEFragmentCtrl addAEFragment(AEFragmentInfo aeFragmentInfo) {

        // No parameters are passed; the full form hands null to the manager.
        return addAEFragment(aeFragmentInfo, null);
    }

    public static RecorderAEFragmentCtrl addAEFragment(AEFragmentInfo aeFragmentInfo,
                                                       RecorderAEFragmentCtrl.Parameters params) {
        return RecorderManager.getInstance().addAEFragment(aeFragmentInfo, params);
    }

    public static boolean removeAEFragment(AEFragmentInfo aeFragmentInfo) {
        return RecorderManager.getInstance().removeAEFragment(aeFragmentInfo);
    }

    public static boolean clearAEFragments() {
        // Passes false for the flag that clearAllResource forwards as forSwitchCamera.
        return RecorderManager.getInstance().clearAEFragments(false);
    }

    public static void setCameraExtraDrawListener(RecorderExtraDrawFrameListener listener) {

        // Defaults isAfter to true. The listener is passed to the ExtraDrawFrameListener overload,
        // so it must be assignable to that type.
        setCameraExtraDrawListener(listener, true);
    }

    public static void setCameraExtraDrawListener(ExtraDrawFrameListener listener, boolean isAfter) {
        RecorderManager.getInstance().setExtraDrawFrameListener(listener, isAfter);
    }

    public static void unableOrientation() {
        RecorderManager.getInstance().setAutoFocus(false);
    }

}
