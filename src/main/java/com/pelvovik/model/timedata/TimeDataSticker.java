/*
 * Wraps a StickerInfo as a timeline item. It draws the thumbnail, arrows for in, out or group
 * animations, and markers for inner keyframes. Sticker ranges are in milliseconds, while keyframe
 * times on each CaptionLiteObject are in seconds relative to the sticker start. apply(), split()
 * and onCopy() rewrite keyframes or ranges, then push the result to the VirtualVideo: either by
 * re-export through StickerExportHandler, which uses the width and height set by
 * setVirtualVideo(), or by updating each caption object. mListener supplies the video, the
 * playhead and onAdd().
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.pelvovik.handler.StickerExportHandler;
import com.pelvovik.handler.edit.EditKeyframeHandler;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.caption.CaptionLiteObject;

import java.util.ArrayList;
import java.util.List;

/**
 * des:时间轴上数据的描述
 */
public class TimeDataSticker extends TimeDataInfo<StickerInfo> {

    /**
     * Vertical distance of the animation arrows above the bottom of the draw rect.
     */
    private static final int PADDING_BUTTON = 18;
    /**
     * Horizontal inset of the arrows from both ends of the draw rect.
     */
    private static final int PADDING_START_END = 20;
    /**
     * White anti-aliased paint with stroke width 4, set in both constructors. With its default
     * fill style the arrow heads are drawn filled.
     */
    private final Paint mPaint = new Paint();
    private final StickerInfo mStickerInfo;

    // 拷贝构造函数
    private TimeDataSticker(TimeDataSticker info) {
        super(info.mContext);
        mId = info.mId;
        mColor = info.mColor;
        mName = info.mName;
        mBitmap = info.mBitmap;
        mTime = info.mTime;
        mIndex = info.mIndex;
        mType = info.mType;
        mLevel = info.mLevel;
        setTimeLine(info.getTimelineStart(), info.getTimelineEnd());
        // Carries over the export dimensions, so the copy exports at the same size.
        setVirtualVideo(info.mWidth, info.mHeight);
        mStickerInfo = info.mStickerInfo;
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStrokeWidth(4);
    }

    /**
     * Draws the shaft from start toward stop, ending half the arrow length (8.5) short of stop on
     * the x axis, on the side facing start. The head is a closed triangle whose two back corners
     * come from the start-to-stop vector rotated by plus and minus the same angle, scaled to
     * length 17 and subtracted from stop. For example, start x 20 and stop x 120 give a shaft to
     * 111.5 and a head 17 long.
     */
    private void drawAL(Canvas canvas, float startx, float starty, float stopx, float stopy) {
        float arrowLength = 17; // 箭头的长度
        double slopy = Math.atan(0.5333333333333333);
        double[] x = rotateVec(stopx - startx, stopy - starty, slopy, true, arrowLength);
        double lineX1 = stopx - x[0]; // 真正确定箭头的位置
        double lineY1 = stopy - x[1];

        double[] x2 = rotateVec(stopx - startx, stopy - starty, -slopy, true, arrowLength);
        double lineX2 = stopx - x2[0];
        double lineY2 = stopy - x2[1];

        if (startx > stopx) {
            canvas.drawLine(startx, starty, (float) (stopx + arrowLength / 2), stopy, mPaint);
        } else {
            canvas.drawLine(startx, starty, (float) (stopx - arrowLength / 2), stopy, mPaint);
        }

        Path path = new Path();
        path.moveTo(stopx, stopy);
        path.lineTo((float) lineX1, (float) lineY1);
        path.lineTo((float) lineX2, (float) lineY2);
        path.close();
        canvas.drawPath(path, mPaint);
    }

    /**
     * A group animation gets one arrow across the whole inner width. Otherwise the in arrow grows
     * from the left and the out arrow points back from the right, each sized by its share of the
     * sticker duration. For example, a width of 240 gives an inner width of 200; a 1 s in
     * animation on a 4000 ms sticker gives 1000/4000*200 = 50, so the arrow runs from left+20 to
     * left+70.
     */
    private void drawAnim(Canvas canvas) {
        AnimInfo inAnimInfo = mStickerInfo.getInAnimInfo();
        AnimInfo outAnimInfo = mStickerInfo.getOutAnimInfo();

        AnimInfo groupAnimInfo = mStickerInfo.getGroupAnimInfo();
        RectF rectF = mDrawRectF;
        float sz = PADDING_BUTTON;

        float y = rectF.bottom - sz;

        float x = rectF.left + PADDING_START_END;
        if (groupAnimInfo != null) {
            drawAL(canvas, x, y, rectF.right - PADDING_START_END, y);
        } else {
            if (inAnimInfo != null) {
                float w = mDrawRectF.width() - PADDING_START_END * 2;
                float wl = Utils.s2ms(inAnimInfo.getAnimDuration()) * 1F / mStickerInfo.getDuration() * w;
                drawAL(canvas, x, y, x + wl, y);
            }

            if (outAnimInfo != null) {
                float w = mDrawRectF.width() - PADDING_START_END * 2;
                float wl = Utils.s2ms(outAnimInfo.getAnimDuration()) * 1F / mStickerInfo.getDuration() * w;
                float maxX =mDrawRectF.right;
                drawAL(canvas, maxX - PADDING_START_END, y, maxX - PADDING_START_END - wl, y);
            }
        }
    }

    /**
     * Rotates (px, py) by ang and rescales it to newLen. The result array is filled only when
     * isChLen is true and stays {0, 0} otherwise. Both callers pass true.
     */
    private double[] rotateVec(float px, float py, double ang, boolean isChLen, double newLen) {

        double mathstr[] = new double[2];

        // 矢量旋转函数，参数含义分别是x分量、y分量、旋转角、是否改变长度、新长度
        double vx = px * Math.cos(ang) - py * Math.sin(ang);

        double vy = px * Math.sin(ang) + py * Math.cos(ang);

        if (isChLen) {

            double d = Math.sqrt(vx * vx + vy * vy);

            vx = vx / d * newLen;

            vy = vy / d * newLen;

            mathstr[0] = vx;

            mathstr[1] = vy;

        }

        return mathstr;

    }

    /**
     * Divides keyframes between the two halves, pairing caption objects by index. The cut point is
     * the first sticker's duration in seconds. Keys at or after the cut are shifted back by it and
     * moved to the second half; earlier keys stay. The second half starts with a key at 0 built
     * from the normalised original rect and the negated rotation, and a copy of that key at the
     * cut time closes the first half. A list holding only that added key is set to null. For
     * example, a cut at 2 s with keys at 0.5 and 2.5 gives [0.5, 2] and [0, 0.5].
     */
    private void splitSticker(StickerInfo stickerInfo, StickerInfo stickerInfo2) {
        ArrayList<CaptionLiteObject> captionList = stickerInfo.getList();
        ArrayList<CaptionLiteObject> nextCaptionList = stickerInfo2.getList();
        if (captionList == null || nextCaptionList == null || captionList.size() <= 0 || nextCaptionList.size() <= 0) {
            return;
        }
        for (int i = 0; i < captionList.size() && i < nextCaptionList.size(); i++) {
            CaptionLiteObject captionObject = captionList.get(i);
            CaptionLiteObject nextCaptionObject = nextCaptionList.get(i);
            List<AnimationObject> animationList = captionObject.getAnimationList();
            if (animationList == null || animationList.size() <= 0) continue;

            List<AnimationObject> captionKeys = new ArrayList<>();
            List<AnimationObject> nextCaptionKeys = new ArrayList<>();

            float previewSizeWidth = (float) CommonStyleUtils.previewWidth;
            float previewSizeHeight = (int) CommonStyleUtils.previewHeight;


            RectF rectPosition = stickerInfo.getRectOriginal();

            // Rect is normalised to 0..1 by dividing by the preview size.
            RectF realRect = new RectF(rectPosition.left / previewSizeWidth, rectPosition.top / previewSizeHeight,
                    rectPosition.right / previewSizeWidth, rectPosition.bottom / previewSizeHeight);

            AnimationObject curKey = new AnimationObject();
            curKey.setAtTime(0);
            curKey.setRotate(-(int) stickerInfo.getRotateAngle());
            curKey.setRectPosition(realRect);
            nextCaptionKeys.add(curKey);

            for (int k = 0; k < animationList.size(); k++) {
                AnimationObject animationObject1 = animationList.get(k);
                if (animationObject1.getAtTime() >= Utils.ms2s(stickerInfo.getDuration())) {
                    animationObject1.setAtTime(animationObject1.getAtTime() - Utils.ms2s(stickerInfo.getDuration()));
                    nextCaptionKeys.add(animationObject1);
                } else {
                    captionKeys.add(animationObject1);
                }
            }

            curKey = curKey.copy();
            curKey.setAtTime(Utils.ms2s(stickerInfo.getDuration()));
            captionKeys.add(curKey);


            if (captionKeys.size() > 1)
                captionObject.setAnimationList(captionKeys);
            else
                captionObject.setAnimationList(null);

            if (nextCaptionKeys.size() > 1)
                nextCaptionObject.setAnimationList(nextCaptionKeys);
            else
                nextCaptionObject.setAnimationList(null);

        }
    }

    /**
     * ts and te are the new range in seconds, and the offsets compare it with the range stored in
     * stickerInfo. If only the end grew, or both ends moved by nearly the same amount (under 0.05
     * s, a move), the loop stops for all captions, because the offsets are the same for each.
     * Otherwise inner keys, excluding the first and last entries, are shifted by -offS, in place.
     * Scanning stops at the first key at or past the new duration, and only keys above 0 are kept.
     * New boundary keys at 0 and at the duration copy the rect and rotation of the first and last
     * kept keys. For example, a range of 1–5 s trimmed to 2–5 s gives offS 1 and duration 3, so
     * keys at 1.5 and 3.5 become 0.5 and 2.5 and the list becomes [0, 0.5, 2.5, 3].
     */
    private void updateKeyFrame(StickerInfo stickerInfo, float ts, float te) {
        if (stickerInfo == null || stickerInfo.getList() == null) return;
        for (CaptionLiteObject captionObject :
                stickerInfo.getList()) {
            List<AnimationObject> animationList = captionObject.getAnimationList();
            if (animationList == null || animationList.size() <= 0) continue;
            float offS = ts - Utils.ms2s(stickerInfo.getStart());
            float offE = te - Utils.ms2s(stickerInfo.getEnd());

            if (offS == 0 && offE > 0 || Math.abs(offS - offE) < 0.05) break;

            List<AnimationObject> list = new ArrayList<>();
            float duration = te - ts;
            for (int i = 1; i < animationList.size() - 1; i++) {
                AnimationObject animationObject = animationList.get(i);
                animationObject.setAtTime(animationObject.getAtTime() - offS);
                if (animationObject.getAtTime() >= duration)
                    break;
                if (animationObject.getAtTime() > 0)
                    list.add(animationObject);
            }

            if (list.size() > 0) {
                AnimationObject animationObject1 = list.get(0);
                AnimationObject nst = new AnimationObject(0);
                nst.setRectPosition(animationObject1.getRectPosition());
                nst.setRotate(animationObject1.getRotate());

                animationObject1 = list.get(list.size() - 1);
                AnimationObject nend = new AnimationObject(duration);
                nend.setRectPosition(animationObject1.getRectPosition());
                nend.setRotate(animationObject1.getRotate());

                list.add(0, nst);
                list.add(nend);
                captionObject.setAnimationList(list);
            } else
                captionObject.setAnimationList(null);

        }
    }

    @Override
    public void apply(boolean isUndo) {
        // This must run before setTimelineRange, since it compares against the stored range.
        // Afterwards both offsets would be 0 and it would do nothing.
        updateKeyFrame(mStickerInfo, Utils.ms2s(getTimelineStart()), Utils.ms2s(getTimelineEnd()));
        if (isUndo) {
            mStickerInfo.setLevel(mLevel);
            mStickerInfo.setTimelineRange(getTimelineStart(), getTimelineEnd());
        } else {
            mStickerInfo.setTimelineRange(getTimelineStart(), getTimelineEnd());
        }
        EditKeyframeHandler.freshSticker(mStickerInfo);

        ArrayList<CaptionLiteObject> captionLiteObjects = mStickerInfo.getList();
        // With no caption objects the whole sticker is exported. Otherwise each object gets the
        // new range in seconds and is updated in the video.
        if (captionLiteObjects == null) {
            new StickerExportHandler(mContext, mStickerInfo, mWidth, mHeight)
                    .export(mListener.getVideo());
        } else {
            for (CaptionLiteObject o :
                    captionLiteObjects) {
                o.setTimelineRange(Utils.ms2s(mStickerInfo.getStart()), Utils.ms2s(mStickerInfo.getEnd()));
                mListener.getVideo().updateSubtitleObject(o);
            }
        }

    }

    @Override
    public TimeDataInfo<StickerInfo> copy() {
        return new TimeDataSticker(this);
    }

    @Override
    public int delete() {
        super.delete();
        return 3;
    }

    @Override
    public void drawFrame(Canvas canvas) {
        super.drawFrame(canvas);
        // Markers are skipped while tracking is on or when the sticker type is 1. The first and
        // last keys are the boundary keys, so only the inner ones are drawn, at sticker start plus
        // key time in milliseconds.
        if (mStickerInfo.isEnableTracking() || mStickerInfo.getStickerType() == 1) return;
        for (CaptionLiteObject curLiteObject :
                mStickerInfo.getList()) {
            List<AnimationObject> list = curLiteObject.getAnimationList();
            if (list == null) continue;
            for (int i = 1; i < list.size() - 1; i++) {
                int time = (int) Utils.s2ms(list.get(i).getAtTime());
                time += mStickerInfo.getStart();
                drawKeyframeItem(canvas, time, i);
            }

        }

    }

    @Override
    public StickerInfo getData() {
        return mStickerInfo;
    }

    @Override
    public int getOldEnd() {
        return mStickerInfo.getEnd();
    }

    @Override
    public int getOldLevel() {
        return mStickerInfo.getLevel();
    }

    @Override
    public int getOldStart() {
        return mStickerInfo.getStart();
    }

    @Override
    public boolean isFreshKeyframe(int time) {
        // With no current key rect (width 0), this is true when any inner key matches the time
        // given relative to the sticker start. Otherwise it is true once the time is more than
        // KEYFRAME_RANGE away from the time under the current key rect's centre.
        if (mCurrentKeyRectF.width() == 0) {
            for (CaptionLiteObject curLiteObject :
                    mStickerInfo.getList()) {
                List<AnimationObject> list = curLiteObject.getAnimationList();
                if (list == null) continue;
                int time1 = time - mStickerInfo.getStart();
                for (int i = 1; i < list.size() - 1; i++) {
                    if (judgeKey((int) Utils.s2ms(list.get(i).getAtTime()), time1)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return Math.abs(time - calculationTime((int) mCurrentKeyRectF.centerX())) > KEYFRAME_RANGE;
    }

    @Override
    public boolean onCopy(int maxDuration) {
        // The copy gets a random id and level -1 and is placed at the playhead with the same
        // duration, clipped to a positive maxDuration. The method returns false before any export
        // when no length is left. The copy's caption objects are removed from the video and it is
        // exported anew before onAdd().
        StickerInfo info = mStickerInfo.copy();
        info.setId(Utils.getRandomId());
        info.setLevel(-1);
        info.setRectOriginal(mStickerInfo.getRectOriginal());
        long time = mListener.getCurrentPosition();
        long end = time + mStickerInfo.getDuration();
        if (maxDuration > 0 && end > maxDuration) {
            end = maxDuration;
        }
        if (end <= time) {
            return false;
        }
        info.setTimelineRange(time, end);
        info.removeListLiteObject(mListener.getVideo());
        new StickerExportHandler(mContext, info, mWidth, mHeight)
                .export(mListener.getVideo());
        mListener.onAdd(info, true);
        return true;
    }

    @Override
    public void onDrawData(Canvas canvas) {
        // Animation arrows are drawn only when no touch is in progress.
        if (mTouchStatue == TOUCH_STATUE_UP)
            drawAnim(canvas);
        drawBitmap(canvas);
    }

    @Override
    public void onDrawOther(Canvas canvas) {
        // The keyframe frame is drawn only for the selected item when no touch is in progress.
        if (mSelected && mTouchStatue == TOUCH_STATUE_UP) {
            drawFrame(canvas);
        }
    }

    @Override
    public void restore() {
        setLevel(mStickerInfo.getLevel());
        setTimeLine(mStickerInfo.getStart(), mStickerInfo.getEnd());
    }

    @Override
    public void setRealLevel(int level) {
        mStickerInfo.setLevel(mLevel);
    }

    /**
     * Export dimensions passed to StickerExportHandler. They stay 0 until setVirtualVideo() is
     * called.
     */
    private int mWidth;
    private int mHeight;

    public void setVirtualVideo(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public boolean split() {
        // The copy takes playhead..end and the original is cut to start..playhead. splitSticker()
        // runs after the trim, so the duration it reads from the original is the one taken after
        // the cut. Both halves then have their old caption objects removed from the video and are
        // exported together before the new one is added.
        StickerInfo info = mStickerInfo.copy();
        info.setId(Utils.getRandomId());
        info.setTimelineRange(mListener.getCurrentPosition(), info.getEnd());
        info.setRectOriginal(mStickerInfo.getRectOriginal());

        mStickerInfo.setTimelineRange(mStickerInfo.getStart(), mListener.getCurrentPosition());
        splitSticker(mStickerInfo, info);

        VirtualVideo video = mListener.getVideo();
        info.removeListLiteObject(video);
        mStickerInfo.removeListLiteObject(video);

        ArrayList<StickerInfo> data = new ArrayList<>();
        data.add(info);
        data.add(mStickerInfo);
        new StickerExportHandler(mContext, data, mWidth, mHeight)
                .export(video);
        mListener.onAdd(info, false);
        return true;
    }

    /**
     * Type 31. mTime is end minus start in milliseconds, and restore() loads the level and range
     * from the StickerInfo.
     */
    public TimeDataSticker(Context context, StickerInfo info, int index) {
        super(context);
        mStickerInfo = info;
        mId = info.getId();
        mColor = EditValueUtils.COLOR_STICKER;
        mTime = info.getEnd() - info.getStart();
        mIndex = index;
        mType = 31;
        mLevel = info.getLevel();
        restore();
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStrokeWidth(4);
    }
}
