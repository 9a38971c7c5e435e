/*
 * Holds one replaceable media slot of a template: its media type, group and position, timeline
 * start and duration, locking settings, source and background media, transition, cover and caption
 * data, plus the added-text fields inherited from BasePictureText. The slot moves between
 * components as a Parcelable, written by writeToParcel and rebuilt by the Parcel constructor in
 * one fixed field order. isSame matches slots by type, position and group. getSeek and getText
 * pull a time point and text from whichever of the three word objects is set, and copy builds a
 * new slot from the current values.
 */
package com.pelvovik.model.template;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvovik.model.BasePictureText;
import com.pelvovik.model.WordInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Transition;

/**
 * @方法描述：可替换的媒体，
 */
public class ReplaceMedia extends BasePictureText implements Parcelable
{
    /**
     * 标识,当组内是，保证标识与组的标识相同
     */
    private String scene_identifier;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the inherited added-text fields first and then this class's own fields. A Parcel
     * carries no field names, so the Parcel constructor has to read every value back in exactly
     * this order and with the same types.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.scene_identifier);
        dest.writeInt(this.addTextReplaceType ? 1 : 0);
        dest.writeString(this.addTextOriginalImageUrl);
        dest.writeParcelable(this.addTextCrop, flags);
        dest.writeTypedList(this.addTextList);

        dest.writeInt(this.mId);
        dest.writeString(this.identifierOther);
        dest.writeInt(this.segment);
        dest.writeString(this.identifier);
        dest.writeParcelable(this.mWordInfoTemplate, flags);
        dest.writeParcelable(this.mWordInfoExt, flags);
        dest.writeInt(this.timeLineStart);
        dest.writeString(this.mCover);
        dest.writeParcelable(this.mWordInfo, flags);
        dest.writeParcelable(this.transitionInfo, flags);
        dest.writeInt(this.backgroundColor);
        dest.writeParcelable(this.backgroundMedia, flags);
        dest.writeParcelable(this.mediaObject, flags);
        dest.writeInt(this.position);
        // Enums are written as their ordinal, with -1 standing for null. Reordering the constants
        // of ReplaceType or LockingType would change what a written parcel decodes to.
        dest.writeInt(this.mediaType == null ? -1 : this.mediaType.ordinal());
        dest.writeInt(this.duration);
        dest.writeInt(this.group);
        dest.writeInt(this.lockingType != null ? this.lockingType.ordinal() : -1);
        dest.writeString(this.name);
        dest.writeByte(this.locking ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds a slot from a Parcel by reading values in the order writeToParcel wrote them, and
     * reads each nested Parcelable with its own class's loader.
     */
    public ReplaceMedia(Parcel in) {
        scene_identifier = in.readString();
        addTextReplaceType = in.readByte() != 0;
        addTextOriginalImageUrl = in.readString();
        addTextCrop = in.readParcelable(RectF.class.getClassLoader());
        addTextList = in.createTypedArrayList(WordInfoExt.CREATOR);
        this.mId = in.readInt();
        this.identifierOther = in.readString();
        this.segment = in.readInt();
        this.identifier = in.readString();
        this.mWordInfoTemplate = in.readParcelable(WordTemplateInfo.class.getClassLoader());
        this.mWordInfoExt = in.readParcelable(WordInfoExt.class.getClassLoader());
        this.timeLineStart = in.readInt();
        this.mCover = in.readString();
        this.mWordInfo = in.readParcelable(WordInfo.class.getClassLoader());
        this.transitionInfo = in.readParcelable(Transition.class.getClassLoader());
        this.backgroundColor = in.readInt();
        this.backgroundMedia = in.readParcelable(MediaObject.class.getClassLoader());
        this.mediaObject = in.readParcelable(MediaObject.class.getClassLoader());
        this.position = in.readInt();
        int tmpMediaType = in.readInt();
        // A stored -1 becomes null. Any other value indexes ReplaceType.values(), so ordinal 0
        // gives the first constant.
        this.mediaType = tmpMediaType == -1 ? null : ReplaceType.values()[tmpMediaType];
        this.duration = in.readInt();
        this.group = in.readInt();
        int tmpLockingType = in.readInt();
        this.lockingType = tmpLockingType == -1 ? null : LockingType.values()[tmpLockingType];
        this.name = in.readString();
        this.locking = in.readByte() != 0;
    }

    /**
     * Lets Android recreate slots and arrays of slots from a Parcel.
     */
    public static final Parcelable.Creator<ReplaceMedia> CREATOR = new Parcelable.Creator<ReplaceMedia>() {
        @Override
        public ReplaceMedia createFromParcel(Parcel source) {
            return new ReplaceMedia(source);
        }

        @Override
        public ReplaceMedia[] newArray(int size) {
            return new ReplaceMedia[size];
        }
    };

    /**
     * 标识,当组内是，保证标识与组的标识相同
     */
    private String identifier;

    /**
     * 属于那个组
     */
    private int group;

    /**
     * 媒体类型
     */
    private final ReplaceType mediaType;
    /**
     * 开始时间
     */
    private int timeLineStart;

    /**
     * 媒体持续时长
     */
    private int duration;

    /**
     * 锁定类型
     */
    private LockingType lockingType = LockingType.LockingNone;
    /**
     * 资源名称
     */
    private String name;

    /**
     * 是否支持锁定
     */
    private boolean locking;

    /**
     * 顺序
     */
    private int position;

    /**
     * 来源媒体
     */
    private MediaObject mediaObject;

    /**
     * 背景色
     */
    private int backgroundColor;

    /**
     * 背景媒体
     */
    private MediaObject backgroundMedia;

    /**
     * 特效信息
     */
    private Transition transitionInfo;

    /**
     * 封面
     */
    private String mCover;

    /**
     * word文字信息
     */
    private WordInfo mWordInfo;

    /**
     * Alternative caption data. getSeek and getText check mWordInfo first, then this field, then
     * mWordInfoTemplate.
     */
    private WordInfoExt mWordInfoExt;

    private WordTemplateInfo mWordInfoTemplate;

    /**
     * Creates a slot of the given type. mediaType is final, so the constructors are the only
     * places it is set.
     */
    public ReplaceMedia(ReplaceType mediaType) {
        this.locking = false;
        this.position = 0;
        this.lockingType = LockingType.LockingNone;
        this.mediaType = mediaType;
    }

    /**
     * Works like the type-only constructor but also takes an identifier; lockingType keeps its
     * field default, LockingNone.
     */
    public ReplaceMedia(String identifier, ReplaceType mediaType) {
        this.locking = false;
        this.position = 0;
        this.identifier = identifier;
        this.mediaType = mediaType;
    }


    /**
     * 获取时间线 入口，也是媒体的 当前时间点
     *
     * @return
     */
    public int getTimeLineStart() {
        return timeLineStart;
    }

    /**
     * 和setDuration相对
     *
     * @return
     */
    public int getDuration() {
        return duration;
    }

    /**
     * 锁定类型
     *
     * @see LockingType
     */
    public LockingType getLockingType() {
        return lockingType;
    }

    /**
     * 获取可替换的媒体类型 ，如图片+背景色
     *
     * @return
     */
    public ReplaceType getMediaType() {
        return mediaType;
    }

    /**
     * 资源名称.文件名
     *
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * 是否锁定
     *
     * @return
     */
    public boolean isLocking() {
        return locking;
    }

    /**
     * 顺序
     *
     * @return
     */

    public int getPosition() {
        return position;
    }

    /**
     * 来源媒体
     *
     * @return
     */
    public MediaObject getMediaObject() {
        return mediaObject;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * 设置为背景的媒体
     *
     * @param backgroundMedia
     */
    public void setBackgroundMedia(MediaObject backgroundMedia) {
        this.backgroundMedia = backgroundMedia;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    /**
     * 和 getDuration 相对
     *
     * @param duration
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * 设置那个组的标识，主要服务于，组内有其他的组，标识相同的，都是一个组
     *
     * @param group
     */
    public void setGroup(int group) {
        this.group = group;
    }


    /**
     * 标识
     * @param identifier
     */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }


    /**
     * 锁定类型
     *
     * @param lockingType
     */
    public void setLockingType(LockingType lockingType) {
        this.lockingType = lockingType;
    }


    /**
     * 设置名称
     *
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 是否支持锁定
     *
     * @param locking
     */
    public void setLocking(boolean locking) {
        this.locking = locking;
    }

    /**
     * 设置顺序
     *
     * @param position
     */
    public void setPosition(int position) {
        this.position = position;
    }


    /**
     * 添加一个模板时间线时，时间线的开始点
     *
     * @param timeLineStart
     */
    public void setTimeLineStart(int timeLineStart) {
        this.timeLineStart = timeLineStart;
    }

    /**
     * 特效
     *
     * @param transitionInfo
     */
    public void setTransitionInfo(Transition transitionInfo) {
        this.transitionInfo = transitionInfo;
    }

    public void setWordInfo(WordInfo wordInfo) {
        this.mWordInfo = wordInfo;
    }

    public void setWordInfoExt(WordInfoExt wordInfoExt) {
        this.mWordInfoExt = wordInfoExt;
    }

    public void setWordInfoTemplate(WordTemplateInfo wordInfoTemplate) {
        this.mWordInfoTemplate = wordInfoTemplate;
    }


    public String getIdentifier() {
        return this.identifier;
    }


    /**
     * 获取媒体背景色
     *
     * @return
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * 获取背景的媒体
     */
    public MediaObject getBackgroundMedia() {
        return backgroundMedia;
    }

    public String getCover() {
        return mCover;
    }


    /**
     * 设置那个组的标识，主要服务于，组内有其他的组，标识相同的，都是一个组
     *
     * @return
     */
    public int getGroup() {
        return group;
    }

    /**
     * 设置ID
     *
     * @param id
     */
    public void setMid(int id) {
        mId = id;
    }

    /**
     * 设置来源媒体
     *
     * @param media
     */
    public void setMediaObject(MediaObject media) {
        // Setting a source media also overwrites name with that media's path. Passing null clears
        // the media but leaves name as it was.
        mediaObject = media;
        if (media != null)
            name = media.getMediaPath();
    }

    /**
     * 获取资源进度，可用于时间轴进度
     * （从文字中获取）
     *
     * @return
     */
    public int getSeek() {

        // Returns the midpoint of the first set word object's start and end, using integer
        // division: start 1000 and end 3001 give 2000. With no word object set it returns -1.
        if (mWordInfo != null) {
            return (mWordInfo.getStart() + mWordInfo.getEnd()) / 2;
        } else if (mWordInfoExt != null) {
            return (mWordInfoExt.getStart() + mWordInfoExt.getEnd()) / 2;
        } else if (mWordInfoTemplate != null) {
            return (mWordInfoTemplate.getStart() + mWordInfoTemplate.getEnd()) / 2;
        }
        return -1;
    }

    /**
     * 获取文字内容
     *
     * @return
     */
    public String getText() {
        // Uses the same priority as getSeek: the horizontal input text of mWordInfo, else the
        // caption text of the ext or template object. Returns null when none of them is set.
        if (mWordInfo != null) {
            return mWordInfo.getInputTextHor();
        } else if (mWordInfoExt != null) {
            return mWordInfoExt.getCaption().getText();
        } else if (mWordInfoTemplate != null) {
            return mWordInfoTemplate.getCaption().getText();
        }
        return null;
    }

    /**
     * 设置占屏次数
     */
    public void setSegment(int segment) {
        this.segment = segment;
    }

    public int getSegment() {
        return segment;
    }


    /**
     * 获取ID
     *
     * @return
     */
    public int getId() {
        return mId;
    }

    /**
     * 获取对应的，模板中的资源名称identifierOther
     *
     * @return
     */
    public String getIdentifierOther() {
        return identifierOther;
    }

    /**
     * 设置添加时的标识
     */
    public void setIdentifierOther(String identifierOther) {
        this.identifierOther = identifierOther;
    }

    /**
     * 滤镜的特效文件
     *
     * @return
     */
    public Transition getTransitionInfo() {
        return transitionInfo;
    }

    public WordInfoExt getWordInfoExt() {
        return mWordInfoExt;
    }

    public WordTemplateInfo getWordInfoTemplate() {
        return mWordInfoTemplate;
    }

    /**
     * 判断是否相同，一般组内是唯一的,同一类型
     *
     * @param other
     * @return
     */
    public boolean isSame(ReplaceMedia other) {
        // Two slots count as the same when media type, position and group match. Identifier, name
        // and timing are not compared, so two slots of one type at position 0 in group 1 match
        // even with different media.
        if (other == null) {
            return false;
        }

        return other.getMediaType() == mediaType && other.getPosition() == position && group == other.getGroup() ;
    }

    /**
     * Checks only the ext object, so this and a non-null mWordInfo can hold at once; in that case
     * getSeek and getText still prefer mWordInfo.
     */
    public boolean isWordExt() {
        return mWordInfoExt != null;
    }

    /**
     * Checks only the template object, which getSeek and getText use only when both mWordInfo and
     * the ext object are null.
     */
    public boolean isWordTemplate() {
        return mWordInfoTemplate != null;
    }

    @Override
    public String toString() {
        // Lists most fields for logging; backgroundMedia and the inherited added-text fields are
        // left out.
        return "ReplaceMedia{" +
                "scene_identifier='" + scene_identifier + '\'' +
                ", identifier='" + identifier + '\'' +
                ", group=" + group +
                ", mediaType=" + mediaType +
                ", timeLineStart=" + timeLineStart +
                ", duration=" + duration +
                ", lockingType=" + lockingType +
                ", name='" + name + '\'' +
                ", locking=" + locking +
                ", position=" + position +
                ", mediaObject=" + mediaObject +
                ", backgroundColor=" + backgroundColor +
                ", transitionInfo=" + transitionInfo +
                ", mCover='" + mCover + '\'' +
                ", mWordInfo=" + mWordInfo +
                ", mWordInfoExt=" + mWordInfoExt +
                ", mWordInfoTemplate=" + mWordInfoTemplate +
                ", identifierOther='" + identifierOther + '\'' +
                ", segment=" + segment +
                ", mId=" + mId +
                '}';
    }

    /**
     * Second identifier, carried through parcels and copies but not compared by isSame.
     */
    private String identifierOther;
    ///[后几屏相同]
    private int segment;
    private int mId;

    public String getScene_identifier() {
        return scene_identifier;
    }

    public void setScene_identifier(String scene_identifier) {
        this.scene_identifier = scene_identifier;
    }

    public ReplaceMedia copy() {
        // Starts from the identifier and media type, then assigns the inherited added-text fields
        // by reference, so the copy shares the list and crop object with the source.
        ReplaceMedia replaceMedia = new ReplaceMedia(this.identifier, this.mediaType);
        replaceMedia.scene_identifier=this.scene_identifier;
        replaceMedia.addTextList = this.addTextList;
        replaceMedia.addTextOriginalImageUrl = this.addTextOriginalImageUrl;
        replaceMedia.addTextCrop = this.addTextCrop;
        replaceMedia.addTextReplaceType = this.addTextReplaceType;

        replaceMedia.mId = this.mId;
        replaceMedia.identifierOther = this.identifierOther;
        replaceMedia.segment = this.segment;

        // The remaining values go through the public setters; among them only setMediaObject does
        // more than assign its field.
        replaceMedia.setDuration(this.duration);
        replaceMedia.setGroup(this.group);
        replaceMedia.setLockingType(this.lockingType);
        // name is set before the media: if a source media exists, setMediaObject below replaces
        // name with the copied media's path.
        replaceMedia.setName(this.name);
        replaceMedia.setLocking(this.locking);
        replaceMedia.setPosition(this.position);
        replaceMedia.setTimeLineStart(this.timeLineStart);
        // Source media, background media, transition, word info and word ext are duplicated
        // through their own copy methods when present. The cover string and the word template
        // object are assigned as they are.
        if (this.mediaObject != null) {
            replaceMedia.setMediaObject(this.mediaObject.copy());
        }
        if (this.backgroundMedia != null) {
            replaceMedia.setBackgroundMedia(this.backgroundMedia.copy());
        }
        replaceMedia.setBackgroundColor(this.backgroundColor);
        if (this.transitionInfo != null) {
            replaceMedia.setTransitionInfo(this.transitionInfo.copy());
        }
        replaceMedia.setCover(this.mCover);
        if (this.mWordInfo != null) {
            replaceMedia.setWordInfo(this.mWordInfo.copy());
        }
        if (this.mWordInfoExt != null) {
            replaceMedia.setWordInfoExt(this.mWordInfoExt.copy());
        }
        if (this.mWordInfoTemplate != null) {
            replaceMedia.setWordInfoTemplate(this.mWordInfoTemplate);
        }

        return replaceMedia;
    }
}
