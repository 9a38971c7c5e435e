/*
 * Shared base for caption-like timeline items. It wraps an engine CaptionExtObject and keeps its
 * own millisecond start and end alongside it. Timing, text, display rectangle, scale, advanced
 * animations and scene binding are written both to local fields and through to the caption, so the
 * two stay in step only when callers use these setters. Subclasses supply refresh, copy and isCV.
 * mCaption must be set before any caption-backed method is called; transient fields hold
 * runtime-only state.
 */
package com.pelvovik.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.VirtualVideo;
import com.alvaza.models.Pip;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionItem;
import com.pelvovik.utils.Utils;

import java.util.HashMap;

/**
 * 字幕（新）与字幕模板共有的部分：引擎里的 CaptionExtObject 与它在时间线上的一段（毫秒），
 * 分类与资源 id、动画、配音、场景、层级、预览比例与置顶时间
 */
public abstract class BaseWordInfo implements IPip, ZOrderOnTop, Parcelable {
    protected int mId;
    protected int mStart;
    /**
     * Starts at 1, so a new item with mStart 0 has a nonzero duration of 1 ms.
     */
    protected int mEnd = 1;
    protected CaptionExtObject mCaption;
    protected String mCategory;
    protected String mResourceId;
    protected HashMap<Integer, AnimInfo> mAnimList = new HashMap<>();
    protected String mIdentifierScene;
    protected String mSpeechPath;
    protected int mLevel;
    protected float mPreviewAsp;
    /**
     * Starts at 1; setRecoverScale overwrites it and also pushes the value to the caption.
     */
    protected float mRecoverScale = 1;
    protected long mZOrderOnTopTime;
    /**
     * Transient: runtime-only state, including the lazily made receiver, that serializers honoring
     * the keyword leave out.
     */
    protected transient boolean mChecked;
    protected transient Scene mApplyScene;
    protected transient BroadcastReceiver mReceiver;

    public abstract void refresh(boolean asp);

    public abstract BaseWordInfo copy();

    public abstract boolean isCV();

    public CaptionExtObject getCaption() {
        return mCaption;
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
        return mStart;
    }

    @Override
    public int getEnd() {
        return mEnd;
    }

    /**
     * 时长（毫秒）
     */
    public int getDuration() {
        // Derived, not stored: start 1000 and end 3500 give 2500.
        return mEnd - mStart;
    }

    /**
     * @param start 开始（毫秒）
     * @param end   结束（毫秒）
     */
    public void setTimeline(int start, int end) {
        mStart = start;
        mEnd = end;
        // The engine gets seconds via Utils.ms2s while the fields keep milliseconds. Both must be
        // updated together, or getStart and the rendered caption disagree.
        mCaption.setTimeline(Utils.ms2s(start), Utils.ms2s(end));
    }

    /**
     * 整体平移
     *
     * @param offset 秒
     */
    public void offset(float offset) {
        // Converts once and shifts both ends by the same amount, so duration is kept: 0.5 s
        // applied to 1000..3000 gives 1500..3500.
        int ms = Utils.s2ms(offset);
        setTimeline(mStart + ms, mEnd + ms);
    }

    @Override
    public Pip getPip() {
        return mCaption;
    }

    public String getText() {
        return mCaption.getText();
    }

    public void setText(String text) {
        mCaption.setText(text);
    }

    public void setShowRectF(RectF showRectF) {
        // Passes false, unlike refreshShow, which passes true and then calls refresh(false).
        mCaption.refreshShowRectF(showRectF, false);
    }

    public String getHintText() {
        CaptionItem item = mCaption.getCaptionItem();
        // Null when the caption has no item.
        return item == null ? null : item.getHintContent();
    }

    public RectF getShowRectF() {
        return mCaption.getShowRectF();
    }

    public void refreshMeasuring() {
        mCaption.refreshMeasuring();
    }

    public void refreshSize() {
        mCaption.refreshSize();
    }

    public void refreshShow(RectF showRectF) {
        mCaption.refreshShowRectF(showRectF, true);
        // The subclass refresh runs only after the caption has taken the new rectangle, with asp
        // false.
        refresh(false);
    }

    /**
     * 文字排版完成后按新的大小更新显示区域
     */
    public void registeredCaption() {
        // Creates the receiver once and reuses it, so repeated calls register the same instance
        // rather than a new one each time.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // On each broadcast, the caption's size is refreshed.
                    mCaption.refreshSize();
                }
            };
        }
        mCaption.registered(mReceiver);
    }

    public void setRecoverScale(float scale) {
        mRecoverScale = scale;
        mCaption.setScale(scale);
    }

    public float getPreviewAsp() {
        return mPreviewAsp;
    }

    public void setPreviewAsp(float previewAsp) {
        mPreviewAsp = previewAsp;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public HashMap<Integer, AnimInfo> getAnimList() {
        return mAnimList;
    }

    /**
     * 高级动画（按类型一个）
     */
    public void setAdvanceAnim(int type, AnimInfo animInfo) {
        if (animInfo == null) {
            // Null removes the entry and sends zero id, duration and cycle for that type to the
            // caption.
            mAnimList.remove(type);
            mCaption.setAdvanceAnimate(type, 0, 0, 0);
            return;
        }
        // One animation per type: putting a new one replaces the previous entry for that key.
        mAnimList.put(type, animInfo);
        mCaption.setAdvanceAnimate(type, animInfo.getAnimId(), animInfo.getAnimDuration(), animInfo.getCycleDuration());
    }

    public void resetAdvanceAnim() {
        for (Integer type : mAnimList.keySet()) {
            mCaption.setAdvanceAnimate(type, 0, 0, 0);
        }
        // Cleared after the loop, not during it, so the key iteration isn't disturbed.
        mAnimList.clear();
    }

    public boolean isBindScene() {
        return !TextUtils.isEmpty(mIdentifierScene);
    }

    public void setApplyScene(Scene scene, boolean bind) {
        mApplyScene = scene;
        mCaption.setApplyScene(scene);
        if (bind) {
            // With bind false, the stored identifier stays as it was. With bind true, a null scene
            // clears it, which makes isBindScene false.
            mIdentifierScene = scene == null ? null : scene.identifier;
        }
    }

    public String getIdentifierScene() {
        return mIdentifierScene;
    }

    public void setIdentifierScene(String identifierScene) {
        mIdentifierScene = identifierScene;
    }

    public String getSpeechPath() {
        return mSpeechPath;
    }

    public void setSpeechPath(String speechPath) {
        mSpeechPath = speechPath;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    @Override
    public long getZOrderOnTopTime() {
        return mZOrderOnTopTime;
    }

    @Override
    public void setLatestZOrderOnTopTime(long time) {
        mZOrderOnTopTime = time;
    }

    @Override
    public void applyZOrderOnTop(VirtualVideo virtualVideo) {
        if (virtualVideo == null) {
            // With no video nothing changes, including the timestamp.
            return;
        }
        // The timestamp is taken when the item is raised, so getZOrderOnTopTime can order items by
        // when they were last brought to the top.
        mZOrderOnTopTime = System.currentTimeMillis();
        mCaption.applyZOrderOnTop();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
