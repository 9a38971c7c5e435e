/*
 * Wraps a MediaObject with the per-scene state the editor needs to place it: its start and end
 * lines on the timeline, the groups and images bound to it, rectangles, order, flags and its
 * effect resources. setLines, refreshEffects and applyEffects turn the media's EffectInfo entries
 * into EffectResource objects placed relative to those lines, which getEffectList hands out. As a
 * BroadcastReceiver it takes part in per-frame extra drawing: setDrawFrameListener calls
 * updateReceiver, which enables extra draw on the bound images or group children and registers one
 * filter per action. onReceive then forwards each frame to the listener and writes its result back
 * into the intent. reset drops the groups, images and animation list, clears the attached flag and
 * unregisters the receiver.
 */
package com.alvaza.models.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alvaza.Music;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.doodle.Doodle;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.DoodleObject;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectType;
import com.alvaza.models.FlipType;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.BroadcastManager;
import com.alvaza.utils.internal.MediaUtils;
import com.alvaza.utils.internal.MusicAudioObjectFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ExtMediaObject extends BroadcastReceiver {
    private final MediaObject mediaObject;
    /**
     * 特效滤镜记录，以 EffectInfo 为 key
     **/
    private Map<EffectInfo, EffectResource> effectFilters = new HashMap<EffectInfo, EffectResource>();
    // 所在的线 , 虚线
    private float startLine, endLine;
    // 所在的MGroup
    private MGroup group;
    /**
     * Audio objects whose volume and mix curve setAudioVolume and setVolumeCurve change; null
     * until the first addAudioObject and again after clearAudioObjects.
     */
    private transient List<AudioObject> audioObjects;
    private List<AnimationEffects> animationEffects;
    /**
     * Created lazily by addAnimation and set back to null, not left empty, by clearAnimationList
     * and reset, so getAnimationList may return null.
     */
    private List<AnimationEffects> animationList;
    // 显示的剪切区域,剪切框与core从屏幕左上角到右下角的坐标比。
    private RectF coreShowRect = new RectF(0f, 0f, 1f, 1f);
    // 本地显示的rect区域
    private RectF showRect;
    // 绑定图像的裁剪区域、圆角
    private Rect clipRect;
    private int cornerRadius;
    // 在场景媒体中的次序
    private int order;
    // 是否按动画组(新动画接口)重设了动画
    private boolean animationReset;
    // 是否为单一背景轨道上的媒体
    private boolean singleTrack;
    // 当前位置是否显示
    private boolean shown = false;
    // 是否需要重设
    private boolean dirty = false;
    // 所在场景的显示区域
    private Rect sceneRect = new Rect();
    /**
     * Unlike sceneRect, setDisplayRect stores the caller's Rect itself, so later changes to that
     * Rect show up here.
     */
    private Rect displayRect = new Rect();
    // 是否属于当前scene
    private boolean owned = false;
    /**
     * When non-null, updateReceiver registers this receiver for extra-draw broadcasts and
     * onReceive forwards frames to it.
     */
    private ExtraDrawFrameListener drawFrameListener;
    private int mediaType = 0;
    /**
     * Maps the hashCode of each group child's extra-draw action to that child; filled only by the
     * group branch of updateReceiver and read by onReceive to find a video child's start offset.
     */
    private SparseArray<VisualM> drawTargets = new SparseArray<VisualM>();
    private boolean attached = false;
    private MGroup childGroup;
    private Scene scene;
    /**
     * primaryImage and secondaryImage are attached from outside through their setters;
     * updateReceiver, applyOutputAspectRatio and commitChanges include them when set, and reset
     * clears both.
     */
    private transient ImageObject primaryImage;
    private transient ImageObject secondaryImage;

    /**
     * The wrapped MediaObject is fixed for the life of this wrapper, and several methods read it
     * without a null check.
     */
    public ExtMediaObject(MediaObject object) {
        this.mediaObject = object;
    }

    /**
     * Rebuilds the EffectResource for each EffectInfo on the media using the current lines. Speed
     * effects keep their own start and end times, while the rest go through createEffectFilter and
     * are offset by startLine and capped at endLine. An effect whose window comes out empty is
     * removed from the media's own list, not just from this map.
     */
    public void refreshEffects() {
        final ArrayList<EffectInfo> effectInfos = mediaObject.getEffectInfos();
        if (null != effectInfos) {
            for (int index = 0; index < effectInfos.size(); index++) {
                EffectInfo effect = effectInfos.get(index);
                // Removing first means an effect whose rebuild yields null leaves no old resource
                // behind in the map.
                effectFilters.remove(effect);
                EffectResource effectFilter = null;
                EffectType type = effect.getEffectType();
                // SLOW through REVERSE is an ordinal range, so this depends on the declaration
                // order of EffectType; a constant declared between them would be treated as a
                // speed effect too.
                if (type.ordinal() >= EffectType.SLOW.ordinal()
                        && type.ordinal() <= EffectType.REVERSE.ordinal()) {
                    // Speed effects get no filter config, id -1, and times taken straight from the
                    // EffectInfo without the startLine offset.
                    effectFilter = new EffectResource(null, -1, 0, type,
                            effect.getStartTime(), effect.getEndTime(), null, 1
                    );

                } else {
                    effectFilter = createEffectFilter(effect, new Object[]{});
                }

                if (null != effectFilter) {
                    effectFilters.put(effect, effectFilter);
                } else {
                    mediaObject.getEffectInfos().remove(effect);
                }
            }
        }
    }

    /**
     * Recreates the map if it is null, so applyEffects can put into it right afterwards.
     */
    private void clearEffectFilters() {
        if (effectFilters == null) {
            effectFilters = new HashMap<EffectInfo, EffectResource>();
        } else {
            effectFilters.clear();
        }
    }

    public MGroup getGroup() {
        return group;
    }

    /**
     * Returns null when the media has no fog path, the file is missing, or building the layer
     * fails; see createLayer.
     */
    public ImageObject createFogImage() {
        return createLayer(mediaObject.getFogPath());
    }

    public RectF getCoreShowRect() {
        return coreShowRect;
    }

    public ImageObject getSecondaryImage() {
        return secondaryImage;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getDuration() {
        return MiscUtils.s2ms(endLine - startLine);
    }

    public Rect getSceneRect() {
        return sceneRect;
    }

    public void clearAnimationList() {
        if (null != animationList) {
            animationList.clear();
            animationList = null;
        }
    }

    public MGroup getChildGroup() {
        return childGroup;
    }

    /**
     * Collects every image bound to this media: the media's own bound image, then primary and
     * secondary when set, then the media's bound image list as it is. All of them go with the
     * media's output aspect ratio to MediaUtils.applyFilters in one call.
     */
    public void applyOutputAspectRatio() {
        List<ImageObject> bindedImageObjects = new ArrayList<ImageObject>();
        if (null != mediaObject.getBindedImageObject()) {
            bindedImageObjects.add(mediaObject.getBindedImageObject());
        }

        if (null != getPrimaryImage()) {
            bindedImageObjects.add(getPrimaryImage());
        }

        if (null != getSecondaryImage()) {
            bindedImageObjects.add(getSecondaryImage());
        }
        if (null != mediaObject.getBindedImageObjectList()) {
            bindedImageObjects.addAll(mediaObject.getBindedImageObjectList());
        }

        MediaUtils.applyFilters(mediaObject,
                mediaObject.getOutputAspectRatio(), bindedImageObjects);
    }

    /**
     * Prefers the doodle's DoodleObject; with no doodle, or a doodle that has none, it falls back
     * to the media's getInsertAtImp result.
     */
    public VisualM getVisualTarget() {
        Doodle doodle = mediaObject.getDoodle();
        if (doodle != null) {
            DoodleObject doodleObject = doodle.getDoodleObject();
            if (null != doodleObject) {
                return doodleObject;
            }
            return mediaObject.getInsertAtImp();
        }
        return mediaObject.getInsertAtImp();
    }


    public Rect getDisplayRect() {
        return displayRect;
    }

    /**
     * 是否纯的视频
     */
    public boolean isPlainVideo() {
        //视频类型
        if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE
                //没有混合因子等
                && mediaObject.getMixFactor() == 100
                // 未静音
                && !mediaObject.isAudioMute()) {
            final ArrayList<EffectInfo> effectInfos = mediaObject.getEffectInfos();
            if (effectInfos != null && effectInfos.size() != 0) {
                return false;
            }

            FlipType flipType = mediaObject.getFlipType();
            if (flipType != null && flipType != FlipType.FLIP_TYPE_NONE) {
                return false;
            }

            // 裁剪区域
            RectF clipRect = mediaObject.getClipRectF();
            if (clipRect != null && !clipRect.isEmpty()) {
                return false;
            }

            // Exact float comparison: only a speed of exactly 1f passes.
            if (mediaObject.getSpeed() != 1f) {
                return false;
            }

            // 时长
            if (mediaObject.getDuration() != mediaObject.getIntrinsicDuration()) {
                return false;
            }
            //角度
            if (mediaObject.getAngle() != 0) {
                return false;
            }
            //缩放类型
            if (!(mediaObject.getAspectRatioFitMode() == null ||
                    mediaObject.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO)) {
                return false;
            }

            //动画
            if (mediaObject.getAnimGroupList() != null && mediaObject.getAnimGroupList().size() != 0) {
                return false;
            }

            //滤镜
            List<VisualFilterConfig> filterList = mediaObject.getFilterList();
            // Filters are checked last. A missing or empty list, or a single invalid entry, counts
            // as no filter.
            if (filterList == null || filterList.size() == 0) {
                return true;
            }
            if (filterList.size() == 1 && !filterList.get(0).isValid()) {
                return true;
            }
            filterList.size();
        }

        // Reached for non-video media, a mix factor other than 100, muted audio, or a filter list
        // with one valid filter or with two or more entries.
        return false;

    }

    public void clearDirty() {
        this.dirty = false;
    }

    public List<AnimationEffects> getAnimationEffects() {
        return animationEffects;
    }

    public ImageObject getPrimaryImage() {
        return primaryImage;
    }

    /**
     * 根据MediaObject信息,创建并初始化一个对应的ImageObject对象
     */
    public ImageObject createImageObject() {
        ImageObject imageObject;
        boolean hasTimeline = false;
        String mediaPath = mediaObject.getMediaPath();
        // Video becomes a VideoObject sized from the media's internal width and height, with its
        // intrinsic duration and hasTimeline false; the motion, quality and max-side settings
        // below apply only to the non-video branch.
        if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            imageObject = new VideoObject(mediaPath,
                    MiscUtils.s2ms(mediaObject.getIntrinsicDuration()), mediaObject.getWidthInternal(),
                    mediaObject.getHeightInternal(), hasTimeline);
        } else {
            // A path gives an image timed by the motion intrinsic duration. With no path, the
            // image is built from the media's bytes and its duration is then set from the plain
            // intrinsic duration.
            if (!TextUtils.isEmpty(mediaPath)) {
                imageObject = new ImageObject(mediaPath, MiscUtils.s2ms(mediaObject.getMotionIntrinsicDuration()), mediaObject.getWidthInternal(),
                        mediaObject.getHeightInternal());
            } else {
                imageObject = new ImageObject(1004, mediaObject.getBytes(), mediaObject.getWidthInternal(), mediaObject.getHeightInternal());
                imageObject.setDuration(MiscUtils.s2ms(mediaObject.getIntrinsicDuration()));
            }
            imageObject.setMotionImage(mediaObject.isMotionImage());
            imageObject.setHighQualityEnabled(mediaObject.isHighQualityEnabled());
            imageObject.setMaxSideLimited(mediaObject.getMaxSideLimited());
        }
        // The clip the binder set before building goes to the new image.
        if (clipRect != null) {
            imageObject.setRectOnly(clipRect);
        }
        return imageObject;
    }

    /**
     * Unregisters first so repeated calls do not stack registrations. With a listener, extra draw
     * is enabled and one IntentFilter is registered per action: for the bound image and, when set,
     * the primary and secondary images, or, when there is no bound image, for each non-null child
     * of group, which are also recorded in drawTargets. Without a listener, extra draw is turned
     * off on the same objects and drawTargets is emptied.
     */
    public void updateReceiver() {
        BroadcastManager.getInstance().unregisterReceiver(this);
        if (drawFrameListener != null) {
            if (null != mediaObject.getBindedImageObject()) {
                mediaObject.getBindedImageObject().setExtraDrawEnabled(true);
                String action = ExtraDrawIntent.actionFor(mediaObject.getBindedImageObject());
                IntentFilter intentFilter = new IntentFilter(action);
                BroadcastManager.getInstance().registerReceiver(this, intentFilter);

                // Primary and secondary images are considered only when a bound image exists; with
                // none, the group branch runs instead.
                if (null != getPrimaryImage()) {
                    getPrimaryImage().setExtraDrawEnabled(true);
                    action = ExtraDrawIntent.actionFor(getPrimaryImage());
                    intentFilter = new IntentFilter(action);
                    BroadcastManager.getInstance().registerReceiver(this, intentFilter);
                }

                if (null != getSecondaryImage()) {
                    getSecondaryImage().setExtraDrawEnabled(true);
                    action = ExtraDrawIntent.actionFor(getSecondaryImage());
                    intentFilter = new IntentFilter(action);
                    BroadcastManager.getInstance().registerReceiver(this, intentFilter);
                }
            } else if (null != group) {
                for (int i = 0; i < group.childCount(); i++) {
                    VisualM visualM = group.getChild(i);
                    if (null != visualM) {
                        visualM.setExtraDrawEnabled(true);
                        String action = ExtraDrawIntent.actionFor(visualM);
                        // Keyed by the action's hashCode so onReceive can map an incoming intent
                        // back to its child.
                        drawTargets.put(action.hashCode(), visualM);
                        IntentFilter intentFilter = new IntentFilter(action);
                        BroadcastManager.getInstance().registerReceiver(this, intentFilter);
                    }
                }
            }
        } else {
            if (null != mediaObject.getBindedImageObject()) {
                mediaObject.getBindedImageObject().setExtraDrawEnabled(false);
                if (null != getPrimaryImage()) {
                    getPrimaryImage().setExtraDrawEnabled(false);
                }

                if (null != getSecondaryImage()) {
                    getSecondaryImage().setExtraDrawEnabled(false);
                }
            } else if (null != group) {
                for (int i = 0; i < group.childCount(); i++) {
                    group.getChild(i).setExtraDrawEnabled(false);
                }
            }
            drawTargets.clear();
        }
    }

    /**
     * Returns null, not an empty list, when there are no effect resources. Otherwise it returns a
     * new list of the non-null values in HashMap iteration order, which is unspecified, so callers
     * must not expect it to match the order of the media's EffectInfo list.
     */
    public List<EffectResource> getEffectList() {
        List<EffectResource> effectFilterList = null;
        if (null != effectFilters) {
            if (effectFilters.size() > 0) {
                effectFilterList = new ArrayList<EffectResource>();
                for (Map.Entry<EffectInfo, EffectResource> effectFilter : effectFilters
                        .entrySet()) {
                    if (null != effectFilter) {
                        EffectResource effectFilterTemp = effectFilter
                                .getValue();
                        if (null != effectFilterTemp) {
                            effectFilterList.add(effectFilterTemp);
                        }
                    }
                }
            }
        }
        return effectFilterList;
    }

    public boolean isAttached() {
        return attached;
    }

    public boolean isOwned() {
        return owned;
    }

    public Scene getScene() {
        return scene;
    }

    public void setOwned(boolean owned) {
        this.owned = owned;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts are ignored without a listener or when not an ExtraDrawIntent. The listener's
        // return value is written into extraDrawIntent.handle, which is how the sender gets it
        // back.
        if (null != drawFrameListener
                && intent instanceof ExtraDrawIntent) {
            final ExtraDrawIntent extraDrawIntent = (ExtraDrawIntent) intent;
            // pts defaults to the intent's stamp. It is replaced by a VideoObject's start offset
            // only when the target is a video: for an intent with an action, the group child found
            // in drawTargets; for one without an action, the media's bound image.
            long pts = extraDrawIntent.stamp;
            String intentAction = intent.getAction();
            if (null != intentAction) {
                // drawTargets holds only group children, so actions for the bound, primary or
                // secondary images find nothing here and keep the stamp.
                VisualM visualM = drawTargets.get(intentAction
                        .hashCode());
                if (visualM instanceof VideoObject) {
                    pts = ((VideoObject) visualM)
                            .getStartOffset();
                }
            } else {
                if (mediaObject.getBindedImageObject() instanceof VideoObject) {
                    pts = ((VideoObject) mediaObject
                            .getBindedImageObject())
                            .getStartOffset();
                }
            }
            // The third argument is true only when the intent's action matches the primary image's
            // action, or the secondary's when there is no primary; it is null when neither image
            // is set. With both set, a frame from the secondary image gives false.
            if (null != primaryImage) {
                //主要图像
                String action = ExtraDrawIntent.actionFor(getPrimaryImage());
                extraDrawIntent.handle = drawFrameListener.onDrawFrame(
                        extraDrawIntent.getFrame(),
                        pts,
                        TextUtils.equals(intentAction, action)
                );
            } else if (null != secondaryImage) {
                //第二图像
                String action = ExtraDrawIntent.actionFor(getSecondaryImage());
                extraDrawIntent.handle = drawFrameListener.onDrawFrame(
                        extraDrawIntent.getFrame(),
                        pts,
                        TextUtils.equals(intentAction, action)
                );
            } else {
                extraDrawIntent.handle = drawFrameListener.onDrawFrame(
                        extraDrawIntent.getFrame(),
                        pts,
                        null
                );
            }

        }
    }

    /**
     * Sets the list to null, so setAudioVolume and setVolumeCurve do nothing until addAudioObject
     * creates a new one.
     */
    public void clearAudioObjects() {
        if (this.audioObjects != null) {
            this.audioObjects.clear();
            this.audioObjects = null;
        }
    }

    /**
     * Same null cases as createFogImage, using the HDR path.
     */
    public ImageObject createHdrImage() {
        return createLayer(mediaObject.getHDRPath());
    }

    public boolean hasDrawFrameListener() {
        return this.drawFrameListener != null;
    }

    public void setDisplayRect(Rect rect) {
        displayRect = rect;
    }

    public List<AnimationEffects> getAnimationList() {
        return animationList;
    }

    @Override
    public String toString() {
        return "ExtMediaObject{" +
                "mCoreShowRectF=" + coreShowRect +
                ", mShowRectF=" + showRect +
                ", mSceneRect=" + sceneRect +
                ", mMediaObject=" + mediaObject +
                ", nLineFromForVirtual=" + startLine +
                ", nLineToForVirtaul=" + endLine +
                ", mMGroup=" + group +
                ", childGroup=" + childGroup +
                ", nMediaType=" + mediaType +
                ", order=" + order +
                ", cornerRadius=" + cornerRadius +
                '}';
    }

    /**
     * Clears the groups, images, attached flag and animation list, and stops receiving broadcasts.
     * The listener, drawTargets, effect resources, audio objects and rectangles are kept, so
     * calling updateReceiver again registers once more for the kept listener.
     */
    public void reset() {
        this.group = null;
        this.childGroup = null;
        attached = false;
        primaryImage = null;
        secondaryImage = null;
        clearAnimationList();
        BroadcastManager.getInstance().unregisterReceiver(this);
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setPrimaryImage(ImageObject primaryImage) {
        this.primaryImage = primaryImage;
    }

    public void setShowRect(RectF showRect) {
        this.showRect = showRect;
    }

    public void setClipRect(Rect clipRect) {
        this.clipRect = clipRect;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isAnimationReset() {
        return animationReset;
    }

    public void setAnimationReset(boolean animationReset) {
        this.animationReset = animationReset;
    }

    public boolean isSingleTrack() {
        return singleTrack;
    }

    public void setSingleTrack(boolean singleTrack) {
        this.singleTrack = singleTrack;
    }

    /**
     * Sends what changed on the media's groups and images to the engine.
     */
    public void commitChanges() {
        // Commits in a fixed order (group, child group, bound image, primary, secondary) and skips
        // any that are null.
        for (VisualM visual : new VisualM[]{group, childGroup, mediaObject.getBindedImageObject(), primaryImage, secondaryImage}) {
            if (visual != null) {
                visual.commitChanges();
            }
        }
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setSecondaryImage(ImageObject secondaryImage) {
        this.secondaryImage = secondaryImage;
    }

    public boolean isShown() {
        return shown;
    }

    public void setGroup(MGroup group) {
        this.group = group;
    }

    /**
     * Stores a copy, so later changes to the caller's RectF do not move this rect. setSceneRect
     * does the same, while setShowRect, setClipRect and setDisplayRect keep the caller's object.
     */
    public void setCoreShowRect(RectF coreShowRect) {
        this.coreShowRect = new RectF(coreShowRect);
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }

    /**
     * Besides storing the group, passes it to the doodle's image and to the mask's caption, and
     * sets the doodle's brush mask source to this media; a null group is passed on the same way.
     */
    public void setChildGroup(MGroup childGroup) {
        this.childGroup = childGroup;
        if (mediaObject != null) {
            Doodle doodle = mediaObject.getDoodle();
            if (doodle != null) {
                if (doodle.getImage() != null) {
                    doodle.getImage().setGroup(childGroup);
                }
                doodle.setBrushMaskSource(mediaObject);
            }
            MaskObject maskObject = mediaObject.getMaskObject();
            if (maskObject != null && maskObject.getCaption() != null) {
                maskObject.getCaption().setChildGroup(childGroup);
            }
        }
    }

    public void setAnimationEffects(List<AnimationEffects> animationEffects) {
        this.animationEffects = animationEffects;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public void setSceneRect(Rect rect) {
        this.sceneRect = new Rect(rect);
    }

    public void addAnimation(AnimationEffects anim) {
        if (null == animationList) {
            animationList = new ArrayList<AnimationEffects>();
        }
        animationList.add(anim);
    }


    /**
     * Both lines are assigned before refreshEffects because that method reads them to place each
     * effect. Changing the lines without refreshing would leave effect windows at the old
     * positions.
     */
    public void setLines(float fLineFrom, float nLineTo) {
        this.startLine = fLineFrom;
        this.endLine = nLineTo;
        if (mediaObject != null) {
            refreshEffects();
        }
    }

    private EffectResource createEffectFilter(EffectInfo info, Object... effectObjects) {
        float fShowStartTime = startLine + info.getStartTime();
        float fShowEndTime = startLine + info.getEndTime();
        fShowEndTime = endLine > 0 ? Math.min(endLine, fShowEndTime) : fShowEndTime;
        if (fShowStartTime < fShowEndTime) {
            return new EffectResource(info.getFilterConfig(), info.getFilterId(), MiscUtils.s2ms(info.getSingleDuration()), info.getEffectType(),
                    fShowStartTime, fShowEndTime, info.getPIPMediaobject(), info.getApplyRange(), effectObjects);
        }
        return null;
    }


    /**
     * 设置音频对象的音量
     */
    public void setAudioVolume(int volume) {
        // Every audio object gets the same factor; with none added this does nothing.
        if (this.audioObjects != null && this.audioObjects.size() > 0) {
            for (AudioObject audioObject : this.audioObjects) {
                audioObject.setFactor(volume);
            }
        }
    }

    /**
     * Each audio object gets the same curve, converted by
     * MusicAudioObjectFactory.toMixFactorBytes; with none added this does nothing.
     */
    public void setVolumeCurve(List<Music.MixFactorPoint> curve) {
        if (this.audioObjects != null && this.audioObjects.size() > 0) {
            for (AudioObject audioObject : this.audioObjects) {
                audioObject.setMixFactorCurve(MusicAudioObjectFactory
                        .toMixFactorBytes(curve));
            }
        }
    }


    /**
     * 应用特效滤镜
     */
    public void applyEffects(final ArrayList<EffectInfo> effectInfos, ArrayList<EffectInfo> effectInfoListResult, final ImageObject targetExposureSrf) {
        // effectInfoListResult must be non-null whenever a non-null info is present; it receives
        // the kept effects in input order. The map is emptied first, so afterwards it holds only
        // resources built from this call's list.
        clearEffectFilters();
        EffectType effectType;
        if (null != effectInfos && mediaObject != null) {
            final int nSize = effectInfos.size();
            if (nSize > 0) {
                for (int index = 0; index < nSize; index++) {
                    EffectInfo info = effectInfos.get(index);
                    if (null != info) {
                        // 自定义滤镜
                        Object effectObjects[] = {};
                        // An EffectInfo with a filter id other than -1 goes only into the result
                        // list and gets no resource here.
                        if (-1 != info.getFilterId()) {
                            effectInfoListResult.add(info);
                        } else if (null != info.getEffectType()) {
                            // Speed effects are kept whatever the lines are, with raw times; other
                            // typed effects are kept only when createEffectFilter finds a
                            // non-empty window.
                            effectType = info.getEffectType();
                            EffectResource effectFilter = null;
                            // 当特效是慢放、快放及倒放时
                            if (effectType.ordinal() >= EffectType.SLOW.ordinal()
                                    && effectType.ordinal() <= EffectType.REVERSE.ordinal()) {
                                effectInfoListResult.add(info);
                                effectFilter = new EffectResource(null, -1, 0, effectType,
                                        info.getStartTime(), info.getEndTime(), null, 1
                                );
                                effectFilters.put(info, effectFilter);
                            } else {
                                effectFilter = createEffectFilter(info, effectObjects);
                                if (null != effectFilter) {
                                    effectInfoListResult.add(info);
                                    effectFilters.put(info, effectFilter);
                                }
                            }

                        }
                    }
                }
                // Runs once after the loop with only targetExposureSrf, which
                // Collections.singletonList accepts even when it is null.
                MediaUtils.applyFilters(mediaObject,
                        mediaObject.getOutputAspectRatio(),
                        Collections.singletonList(targetExposureSrf));
            } else {
                //曝光
                if (null != targetExposureSrf) {
                    // With an empty list, or no list or media at all, the exposure target's effect
                    // flags are reset to 0 instead.
                    targetExposureSrf.setEffectFlags(0);
                }
            }
        } else {
            //曝光
            if (null != targetExposureSrf) {
                targetExposureSrf.setEffectFlags(0);
            }
        }

    }


    /**
     * The field is set before updateReceiver because that method branches on it; passing null
     * turns extra draw off and empties drawTargets.
     */
    public void setDrawFrameListener(ExtraDrawFrameListener mDrawFrameListener) {
        this.drawFrameListener = mDrawFrameListener;

        updateReceiver();
    }

    /**
     * 根据文件创建图层
     */
    private ImageObject createLayer(String filePath) {
        ImageObject image = null;
        if (filePath == null) {
            return null;
        }
        if (!FileUtils.isExist(filePath)) {

            LogUtil.e("ExtMediaObject", "createLayer:  file not found, " + filePath);
            return null;
        }
        // The layer takes the media's intrinsic duration; only the width and height of the created
        // source are used.
        final int duration = MiscUtils.s2ms(mediaObject.getIntrinsicDuration());
        // Any RuntimeException, including a ClassCastException when the created object is not an
        // ImageObject, is printed and yields null.
        try {
            ImageObject source = (ImageObject) EnhanceVideoEditor.createMediaObject(EnhanceVideoEditor.getContext(), filePath);
            image = new ImageObject(filePath, duration, source.getWidth(), source.getHeight());
        } catch (RuntimeException e) {
            e.printStackTrace();
            image = null;
        }
        return image;
    }

    /**
     * Null is ignored; the list is created on first use.
     */
    public void addAudioObject(AudioObject audioObject) {
        if (audioObject != null) {
            if (this.audioObjects == null) {
                this.audioObjects = new ArrayList<AudioObject>();
            }
            this.audioObjects.add(audioObject);
        }
    }

}
