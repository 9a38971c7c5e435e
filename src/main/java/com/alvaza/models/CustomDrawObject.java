package com.alvaza.models;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.utils.internal.MediaGroupUtils;
import com.alvaza.utils.internal.extview.ExtEditor;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义渲染对象
 */
public abstract class CustomDrawObject {

    private List<AudioObject> originalAudios;
    private CanvasObject canvasObject;
    private List<MGroup> mGroupList;
    private List<MediaObject> mediaList;
    private ExtEditor editor;
    private BaseVirtual.Size previewSize;
    private List<MediaObject> attachedMedia;

    private String name = "CustomDrawObject";

    private final float duration;
    private final float timelineFrom;

    /**
     * 构造函数
     *
     * @param duration 展示时长
     * @see #CustomDrawObject(float, float)
     */
    public CustomDrawObject(float duration) {
        // Starts at timeline time 0.
        this(0f, duration);
    }

    /**
     * Media for which no group can be built are skipped, so mGroupList may end up shorter than
     * mediaList.
     */
    private void addMediaGroup(MediaObject object) {
        final MGroup group = createGroup(object);
        if (group != null) {
            mGroupList.add(group);
        }
    }

    private MGroup createGroup(MediaObject object) {
        return MediaGroupUtils.buildGroup(timelineFrom, duration, object, previewSize, originalAudios);
    }

    /**
     * 添加媒体对象
     *
     * @param mediaObject 媒体对象
     */
    public void addMediaObject(MediaObject mediaObject) {
        if (mediaObject != null) {
            final MGroup mGroup = createGroup(mediaObject);
            editor.addGroup(mGroup);
            attachedMedia.add(mediaObject);
        }
    }

    /**
     * 绘制当前对象
     *
     * @param canvasObject     画布对象
     * @param currentTimeInSec 当前绘制时间
     */
    public abstract void draw(CanvasObject canvasObject, float currentTimeInSec);

    public void bindCanvasObjectInternal(CanvasObject canvasObject, Object o) {
        this.canvasObject = canvasObject;
        // The second argument must be an ExtEditor; anything else throws ClassCastException.
        this.editor = (ExtEditor) o;
    }

    /**
     * 复制本对象
     *
     * @return 新的对象
     */
    public abstract CustomDrawObject copy();

    public void fixMediaList(BaseVirtual.Size previewSize) {
        this.previewSize = previewSize;
        // Both lists are cleared first, so repeated calls rebuild from mediaList instead of adding
        // duplicates.
        mGroupList.clear();
        originalAudios.clear();
        int count = mediaList.size();
        for (int i = 0; i < count; i++) {
            addMediaGroup(mediaList.get(i));
        }
    }

    public CanvasObject getCanvasObject() {
        return canvasObject;
    }

    /**
     * 获取对象内容展示时长
     *
     * @return 对象内容展示时长
     */
    public float getDuration() {
        return duration;
    }

    public List<MGroup> getMGroupList() {
        return this.mGroupList;
    }

    public List<AudioObject> getOriginalAudios() {
        return originalAudios;
    }

    /**
     * 获取时间线起始时间点
     *
     * @return 时间线起始时间点
     */
    public float getTimelineFrom() {
        return timelineFrom;
    }

    /**
     * 获取时间线中的结尾时间点
     *
     * @return 时间线结束时间
     */
    public float getTimelineTo() {
        // For example, a start of 2 and a duration of 3 give an end of 5.
        return timelineFrom + duration;
    }

    public void recycle() {
        if (mGroupList != null) {
            mGroupList.clear();
            mGroupList = null;
        }
        if (originalAudios != null) {
            originalAudios.clear();
            originalAudios = null;
        }
        if (mediaList != null) {
            mediaList.clear();
            mediaList = null;
        }
        if (attachedMedia != null) {
            attachedMedia.clear();
            attachedMedia = null;
        }
        editor = null;
    }

    /**
     * 移除已经添加的媒体对象
     *
     * @param mediaObject 媒体对象
     */
    public void remove(MediaObject mediaObject) {
        if (mediaObject != null) {
            // The editor group is looked up from the media object itself, not from attachedMedia.
            editor.removeGroup(mediaObject.getInternalObj().getGroup());
            attachedMedia.remove(mediaObject);
        }
    }

    /**
     * 更新原始的媒体列表
     *
     * @param mediaObjects 新的媒体列表
     */
    public void setMediaList(List<MediaObject> mediaObjects) {
        mediaList.clear();
        if (mediaObjects != null && mediaObjects.size() > 0) {
            mediaList.addAll(mediaObjects);
        }
    }

    /**
     * 更新已添加的媒体对象
     *
     * @param mediaObject 媒体对象
     */
    public void update(MediaObject mediaObject) {
        if (mediaObject != null) {
            // Removing first takes the old group out of the editor before a fresh one is built, so
            // the editor does not hold both the old and the new group.
            remove(mediaObject);
            addMediaObject(mediaObject);
        }
    }

    /**
     * 构造函数
     *
     * @param timelineFrom 时间线的起始时间
     * @param duration     展示时长
     * @see #CustomDrawObject(float)
     */
    public CustomDrawObject(float timelineFrom, float duration) {
        this.duration = duration;
        this.timelineFrom = timelineFrom;
        mediaList = new ArrayList<>();
        originalAudios = new ArrayList<>();
        mGroupList = new ArrayList<>();
        attachedMedia = new ArrayList<>();
    }

}
