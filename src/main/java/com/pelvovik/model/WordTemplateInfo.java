/*
 * Holds one caption template placed on the video: list data (url, icon, category, resource id,
 * local folder), a CaptionExtObject that the engine draws, the SubTemplateInfo it came from, and
 * in, out and group animations kept per line index. setTemplateInfo rebuilds the caption from a
 * template: one CaptionItem per text line with rects relative to the template size, a
 * frame-by-frame background, and a centered outline sized from the preview aspect. After the
 * rebuild, refreshAnim applies the stored animations again. recoverTemplate and onReset go through
 * this rebuild. copy goes through the Parcel round trip, whose write and read orders must match.
 */
package com.pelvovik.model;

import android.graphics.Color;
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
import com.alvaza.models.caption.TimeArray;
import com.pelvovik.model.subtitle.SubBackground;
import com.pelvovik.model.subtitle.SubFrameArray;
import com.pelvovik.model.subtitle.SubTemplateInfo;
import com.pelvovik.model.subtitle.SubText;
import com.pelvovik.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 字幕模板（文字模板）：列表里的一项（分类、资源 id、地址、图标、本地目录），
 * 加到视频后是引擎里的一个 CaptionExtObject（模板的每行文字一个 CaptionItem，背景是逐帧图片），时间线上的一段（毫秒）
 */
public class WordTemplateInfo extends BaseWordInfo {
    private String mUrl;
    private String mIcon;
    private String mLocalPath;
    /**
     * Kept so onReset can rebuild from the same template; null until setTemplateInfo gets a
     * template or a parcel supplies one.
     */
    private SubTemplateInfo mTemplateInfo;
    /**
     * Animation maps keyed by caption line index; entries outlive rebuilds and refreshAnim applies
     * them again.
     */
    private HashMap<Integer, AnimInfo> mAnimInList = new HashMap<>();
    private HashMap<Integer, AnimInfo> mAnimOutList = new HashMap<>();
    private HashMap<Integer, AnimInfo> mAnimGroupList = new HashMap<>();
    private boolean mCv;

    /**
     * @param url  模板包的地址
     * @param icon 图标
     */
    public WordTemplateInfo(String url, String icon) {
        // Each instance built here gets a fresh id from Utils.getId, while copy keeps the id read
        // from the parcel.
        mId = Utils.getId();
        mUrl = url;
        mIcon = icon;
        mCaption = new CaptionExtObject();
    }

    /**
     * @param category   分类
     * @param resourceId 资源 id
     * @param localPath  本地目录（解压后的模板包）
     */
    public WordTemplateInfo(String category, String resourceId, String localPath) {
        mId = Utils.getId();
        mCategory = category;
        mResourceId = resourceId;
        mLocalPath = localPath;
        mCaption = new CaptionExtObject();
    }

    @Override
    public WordTemplateInfo copy() {
        // Deep copy made by writing this object to a Parcel and reading it back through the Parcel
        // constructor.
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        WordTemplateInfo info = new WordTemplateInfo(parcel);
        parcel.recycle();
        // mApplyScene is not in the parcel, so it is set by hand on both the new info and its
        // caption.
        info.mApplyScene = mApplyScene;
        info.mCaption.setApplyScene(mApplyScene);
        return info;
    }

    //列表项
    public String getUrl() {
        return mUrl;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setUrl(String url, String icon) {
        mUrl = url;
        mIcon = icon;
    }

    public void setSource(String category, String resourceId) {
        mCategory = category;
        mResourceId = resourceId;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    //模板
    /**
     * 按模板配置建文字与背景
     */
    public void setTemplateInfo(SubTemplateInfo info) {
        // A null template leaves caption, folder and animations as they were.
        if (info == null) {
            return;
        }
        mTemplateInfo = info;
        // Set before the loops below, because font and background file names are resolved against
        // this folder.
        mLocalPath = info.getLocalPath();
        // 换模板前输入的文字
        ArrayList<String> typed = new ArrayList<>();
        // Text is read before reset so it can be put back if the new template has the same number
        // of lines.
        for (CaptionItem item : mCaption.getCaptionAll()) {
            typed.add(item.getTextContent());
        }
        CaptionExtObject caption = mCaption;
        caption.reset();
        // Clamped to at least 1 so a template with zero width or height does not divide by zero in
        // the rect math.
        float width = Math.max(1, info.getWidth());
        float height = Math.max(1, info.getHeight());
        SubText[] texts = info.getText();
        if (texts != null) {
            for (SubText text : texts) {
                CaptionItem item = new CaptionItem();
                item.setHintContent(text.getText());
                // Line rect as fractions of the template size: in a 720 by 240 template, a line at
                // x 60 with width 600 spans 60/720 ≈ 0.083 to 660/720 ≈ 0.917.
                item.setShowRect(new RectF(text.getX() / width, text.getY() / height,
                        (text.getX() + text.getWidth()) / width, (text.getY() + text.getHeight()) / height));
                if (!TextUtils.isEmpty(text.getColor())) {
                    // If Color.parseColor does not recognize the string it throws, and the
                    // exception leaves this method part-way through the rebuild.
                    item.setTextColor(Color.parseColor(text.getColor()));
                }
                if (!TextUtils.isEmpty(text.getFont())) {
                    item.setFontFile(new File(mLocalPath, text.getFont()).getAbsolutePath());
                }
                // A size of 0 or less keeps the CaptionItem's own font size.
                if (text.getSize() > 0) {
                    item.setFontSize(text.getSize());
                }
                item.setAlignment(text.getAlignment(), 1);
                caption.addLabel(item);
            }
        }
        SubBackground background = info.getBackground();
        // The background is set only when both the picture list and the frame list exist.
        if (background != null && background.getPic() != null && background.getFrameArray() != null) {
            SparseArray<FrameInfo> frames = new SparseArray<>();
            SubFrameArray[] frameArray = background.getFrameArray();
            for (int i = 0; i < frameArray.length; i++) {
                SubFrameArray frame = frameArray[i];
                // Frames that point outside the picture list are skipped, and the keys keep their
                // frameArray index. For example, frames 0, 1 and 2 with frame 1 out of range give
                // keys 0 and 2.
                if (frame.getPic() >= 0 && frame.getPic() < background.getPic().length) {
                    frames.put(i, new FrameInfo(Utils.s2ms(frame.getTime()),
                            new File(mLocalPath, background.getPic()[frame.getPic()]).getAbsolutePath()));
                }
            }
            ArrayList<TimeArray> times = new ArrayList<>();
            // One time span from 0 to the template duration, both converted with Utils.s2ms.
            times.add(new TimeArray(0, Utils.s2ms(info.getDuration())));
            caption.setFrameArray(frames, times);
        }
        // 按预览比例放在模板设定的中心
        float w = 0.5f;
        // The outline is half the preview wide, and its height follows the template aspect, times
        // mPreviewAsp when that is set. For example, 720 by 240 with mPreviewAsp 1.5 gives 0.5 ×
        // 240/720 × 1.5 = 0.25.
        float h = mPreviewAsp > 0 ? w * height / width * mPreviewAsp : w * height / width;
        // A center of 0 or below falls back to 0.5, so a template center of exactly 0 is never
        // used.
        float cx = info.getCenterX() > 0 ? info.getCenterX() : 0.5f;
        float cy = info.getCenterY() > 0 ? info.getCenterY() : 0.5f;
        // With center 0.5, 0.5, w 0.5 and h 0.25, the rect is left 0.25, top 0.375, right 0.75,
        // bottom 0.625.
        caption.setOriginalRectF(null, new RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2));
        ArrayList<CaptionItem> items = caption.getCaptionAll();
        // If the line count changed, the typed text is dropped and each line shows its template
        // hint.
        if (typed.size() == items.size()) {
            // 行数相同：保留输入的文字
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setTextContent(typed.get(i));
            }
        }
        // Runs last so the stored animations attach to the newly created CaptionItems.
        refreshAnim();
    }

    /**
     * 草稿恢复：重新按模板配置建，保留显示区域与输入的文字
     */
    public void recoverTemplate(SubTemplateInfo info) {
        // Copied first because setTemplateInfo overwrites the original rect with the template
        // default.
        RectF show = new RectF(mCaption.getShowRectF());
        float scale = mCaption.getScale();
        setTemplateInfo(info);
        // Set after the rebuild so the draft's rect and scale replace the template's placement.
        mCaption.setOriginalRectF(null, show);
        mCaption.setScale(scale);
    }

    /**
     * 模板文件里的字幕模板：显示区域与每行的文字
     */
    public void setTemplate(RectF showRectF, List<String> contentList) {
        mCaption.setOriginalRectF(null, showRectF);
        if (contentList == null) {
            return;
        }
        ArrayList<CaptionItem> items = mCaption.getCaptionAll();
        // Only the first min(list size, line count) lines are filled; extra strings are ignored
        // and extra lines keep their current text.
        for (int i = 0; i < contentList.size() && i < items.size(); i++) {
            items.get(i).setTextContent(contentList.get(i));
        }
    }

    public void setVirtualVideo(VirtualVideo virtualVideo, VirtualVideoView view) {
        // On InvalidArgumentException the stack trace is printed and the caller is not told.
        try {
            mCaption.setVirtualVideo(virtualVideo, view);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    public float getAngle() {
        return mCaption.getRotateCaption();
    }

    public void setAngle(float angle) {
        mCaption.setRotateCaption(angle);
    }

    //文字
    //刷新
    public void refresh() {
        refresh(false);
    }

    public void refresh(boolean asp) {
        // The second flag passed to the caption is always false here.
        mCaption.refresh(asp, false);
    }

    /**
     * 回到模板的初始位置与大小
     */
    public void onReset() {
        // Rotation and scale are reset first. When a template is known, the rebuild also moves the
        // outline back to the template center; without one, only rotation and scale change.
        mCaption.setRotateCaption(0);
        mCaption.setScale(mRecoverScale);
        if (mTemplateInfo != null) {
            setTemplateInfo(mTemplateInfo);
        }
    }

    //动画（按行）
    public AnimInfo getAnimIn() {
        // Looked up by the line index the caption reports now; null when that line has no such
        // animation.
        return mAnimInList.get(mCaption.getIndex());
    }

    public AnimInfo getAnimOut() {
        return mAnimOutList.get(mCaption.getIndex());
    }

    public AnimInfo getAnimGroup() {
        return mAnimGroupList.get(mCaption.getIndex());
    }

    public HashMap<Integer, AnimInfo> getAnimInList() {
        return mAnimInList;
    }

    public HashMap<Integer, AnimInfo> getAnimOutList() {
        return mAnimOutList;
    }

    public HashMap<Integer, AnimInfo> getAnimGroupList() {
        return mAnimGroupList;
    }

    /**
     * Stores the three animations under the caption's current line index, where a null clears that
     * kind, then applies them to that line at once.
     */
    public void setAnim(AnimInfo animIn, AnimInfo animOut, AnimInfo animGroup) {
        int index = mCaption.getIndex();
        put(mAnimInList, index, animIn);
        put(mAnimOutList, index, animOut);
        put(mAnimGroupList, index, animGroup);
        applyAnim(index);
    }

    private static void put(HashMap<Integer, AnimInfo> map, int index, AnimInfo info) {
        if (info == null) {
            map.remove(index);
        } else {
            map.put(index, info);
        }
    }

    private void applyAnim(int index) {
        ArrayList<CaptionItem> items = mCaption.getCaptionAll();
        // Out-of-range indexes are ignored, so entries for lines that no longer exist stay in the
        // maps without effect.
        if (index < 0 || index >= items.size()) {
            return;
        }
        WordInfoExt.applyAnim(items.get(index), mAnimInList.get(index), mAnimOutList.get(index), mAnimGroupList.get(index));
    }

    /**
     * 把记下的动画重新套到每一行（恢复草稿后）
     */
    public void refreshAnim() {
        for (int i = 0; i < mCaption.getCaptionAll().size(); i++) {
            applyAnim(i);
        }
        // After the per-line animations, each mAnimList entry is passed to the caption by key
        // through setAdvanceAnimate.
        for (Map.Entry<Integer, AnimInfo> entry : mAnimList.entrySet()) {
            AnimInfo info = entry.getValue();
            mCaption.setAdvanceAnimate(entry.getKey(), info.getAnimId(), info.getAnimDuration(), info.getCycleDuration());
        }
    }

    //配音
    public boolean isCV() {
        return mCv;
    }

    public void setCv(boolean cv) {
        mCv = cv;
    }

    //场景绑定
    protected WordTemplateInfo(Parcel in) {
        // Must read fields in exactly the order writeToParcel writes them; changing one side
        // requires the same change on the other.
        mId = in.readInt();
        mStart = in.readInt();
        mEnd = in.readInt();
        mCategory = in.readString();
        mResourceId = in.readString();
        mUrl = in.readString();
        mIcon = in.readString();
        mLocalPath = in.readString();
        mCaption = in.readParcelable(CaptionExtObject.class.getClassLoader());
        mTemplateInfo = in.readParcelable(SubTemplateInfo.class.getClassLoader());
        readMap(in, mAnimInList);
        readMap(in, mAnimOutList);
        readMap(in, mAnimGroupList);
        readMap(in, mAnimList);
        mCv = in.readByte() != 0;
        mSpeechPath = in.readString();
        mIdentifierScene = in.readString();
        mLevel = in.readInt();
        mPreviewAsp = in.readFloat();
        mRecoverScale = in.readFloat();
        mZOrderOnTopTime = in.readLong();
        // Fallback so mCaption is never null after unparceling.
        if (mCaption == null) {
            mCaption = new CaptionExtObject();
        }
    }

    private static void readMap(Parcel in, HashMap<Integer, AnimInfo> map) {
        // Reads a count followed by key and AnimInfo pairs, as writeMap wrote them; entries are
        // added without clearing the map first.
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            map.put(in.readInt(), in.readParcelable(AnimInfo.class.getClassLoader()));
        }
    }

    private static void writeMap(Parcel dest, HashMap<Integer, AnimInfo> map, int flags) {
        dest.writeInt(map.size());
        for (Map.Entry<Integer, AnimInfo> entry : map.entrySet()) {
            dest.writeInt(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(mStart);
        dest.writeInt(mEnd);
        dest.writeString(mCategory);
        dest.writeString(mResourceId);
        dest.writeString(mUrl);
        dest.writeString(mIcon);
        dest.writeString(mLocalPath);
        dest.writeParcelable(mCaption, flags);
        dest.writeParcelable(mTemplateInfo, flags);
        writeMap(dest, mAnimInList, flags);
        writeMap(dest, mAnimOutList, flags);
        writeMap(dest, mAnimGroupList, flags);
        writeMap(dest, mAnimList, flags);
        dest.writeByte((byte) (mCv ? 1 : 0));
        dest.writeString(mSpeechPath);
        dest.writeString(mIdentifierScene);
        dest.writeInt(mLevel);
        dest.writeFloat(mPreviewAsp);
        dest.writeFloat(mRecoverScale);
        dest.writeLong(mZOrderOnTopTime);
    }

    public static final Creator<WordTemplateInfo> CREATOR = new Creator<WordTemplateInfo>() {
        @Override
        public WordTemplateInfo createFromParcel(Parcel in) {
            return new WordTemplateInfo(in);
        }

        @Override
        public WordTemplateInfo[] newArray(int size) {
            return new WordTemplateInfo[size];
        }
    };
}
