/*
 * Wraps one newer engine caption, a CaptionExtObject held in mCaption, with its timeline span,
 * bubble style, flower text, font, in, out and group animations, scene binding and voice-over
 * flags. Several setters store a value and push it into the caption items at once: font only into
 * the current item, animations, text size and karaoke colour into every item. Bubbles resolve a
 * StyleInfo from SubUtils or from a folder's config.json, then hand its frames to the caption.
 * copy(), the copy constructor and the Parcel pair rebuild the object, and the Parcel constructor
 * must read fields in the order writeToParcel writes them.
 */
package com.pelvovik.model;

import android.graphics.Point;
import android.graphics.RectF;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.FrameInfo;
import com.pelvovik.model.flower.Flower;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.net.SubUtils;

import java.io.File;
import java.util.Map;

/**
 * 字幕（新）：引擎里的一个 CaptionExtObject 与它在时间线上的一段（毫秒），气泡、花字、字体、动画与配音
 */
public class WordInfoExt extends BaseWordInfo {
    /**
     * A previous start time, stored only; it is copied and parcelled along with mStart and mEnd.
     */
    private int mPreviousTimeFrom;
    private String mBubblePath;
    private int mStyleId;
    private Flower mFlower;
    private FontInfo mFontInfo;
    private AnimInfo mAnimIn, mAnimOut, mAnimGroup;
    private String mIdentifier;
    private int mGroupId;
    private boolean mCV;
    private boolean mTemplate;
    private boolean mCoverTemplate;
    private boolean mIsExtractWord;
    private boolean mFontSize;
    private boolean mEnableTracking;
    private int mThemeId;
    private boolean mHideDashed;
    /**
     * Marked transient and not written to a Parcel; setVirtualVideo sets it, and the copy
     * constructor assigns the same reference rather than a new one.
     */
    private transient VirtualVideo mVirtualVideo;

    public WordInfoExt() {
        // Creates a new id and an empty CaptionExtObject; initDefault adds the first label.
        mId = Utils.getId();
        mCaption = new CaptionExtObject();
    }

    public WordInfoExt(WordInfoExt info) {
        // Keeps the source's id, unlike the no-arg constructor, which draws a new one.
        mId = info.mId;
        mStart = info.mStart;
        mEnd = info.mEnd;
        mPreviousTimeFrom = info.mPreviousTimeFrom;
        // The caption, flower, font and animations are taken through their copy() methods, with
        // nulls staying null; the engine reference and plain values are assigned directly.
        mCaption = info.mCaption.copy();
        mCategory = info.mCategory;
        mResourceId = info.mResourceId;
        mBubblePath = info.mBubblePath;
        mStyleId = info.mStyleId;
        mFlower = info.mFlower == null ? null : info.mFlower.copy();
        mFontInfo = info.mFontInfo == null ? null : info.mFontInfo.copy();
        mAnimIn = info.mAnimIn == null ? null : info.mAnimIn.copy();
        mAnimOut = info.mAnimOut == null ? null : info.mAnimOut.copy();
        mAnimGroup = info.mAnimGroup == null ? null : info.mAnimGroup.copy();
        // Each map entry is put back under the same key with its value's copy(), and a null value
        // stays null; entries are added to the map this object already holds.
        for (Map.Entry<Integer, AnimInfo> entry : info.mAnimList.entrySet()) {
            mAnimList.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().copy());
        }
        mIdentifier = info.mIdentifier;
        mIdentifierScene = info.mIdentifierScene;
        mGroupId = info.mGroupId;
        mCV = info.mCV;
        mSpeechPath = info.mSpeechPath;
        mLevel = info.mLevel;
        mPreviewAsp = info.mPreviewAsp;
        mTemplate = info.mTemplate;
        mCoverTemplate = info.mCoverTemplate;
        mIsExtractWord = info.mIsExtractWord;
        mFontSize = info.mFontSize;
        mEnableTracking = info.mEnableTracking;
        mRecoverScale = info.mRecoverScale;
        mZOrderOnTopTime = info.mZOrderOnTopTime;
        mThemeId = info.mThemeId;
        mHideDashed = info.mHideDashed;
        mVirtualVideo = info.mVirtualVideo;
        mApplyScene = info.mApplyScene;
    }

    @Override
    public WordInfoExt copy() {
        // Delegates to the copy constructor, so the id matches and nested objects go through their
        // own copy().
        return new WordInfoExt(this);
    }

    /**
     * 新字幕：一行提示文字，居中
     */
    public void initDefault(String hint) {
        CaptionItem item = new CaptionItem();
        // The label gets the hint, text colour 0xffffffff and a show rect from (0,0) to (1,1)
        // before it is added to the caption.
        item.setHintContent(hint);
        item.setTextColor(0xffffffff);
        item.setShowRect(new RectF(0, 0, 1, 1));
        mCaption.addLabel(item);
    }

    /**
     * 识别出的字幕：文字与字号，放在画面下方（横屏更靠下）
     *
     * @param land 横屏
     */
    public void initDefault(String text, String hint, float textSize, boolean land) {
        // Builds the hint label first, then fills the caption's current item with the text and
        // size.
        initDefault(hint);
        CaptionItem item = mCaption.getCaptionItem();
        item.setTextContent(text);
        item.setFontSize(textSize);
        // Worked values: portrait uses centerY 0.75, giving a rect from y 0.70 to 0.80; landscape
        // uses 0.85, giving 0.80 to 0.90; x always runs from 0.1 to 0.9.
        float centerY = land ? 0.85f : 0.75f;
        mCaption.setOriginalRectF(null, new RectF(0.1f, centerY - 0.05f, 0.9f, centerY + 0.05f));
    }

    public CaptionItem getCaptionItem() {
        return mCaption.getCaptionItem();
    }

    public int getTimeLineFrom() {
        return mStart;
    }

    public int getTimeLineTo() {
        return mEnd;
    }

    public int getPreviousTimeFrom() {
        return mPreviousTimeFrom;
    }

    public void setPreviousTimeFrom(int previousTimeFrom) {
        mPreviousTimeFrom = previousTimeFrom;
    }

    public void setVirtualVideo(VirtualVideo virtualVideo, VirtualVideoView view) {
        mVirtualVideo = virtualVideo;
        try {
            // mVirtualVideo is stored before this call, so it stays set even if the caption
            // rejects the engine; the InvalidArgumentException is only printed.
            mCaption.setVirtualVideo(virtualVideo, view);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    public void setParentSize(int width, int height) {
        mCaption.setParentSize(width, height, false);
    }

    public void setParentSize(Point size) {
        // A null size is ignored, and the caption keeps its previous parent size.
        if (size != null) {
            mCaption.setParentSize(size.x, size.y, false);
        }
    }

    /**
     * 字号（当前这行）
     */
    public float getTextSize() {
        CaptionItem item = mCaption.getCaptionItem();
        // Reads only the current item, and returns 0 when the caption has no item.
        return item == null ? 0 : item.getFontSize();
    }

    public void setTextSize(float size) {
        // Applies the size to every item, while getTextSize reads only the current one.
        for (CaptionItem item : mCaption.getCaptionAll()) {
            item.setFontSize(size);
        }
    }

    /**
     * 当前这行的透明度（识别字幕时先以 0.01 暂时隐去）
     */
    public float getTempAlpha() {
        CaptionItem item = mCaption.getCaptionItem();
        // Returns 1 when there is no current item.
        return item == null ? 1 : item.getAlpha();
    }

    public int getAngle() {
        // The cast truncates toward zero; for example, 45.9 gives 45 and -10.5 gives -10.
        return (int) mCaption.getRotateCaption();
    }

    public void setAngle(float angle) {
        mCaption.setRotateCaption(angle);
    }

    /**
     * 更新到引擎
     *
     * @param asp 重新排版
     */
    public void refresh(boolean asp) {
        CaptionItem item = mCaption.getCaptionItem();
        // Italic comes from the current item, and is false when there is none.
        mCaption.refresh(asp, item != null && item.isItalic());
    }

    public void correctScale(int previewWidth, int previewHeight) {
        // Sets the parent size before rescaling with mRecoverScale, so the rescale sees the new
        // preview dimensions.
        mCaption.setParentSize(previewWidth, previewHeight, false);
        mCaption.correctScale(mRecoverScale);
    }

    public void fixAsp(float ratio, float previewAsp) {
        // Only previewAsp is stored, and the caption then recomputes through fixAsp().
        mPreviewAsp = previewAsp;
        mCaption.fixAsp();
    }

    /**
     * 换上另一条字幕的样子（文字的样式、花字、字体、气泡与出入场动画），文字、时间与位置不变
     */
    public void setWordInfoExt(WordInfoExt info) {
        // A null source leaves this caption unchanged.
        if (info == null) {
            return;
        }
        // Style id, flower and font are replaced even when either caption has no current item.
        mStyleId = info.mStyleId;
        mFlower = info.mFlower == null ? null : info.mFlower.copy();
        mFontInfo = info.mFontInfo == null ? null : info.mFontInfo.copy();
        CaptionItem from = info.getCaptionItem();
        CaptionItem to = getCaptionItem();
        // Item styling is copied only when both captions have a current item.
        if (from != null && to != null) {
            to.setTextColor(from.getTextColor());
            to.setFontFile(from.getFontFile());
            to.setFontSize(from.getFontSize());
            to.setBold(from.isBold());
            to.setItalic(from.isItalic());
            to.setUnderline(from.isUnderline());
            to.setAlpha(from.getAlpha());
            to.setBackgroundColor(from.getBackgroundColor());
            to.setOutline(from.isOutline());
            to.setOutlineColor(from.getOutlineColor());
            to.setOutlineWidth(from.getOutlineWidth());
            // When shadow is on, colour, radius, distance, angle and alpha are copied; otherwise
            // the shadow is just switched off and its old values are not carried over.
            if (from.isShadow()) {
                to.setShadow(from.getShadowColor(), from.getShadowRadius(), from.getShadowDistance(), from.getShadowAngle());
                to.setShadowAlpha(from.getShadowAlpha());
            } else {
                to.setShadow(false);
            }
            to.setLineSpacing(from.getLineSpacing());
            to.setWordKerning(from.getWordKerning());
            to.setAlignment(from.getAlignmentHor(), from.getAlignmentVer());
        }
        // The bubble is replaced only when the source has a resource id; otherwise this caption
        // keeps its own bubble.
        if (!TextUtils.isEmpty(info.mResourceId)) {
            setBubble(info.mCategory, info.mResourceId, info.mBubblePath);
        }
        // Animations are always replaced, so a source without animations clears this caption's
        // own; each non-null one goes through copy().
        setAnim(info.mAnimIn == null ? null : info.mAnimIn.copy(), info.mAnimOut == null ? null : info.mAnimOut.copy(),
                info.mAnimGroup == null ? null : info.mAnimGroup.copy());
    }

    //气泡
    public void setBubble(String category, String resourceId, String path) {
        mCategory = category;
        mResourceId = resourceId;
        mBubblePath = path;
        // Looks up a known style by resource id first; a local folder is tried only when that
        // lookup returns null.
        StyleInfo style = SubUtils.getInstance().getStyleInfo(resourceId);
        if (style == null && !TextUtils.isEmpty(path)) {
            style = new StyleInfo(true, true);
            // A fallback style takes the path's hashCode as its pid, so the same path string
            // always yields the same style id.
            style.pid = path.hashCode();
            style.mlocalpath = path;
            // If the folder's config.json can't be read, the style becomes null: only category,
            // resource id and path are kept, while the style id and frames stay as they were.
            if (!CommonStyleUtils.getConfig(new File(path, "config.json"), style)) {
                style = null;
            }
        }
        if (style != null) {
            mStyleId = style.pid;
            applyFrames(style);
        }
    }

    public void setBubble(StyleInfo style, boolean keep) {
        // A null style is ignored; otherwise category, resource id, path and pid all come from the
        // style before its frames are applied.
        if (style == null) {
            return;
        }
        mCategory = style.category;
        mResourceId = style.resourceId;
        mBubblePath = style.mlocalpath;
        mStyleId = style.pid;
        applyFrames(style);
    }

    /**
     * 气泡的逐帧图片交给引擎对象
     */
    private void applyFrames(StyleInfo style) {
        SparseArray<FrameInfo> frames = new SparseArray<>();
        // Copies the key, time and picture of each frame in index order, keeping the same keys; an
        // empty frameArray passes an empty array.
        for (int i = 0; i < style.frameArray.size(); i++) {
            StyleInfo.Frame frame = style.frameArray.valueAt(i);
            frames.put(style.frameArray.keyAt(i), new FrameInfo(frame.time, frame.pic));
        }
        mCaption.setFrameArray(frames, null);
    }

    /**
     * 按记下的气泡资源重新套用（模板、封面恢复后）
     */
    public void recoverBubble() {
        if (!TextUtils.isEmpty(mResourceId)) {
            // Runs the full lookup again from the stored fields, so a bubble stored without a
            // resource id is not restored.
            setBubble(mCategory, mResourceId, mBubblePath);
        }
    }

    public String getBubblePath() {
        return mBubblePath;
    }

    public int getStyleId() {
        return mStyleId;
    }

    public void setStyleId(int styleId) {
        mStyleId = styleId;
    }

    //花字
    public Flower getFlower() {
        return mFlower;
    }

    public void setFlower(Flower flower) {
        mFlower = flower;
    }

    public FontInfo getFontInfo() {
        return mFontInfo;
    }

    public void setFontInfo(FontInfo fontInfo) {
        // Only the current item gets the font file, and a null font sets it to null; other items
        // keep their own.
        mFontInfo = fontInfo;
        CaptionItem item = mCaption.getCaptionItem();
        if (item != null) {
            item.setFontFile(fontInfo == null ? null : fontInfo.getLocalPath());
        }
    }

    /**
     * 卡拉 OK 的颜色
     */
    public void setKokColor(int color) {
        for (CaptionItem item : mCaption.getCaptionAll()) {
            // Applies the colour to every item of the caption.
            item.setKtvColor(color);
        }
    }

    //动画
    public AnimInfo getAnimIn() {
        return mAnimIn;
    }

    public AnimInfo getAnimOut() {
        return mAnimOut;
    }

    public AnimInfo getAnimGroup() {
        return mAnimGroup;
    }

    public void setAnim(AnimInfo animIn, AnimInfo animOut, AnimInfo animGroup) {
        mAnimIn = animIn;
        mAnimOut = animOut;
        mAnimGroup = animGroup;
        // Each existing item is updated through applyAnim; items added later are not touched by
        // this call.
        for (CaptionItem item : mCaption.getCaptionAll()) {
            applyAnim(item, animIn, animOut, animGroup);
        }
    }

    /**
     * 入场（1）、出场（2）；组合动画循环播放，占入场的位置、不要出场
     */
    static void applyAnim(CaptionItem item, AnimInfo animIn, AnimInfo animOut, AnimInfo animGroup) {
        if (animGroup != null) {
            // With a group animation, slot 1 gets its id, duration and cycle duration with looping
            // on, and slot 2 is set to id 0 and duration 0; the in and out animations are ignored.
            item.setAnimation(1, animGroup.getAnimId(), animGroup.getAnimDuration(), animGroup.getCycleDuration(), true);
            item.setAnimation(2, 0, 0);
        } else {
            // A missing animation writes id 0 and duration 0 to its slot; for example, with only
            // an in animation, slot 2 is left at 0, 0.
            item.setAnimation(1, animIn == null ? 0 : animIn.getAnimId(), animIn == null ? 0 : animIn.getAnimDuration());
            item.setAnimation(2, animOut == null ? 0 : animOut.getAnimId(), animOut == null ? 0 : animOut.getAnimDuration());
        }
    }

    /**
     * 草稿里的出入场动画（恢复时先注册再套用）
     */
    public AnimInfo getRecoverInAnim() {
        // Returns the same field as getAnimIn.
        return mAnimIn;
    }

    public AnimInfo getRecoverOutAnim() {
        return mAnimOut;
    }

    //场景绑定
    public String getIdentifier() {
        return mIdentifier;
    }

    public void setIdentifier(String identifier) {
        mIdentifier = identifier;
    }

    public void setGroupId(int groupId) {
        mGroupId = groupId;
    }

    //配音
    public boolean isCV() {
        return mCV;
    }

    public void setCV(boolean CV) {
        mCV = CV;
    }

    public boolean isTemplate() {
        return mTemplate;
    }

    public void setTemplate(boolean template) {
        mTemplate = template;
    }

    public boolean isCoverTemplate() {
        return mCoverTemplate;
    }

    public void setCoverTemplate(boolean coverTemplate) {
        mCoverTemplate = coverTemplate;
    }

    public boolean getIsExtractWord() {
        return mIsExtractWord;
    }

    public void setIsExtractWord(boolean extractWord) {
        mIsExtractWord = extractWord;
    }

    /**
     * 字号跟随排版
     */
    public boolean isFontSize() {
        return mFontSize;
    }

    public void setFontSize(boolean fontSize) {
        mFontSize = fontSize;
    }

    /**
     * 回到刚加上时的角度与大小
     */
    public void onReset() {
        mCaption.setRotateCaption(0);
        // Rotation goes to 0 and scale to mRecoverScale, then refresh(true) asks the caption to
        // lay itself out again.
        mCaption.setScale(mRecoverScale);
        refresh(true);
    }

    //主题
    public int getThemeId() {
        return mThemeId;
    }

    public void setThemeId(int themeId) {
        mThemeId = themeId;
    }

    public boolean isTheme() {
        // Only positive theme ids count.
        return mThemeId > 0;
    }

    /**
     * 不画各行的虚线框
     */
    public boolean isHideDashed() {
        return mHideDashed;
    }

    public boolean isEnableTracking() {
        return mEnableTracking;
    }

    public void setEnableTracking(boolean enableTracking) {
        mEnableTracking = enableTracking;
    }

    /**
     * 清掉关键帧
     */
    public void clearAllKeyFrame() {
        // Passing null drops every key frame on the caption.
        mCaption.setKeyAnimate(null);
    }

    @Override
    public String toString() {
        // The text comes from getText() rather than from a field in this class.
        return "WordInfoExt{" +
                "mId=" + mId +
                ", mStart=" + mStart +
                ", mEnd=" + mEnd +
                ", mText=" + getText() +
                ", mResourceId='" + mResourceId + '\'' +
                '}';
    }

    protected WordInfoExt(Parcel in) {
        // Reads fields in the same order writeToParcel writes them; any change must be made on
        // both sides.
        mId = in.readInt();
        mStart = in.readInt();
        mEnd = in.readInt();
        mPreviousTimeFrom = in.readInt();
        mCaption = in.readParcelable(CaptionExtObject.class.getClassLoader());
        mCategory = in.readString();
        mResourceId = in.readString();
        mBubblePath = in.readString();
        mStyleId = in.readInt();
        mFlower = in.readParcelable(Flower.class.getClassLoader());
        mFontInfo = in.readParcelable(FontInfo.class.getClassLoader());
        mAnimIn = in.readParcelable(AnimInfo.class.getClassLoader());
        mAnimOut = in.readParcelable(AnimInfo.class.getClassLoader());
        mAnimGroup = in.readParcelable(AnimInfo.class.getClassLoader());
        // Map entries arrive as a count followed by key/value pairs, and are put into the
        // mAnimList that already exists when this constructor runs.
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            mAnimList.put(in.readInt(), in.readParcelable(AnimInfo.class.getClassLoader()));
        }
        mIdentifier = in.readString();
        mIdentifierScene = in.readString();
        mGroupId = in.readInt();
        mCV = in.readByte() != 0;
        mSpeechPath = in.readString();
        mLevel = in.readInt();
        mPreviewAsp = in.readFloat();
        mTemplate = in.readByte() != 0;
        mCoverTemplate = in.readByte() != 0;
        mIsExtractWord = in.readByte() != 0;
        mFontSize = in.readByte() != 0;
        mEnableTracking = in.readByte() != 0;
        mRecoverScale = in.readFloat();
        mZOrderOnTopTime = in.readLong();
        mThemeId = in.readInt();
        mHideDashed = in.readByte() != 0;
        // A null caption from the parcel is replaced with an empty one, so later calls on mCaption
        // don't hit null.
        if (mCaption == null) {
            mCaption = new CaptionExtObject();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(mStart);
        dest.writeInt(mEnd);
        dest.writeInt(mPreviousTimeFrom);
        // This order defines the Parcel layout; the transient engine reference is not written.
        dest.writeParcelable(mCaption, flags);
        dest.writeString(mCategory);
        dest.writeString(mResourceId);
        dest.writeString(mBubblePath);
        dest.writeInt(mStyleId);
        dest.writeParcelable(mFlower, flags);
        dest.writeParcelable(mFontInfo, flags);
        dest.writeParcelable(mAnimIn, flags);
        dest.writeParcelable(mAnimOut, flags);
        dest.writeParcelable(mAnimGroup, flags);
        // The count is written first so the reader knows how many key/value pairs follow; a null
        // value is written as a null parcelable.
        dest.writeInt(mAnimList.size());
        for (Map.Entry<Integer, AnimInfo> entry : mAnimList.entrySet()) {
            dest.writeInt(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
        dest.writeString(mIdentifier);
        dest.writeString(mIdentifierScene);
        dest.writeInt(mGroupId);
        dest.writeByte((byte) (mCV ? 1 : 0));
        dest.writeString(mSpeechPath);
        dest.writeInt(mLevel);
        dest.writeFloat(mPreviewAsp);
        dest.writeByte((byte) (mTemplate ? 1 : 0));
        dest.writeByte((byte) (mCoverTemplate ? 1 : 0));
        dest.writeByte((byte) (mIsExtractWord ? 1 : 0));
        dest.writeByte((byte) (mFontSize ? 1 : 0));
        dest.writeByte((byte) (mEnableTracking ? 1 : 0));
        dest.writeFloat(mRecoverScale);
        dest.writeLong(mZOrderOnTopTime);
        dest.writeInt(mThemeId);
        dest.writeByte((byte) (mHideDashed ? 1 : 0));
    }

    public static final Creator<WordInfoExt> CREATOR = new Creator<WordInfoExt>() {
        @Override
        public WordInfoExt createFromParcel(Parcel in) {
            return new WordInfoExt(in);
        }

        @Override
        public WordInfoExt[] newArray(int size) {
            return new WordInfoExt[size];
        }
    };
}
