/*
 * Builds the playback timeline for template fragments. It loads fragment info from the current
 * theme folder, then prepares each AeFragTimeLineInfo: its renderer is set up, media are taken
 * from the scenes or from the layers' own material, and media that need decoding are wrapped in
 * MGroups. A resource handler is attached that answers layer requests with either a group or a
 * bitmap, and the editable and fixed layers are collected as LottieThumb lists. loadFragment must
 * run before prepare because it sets currentMV and scenes, which prepareItem, findImagePath and
 * getFps read. mMediaObjects and refIds are rebuilt by every prepareItem call, and findMediaObject
 * depends on them. The prepared flag switches fetching off and changes how the first scene's
 * timelines are set.
 */
package com.alvaza.utils.internal;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.alvaza.BaseVirtual;
import com.alvaza.CoreHelper;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.graphics.BitmapExFactory;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.internal.AeFragTimeLineInfo;
import com.alvaza.models.internal.AeFragmentInfoImpl;
import com.alvaza.models.internal.LayerInfoImpl;
import com.alvaza.models.theme.ThemeInfo3;
import com.alvaza.recorder.modal.CameraMedia;
import com.alvaza.utils.AEFragmentUtils;
import com.alvaza.utils.MiscUtils;

import assets.LayerResources;
import loader.ResourceHandler;
import loader.ResourceRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AEFragmentTimelineBuilder {
    /**
     * Used as the log tag by every log call in this class; the fetch loops shadow the name with a
     * local group tag.
     */
    private String tag = "ApplyLottieHandler";

    /**
     * 当前的ae数据
     */
    private ThemeInfo3 currentMV;
    /**
     * 当前ae所有可用scene数据
     */
    private List<Scene> scenes;

    /**
     * When true, the handler's fetch returns null for every request, and the all-scene path copies
     * layer time ranges onto the first scene's media and skips the weight trim; release sets it
     * back to false.
     */
    private boolean prepared = false;

    /**
     * When true, buildAsMGroup places each group from 0 to min(source trim end, fragment source
     * duration) instead of at the layer's position on the fragment timeline.
     */
    public void setUseTrimRange(boolean useTrimRange) {
        this.useTrimRange = useTrimRange;
    }

    public boolean isUseTrimRange() {
        return useTrimRange;
    }

    private boolean useTrimRange = false;

    /**
     * Media of all scenes flattened in scene order and rebuilt on each prepareItem; entry i pairs
     * with editable layer i and with refIds entry i.
     */
    private List<MediaObject> mMediaObjects;
    /**
     * Distinct, non-empty ref ids of the editable layers in first-seen order, rebuilt on each
     * prepareItem; findMediaObject maps a ref id to a media object by its position here.
     */
    private List<String> refIds = new ArrayList<>();

    /**
     * Passed to BitmapLoader as the decode size limit; prepare replaces it with the requested size
     * when the template renderer is used.
     */
    private int imageSizeLimit = CoreHelper.getAEImageSizeLimit();

    private int getImageSizeLimit() {
        return imageSizeLimit;
    }

    /**
     * 是否没有有效的滤镜（无滤镜或只有id为0的滤镜）
     */
    private boolean hasNoEffectiveFilter(MediaObject mediaObject) {
        // A list holding exactly one filter with id 0 counts as no filter; for example, [id 0]
        // gives true, but [id 0, id 3] gives false because its size is 2.
        return mediaObject.getFilterList() == null || mediaObject.getFilterList().size() <= 0
                || (mediaObject.getFilterList().size() == 1
                && mediaObject.getFilterList().get(0).getId() == 0);
    }

    public int getFps() {
        // Falls back to 30 when no theme has been loaded yet.
        return currentMV != null ? currentMV.getFps() : 30;
    }

    /**
     * Null entries are skipped, but the list itself must not be null.
     */
    public void release(List<AeFragTimeLineInfo> list) {
        for (AeFragTimeLineInfo timeLineInfo : list) {
            if (timeLineInfo != null) {
                timeLineInfo.release();
            }
        }

        prepared = false;
    }


    /**
     * Receives the loaded info cast to the implementation type, or null when loading fails.
     */
    public interface LoadCallback {
        void onLoaded(AeFragmentInfoImpl aeFragmentInfo);
    }

    /**
     * Returns true when no load was started (no folder, null callback, folder missing, or load
     * threw), and the callback is then not called from here; false means loading started.
     * currentMV and scenes are stored even on an early return.
     */
    public boolean loadFragment(Context context, int index, List<Scene> scenes, final LoadCallback callback) {
        currentMV = CoreHelper.getCurrentMV(index);
        this.scenes = scenes;

        String aeFilePath = currentMV != null ? currentMV.getFolder() : null;
        if (TextUtils.isEmpty(aeFilePath) || callback == null || !FileUtils.isExist(aeFilePath)) {
            return true;
        }

        try {
            AEFragmentUtils.load(aeFilePath, new AEFragmentUtils.AEFragmentListener() {
                @Override
                public void onLoadComplete(AEFragmentInfo aeFragmentInfo) {
                    // The result is cast to AeFragmentInfoImpl, which is the type the callback is
                    // declared to take.
                    callback.onLoaded((AeFragmentInfoImpl) aeFragmentInfo);
                }

                @Override
                public void onLoadFailed(int code, String message) {
                    callback.onLoaded(null);
                }
            });
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }


    /**
     * For every layer with a matching ref id, the key is the layer name up to its first '.', so
     * the name must contain a '.'. The first non-empty theme image path containing that key is
     * returned. For example, "img_3.png" gives the key "img_3", which would also match
     * "img_30.png" if that file came first. Returns null when nothing matches.
     */
    private String findImagePath(String refId, List<LayerInfoImpl> list) {
        for (LayerInfoImpl info : list) {
            if (!info.getRefId().equals(refId)) {
                continue;
            }

            if (currentMV != null && currentMV.getImageFiles() != null) {
                String key = info.getName().substring(0, info.getName().indexOf("."));
                for (String s : currentMV.getImageFiles()) {
                    if (TextUtils.isEmpty(s)) {
                        continue;
                    }

                    if (s.contains(key)) {
                        return s;
                    }
                }
            }
        }
        return null;
    }

    public void prepare(Context context, List<AeFragTimeLineInfo> list, int size, boolean useAe, BaseVirtual.Size previewSize) {
        // The size limit is set before any item is prepared, so bitmaps loaded during preparation
        // use it.
        this.imageSizeLimit = useAe ? size : CoreHelper.getAEImageSizeLimit();

        for (AeFragTimeLineInfo info : list) {
            prepareItem(context, info, useAe, previewSize);
            // renderMode is assigned only after prepareItem has finished for that entry.
            info.getRenderer().renderMode = size;
        }
    }

    public void stopRenderers(List<AeFragTimeLineInfo> list) {
        for (AeFragTimeLineInfo info : list) {
            if (info != null) {
                info.stopRenderer();
            }
        }
    }

    /**
     * Wraps one media source into an MGroup tagged with the layer's ref id, with one image object
     * per layer timeline segment, and adds it to info; fetch later matches the tag to serve the
     * group. Camera media are bound directly instead.
     */
    private void buildAsMGroup(AeFragTimeLineInfo info, LayerInfoImpl item, MediaObject source, final BaseVirtual.Size previewSize) {

        // Clears image objects bound by an earlier build so that rebuilding does not stack them.
        source.cleanBindImageObjectInternal();
        if (source instanceof CameraMedia) {
            info.getRenderer().setRenderType(0);
            ((CameraMedia) source).bindTimeline(info, item);
            return;
        }
        // A layer that starts after the fragment ends adds nothing, although the source's earlier
        // bindings have already been cleared.
        if (item.getStartTime() > info.getEndTime()) {
            return;
        }
        info.getRenderer().setRenderType(0);

        final MGroup groupM = new MGroup();
        List<AEFragmentInfo.TimeLine> timelineOfSource = item.getTimeLine();
        float startOfSource = item.getStartTime();

        groupM.setTag(item.getRefId());
        // Several segments play one after another on a synced timeline; a single segment is locked
        // and not synced.
        if (timelineOfSource.size() > 1) {
            groupM.setSequential(true);
            groupM.setSyncTimeline(true);
        } else {
            groupM.setSyncTimeline(false);
            groupM.setLocked(true);
        }

        if (useTrimRange) {
            float trimStart = 0.0f;
            float trimEnd = Math.min(source.getTrimEnd(), info.getSourceDuration());
            groupM.setTimelinePosition(MiscUtils.s2ms(trimStart), MiscUtils.s2ms(trimEnd));
        } else {
            // Times are in seconds until s2ms. For example, with fragment start 10, fragment trim
            // start 2, layer 3–8 and fragment end 6: start = 10 + (3 − 2) = 11 and end = 10 +
            // (min(8, 6) − 2) = 14.
            float startTime = item.getStartTime() - info.getTrimStart();
            int start = MiscUtils.s2ms(info.getStartTime() + startTime);
            float endTime = Math.min(item.getEndTime(), info.getEndTime()) - info.getTrimStart();
            int end = MiscUtils.s2ms(info.getStartTime() + endTime);

            groupM.setTimelinePosition(start, end);
        }

        int groupDuration = groupM.getTimelineEnd() - groupM.getTimelineStart();
        // A zero-length or negative span stops the build before any image object is made, so the
        // source's internal group is not replaced.
        if (groupDuration <= 0) {
            return;
        }

        for (AEFragmentInfo.TimeLine timeLine : timelineOfSource) {
            ImageObject image = source.getInternalObj().createImageObject();
            // Offset of the segment within the layer; a segment at 5 s in a layer starting at 2 s
            // gives 3 s.
            float baseOffset = timeLine.getStartTime() - startOfSource;
            if (image instanceof VideoObject) {
                ((VideoObject) image).setForceSWDecoder(CoreHelper.isForceSWDecoder());
                image.setEnabled(true);
            }

            // With a source trim of 1–4 s and a group length of 2 s, the clip is 1–3 s; with a
            // group length of 5 s, it is capped at 4 s. Without a valid trim, the clip runs from 0
            // to min(group length, intrinsic duration).
            if (source.getTrimStart() < source.getTrimEnd()) {
                int start = MiscUtils.s2ms(source.getTrimStart());
                int end = MiscUtils.s2ms(source.getTrimEnd());
                image.setClipRange(start, Math.min(groupDuration + start, end));
            } else {
                int start = 0;
                int end = MiscUtils.s2ms(source.getIntrinsicDuration());
                image.setClipRange(start, Math.min(groupDuration, end));
            }

            // For example, an internal angle of 90 and a show angle of 90 give 360, which
            // applyClipRect reduces to 0 with % 360.
            image.setRotation(source.getAngleInternal() + (360 - source.getShowAngle()));
            MirrorHelper.applyFlip(image, source);

            image.setOffset(0);
            Rect clip = source.getClipRect();
            // Without a stored clip, the crop is fitted to the layer aspect from the full frame;
            // otherwise the stored clip is adjusted and rotated.
            if (clip == null || clip.isEmpty()) {
                applyClipRect(source, image, item.getAspectRatio());
            } else {
                applyRotatedClip(source, item.getAspectRatio(), image);
            }

            // The image is positioned relative to the group, from the segment offset to the
            // segment end, and capped at the group length.
            image.setTimelinePosition(MiscUtils.s2ms(baseOffset), Math.min(groupDuration, MiscUtils.s2ms(timeLine.getEndTime() - startOfSource)));

            MediaUtils.applyFilters(source, item.getAspectRatio(), Collections.singletonList(image));
            image.setEnabled(true);

            // Video frames are always muted here; sound is carried instead by a separate audio
            // object built from the same file.
            if (image instanceof VideoObject) {
                ((VideoObject) image).setMuted(true);
                // No audio is added when info reports its audio as handled or when the source is
                // muted.
                if (!info.isAudioHandled() && !source.isAudioMute()) {
                    // The built object is used only when it is an AudioObject.
                    M media = EnhanceVideoEditor.buildMediaObject(null, image.getPath(), true);
                    if (media instanceof AudioObject) {
                        AudioObject audioObject = (AudioObject) media;
                        audioObject.setEnabled(true);
                        audioObject.setClipRange(image.getClipStart(), image.getClipEnd());
                        // Image times are relative to the group, so the group start is added to
                        // place the audio on the absolute timeline with the same clip range.
                        audioObject.setTimelinePosition(groupM.getTimelineStart() + image.getTimelineStart(), groupM.getTimelineStart() + image.getTimelineEnd());
                        audioObject.setPitchMode(2);
                        audioObject.setFactor(source.getMixFactor());
                        audioObject.setMixFactorCurve(MusicAudioObjectFactory.toMixFactorBytes(source.getMixFactorPoints()));

                        // The audio object is registered with both the source's internal object
                        // and info.
                        source.getInternalObj().addAudioObject(audioObject);
                        info.addAudioObject(audioObject);
                    }

                }
            }

            // The image is bound to the source even when the range check below keeps it out of the
            // group.
            source.addBindedImageObjectInternal(image, item.getAspectRatio());
            // An image with an inverted timeline or clip range is logged and left out of the
            // group.
            if (image.getTimelineStart() > image.getTimelineEnd() || image.getClipStart() > image.getClipEnd()) {
                Log.e(tag, "buildAsMGroup: imageObject: " + image);
            } else {
                groupM.addChild(image);
            }

            // An attached internal object gets only its first timeline.
            if (source.getInternalObj().isAttached()) {
                break;
            }
        }
        // A group is added to info only when its span is positive and it has a child, but the
        // source's internal object gets it and commits in either case.
        if (groupM.getTimelineStart() >= groupM.getTimelineEnd() || groupM.childCount() <= 0) {
            Log.e(tag, "buildAsMGroup: groupM: " + groupM);
        } else {
            info.addGroup(groupM);
        }

        source.getInternalObj().setGroup(groupM);
        source.getInternalObj().commitChanges();
    }

    private void applyClipRect(MediaObject source, ImageObject image, float aspect) {
        Rect rect = new Rect();
        // At 90 or 270 degrees, width and height are swapped so that the crop is fitted in the
        // rotated frame; the same rect is given for both crop arguments.
        int angle = image.getRotation() % 360;
        if (angle == 90 || angle == 270) {
            MiscUtils.fixClipRect(aspect, source.getHeight(), source.getWidth(), rect);
        } else {

            MiscUtils.fixClipRect(aspect, source.getWidth(), source.getHeight(), rect);
        }
        image.setCrop(rect, rect);
    }

    /**
     * The clip ratio is compared with the aspect, or with 1/aspect when checkIsLandRotate is true;
     * within 0.01 the stored rect is used as it is, otherwise a centred rect of that aspect is
     * computed. For example, a 1600×900 clip against 16:9 is kept. The result is then mapped by
     * the show angle.
     */
    private void applyRotatedClip(MediaObject source, float aspect, ImageObject image) {
        Rect rect = source.getClipRect();
        RectF rawRectF = source.getClipRectF();
        final float ratio = rawRectF.width() / rawRectF.height();
        final int angle = source.getShowAngle();
        boolean islandR = source.checkIsLandRotate();
        Rect clip = islandR ? (Math.abs(ratio - 1 / aspect) < .01f
                ? rect :
                computeRotatedRect(angle, aspect, rect))
                : (Math.abs(ratio - aspect) < .01f
                ? rect :
                computeRotatedRect(angle, aspect, rect));
        applyRotation(clip, image, angle, source.getWidth(), source.getHeight());
    }

    /**
     * Maps the rect according to the angle using the source size; 90 uses srcWidth and 270 uses
     * srcHeight, and width and height swap for both. For example, at 180 with a 1000×500 source,
     * (100,50,300,150) becomes (700,350,900,450). Any other angle copies the rect.
     */
    private void applyRotation(Rect rect, ImageObject image, int angle, int srcWidth, int srcHeight) {
        Rect clip = new Rect(rect);
        if (angle == 90) {
            clip.left = rect.top;
            clip.top = srcWidth - rect.right;
            clip.right = clip.left + rect.height();
            clip.bottom = clip.top + rect.width();
        } else if (angle == 180) {
            clip.left = srcWidth - rect.right;
            clip.top = srcHeight - rect.bottom;
            clip.right = clip.left + rect.width();
            clip.bottom = clip.top + rect.height();
        } else if (angle == 270) {
            clip.left = srcHeight - rect.bottom;
            clip.top = rect.left;
            clip.right = clip.left + rect.height();
            clip.bottom = clip.top + rect.width();
        } else {
            clip = new Rect(rect);
        }
        image.setCrop(clip, new Rect(clip));
    }

    private Rect computeRotatedRect(final int angle, float aspect, Rect clip) {
        Rect rect = new Rect();
        if (angle == 90 || angle == 270) {
            // At 90 or 270 degrees, the inverse aspect is fitted inside the clip size.
            MiscUtils.fixClipRect(1.0f / aspect, clip.width(), clip.height(), rect);
        } else {
            MiscUtils.fixClipRect(aspect, clip.width(), clip.height(), rect);
        }
        Rect c = new Rect();
        // The fitted size is kept and re-centred on the clip's centre; for example, a fitted rect
        // at left 0 and 900 wide, with clip centreX 1000, gives left floor(1000 − 450) = 550.
        c.left = (int) Math.floor(clip.centerX() - (rect.centerX() - rect.left));
        c.top = (int) Math.floor(clip.centerY() - (rect.centerY() - rect.top));
        c.right = c.left + rect.width();
        c.bottom = c.top + rect.height();
        return c;
    }

    /**
     * Media that needs decoding or transforming (video, a real filter, an attached object, any
     * rotation, a motion image) is built as a group. Plain still images are served as bitmaps by
     * the resource handler.
     */
    private boolean needsBuild(MediaObject mediaObject) {
        return mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE
                || !hasNoEffectiveFilter(mediaObject)
                || mediaObject.getInternalObj().isAttached()
                || mediaObject.getShowAngle() != 0
                || mediaObject.getAngle() != 0
                || (mediaObject.isMotionImage() && mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE);
    }

    /**
     * Prepares one timeline entry: initialises the renderer, flattens the scene media, records ref
     * ids, builds groups for media that need them, binds the resource handler, then collects the
     * layers.
     */
    public void prepareItem(Context context, AeFragTimeLineInfo info, boolean useAE, final BaseVirtual.Size previewSize) {

        info.initRenderer(context, useAE);
        // The renderer has to be prepared before its editable and static layers are read.
        info.getRenderer().prepareRenderer();
        List<LayerInfoImpl> editableLayers = info.getRenderer().getEditableLayers();
        List<LayerInfoImpl> noneEditLayers = info.getRenderer().getStaticLayers();


        mMediaObjects = new ArrayList<>();
        // Null scenes and scenes with no media list are skipped.
        if (scenes != null) {

            //将scenes数据转成List<MediaObject>
            int sceneSize = scenes.size();
            for (int i = 0; i < sceneSize; i++) {
                Scene scene = scenes.get(i);
                if (scene == null || scene.getAllMedia() == null) {
                    continue;
                }
                int count = scene.getAllMedia().size();
                for (int index = 0; index < count; index++) {
                    mMediaObjects.add(scene.getAllMedia().get(index));
                }
            }
        }

        refIds.clear();
        // For example, layers with refs a, b, a and "" give [a, b].
        for (int i = 0; i < editableLayers.size(); i++) {
            LayerInfoImpl layerInfo = editableLayers.get(i);
            if (layerInfo != null) {
                String refId = layerInfo.getRefId();
                if (!TextUtils.isEmpty(refId) && !refIds.contains(refId)) {
                    refIds.add(refId);
                }
            }
        }

        // info is reset before any group or audio object is added to it.
        info.reset();
        boolean useAllScene = info.getRenderer().isUseAllScene();
        LogUtil.i(tag, "prepareAEFragTimeLineInfo: " + useAllScene +
                " editableLayerInfos:" + editableLayers.size() +
                " noneEditLayerInfos:" + noneEditLayers.size() +
                " mMediaObjects:" + mMediaObjects.size());

        //若useAllScene为false表示不使用可用的scene，按图层自带的素材处理
        if (!useAllScene) {
            // This first pass only detects overlap: it stops at the first layer that needs a build
            // and overlaps. A layer without media of its own but with an existing file is checked
            // through a temporary MediaObject, and a failure to build one is logged and skipped.
            for (LayerInfoImpl item : editableLayers) {
                MediaObject mediaObject = item.getMediaObject();
                LogUtil.i(tag, "prepareAEFragTimeLineInfo: item: " + item.getName() + " >" + item.getRefId() + " " + mediaObject + " " + item.getPath());
                if (mediaObject != null && needsBuild(mediaObject)) {
                    if (item.hasOverlap()) {
                        info.setOverlapped(true);
                        break;
                    }
                } else if (FileUtils.isExist(item.getPath())) {
                    try {
                        MediaObject object = new MediaObject(item.getPath());
                        if (needsBuild(object)) {
                            if (item.hasOverlap()) {
                                info.setOverlapped(true);
                                break;
                            }
                        }
                    } catch (InvalidArgumentException exception) {
                        Log.w(tag, "prepareAEFragTimeLineInfo: a: " + item.getPath());
                    }
                }
            }

            // This second pass builds groups whether or not overlap was found; a layer without
            // media but with a path gets a new MediaObject, and a failure leaves it unbuilt.
            for (LayerInfoImpl item : editableLayers) {
                if (item != null) {

                    MediaObject mediaObject = item.getMediaObject();
                    if (mediaObject == null && !TextUtils.isEmpty(item.getPath())) {
                        try {
                            mediaObject = new MediaObject(item.getPath());
                        } catch (InvalidArgumentException exception) {
                            LogUtil.w(tag, "prepareAEFragTimeLineInfo: b: " + item.getPath());
                        }
                    }
                    if (mediaObject != null) {
                        if (needsBuild(mediaObject)) {

                            buildAsMGroup(info, item, mediaObject, previewSize);

                        }
                    }
                }
            }
        } else {
            int count = mMediaObjects.size();
            // The first scene's media count is used as the loop bound, so there must be at least
            // that many editable layers.
            if (prepared) {
                final int size = this.scenes.get(0).getAllMedia().size();
                for (int index = 0; index < size; index++) {
                    LayerInfoImpl info1 = editableLayers.get(index);
                    //时间线按照图层的数据设置
                    MediaObject object = this.scenes.get(0).getAllMedia().get(index);
                    object.setTimelineRange(info1.getStartTime(), info1.getEndTime());
                }
            }

            // The weight comes from the first layer past the last media, or is 1 when there is
            // none; for example, with 3 media and 5 layers, layer 3's weight is used.
            final float weight = count < editableLayers.size() ? editableLayers.get(count).getWeight() : 1;
            //只有权重在(0,1)之间、未准备且位于开头时才截取时间范围
            float ratio = 1.0f;
            // Only a weight strictly between 0 and 1, when not prepared and when info is at the
            // start, trims the progress; for example, 0.4 gives setTrimProgress(0, 0.4).
            if (!(weight <= 0) && !(weight >= 1) && !prepared && info.atStart) {
                ratio = weight;
            }

            // Media i pairs with editable layer i; surplus entries on either side are ignored.
            final int shortSize = Math.min(mMediaObjects.size(), editableLayers.size());

            for (int index = 0; index < shortSize; index++) {
                MediaObject item = mMediaObjects.get(index);
                if (!needsBuild(item)) {
                    continue;
                }

                if (editableLayers.get(index).hasOverlap()) {
                    info.setOverlapped(true);
                    break;
                }
            }

            for (int index = 0; index < shortSize; index++) {
                MediaObject item = mMediaObjects.get(index);
                if (needsBuild(item)) {
                    LayerInfoImpl itemInfo = editableLayers.get(index);
                    buildAsMGroup(info, itemInfo, item, previewSize);
                }
            }
            info.setTrimProgress(0.0f, ratio);
        }

        // The handler reads the layer lists only when fetch runs, so binding it before
        // collectLayers fills them works.
        bindResourceHandler(info);
        collectLayers(useAllScene, info, noneEditLayers, editableLayers);
    }

    /**
     * An editable layer's source is, in order: its media object, its path, then (in all-scene mode
     * only) the scene media matched through refIds, which may be null. Layers with none of these
     * are skipped.
     */
    private void collectLayers(boolean useAllScene, AeFragTimeLineInfo info, List<LayerInfoImpl> noneEditLayers, List<LayerInfoImpl> editableLayers) {

        final float duration = info.getRenderer().getDuration();
        //收集可编辑的图层
        for (int index = 0, size = editableLayers.size(); index < size; index++) {
            LayerInfoImpl item = editableLayers.get(index);

            float start = item.getStartTime();
            float end = item.getEndTime();

            if (item.getMediaObject() != null) {
                info.getEditLayers().add(new LottieThumb(start, end, item.getRefId(), item.getMediaObject(), item));
            } else if (!TextUtils.isEmpty(item.getPath())) {
                info.getEditLayers().add(new LottieThumb(start, end, item.getRefId(), item.getPath(), item));
            } else if (useAllScene) {
                MediaObject mediaObject = findMediaObject(item.getRefId(), editableLayers);
                info.getEditLayers().add(new LottieThumb(start, end, item.getRefId(), mediaObject, item));
            }
        }
        //按开始时间排序
        Collections.sort(info.getEditLayers(), new Comparator<LottieThumb>() {
            @Override
            public int compare(LottieThumb o1, LottieThumb o2) {
                return compareStart(o1, o2);
            }

            private int compareStart(LottieThumb o1, LottieThumb o2) {
                return Float.compare(o1.getStartTime(), o2.getStartTime());
            }
        });

        //收集不可编辑的图层
        if (noneEditLayers != null) {
            for (int index = 0, size = noneEditLayers.size(); size > 0 && index < size; index++) {
                LayerInfoImpl item = noneEditLayers.get(index);
                if (item.getMediaObject() != null) {
                    info.getFixedLayers().add(new LottieThumb(0, duration, item.getRefId(), item.getMediaObject(), item));
                } else if (!TextUtils.isEmpty(item.getPath())) {
                    // This layer spans 0 to the duration and goes into the editable list after the
                    // sort, so it stays after the sorted entries and is served by fetch, not by
                    // fetchFixed.
                    info.getEditLayers().add(new LottieThumb(0, duration, item.getRefId(), item.getPath(), item));
                } else {
                    // Falls back to a theme image file matched by the layer's name.
                    String path = findImagePath(item.getRefId(), noneEditLayers);
                    if (!TextUtils.isEmpty(path)) {
                        info.getFixedLayers().add(new LottieThumb(0, duration, item.getRefId(), path, item));
                    }
                }
            }
        }

        // Called only after both lists are filled.
        info.bindLayers();
    }

    private void bindResourceHandler(final AeFragTimeLineInfo info) {

        // fetch serves editable layers, fetchFixed serves fixed layers, and reset clears the
        // record of failures.
        info.getLoader().setHandler(new ResourceHandler() {
            // Suffixes whose bitmap loaded as null; any later request with the same suffix,
            // whatever its id, returns null until reset.
            private ArrayList<String> missing = new ArrayList<>();

            // Returns the first entry whose lottie key equals the id, or null.
            private String findPath(List<LottieThumb> layers, String lottieId) {
                for (int i = 0, size = layers.size(); i < size; i++) {
                    LottieThumb item = layers.get(i);
                    if (item.getLottieKey().equals(lottieId)) {
                        return item.getPath();
                    }
                }
                return null;
            }

            private MediaObject findMedia(List<LottieThumb> layers, String lottieId) {
                for (int i = 0, size = layers.size(); i < size; i++) {
                    LottieThumb item = layers.get(i);
                    if (item.getLottieKey().equals(lottieId)) {
                        return item.getMediaObject();
                    }
                }
                return null;
            }

            /**
             * 从图片文件夹加载bitmap资源
             * @return 若加载失败就返回null
             */
            private LayerResources.BitmapResource loadFromFolder(ResourceRequest request) {
                String parentFile = info.getFragmentInfo().getImagesFolder();
                // Only a folder path starting with "/" is tried; the file is the folder plus base
                // name and suffix, and any exception yields null.
                if (!TextUtils.isEmpty(parentFile)
                        && parentFile.startsWith("/")
                ) {
                    try {
                        File file = new File(parentFile, request.getBaseName() + request.getSuffix());
                        if (FileUtils.isExist(file.getAbsolutePath())) {
                            return LayerResources.BitmapResource.obtain(BitmapLoader.loadBitmap(file.getAbsolutePath(), request, getImageSizeLimit()), layerInfoOf(request));
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                return null;
            }

            /**
             * 映射到该id对应的图层
             */
            private AEFragmentInfo.LayerInfo layerInfoOf(ResourceRequest request) {
                return info.getRenderer().findLayerInfo(request.getId());
            }

            @Override
            public Result<?> fetch(ResourceRequest request) {
                // Nothing is fetched once prepared is set, or for a suffix that failed before.
                if (prepared || missing.contains(request.getSuffix())) {
                    LogUtil.w(tag, "fetchResource: " + prepared + " " + request.getSuffix());
                    return null;
                }
                MediaObject object = findMedia(info.getEditLayers(), request.getId());
                Result<?> result = null;
                if (object != null) {
                    // The first group tagged with the request id is preferred over decoding a
                    // bitmap from the media.
                    for (MGroup group : info.getGroups()) {
                        Object tag = group.getTag();
                        if (tag != null && tag.equals(request.getId())) {
                            result = LayerResources.GroupResource.obtain(group, layerInfoOf(request));
                            break;
                        }
                    }
                    if (result == null) {
                        result = LayerResources.BitmapResource.obtain(BitmapLoader.loadMediaBitmap(object, request, getImageSizeLimit()), layerInfoOf(request));
                    }
                } else {
                    {
                        String path = findPath(info.getEditLayers(), request.getId());
                        if (!TextUtils.isEmpty(path)) {
                            // There is no break here, so the last group with a matching tag is the
                            // one used.
                            for (MGroup group : info.getGroups()) {
                                Object tag = group.getTag();
                                if (tag != null) {
                                    if (tag.equals(request.getId())) {
                                        result = LayerResources.GroupResource.obtain(group, info.getRenderer().findLayerInfo(request.getId()));
                                    }
                                }
                            }
                            if (result == null) {
                                result = LayerResources.BitmapResource.obtain(BitmapLoader.loadBitmap(path, request, getImageSizeLimit()), layerInfoOf(request));
                            }
                        } else {
                            result = loadFromFolder(request);
                        }
                    }
                }
                // Only a null bitmap is recorded; a null from loadFromFolder is not a
                // BitmapResource, so it is not recorded.
                if (result instanceof LayerResources.BitmapResource) {
                    if (result.getValue() == null) {
                        missing.add(request.getSuffix());
                        return null;
                    }
                }

                return result;
            }

            @Override
            public Result<?> fetchFixed(ResourceRequest request) {
                Result<?> result = null;
                String path = findPath(info.getFixedLayers(), request.getId());
                if (!TextUtils.isEmpty(path)) {

                    result = LayerResources.BitmapResource.obtain(BitmapExFactory.decodeFile(path), layerInfoOf(request));
                } else {
                    result = loadFromFolder(request);
                }
                return result;
            }

            @Override
            public void reset() {
                missing.clear();
            }
        });
    }

    /**
     * The position of refId among the first min(refIds, media) entries indexes mMediaObjects; for
     * example, with refIds [a, b, c] and 2 media, c gives null.
     */
    private MediaObject findMediaObject(String refId, List<LayerInfoImpl> list) {
        int count = mMediaObjects.size();

        int index = -1;
        int size = Math.min(refIds.size(), count);
        for (int i = 0; i < size; i++) {
            if (refId.equals(refIds.get(i))) {
                index = i;
                break;
            }
        }
        return index == -1 || count <= index ? null : mMediaObjects.get(index);
    }

    /**
     * atStart is true only when the start time is exactly 0; prepareItem reads it to decide the
     * weight trim.
     */
    public void updateStartFlags(List<AeFragTimeLineInfo> list) {
        for (AeFragTimeLineInfo info : list) {
            if (info != null)
                info.setAtStart(info.getStartTime() == 0);
        }
    }
}
