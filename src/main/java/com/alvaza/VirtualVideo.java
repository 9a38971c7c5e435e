/*
 * Assembles a video project from scenes, overlay tracks, captions, effects, template fragments and
 * audio, and turns it into a live preview bound to a VirtualVideoView, a single-frame snapshot, or
 * an exported file. Callers add content through the add and set methods, then call build,
 * getSnapshot or export. Preview and export first let the exportController load the template for
 * mvId, and snapshots do so only in key-frame mode. Each output then resolves a size, collects
 * visuals, adds background media, template fragments and custom drawing, and hands everything to
 * an EffectRenderer in renderAll. The PIP, overlay and sticker tracks share one ExtEditor, and
 * after a preview build sceneTimeline allows scene edits. A video built for playback refuses
 * export, and clearAll returns the object to an empty, unbuilt state.
 */
package com.alvaza;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.alvaza.annotation.Option;
import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.exception.SnapshotOnMainThreadException;
import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.Paint;
import com.alvaza.internal.editor.TimelineEditor;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.CustomDrawM;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.VideoConfig2;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.listener.ExportListener;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.listener.ExtraLabelUpdatedListener;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BaseVisualFilterConfig;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.CustomDrawObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectType;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.Particle;
import com.alvaza.models.PermutationMode;
import com.alvaza.models.Scene;
import com.alvaza.models.Trailer;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.Watermark;
import com.alvaza.models.WatermarkBuilder;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.internal.AeFragTimeLineInfo;
import com.alvaza.models.internal.BaseObject;
import com.alvaza.models.internal.EffectResource;
import com.alvaza.models.internal.AeFragmentInfoImpl;
import com.alvaza.models.internal.MusicFilterParams;
import com.alvaza.models.internal.TimelineItem;
import com.alvaza.utils.Log;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.BuildHelper;
import com.alvaza.utils.internal.AEFragmentTimelineBuilder;
import com.alvaza.utils.internal.ApplySceneHandler;
import com.alvaza.utils.internal.CustomDrawUtils;
import com.alvaza.utils.internal.EditorUtils2;
import com.alvaza.utils.internal.EffectRenderer;
import com.alvaza.utils.internal.MediaLayoutHelper;
import com.alvaza.utils.internal.MediaUtils;
import com.alvaza.utils.internal.MusicAudioObjectFactory;
import com.alvaza.utils.internal.PipBuildHelper;
import com.alvaza.utils.internal.PipMediaBuildHelper;
import com.alvaza.utils.internal.SingleMediaResolver;
import com.alvaza.utils.internal.extview.EffectBinder;
import com.alvaza.utils.internal.extview.ExtEditor;
import com.alvaza.utils.internal.insert.InsertController;
import com.alvaza.utils.internal.insert.MainTrackInserter;
import com.alvaza.utils.internal.insert.MediaInserter;
import com.alvaza.utils.internal.pip.PipManager;
import com.alvaza.utils.internal.seo.CaptionSeoFactory;
import com.alvaza.utils.internal.seo.SeoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class VirtualVideo extends BaseVirtual<ExtEditor, MediaObject> {
    public final static float CAPTION_STATIC_SHOW_MIN_DURATION = 2.0f;
    public static int RESULT_SUCCESS_AND_ALL_KEY_FRAMES = 2;
    /**
     * Created at the end of buildPreview and set to null by clearAll; the index-based addScene,
     * removeScene, updateScene and updateSceneTimeline refuse to work while it is null.
     */
    private ApplySceneHandler sceneTimeline;
    /**
     * Models that clearAll releases and drops; collectVisuals empties the list before each build
     * without releasing them.
     */
    private List<M> pendingModels = new ArrayList<>();
    private Watermark watermark;
    private WatermarkBuilder watermarkBuilder;
    private Trailer trailer;

    /**
     * Export length limit in milliseconds from setExportDuration; it stays 0 until set and is
     * passed to BuildHelper and SingleMediaResolver.
     */
    private int exportDurationMs = 0;

    /**
     * Template fragments placed on the timeline in seconds, filled by addFragment and
     * collectAEFragments and released through the exportController in releaseAEFragments.
     */
    private List<AeFragTimeLineInfo> aeFragments = new ArrayList<>();

    /**
     * Media that addBackgroundMediaObjects turns into visuals placed ahead of the scene visuals at
     * each build.
     */
    private List<MediaObject> backgroundMedias = new ArrayList<>();
    /**
     * Created lazily by setEndMedia; resolveOutSize places its first media after the end of the
     * content.
     */
    private PipMediaBuildHelper endMediaBinder;// 尾巴

    /**
     * Set by collectVisuals: true only for the snapshot path in resolveOutSize and false for
     * preview and export; clearAll cleans the image bindings of scene media only while it is
     * false.
     */
    private boolean previewMode = false;
    /**
     * playbackBound turns true once buildPreview finishes and makes export throw; multipleFilters
     * is true when more than one filter config was last applied and goes to SingleMediaResolver.
     */
    private boolean playbackBound, multipleFilters = true;
    /**
     * Monitor shared by the wait in prepareEditor and the notify in its template-load callback.
     */
    private final Object playbackLock = new Object();
    /**
     * Single clip that draws the custom draw objects and template fragments; null until
     * buildCustomDrawMedia finds at least one of them.
     */
    private CustomDrawM customDrawMedia;

    private List<VisualM> visualMs;
    /**
     * Stays -1 until exportInternal copies the export aspect ratio into it; each BuildHelper
     * receives it.
     */
    private float exportAspectRatio = -1;
    /**
     * Starts from the export config, is forced false in resolveOutSize when the output size needs
     * software encoding, and exportInternal then writes it back into the config.
     */
    private boolean hwEncoderEnabled = true;

    private List<T> transitions = new ArrayList<>();
    @Deprecated
    private List<CustomDrawObject> customDraws = new ArrayList<>();
    /**
     * These three lists are filled together by VirtualAudio.attachMusic: the audio objects of
     * original sound, the music audio objects and the Music handles.
     */
    private List<AudioObject> musicAudios;
    private List<AudioObject> originalAudios;
    private List<Music> musics;
    private List<BlendEffectObject> mvEffects;
    /**
     * Loads the template for mvId, prepares and releases fragments, and decides whether a
     * fragment's end time or source duration bounds the custom draw clip.
     */
    private AEFragmentTimelineBuilder exportController;
    /**
     * Set by buildPreview for the bound view so later filter changes reach the live preview;
     * snapshot and export builds create their own renderer instead.
     */
    private EffectRenderer effectRenderer;
    private List<VisualM> backgroundVisuals = new ArrayList<>();
    private boolean firstBuild;
    /**
     * Clamped to zero or more by setMVFactor and passed to render.addEffects.
     */
    private int mvFactor;
    /**
     * Aspect ratio taken from the resolved preview size or from the first template fragment;
     * clearAll resets it to 0.
     */
    private float outputAspect;

    /**
     * Replaced with a new BuildHelper on each collectVisuals call.
     */
    public BuildHelper helper;

    public VirtualVideo() {
        // firstBuild is passed to render.addEffects and is set back to true by clearAll.
        firstBuild = true;
        musicAudios = new ArrayList<>();
        originalAudios = new ArrayList<>();
        musics = new ArrayList<>();
        boundEffects = new ArrayList<>();
        mvEffects = new ArrayList<>();
        mvId = 0;
        ready = false;

        // All media binders share extEditor. Overlay inserts go through titleTrack and PIP
        // changes through pipBuildHelper.
        exportController = new AEFragmentTimelineBuilder();
        extEditor = new ExtEditor(this, captionSegmentBuilder);
        effectTrack = new PipMediaBuildHelper(extEditor);
        titleTrack = new PipMediaBuildHelper(extEditor);
        stickerTrack = new PipMediaBuildHelper(extEditor);
        insertController = new InsertController(titleTrack, this);
        pipBuildHelper = new PipBuildHelper(extEditor);
        pipManager = new PipManager(pipBuildHelper, this);
    }

    /**
     * Copies the first template fragment of each scene into aeFragments, moving its start from
     * scene time to timeline time; trim start becomes 0 and trim end is kept. With scenes lasting
     * 3 and 5 seconds and a fragment at 1 second inside the second scene, the copy starts at 4.
     */
    private void collectAEFragments() {
        int size = extEditor.getScenes().size();
        float timeOffset = 0;
        Scene scene;
        for (int i = 0; i < size; ++i) {
            scene = extEditor.getScenes().get(i);
            List<AeFragTimeLineInfo> aeFragments = scene.getAllAEFragmentList();
            if (aeFragments != null) {
                // Math.min(1, size) allows at most one pass, so later fragments of a scene are not
                // copied.
                for (int j = 0, length = Math.min(1, aeFragments.size()); j < length; ++j) {
                    AeFragTimeLineInfo aeFragTimeLineInfo = aeFragments.get(j);
                    AeFragTimeLineInfo clip = new AeFragTimeLineInfo(aeFragTimeLineInfo.getFragmentInfo(), aeFragTimeLineInfo.getStartTime() + timeOffset, 0, aeFragTimeLineInfo.getTrimEnd(), false);
                    this.aeFragments.add(clip);
                }
            }
            // The running offset is the summed duration of the scenes added so far.
            timeOffset = timeOffset + scene.getDuration();
        }
    }

    /**
     * Pushes the current filter chain into customDrawMedia after a filter change; nothing happens
     * until buildCustomDrawMedia has created it.
     */
    private void applyCustomDraws() {
        if (customDrawMedia == null)
            return;
        VisualM.EffectParams effectParams;
        for (int i = 0; i < filterConfigs.size(); ++i) {
            effectParams = filterConfigs.get(i).build();
            // i == 0 flags only the first filter of the chain; buildCustomDrawMedia runs the same
            // loop.
            customDrawMedia.insertFilter(effectParams.id, effectParams, i == 0);
        }
        // refreshKeyId follows the inserts, as it does in buildCustomDrawMedia.
        customDrawMedia.refreshKeyId();
    }

    /**
     * Forwards the filter state to the live preview renderer; only buildPreview sets
     * effectRenderer, so before a preview build this does nothing.
     */
    private void renderEffects() {
        if (effectRenderer != null) {
            effectRenderer.applyFilters(mvFilterEnabled, models, filterConfigs);
        }
    }

    /**
     * Static bridge used by the template-load callbacks in build, export and prepareEditor to
     * reach the private addFragment; trim end is set to end before the fragment is added.
     */
    public static VirtualVideo addAeFragment(VirtualVideo video, AEFragmentInfo aeFragmentInfo, float start, float end, boolean justExport) {
        return video.addFragment(aeFragmentInfo, start, end, justExport);
    }

    /**
     * The exportController releases the fragments before the list is emptied, so the release still
     * sees every entry.
     */
    private void releaseAEFragments() {
        exportController.release(aeFragments);
        aeFragments.clear();
    }

    /**
     * Applies the shared sound filter parameters held by extEditor to every scene video object,
     * every original audio and every Music; it runs after each change to those parameters.
     */
    private void applyMusicFilter() {
        MusicFilterParams musicFilterParams = extEditor.getFilterParams();
        MusicFilterType filterType = musicFilterParams.getType();
        List<VideoObject> audios = extEditor.getVideoObjects();
        // 音效滤镜
        int i;
        for (i = 0; i < audios.size(); ++i) {
            // Each object gets its own curve from MusicAudioObjectFactory, keyed by the ordinal of
            // the filter type.
            audios.get(i).setCurve(filterType.ordinal(), MusicAudioObjectFactory.create(musicFilterParams));
        }
        AudioObject bindAudioObject;
        for (i = 0; i < originalAudios.size(); ++i) {
            bindAudioObject = originalAudios.get(i);
            bindAudioObject.setCurve(filterType.ordinal(), MusicAudioObjectFactory.create(musicFilterParams));
        }

        Music music;
        for (i = 0; i < musics.size(); ++i) {
            music = musics.get(i);
            // Music takes the filter settings as separate values; the reverb time also becomes its
            // apulsator dB and the name becomes its FFmpeg filter.
            music.setMusicFilter(filterType, musicFilterParams.getDryWet(), musicFilterParams.getPrimaryReverb(), musicFilterParams.getSecondaryReverb());
            music.setApulsatorDB(musicFilterParams.getReverbTime());
            music.setFFmpegFilter(musicFilterParams.getName());

        }
    }

    /**
     * Empties the effect and animation lists without releasing anything; clearAll and clearEffects
     * release the animations before calling this.
     */
    private VirtualVideo clearCaches() {
        endAnimations.clear();
        endEffects.clear();
        beginEffects.clear();
        beginAnimations.clear();
        return this;
    }

    public static Scene createScene() {
        return new Scene();
    }

    /**
     * Short form of getMediaInfo with bLast false.
     */
    public static float getMediaInfo(String path, VideoConfig config) {
        return getMediaInfo(path, config, false);
    }

    /**
     * Derived from seoVisuals at the current previewSize, so the size must already be resolved
     * when this runs.
     */
    private List<BlendVisualM> getBlendVisualList() {
        return SeoUtil.getBlendVisuals(seoVisuals, previewSize);
    }

    public static boolean isVideoAllKeyFrame(String path) {
        return EnhanceVideoEditor.isAllKeyFrame(path);
    }

    /**
     * True when any fragment is marked to use the whole scene. The load callbacks mark the
     * template for mvId this way, and buildPreview and resolveOutSize then skip collecting scene
     * visuals and transitions.
     */
    private boolean hasAllSceneFragment() {
        for (AeFragTimeLineInfo fragment : aeFragments) {
            if (fragment.fragmentInfo.isUseAllScene()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Static accessor used by the anonymous CustomDrawM in buildCustomDrawMedia, which reads the
     * list on every frame it draws.
     */
    public static List getCustomDrawList(VirtualVideo virtualVideo) {
        return virtualVideo.customDraws;
    }

    /**
     * Static accessor the build callback uses to read the template frame rate.
     */
    public static AEFragmentTimelineBuilder getExportController(VirtualVideo virtualVideo) {
        return virtualVideo.exportController;
    }

    /**
     * Transitions between scenes are derived from visualList, so collectVisuals must have filled
     * it first.
     */
    private List<T> getTransitionList() {
        return EditorUtils2.getTransitions(extEditor.getScenes(), visualList);
    }

    /**
     * 提交模板数据到模板线程处理
     */
    public void submitAEFragments() {
        if (this.exportController != null && this.aeFragments != null) {
            // Stops the fragment renderers through the exportController; nothing happens when
            // either field is null.
            this.exportController.stopRenderers(this.aeFragments);
        }
    }

    /**
     * 添加模板资源到视频
     *
     * @param aeFragmentInfo 模板资料对象
     * @return
     */
    public VirtualVideo addAEFragment(AEFragmentInfo aeFragmentInfo) {
        // Adds the fragment at time 0 outside export-only mode, so a fragment marked to use the
        // whole scene resets mvId to 0.
        return addFragment(aeFragmentInfo, 0, false);
    }

    /**
     * 添加背景媒体
     *
     * @param mediaObject 媒体
     * @return
     */
    public synchronized VirtualVideo addBackgroundMedia(MediaObject mediaObject) {
        // Only stored; the media becomes a visual at the next build, in addBackgroundMediaObjects.
        backgroundMedias.add(mediaObject);
        return this;
    }

    /**
     * 添加自定义视频绘制
     *
     * @param customDrawObject 自定义绘制对象
     */
    public void addCustomDraw(CustomDrawObject customDrawObject) {
        // A null object is ignored; any other is unbound from its canvas by passing nulls, then
        // appended and drawn from the next build.
        if (customDrawObject != null) {
            customDrawObject.bindCanvasObjectInternal(null, null);
            customDraws.add(customDrawObject);
        }
    }

    /**
     * 为视频添加滤镜
     *
     * @param effectInfo
     * @return
     */
    public VirtualVideo addEffect(EffectInfo effectInfo) throws InvalidArgumentException {
        // An effect counts only if its filter id is not -1 or it has an effect type. Apply range 1
        // sends it to beginEffects and 0 to endEffects; any other range drops it without notice.
        // The resources become animations only when renderAll runs.
        if (effectInfo != null && (effectInfo.getFilterId() != -1 || effectInfo.getEffectType() != null)) {
            EffectResource effect = new EffectResource(effectInfo);
            if (effectInfo.getApplyRange() == 1) {
                beginEffects.add(effect);
            } else if (effectInfo.getApplyRange() == 0) {
                endEffects.add(effect);
            }
        }
        return this;
    }

    /**
     * @param blendEffectObject
     */
    public void addMVEffect(BlendEffectObject blendEffectObject) {
        // Appended without checks; setMV clears this list, so MV effects must be added after the
        // template id is chosen.
        mvEffects.add(blendEffectObject);
    }

    /**
     * 添加背景音乐
     *
     * @param path        音频路径  <br/>
     *                    mp3,mp4等
     * @param startTime   音频从什么位置开始读（单位：秒）
     * @param endTime     音频读取到什么位置结束（单位：秒）
     * @param mixFactorer ([0,100])背景音乐音量
     * @return Music
     * @throws InvalidArgumentException
     */
    public Music addMusic(String path, float startTime, float endTime, int mixFactorer) throws InvalidArgumentException {
        // Uses the normal sound filter; the timeline range stays 0 to 0 and the speed 1.
        return addMusic(path, startTime, endTime, mixFactorer, MusicFilterType.MUSIC_FILTER_NORMAL);
    }

    /**
     * 为时间轴第三方特效叠加图层,可以添加第三方绘制内容
     *
     * @param object
     */
    public void addOverLayMediaObject(Object object) {
        // The cast means any object that is not a MediaObject throws ClassCastException.
        addOverLayMediaObject((MediaObject) object);
    }

    /**
     * 添加画中画
     *
     * @param object 媒体
     */
    public void addPIPMediaObject(Object object) {
        addPIPMediaObject((MediaObject) object);
    }

    public boolean addParticle(Particle particle) {

        // In PIP mode the particle goes to the pipManager and the call reports success. Otherwise
        // it is appended only if not already present; updateParticle relies on the false result
        // for a duplicate to tell new particles from known ones.
        if (pipMode) {
            pipManager.addPip(particle, null, true);
            return true;
        } else {
            if (!particles.contains(particle)) {
                particles.add(particle);
                return true;
            } else {
                return false;
            }
        }
    }

    public synchronized VirtualVideo addScene(Scene scene) {
        // Plain append before a build; once built, addScene(scene, index) inserts through
        // sceneTimeline.
        extEditor.addScene(scene);
        return this;
    }

    /**
     * 添加字幕增强（单帧渲染无动画）
     */
    public VirtualVideo addSubtitle(CaptionLiteObject captionLiteObject) {
        // Added to the base caption list; collectCaptions picks it up in the next renderAll.
        addCaptionLiteObject(captionLiteObject);
        return this;
    }

    public void asyncGetPreviewSize(final VirtualVideoView view, final PreviewSizeCallBack callBack) throws InvalidArgumentException {
        // Computes the preview size the scenes would get in this view without building anything,
        // and throws when view or callback is null or there are no scenes. The size starts as the
        // view's largest side by 0 and getMediaObjectOutSize fills it, with aspect ratio 0 unless
        // a loaded template supplies one.
        if (view == null || callBack == null || extEditor.getScenes().size() == 0) {
            throw new InvalidArgumentException("asyncGetPreviewSize, param is null");
        }
        if (this.mvId != 0) {
            // When loadFragment returns true the size is computed right here with aspect 0; when
            // it returns false only onLoaded computes and delivers it.
            if (exportController.loadFragment(view.getContext(), mvId, extEditor.getScenes(), new AEFragmentTimelineBuilder.LoadCallback() {
                @Override
                public void onLoaded(AeFragmentInfoImpl aeFragmentInfo) {
                    // Stays 0 when no template info arrives.
                    float aspectRatio = 0;
                    if (aeFragmentInfo != null)
                        aspectRatio = aeFragmentInfo.getAspectRatio();
                    Size previewSize = new Size(0, 0);
                    previewSize.set(view.getPreviewMaxWH(), 0);
                    getMediaObjectOutSize(extEditor
                            .getScenes(), aspectRatio, previewSize, false, false);
                    callBack.onPreivewSize(previewSize);
                }
            })) {
                Size previewSize = new Size(0, 0);
                previewSize.set(view.getPreviewMaxWH(), 0);
                getMediaObjectOutSize(extEditor
                        .getScenes(), 0, previewSize, false, false);
                callBack.onPreivewSize(previewSize);
            }
        } else {
            Size previewSize = new Size(0, 0);
            previewSize.set(view.getPreviewMaxWH(), 0);
            getMediaObjectOutSize(extEditor
                    .getScenes(), 0, previewSize, false, false);
            callBack.onPreivewSize(previewSize);
        }
    }

    public interface PreviewSizeCallBack {
        public void onPreivewSize(Size previewSize);
    }

    /**
     * 将bitmap内容转化为线条图
     *
     * @param bitmap     输入的bitmap
     * @param inputDepth
     */
    public ArrayList<PointF> bitmapToPath(Bitmap bitmap, int inputDepth) {
        // inputDepth is passed to MiscUtils unchanged.
        return MiscUtils.bitmapToPath(bitmap, inputDepth);
    }

    /**
     * 构建预览对象，以供播放
     *
     * @param videoView
     * @throws InvalidStateException
     */
    public synchronized void build(VirtualVideoView videoView) throws InvalidStateException {
        // Builds with playback starting at 0 seconds.
        build(videoView, 0f);
    }

    public synchronized void build(final VirtualVideoView videoView, final float timeOffset) throws InvalidStateException {
        // A null view is ignored, and an uninitialized core reports error -10 to the view and
        // stops. The view is attached to extEditor first; if loadFragment returns true the preview
        // is built at once, otherwise the load callback sets frame rate and aspect ratio from the
        // template, adds it as a whole-scene export-only fragment so mvId is kept, and builds.
        if (videoView == null) {
            return;
        }
        if (!CoreHelper.isInitialized()) {
            LogUtil.e("AlvaZa  not be initialized.................");
            videoView.notifyError(-10, 0, "AlvaZa  not be initialized");
            return;
        }
        LogUtil.d("AlvaZa(VirtualVideo)", "build: " + videoView);
        // boundView must be set before the callback runs, because the callback sets the frame rate
        // on it.
        boundView = videoView;
        pipManager.setView(videoView);
        videoView.attach(extEditor);
        if (exportController.loadFragment(videoView.getContext(), mvId, extEditor.getScenes(), new AEFragmentTimelineBuilder.LoadCallback() {
            @Override
            public void onLoaded(AeFragmentInfoImpl aeFragmentInfo) {
                VirtualVideo video = VirtualVideo.this;
                video.boundView.setPreviewFrameRate(getExportController(video).getFps());
                if (aeFragmentInfo != null) {
                    videoView.setPreviewAspectRatio(aeFragmentInfo.getAspectRatio());
                    // Marking the template as whole-scene makes hasAllSceneFragment true, so
                    // buildPreview skips the scenes' own visuals and transitions.
                    aeFragmentInfo.setUseAllScene(true);
                    addAeFragment(VirtualVideo.this, aeFragmentInfo, 0, 0, true);
                }
                buildFor(VirtualVideo.this, videoView, timeOffset);
            }
        })) {
            buildPreview(videoView, timeOffset);
        }
    }

    /**
     * 调节滤镜
     *
     * @param filterId 滤镜Id
     * @return
     */
    public boolean changeFilter(int filterId) {
        // Filter id 0 turns the MV filter flag off and any other id turns it on; returns false if
        // applyFilters rejects the config.
        List<VisualFilterConfig> configs = new ArrayList<>();
        boolean mvEnabled = filterId != 0;
        configs.add(new VisualFilterConfig(filterId));
        try {
            applyFilters(configs, mvEnabled);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void changeFilter(int filterId, float... values) throws InvalidArgumentException {
        // The values go into the config; a rejection is printed and then thrown on to the caller.
        BaseVisualFilterConfig config = new VisualFilterConfig(filterId, values);
        List configs = new ArrayList<>();
        configs.add(config);
        try {
            applyFilters(configs, config.getId() != 0);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            throw e;
        }
    }

    public void changeFilterList(List<VisualFilterConfig> filterConfigList) throws InvalidArgumentException {
        // Applies the whole list with the MV flag on.
        applyFilters(filterConfigList, true);
    }

    @Deprecated
    public VirtualVideo clearEffect(EffectType effectType) {

        return this;
    }

    public VirtualVideo clearEffects(VirtualVideoView view) {
        // Clears the effects without redrawing the view.
        return clearEffects(view, false);
    }

    /**
     * 清除所有的背景音乐（原声）
     *
     * @return VirtualVideo
     */
    public VirtualVideo clearMusic() {
        // Empties the three audio lists; a built preview picks up the change through updateMusic.
        originalAudios.clear();
        musicAudios.clear();
        musics.clear();
        return this;
    }

    public VirtualVideo copy() {
        // Builds an unbuilt VirtualVideo holding copies of scenes, particles, doodles, the three
        // caption types, seo visuals and effects, begin and end effects, background media, the
        // template id and custom draws. Music, filters, watermark, trailer, track media and
        // template fragments are not carried over.
        VirtualVideo copy = new VirtualVideo();
        int size = extEditor.getScenes().size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                copy.extEditor.getScenes().add(extEditor.getScenes().get(i).copy());
            }
        }

        size = particles.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                copy.particles.add(particles.get(i).copy());
            }
        }
        size = doodles.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                copy.doodles.add(doodles.get(i).copy());
            }
        }

        // Captions of any other type are left out of the copy.
        for (Object baseObject : captions) {
            if (baseObject instanceof CaptionLiteObject) {
                copy.captions.add(((CaptionLiteObject) baseObject).copy());
            } else if (baseObject instanceof CaptionObject) {
                copy.captions.add(((CaptionObject) baseObject).copy());
            } else if (baseObject instanceof CaptionExtObject) {
                copy.captions.add(((CaptionExtObject) baseObject).copy());
            }
        }

        size = seoVisuals.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                copy.seoVisuals.add(seoVisuals.get(i).copy());
            }
        }

        size = seoEffects.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                copy.seoEffects.add(seoEffects.get(i).copy());
            }
        }
        size = endEffects.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                copy.endEffects.add(endEffects.get(i).copy());
            }
        }
        size = beginEffects.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                copy.beginEffects.add(beginEffects.get(i).copy());
            }
        }
        size = backgroundMedias.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                copy.backgroundMedias.add(backgroundMedias.get(i).copy());
            }
        }
        // setMV also clears the copy's MV effects, which are not copied.
        copy.setMV(mvId);
        size = customDraws.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                CustomDrawObject customDrawObject = customDraws.get(i).copy();
                // A custom draw whose copy is null is skipped.
                if (customDrawObject != null)
                    copy.customDraws.add(customDrawObject);
            }
        }
        return copy;
    }

    /**
     * Redraws the current frame of the preview this video is built into.
     */
    public void refreshFrame() {
        // Does nothing before a build.
        if (boundView != null) {
            boundView.refresh();
        }
    }

    public void prepareAEFragments() {
        if (exportController != null) {
            // Resets the fragments' start flags through the exportController when it is present.
            exportController.updateStartFlags(aeFragments);
        }
    }

    /**
     * 删除背景媒体（任意）
     *
     * @param mediaObject 媒体
     */
    public void deleteOverLayMediaObject(Object mediaObject) {
        deleteOverLayMediaObject((MediaObject) mediaObject);
    }

    /**
     * 删除画中画（任意）
     *
     * @param object 媒体
     */
    public void deletePIPMediaObject(Object object) {
        deletePIPMediaObject((MediaObject) object);
    }

    /**
     * 删除一个粒子（通过此接口删除即时生效）
     *
     * @param particle
     */
    public final void deleteParticle(Particle particle) {

        // In PIP mode removal goes through pipManager. Otherwise a built view is needed: the
        // particle's effect is removed from the view, the particle is recycled and dropped from
        // the list, and the frame is redrawn; with a null particle or no view nothing changes.
        if (pipMode) {
            pipManager.removePip(particle, true);
        } else {
            if (particle != null && boundView != null) {
                boundView.getExtVirtualView().onRemove(particle.getEffect(), false);
                particle.recycle();
                particles.remove(particle);
                boundView.refresh();
            }
        }
    }

    /**
     * 根据{@link VideoConfig}信息将视频导出到指定路径，结束回调为{@link ExportListener}对象
     *
     */
    public VirtualVideo export(final Context context, final String path, final VideoConfig videoConfig, final ExportListener listener) {

        // Starts an asynchronous export to path. It reports -10 when the core is not initialized,
        // throws when this object was built for playback, and reports WHAT_INVALID_OPERATION while
        // another export runs. After the auth checks the template for mvId is loaded: a true
        // result exports at once, otherwise the callback adds the template as a whole-scene
        // export-only fragment and then exports.
        if (!CoreHelper.isInitialized()) {
            LogUtil.e("AlvaZa not be initialized.................");
            if (listener != null)
                listener.onExportEnd(-10, 0, "AlvaZa not be initialized");
            return this;
        }
        if (playbackBound)
            throw new IllegalArgumentException("Current object using for playback,Please create new one!");

        // A non-null exportEditor marks an export in progress; it is created just below, and each
        // end, cancel and error branch of the export releases it.
        if (exportEditor != null) {
            Log.e("AlvaZa(VirtualVideo)", "Exporting.");
            if (listener != null)
                listener.onExportEnd(WHAT_INVALID_OPERATION, 0, "Exporting");
            return this;
        }

        exportEditor = new EnhanceVideoEditor();
        exportEditor.reset();
        int t = AlvaZaAuth.enableEditorBase();
        // Export goes ahead when either enableEditorBase or enablePEAdv returns 0; otherwise the
        // editor is released and -401 is reported with the first result as extra.
        if (t == 0 || AlvaZaAuth.enablePEAdv() == 0) {
            AlvaZaAuth.checkExport();
            if (exportController.loadFragment(context, mvId, extEditor.getScenes(), new AEFragmentTimelineBuilder.LoadCallback() {
                @Override
                public void onLoaded(AeFragmentInfoImpl aeFragmentInfo) {
                    if (aeFragmentInfo != null) {
                        aeFragmentInfo.setUseAllScene(true);
                        addAeFragment(VirtualVideo.this, aeFragmentInfo, 0, 0, true);
                    }
                    exportFor(VirtualVideo.this, path, videoConfig, listener);
                }
            })) {
                exportInternal(path, videoConfig, listener);
            }
        } else {
            Log.e("AlvaZa(VirtualVideo)", "Export auth failed,result:" + t);
            releaseExportEditor();
            if (listener != null)
                listener.onExportEnd(-401, t, "AlvaZa auth faild");
        }

        return this;
    }

    public void getCadenceTime(VirtualAudio.CadenceTimeCallback cadenceTimeCallback) {
        // Uses cadence factor 0.5.
        getCadenceTime(.5f, cadenceTimeCallback);
    }

    public float getDuration() {
        return EditorUtils2.getDuration(this.extEditor.getScenes());
    }

    /**
     * 获取视频滤镜链表
     *
     * @return
     */
    public List<VisualFilterConfig> getFilterList() {
        return filterConfigs;
    }

    /**
     * 获取指定时间点的帧画面图片
     *
     * @param context
     * @param time            获取图片的时间（秒）
     * @param bitmap          接收图片的Bitmap
     * @param filters         是否添加滤镜
     * @param keyFrame        是否为单帧模式
     * @param backgroundColor 背景颜色
     */
    @Override
    public synchronized boolean getSnapshot(Context context, float time, Bitmap bitmap,
                                            boolean filters, boolean keyFrame, int backgroundColor) {
        // Renders the frame at time seconds into bitmap and must not run on the main thread. The
        // first call prepares previewEditor and needs a context; later calls reuse that editor, so
        // keyFrame and backgroundColor then have no effect.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.w("AlvaZa(VirtualVideo)", "Snapshot on main thread.");
            throw new SnapshotOnMainThreadException("Snapshot on main thread.");
        }
        if (previewEditor == null) {
            if (context == null) {
                Log.w("AlvaZa(VirtualVideo)", "Context is null while snapshot`s not built.");
                return false;
            }
            try {
                // The bitmap's smaller side becomes the size cap, for example 720 for a 1280 by
                // 720 bitmap.
                prepareEditor(context, keyFrame, backgroundColor, Math.min(bitmap.getWidth(), bitmap.getHeight()));
            } catch (InvalidStateException e) {
                e.printStackTrace();
                return false;
            }

        }
        // Drops any listener left by measureLabel, so this snapshot reports no label values.
        previewEditor.setSourceListener((EnhanceVideoEditor.SourceListener) null);
        // s2ms turns seconds into milliseconds, so 1.5 becomes 1500.
        return previewEditor.getSnapshot(MiscUtils.s2ms(time), bitmap, filters);
    }

    @Override
    public BaseVirtualView<?> getVirtualView() {
        return boundView;
    }

    public void measureLabel(Context context, final ExtraLabelUpdatedListener listener) {
        // Reports label values by rendering one small frame: a scene holding a 100 by 100 bitmap
        // is appended to this video, a key-frame editor is prepared, a listener forwards the float
        // value of each LabelObject source, time 0 is rendered into a temporary bitmap, and both
        // bitmaps are recycled. Like getSnapshot it must run off the main thread, and the added
        // scene remains in the video.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.w("AlvaZa(VirtualVideo)", "Snapshot on main thread.");
            throw new SnapshotOnMainThreadException("Snapshot on main thread.");
        }

        Scene scene = createScene();
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        try {
            scene.addMedia(new MediaObject(bitmap));
        } catch (InvalidArgumentException e) {
            throw new RuntimeException(e);
        }
        addScene(scene);
        if (previewEditor == null) {
            if (context == null) {
                Log.w("AlvaZa(VirtualVideo)", "Context is null while snapshot`s not built.");
                return;
            }
            try {
                // Key-frame mode with an opaque black background and a size cap of 100, which
                // prepareEditor raises to 320.
                prepareEditor(context, true, 0xFF000000, 100);
            } catch (InvalidStateException e) {
                e.printStackTrace();
                return;
            }

        }
        // This listener stays on previewEditor until the next getSnapshot replaces it with null.
        previewEditor.setSourceListener(new EnhanceVideoEditor.SourceListener() {
            @Override
            public void onSource(M source) {
                if (source instanceof LabelObject) {
                    listener.onStatusUpdated(((LabelObject) source).getFloatValue());
                }
            }
        });
        Bitmap temp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        previewEditor.getSnapshot(0, temp, false);
        temp.recycle();
        bitmap.recycle();
    }


    public void removeMVMusic(boolean music) {
        // Only stores the flag in ready, which renderAll passes to render.addEffects.
        ready = music;
    }

    public boolean removeScene(Scene scene) {
        // Works only after a preview build; the caption of the scene's first media is released
        // before sceneTimeline removes the scene.
        if (boundView == null || sceneTimeline == null) {
            Log.e("AlvaZa(VirtualVideo)", "removeScene while not build: " + boundView + "," + sceneTimeline);
            return false;
        }

        if (scene != null)
            MediaInserter.releaseCaption(scene.getAllMedia().get(0));
        return sceneTimeline.removeScene(scene, true);
    }

    /**
     * 重置
     */
    @Override
    public void reset() {
        // Playback stops in the preview editor before clearAll releases it.
        if (previewEditor != null)
            previewEditor.stop();
        clearAll();
    }

    /**
     * 设置音效滤镜启用之后的效果
     *
     * @param db
     * @return
     */
    public VirtualVideo setApulsatorDB(float db) {
        // Stores the reverb time in the shared filter parameters and reapplies them, which sets it
        // as each Music's apulsator dB.
        extEditor.getFilterParams().setReverbTime(db);
        applyMusicFilter();
        return this;
    }

    public VirtualVideo setEndMedia(MediaObject media) {
        // A null media leaves the current end media unchanged. The first call creates the binder
        // and later calls clear it, so one end media is kept; its timeline position is settled in
        // resolveOutSize, which serves snapshot and export builds.
        if (media != null) {
            if (endMediaBinder == null) {
                endMediaBinder = new PipMediaBuildHelper(extEditor);
            } else
                endMediaBinder.clear();
            endMediaBinder.addObject(media);
        }

        return this;
    }

    /**
     * 设置导出总时长
     *
     * @param duration 导出总时长（秒）
     */
    public void setExportDuration(float duration) {
        // Seconds become whole milliseconds, truncated: 2.5 gives 2500 and 0.0004 gives 0.
        exportDurationMs = (int) (duration * 1000);
    }

    public void setExtraDrawListener(ExtraDrawFrameListener listener) {
        extEditor.setExtraDrawListener(listener);
    }

    public VirtualVideo setFFmpegFitler(String fitlerDescription) {
        // Stores the FFmpeg filter description and reapplies the parameters, so each Music gets it
        // as its FFmpeg filter.
        extEditor.getFilterParams().setName(fitlerDescription);
        applyMusicFilter();
        return this;
    }

    public void setIsZishuo(boolean isZishuo) {
        // Makes buildCustomDrawMedia bound the clip by each fragment's source duration instead of
        // its end time.
        exportController.setUseTrimRange(isZishuo);
    }

    /**
     * 设置模板
     *
     * @param id 模板 id
     */
    public void setMV(int id) {
        // Choosing a template id drops every MV effect added before.
        mvId = id;
        mvEffects.clear();
    }

    /**
     * 设置mv音频的混合因子
     *
     * @param mvfactor
     */
    public void setMVFactor(int mvfactor) {
        // Negative factors become 0; the value applies at once to each audio model and is later
        // passed to render.addEffects.
        mvFactor = Math.max(mvfactor, 0);
        if (models != null) {
            for (M model : models) {
                if (model instanceof AudioObject) {
                    ((AudioObject) model).setFactor(mvFactor);
                }
            }

        }
    }

    /**
     * 设置背景音乐滤镜
     *
     * @param wordAudioPath 背景音乐路径
     * @param filterType    滤镜类型
     * @return VirtualVideo
     */
    public VirtualVideo setMusicFilter(String wordAudioPath, MusicFilterType filterType) {
        setMusicFilter(wordAudioPath, filterType, 0.0f);
        return this;
    }

    /**
     * 设置背景音乐的音量
     *
     * @param mixFactor ([0,100])总音量中背景音乐所占的音量
     */
    public void setMusicMixFactor(int mixFactor) {
        // Only music audio objects change; original sound is set through setOriginalMixFactor.
        for (int i = 0; i < musicAudios.size(); ++i) {
            musicAudios.get(i).setFactor(mixFactor);
        }
    }

    /**
     * 设置原声混合因子
     *
     * @param factor 百分比 0~100
     */
    public void setOriginalMixFactor(int factor) {
        // Sets the factor on every scene video in extEditor, every original audio and every audio
        // model.
        extEditor.setMixFactorAll(factor);
        int cl = originalAudios.size();
        for (int i = 0; i < cl; i++) {
            originalAudios.get(i).setFactor(factor);
        }
        if (models != null) {
            for (int i = 0, length = models.size(); i < length; i++) {
                M model = models.get(i);
                if (model instanceof AudioObject)
                    ((AudioObject) model).setFactor(factor);
            }
        }
    }

    /**
     * 设置视频片尾
     *
     * @param trailer 片尾对象，参见{@link Trailer}
     * @return VirtualVideo
     */
    public VirtualVideo setTrailer(Trailer trailer) {
        this.trailer = trailer;
        return this;
    }

    /**
     * 设置视频水印
     *
     * @param watermark 水印对象，参见{@link Watermark}
     * @return VirtualVideo
     */
    public VirtualVideo setWatermark(Watermark watermark) {
        // exportInternal uses this only when no WatermarkBuilder is set.
        this.watermark = watermark;
        return this;
    }

    /**
     * 为媒体动态更新特效
     *
     * @param animationEffects
     */
    public void updateEffects(EffectInfo animationEffects) {
        // Null info or PIP mode only logs; otherwise EffectBinder updates the live begin and end
        // effect and animation lists.
        if (animationEffects != null && !pipMode)
            EffectBinder.update(this, boundView, animationEffects, beginEffects, endEffects, beginAnimations, endAnimations);
        else
            Log.e("AlvaZa(VirtualVideo)", "updateEffects: " + pipMode + " :" + animationEffects);
    }

    /***
     * 更新本地音频相关信息
     * @param videoView
     */
    public synchronized void updateMusic(VirtualVideoView videoView) {

        // Rebuilds the view's audio from scratch: it is cleared, then original audio is added
        // before music audio.
        if (videoView == null) {
            Log.e("AlvaZa(VirtualVideo)", "updateMusic: videoView is null");
            return;
        }
        videoView.getExtVirtualView().clearAudio();
        for (int i = 0; i < originalAudios.size(); ++i) {
            AudioObject audioObject = originalAudios.get(i);
            videoView.getExtVirtualView().addAudio(audioObject);
        }
        for (int i = 0; i < musicAudios.size(); ++i) {

            AudioObject audioObject = musicAudios.get(i);
            videoView.getExtVirtualView().addAudio(audioObject);
        }
    }

    /**
     * 修改背景媒体
     *
     * @param mediaObject 媒体
     */
    public void updateOverLayMediaObject(Object mediaObject) {
        updateOverLayMediaObject((MediaObject) mediaObject);
    }

    /**
     * 互换画中画
     *
     * @param srcMedia
     * @param desMedia
     * @returns
     */
    public boolean updatePIPMediaInsertAt(Object srcMedia, Object desMedia, boolean refresh) {
        // Both objects are cast; the MediaObject overload holds the reorder rules.
        return updatePIPMediaInsertAt((MediaObject) srcMedia, (MediaObject) desMedia, refresh);
    }

    /**
     * 修改画中画，可替换素材或修改参数等
     *
     * @param object
     */
    public void updatePIPMediaObject(Object object) {
        updatePIPMediaObject((MediaObject) object);
    }

    /**
     * 修改一个粒子的个别配置情况
     *
     * @param particle
     */
    public final void updateParticle(Particle particle) {

        // In PIP mode the pipManager refreshes the particle. Otherwise, with a built view,
        // addParticle decides: a particle not yet listed is added and its current effect is
        // removed from the view, while a listed one refreshes its config; the frame is redrawn
        // either way.
        if (pipMode) {
            pipManager.refreshPip(particle);
        } else {
            if (particle != null && boundView != null) {
                if (addParticle(particle)) {
                    boundView.getExtVirtualView().onRemove(particle.getEffect(), false);
                } else
                    particle.refreshConfig();
                boundView.refresh();
            }
        }
    }

    /**
     * 修改Scene
     *
     * @param scene
     * @return
     */
    public boolean updateScene(Scene scene) {
        // Posts the refresh, as updateScene(scene, true).
        return updateScene(scene, true);
    }

    public boolean updateSceneTimeline(Scene scene, boolean post) {
        // Works only after a preview build; sceneTimeline applies the scene's timeline change.
        if (boundView == null || sceneTimeline == null) {
            Log.e("AlvaZa(VirtualVideo)", "updateSceneTimeline while not build: " + boundView + "," + sceneTimeline);
            return false;
        }
        return sceneTimeline.updateScene(scene, post);
    }

    public static Object getPlaybackLock(VirtualVideo virtualVideo) {
        return virtualVideo.playbackLock;
    }

    public static float getMediaInfo(String path, VideoConfig outconfig, boolean bLast) {
        return MediaUtils.getMediaInfo(path, outconfig, bLast);
    }

    /**
     * Merges all custom draw objects and template fragments into one CustomDrawM clip that starts
     * at 0 and ends at the latest end among them. Each also adds its visual groups to visualMs and
     * its audio to originalAudios. The clip gets the current filter chain and is set on extEditor;
     * with no fragments and no custom draws nothing is created.
     */
    private void buildCustomDrawMedia(Context context, List<VisualM> visualMs, boolean b) {
        final List<TimelineItem> list = new ArrayList<>();
        // Fragments are prepared at the preview size before their groups and audio are read below.
        exportController.prepare(context, aeFragments, previewSize.max(), b, previewSize);
        final float[] from = {Float.MAX_VALUE}, to = {Float.MIN_VALUE};

        for (CustomDrawObject drawObject : customDraws) {
            from[0] = Math.min(drawObject.getTimelineFrom(), from[0]);
            to[0] = Math.max(drawObject.getTimelineTo(), to[0]);
            // Each custom draw's media list is fitted to previewSize before its groups are taken.
            drawObject.fixMediaList(previewSize);
            visualMs.addAll(drawObject.getMGroupList());
            originalAudios.addAll(drawObject.getOriginalAudios());
        }
        for (AeFragTimeLineInfo aeFragTimeLineInfo : aeFragments) {
            from[0] = Math.min(from[0], aeFragTimeLineInfo.getStartTime());
            // In trim-range mode the fragment's source duration bounds the clip; otherwise its end
            // time does.
            if (exportController.isUseTrimRange())
                to[0] = Math.max(to[0], aeFragTimeLineInfo.getSourceDuration());
            else
                to[0] = Math.max(to[0], aeFragTimeLineInfo.getEndTime());

            list.add(aeFragTimeLineInfo);
            visualMs.addAll(aeFragTimeLineInfo.getGroups());
            originalAudios.addAll(aeFragTimeLineInfo.getAudioObjects());
        }


        if (list.size() > 0 || customDraws.size() > 0) {
            // The clip covers the span from 0 to the latest end, so frame time matches timeline
            // time. For example, to 6.5 gives durationMs 6500.
            final float duration = to[0];
            int durationMs = (int) (1000 * duration);
            LogUtil.i("AlvaZa(VirtualVideo)", "buildCustomDraw: " + durationMs + " " + list);
            customDrawMedia = new CustomDrawM(durationMs) {
                Paint paint = new Paint();

                @Override
                public void draw(Canvas canvas, float percent) {
                    paint.setAntiAlias(true);
                    paint.setColor(Color.WHITE);
                    // percent runs over the whole clip, so it maps to timeline seconds: a
                    // 10-second clip at percent 0.25 draws time 2.5.
                    float timeOffset = duration * percent;
                    Rect clip = canvas.getClipBounds();

                    for (CustomDrawObject customDrawObject : (List<CustomDrawObject>) getCustomDrawList(VirtualVideo.this)) {
                        // A custom draw is drawn only while its span [from, to) contains the time
                        // and its duration is positive.
                        if (customDrawObject.getDuration() > 0 && customDrawObject.getTimelineFrom() <= timeOffset && timeOffset < customDrawObject.getTimelineTo()) {
                            CustomDrawUtils.draw(canvas, extEditor, customDrawObject, timeOffset, clip, paint);
                        }
                    }

                    TimelineItem timelineItem;
                    for (int i = 0; i < list.size(); ++i) {
                        timelineItem = list.get(i);
                        // Spans are half-open, except on the final frame, where percent is exactly
                        // 1 and an item ending at the clip end is still drawn.
                        if ((timeOffset >= timelineItem.getStartTime() && timeOffset < timelineItem.getEndTime()) || (percent == 1f && timeOffset == timelineItem.getEndTime())) {
                            CustomDrawUtils.drawItem(canvas, timelineItem, timeOffset, clip, paint);
                        } else if (timeOffset > timelineItem.getEndTime() + 10) {
                            if (timelineItem instanceof AeFragTimeLineInfo) {
                                ((AeFragTimeLineInfo) timelineItem).recycle(timelineItem.getStartTime() == 0);
                            }
                        }
                    }
                }
            };
            // The range is 0 to durationMs, matching the time mapping in draw.
            customDrawMedia.setTimeRange(0, durationMs);
            VisualM.EffectParams effectParams;
            for (int i = 0; i < filterConfigs.size(); ++i) {
                effectParams = filterConfigs.get(i).build();
                customDrawMedia.insertFilter(effectParams.id, effectParams, i == 0);
            }
            customDrawMedia.refreshKeyId();
            extEditor.setCustomDraw(customDrawMedia);
        }
    }

    /**
     * 添加背景音乐
     *
     * @param music 读取设定需要用到的音乐
     * @return
     */
    public VirtualVideo addMusic(Music music) throws InvalidArgumentException {
        // Attaches without the realTime flag.
        return addMusic(music, false);
    }

    /**
     * 添加背景音乐
     *
     * @param music    读取设定需要用到的音乐
     * @param realTime
     * @return
     */
    public VirtualVideo addMusic(Music music, boolean realTime) throws InvalidArgumentException {
        // attachMusic fills originalAudios, musicAudios and musics; buildMusic also ends here,
        // with musicFlag as realTime.
        VirtualAudio.attachMusic(music, realTime, originalAudios, musicAudios, musics, "AlvaZa(VirtualVideo)");
        return this;
    }

    /**
     * 添加背景音乐
     *
     * @param musicPath  音频路径  mp3,mp4等
     * @param musicStart 音频从什么位置开始读（单位：秒）
     * @param musicEnd   音频读取到什么位置结束（单位：秒）
     * @param videoStart 在时间线上的开始时间（单位：秒）
     * @param videoEnd   在时间线上的结束时间（单位：秒）
     * @param mixFactor  ([0,100])背景音乐音量
     * @param speed
     * @param musicFlag
     * @return
     * @throws InvalidArgumentException
     */
    public Music addMusic(String musicPath, float musicStart,
                          float musicEnd, float videoStart, float videoEnd, int mixFactor, float speed,
                          boolean musicFlag) throws InvalidArgumentException {
        // Full form with source range, timeline range, mix, speed and flag; the sound filter is
        // normal with value 0.
        return buildMusic(musicPath, musicStart, musicEnd, videoStart, videoEnd, mixFactor, speed, MusicFilterType.MUSIC_FILTER_NORMAL, 0, musicFlag);

    }

    public Music addMusic(String musicPath, float musicStart, float musicEnd, int mixFactor,
                          MusicFilterType filterType) throws InvalidArgumentException {
        // Timeline range 0 to 0 and speed 1, with the given sound filter.
        return buildMusic(musicPath, musicStart, musicEnd, 0, 0, mixFactor, 1, filterType, 0, false);
    }

    public Music addMusic(String musicPath, float musicStart, float musicEnd, int mixFactor,
                          MusicFilterType filterType, float filterValue) throws InvalidArgumentException {
        return buildMusic(musicPath, musicStart, musicEnd, 0, 0, mixFactor, 1, filterType, filterValue, false);
    }

    /**
     * 修改背景媒体
     *
     * @param mediaObject 媒体
     */
    public synchronized void updateOverLayMediaObject(MediaObject mediaObject) {
        // Applied in real time.
        updateOverLayMediaObject(mediaObject, true);
    }

    /**
     * 修改画中画，可替换素材或修改参数等
     *
     * @param mediaObject
     */
    public synchronized void updatePIPMediaObject(MediaObject mediaObject) {
        // Applied in real time.
        updatePIPMediaObject(mediaObject, true);
    }

    /**
     * 添加背景音乐
     *
     * @param start     （单位：秒）
     * @param end       （单位：秒）
     * @param mixFactor ([0,100])背景音乐音量
     * @param speed
     * @param musicFlag
     * @return Music
     * @throws InvalidArgumentException
     */
    public Music addMusic(String musicPath, float start, float end, int mixFactor, float speed,
                          boolean musicFlag) throws InvalidArgumentException {
        // Here start and end are timeline positions: the chain reaches buildMusic with source
        // range 0 to 0 and timeline range start to end.
        return addMusic(musicPath, start, end, mixFactor, speed, MusicFilterType.MUSIC_FILTER_NORMAL, musicFlag);
    }

    public void getCadenceTime(float cadenceFactor, VirtualAudio.CadenceTimeCallback cadenceTimeCallback) {
        // A new list built from musics is passed, so later changes to musics do not reach the
        // computation.
        VirtualAudio.computeCadenceTimes(new ArrayList<>(musics), cadenceFactor, cadenceTimeCallback);
    }

    /**
     * 清空，一般是在切换场景时调用
     */
    @Override
    public synchronized void clearAll() {
        // Returns the video to an empty, unbuilt state. Audio objects, animations and pending
        // models are released before their lists are cleared, Music handles are unbound, both
        // editors are released, template fragments go through the exportController, and the tracks
        // and extEditor are cleared. Afterwards mvId is 0, playbackBound is false so export works
        // again, and sceneTimeline is null so scene edits need a new build.
        super.clearAll();

        watermark = null;
        watermarkBuilder = null;
        trailer = null;

        exportAspectRatio = -1;
        outputAspect = 0;
        playbackBound = false;
        ready = false;
        mvId = 0;
        mvEffects.clear();
        if (visualMs != null)
            visualMs.clear();

        for (AudioObject object : originalAudios) {
            object.release();
        }
        originalAudios.clear();

        for (AudioObject object : musicAudios) {
            object.release();
        }
        musicAudios.clear();
        for (AnimationEffects effects : endAnimations) {
            effects.release();
        }
        endAnimations.clear();
        endEffects.clear();
        for (AnimationEffects effects : beginAnimations) {
            effects.release();
        }
        beginAnimations.clear();
        beginEffects.clear();
        for (Music music : musics) {
            music.bindAudioObject(null);
        }
        musics.clear();

        clearCaches();
        for (M model : pendingModels) {
            model.release();
        }
        pendingModels.clear();
        // Image bindings of scene media are cleaned only when the last build was not a snapshot.
        if (previewMode == false) {
            int mo = extEditor.getScenes().size();
            for (int i = 0; i < mo; i++) {
                List<MediaObject> sceneList = extEditor.getScenes().get(i).getAllMedia();
                if (sceneList != null) {
                    int aa = sceneList.size();
                    for (int i1 = 0; i1 < aa; i1++) {
                        sceneList.get(i1).cleanBindImageObjectInternal();
                    }
                }
            }
        }
        if (exportEditor != null) {
            exportEditor.release();
            exportEditor = null;
        }
        if (previewEditor != null) {
            previewEditor.release();
            previewEditor = null;
        }
        backgroundMedias.clear();
        // firstBuild returns to true for the next render.addEffects call.
        firstBuild = true;
        releaseAEFragments();
        if (customDrawMedia != null) {
            customDrawMedia.release();
            customDrawMedia = null;
        }

        if (endMediaBinder != null) {
            endMediaBinder.clear();
            endMediaBinder = null;
        }
        effectTrack.clear();
        titleTrack.clear();
        stickerTrack.clear();

        extEditor.clearAll();
        if (customDraws != null) {
            customDraws.clear();
        }
        sceneTimeline = null;
        if (transitions != null && !transitions.isEmpty()) {
            for (T transition : transitions) {
                transition.release();
            }
            transitions.clear();
        }
        System.gc();
    }

    public VirtualVideo setMusicFilter(String wordAudioPath, MusicFilterType type, float filterMixFactor) {
        // Filter mix 0 and no reverb points.
        return setMusicFilter(wordAudioPath, type, filterMixFactor, null, null);
    }

    /**
     * @param wordAudioPath
     * @param type
     * @param filterMixFactor
     * @param highPoints
     * @param lowPoints
     * @return
     */
    public VirtualVideo setMusicFilter(String wordAudioPath, MusicFilterType type, float filterMixFactor,
                                       MusicFilterType.MusicReverbOption[] highPoints,
                                       MusicFilterType.MusicReverbOption[] lowPoints) {
        setMusicFilter(wordAudioPath, type, filterMixFactor, highPoints, lowPoints, 0);
        return this;
    }

    /**
     * 设置背景音乐滤镜
     *
     * @param wordAudioPath
     * @param type             滤镜种类
     * @param filterMixFactor  音效比例
     * @param highPoints
     * @param lowPoints
     * @param filterEqualRatio
     * @return
     */
    public VirtualVideo setMusicFilter(String wordAudioPath, MusicFilterType type, float filterMixFactor,
                                       MusicFilterType.MusicReverbOption[] highPoints,
                                       MusicFilterType.MusicReverbOption[] lowPoints, float filterEqualRatio) {
        setMusicFilter(wordAudioPath, type, filterMixFactor, highPoints, lowPoints, filterEqualRatio, null);
        return this;
    }

    public VirtualVideo setMusicFilter(String wordAudioPath, MusicFilterType type, float filterMixFactor,
                                       MusicFilterType.MusicReverbOption[] highPoints,
                                       MusicFilterType.MusicReverbOption[] lowPoints, float filterEqualRatio,
                                       String ffmpegFilter) {
        // Applied to scene videos and original audio through EditorUtils2; this overload does not
        // call applyMusicFilter.
        EditorUtils2.setMusicFilter(extEditor.getVideoObjects(), originalAudios, wordAudioPath,
                type, filterMixFactor, highPoints, lowPoints, filterEqualRatio, ffmpegFilter);
        return this;
    }

    /**
     * @param type
     * @return
     */
    public VirtualVideo setMusicFilter(MusicFilterType type) {
        // Default rate 0.5.
        setMusicFilter(type, .5f);
        return this;
    }

    /**
     * @param type
     * @param samplingRate
     * @return
     */
    public VirtualVideo setMusicFilter(MusicFilterType type, float samplingRate) {
        return setMusicFilter(type, samplingRate, null, null);
    }

    public VirtualVideo setMusicFilter(MusicFilterType type, float samplingRate,
                                       MusicFilterType.MusicReverbOption[] highPoints, MusicFilterType.MusicReverbOption[] lowPoints) {
        return setMusicFilter(type, samplingRate, highPoints, lowPoints, null, null);
    }

    public VirtualVideo setMusicFilter(MusicFilterType type, float samplingRate,
                                       MusicFilterType.MusicReverbOption[] highPoints, MusicFilterType.MusicReverbOption[] lowPoints,
                                       int[] values, float[] ratios) {
        // A null type falls back to the normal filter. Reverb settings are stored only for the
        // custom type, with samplingRate clamped to [0, 1], so 1.4 becomes 1 and -0.2 becomes 0;
        // applyMusicFilter then pushes the parameters to all audio.
        if (type == null)
            type = MusicFilterType.MUSIC_FILTER_NORMAL;
        MusicFilterParams musicFilterParams = extEditor.getFilterParams();
        musicFilterParams.setType(type);
        if (type == MusicFilterType.MUSIC_FILTER_CUSTOM) {
            musicFilterParams.setReverb(Math.min(1f, Math.max(0f, samplingRate)), highPoints, lowPoints, values, ratios);
        }
        applyMusicFilter();
        return this;
    }

    /**
     * 设置原声混合因子
     *
     * @param path   音频的本地路径
     * @param factor 百分比 0~100
     */
    public void setOriginalMixFactor(String path, int factor) {
        // An empty or null path does nothing; otherwise scene videos and original audio whose path
        // equals it get the factor.
        if (!TextUtils.isEmpty(path)) {
            extEditor.setVideoFactor(path, factor);

            for (int i = 0; i < originalAudios.size(); ++i) {
                AudioObject audio = originalAudios.get(i);
                if (path.equals(audio.getPath())) {
                    audio.setFactor(factor);
                }
            }
        }
    }

    /**
     * 更换滤镜Mv
     *
     * @param config
     */
    public void changeFilter(VisualFilterConfig config) throws InvalidArgumentException {
        // Id 0 turns the MV filter flag off.
        List<VisualFilterConfig> configs = new ArrayList<>();
        configs.add(config);
        try {
            applyFilters(configs, config.getId() != 0);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void applyFilters(List<VisualFilterConfig> filterConfigs, boolean mvEnabled) throws InvalidArgumentException {
        // The base class handles the list first; the steps below read this.filterConfigs rather
        // than the argument.
        super.applyFilters(filterConfigs, mvEnabled);
        // A null list counts as a single filter.
        multipleFilters = filterConfigs != null && filterConfigs.size() > 1;
        // The list then reaches extEditor, the live renderer and the custom draw clip, and the
        // base applyFilters() runs last.
        extEditor.applyFilterList(this.filterConfigs);
        renderEffects();
        applyCustomDraws();
        applyFilters();
    }

    /**
     * Creates or resets previewEditor and sizes it for a snapshot, throwing InvalidStateException
     * when the core is not initialized. In key-frame mode it also loads the template for mvId and
     * blocks until the callback has added it, then calls buildEditor.
     */
    private void prepareEditor(final Context context, final boolean keyFrame, final int backgroundColor, int maxWH)
            throws InvalidStateException {
        if (!CoreHelper.isInitialized()) {
            LogUtil.e("AlvaZa  not be initialized.................");
            throw new InvalidStateException("AlvaZa  not be initialized.");
        }
        if (previewEditor == null)
            previewEditor = new EnhanceVideoEditor();
        else
            previewEditor.reset();
        // In key-frame mode, a single scene with a single media whose clip rectangle is empty is
        // snapshot at that media's own width and height.
        if (keyFrame && extEditor.getScenes().size() == 1) {
            Scene scene = extEditor.getScenes().get(0);
            if (scene.getAllMedia().size() == 1) {
                MediaObject mediaObject = scene.getAllMedia().get(0);
                if (mediaObject.getClipRect().isEmpty())
                    previewSize.set(mediaObject.getWidth(), mediaObject.getHeight());
            }
        }
        // Otherwise the cap is used: key-frame mode raises it to at least 320 and every mode
        // limits it to 7680, so a cap of 100 in key-frame mode becomes 320; the 0 height is filled
        // later by resolveOutSize.
        if (previewSize.width == 0 || previewSize.height == 0) {
            maxWH = keyFrame ? Math.max(320, maxWH) : maxWH;
            maxWH = Math.min(7680, maxWH);
            previewSize.set(maxWH, 0);
        }

        final boolean[] loaded = {false};
        // Only key-frame mode loads the template; a false result means onLoaded will add it later,
        // so this thread waits.
        if (keyFrame && !exportController.loadFragment(context, mvId, extEditor.getScenes(), new AEFragmentTimelineBuilder.LoadCallback() {
            @Override
            public void onLoaded(AeFragmentInfoImpl aeFragmentInfo) {
                if (aeFragmentInfo != null) {
                    aeFragmentInfo.setUseAllScene(true);
                    addAeFragment(VirtualVideo.this, aeFragmentInfo, 0, 0, true);
                }
                // loaded is set under the same monitor as the wait, so the waiting thread cannot
                // miss the notify.
                synchronized (getPlaybackLock(VirtualVideo.this)) {
                    loaded[0] = true;
                    getPlaybackLock(VirtualVideo.this).notifyAll();
                }
            }
        })) {
            // 模板异步加载，等待回调完成
            synchronized (this.playbackLock) {
                try {
                    // The loop rechecks the flag, which covers a notify sent before the wait and
                    // spurious wakeups; an interrupt ends the wait and the build goes on without
                    // the template.
                    while (!loaded[0])
                        playbackLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        buildEditor(keyFrame, backgroundColor);
    }

    private void buildEditor(boolean keyFrame, int backgroundColor) {
        // outputAspect comes from the first fragment only, and + 0f makes the division floating
        // point, so 1080 by 1920 gives 0.5625; with no fragments it keeps its earlier value.
        for (AeFragTimeLineInfo aeFragTimeLineInfo : aeFragments) {
            outputAspect = aeFragTimeLineInfo.getFragmentInfo().getWidth() / (aeFragTimeLineInfo.getFragmentInfo().getHeight() + 0f);
            break;
        }
        resolveOutSize(previewEditor, outputAspect, false, false, keyFrame);
        // Any scene in combination mode switches the editor to key-frame mode.
        if (!keyFrame) {
            for (Scene scene : extEditor.getScenes()) {
                if (scene.getPermutationMode() == PermutationMode.COMBINATION_MODE) {
                    keyFrame = true;
                    break;
                }

            }
        }
        previewEditor.applyMode(keyFrame ? 1 : 0);
        previewEditor.setPreviewHeight(previewSize.max());
        // The aspect passed is width over height of the resolved size.
        previewEditor.buildWithSize(true, previewSize.width / (float) previewSize.height, keyFrame, false, false, backgroundColor);
    }

    /**
     * Prepares exportEditor from the config and runs the export. Size and hardware encoder flag
     * are resolved first and written back to videoConfig, then watermark and trailer are applied
     * and the path is checked. If SingleMediaResolver returns a media with an absolute path and no
     * track media or watermark is present, that file is copied to path instead of being encoded.
     */
    private void exportInternal(String path, VideoConfig videoConfig, final ExportListener listener) {


        // The config's size seeds previewSize; a side of 0 lets resolveOutSize compute it.
        previewSize.set(videoConfig.getVideoWidth(), videoConfig.getVideoHeight());
        LogUtil.i("AlvaZa(VirtualVideo)", "Export config: " + videoConfig + " out:" + previewSize);
        exportAspectRatio = videoConfig.getAspectRatio();
        boolean isPostDono = hwEncoderEnabled = videoConfig.isEnableHWEncoder();

        // isPostDono is forced false when CoreUtils.hasP() is false, while hwEncoderEnabled keeps
        // the config's value.
        if (isPostDono && !CoreUtils.hasP())
            isPostDono = false;
        resolveOutSize(exportEditor, videoConfig.getAspectRatio(), isPostDono, true, false);

        // Must come after resolveOutSize, which may have turned the hardware encoder off.
        videoConfig.enableHWEncoder(hwEncoderEnabled);
        videoConfig.setVideoSize(previewSize.getWidth(), previewSize.getHeight());
        // Device model, maker and SDK level are logged with the fixed config.
        String s = " model:" + Build.MODEL + "  manufacturer:" + Build.MANUFACTURER + " sdk: " + Build.VERSION.SDK_INT + " release:" + Build.VERSION.RELEASE;
        LogUtil.i("AlvaZa(VirtualVideo)", "Export  fixed config:" + videoConfig + " \ndevice:" + s + " , " + CoreHelper.getVersion());

        // A WatermarkBuilder wins over a Watermark: its view is saved as an image at its path and
        // wrapped in a Watermark that uses either gravity with offsets or a fixed rectangle.
        if (watermarkBuilder != null) {
            MediaUtils.saveView(watermarkBuilder.getView(), watermarkBuilder.getPath());
            Watermark watermark = new Watermark(watermarkBuilder.getPath());
            if (watermarkBuilder.isGravityMode()) {
                watermark.setGravity(watermarkBuilder.getGravity());
                watermark.setXAdj(watermarkBuilder.getXAdj());
                watermark.setYAdj(watermarkBuilder.getYAdj());
            } else {
                watermark.setShowRect(watermarkBuilder.getShowRect());
            }
            watermark.setStartTime(watermarkBuilder.getStartTime());
            watermark.setEndTime(watermarkBuilder.getEndTime());
            applyWatermark(watermark, exportEditor);
        } else if (watermark != null) {
            applyWatermark(watermark, exportEditor);
        }

        if (trailer != null) {
            applyTrailer(exportEditor);
        }
        VideoConfig2 config = videoConfig.getVideoConfiguration();

        {
            // The path check comes after editor setup, so an empty path releases the editor before
            // throwing.
            if (TextUtils.isEmpty(path)) {
                releaseExportEditor();
                throw new IllegalArgumentException("Export filepath is null.");
            }
            File file = new File(path).getParentFile();
            // Missing parent folders are created.
            if (file != null && !file.exists()) {
                file.mkdirs();
            }
        }

        MediaObject singleMediaObject = SingleMediaResolver.resolve(videoConfig.getAspectRatio(), videoConfig.getVideoWidth(),
                mvId, multipleFilters, musics, watermarkBuilder, trailer, extEditor.getScenes(),
                exportDurationMs, captions, seoVisuals, seoEffects, mvEffects, endAnimations, endEffects, aeFragments, customDraws, beginEffects);

        // Any PIP, overlay or sticker media, or a watermark, rules out the plain-copy shortcut.
        if (effectTrack.hasObjects() || titleTrack.hasObjects() || stickerTrack.hasObjects() || watermark != null)
            singleMediaObject = null;
        LogUtil.i("AlvaZa(VirtualVideo)", "Export :" + path + ">> " + singleMediaObject);

        // Only a non-empty absolute path qualifies for the copy; everything else is encoded.
        if (singleMediaObject == null || TextUtils.isEmpty(singleMediaObject.getMediaPath()) || !singleMediaObject.getMediaPath().startsWith("/")) {
            exportWithEditor(path, videoConfig, config, listener);
        } else {

            if (listener != null) {
                listener.onExportStart();
            }
            // Copy progress drives the listener; onProgress returns true to stop the copy after a
            // cancel or an auth failure.
            FileUtils.AsyncCopyFile(new File(singleMediaObject.getMediaPath()), new File(path), new FileUtils.IExport2() {
                @Override
                public void onError() {
                    releaseExportEditor();
                    if (listener != null) listener.onExportEnd(WHAT_EXPORT_CANCEL, 0, "Export cancel");
                }

                @Override
                public boolean onProgress(int current, int total) {

                    // current at or past total counts as completion and reports RESULT_SUCCESS.
                    if (current < total) {
                        if (listener != null && !listener.onExporting(current, total)) {
                            releaseExportEditor();
                            listener.onExportEnd(WHAT_EXPORT_CANCEL, 0, "Export cancel");
                            return true;
                        }
                        if (!AlvaZaAuth.exportEnable()) {
                            releaseExportEditor();
                            if (listener != null)
                                listener.onExportEnd(-401, 0, AlvaZaAuth.exportFailedMsg());
                            return true;
                        }
                    } else {
                        releaseExportEditor();
                        if (listener != null) listener.onExportEnd(RESULT_SUCCESS, 0, null);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Runs an encoded export. Progress reaches the listener, and a false return from onExporting
     * or a failed export auth check cancels the export. onEnd releases the editor before
     * reporting, and a start result below RESULT_SUCCESS is reported right away.
     */
    private void exportWithEditor(final String path, final VideoConfig videoConfig, VideoConfig2 configuration, final ExportListener listener) {

        int result = exportEditor.exportVideo(path, configuration, videoConfig.getAudioConfiguration(), new EnhanceVideoEditor.ExportCallback() {
            // Keeps later progress events from calling cancelExport again.
            private boolean cancelled;

            @Override
            public void onStart(EnhanceVideoEditor editor) {
                if (listener != null)
                    listener.onExportStart();
            }

            @Override
            public void onProgress(EnhanceVideoEditor editor, int current, int total) {
                if (cancelled) return;
                if (listener != null && !listener.onExporting(current, total)) {
                    cancelled = true;
                    exportEditor.cancelExport();
                }
                if (!AlvaZaAuth.exportEnable()) {
                    cancelled = true;
                    exportEditor.cancelExport();
                }
            }

            @Override
            public void onEnd(EnhanceVideoEditor editor, int code) {
                releaseExportEditor();
                if (code < RESULT_SUCCESS) {
                    Log.i("AlvaZa(VirtualVideo)", "onExportPost: " + code + " , " + CoreHelper.getVersion());
                }

                // With export auth still valid, success codes pass through and other codes come
                // back as -101 with the code as extra; otherwise -401 with the auth message.
                if (AlvaZaAuth.exportEnable()) {
                    if (listener != null) {
                        if (MediaUtils.isSuccessCode(code)) {
                            listener.onExportEnd(code, 0, null);
                        } else {
                            listener.onExportEnd(-101, code, null);
                        }
                    }
                } else {
                    android.util.Log.e("AlvaZa(VirtualVideo)", "onSavePost: " + AlvaZaAuth.exportFailedMsg());
                    if (listener != null)
                        listener.onExportEnd(-401, 0, AlvaZaAuth.exportFailedMsg());
                }
            }
        }, -1, false, videoConfig.getVideoDescription());
        // The editor is released and the result is reported as the code itself if MediaUtils
        // counts it as success, else as WHAT_CODE_CORE_INTERNAL with the result as extra.
        if (result < RESULT_SUCCESS) {
            releaseExportEditor();
            if (listener != null) {
                if (MediaUtils.isSuccessCode(result)) {
                    listener.onExportEnd(result, 0, null);
                } else {
                    listener.onExportEnd(WHAT_CODE_CORE_INTERNAL, result, null);
                }
            }
        }
    }

    @Override
    public void applyWatermark(Watermark watermark, EnhanceVideoEditor exportEditor) {
        // Places the watermark using the current output size and the scenes.
        EditorUtils2.applyWatermark(watermark, exportEditor, previewSize, extEditor.getScenes(), false);
    }

    private void applyTrailer(TimelineEditor editor) {
        EditorUtils2.applyTrailer(editor, trailer);
    }

    /**
     * Builds the live preview. The view is reset, the size comes from the view's largest side and
     * aspect, and scene visuals and transitions are collected unless a whole-scene fragment covers
     * the timeline. Background media, fragments and custom draws are added, and renderAll hands
     * everything to a new EffectRenderer for the view. It ends by seeking, registering this video
     * with the view and creating sceneTimeline, after which export is refused.
     */
    private void buildPreview(VirtualVideoView videoView, float timeOffset) {
        videoView.reset();
        previewSize.set(videoView.getPreviewMaxWH(), 0);
        // getMediaObjectOutSize fills the 0 side of previewSize and returns the aspect kept in
        // outputAspect.
        outputAspect = getMediaObjectOutSize(extEditor.getScenes(), videoView.getPreviewAspectRatio(),
                previewSize);
        this.visualMs = new ArrayList<>();
        transitions.clear();
        if (!hasAllSceneFragment()) {
            List<VisualM> list = visualMs = collectVisuals(videoView, false, false);
            visualList.addAll(list);
            final List<T> transitionList = getTransitionList();
            if (!transitionList.isEmpty())
                transitions.addAll(transitionList);
        }
        extEditor.setPreviewSize(previewSize);
        setBGFame(videoView, previewSize);
        // Background visuals go to the front of visualMs, ahead of the scene visuals.
        addBackgroundMediaObjects(videoView.getContext(), visualMs, false);
        collectAEFragments();
        buildCustomDrawMedia(videoView.getContext(), visualMs, false);
        effectRenderer = new EffectRenderer(videoView.getExtVirtualView());
        renderAll(videoView.getContext(), effectRenderer, visualMs, transitions);
        syncPreviewSize(videoView);
        if (trailer != null) {
            applyTrailer(videoView.getInternalView());
        }
        videoView.onBuildComplete();
        // A negative offset starts at 0.
        videoView.seekTo(Math.max(timeOffset, 0));
        videoView.setBuildVirtualVideo(this);
        sceneTimeline = new ApplySceneHandler(this, extEditor, videoView, visualMs, videoView.getExtVirtualView());
        // From here on export throws for this object.
        playbackBound = true;
    }

    /**
     * Rebuilds backgroundVisuals from backgroundMedias and inserts them at the front of outList.
     * Images and videos are laid out over the full preview rectangle and other media types are
     * skipped; video also takes trim, timeline, mute, mix, speed and decoder settings from its
     * MediaObject.
     */
    private void addBackgroundMediaObjects(Context context, List<VisualM> outList, boolean multiple) {
        List<VisualM> list = this.backgroundVisuals;
        list.clear();
        MediaObject om;
        ImageObject s;
        for (int i = 0, size = backgroundMedias.size(); i < size; ++i) {
            om = backgroundMedias.get(i);
            if (om.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                // Durations are seconds on MediaObject and milliseconds here, truncated, so 2.5
                // gives 2500.
                s = new ImageObject(om.getMediaPath(), (int) (om.getMotionIntrinsicDuration() * 1000f), om.getWidthInternal(), om.getHeightInternal());
            } else if (om.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                s = new VideoObject(om.getMediaPath(), (int) (om.getIntrinsicDuration() * 1000f), om.getWidthInternal(), om.getHeightInternal(), om.isHasAudio());
            } else {
                continue;
            }
            Rect central = new Rect(0, 0, previewSize.width, previewSize.height);
            MediaLayoutHelper.layout(context, s, om, multiple, central, new Rect(central), false, false);
            if (om.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                VideoObject v = (VideoObject) s;
                // Looping is decided from the ranges that layout left, before the media's own trim
                // and timeline are applied below: a 10000 ms timeline over a 4000 ms clip loops.
                int timelineSpan = v.getTimelineEnd() - v.getTimelineStart();
                if (timelineSpan > 0) {
                    int trimSpan = v.getClipEnd() - v.getClipStart();
                    if (timelineSpan > trimSpan) {
                        v.setLooping(true);
                    }
                }

                // Trim and timeline are applied only when end is after start; otherwise the values
                // from layout remain.
                if (om.getTrimEnd() > om.getTrimStart()) {
                    v.setClipRange(MiscUtils.s2ms(om.getTrimStart()), MiscUtils.s2ms(om.getTrimEnd()));
                }
                if (om.getTimelineTo() > om.getTimelineFrom()) {
                    v.setTimelinePosition(MiscUtils.s2ms(om.getTimelineFrom()), MiscUtils.s2ms(om.getTimelineTo()));
                }
                v.setMuted(om.isAudioMute());
                v.setFactor(om.getMixFactor());
                v.setMixFactorCurve(MusicAudioObjectFactory.toMixFactorBytes(om.getMixFactorPoints()));
                v.setSpeed(om.getSpeed(), om.getSpeedHoldPitch());
                v.setSpeedCurve(om.getSpeedCurvePoints());
                v.setForceSWDecoder(om.isForceSWDecoder());
                v.setMixMode(om.isIndependentMixFactor() ? 2 : 0);
            }

            list.add(s);
        }
        // Inserting at index 0 puts background visuals ahead of everything already in outList.
        outList.addAll(0, backgroundVisuals);
    }


    /**
     * Resolves the output size and fills an editor for a snapshot or an export, with saveOrNot
     * true for export. If previewSize has no positive size yet, an export with a known aspect uses
     * MediaUtils.fixSize, a project without scenes uses resolveDefaultSize, and otherwise the
     * scenes decide. Content is then collected and rendered, and any end media is placed after it.
     */
    private synchronized void resolveOutSize(EnhanceVideoEditor editor, float aspectRatio, boolean isPostDono, boolean saveOrNot, boolean keyFrame) {

        LogUtil.i("AlvaZa(VirtualVideo)", "build: " + saveOrNot + " " + isPostDono + " " + aspectRatio + "  " + previewSize);
        if (previewSize.width <= 0 || previewSize.height <= 0) {
            if (saveOrNot && aspectRatio > 0) {
                MediaUtils.fixSize(aspectRatio, isPostDono, previewSize);
            } else if (extEditor.getScenes().size() == 0) {
                resolveDefaultSize(aspectRatio, previewSize, !saveOrNot && isPostDono);
            } else
                getMediaObjectOutSize(extEditor.getScenes(), aspectRatio, previewSize, !saveOrNot && isPostDono, false);
        }
        LogUtil.i("AlvaZa(VirtualVideo)", "build: " + previewSize);
        // For export, a size that needs software encoding turns hwEncoderEnabled off before
        // exportInternal writes it back.
        if (saveOrNot) {
            if (MediaUtils.needSoftwareEncoder(previewSize, isPostDono))
                hwEncoderEnabled = false;
            LogUtil.i("AlvaZa(VirtualVideo)", "build:" + isPostDono + " aspectRatio:" + aspectRatio + " mOutputSize:" + previewSize);
        }

        List<VisualM> list = new ArrayList<>();
        List<T> transitionList = new ArrayList<>();
        if (!hasAllSceneFragment()) {
            // previewMode is true only for snapshots.
            list = collectVisuals(editor, !saveOrNot, keyFrame);
            visualList.addAll(list);
            transitionList = getTransitionList();
        }
        addBackgroundMediaObjects(EnhanceVideoEditor.getContext(), list, !saveOrNot);
        collectAEFragments();
        buildCustomDrawMedia(EnhanceVideoEditor.getContext(), list, saveOrNot);
        // The value renderAll returns is read as milliseconds when placing the end media.
        final int durationMs = renderAll(EnhanceVideoEditor.getContext(), new EffectRenderer(editor), list, transitionList);
        if (endMediaBinder != null) {
            MediaObject endMedia = endMediaBinder.getFirst();
            if (endMedia != null) {
                // End media keeps its own range when 0 <= from < to; otherwise it starts where the
                // content ends, at the larger of this value and the custom draw clip: 12000 and
                // 15000 give 15 seconds, and a 3-second end media spans 15 to 18.
                if (!(endMedia.getTimelineFrom() >= 0 && endMedia.getTimelineFrom() < endMedia.getTimelineTo())) {
                    float from;
                    if (customDrawMedia != null)
                        from = MiscUtils.ms2s(Math.max(durationMs, customDrawMedia.getClipDuration()));
                    else
                        from = MiscUtils.ms2s(durationMs);
                    endMedia.setTimelineRange(from, endMedia.getDuration() + from);
                }
                endMediaBinder.build(EnhanceVideoEditor.getContext(), previewSize, false);
                for (MediaObject mediaObject : endMediaBinder.getMediaList()) {
                    editor.addDataSource(mediaObject.getInsertAtImp());
                }
            }

        }
    }

    /**
     * Feeds all content to the renderer and returns render.getMaxLayer(). Begin and end effects
     * become animations appended to the running lists, PIP tracks are built and bound, then
     * visuals, doodles, captions, blend and dewatermark visuals, effects and audio are added, and
     * the filter chain is applied last.
     */
    private int renderAll(Context context, EffectRenderer render, List<VisualM> visuals, List<T> transitionList) {
        List<AnimationEffects> beginList = toAnimations(beginEffects);
        if (beginList.size() > 0) {
            this.beginAnimations.addAll(beginList);
        }
        effectTrack.build(context, previewSize, false);
        List<AnimationEffects> endList = toAnimations(endEffects);
        if (endList.size() > 0) {
            this.endAnimations.addAll(endList);
        }
        pipBuildHelper.bindAll(context, this.previewSize, false, captionSegmentBuilder, render.hasPlayback());
        // addVisuals needs the effect track and the pips already built by the two calls above.
        render.addVisuals(visuals, beginAnimations, effectTrack.getMediaList(),
                endAnimations, customDrawMedia, particles, pipBuildHelper.getPips(),
                previewSize.width, previewSize.height, this, (VirtualVideoView) boundView);
        render.addDoodles(this.doodles, this.previewSize.width, this.previewSize.height);
        // captionSeos is rebuilt on every call.
        this.captionSeos.clear();
        CaptionExtObject caption;
        for (Scene scene : extEditor.getScenes()) {
            // Each scene must hold at least one media, because get(0) is read.
            MaskObject maskObject = scene.getAllMedia().get(0).getMaskObject();
            if (maskObject != null) {
                caption = maskObject.getCaption();
                if (caption != null) {
                    // A rejected timeline is ignored and the caption is still added below.
                    try {
                        caption.setVirtualVideo(this, boundView);
                        // The mask caption follows the scene group's timeline, turned from
                        // milliseconds into seconds.
                        M mediaGroup = scene.getExtScene().getMGroup();
                        if (mediaGroup != null)
                            caption.setTimeline(MiscUtils.ms2s(mediaGroup.getTimelineStart()), MiscUtils.ms2s(mediaGroup.getTimelineEnd()));
                    } catch (InvalidArgumentException e) {
                    }
                    captionSeos.add(CaptionSeoFactory.create(caption, this.previewSize, render.hasPlayback(), true));
                }
            }
        }

        for (MediaObject mediaObject : this.effectTrack.getObjectList()) {
            MaskObject maskObject = mediaObject.getMaskObject();
            if (maskObject != null) {
                caption = maskObject.getCaption();
                if (caption != null) {
                    try {
                        caption.setVirtualVideo(this, boundView);
                        // Effect track captions use the media's own timeline in seconds.
                        caption.setTimeline(mediaObject.getTimelineFrom(), mediaObject.getTimelineTo());
                    } catch (InvalidArgumentException e) {
                    }
                    captionSeos.add(CaptionSeoFactory.create(caption, this.previewSize, render.hasPlayback(), true));
                }
            }
        }
        // Captions added by the caller follow the mask captions.
        captionSeos.addAll(collectCaptions(render.hasPlayback()));
        blendVisuals.clear();
        boundEffects.clear();
        // blendVisuals and boundEffects are refilled by collectDewatermarkVisuals after being
        // cleared.
        collectDewatermarkVisuals(blendVisuals, boundEffects);
        // Title and sticker tracks are built right before addEffects, which takes their media
        // lists.
        titleTrack.build(context, previewSize, false);
        stickerTrack.build(context, previewSize, false);
        render.addEffects(firstBuild, mvId, ready, mvFactor, models, mvFilterEnabled,
                mvEffects, filterConfigs, boundEffects, blendVisuals, getBlendVisualList(),
                captionSeos, transitionList, titleTrack.getMediaList(), stickerTrack.getMediaList());
        render.addAudios(originalAudios, musicAudios);
        // Audio bound inside lite captions is applied one by one after the main audio.
        for (BaseObject temp : captions) {
            if (temp instanceof CaptionLiteObject) {
                List<AudioObject> audioObjects = ((CaptionLiteObject) temp).getBindInternalAudioList();
                if (audioObjects != null) {
                    for (AudioObject audioObject : audioObjects) {
                        render.applyVisual(audioObject);
                    }
                }
            }
        }
        applyFilters();
        return render.getMaxLayer();
    }

    /**
     * Records previewMode, empties visualList and pendingModels, finds the timeline editor behind
     * view and asks a new BuildHelper for the scene visuals. The editor is bound to extEditor
     * unless previewMode is true and keyFrame false: preview, export and key-frame snapshots bind,
     * plain snapshots do not. The bind sits in finally, so it also runs when building throws.
     */
    private List<VisualM> collectVisuals(Object view, boolean previewMode, boolean keyFrame) {
        this.previewMode = previewMode;
        this.visualList.clear();
        pendingModels.clear();
        TimelineEditor editor = null;
        // A VirtualVideoView provides its internal view, an EnhanceVideoEditor is used directly,
        // and anything else leaves editor null.
        if (view instanceof VirtualVideoView) {
            editor = ((VirtualVideoView) view).getInternalView();
        } else if (view instanceof EnhanceVideoEditor) {
            editor = (TimelineEditor) view;
        }
        helper = new BuildHelper(previewSize, exportAspectRatio, hwEncoderEnabled, exportDurationMs, exportController, endEffects, extEditor);
        try {
            return helper.buildVisuals(this.previewMode, keyFrame);
        } finally {
            if (!previewMode || keyFrame)
                extEditor.bindTimelineEditor(editor);
        }
    }

    private List<AnimationEffects> toAnimations(List<EffectResource> resources) {
        return EditorUtils2.toAnimations(resources);
    }

    private VirtualVideo addFragment(AEFragmentInfo aeFragmentInfo, float start, float end, boolean justExport) {
        // Trim end is set on the info before it is wrapped.
        aeFragmentInfo.setTrimEnd(end);
        addFragment(aeFragmentInfo, start, justExport);
        return this;
    }

    private VirtualVideo addFragment(AEFragmentInfo aeFragmentInfo, float from, boolean justExport) {
        // Fragments are stored as wrapped timeline entries. Only AeFragmentInfoImpl instances
        // can be passed, because of the cast.
        aeFragments.add(new AeFragTimeLineInfo((AeFragmentInfoImpl) aeFragmentInfo, from, aeFragmentInfo.getTrimStart(), aeFragmentInfo.getTrimEnd(), justExport));
        // A whole-scene fragment added by the caller replaces the template by resetting mvId;
        // export-only fragments, as added by the load callbacks, keep it.
        if (aeFragmentInfo.isUseAllScene()) {
            if (!justExport) {
                mvId = 0;
            }
        }
        return this;
    }

    /**
     * Fills size when there are no scenes and returns the chosen aspect ratio. With fragments the
     * short side is 540, or size's current short side when positive, and the aspect comes from the
     * argument or, when that is not positive, from the first fragment. With no fragments a size
     * with both sides set is kept; otherwise it becomes 540 by 540 with aspect 1.
     */
    private float resolveDefaultSize(float aspectRatio, Size size, boolean postDono) {
        if (extEditor.getScenes().size() > 0)
            return getMediaObjectOutSize(extEditor.getScenes(), aspectRatio, size, postDono, false);

        int mWidth = 540;
        if (aeFragments.size() > 0) {
            if (size.min() > 0)
                mWidth = size.min();
            if (aspectRatio <= 0) {
                AEFragmentInfo metaData = aeFragments.get(0).getAEFragmentInfo();
                float aspectRatio2 = metaData.getWidth() / (metaData.getHeight() + 0f);
                // Landscape uses the short side as height and portrait as width: 1080 by 1920
                // gives 0.5625, so with 540 the size becomes 540 by 960.
                if (aspectRatio2 >= 1)
                    size.set((int) (mWidth * aspectRatio2), mWidth);
                else
                    size.set(mWidth, (int) (mWidth / aspectRatio2));
                return aspectRatio2;
            } else {
                if (aspectRatio >= 1)
                    size.set((int) (mWidth * aspectRatio), mWidth);
                else
                    size.set(mWidth, (int) (mWidth / aspectRatio));
                return aspectRatio;
            }
        } else {
            if (size.getWidth() > 0 && size.getHeight() > 0)
                return (float) size.getWidth() / size.getHeight();
        }
        size.set(540, 540);
        return 1;
    }

    /**
     * Static bridge the build callback uses to reach the private buildPreview.
     */
    public static void buildFor(VirtualVideo video, VirtualVideoView videoView, float timeOffset) {
        video.buildPreview(videoView, timeOffset);
    }

    public VirtualVideo addAEFragment(AEFragmentInfo aeFragmentInfo, float from) {
        // Adds at from; a whole-scene fragment resets mvId.
        return addFragment(aeFragmentInfo, from, false);
    }

    public VirtualVideo addAEFragment(AEFragmentInfo aeFragmentInfo, float from, float to) {
        // Sets trim end to to and adds at from; trim start comes from the info.
        aeFragmentInfo.setTrimEnd(to);
        addFragment(aeFragmentInfo, from, false);
        return this;
    }

    public static void exportFor(VirtualVideo video, String path, VideoConfig videoConfig, ExportListener listener) {
        // Static bridge the export callback uses to reach exportInternal.
        video.exportInternal(path, videoConfig, listener);
    }

    /**
     * 添加背景音乐
     *
     * @param musicPath  音频路径  mp3,mp4等
     * @param videoStart 在时间线上的开始时间（单位：秒）
     * @param videoEnd   在时间线上的结束时间（单位：秒）
     * @param mixFactor  ([0,100])背景音乐音量
     * @param speed
     * @param filterType 音效滤镜
     * @param musicFlag
     * @return Music
     * @throws InvalidArgumentException
     */
    public Music addMusic(String musicPath, float videoStart,
                          float videoEnd, int mixFactor, float speed, MusicFilterType filterType,
                          boolean musicFlag) throws InvalidArgumentException {
        // Source range 0 to 0; videoStart and videoEnd set the timeline span.
        return buildMusic(musicPath, 0, 0, videoStart, videoEnd, mixFactor, speed, filterType, 0, musicFlag);
    }

    /**
     * Creates a Music for the path, sets source range, timeline range, mix, speed and filter, and
     * attaches it with musicFlag as the realTime flag; the Music is returned for further changes.
     */
    private Music buildMusic(String musicPath, float musicStart,
                             float musicEnd, float videoStart, float videoEnd, int mixFactor, float speed, MusicFilterType filterType, float filterValue,
                             boolean musicFlag) throws InvalidArgumentException {
        Music music = createMusic(musicPath);
        music.setTimeRange(musicStart, musicEnd);
        music.setTimelineRange(videoStart, videoEnd);
        music.setMixFactor(mixFactor);
        music.setSpeed(speed);
        music.setMusicFilter(filterType, filterValue);
        addMusic(music, musicFlag);
        return music;
    }

    /**
     * 为时间轴第三方特效叠加图层,可以添加第三方绘制内容
     *
     * @param mediaObject
     */
    public synchronized void addOverLayMediaObject(MediaObject mediaObject) {
        // Overlay media goes onto titleTrack and is built in renderAll.
        titleTrack.addObject(mediaObject);
    }

    /**
     * 添加画中画
     *
     * @param object 媒体
     */
    public synchronized void addPIPMediaObject(MediaObject object) {

        // PIP mode adds to pipBuildHelper's list; otherwise the media joins effectTrack, which
        // renderAll builds.
        if (pipMode) {
            pipBuildHelper.addPipToList(object);
        } else
            effectTrack.addObject(object);
    }

    public synchronized boolean addPIPMediaObject(MediaObject object, MediaObject insertBefore) {
        // Needs a built view and a non-null object. With insertBefore the media goes at its index
        // and uses its bound visual as insert point; without it, or when that visual is null,
        // getInsertAt(2) gives the insert point.
        if (object != null && boundView != null) {
            int index;
            VisualM visual;
            if (insertBefore != null) {
                index = effectTrack.indexOf(insertBefore);
                visual = insertBefore.getBindedImageObject();
            } else {
                visual = null;
                index = -1;
            }
            VisualM insertAt = visual == null ? getInsertAt(2) : visual;
            effectTrack.insertObject(object, insertAt, index, false, true);
            return true;
        }
        return false;
    }

    public VirtualVideo clearEffect(EffectInfo animationEffects) {
        // Only an effect bound to an EffectResource is removed, from both lists; animations
        // already built are not touched here.
        Object bindObject = animationEffects.getBindObject();
        if (bindObject instanceof EffectResource) {
            endEffects.remove(bindObject);
            beginEffects.remove(bindObject);

        }

        return this;
    }

    public VirtualVideo clearEffects(VirtualVideoView videoView, boolean refresh) {

        // With a view, each end and begin animation is removed from it and released, and
        // clearCaches then empties the lists.
        if (videoView != null && endAnimations.size() > 0) {
            for (AnimationEffects animationEffects : endAnimations) {
                videoView.removeVisual(animationEffects, false);
                animationEffects.release();
            }
        }

        if (videoView != null && beginAnimations.size() > 0) {
            for (AnimationEffects animationEffects : beginAnimations) {
                videoView.removeVisual(animationEffects, false);
                animationEffects.release();
            }
        }
        clearCaches();
        if (videoView != null) {
            if (refresh)
                videoView.refresh();
        }
        return this;
    }

    /**
     * 删除背景媒体
     *
     * @param mediaObject 媒体
     */
    public synchronized void deleteOverLayMediaObject(MediaObject mediaObject) {
        // Removal goes through insertController, which wraps titleTrack.
        insertController.remove(mediaObject);
    }

    /**
     * 删除画中画（任意）
     *
     * @param object 媒体
     */
    public synchronized void deletePIPMediaObject(final MediaObject object) {

        // Not applied in real time.
        deletePIPMediaObject(object, false);
    }

    public synchronized void deletePIPMediaObject(MediaObject object, boolean realTimeEffect) {
        if (object == null) {
            return;
        }
        // PIP mode removes through pipBuildHelper; otherwise MediaInserter detaches the media from
        // effectTrack.
        if (pipMode) {
            pipBuildHelper.removePip(object, realTimeEffect);
        } else {
            MediaInserter.detachMedia(this, effectTrack, object);
        }
    }

    public VirtualVideo setWatermark(WatermarkBuilder builder) {
        // exportInternal turns the builder into a Watermark and prefers it over any Watermark set.
        this.watermarkBuilder = builder;
        return this;
    }

    public void setWatermark(Object mediaObject) {
        setWatermark((MediaObject) mediaObject);
    }

    public void setWatermark(MediaObject mediaObject) {
        // The media is inserted into stickerTrack through MainTrackInserter; the watermark field
        // stays as it was.
        MainTrackInserter.insertMainTrack(this, stickerTrack, mediaObject);
    }

    public void updateEffects(VirtualVideoView view, MediaObject mediaObject) {
        // Replaces a media's animations in a built view: old ones are removed from the view and
        // released, the media's effects are refreshed and converted again, and new ones are added
        // at insert point 3 before one redraw. An empty result leaves the media without an
        // animation list.
        List<AnimationEffects> oldEffects = mediaObject.getInternalObj().getAnimationEffects();
        if (oldEffects != null) {
            for (AnimationEffects effects : oldEffects) {
                view.removeVisual(effects, false);
                effects.release();
            }
            mediaObject.getInternalObj().setAnimationEffects((List) null);
        }
        mediaObject.getInternalObj().refreshEffects();
        List<AnimationEffects> newEffects = toAnimations(mediaObject.getInternalObj().getEffectList());
        if (newEffects.size() > 0) {
            mediaObject.getInternalObj().setAnimationEffects(newEffects);
        }
        for (AnimationEffects effects : newEffects) {
            view.addVisual(effects, getInsertAt(3), false, false);
        }
        view.refresh();
    }

    /**
     * 修改背景媒体
     *
     * @param mediaObject    媒体
     * @param realTimeEffect
     */
    public synchronized void updateOverLayMediaObject(MediaObject mediaObject,
                                                      boolean realTimeEffect) {
        // Index 0 is passed to insertController.insert.
        insertController.insert(mediaObject, 0, realTimeEffect);
    }

    public void updateOverLayMediaObject(Object mediaObject,
                                         boolean realTimeEffect) {
        updateOverLayMediaObject((MediaObject) mediaObject, realTimeEffect);
    }

    /**
     * 互换画中画
     *
     * @param srcMedia
     * @param desMedia
     * @param realTimeEffect
     * @returns
     */
    public synchronized boolean updatePIPMediaInsertAt(MediaObject srcMedia,
                                                       MediaObject desMedia, boolean realTimeEffect) {
        // Rejects a null source, an unbuilt video and a move of a media onto itself.
        if (srcMedia == null || boundView == null || srcMedia == desMedia)
            return false;
        if (pipMode) {
            return updatePIPInsertAt(srcMedia, desMedia, realTimeEffect);
        } else {
            int sourceIndex = effectTrack.indexOf(srcMedia);
            if (sourceIndex < 0) {
                Log.e("AlvaZa(VirtualVideo)", "updatePIPMediaInsertAt: " + sourceIndex + " " + srcMedia);
                return false;
            }
            // The source is taken out first, so the destination index is counted without it:
            // moving A before C in [A, B, C] finds C at 1 and gives [B, A, C]. A destination not
            // in the track gives -1 and appends.
            effectTrack.getMediaList().remove(srcMedia);
            int desIndex;
            VisualM insertAt;
            if (desMedia != null) {
                desIndex = effectTrack.indexOf(desMedia);
                insertAt = desMedia.getInsertAtImp();
            } else {
                insertAt = getInsertAt(2);
                desIndex = -1;
            }
            // The visual is moved before the list is restored, and the result of updateInsertAt is
            // returned.
            boolean b = effectTrack.updateInsertAt(srcMedia, insertAt, false, realTimeEffect);
            if (desIndex >= 0)
                effectTrack.getMediaList().add(desIndex, srcMedia);

            else
                effectTrack.getMediaList().add(srcMedia);
            return b;
        }
    }

    public boolean updateScene(Scene scene, boolean b) {
        if (boundView == null || sceneTimeline == null) {
            Log.e("AlvaZa(VirtualVideo)", "updateScene while not build: " + boundView + "," + sceneTimeline);
            return false;
        }
        // Needs a non-null scene holding media, because the first media's mask is refreshed before
        // sceneTimeline updates the scene.
        scene.getAllMedia().get(0).refreshMask();
        return sceneTimeline.refreshScene(scene, b);
    }

    public boolean addScene(Scene scene, int index) {
        // Posts the change.
        return addScene(scene, index, true);
    }

    public boolean addScene(Scene scene, int index, boolean post) {
        // Index insertion needs a preview build; before one, addScene(scene) appends instead.
        if (boundView != null && sceneTimeline != null) {
            return sceneTimeline.insertScene(scene, index, post);
        }
        Log.e("AlvaZa(VirtualVideo)", "addScene while not built: " + boundView + " >" + sceneTimeline);
        return false;
    }

    public void updatePIPMediaObject(Object object, boolean useFilter) {
        updatePIPMediaObject((MediaObject) object, useFilter);
    }

    public void updatePIPMediaObject(Object o, @Option int i, boolean useFilter) {
        updatePIPMediaObject((MediaObject) o, i, useFilter);
    }

    public synchronized void updatePIPMediaObject(MediaObject mediaObject, boolean useFilter) {
        // Uses option 0.
        updatePIPMediaObject(mediaObject, 0, useFilter);
    }

    public synchronized void updatePIPMediaObject(MediaObject mediaObject, @Option int option, boolean useFilter) {
        // Needs a built view. In PIP mode a known pip is rebound with the next pip's visual as
        // insert point, or getInsertAt(4) when visualOf gives null, as for the last pip; an
        // unknown one is added. Otherwise MediaInserter reinserts the media into effectTrack.
        if (mediaObject != null && boundView != null) {
            if (pipMode) {
                int index = pipBuildHelper.indexOfPip(mediaObject);
                if (index >= 0) {
                    index++;
                    VisualM next = pipBuildHelper.visualOf(index);
                    VisualM insertAt = next == null ? getInsertAt(4) : next;
                    pipBuildHelper.bindPip(mediaObject, insertAt, false, option, useFilter);
                } else {
                    addPip(mediaObject, null);
                }
            } else {
                MediaInserter.insertMedia(this, effectTrack, mediaObject, option, useFilter);
            }
        }
    }

}
