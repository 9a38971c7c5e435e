/*
 * Wraps an engine MediaObject placed as a picture-in-picture item and adapts its second-based
 * timeline and trim to the millisecond start and end used elsewhere. Timeline moves, edge drags
 * and speed changes all go straight to the media object, and most accessors tolerate a null media
 * by returning 0 or 1, or by doing nothing. The class also keeps layout and grouping data (level,
 * theme, scene binding, text-picture fields). It can be copied, parceled and sorted by start time,
 * and it derives thumbnail times and cache keys for the timeline strip.
 */
package com.pelvovik.model;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Pip;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 画中画媒体：引擎的 MediaObject 与它的缩略图、所在层、主题、绑定的场景（随场景移动）、
 * 时间线位置（秒，来自媒体）与截取、变速
 */
public class CollageInfo extends BasePictureText implements IPip, Parcelable, Comparable<CollageInfo> {

    /**
     * 时间线缩略图的间隔（毫秒）
     */
    private static final int THUMB_STEP = 1000;

    private int mId;
    private MediaObject mMediaObject;
    private String mThumbPath;
    private int mLevel;
    private int mThemeId;
    private boolean mImportMorph;
    private float mDisf;
    private String mBindSceneId;
    /**
     * Transient and not parceled. After unparceling, only mBindSceneId remains until setBindScene
     * is called again.
     */
    private transient Scene mBindScene;
    private SubInfo mSubInfo;
    /**
     * 文字图片：裁剪、原图地址、替换方式
     */
    private RectF mAddTextCrop;
    private String mAddTextOriginalImageUrl;
    private boolean mAddTextReplaceType;
    public String identifier;
    public int groupId;

    public CollageInfo(MediaObject mediaObject, String thumbPath, SubInfo subInfo) {
        // Takes the SubInfo's id when one is given, otherwise a fresh one from Utils.getId.
        mId = subInfo != null ? subInfo.getId() : Utils.getId();
        mMediaObject = mediaObject;
        mThumbPath = thumbPath;
        mSubInfo = subInfo;
    }

    public CollageInfo(CollageInfo info) {
        mId = info.mId;
        // The media is duplicated with copy, so edits to the copy don't move the original. Scene
        // and SubInfo references are shared, and the crop rect is copied.
        mMediaObject = info.mMediaObject == null ? null : info.mMediaObject.copy();
        mThumbPath = info.mThumbPath;
        mLevel = info.mLevel;
        mThemeId = info.mThemeId;
        mImportMorph = info.mImportMorph;
        mDisf = info.mDisf;
        mBindSceneId = info.mBindSceneId;
        mBindScene = info.mBindScene;
        identifier = info.identifier;
        groupId = info.groupId;
        mSubInfo = info.mSubInfo;
        mAddTextCrop = info.mAddTextCrop == null ? null : new RectF(info.mAddTextCrop);
        mAddTextOriginalImageUrl = info.mAddTextOriginalImageUrl;
        mAddTextReplaceType = info.mAddTextReplaceType;
    }

    /**
     * @param newId 副本用新的 id（否则同原来的）
     */
    public CollageInfo(CollageInfo info, boolean newId) {
        this(info);
        if (newId) {
            // The new id is assigned after the full copy, overwriting the copied one.
            mId = Utils.getId();
        }
    }

    protected CollageInfo(Parcel in) {
        mId = in.readInt();
        // Fields are read in the exact order writeToParcel writes them, so any change must be made
        // on both sides.
        mMediaObject = in.readParcelable(MediaObject.class.getClassLoader());
        mThumbPath = in.readString();
        mLevel = in.readInt();
        mThemeId = in.readInt();
        mImportMorph = in.readByte() != 0;
        mDisf = in.readFloat();
        mBindSceneId = in.readString();
        identifier = in.readString();
        groupId = in.readInt();
        mAddTextCrop = in.readParcelable(RectF.class.getClassLoader());
        mAddTextOriginalImageUrl = in.readString();
        mAddTextReplaceType = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeParcelable(mMediaObject, flags);
        dest.writeString(mThumbPath);
        dest.writeInt(mLevel);
        dest.writeInt(mThemeId);
        dest.writeByte((byte) (mImportMorph ? 1 : 0));
        dest.writeFloat(mDisf);
        dest.writeString(mBindSceneId);
        dest.writeString(identifier);
        dest.writeInt(groupId);
        dest.writeParcelable(mAddTextCrop, flags);
        dest.writeString(mAddTextOriginalImageUrl);
        dest.writeByte((byte) (mAddTextReplaceType ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CollageInfo> CREATOR = new Creator<CollageInfo>() {
        @Override
        public CollageInfo createFromParcel(Parcel in) {
            return new CollageInfo(in);
        }

        @Override
        public CollageInfo[] newArray(int size) {
            return new CollageInfo[size];
        }
    };

    @Override
    public CollageInfo copy() {
        return new CollageInfo(this);
    }

    public MediaObject getMediaObject() {
        return mMediaObject;
    }

    /**
     * 换画中画的滤镜（整组替换）
     */
    public void changeFilterList(List<VisualFilterConfig> list) {
        try {
            // An InvalidArgumentException from the engine is printed and not rethrown.
            mMediaObject.changeFilterList(list);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    public void setMedia(MediaObject mediaObject, String thumbPath) {
        mMediaObject = mediaObject;
        mThumbPath = thumbPath;
    }

    public String getThumbPath() {
        return mThumbPath;
    }

    @Override
    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    @Override
    public int getStart() {
        // Engine seconds converted to ms; 0 when there is no media.
        return mMediaObject == null ? 0 : Utils.s2ms(mMediaObject.getTimelineFrom());
    }

    @Override
    public int getEnd() {
        return mMediaObject == null ? 0 : Utils.s2ms(mMediaObject.getTimelineTo());
    }

    @Override
    public Pip getPip() {
        return mMediaObject;
    }

    /**
     * 在时间线上移动（秒）
     */
    public void offset(float offset) {
        if (mMediaObject != null) {
            // Shifts both ends by the same number of seconds, so length is kept and trim is not
            // touched.
            mMediaObject.setTimelineRange(mMediaObject.getTimelineFrom() + offset, mMediaObject.getTimelineTo() + offset);
        }
    }

    /**
     * 放到时间线上的这段（秒），截取不变
     */
    public void updateLineTime(float start, float end) {
        if (mMediaObject != null) {
            // Only the timeline placement changes and trim is untouched, unlike updateTrimTime.
            mMediaObject.setTimelineRange(start, end);
        }
    }

    /**
     * 拖动两端改变时间线上的这段（秒）：截取随之增减（按速度）
     */
    public void updateTrimTime(float start, float end) {
        if (mMediaObject == null) {
            return;
        }
        float speed = mMediaObject.getSpeed();
        // The old timeline values are read before setTimelineRange below, because the trim shift
        // is the edge movement times speed. Example: speed 2, trim start 1 s, timeline from 3 s,
        // dragged to 4 s gives a trim start of 1 + 1 × 2 = 3 s.
        float trimStart = mMediaObject.getTrimStart() + (start - mMediaObject.getTimelineFrom()) * speed;
        float trimEnd = mMediaObject.getTrimEnd() + (end - mMediaObject.getTimelineTo()) * speed;
        // Negative trim is clamped to 0 when an edge is dragged past the start of the media.
        mMediaObject.setTimeRange(Math.max(0, trimStart), Math.max(0, trimEnd));
        // Must come after setTimeRange; swapping the two makes the deltas above zero.
        mMediaObject.setTimelineRange(start, end);
    }

    /**
     * 铺满时间线上的这段（秒），如水印
     */
    public void fixMediaLine(int start, float end) {
        if (mMediaObject != null) {
            // Same as updateLineTime, except that start is an int number of seconds.
            mMediaObject.setTimelineRange(start, end);
        }
    }

    /**
     * 变速后时间线上的长度跟着媒体的时长
     */
    public void updateSpeed() {
        if (mMediaObject != null) {
            float from = mMediaObject.getTimelineFrom();
            // The timeline end becomes start plus getDuration(), so the segment keeps its start
            // and its length follows the media.
            mMediaObject.setTimelineRange(from, from + mMediaObject.getDuration());
        }
    }

    /**
     * @param holdPitch 变速不变调
     */
    public void updateSpeed(float speed, boolean holdPitch) {
        if (mMediaObject != null) {
            mMediaObject.setSpeed(speed, holdPitch);
            // Speed is set before the range is recomputed from the media's duration.
            updateSpeed();
        }
    }

    /**
     * 时间线上各缩略图的时间（相对本段开头，毫秒）
     */
    public ArrayList<Integer> getTime() {
        ArrayList<Integer> list = new ArrayList<>();
        // Segment length in ms, with one entry per THUMB_STEP from 0. For example, 2500 ms gives
        // 0, 1000 and 2000, and a zero or negative length gives an empty list.
        int duration = getEnd() - getStart();
        for (int time = 0; time < duration; time += THUMB_STEP) {
            list.add(time);
        }
        return list;
    }

    /**
     * 本段 time（毫秒）处在媒体文件里的时间（毫秒）
     */
    public int getThumbTime(int time) {
        if (mMediaObject == null) {
            // Without media, the segment time is returned unchanged.
            return time;
        }
        // Trim start in ms plus the scaled offset, truncated to int: trim start 2 s, speed 1.5 and
        // time 1000 give 2000 + 1500 = 3500.
        return Utils.s2ms(mMediaObject.getTrimStart()) + (int) (time * mMediaObject.getSpeed());
    }

    /**
     * 本段 time 处缩略图的缓存键
     */
    public String getKey(int time) {
        // The key is the media path, an underscore, then the file time, so the same frame of the
        // same file shares one cache entry across segments. With no media, the path part is empty.
        return (mMediaObject == null ? "" : mMediaObject.getMediaPath()) + "_" + getThumbTime(time);
    }

    public float getAlpha() {
        // No media counts as fully opaque.
        return mMediaObject == null ? 1f : mMediaObject.getAlpha();
    }

    public void setAlpha(float alpha) {
        if (mMediaObject != null) {
            mMediaObject.setAlpha(alpha);
        }
    }

    public boolean isVisible() {
        // Visible only when there is media and its alpha is above 0.
        return mMediaObject != null && getAlpha() > 0;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public int getThemeId() {
        return mThemeId;
    }

    public void setThemeId(int themeId) {
        mThemeId = themeId;
    }

    public boolean isTheme() {
        // Any positive theme id marks a theme item; 0 or a negative id does not.
        return mThemeId > 0;
    }

    public boolean isImportMorph() {
        return mImportMorph;
    }

    public void setImportMorph(boolean importMorph) {
        mImportMorph = importMorph;
    }

    public float getDisf() {
        return mDisf;
    }

    public void setDisf(float disf) {
        mDisf = disf;
    }

    /**
     * 绑定到场景（随场景移动）；null 解除
     */
    public void setBindScene(Scene scene) {
        mBindScene = scene;
        // The scene and its id are set together; null clears both, making isBindScene false.
        mBindSceneId = scene == null ? null : scene.identifier;
    }

    public boolean isBindScene() {
        return !TextUtils.isEmpty(mBindSceneId);
    }

    public String getBindSceneId() {
        return mBindSceneId;
    }

    public void setBindSceneId(String bindSceneId) {
        // Sets only the id; mBindScene is left as it was.
        mBindSceneId = bindSceneId;
    }

    public SubInfo getSubInfo() {
        return mSubInfo;
    }

    public RectF getAddTextCrop() {
        return mAddTextCrop;
    }

    public void setAddTextCrop(RectF addTextCrop) {
        mAddTextCrop = addTextCrop;
    }

    public String getAddTextOriginalImageUrl() {
        return mAddTextOriginalImageUrl;
    }

    public void setAddTextOriginalImageUrl(String url) {
        mAddTextOriginalImageUrl = url;
    }

    public void setAddTextReplaceType(boolean replaceType) {
        mAddTextReplaceType = replaceType;
    }

    /**
     * 按开始时间排
     */
    @Override
    public int compareTo(CollageInfo o) {
        // Compares millisecond starts, so items without media sort as starting at 0.
        return Integer.compare(getStart(), o.getStart());
    }
}
