/*
 * Holds the state and callbacks shared by extended playback editors. That state is a scene list, a
 * VideoObject list, MusicFilterParams and a CaptionSeoBinder, and every caption and mask method
 * forwards to the binder. Subclasses supply getPlayback and assign the playback view. As a
 * DrawFrameCallback, onDrawFrame broadcasts frames that belong to a media object through a reused
 * ExtraDrawIntent, and passes frames with no object to the ExtraDrawFrameListener. As a
 * SourceListener, onSource sends a reused LabelStatusUpdatedIntent. clearAll releases the video
 * objects, resets filters and media internals, and empties the scenes.
 */
package com.alvaza.utils.internal.extview;

import android.graphics.RectF;

import com.alvaza.BaseVirtual;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.EnhancePlaybackView;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.TimelineEditor;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.ExtraDrawFrame;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.caption.CaptionSeo;
import com.alvaza.models.internal.ExtraDrawDispatcher;
import com.alvaza.models.internal.ExtraDrawIntent;
import com.alvaza.models.internal.LabelStatusUpdatedIntent;
import com.alvaza.models.internal.MusicFilterParams;
import com.alvaza.utils.internal.BroadcastManager;
import com.alvaza.utils.internal.CaptionSegmentBuilder;
import com.alvaza.utils.internal.seo.CaptionSeoBinder;
import com.alvaza.utils.internal.seo.VisualListener;

import java.util.ArrayList;
import java.util.List;

/**
 * PlaybackView操作功能
 * <p/>
 * 编辑/预览（高级功能）
 */

public abstract class ExtEditorBase implements EnhanceVideoEditor.DrawFrameCallback, EnhanceVideoEditor.SourceListener {

    protected EnhancePlaybackView playbackView;
    private ExtraDrawFrameListener extraDrawListener;
    /**
     * Created on the first draw callback and reused for every later frame, so its fields are
     * overwritten on each call.
     */
    private ExtraDrawIntent extraDrawIntent;
    /**
     * Created on the first onSource call and rebound to each new media object.
     */
    private LabelStatusUpdatedIntent labelStatusIntent;

    private BaseVirtual baseVirtual;
    /**
     * getScenes returns this same list rather than a copy, so callers share it and can change it.
     */
    protected final List<Scene> scenes;
    protected final MusicFilterParams filterParams;
    /**
     * getVideoObjects hands out this list itself; ExtEditor reads it and BackgroundSceneHolder
     * passes it on, while clearAll releases and empties it.
     */
    protected final List<VideoObject> videoObjects;

    public ExtEditorBase(CaptionSegmentBuilder segmentBuilder, BaseVirtual virtual) {
        baseVirtual = virtual;
        scenes = new ArrayList<>();
        filterParams = new MusicFilterParams();
        videoObjects = new ArrayList<>();
        // Built from the caption segment builder; every caption and mask method below forwards to
        // this binder.
        captionBinder = new CaptionSeoBinder(segmentBuilder);
    }

    /**
     * Get VideoObject list.<br/>
     * <br/>
     * 获取VideoObject列表。
     *
     * @return videoObjects VideoObject list VideoObject列表
     * @see VideoObject
     */
    public List<VideoObject> getVideoObjects() {
        return videoObjects;
    }


    protected final CaptionSeoBinder captionBinder;

    public BaseVirtual getBaseVirtual() {
        return baseVirtual;
    }


    public MusicFilterParams getFilterParams() {
        return filterParams;
    }


    /**
     * Remove the specified scene. <br/>
     * <br/>
     * 移除指定场景
     *
     * @param obj Specify the scene {@link Scene}. <br/>
     *            指定要移除场景
     */
    public void removeScene(Scene obj) {
        scenes.remove(obj);
    }


    /**
     * @return Returns the scene list.<br/>
     * <br/>
     * 返回场景列表
     */
    public List<Scene> getScenes() {
        return scenes;
    }

    public void setExtraDrawListener(ExtraDrawFrameListener listener) {
        extraDrawListener = listener;
    }


    //////////////////////////////////////////////////////////////////////////

    public void clearAll() {
        // Video objects are released before the list is cleared. Scenes are not released; only
        // each media object's internal object is reset before the scene list is emptied.
        for (VideoObject obj : videoObjects) {
            obj.release();
        }
        videoObjects.clear();

        filterParams.reset();

        for (Scene scene : scenes) {
            for (MediaObject obj : scene.getAllMedia()) {
                obj.getInternalObj().reset();
            }
        }
        scenes.clear();
    }

    /**
     * Get inset position of the specified scene.<br/>
     * <br/>
     * 获取指定场景的插入位置。
     *
     * @param scene Specify the scene 指定的场景
     * @return -1 Input null<br/>
     * >=0 returns the position in the list<br/>
     * -1 输入null<br/>
     * >=0 返回列表中的位置
     * <br/>
     */
    public int indexOfScene(Scene scene) {
        // Null maps to -1, the same value indexOf gives for a scene that is not in the list.
        return scene == null ? -1 : scenes.indexOf(scene);
    }

    /**
     * set the video or image preview size.<br/>
     * <br/>
     * 设置视频或图片预览宽高信息
     *
     * @param size size info视频信息
     */
    public void setPreviewSize(BaseVirtual.Size size) {
        captionBinder.setSize(size);
    }

    public void fastCaption(CaptionLiteObject caption) {
        captionBinder.applyEdit(caption, false);
    }

    /**
     * No duplicate check is made, so a scene added twice appears twice, and indexOfScene reports
     * the first position.
     */
    public synchronized void addScene(Scene obj) {
        scenes.add(obj);
    }

    ////////////////////////////字幕文字//////////////////////

    public void addMask(VisualListener listener, CaptionExtObject obj) {
        captionBinder.applyExt(listener, obj);
    }

    //////////////////////////滤镜效果/////////////////////////

    public void applyFilterList(List<VisualFilterConfig> filters) throws InvalidArgumentException {
        // Each scene gets the same filter list in order. If a scene throws
        // InvalidArgumentException, earlier scenes keep the new filters and later ones are left
        // unchanged.
        int len = scenes.size();
        for (int i = 0; i < len; i++) {
            Scene scene = scenes.get(i);
            scene.changeFilterList(filters);
        }
    }

    public void bindTimelineEditor(TimelineEditor editor) {
        if (editor != null) {
            // Extra drawing stays on: this editor hands each frame to the listener of the media
            // it is drawn for (MediaObject.setExtraDrawListener), else to the whole video's
            // listener, and answers 0 when neither listens.
            editor.setExtraDrawListener(this);
            editor.setExtraDrawEnabled(true);
        }
    }

    public abstract PlaybackHolder getPlayback();

    /**
     * The overloads differ by caption type: a CaptionObject goes to bindObject, a
     * CaptionLiteObject to bindLite.
     */
    public void updateCaptionBinding(PlaybackHolder holder, CaptionObject obj, List<Object> labels, final VisualM root) {
        captionBinder.bindObject(holder, obj, labels, root);
    }

    public void bindCaption(CaptionObject obj) {
        captionBinder.refreshBindings(obj);
    }

    public void fastCaptionRect(CaptionLiteObject caption) {
        captionBinder.applyFlip(caption, false);
    }

    public void syncRenderer(CaptionLiteObject caption, RectF rectF, int width, float fontSizeScale) {
        captionBinder.applyRect(caption, rectF, width, fontSizeScale);
    }


    public void updateCaptionBinding(PlaybackHolder holder, final CaptionLiteObject caption, List<Object> labels, VisualM root) {
        captionBinder.bindLite(holder, caption, labels, root);
    }

    public void updateMask(VisualListener listener, final CaptionExtObject obj, CaptionSeo seo, VisualM root) {
        captionBinder.bindMask(listener, obj, seo, root);
    }


    public void removeMask(VisualListener listener, CaptionExtObject obj) {
        captionBinder.unbindMask(listener, obj);
    }

    public void addCaptionBinding(VisualListener listener, final CaptionExtObject obj, List<Object> labels, VisualM root, boolean align2Root) {
        captionBinder.bindExt(listener, obj, labels, root, align2Root);
    }


    public void removeCaptionBinding(PlaybackHolder holder, final CaptionObject obj, List<Object> labels) {
        captionBinder.releaseObject(holder, obj, labels);
    }

    public void removeCaptionBinding(VisualListener listener, final CaptionExtObject obj, List<Object> labels) {
        captionBinder.unbindExt(listener, obj, labels);
    }

    public void removeCaptionBinding(PlaybackHolder holder, final CaptionLiteObject obj, List<Object> labels) {
        // Unlike the other removals, this one calls a static CaptionSeoBinder method instead of
        // the captionBinder instance.
        CaptionSeoBinder.releaseLite(holder, obj, labels);
    }


//	///////////////////以下是回调/////////////////////

    @Override
    public long onDrawFrame(EnhanceVideoEditor editor, M obj, long timestamp, ExtraDrawFrame frame, Object object) {
        // A non-null media object turns the frame into a broadcast. Otherwise the whole-video
        // listener answers, and 0 is returned when no listener is set.
        if (obj != null) {

            if (this.extraDrawIntent == null) {
                this.extraDrawIntent = new ExtraDrawIntent();
            }

            // A dispatcher is attached only when the frame has no internalObj, so a frame that
            // already carries one keeps it even when obj differs.
            if (frame.internalObj == null) {
                final ExtraDrawDispatcher dispatcher = new ExtraDrawDispatcher(editor, obj);
                frame.internalObj = dispatcher;
            }

            extraDrawIntent.bind(obj, frame);
            extraDrawIntent.stamp = timestamp;

            // The return value is read from the shared intent right after post, so it is whatever
            // handle holds at that moment.
            BroadcastManager.getInstance().post(this.extraDrawIntent);

            return extraDrawIntent.handle;

        } else if (this.extraDrawListener != null) {
            return extraDrawListener.onDrawFrame(frame, timestamp, object);
        }
        return 0;
    }

    @Override
    public void onSource(M mediaObject) {
        // A null media object produces no broadcast.
        if (mediaObject != null) {
            if (this.labelStatusIntent == null) {
                this.labelStatusIntent = new LabelStatusUpdatedIntent();
            }

            labelStatusIntent.bind(mediaObject);

            BroadcastManager.getInstance().send(labelStatusIntent);
        }
    }


}
