/*
 * Base class for one item drawn on a multi-track editing timeline. It keeps the item's timeline
 * start and end, with mTime as their difference, plus a level and a numeric type. It converts
 * between time and x pixels with time zero at half the screen width and THUMB_WIDTH pixels per
 * Utils.s2ms(ITEM_TIME). onDraw fills the item's background from the rect given to setShowRectF,
 * clips to it and passes the rest to the subclass hooks onDrawData and onDrawOther. In each frame,
 * drawFrame runs first and drawKeyframeItem then draws each marker and caches its hit rect for
 * onClickKeyframe. Subclasses save edits in apply and roll them back in restore.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.TimeDataListener;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.KeyframeInfo;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.PaintUtils;

import java.util.ArrayList;

public abstract class TimeDataInfo<T> {

    public static final int DATA_SHRINK_LR = 1;//数据收缩方向：左右
    public static final int DATA_SHRINK_TB = 4;//数据收缩方向：上下
    /**
     * These touch states are static but not final, so an assignment changes them for every
     * instance.
     */
    public static int TOUCH_STATUE_DOWN = 1;
    public static int TOUCH_STATUE_MOVE = 2;
    public static int TOUCH_STATUE_UP = 0;
    static int KEYFRAME_RANGE;//关键帧选中范围（时间）

    protected final Bitmap mVolumeBmp;
    protected Context mContext;
    protected String mName;
    protected String mToningName;
    protected Bitmap mBitmap;
    protected int mColor;
    /**
     * Set through setListener; delete checks it for null, but drawKeyframeItem and the subclasses'
     * apply, split and onCopy use it directly, so it must be set before those run.
     */
    protected TimeDataListener<T> mListener;

    protected int mId;
    protected int mTime;
    /**
     * mHeight and mWidth hold the size from the latest onDraw; drawData uses mHeight to skip items
     * below the visible area.
     */
    protected int mHeight;
    protected int mWidth;
    /**
     * Stays -1 until a subclass sets a level, for example from its data in restore.
     */
    protected int mLevel = -1;
    protected int mType;
    protected int mIndex;
    /**
     * Background rect derived from mShowRectF in drawData; the bitmap, name, keyframe markers and
     * the clip in onDraw are all placed against it.
     */
    protected RectF mDrawRectF = new RectF();
    protected boolean mIsExtractWord = false;//是否抽取字幕
    protected boolean mIsSelect = false;
    protected final Rect mTextRect = new Rect();
    Paint mDataPaint;
    int mScreenWidth;
    /**
     * Private so changes go through the setters, which keep mTime equal to end minus start.
     */
    private int mTimelineStart = 0;
    private int mTimelineEnd = 0;
    private final RectF mShowRectF = new RectF();
    private final Rect mBitmapRect = new Rect();
    private final Paint mPaint;
    private final Bitmap mKeySelectBmp;
    private final int mKeyHeight;
    private final Bitmap mKeyBmp;
    private final int mKeyWidth;
    /**
     * Hit rects of the keyframes drawn in recent passes, indexed by the position passed to
     * drawKeyframeItem; entries are reused, and the shown code only ever adds to the list.
     */
    private final ArrayList<KeyframeInfo> mKeyframeInfos = new ArrayList<>();
    private final RectF mKeyRectF = new RectF();
    /**
     * Rect of the keyframe highlighted in the latest pass, or empty; isSelectKey tests its width.
     */
    RectF mCurrentKeyRectF = new RectF();
    int mTouchStatue = TOUCH_STATUE_UP;
    int mMoveStatue = 0;
    /**
     * Vertical scroll offset; drawData shifts the pad and deluxe layout up by it, and
     * onClickKeyframe adds it to the touch y.
     */
    private int mStartY = 0;
    boolean mSelected = false;

    public TimeDataInfo(Context context) {
        mContext = context;

        // On a pad the editing menu takes EDIT_MENU_WIDTH pixels, so half of the remaining width
        // becomes the time-zero x.
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            mScreenWidth = CoreUtils.getMetrics(context).widthPixels - EditValueUtils.EDIT_MENU_WIDTH;
        } else {
            mScreenWidth = CoreUtils.getMetrics(context).widthPixels;
        }

        mDataPaint = new Paint();
        mDataPaint.setStrokeWidth(1);
        mDataPaint.setAntiAlias(true);//抗锯齿
        mDataPaint.setStyle(Paint.Style.FILL);
        mDataPaint.setTextAlign(Paint.Align.CENTER);
        mDataPaint.setTextSize(CoreUtils.dip2px(context, 10));

        mPaint = new Paint();
        mPaint.setStrokeWidth(1);
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(CoreUtils.dip2px(context, 10));

        mKeySelectBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_keyframe_p);
        mKeyBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_keyframe_n);
        mVolumeBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_sound_low);
        // Half the selected-keyframe bitmap size, used as half extents so each marker is drawn at
        // that bitmap's full size, centered on its time.
        mKeyWidth = mKeySelectBmp.getWidth() / 2;
        mKeyHeight = mKeySelectBmp.getHeight() / 2;
        // KEYFRAME_RANGE is static, so each new instance resets it to 50 for all instances.
        KEYFRAME_RANGE = 50;
    }

    public abstract void apply(boolean isUseRealLevel);

    public abstract TimeDataInfo<T> copy();

    public abstract T getData();

    public abstract int getOldEnd();

    public abstract int getOldLevel();

    public abstract int getOldStart();

    public abstract boolean onCopy(int start);

    public abstract void onDrawData(Canvas canvas);

    public abstract void onDrawOther(Canvas canvas);

    public abstract void restore();

    public abstract void setRealLevel(int level);

    /**
     * Converts a duration to pixels, truncated toward zero. Example, assuming s2ms(ITEM_TIME) is
     * 1000 and THUMB_WIDTH is 100: time 2500 gives 250.
     */
    private int calculationWidth(int time) {
        return (int) (time * 1.0f / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH);
    }

    /**
     * Inverse of calculationWidth, measured from the screen center. With width 1080 and the same
     * example scale, x 740 gives (740 - 540) / 100 * 1000 = 2000, and any x left of 540 clamps to
     * 0.
     */
    public int calculationTime(float x) {
        return (int) Math.max((x - mScreenWidth / 2.0f) / EditValueUtils.THUMB_WIDTH * Utils.s2ms(EditValueUtils.ITEM_TIME), 0);
    }

    /**
     * 绘制内容背景
     */
    private void drawData(Canvas canvas, int layoutHeight) {
        // Pad and deluxe layouts inset the rect by 4 vertically and shift it up by mStartY; the
        // phone layout insets it by 2 and ignores mStartY.
        if (SdkEntry.getSdkService().getUIConfig().isPad() || SdkEntry.getSdkService().getUIConfig().isDeluxe()) {
            mDrawRectF.set(mShowRectF.left + 1, mShowRectF.top + 4 - mStartY,
                    mShowRectF.right - 1, mShowRectF.bottom - 4 - mStartY);
        } else {
            mDrawRectF.set(mShowRectF.left + 1, mShowRectF.top + 2,
                    mShowRectF.right - 1, mShowRectF.bottom - 2);
        }


        // Skips items wholly above the top or at or below mHeight. mDrawRectF is already updated,
        // so onDraw still clips to it afterwards.
        if (mDrawRectF.bottom <= 0) return;
        if (mDrawRectF.top >= mHeight) return;
        // Pad and deluxe fill with the item's own mColor and rounded corners; the phone layout
        // ignores mColor and picks a resource color by mType.
        if (SdkEntry.getSdkService().getUIConfig().isDeluxe() || SdkEntry.getSdkService().getUIConfig().isPad()) {
            mDataPaint.setColor(mColor);
            canvas.drawRoundRect(mDrawRectF, 10, 10, mDataPaint);
        } else {
            // In the phone layout the bottom always stretches to 4 pixels above the layout height;
            // this happens after the visibility checks.
            mDrawRectF.bottom = layoutHeight - 4;
            if (mType == 5) {
                mDataPaint.setColor(mContext.getResources().getColor(R.color.vemultitrack_pro_pip_dark_color));
            } else if (mType == 3002 || mType == 3001) {
                mDataPaint.setColor(mContext.getResources().getColor(R.color.vemultitrack_pro_text_dark_color));
            } else if (mType == 31) {
                mDataPaint.setColor(mContext.getResources().getColor(R.color.vemultitrack_pro_sticker_dark_color));
            } else if (mType == 32 || mType == 33 || mType == 34 || mType == 300) {
                mDataPaint.setColor(mContext.getResources().getColor(R.color.vemultitrack_pro_music_dark_color));
            } else if (mType == 6) {
                mDataPaint.setColor(mContext.getResources().getColor(R.color.vemultitrack_pro_effect_dark_color));
            } else if (mType == 16) {
                mDataPaint.setColor(mContext.getResources().getColor(R.color.vemultitrack_pro_particle_dark_color));
            } else if (mType == 7) {
                mDataPaint.setColor(mContext.getResources().getColor(R.color.vemultitrack_pro_filter_dark_color));
            } else if (mType == 9) {
                // Type 9 requires getData to return a MOInfo, because the cast throws otherwise.
                if (((MOInfo) getData()).isMask()) {
                    mDataPaint.setColor(mContext.getResources().getColor(R.color.vemultitrack_pro_mosaic_dark_color));
                } else {
                    mDataPaint.setColor(mContext.getResources().getColor(R.color.vemultitrack_pro_gaussian_blur_dark_color));
                }
            } else if (mType == 999) {
                mDataPaint.setColor(mContext.getResources().getColor(R.color.vemultitrack_pro_watermark_dark_color));
            } else if (mType == 12) {
                // Type 12 is used with two data classes, so the color is chosen by the class of
                // the data.
                if (getData() instanceof GraffitiInfo) {
                    mDataPaint.setColor(mContext.getResources().getColor(R.color.vemultitrack_pro_doodle_dark_color));
                } else if (getData() instanceof DoodleInfo) {
                    mDataPaint.setColor(mContext.getResources().getColor(R.color.vemultitrack_pro_graffiti_dark_color));
                }
            } else if (mType == 35) {
                mDataPaint.setColor(mContext.getResources().getColor(R.color.vemultitrack_pro_tiaojie_dark_color));
            }
            // A type not matched above keeps whatever color mDataPaint had from its previous use.
            canvas.drawRoundRect(mDrawRectF, 0, 0, mDataPaint);
        }
    }

    /**
     * 删除对象
     *
     * @return -1
     */
    public int delete() {
        // Tells the listener to remove the item at mIndex, if one is set; subclasses call this and
        // return their own value.
        if (mListener != null) {
            mListener.onDelete(mIndex);
        }
        return -1;
    }

    /**
     * Draws the bitmap into a box that starts 20 pixels in from the left, ends one rect-height
     * from the left and is inset 10 at top and bottom. Example: a rect with left 100, top 0,
     * bottom 80 gives the box 120,10 to 180,70. A missing or recycled bitmap is skipped.
     */
    public void drawBitmap(Canvas canvas) {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            float left = mDrawRectF.left;
            int top = (int) (mDrawRectF.top + 10);
            int right = (int) (left + mDrawRectF.height());
            int bottom = (int) (mDrawRectF.bottom - 10);
            mBitmapRect.set((int) (left + 20), top, right, bottom);
            canvas.drawBitmap(mBitmap, null, mBitmapRect, mDataPaint);
        }
    }

    public void drawFrame(Canvas canvas) {
        // Must run before a frame's drawKeyframeItem calls: it sets the markers' vertical extent
        // around the rect's center, resets each cached keyframe and clears the highlighted rect,
        // so isSelectKey reflects only this pass.
        mKeyRectF.set(0, mDrawRectF.centerY() - mKeyHeight, 0, mDrawRectF.centerY() + mKeyHeight);
        for (KeyframeInfo keyframeInfo : mKeyframeInfos) {
            keyframeInfo.reset();
        }
        mCurrentKeyRectF.set(0, 0, 0, 0);
    }

    public void drawKeyframeItem(Canvas canvas, int time, int position) {
        float x = calculationWidth(time) + mScreenWidth / 2.0f;
        float left = mKeyRectF.left = x - mKeyWidth;
        float right = mKeyRectF.right = x + mKeyWidth;
        // Markers wholly outside the item's rect are neither cached nor drawn, so their position
        // keeps its old entry.
        if (right < mDrawRectF.left || left > mDrawRectF.right) {
            return;
        }
        // A position past the end of the cache appends a new entry; a smaller one updates the
        // existing entry in place.
        if (position >= mKeyframeInfos.size())
            mKeyframeInfos.add(new KeyframeInfo(time, mKeyRectF));
        else
            mKeyframeInfos.get(position).upData(time, mKeyRectF);

        // Within KEYFRAME_RANGE of the listener's current position, the marker uses the selected
        // bitmap and its rect is recorded as current.
        if (Math.abs(mListener.getCurrentPosition() - time) < KEYFRAME_RANGE) {
            mCurrentKeyRectF.set(mKeyRectF);
            canvas.drawBitmap(mKeySelectBmp, null, mKeyRectF, null);
        } else
            canvas.drawBitmap(mKeyBmp, null, mKeyRectF, null);
    }

    public void drawName(Canvas canvas) {
        // Sticker, word and MO data place the text near the bottom of the rect instead of near its
        // top.
        boolean hasIcon = getData() instanceof StickerInfo || getData() instanceof WordInfoExt || getData() instanceof MOInfo;
        // The three branches draw the toning name alone, the name alone, or both joined as
        // name|toningName; nothing is drawn when both are empty.
        if (TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mToningName)) {
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            mPaint.getTextBounds(mToningName, 0, mToningName.length(), mTextRect);
            // dy is the offset from the text's vertical center to its baseline, so the text is
            // centered 30 pixels below the rect's top.
            float dy = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
            float baseline = 30 + mDrawRectF.top + dy;
            float x = mDrawRectF.left + 20;
            if (hasIcon) {
                baseline = mDrawRectF.bottom - PaintUtils.getHeight(mPaint)[1] - 10;
            }
            mPaint.setColor(Color.WHITE);
            // Text wider than the space from x to 10 pixels before the right edge is cut to fit
            // with an end ellipsis.
            if (mTextRect.width() > mDrawRectF.right - x - 10) {
                String ellipsize = TextUtils.ellipsize(mToningName, new TextPaint(mPaint), mDrawRectF.right - x - 10, TextUtils.TruncateAt.END).toString();
                canvas.drawText(ellipsize, x, baseline, mPaint);
            } else {
                canvas.drawText(mToningName, x, baseline, mPaint);
            }
        } else if (!TextUtils.isEmpty(mName) && TextUtils.isEmpty(mToningName)) {
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            mPaint.getTextBounds(mName, 0, mName.length(), mTextRect);
            float dy = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
            float baseline = 30 + mDrawRectF.top + dy;
            float x = mDrawRectF.left + 20;
            if (hasIcon) {
                baseline = mDrawRectF.bottom - PaintUtils.getHeight(mPaint)[1] - 10;
            }
            mPaint.setColor(Color.WHITE);
            if (mTextRect.width() > mDrawRectF.right - x - 10) {
                String ellipsize = TextUtils.ellipsize(mName, new TextPaint(mPaint), mDrawRectF.right - x - 10, TextUtils.TruncateAt.END).toString();
                canvas.drawText(ellipsize, x, baseline, mPaint);
            } else {
                canvas.drawText(mName, x, baseline, mPaint);
            }
        } else if (!TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mToningName)) {
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            mPaint.getTextBounds(mName + "|" + mToningName, 0, (mName + "|" + mToningName).length(), mTextRect);
            float dy = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
            float baseline = 30 + mDrawRectF.top + dy;
            float x = mDrawRectF.left + 20;
            if (hasIcon) {
                baseline = mDrawRectF.bottom - PaintUtils.getHeight(mPaint)[1] - 10;
            }
            mPaint.setColor(Color.WHITE);
            if (mTextRect.width() > mDrawRectF.right - x - 10) {
                String ellipsize = TextUtils.ellipsize(mName + "|" + mToningName, new TextPaint(mPaint), mDrawRectF.right - x - 10, TextUtils.TruncateAt.END).toString();
                canvas.drawText(ellipsize, x, baseline, mPaint);
            } else {
                canvas.drawText(mName + "|" + mToningName, x, baseline, mPaint);
            }
        }
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public int getColor() {
        return mColor;
    }

    public int getId() {
        return mId;
    }

    public int getIndex() {
        return mIndex;
    }

    public boolean getIsExtractWord() {
        return mIsExtractWord;
    }

    public int getLevel() {
        return mLevel;
    }

    public String getName() {
        return mName;
    }

    public RectF getShowRectF() {
        return mShowRectF;
    }

    public int getTime() {
        return mTime;
    }

    public int getTimeMax() {
        return 0;
    }

    public int getTimeMin() {
        return 0;
    }

    public int getTimelineEnd() {
        return mTimelineEnd;
    }

    public int getTimelineStart() {
        return mTimelineStart;
    }

    public int getType() {
        return mType;
    }

    public boolean isCanMove() {
        return true;
    }

    public boolean isChangeWidth() {
        return false;
    }

    public boolean isDrawHand() {
        return true;
    }

    public boolean isFreshKeyframe(int keyframe) {
        return false;
    }

    public boolean isIsSelect() {
        return mIsSelect;
    }

    public boolean isSelectKey() {
        // True only when the latest drawKeyframeItem pass highlighted a marker, since drawFrame
        // empties the rect at the start of each pass.
        return mCurrentKeyRectF.width() > 0;
    }

    /**
     * Same test drawKeyframeItem uses for highlighting; the bound is exclusive, so a gap of
     * exactly 50 does not match.
     */
    public boolean judgeKey(int time, int current) {
        return Math.abs(current - time) < KEYFRAME_RANGE;
    }

    public int onClickKeyframe(int x, int y) {
        // Returns the time of the first cached keyframe whose rect contains the touch, with y
        // shifted by mStartY, or -1 if none matches or none has been drawn.
        if (mKeyframeInfos.size() > 0) {
            for (KeyframeInfo info :
                    mKeyframeInfos) {
                if (info.getRectF().contains(x, mStartY + y))
                    return info.getTime();
            }
        }
        return -1;
    }

    /**
     * @param canvas 画布
     * @param width  绘制时的宽
     * @param height 绘制时的高
     */
    public void onDraw(Canvas canvas, int width, int height) {
        // Stored before drawing because drawData reads mHeight for its visibility check.
        mWidth = width;
        mHeight = height;
        // Drawing goes into a separate layer that restoreToCount merges back, and the clip keeps
        // onDrawData and onDrawOther inside the item's background rect.
        int saveLayer = canvas.saveLayer(0f, 0f, width, height, mDataPaint, Canvas.ALL_SAVE_FLAG);
        drawData(canvas, height);
        canvas.clipRect(mDrawRectF);
        onDrawData(canvas);
        onDrawOther(canvas);
        canvas.restoreToCount(saveLayer);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public void setIsExtractWord(boolean b) {
        mIsExtractWord = b;
    }

    public void setIsSelect(boolean isSelect) {
        mIsSelect = isSelect;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public void setListener(TimeDataListener<T> listener) {
        mListener = listener;
    }

    public void setMoveStatue(int statue) {
        mMoveStatue = statue;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setSelected(boolean isSelect) {
        mSelected = isSelect;
    }

    /**
     * 设置需要显示的区域
     */
    public void setShowRectF(RectF showRectF) {
        // An empty rect is ignored and the previous one kept; the float overload below has no such
        // check.
        if (showRectF.isEmpty()) return;
        mShowRectF.set(showRectF);
    }

    public void setStartY(int startY) {
        mStartY = startY;
    }

    /**
     * Sets only the duration; start and end stay as they are, and any later timeline setter
     * recomputes it.
     */
    public void setTime(int time) {
        mTime = time;
    }

    /**
     * The timeline setters do not check the order of start and end, so an end before the start
     * gives a negative mTime.
     */
    public void setTimeLine(int timelineStart, int timelineEnd) {
        mTimelineStart = timelineStart;
        mTimelineEnd = timelineEnd;
        mTime = mTimelineEnd - mTimelineStart;
    }

    public void setTimelineEnd(int endTime) {
        mTimelineEnd = endTime;
        mTime = mTimelineEnd - mTimelineStart;
    }

    public void setTimelineStart(int startTime) {
        mTimelineStart = startTime;
        mTime = mTimelineEnd - mTimelineStart;
    }

    public void setTouchStatue(int downStatue) {
        mTouchStatue = downStatue;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * 分割
     */
    public boolean split() {
        // Item types that cannot be split keep this default of false.
        return false;
    }

    public void setShowRectF(float left, float top, float right, float bottom) {
        mShowRectF.set(left, top, right, bottom);
    }
}
