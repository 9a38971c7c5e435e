/*
 * Timeline track item for a word entry, and the base shared by caption-template and caption rows.
 * It wraps a word info `T`: `restore` pulls level and timeline from it, and `apply` writes them
 * back after a drag. `split` and `onCopy` make a copy of the info with a new random id and hand it
 * to `mListener.onAdd`. Keyframes are kept as a list whose first and last entries are anchors at 0
 * and at the item's duration, so the drawing, hit-testing and splitting loops all skip those two
 * anchors.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.pelvovik.R;
import com.pelvovik.model.BaseWordInfo;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.BaseVirtual;
import com.alvaza.models.AnimationObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 字幕模板与字幕（新）共有的轨数据：分割、复制、关键帧与绘制
 */
public abstract class BaseTimeDataWord<T extends BaseWordInfo> extends TimeDataInfo<T> {

    /**
     * The copy constructor makes both track items hold this same info object, so an `apply`
     * through either one changes the data of both.
     */
    protected final T mWordInfo;

    private final Bitmap mBindBmp;
    private final BaseVirtual.Size mOutputSize = new BaseVirtual.Size(0, 0);
    private final RectF mRectF = new RectF();

    protected BaseTimeDataWord(BaseTimeDataWord<T> dataInfo) {
        super(dataInfo.mContext);
        mId = dataInfo.mId;

        mColor = dataInfo.mColor;
        mName = dataInfo.mName;
        mBitmap = dataInfo.mBitmap;
        mTime = dataInfo.mTime;

        mIndex = dataInfo.mIndex;
        mType = dataInfo.mType;
        mLevel = dataInfo.mLevel;

        setTimeLine(dataInfo.getTimelineStart(), dataInfo.getTimelineEnd());
        mWordInfo = dataInfo.mWordInfo;

        setWidthHeight(mOutputSize.width, mOutputSize.height);
        mBindBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_bind);
    }

    protected BaseTimeDataWord(Context context, T dataInfo, int index, int type) {
        super(context);
        mWordInfo = dataInfo;
        mId = dataInfo.getId();

        mColor = EditValueUtils.COLOR_TEXT_TEMPLATE;
        mTime = dataInfo.getEnd() - dataInfo.getStart();
        mIndex = index;
        mType = type;

        mLevel = dataInfo.getLevel();

        restore();
        mBindBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_bind);
    }

    //分割模板
    private void splitTemplate(T srcTemplate, T desTemplate) {
        // Called from `split` after `srcTemplate` has been cut to end at the split point. The
        // duration read here is therefore the length of the first part, and keyframe times are in
        // seconds from the item's start. If the list is null or empty, neither caption's keyframes
        // are touched.
        List<AnimationObject> listAnimat = srcTemplate.getCaption().getKeyFrameAnimateList();
        if (listAnimat != null && listAnimat.size() > 0) {
            List<AnimationObject> lists = new ArrayList<>();
            List<AnimationObject> listd = new ArrayList<>();
            AnimationObject tAnim;
            for (int i = 1; i < listAnimat.size() - 1; i++) {
                tAnim = listAnimat.get(i);
                // Example: with a first part of 3 s, interior keyframes at 1.5 s and 4 s are
                // handled differently. The 1.5 s keyframe stays with the source. The 4 s keyframe
                // is shifted to 1.0 s and moved to the new part. The `AnimationObject` is changed
                // in place, not copied.
                if (tAnim.getAtTime() >= Utils.ms2s(srcTemplate.getDuration())) {
                    tAnim.setAtTime(tAnim.getAtTime() - Utils.ms2s(srcTemplate.getDuration()));
                    listd.add(tAnim);
                } else {
                    lists.add(tAnim);
                }
            }
            // Each side gets fresh anchors at 0 and at its own duration, taking position and
            // rotation from its first and last interior keyframe. A side left with no interior
            // keyframe has its keyframes set to null.
            if (lists.size() > 0) {
                AnimationObject object = lists.get(0);
                AnimationObject startDefaultAnim = new AnimationObject(0f);
                startDefaultAnim.setRectPosition(object.getRectPosition());
                startDefaultAnim.setRotate(object.getRotate());


                AnimationObject endObject = lists.get(lists.size() - 1);
                AnimationObject endDefaultAnim = new AnimationObject(Utils.ms2s(srcTemplate.getDuration()));
                endDefaultAnim.setRectPosition(endObject.getRectPosition());
                endDefaultAnim.setRotate(endObject.getRotate());

                lists.add(0, startDefaultAnim);
                lists.add(endDefaultAnim);

                srcTemplate.getCaption().setKeyAnimate(lists);
            } else
                srcTemplate.getCaption().setKeyAnimate(null);
            if (listd.size() > 0) {
                AnimationObject object = listd.get(0);
                AnimationObject startDefaultAnim = new AnimationObject(0f);
                startDefaultAnim.setRectPosition(object.getRectPosition());
                startDefaultAnim.setRotate(object.getRotate());

                AnimationObject endObject = listd.get(listd.size() - 1);
                AnimationObject endDefaultAnim = new AnimationObject(Utils.ms2s(desTemplate.getDuration()));
                endDefaultAnim.setRectPosition(endObject.getRectPosition());
                endDefaultAnim.setRotate(endObject.getRotate());

                listd.add(0, startDefaultAnim);
                listd.add(endDefaultAnim);
                desTemplate.getCaption().setKeyAnimate(listd);
            } else {
                desTemplate.getCaption().setKeyAnimate(null);
            }
        }
    }

    /**
     * 按新的时间线刷新关键帧
     */
    protected abstract void freshKeyframes();

    @Override
    public T getData() {
        return mWordInfo;
    }

    @Override
    public int getOldEnd() {
        return mWordInfo.getEnd();
    }

    @Override
    public int getOldStart() {
        return mWordInfo.getStart();
    }

    @Override
    public int getOldLevel() {
        return mWordInfo.getLevel();
    }

    @Override
    public void restore() {
        // Resets the row's level and span to what the word info holds. The constructor relies on
        // this to place a new row.
        setLevel(mWordInfo.getLevel());
        setTimeLine(mWordInfo.getStart(), mWordInfo.getEnd());
    }

    @Override
    public void setRealLevel(int level) {
        mWordInfo.setLevel(mLevel);
    }

    @Override
    public void apply(boolean isMove) {
        // The level is written back only for a move. `freshKeyframes` runs after the new span is
        // set, so keyframes follow the new timeline before the caption refreshes.
        if (isMove)
            mWordInfo.setLevel(mLevel);
        mWordInfo.setTimeline(getTimelineStart(), getTimelineEnd());
        freshKeyframes();
        mWordInfo.refresh(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onCopy(int time) {
        T info = (T) mWordInfo.copy();
        info.setId(Utils.getRandomId());
        info.setLevel(-1);
        // The copy starts at the playhead with the source's duration and level -1. A positive
        // `time` caps its end. Example: playhead 5000, duration 3000, `time` 7000 gives
        // 5000..7000.
        int currentPos = mListener.getCurrentPosition();
        int end = currentPos + mWordInfo.getDuration();
        if(time > 0 && end > time){//复制的长度大于轨道的限制
            end=time;
        }
        // With playhead 5000 and `time` 4000, the end becomes 4000, which is not past the
        // playhead, so nothing is added.
        if(end<=currentPos)
            return false;
        info.setTimeline(currentPos, end);
        info.refresh(true);

        mListener.onAdd(info, true);
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean split() {//分割
        int splitPos = mListener.getCurrentPosition();
        // The split point must lie strictly inside the item, so both parts are non-empty. Example:
        // 2000..8000 split at 5000 gives 2000..5000 and 5000..8000.
        if (splitPos <= mWordInfo.getStart() || splitPos >= mWordInfo.getEnd())
            return false;
        T info = (T) mWordInfo.copy();
        info.setId(Utils.getRandomId());
        info.setTimeline(mListener.getCurrentPosition(), info.getEnd());
        mWordInfo.setTimeline(mWordInfo.getStart(), mListener.getCurrentPosition());
        // Runs after both timelines are set because `splitTemplate` reads each part's new
        // duration. Only the new part is refreshed with `true`.
        splitTemplate(mWordInfo, info);

        info.refresh(true);
        mWordInfo.refresh(false);
        mListener.onAdd(info, false);
        return true;
    }

    @Override
    public int delete() {
        super.delete();
        return 3;
    }

    @Override
    public void drawFrame(Canvas canvas) {
        super.drawFrame(canvas);
        List<AnimationObject> listAnimat = mWordInfo.getCaption().getKeyFrameAnimateList();
        if (listAnimat == null)
            return;

        // Keyframe markers are placed at their offset in ms plus the item's start. The two anchors
        // are not drawn.
        for (int i = 1; i < listAnimat.size() - 1; i++) {
            drawKeyframeItem(canvas, Utils.s2ms(listAnimat.get(i).getAtTime())
                    + mWordInfo.getStart(), i);
        }
    }

    @Override
    public void onDrawData(Canvas canvas) {
        float sx = mDrawRectF.left;

        if (mWordInfo.isCV()) {
            float s = 10, e = 30;
            mRectF.set(sx + s, s + mDrawRectF.top, sx + e, e + mDrawRectF.top);
            canvas.drawBitmap(mVolumeBmp, null, mRectF, null);
        }
        // Both icons use the same 10..30 px square, so when both flags hold the bind icon covers
        // the volume icon.
        if (mWordInfo.isBindScene()) {
            float s = 10, e = 30;
            mRectF.set(sx + s, s + mDrawRectF.top, sx + e, e + mDrawRectF.top);
            canvas.drawBitmap(mBindBmp, null, mRectF, null);
        }

        // The label falls back from the text, to the hint text, to a fixed prompt string, so an
        // empty caption still shows something.
        mName = TextUtils.isEmpty(mWordInfo.getText()) ?
                (TextUtils.isEmpty(mWordInfo.getHintText()) ? mContext.getString(R.string.please_sub_hint) : mWordInfo.getHintText()) :
                mWordInfo.getText();
        Paint.FontMetrics fm = mDataPaint.getFontMetrics();
        // Offsetting the centre by half the font height minus its bottom centres the text
        // vertically in the row.
        float baseline = ((fm.bottom - fm.top) / 2f - fm.bottom);
        float y = mDrawRectF.centerY() + baseline;
        mDataPaint.getTextBounds(mName, 0, mName.length(), mTextRect);
        float x = mDrawRectF.left + 10 + (mTextRect.width()) / 2f;
        mDataPaint.setColor(0xFFFFFFFF);
        canvas.drawText(mName, x, y, mDataPaint);
    }

    @Override
    public void onDrawOther(Canvas canvas) {
        // Keyframe markers show only on the selected row once the finger is up, not during a drag.
        if (mSelected && mTouchStatue == TOUCH_STATUE_UP) {
            drawFrame(canvas);
        }
    }

    @Override
    public boolean isFreshKeyframe(int atTime) {
        // With no current keyframe marked (zero-width rect), the result is true when `atTime`
        // lands on an interior keyframe as `judgeKey` decides.
        if (mCurrentKeyRectF.width() == 0) {
            List<AnimationObject> listAnimat = mWordInfo.getCaption().getKeyFrameAnimateList();
            if (listAnimat == null)
                return false;
            int time = atTime - mWordInfo.getStart();
            for (int i = 1; i < listAnimat.size() - 1; i++) {
                if (judgeKey(Utils.s2ms(listAnimat.get(i).getAtTime()), time))
                    return true;
            }
            return false;
        } else {
            // Otherwise the time under the marked keyframe's centre is compared with `atTime`. The
            // result is true only when they are more than `KEYFRAME_RANGE` apart.
            int position = calculationTime((int) mCurrentKeyRectF.centerX()); // 当前时间
            boolean isFreshKeyframe = false;
            if (Math.abs(atTime - position) > KEYFRAME_RANGE) {
                isFreshKeyframe = true;
            }
            return isFreshKeyframe;
        }

    }

    public void setWidthHeight(int mOutputWidth, int mOutputHeight) {
        mOutputSize.set(mOutputWidth, mOutputHeight);
    }
}
