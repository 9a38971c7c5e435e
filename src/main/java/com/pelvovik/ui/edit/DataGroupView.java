/*
 * Draws the timeline rows of one editing track as a horizontally scrollable custom view and lets
 * the user select, trim, move and restack the items on them. Each TimeDataInfo keeps times in
 * milliseconds and a show rect in content pixels: calculationWidth maps time to x, and level times
 * PIP_HEIGHT gives the row. Touches flow from onTouchEvent through actionDown, actionMove and
 * onActionUp, with the GestureDetector adding tap, double tap and long press. Edits are applied
 * through changeTrim, which clamps, snaps and resolves overlaps, and the result is committed or
 * restored when the finger lifts. mHandler runs the repeating edge auto-scroll and row-change
 * loops and the delayed slide after start. When neither deluxe nor pad UI is on, the view shows a
 * single item in mTimeDataInfo on level 0 and skips overlap handling.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.track.bean.ITracker;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.manager.DataManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.model.timedata.TimeDataCollage;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.model.timedata.TimeDataSticker;
import com.pelvovik.ui.HorizontalEditMenuView;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.FastFrameInterpolationHelper;
import com.pelvovik.utils.helper.VideoObHelper;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 时间线
 * Time line
 */
public class DataGroupView extends View {
    private static final String TAG = "DataGroupView";
    private Context mContext;
    /**
     * No drag is running; this is also the state that onActionUp returns to, and it tells
     * changeTrim and correction to do nothing edge-specific.
     */
    public static final int MOVE_NO = 0;
    /**
     * Dragging the leftHandle
     */
    public static final int MOVE_LEFT = 1;
    /**
     * Dragging the rightHandle
     */
    public static final int MOVE_RIGHT = 2;
    /**
     * Drag the selection box while dragging
     */
    public static final int MOVE_LONG = 3;

    //快速移动
    private static final int FAST_MOVE = 31;
    //快速放入
    private static final int LEVEL_MOVE = 32;
    /**
     * Message codes handled by mHandler: FAST_MOVE repeats the edge auto-scroll, LEVEL_MOVE
     * repeats the row change while dragging near the top or bottom, and SLIDE runs onSlide once
     * after start.
     */
    private static final int SLIDE = 33;

    /**
     * Corner radius in pixels for the round rects that drawHand paints for the drag overlay and
     * the DST_OUT cut.
     */
    public static final int RADIUS = 10;
    public static final int TIME_PADDING = 20;
    private static final int TRIM_TIME_MIN = 100;

    /**
     * Fed every single-pointer event in onTouchEvent before the action switch, so taps and long
     * presses are detected alongside the manual drag handling.
     */
    private GestureDetector mGestureDetector;
    /**
     * Time stamp list
     */
    private ArrayList<TimeDataInfo> mDataInfoList = new ArrayList<>();
    //手柄（左,右）
    private Bitmap mHandLeft, mHandRight;
    /**
     * Selection box (handles)
     */
    private final RectF mLeftRect = new RectF(), mRightRect = new RectF();
    //特效模式 （中心显示时间的背景图）
    private Bitmap mDrawablePosition;
    /**
     * Bounds of the time bubble that drawDialogTime paints above a dragged handle; reused on each
     * draw.
     */
    private final RectF mPositionRect = new RectF();
    /**
     * Shared stroke paint for the selection frame, the handle bitmaps and the DST_OUT pass; its
     * color is set per draw and its xfermode is put back to null right after each DST_OUT draw.
     */
    private Paint mPaint;
    //selected index
    private int mIndex = -1;
    /**
     * mSelectRect is the selected item's frame in screen coordinates (row rect minus mStartY);
     * mSelectMode starts as an 80 dp wide rect at y 0 and its right edge is stretched to the view
     * width before each DST_OUT draw.
     */
    private final RectF mSelectRect = new RectF(), mSelectMode = new RectF();
    /**
     * Selection frame inset by 3 px horizontally and 2 px vertically, drawn as the shadow stroke
     * under the white frame.
     */
    private RectF mShadowRect = new RectF();
    //时间框
    private final RectF mTimeRectF = new RectF();
    /**
     * Text bounds measured by drawDialogTime to size the time bubble.
     */
    private final Rect mTextRect = new Rect();
    /**
     * Vertical scroll offset in pixels; row rects stay in content coordinates and every draw and
     * hit test subtracts or adds this value. Only setStartY changes it.
     */
    private int mStartY = 0;
    /**
     * Timeline length in milliseconds; it sets the measured width, caps right-edge trims and
     * whole-item moves, and grows by 20 s when a right drag hits it.
     */
    private int mMaxTime = 0;

    /**
     * One decimal place for the duration badge drawn by drawTime.
     */
    private final DecimalFormat mDf = new DecimalFormat("0.0");
    /**
     * Must be set before start, since start reads getDuration from it and most touch paths call it
     * directly.
     */
    private OnThumbNailListener mListener;
    /**
     * Read from the UI config in init; when both this and isPad are false the view works in
     * single-item mode on row 0.
     */
    private boolean isDeluxe = true;
    private boolean isPad = true;
    /**
     * Row y of the last negative-level item placed by start; onSlide uses it to decide whether to
     * scroll down.
     */
    private int slideY = 0;
    /**
     * Level of the last negative-level item placed by start; onSlide scrolls so this row shows at
     * the bottom.
     */
    private int mLive = 0;

    private Paint mbgPaint = new Paint();


    /**
     * Maps a time in ms to an x in content pixels, with time 0 at half the screen width so the
     * start can sit under a centred playhead. For example, if s2ms(ITEM_TIME) gives 1000 and
     * THUMB_WIDTH is 100 on a 1080 px wide screen, 2500 ms gives 250 + 540 = 790.
     */
    private int calculationWidth(int time) {
        return (int) (time * 1.0f / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH) + mScreenWidth / 2;
    }

    /**
     * One of MOVE_NO, MOVE_LEFT, MOVE_RIGHT or MOVE_LONG; set by actionDown for a handle hit or by
     * onLongPress for a whole-item drag, and read by changeTrim, correction and drawHand.
     */
    private int mMoveStatue = MOVE_NO;

    /**
     * Time of the down event; actionMove hands the gesture to the scroll view once it is held
     * longer than 500 ms with no drag.
     */
    private long mDownTime = 0;
    /**
     * mMoveX and mMoveY are the finger offsets since the down event; the FAST_MOVE loop also adds
     * its auto-scroll steps to mMoveX.
     */
    private float mDownX, mDownY, mMoveX = 0, mMoveY = 0;
    /**
     * Show rect of the item when the long press began; onTrimMove and onOverallMove put it back
     * when the drop would overlap another item.
     */
    private final RectF mTempRect = new RectF();

    //手指滑动速度
    private float mSpeed;
    //开启快速移动
    private boolean mFastIng = false;
    /**
     * Horizontal scroll of the scroll view at the down event; the base for each auto-scroll
     * target.
     */
    private int mScrollTo = 0;
    /**
     * Raw on-screen finger offset since the down event; removing it from mMoveX leaves the offset
     * built up by auto-scroll.
     */
    private float mFastTemp = 0;
    /**
     * Raw x at the down event, used to compute mFastTemp.
     */
    private float mDownRawTemp = 0;
    /**
     * Reset to true on every down event; the FAST_MOVE loop only keeps scrolling while it is true.
     */
    private boolean mAllowFastMove = true;
    /**
     * mMoveLevel is true while a whole-item drag sits in the top or bottom quarter row band,
     * mMoveLeveling while the LEVEL_MOVE loop runs, and mUpLevel picks the direction (true means
     * toward row 0).
     */
    private boolean mMoveLevel = false;
    private boolean mMoveLeveling = false;
    private boolean mUpLevel = false;
    // 最大拖入 层级
    private int mLevel = 2;
    /**
     * Rows shifted by moveLevel during the current drag; changeTrim adds it to the old level so
     * the item follows the scroll.
     */
    private int mLevelMoveY = 0;

    /**
     * True when a long press selected an item that was not selected before, so the lift deselects
     * it again.
     */
    private boolean mLongPress = false;
    /**
     * Set by changeTrim; onActionUp only commits or restores an item when this is true.
     */
    private boolean mChange = false;

    /**
     * Time of the last vibration; vibration skips calls within 600 ms of it.
     */
    private long mVibrationTime = 0;

    /**
     * Both constructors run init, which needs the SDK UI config and the display metrics.
     */
    public DataGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DataGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Latched true once a gesture with no handle drag turns mostly vertical, so the rest of the
     * gesture keeps scrolling rows.
     */
    private boolean mIsMoveY = false;

    /**
     * Reset to true on each down event and then refreshed from the item's isCanMove on every move;
     * when false, moves are ignored and passed on.
     */
    private boolean mIsCanMove = false;
    /**
     * Upper bound for levels: changeTrim clamps to it, and the overlap loops in update and start
     * stop at it.
     */
    public final static int MAX_LEVEL = 100;

    /**
     * Whether the point lies in the rect, with a horizontal margin
     *
     * @param x
     * @param y
     * @param rect
     * @return
     */
    private boolean isContains(float x, float y, RectF rect) {
        // The 15 px margin widens the hit area of the narrow handles horizontally only; the
        // vertical range is the rect as is.
        int MARGIN = 15;

        return (rect.left - MARGIN < x && rect.right + MARGIN > x && rect.top < y && rect.bottom > y);
    }

    /**
     * Shortest item length in ms that a trim keeps; changeTrim clamps one edge 100 ms from the
     * other, and the FAST_MOVE loop stops once an item is that short.
     */
    public final static int CORRECTION_TIME = 100;

    /**
     * Snaps the dragged edge, or the whole item, to nearby times after changeTrim has placed it,
     * trying the targets in order and stopping at the first match within 100 ms: playhead, time 0
     * or total duration, edges of items on the same row, edges of items on other rows, then scene
     * boundaries. oldInfo holds the values before this step; a vibration fires only when the old
     * value was at least 100 ms from the target, so it fires on entering the snap zone and not on
     * every move inside it.
     */
    private void correction(TimeDataInfo oldInfo) {

        // Nothing is selected, so there is nothing to snap.
        if (mIndex < 0 || mIndex >= mDataInfoList.size())
            return;

        TimeDataInfo mTimeDataInfo;
        if (!isDeluxe && !isPad) {
            mTimeDataInfo = this.mTimeDataInfo;
        } else {
            mTimeDataInfo = getDataInfo(mIndex);
        }

        RectF rect = mTimeDataInfo.getShowRectF();

        // duration is the playhead position, not a length; total is the full length from the
        // listener.
        int duration = mListener.getCurrentPosition();
        int total = mListener.getDuration();

        int start_time = mTimeDataInfo.getTimelineStart();
        int end_time = mTimeDataInfo.getTimelineEnd();

        int old_start_time = oldInfo.getTimelineStart();
        int old_end_time = oldInfo.getTimelineEnd();
        // An edge already sits exactly on the playhead or the end, so no further snapping is
        // tried.
        if (duration == start_time || duration == end_time
                || total == start_time || total == end_time)
            return;

        if (mMoveStatue == MOVE_LEFT) {

            // Snapping to the playhead is skipped during auto-scroll, because the playhead follows
            // the scroll there and the edge would stick to it.
            long start = Math.abs(duration - start_time);
            if (start < 100 && !mIsFastMove) {
                if (Math.abs(duration - old_start_time) > 100) {
                    vibration();
                }
                mTimeDataInfo.setTimelineStart(duration);
                rect.left = calculationWidth(mTimeDataInfo.getTimelineStart());
                return;
            } else if (start_time < 100) {
                if (old_start_time > 100) {
                    vibration();
                }
                mTimeDataInfo.setTimelineStart(0);
                rect.left = calculationWidth(mTimeDataInfo.getTimelineStart());
                return;
            }

        } else if (mMoveStatue == MOVE_RIGHT) {

            // Same playhead rule for the right edge; the second branch snaps it to the total
            // length instead.
            long end = Math.abs(duration - end_time);
            if (end < 100 && !mIsFastMove) {
                if (Math.abs(duration - old_end_time) > 100) {
                    vibration();
                }
                mTimeDataInfo.setTimelineEnd(duration);
                rect.right = calculationWidth(mTimeDataInfo.getTimelineEnd());
                return;
            } else if (Math.abs(total - end_time) < 100) {
                if (Math.abs(total - old_end_time) > 100) {
                    vibration();
                }
                mTimeDataInfo.setTimelineEnd(total);
                rect.right = calculationWidth(mTimeDataInfo.getTimelineEnd());
                return;
            }

        } else if (mMoveStatue == MOVE_LONG) {

            // A whole-item move keeps its length: it snaps its start or its end to the playhead
            // and shifts the other edge by getTime().
            long start = Math.abs(duration - start_time);
            long end = Math.abs(duration - end_time);
            if (!mIsFastMove) {
                if (start < 100) {
                    if (Math.abs(duration - old_start_time) > 100) {
                        vibration();
                    }
                    int time = mTimeDataInfo.getTime();
                    mTimeDataInfo.setTimelineStart(duration);
                    mTimeDataInfo.setTimelineEnd(duration + time);
                    rect.left = calculationWidth(mTimeDataInfo.getTimelineStart());
                    rect.right = calculationWidth(mTimeDataInfo.getTimelineEnd());
                    return;
                } else if (end < 100) {
                    if (Math.abs(duration - old_end_time) > 100) {
                        vibration();
                    }
                    int time = mTimeDataInfo.getTime();
                    mTimeDataInfo.setTimelineEnd(duration);
                    mTimeDataInfo.setTimelineStart(duration - time);
                    rect.left = calculationWidth(mTimeDataInfo.getTimelineStart());
                    rect.right = calculationWidth(mTimeDataInfo.getTimelineEnd());
                    return;
                }
            }

            // Clamps the whole item against the total length first and then against time 0,
            // keeping its length in both cases.
            if (Math.abs(total - end_time) < 100) {
                if (Math.abs(total - old_end_time) > 100) {
                    vibration();
                }
                mTimeDataInfo.setTimelineStart(total - mTimeDataInfo.getTime());
                mTimeDataInfo.setTimelineEnd(total);
                rect.left = calculationWidth(mTimeDataInfo.getTimelineStart());
                rect.right = calculationWidth(mTimeDataInfo.getTimelineEnd());
                return;
            } else if (start_time < 100) {
                if (old_start_time > 100) {
                    vibration();
                }
                int time = mTimeDataInfo.getTime();
                mTimeDataInfo.setTimelineStart(0);
                mTimeDataInfo.setTimelineEnd(time);
                rect.left = calculationWidth(mTimeDataInfo.getTimelineStart());
                rect.right = calculationWidth(mTimeDataInfo.getTimelineEnd());
                return;
            }
        }


        // Same-row pass: the dragged left edge snaps to a neighbour's end and the right edge to a
        // neighbour's start, so adjacent items meet exactly. Items on other rows are skipped here.
        TimeDataInfo tmp;
        for (int i = 0; i < mDataInfoList.size(); i++) {
            tmp = getDataInfo(i);
            if (mIndex == i || mTimeDataInfo.getLevel() != tmp.getLevel())
                continue;

            if (mMoveStatue == MOVE_LEFT) {

                if (Math.abs(start_time - tmp.getTimelineEnd()) < 100) {
                    if (Math.abs(old_start_time - tmp.getTimelineEnd()) >= 100) {
                        vibration();
                    }


                    mTimeDataInfo.setTimelineStart(tmp.getTimelineEnd());
                    rect.left = calculationWidth(mTimeDataInfo.getTimelineStart());
                    return;
                }

            } else if (mMoveStatue == MOVE_RIGHT) {

                if (Math.abs(tmp.getTimelineStart() - end_time) < 100) {
                    if (Math.abs(tmp.getTimelineStart() - old_end_time) >= 100) {
                        vibration();
                    }

                    mTimeDataInfo.setTimelineEnd(tmp.getTimelineStart());
                    rect.right = calculationWidth(mTimeDataInfo.getTimelineEnd());
                    return;
                }

            } else if (mMoveStatue == MOVE_LONG) {
                // A whole-item move butts its start against the neighbour's end, or its end
                // against the neighbour's start, keeping its length.
                if (Math.abs(start_time - tmp.getTimelineEnd()) < 100) {
                    if (Math.abs(old_start_time - tmp.getTimelineEnd()) >= 100) {
                        vibration();
                    }
                    int time = mTimeDataInfo.getTime();
                    mTimeDataInfo.setTimelineStart(tmp.getTimelineEnd());
                    mTimeDataInfo.setTimelineEnd(tmp.getTimelineEnd() + time);
                    rect.left = calculationWidth(mTimeDataInfo.getTimelineStart());
                    rect.right = calculationWidth(mTimeDataInfo.getTimelineEnd());
                    return;
                } else if (Math.abs(tmp.getTimelineStart() - end_time) < 100) {
                    if (Math.abs(tmp.getTimelineStart() - old_end_time) >= 100) {
                        vibration();
                    }
                    int time = mTimeDataInfo.getTime();
                    mTimeDataInfo.setTimelineStart(tmp.getTimelineStart() - time);
                    mTimeDataInfo.setTimelineEnd(tmp.getTimelineStart());
                    rect.left = calculationWidth(mTimeDataInfo.getTimelineStart());
                    rect.right = calculationWidth(mTimeDataInfo.getTimelineEnd());
                    return;
                }
            }
        }


        // Other-row pass: the start and end of each item on a different row are offered as snap
        // targets through correctionLevel.
        for (int i = 0; i < mDataInfoList.size(); i++) {
            tmp = getDataInfo(i);
            if (mIndex == i || mTimeDataInfo.getLevel() == tmp.getLevel())
                continue;

            if (correctionLevel(oldInfo, tmp.getTimelineStart(), tmp.getTimelineEnd()))
                return;
        }

        // Scene pass: sp and ep walk the scene boundaries by adding each scene's length, so with
        // scenes of 3 s and 2 s the spans offered are 0 to 3000 and 3000 to 5000 (assuming s2ms
        // gives ms).
        int sp = 0;
        for (Scene scene : mListener.getSceneList()) {
            int ep = sp + Utils.s2ms(scene.getDuration());
            if (correctionLevel(oldInfo, sp, ep)) {
                return;
            } else {
                sp = ep;
            }
        }

    }

    /**
     * Snaps the selected item to the span sp to ep and returns true when it did. The argument
     * holds the values before this step and only decides whether to vibrate; the item changed is
     * always getDataInfo(mIndex). A left edge may snap to either bound, as may a right edge, and a
     * whole-item move tries start to sp, end to ep, start to ep and end to sp in that order,
     * keeping its length.
     */
    private boolean correctionLevel(TimeDataInfo mTimeDataInfo, int sp, int ep) {
        TimeDataInfo tmp = getDataInfo(mIndex);
        long start_time = tmp.getTimelineStart();
        long end_time = tmp.getTimelineEnd();
        RectF rect = tmp.getShowRectF();


        long old_start_time = mTimeDataInfo.getTimelineStart();
        long old_end_time = mTimeDataInfo.getTimelineEnd();

        if (mMoveStatue == MOVE_LEFT) {

            if (Math.abs(start_time - sp) < 100) {
                if (Math.abs(old_start_time - sp) >= 100) {
                    vibration();
                }
                tmp.setTimelineStart(sp);
                rect.left = calculationWidth(tmp.getTimelineStart());
                return true;
            } else if (Math.abs(start_time - ep) < 100) {
                if (Math.abs(old_start_time - ep) >= 100) {
                    vibration();
                }
                tmp.setTimelineStart(ep);
                rect.left = calculationWidth(tmp.getTimelineStart());
                return true;
            }

        } else if (mMoveStatue == MOVE_RIGHT) {

            if (Math.abs(end_time - ep) < 100) {
                if (Math.abs(old_end_time - ep) >= 100) {
                    vibration();
                }
                tmp.setTimelineEnd(ep);
                rect.right = calculationWidth(tmp.getTimelineEnd());
                return true;
            } else if (Math.abs(end_time - sp) < 100) {
                if (Math.abs(old_end_time - sp) >= 100) {
                    vibration();
                }
                tmp.setTimelineEnd(sp);
                rect.right = calculationWidth(tmp.getTimelineEnd());
                return true;
            }

        } else if (mMoveStatue == MOVE_LONG) {

            if (Math.abs(start_time - sp) < 100) {
                if (Math.abs(old_start_time - sp) >= 100) {
                    vibration();
                }
                int time = tmp.getTime();
                tmp.setTimelineStart(sp);
                tmp.setTimelineEnd(sp + time);
                rect.left = calculationWidth(tmp.getTimelineStart());
                rect.right = calculationWidth(tmp.getTimelineEnd());
                return true;

            } else if (Math.abs(end_time - ep) < 100) {
                if (Math.abs(old_end_time - ep) >= 100) {
                    vibration();
                }
                tmp.setTimelineStart(ep - tmp.getTime());
                tmp.setTimelineEnd(ep);
                rect.left = calculationWidth(tmp.getTimelineStart());
                rect.right = calculationWidth(tmp.getTimelineEnd());
                return true;

            } else if (Math.abs(start_time - ep) < 100) {
                if (Math.abs(old_start_time - ep) >= 100) {
                    vibration();
                }
                int time = tmp.getTime();
                tmp.setTimelineStart(ep);
                tmp.setTimelineEnd(ep + time);
                rect.left = calculationWidth(tmp.getTimelineStart());
                rect.right = calculationWidth(tmp.getTimelineEnd());
                return true;

            } else if (Math.abs(end_time - sp) < 100) {
                if (Math.abs(old_end_time - sp) >= 100) {
                    vibration();
                }
                tmp.setTimelineStart(sp - tmp.getTime());
                tmp.setTimelineEnd(sp);
                rect.left = calculationWidth(tmp.getTimelineStart());
                rect.right = calculationWidth(tmp.getTimelineEnd());
                return true;
            }
        }

        return false;
    }

    /**
     * Starts a gesture: clears all per-gesture state, records the down point and scroll, and
     * checks the handles. Only a hit on a handle of the selected item starts a trim here; a
     * whole-item drag starts later in onLongPress.
     */
    private void actionDown(MotionEvent event) {
        mChange = false;
        mMoveStatue = MOVE_NO;
        mDownX = event.getX();
        mDownY = event.getY();
        mMoveX = 0;
        mMoveY = 0;
        mDownTime = System.currentTimeMillis();
        mMoveLevel = false;
        mMoveLeveling = false;
        // The vertical row scroll in actionMove is measured from this value.
        mChangeYTemp = mStartY;
        mLevelMoveY = 0;
        mIsMoveY = false;
        mLongPress = false;
        mAllowFastMove = true;
        mTriggerFast = false;
        mIsFastMove = false;

        mFastTemp = 0;
        mFastIng = false;
        mDownRawTemp = event.getRawX();
        mScrollTo = mListener.getScroll().getScrollX();
        mIsCanMove = true;

        // The left handle is tested first, so if both hit areas contain the point the left one
        // wins.
        if (mIndex != -1 && isContains(mDownX, mDownY, mLeftRect)) {
            mMoveLeft = true;
            mMoveRight = false;
            mMoveStatue = MOVE_LEFT;
            mListener.onHandle(true);
            vibration();
            invalidate();
        } else if (mIndex != -1 && isContains(mDownX, mDownY, mRightRect)) {
            mMoveStatue = MOVE_RIGHT;
            mMoveLeft = false;
            mMoveRight = true;
            mListener.onHandle(false);
            vibration();
            invalidate();
        }
        // Marks the item as touched and tells it which edge is moving, before any move event
        // arrives.
        if (mMoveStatue != MOVE_NO && mIndex >= 0 && mIndex < mDataInfoList.size()) {
            TimeDataInfo mTimeDataInfo = mDataInfoList.get(mIndex);
            mTimeDataInfo.setTouchStatue(TimeDataInfo.TOUCH_STATUE_DOWN);
            mTimeDataInfo.setMoveStatue(mMoveStatue);
        }
    }

    /**
     * Inverse of calculationWidth, clamped at 0: with the same numbers as there, x 790 gives (790
     * - 540) / 100 * 1000 = 2500 ms, and any x left of the centre gives 0.
     */
    private int calculationTime(float x) {
        return (int) Math.max((x - mScreenWidth / 2.0f) / EditValueUtils.THUMB_WIDTH * Utils.s2ms(EditValueUtils.ITEM_TIME), 0);
    }

    /**
     * mStartY at the down event, the base for the vertical scroll in actionMove.
     */
    private int mChangeYTemp = 0;
    /**
     * Latched once the finger reaches the outer sixteenth of the screen on either side; only then
     * does the outer quarter produce an auto-scroll speed.
     */
    private boolean mTriggerFast = false;
    /**
     * True once the FAST_MOVE loop has scrolled; it turns off playhead snapping and changes what
     * onUp reports.
     */
    private boolean mIsFastMove = false;
    /**
     * Which handle is being dragged; drawHand uses it to pick the highlighted handle bitmap.
     */
    private boolean mMoveLeft = false, mMoveRight = false;

    /**
     * Handles one move event and returns true when the view does not want it, which makes
     * onTouchEvent return false. A handle or whole-item drag updates the item directly or through
     * the FAST_MOVE loop; a mostly vertical drag scrolls the rows; any other drag past 10 px or
     * 500 ms is handed to the scroll view.
     */
    private boolean actionMove(MotionEvent event) {
        if (mMoveStatue != MOVE_NO && mIndex >= 0 && mIndex < mDataInfoList.size()) {
            mDataInfoList.get(mIndex).setTouchStatue(TimeDataInfo.TOUCH_STATUE_MOVE);
            mIsCanMove = mDataInfoList.get(mIndex).isCanMove();
        }

        if (!mIsCanMove) {
            return true;
        }
        if (mMoveStatue != MOVE_NO) {
            mMoveX = event.getX() - mDownX;
            mFastTemp = event.getRawX() - mDownRawTemp;
            // The trigger needs the outer sixteenth, but the speed below is taken from the whole
            // outer quarter, so after the trigger the scroll keeps going until the finger is back
            // in the middle half.
            if (!mTriggerFast &&
                    (event.getRawX() < (mScreenWidth / 16.0f) ||
                            event.getRawX() > (mScreenWidth / 16.0f) * 15))
                mTriggerFast = true;

            if (mTriggerFast) {
                // Speed runs from 0 to 1 across the right quarter and from -1 to 0 across the left
                // one. With a 1080 px screen, raw x 1000 gives (1000 - 810) / 270 = 0.70 and raw x
                // 100 gives 100 / 270 - 1 = -0.63.
                if (event.getRawX() > (mScreenWidth / 4f) * 3) {
                    mSpeed = (event.getRawX() - (mScreenWidth / 4f) * 3F) / (mScreenWidth / 4f);
                } else if (event.getRawX() < mScreenWidth / 4f) {
                    mSpeed = (event.getRawX() / (mScreenWidth / 4f) - 1);
                } else
                    mSpeed = 0;

            } else {
                mSpeed = 0;
            }
            if (mMoveStatue == MOVE_LEFT || mMoveStatue == MOVE_RIGHT) {
                // The 10 px threshold keeps a tap on a handle from changing the item; once mChange
                // is set, every later move counts.
                if (Math.abs(mMoveX) > 10 || mChange) {

                    // The loop is posted once and then reposts itself, so later moves at speed
                    // only update mSpeed.
                    if (mSpeed != 0) {
                        if (!mFastIng) {
                            mFastIng = true;
                            mHandler.removeMessages(FAST_MOVE);
                            mHandler.sendEmptyMessage(FAST_MOVE);
                        }
                    } else {
                        mFastIng = false;
                        changeTrim();
                        invalidate();
                    }
                }
            } else if (mMoveStatue == MOVE_LONG) {

                mMoveY = event.getY() - mDownY;
                // A whole-item drag within a quarter row of the top edge asks for the row above
                // and near the bottom for the row below; changeTrim starts the LEVEL_MOVE loop
                // from these flags.
                if (event.getY() < EditValueUtils.PIP_HEIGHT / 4.0f) {
                    mMoveLevel = true;
                    mUpLevel = true;
                } else if (event.getY() > getHeight() - EditValueUtils.PIP_HEIGHT / 4.0f) {
                    mMoveLevel = true;
                    mUpLevel = false;
                } else {
                    mMoveLevel = false;
                    mMoveLeveling = false;
                }

                if (mSpeed != 0) {
                    if (!mFastIng) {
                        mFastIng = true;
                        mHandler.removeMessages(FAST_MOVE);
                        mHandler.sendEmptyMessage(FAST_MOVE);
                    }
                } else {
                    mFastIng = false;
                    changeTrim();
                    invalidate();
                }


            }
        } else if (mIsMoveY || Math.abs(event.getX() - mDownX) < Math.abs(event.getY() - mDownY)) {
            mIsMoveY = true;
            // Dragging the finger up raises mStartY and scrolls the rows up.
            int temp = (int) (mChangeYTemp + mDownY - event.getY());

            if (isPad) {
                // On pad, the scroll runs from 0 to (mLevel - 1) rows; otherwise it is capped so
                // row mLevel + 1 ends at the bottom with 58 dp to spare, and then floored at 0.
                temp = Math.max(0, Math.min(temp, (mLevel - 1) * EditValueUtils.PIP_HEIGHT));
            } else {
                int t = CoreUtils.dip2px(mContext, 58);
                temp = temp > ((mLevel + 1) * EditValueUtils.PIP_HEIGHT - getHeight() + t) ? Math.min(temp, ((mLevel + 1)
                        * EditValueUtils.PIP_HEIGHT - getHeight() + t)) : temp;
                temp = Math.max(0, temp);
            }
            setStartY(temp);

            invalidate();
        } else {
            // No handle drag and no vertical scroll: after 10 px or 500 ms the scroll view takes
            // over the gesture.
            if (mMoveStatue == MOVE_NO && (Math.abs(event.getX() - mDownX) > 10 || Math.abs(event.getY() - mDownY) > 10 || System.currentTimeMillis() - mDownTime > 500)) {
                mListener.getScroll().setIntercept(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Valid indexes return the item; an invalid index falls back to the first item or a new empty
     * sticker, never null.
     */
    private TimeDataInfo<Object> getDataInfo(int index) {
        return getDataInfo(index, false);
    }

    /**
     * The single item shown in single-item mode; start and update set it, and setSelectId also
     * sets it in every mode.
     */
    private TimeDataInfo mTimeDataInfo;

    /**
     * 索引无效时：needNull 为 true 返回 null，否则返回第一项（列表为空时返回一个空贴纸）
     *
     * @param index
     * @param needNull
     * @return
     */
    private TimeDataInfo getDataInfo(int index, boolean needNull) {
        if (index >= 0 && index < mDataInfoList.size()) {
            return mDataInfoList.get(index);
        } else {
            if (needNull) {
                return null;
            } else if (mDataInfoList.size() > 0) {
                return mDataInfoList.get(0);
            } else {
                return new TimeDataSticker(mContext, new StickerInfo(), 0);
            }
        }
    }

    /**
     * Highest level among the items, or 0 when there are none.
     */
    private int getMaxLevel() {
        int level = 0;
        for (TimeDataInfo data : mDataInfoList) {
            if (level < data.getLevel()) {
                level = data.getLevel();
            }
        }
        return level;
    }

    /**
     * Applies the current drag offset to the selected item: it works out new times and a row from
     * the item's old values and the total offset, clamps them, clears overlaps through
     * judgmentCorrect, writes the result and its show rect, then snaps with correction. It runs on
     * every plain move event and on each FAST_MOVE step.
     */
    private synchronized void changeTrim() {
        //mIndex有值开始，开始trim
        if (mIndex < 0 || mIndex >= mDataInfoList.size())
            return;

        mChange = true;
        TimeDataInfo mTimeDataInfo;
        TimeDataInfo tempInfo;
        if (!isDeluxe && !isPad) {
            mTimeDataInfo = this.mTimeDataInfo;
            // The copy keeps the values before this step; correction compares against it to decide
            // on vibration.
            tempInfo = mTimeDataInfo.copy();
        } else {
            mTimeDataInfo = getDataInfo(mIndex);
            tempInfo = mTimeDataInfo.copy();
        }

        // Total offset in ms. For example, with 1000 ms per 100 px thumbnail, a 250 px drag gives
        // 2500 ms.
        int moveX = (int) (mMoveX / EditValueUtils.THUMB_WIDTH * Utils.s2ms(EditValueUtils.ITEM_TIME));
        // Dragging right while the end is already at the timeline length stretches the timeline by
        // 20 s, so items that allow width changes can keep growing.
        if (moveX > 0 && tempInfo.isChangeWidth() && mTimeDataInfo.getTimelineEnd() >= mMaxTime) {
            mMaxTime += 20 * 1000;
            mListener.changeWidth(mMaxTime);
            mListener.onFastMove();
            requestLayout();
            invalidate();
        }

        // mMoveX is the whole offset since the down event, so new times are built from the old
        // start and end rather than from the values already changed by earlier steps.
        int start_time = tempInfo.getOldStart();
        int end_time = tempInfo.getOldEnd();
        //划动面板移动多少
        int level = Math.min(MAX_LEVEL, (int) Math.max(0, tempInfo.getOldLevel() + mLevelMoveY + (mMoveY / EditValueUtils.PIP_HEIGHT)));
        // Rounds the row offset: with PIP_HEIGHT 30, mMoveY 50 gives 1.67 rows, truncated to 1,
        // and the 20 px remainder is over half a row, so it becomes 2.
        if (mMoveY % EditValueUtils.PIP_HEIGHT > EditValueUtils.PIP_HEIGHT / 2.0f)
            level += 1;

        if (!isDeluxe && !isPad) {
            level = 0;
        }

        if (mMoveStatue == MOVE_LEFT) {

            // The start stays within 0 and both the end minus 100 ms and the duration; with start
            // 2000 and end 5000, an offset of +3500 gives 4900 and -2500 gives 0. limitStart then
            // applies the item's own minimum.
            start_time = Math.max(Math.min(start_time + moveX, Math.min(end_time - CORRECTION_TIME, mListener.getDuration())), 0);
            start_time = limitStart(tempInfo, start_time);
        } else if (mMoveStatue == MOVE_RIGHT) {

            // The end is kept from the timeline length down to start plus 100 ms, then capped by
            // the item's own maximum.
            end_time = Math.max(Math.min(end_time + moveX, mMaxTime), start_time + CORRECTION_TIME);
            end_time = limitEnd(tempInfo, end_time);

        } else if (mMoveStatue == MOVE_LONG) {//整体被拖动

            int time = mTimeDataInfo.getTime();

            start_time = Math.max(start_time + moveX, 0);
            end_time = Math.min(end_time + moveX, mMaxTime);

            // Clamping shifts the whole item back inside 0 to mMaxTime with its length unchanged.
            if (start_time <= 0) {
                start_time = 0;
                end_time = time;
            } else if (end_time >= mMaxTime) {
                start_time = mMaxTime - time;
                end_time = mMaxTime;
            }
            // The first request starts the row-change loop after 100 ms; later ones are ignored
            // while it runs.
            if (mMoveLevel && !mMoveLeveling) {
                mMoveLeveling = true;
                mHandler.removeMessages(LEVEL_MOVE);
                mHandler.sendEmptyMessageDelayed(LEVEL_MOVE, 100);
            }
        }
        if (isDeluxe || isPad) {

            // Keeps the row inside the three visible rows starting at mStartY. With PIP_HEIGHT 30
            // and mStartY 60, visible rows are 2 to 4, so row 0 becomes 2 and row 6 becomes 4.
            while (level * EditValueUtils.PIP_HEIGHT < mStartY) {
                level += 1;
            }
            while ((level + 1) * EditValueUtils.PIP_HEIGHT > mStartY + EditValueUtils.PIP_HEIGHT * 3) {
                level -= 1;
            }
            if (tempInfo.getLevel() > level)
                mListener.maxLevel(false);
            mTimeDataInfo.setLevel(level);
        }

        // Times are set from the corrected values, which may have been pushed away from same-row
        // neighbours.
        int[] out = judgmentCorrect(false, mIndex, start_time, end_time);
        mTimeDataInfo.setTimeLine(out[0], out[1]);
        // A collage trimmed from the left also stores the new left x as its image trim distance.
        if (mMoveStatue == MOVE_LEFT && mTimeDataInfo instanceof TimeDataCollage) {
            TimeDataCollage collage = (TimeDataCollage) mTimeDataInfo;
            collage.setImageTrimDistance(out[2]);
        }
        mTimeDataInfo.setShowRectF(out[2], level * EditValueUtils.PIP_HEIGHT, out[3],
                (level + 1) * EditValueUtils.PIP_HEIGHT);

        // Snapping runs last, so it can move the edge onto a neighbour the overlap check had just
        // pushed it away from.
        correction(tempInfo);
        if (!isDeluxe && !isPad) {
            if (mListener != null) {
                mListener.onChangeTrim(true);
            }
        }
    }

    /**
     * A maximum of 0 or less means no cap; reaching the cap also stops the auto-scroll loop.
     */
    private int limitEnd(TimeDataInfo dataInfo, int end_time) {
        int max = dataInfo.getTimeMax();
        if (max <= 0)
            return end_time;
        if (max <= end_time) {
            mFastIng = false;
            end_time = max;
        }
        return end_time;
    }

    /**
     * Clamps the start to the item's minimum and stops the auto-scroll loop; a start equal to the
     * minimum also counts.
     */
    private int limitStart(TimeDataInfo dataInfo, int start_time) {
        int min = dataInfo.getTimeMin();
        if (min >= start_time) {
            mFastIng = false;
            start_time = min;
        }
        return start_time;
    }

    /**
     * A 40 ms buzz at most once per 600 ms. Each call that gets past the 600 ms check clears
     * mFastIng, so a snap stops the auto-scroll; a call within 600 ms of the last one returns
     * before that.
     */
    private void vibration() {

        if (System.currentTimeMillis() - mVibrationTime < 600)
            return;
        mVibrationTime = System.currentTimeMillis();
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (null == vibrator) {
            mFastIng = false;
            return;
        }
        // VibrationEffect exists only from API 26; older versions use the duration-only call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(40);
        }
        mFastIng = false;
    }

    /**
     * Runs on the thread that created the view. FAST_MOVE grows the offset by speed times 40 px
     * per run and reposts itself right away, so with speed 0.5 each run adds 20 px; it stops when
     * mFastIng is cleared, at a timeline bound, or when the item reaches its minimum length.
     * LEVEL_MOVE moves the item one row, then repeats every 800 ms while the finger stays in the
     * edge band.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            switch (message.what) {
                case FAST_MOVE:
                    if (!mFastIng) //中断
                        break;

                    mMoveX += (mSpeed * 40); //调整移动速度
                    // Stops once the scroll target would go left of 0.
                    if (mScrollTo + mMoveX - mFastTemp < 0)
                        return false;
                    if (mIndex < 0 || mIndex >= mDataInfoList.size())
                        return false;
                    changeTrim();
                    invalidate();

                    if (mFastIng && mAllowFastMove) {

                        TimeDataInfo mTimeDataInfo;
                        if (!isDeluxe && !isPad) {
                            mTimeDataInfo = DataGroupView.this.mTimeDataInfo;
                        } else {
                            mTimeDataInfo = getDataInfo(mIndex);
                        }

                        //左移动
                        if (mMoveStatue == MOVE_LEFT) {
                            // A trim stops scrolling once the item is down to CORRECTION_TIME or
                            // its edge reaches a timeline bound; a whole-item move stops at either
                            // end.
                            if (mTimeDataInfo.getTime() <= CORRECTION_TIME) {
                                break;
                            } else if (mTimeDataInfo.getTimelineEnd() <= 0) {
                                break;
                            }
                        } else if (mMoveStatue == MOVE_RIGHT) {

                            if (mTimeDataInfo.getTime() <= CORRECTION_TIME) {
                                break;
                            } else if (mTimeDataInfo.getTimelineEnd() >= mMaxTime) {
                                break;
                            }
                        } else if (mMoveStatue == MOVE_LONG) {
                            if (mTimeDataInfo.getTimelineStart() <= 0 || mTimeDataInfo.getTimelineEnd() >= mMaxTime)
                                break;
                        }
                        mIsFastMove = true;
                        // Scrolls to the down-time scroll plus the part of the offset built up by
                        // auto-scroll, then seeks the player to match.
                        mListener.getScroll().appScrollTo((int) (mScrollTo + mMoveX - mFastTemp), true);
                        mListener.onSeekTo(mListener.getScroll().getProgress(), false);
                        mHandler.removeMessages(FAST_MOVE);
                        mHandler.sendEmptyMessage(FAST_MOVE);
                    } else {
                        mAllowFastMove = true;
                    }
                    break;


                case LEVEL_MOVE:
                    if (!mMoveLeveling) //中断
                        break;

                    if (isDeluxe || isPad) {
                        moveLevel();
                    }

                    if (mIndex < 0 || mIndex >= mDataInfoList.size())
                        return false;

                    if (!mMoveLeveling)
                        return false;

                    TimeDataInfo mTimeDataInfo = getDataInfo(mIndex);
                    // Stops once the item is below the last occupied row and reports that through
                    // maxLevel(true).
                    if (mTimeDataInfo.getLevel() >= mLevel + 1) {
                        mListener.maxLevel(true);
                        return false;
                    } else {
                        mListener.maxLevel(false);
                        mHandler.removeMessages(LEVEL_MOVE);
                        mHandler.sendEmptyMessageDelayed(LEVEL_MOVE, 800);
                    }
                    break;
                case SLIDE:
                    onSlide(slideY);
                    break;
            }
            return false;
        }
    });

    /**
     * Moves the selected item one row up or down during a whole-item drag and scrolls the view by
     * one row with it. Moving down is only allowed up to row mLevel + 1; moving up stops once the
     * scroll is at 0. mLevelMoveY records the shift so changeTrim keeps the item on the new row.
     */
    private void moveLevel() {
        if (mIndex < 0 || mIndex >= mDataInfoList.size() || !mMoveLeveling)
            return;

        TimeDataInfo dataInfo = getDataInfo(mIndex);
        int level = dataInfo.getLevel();

        if (level < mLevel + 1 || mUpLevel) {

            if (mUpLevel) {
                if (mStartY <= 0)
                    return;
                setStartY(Math.max(0, mStartY - EditValueUtils.PIP_HEIGHT));
                mLevelMoveY -= 1;
                level -= 1;
                level = Math.max(0, level);
            } else {
                setStartY(mStartY + EditValueUtils.PIP_HEIGHT);
                mLevelMoveY += 1;
                level += 1;
                // Going past mLevel + 1 undoes both the row step and the scroll step.
                if (level > mLevel + 1) {
                    level = mLevel + 1;
                    setStartY(mStartY - EditValueUtils.PIP_HEIGHT);
                }
            }
            // Same rule as in changeTrim: the row must be one of the three visible from mStartY.
            while (level * EditValueUtils.PIP_HEIGHT < mStartY) {
                level += 1;
            }
            while ((level + 1) * EditValueUtils.PIP_HEIGHT > mStartY + EditValueUtils.PIP_HEIGHT * 3) {
                level -= 1;
            }

            dataInfo.setLevel(level);
            RectF rect = dataInfo.getShowRectF();
            dataInfo.setShowRectF(rect.left, level * EditValueUtils.PIP_HEIGHT, rect.right,
                    (level + 1) * EditValueUtils.PIP_HEIGHT);
            vibration();
            invalidate();
        }
    }

    /**
     * True when another item on the same row (equal rect top) covers any part of left to right;
     * items that only touch, with one's right equal to the other's left, do not count. The
     * selected item is skipped.
     */
    private boolean overlapping(float left, float right, float top) {

        for (int i = 0; i < mDataInfoList.size(); i++) {
            if (i == mIndex)
                continue;


            RectF rect = mDataInfoList.get(i).getShowRectF();
            if (rect.top == top
                    && ((rect.left >= left && rect.left < right)
                    || (rect.right > left && rect.right <= right)
                    || (rect.left <= left && rect.right >= right)
                    || (rect.left > left && rect.right < right))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Forwards to the listener when one is set; onTrimMove and onOverallMove call it before apply,
     * and saveDraft after it.
     */
    private void saveStep(int src) {
        if (mListener != null)
            mListener.saveStep(src);
    }

    private void saveDraft(int src) {
        if (mListener != null) {
            mListener.saveDraft(src);
        }
    }

    //修改了范围后的结束事件
    private void onActionUp(MotionEvent event) {

        mFastIng = false;
        mMoveLeveling = false;
        // Stops both loops first, so no queued step changes the item after it is committed.
        mHandler.removeMessages(FAST_MOVE);
        mHandler.removeMessages(LEVEL_MOVE);

        TimeDataInfo mTimeDataInfo;
        if (mMoveStatue != MOVE_NO && mIndex >= 0 && mIndex < mDataInfoList.size()) {
            mDataInfoList.get(mIndex).setTouchStatue(TimeDataInfo.TOUCH_STATUE_UP);
            if (mChange) {
                if (!isDeluxe && !isPad) {
                    mTimeDataInfo = this.mTimeDataInfo;
                } else {
                    mTimeDataInfo = getDataInfo(mIndex);
                }
                if (mMoveStatue == MOVE_LONG) {

                    // After a whole-item move, mLevel is recomputed from all items and never falls
                    // below 2.
                    onOverallMove(mTimeDataInfo);

                    mLevel = 2;
                    //统计下最大显示range
                    TimeDataInfo tmp;
                    for (int i = 0; i < mDataInfoList.size(); i++) {
                        tmp = getDataInfo(i);
                        mLevel = Math.max(tmp.getLevel(), mLevel);
                    }
                } else {
                    //修剪
                    onTrimMove(mTimeDataInfo);
                }
                if (mLongPress) {
                    mLongPress = false;
                    setSelect(-1);
                }
                // After auto-scroll, onUp gets the moved edge or, for a whole-item move, the time
                // under the finger; otherwise it gets the playhead.
                if (mIsFastMove) {
                    if (mMoveStatue == MOVE_LEFT) {
                        mListener.onUp(mTimeDataInfo.getTimelineStart());
                    } else if (mMoveStatue == MOVE_RIGHT) {
                        mListener.onUp(mTimeDataInfo.getTimelineEnd());
                    } else if (mMoveStatue == MOVE_LONG) {
                        mListener.onUp((int) ((event.getX() - mScreenWidth / 2f) /
                                EditValueUtils.THUMB_WIDTH * Utils.s2ms(EditValueUtils.ITEM_TIME)));
                    }
                } else {
                    mListener.onUp(mListener.getCurrentPosition());
                }
            }
        }
        if (mLongPress) {
            setSelect(-1);
            mLongPress = false;
        }
        mIsFastMove = false;
        mListener.maxLevel(false);
        mMoveStatue = MOVE_NO;
        // Puts back any 20 s stretch from changeTrim, or other length change, to the player
        // duration and remeasures.
        if (mListener.getDuration() != mMaxTime) {
            mMaxTime = mListener.getDuration();
            mListener.changeWidth(mMaxTime);
            requestLayout();
        }
        invalidate();
        mMoveX = 0;
    }

    /**
     * Ends a trim: an overlap on the same row (deluxe or pad) rolls the item back with restore and
     * resets its rect to mTempRect; otherwise the change is stored and applied.
     */
    private void onTrimMove(TimeDataInfo mTimeDataInfo) {

        RectF rect = mTimeDataInfo.getShowRectF();
        if (overlapping(rect.left, rect.right, rect.top) && (isDeluxe || isPad)) {
            mTimeDataInfo.restore();
            mTimeDataInfo.setShowRectF(mTempRect);
        } else {
            saveStep(mTimeDataInfo.getType());
            //将插帧状态还原
            if (mTimeDataInfo instanceof TimeDataCollage) {

                CollageInfo collageInfo = ((TimeDataCollage) mTimeDataInfo).getCollageInfo();
                MediaObject mediaObject = collageInfo.getMediaObject();

                // A collage that has a source media gets its frame interpolation undone: it is
                // removed, given the restored media and inserted again, with a toast.
                if (VideoObHelper.initVideoOb(mediaObject).getSrcMedia() != null) {
                    MediaObject object = FastFrameInterpolationHelper.restore(getContext(), mediaObject);
                    if (object != null) {
                        DataManager.removeCollage(mListener.getEditorVideo(), collageInfo, false);
                        collageInfo.setMedia(object, collageInfo.getThumbPath());
                        DataManager.upInsertCollage(mListener.getEditorVideo(), collageInfo);
                        Utils.autoToastNormal(getContext(),
                                R.string.vemultitrack_cancel_fast_frame_interpolation_toast);
                    }
                }
            }
            mTimeDataInfo.apply(false);
            saveDraft(mTimeDataInfo.getType());
        }

    }

    /**
     * Ends a whole-item move the same way as onTrimMove, and tells the listener the row may have
     * changed before applying.
     */
    private void onOverallMove(TimeDataInfo mTimeDataInfo) {
        RectF rect = mTimeDataInfo.getShowRectF();
        if (overlapping(rect.left, rect.right, rect.top) && (isDeluxe || isPad)) {
            mTimeDataInfo.restore();
            mTimeDataInfo.setShowRectF(mTempRect);

        } else {
            saveStep(mTimeDataInfo.getType());
            mListener.onChangeLevel();
            mTimeDataInfo.apply(true);
            saveDraft(mTimeDataInfo.getType());
        }
    }

    /**
     * Returns false when there is no listener or no item, so the parent gets the touch. Extra
     * pointers are consumed but not handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null || mDataInfoList.size() <= 0) {
            return false;
        }
        final int action = event.getAction();
        if (event.getPointerCount() != 1) {
            return true;
        }
        mGestureDetector.onTouchEvent(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                actionDown(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel are treated the same, so a cancelled drag is still committed or
                // rolled back.
                if (mListener != null)
                    mListener.onChangeTrim(false);
                onActionUp(event);
                performClick();
                break;
            case MotionEvent.ACTION_MOVE:
                // actionMove returns true to hand the gesture on, so the result is inverted here.
                return !actionMove(event);
        }
        return true;
    }

    private int mScreenWidth;

    /**
     * Height of the duration badge: text height from the font metrics times 1.2.
     */
    private float mTimeHeight;

    /**
     * Reads the UI mode, sizes the timeline from the display and creates the paints and bitmaps
     * once.
     */
    private void init(Context context) {
        isDeluxe = SdkEntry.getSdkService().getUIConfig().isDeluxe();
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        mContext = context;
        DisplayMetrics dm = CoreUtils.getMetrics(context);
        // On pad, the larger display side minus the menu width is taken as the width in any
        // orientation. This branch also overwrites the static PIP_HEIGHT with 30 dp, which every
        // row calculation uses.
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            if (dm.widthPixels < dm.heightPixels) {
                mScreenWidth = dm.heightPixels - EditValueUtils.EDIT_MENU_WIDTH;
            } else {
                mScreenWidth = dm.widthPixels - EditValueUtils.EDIT_MENU_WIDTH;
            }

            EditValueUtils.PIP_HEIGHT = CoreUtils.dip2px(context, 30);
        } else {
            mScreenWidth = dm.widthPixels;
        }

        // DST_OUT clears what is already in the layer wherever the shape is drawn; drawHand uses
        // it inside a saved layer.
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(4);
        mTracker = BitmapFactory.decodeResource(getResources(), R.drawable.ic_track_n);
        mPaint.setColor(ContextCompat.getColor(mContext, R.color.white));
        mPaint.setStyle(Style.STROKE);

        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setStrokeWidth(2);
        mStrokePaint.setColor(ContextCompat.getColor(mContext, R.color.pad_bg_color_20));
        mStrokePaint.setStyle(Style.STROKE);


        mSelectMode.set(0, 0, CoreUtils.dip2px(context, 80), 0);

        mFullPaint = new Paint();
        mFullPaint.setAntiAlias(true);
        mFullPaint.setColor(ContextCompat.getColor(mContext, R.color.transparent_black_20));
        mFullPaint.setStyle(Style.FILL);

        mDataPaint = new Paint();
        mDataPaint.setAntiAlias(true);
        mDataPaint.setStyle(Style.FILL);
        mDataPaint.setTextAlign(Paint.Align.CENTER);
        mDataPaint.setTextSize(CoreUtils.dip2px(context, 10));

        mTimePaint = new Paint();
        mTimePaint.setColor(ContextCompat.getColor(mContext, R.color.white));
        mTimePaint.setAntiAlias(true);
        mTimePaint.setTextSize(CoreUtils.dip2px(context, 10));
        mTimePaint.setTextAlign(Paint.Align.CENTER);
        mTimeHeight = measureTextHeight(mTimePaint) * 1.2f;

        mShadowPaint = new Paint();
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setStrokeWidth(6);
        mShadowPaint.setColor(ContextCompat.getColor(mContext, R.color.pad_bg_color_20));
        mShadowPaint.setStyle(Style.STROKE);

        if (isPad || isDeluxe) {
            mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.hand_left);
            mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.hand_right);
        } else {
            mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_left_pip);
            mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_right_pip);
        }

        mDrawablePosition = BitmapFactory.decodeResource(getResources(), R.drawable.edit_duration_bg_white);

        mGestureDetector = new GestureDetector(mContext, new MyGestureDetector());


        mbgPaint.setColor(Color.BLACK);
        mbgPaint.setStyle(Style.FILL);
    }

    /**
     * Tap, double tap and long press on top of the manual drag handling in onTouchEvent.
     */
    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        /**
         * A tap on a keyframe of the selected item seeks there. Otherwise, in deluxe or pad mode,
         * a tap off the handles changes the selection and reports it through onIndex. Tap points
         * are in screen rows, so mStartY is added before testing the content rects.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            int x = (int) e.getX();
            int y = (int) e.getY();

            if (mIndex >= 0 && mIndex < mDataInfoList.size()) {
                int time = mDataInfoList.get(mIndex).onClickKeyframe(x, y);
                if (time >= 0) {
                    mListener.onSeekTo(time, false);
                    // Scroll x equal to the time's pixel offset, with no half-screen term, puts
                    // that time under the centre.
                    int targetSc = (int) ((time * 1.0f / Utils.s2ms(EditValueUtils.ITEM_TIME))
                            * EditValueUtils.THUMB_WIDTH);
                    mListener.getScroll().smoothScrollTo(targetSc, 0);
                    return true;
                }

            }
            if (isDeluxe || isPad) {
                if (!isContains(x, y, mLeftRect) && !isContains(x, y, mRightRect)) {
                    int i;

                    int index = mIndex;
                    for (i = 0; i < mDataInfoList.size(); i++) {
                        if (mDataInfoList.get(i).getShowRectF().contains(x, (int) (y + mStartY))) {
                            if (mIndex == i) {
                                // Tapping the selected item keeps it on pad and deselects it
                                // otherwise.
                                if (isPad) {
                                    return true;
                                } else {
                                    setSelect(-1);
                                }
                            } else {
                                setSelect(i);
                            }
                            break;
                        }
                    }
                    // The loop ran to the end without a hit, so a tap on empty space clears the
                    // selection.
                    if (mIndex != -1 && i == mDataInfoList.size()) {
                        setSelect(-1);
                    }
                    // When the selection was cleared, the type of the item that was selected is
                    // reported, or 0 if there was none.
                    mListener.onIndex(mIndex, mIndex == -1 ? (index >= 0 && index < mDataInfoList.size() ? mDataInfoList.get(index).getType() : 0) : mDataInfoList.get(mIndex).getType(), -1);

                }
            }
            invalidate();
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mIndex >= 0 && mIndex < mDataInfoList.size()) {
                TimeDataInfo dataInfo = mDataInfoList.get(mIndex);
                if (dataInfo.getShowRectF().contains(e.getX(), e.getY() + mStartY)) {
                    if (mListener.getCurrentPosition() < dataInfo.getTimelineStart()) {
                        mListener.onSeekTo(dataInfo.getTimelineStart() + 50, true);
                    } else if (mListener.getCurrentPosition() > dataInfo.getTimelineEnd()) {
                        mListener.onSeekTo(dataInfo.getTimelineEnd() - 50, true);
                    }
                    mListener.onEdit(dataInfo);
                } else {
                    onSingleTapConfirmed(e);
                }
            } else {
                onSingleTapConfirmed(e);
            }
            return true;
        }

        /**
         * Starts a whole-item drag on the item under the finger, unless a handle drag is already
         * running. mTempRect keeps its rect so the drop can be undone on overlap.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);

            if (mMoveStatue != MOVE_NO) {
                return;
            }

            final boolean hasSelected = mIndex != -1;
            int x = (int) e.getX();
            int y = (int) e.getY();
            for (int i = 0; i < mDataInfoList.size(); i++) {
                if (mDataInfoList.get(i).getShowRectF().contains(x, (int) (y + mStartY))) {
                    setSelect(i);
                    break;
                }
            }

            if (mIndex != -1) {
                mMoveLeft = false;
                mMoveRight = false;
                // Only a selection made by this long press is cleared again on lift.
                mLongPress = !hasSelected;
                mMoveStatue = MOVE_LONG;
                mDataInfoList.get(mIndex).setMoveStatue(mMoveStatue);
                mTempRect.set(mDataInfoList.get(mIndex).getShowRectF());
                vibration();
                invalidate();
            }
        }
    }

    /**
     * The width is the timeline length in pixels plus one display width, half a screen of margin
     * on each side to match the offset in calculationWidth.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMaxTime > 0) {
            setMeasuredDimension((int) Math.ceil(mMaxTime * 1.0f / (Utils.s2ms(EditValueUtils.ITEM_TIME))
                    * EditValueUtils.THUMB_WIDTH) + CoreUtils.getMetrics(getContext()).widthPixels,
                    heightMeasureSpec);
        } else {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * In multi-row mode, unselected items are drawn first and the selected one last so it stays on
     * top; the keyframe button then shows add or delete for the selected item's current keyframe.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isDeluxe && !isPad) {
            if (mTimeDataInfo == null) return;
            mTimeDataInfo.onDraw(canvas, getWidth(), getHeight());
            mBtnKeyframe.setBackgroundResource(mTimeDataInfo.isSelectKey() ? deleteKeyFrame : andKeyFrame);
        } else {

            for (int i = 0; i < mDataInfoList.size(); i++) {
                if (mIndex != i) {
                    mDataInfoList.get(i).onDraw(canvas, getWidth(), getHeight());
                }
            }

            if (mIndex >= 0 && mIndex < mDataInfoList.size()) {
                TimeDataInfo dataInfo = mDataInfoList.get(mIndex);
                dataInfo.setSelected(true);
                dataInfo.onDraw(canvas, getWidth(), getHeight());
                if (isPad) {
                    if (mHeKeyframe != null)
                        mHeKeyframe.setDrawables(dataInfo.isSelectKey() ? deleteKeyFrame : andKeyFrame);
                } else {
                    if (mBtnKeyframe != null)
                        mBtnKeyframe.setBackgroundResource(dataInfo.isSelectKey() ? deleteKeyFrame : andKeyFrame);
                }
            }
        }
        drawHand(canvas);
    }

    private Xfermode mXfermode;

    private Paint mFullPaint;


    private Paint mShadowPaint;

    private Paint mDataPaint;

    private Bitmap mTracker;

    /**
     * 拖动手柄时在手柄上方显示时间
     */
    private void drawDialogTime(Canvas canvas, RectF rect) {
        if (mMoveStatue == MOVE_LEFT) {
            String s = DateTimeUtils.stringForMillisecondTime(Math.max(0, calculationTime(rect.left)), true, true);
            mDataPaint.getTextBounds(s, 0, s.length(), mTextRect);
            float left = mLeftRect.centerX() - mTextRect.width() / 2.0f - 20;
            float right = mLeftRect.centerX() + mTextRect.width() / 2.0f + 20;
            mPositionRect.set(left, mLeftRect.top - mTextRect.height() - 40, right, mLeftRect.top);
            canvas.drawBitmap(mDrawablePosition, null, mPositionRect, null);
            mDataPaint.setColor(Color.BLACK);
            canvas.drawText(s, mPositionRect.centerX(), mPositionRect.centerY(), mDataPaint);
        } else if (mMoveStatue == MOVE_RIGHT) {
            String s = DateTimeUtils.stringForMillisecondTime(Math.max(0, calculationTime(rect.right)), true, true);
            mDataPaint.getTextBounds(s, 0, s.length(), mTextRect);
            float left = mRightRect.centerX() - mTextRect.width() / 2.0f - 20;
            float right = mRightRect.centerX() + mTextRect.width() / 2.0f + 20;
            mPositionRect.set(left, mRightRect.top - mTextRect.height() - 40, right, mRightRect.top);
            canvas.drawBitmap(mDrawablePosition, null, mPositionRect, null);
            mDataPaint.setColor(Color.BLACK);
            canvas.drawText(s, mPositionRect.centerX(), mPositionRect.centerY(), mDataPaint);
        }
    }

    /**
     * 绘制选中Hand
     */
    private void drawHand(Canvas canvas) {


        TimeDataInfo mTimeDataInfo = null;

        if (!isDeluxe && !isPad) {
            mTimeDataInfo = this.mTimeDataInfo;
        } else {
            if (mIndex >= 0 && mIndex < mDataInfoList.size()) {
                mTimeDataInfo = getDataInfo(mIndex);
            }
        }
        if (mTimeDataInfo == null)
            return;

        RectF rect = mTimeDataInfo.getShowRectF();
        // In single-item mode the item rect is stretched to the full view height.
        if (!isDeluxe && !isPad)
            rect.bottom = getHeight();
        if (mMoveStatue == MOVE_LONG) {
            mSelectRect.set(rect.left + 1, rect.top + 4 - mStartY, rect.right - 1,
                    rect.bottom - 4 - mStartY);
            canvas.drawRoundRect(mSelectRect, RADIUS, RADIUS, mFullPaint);
            mLeftRect.set(0, 0, 0, 0);
            mRightRect.set(0, 0, 0, 0);
            return;
        } else if (isPad) {
            mSelectRect.set(rect.left, rect.top + 6 - mStartY, rect.right,
                    rect.bottom - 6 - mStartY);
        } else {
            mSelectRect.set(rect.left, rect.top + 4 - mStartY, rect.right,
                    rect.bottom - 4 - mStartY);
        }
        // The frame has scrolled fully above the view, so nothing is drawn and the handle rects
        // keep their previous values.
        if (mSelectRect.bottom <= 0)
            return;

        // 这里取到差集
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), mDataPaint, Canvas.ALL_SAVE_FLAG);


        if (isPad || isDeluxe) {
            mShadowRect.set(mSelectRect.left + 3, mSelectRect.top + 2, mSelectRect.right - 3, mSelectRect.bottom - 2);
            canvas.drawRect(mShadowRect, mShadowPaint);// 阴影
            mPaint.setColor(ContextCompat.getColor(mContext, R.color.white));
            canvas.drawRect(mSelectRect, mPaint);// 白框
        } else {
            // Each type code, and for types 9 and 12 the data class or its mask flag, picks its
            // own light color; any other type keeps the paint's current color.
            int type = mTimeDataInfo.getType();
            if (type == 5) {
                mPaint.setColor(mContext.getResources().getColor(R.color.vemultitrack_pro_pip_light_color));
            } else if (type == 3002 || type == 3001) {
                mPaint.setColor(mContext.getResources().getColor(R.color.vemultitrack_pro_text_light_color));
            } else if (type == 31) {
                mPaint.setColor(mContext.getResources().getColor(R.color.vemultitrack_pro_sticker_light_color));
            } else if (type == 32 || type == 33 || type == 34 || type == 300) {
                mPaint.setColor(mContext.getResources().getColor(R.color.vemultitrack_pro_music_light_color));
            } else if (type == 6) {
                mPaint.setColor(mContext.getResources().getColor(R.color.vemultitrack_pro_effect_light_color));
            } else if (type == 16) {
                mPaint.setColor(mContext.getResources().getColor(R.color.vemultitrack_pro_particle_light_color));
            } else if (type == 7) {
                mPaint.setColor(mContext.getResources().getColor(R.color.vemultitrack_pro_filter_light_color));
            } else if (type == 9) {
                if (((MOInfo) mTimeDataInfo.getData()).isMask()) {
                    mPaint.setColor(mContext.getResources().getColor(R.color.vemultitrack_pro_mosaic_light_color));
                } else {
                    mPaint.setColor(mContext.getResources().getColor(R.color.vemultitrack_pro_gaussian_blur_light_color));
                }
            } else if (type == 999) {
                mPaint.setColor(mContext.getResources().getColor(R.color.vemultitrack_pro_watermark_light_color));

            } else if (type == 12) {
                Object data = mTimeDataInfo.getData();
                if (data instanceof GraffitiInfo) {
                    mPaint.setColor(mContext.getResources().getColor(R.color.vemultitrack_pro_doodle_light_color));
                } else if (data instanceof DoodleInfo) {
                    mPaint.setColor(mContext.getResources().getColor(R.color.vemultitrack_pro_graffiti_light_color));
                }
            } else if (type == 35) {
                mPaint.setColor(mContext.getResources().getColor(R.color.vemultitrack_pro_tiaojie_light_color));
            }
            canvas.drawRect(mSelectRect, mPaint);
        }


        drawTime(canvas, mTimeDataInfo.getTime(), rect);
        if (mTimeDataInfo.isDrawHand()) {
            if (isPad) {
                // The hit area reaches 60 percent of the bitmap width out from the item's left
                // edge, and drawBitmap scales the bitmap into it.
                mLeftRect.set(rect.left - (mHandLeft.getWidth() * 0.6f) + 8, rect.top + 4 - mStartY,
                        rect.left + 1, rect.bottom - 4 - mStartY);
            } else {
                mLeftRect.set(rect.left - (mHandLeft.getWidth() * 0.6f) + 1 + 4, rect.top + 2 - mStartY,
                        rect.left + 1, rect.bottom - 2 - mStartY);
            }
            if (isPad || isDeluxe) {
                mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.hand_left);
            } else {
                int type = mTimeDataInfo.getType();


                // The dragged handle uses the choice_ bitmap of the type, the idle one the plain
                // bitmap; both are decoded here on each draw.
                if (mMoveLeft) {

                    if (type == 5) {
                        mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_left_pip);
                    } else if (type == 3002 || type == 3001) {
                        mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_left_text);
                    } else if (type == 31) {
                        mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_left_sticker);
                    } else if (type == 32 || type == 33 || type == 34 || type == 300) {
                        mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_left_music);
                    } else if (type == 6) {
                        mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_left_effect);
                    } else if (type == 16) {
                        mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_left_particle);
                    } else if (type == 7) {
                        mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_left_filter);
                    } else if (type == 9) {
                        if (((MOInfo) mTimeDataInfo.getData()).isMask()) {
                            mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_left_mosaic);
                        } else {
                            mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_left_gaussian_blur);
                        }
                    } else if (type == 999) {
                        mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_left_watermark);
                    } else if (type == 12) {
                        Object data = mTimeDataInfo.getData();
                        if (data instanceof GraffitiInfo) {
                            mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_left_doodle);
                        } else if (data instanceof DoodleInfo) {
                            mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_left_graffiti);
                        }
                    } else if (type == 35) {
                        mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_left_tiaojie);
                    }

                } else {

                    if (type == 5) {
                        mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.hand_left_pip);
                    } else if (type == 3002 || type == 3001) {
                        mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.hand_left_text);
                    } else if (type == 31) {
                        mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.hand_left_sticker);
                    } else if (type == 32 || type == 33 || type == 34 || type == 300) {
                        mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.hand_left_music);
                    } else if (type == 6) {
                        mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.hand_left_effect);
                    } else if (type == 16) {
                        mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.hand_left_particlet);
                    } else if (type == 7) {
                        mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.hand_left_filter);
                    } else if (type == 9) {
                        if (((MOInfo) mTimeDataInfo.getData()).isMask()) {
                            mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.hand_left_mosaic);
                        } else {
                            mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.hand_left_gaussian_blur);
                        }
                    } else if (type == 999) {
                        mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.hand_left_watermark);
                    } else if (type == 12) {
                        Object data = mTimeDataInfo.getData();
                        if (data instanceof GraffitiInfo) {
                            mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.hand_left_doodle);
                        } else if (data instanceof DoodleInfo) {
                            mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.hand_left_graffiti);
                        }
                    } else if (type == 35) {
                        mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.hand_left_tiaojie);
                    }
                }

            }
            canvas.drawBitmap(mHandLeft, null, mLeftRect, mPaint);

            if (isPad) {
                mRightRect.set(rect.right - 1, rect.top + 4 - mStartY,
                        rect.right - 1 + (mHandRight.getWidth() * 0.6f) - 8, rect.bottom - 4 - mStartY);
            } else {
                mRightRect.set(rect.right - 1, rect.top + 2 - mStartY,
                        rect.right - 1 + (mHandRight.getWidth() * 0.6f) - 4, rect.bottom - 2 - mStartY);
            }

            if (isPad || isDeluxe) {
                mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.hand_right);
            } else {
                int type = mTimeDataInfo.getType();


                if (mMoveRight) {

                    if (type == 5) {
                        mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_right_pip);
                    } else if (type == 3002 || type == 3001) {
                        mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_right_text);
                    } else if (type == 31) {
                        mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_right_sticker);
                    } else if (type == 32 || type == 33 || type == 34 || type == 300) {
                        mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_right_music);
                    } else if (type == 6) {
                        mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_right_effect);
                    } else if (type == 16) {
                        mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_right_particle);
                    } else if (type == 7) {
                        mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_right_filter);
                    } else if (type == 9) {
                        if (((MOInfo) mTimeDataInfo.getData()).isMask()) {
                            mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_right_mosaic);
                        } else {
                            mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_right_gaussian_blur);
                        }
                    } else if (type == 999) {
                        mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_right_watermark);
                    } else if (type == 12) {
                        Object data = mTimeDataInfo.getData();
                        if (data instanceof GraffitiInfo) {
                            mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_right_doodle);
                        } else if (data instanceof DoodleInfo) {
                            mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_right_graffiti);
                        }
                    } else if (type == 35) {
                        mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_right_tiaojie);
                    }

                } else {

                    if (type == 5) {
                        mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.hand_right_pip);
                    } else if (type == 3002 || type == 3001) {
                        mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.hand_right_text);
                    } else if (type == 31) {
                        mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.hand_right_sticker);
                    } else if (type == 32 || type == 33 || type == 34 || type == 300) {
                        mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.hand_right_music);
                    } else if (type == 6) {
                        mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.hand_right_effect);
                    } else if (type == 16) {
                        mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.hand_right_particle);
                    } else if (type == 7) {
                        mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.hand_right_filter);
                    } else if (type == 9) {
                        if (((MOInfo) mTimeDataInfo.getData()).isMask()) {
                            mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.hand_right_mosaic);
                        } else {
                            mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.hand_right_gaussian_blur);
                        }
                    } else if (type == 999) {
                        mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.hand_right_watermark);
                    } else if (type == 12) {
                        Object data = mTimeDataInfo.getData();
                        if (data instanceof GraffitiInfo) {
                            mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.hand_right_doodle);
                        } else if (data instanceof DoodleInfo) {
                            mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.hand_right_graffiti);
                        }
                    } else if (type == 35) {
                        mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.hand_right_tiaojie);
                    }
                }

            }


            canvas.drawBitmap(mHandRight, null, mRightRect, mPaint);


            mPaint.setXfermode(mXfermode);
            mSelectMode.right = getWidth();
            canvas.drawRoundRect(mSelectMode, RADIUS, RADIUS, mPaint);
            mPaint.setXfermode(null);

            canvas.restoreToCount(sc);
        } else {
            mLeftRect.set(0, 0, 0, 0);
            mRightRect.set(0, 0, 0, 0);
            mPaint.setXfermode(mXfermode);
            mSelectMode.right = getWidth();
            canvas.drawRoundRect(mSelectMode, RADIUS, RADIUS, mPaint);
            mPaint.setXfermode(null);
            canvas.restoreToCount(sc);
        }
        Object data = mTimeDataInfo.getData();

        // The tracking icon is 16 dp square, 25 px right of the left handle and 5 px below its
        // top; when handles are hidden the zeroed rect puts it at 25, 5.
        if (data instanceof ITracker && ((ITracker) data).isEnableTracking()) {
            final RectF trackerRect = new RectF();
            trackerRect.left = (int) (mLeftRect.right + 25);
            trackerRect.top = (int) (mLeftRect.top + 5);
            int size = CoreUtils.dpToPixel(16f);
            trackerRect.right = trackerRect.left + size;
            trackerRect.bottom = trackerRect.top + size;

            canvas.drawBitmap(mTracker, null, trackerRect, null);
        }

    }

    private Paint mTimePaint;
    private Paint mStrokePaint;


    /**
     * Draws the item length as seconds with one decimal in the top right corner of the row, for
     * example 2500 ms as 2.5s if ms2s turns ms into seconds. It is skipped when the text plus 30
     * px padding doesn't fit inside the item width.
     */
    private void drawTime(Canvas canvas, int time, RectF rect) {

        if (null == rect || rect.width() == 0)
            return;

        final String s = mDf.format(Utils.ms2s(time));
        String t = s + "s";
        int textWidth = (int) mTimePaint.measureText(t) + 30;
        if (textWidth >= rect.width())
            return;

        mTimeRectF.set(rect.right - textWidth - 12,
                rect.top + 8 + 6 - mStartY,
                rect.right - 12,
                rect.top + 8 + mTimeHeight + 6 - mStartY);
        mTimePaint.setColor(ContextCompat.getColor(mContext, R.color.black_15));
        canvas.drawRect(mTimeRectF, mTimePaint);

        mTimePaint.setColor(ContextCompat.getColor(mContext, R.color.white));
        // The ascent is negative, so adding a third of it lifts the baseline above the badge
        // bottom.
        canvas.drawText(t, mTimeRectF.centerX(), mTimeRectF.bottom + mTimePaint.getFontMetrics().ascent / 3, mTimePaint);
    }

    private float measureTextHeight(Paint paint) {
        if (paint == null) {
            return 0;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /**
     * 根据当前显示的选项，返回需要调整的水平边界
     *
     * @param forFilter 两端都被覆盖时是否调整开始时间
     * @param index     当前选中的index
     * @param start     开始时间
     * @param end       结束时间
     * @return 0-3 ->  0：开始时间 1 ：结束时间 2：开始时间位置 3.：结束时间的位置
     */
    public int[] judgmentCorrect(boolean forFilter, int index, int start, int end) {
        // Only same-row items are checked, and only for trims: whole-item moves are left for the
        // overlap check on lift. Each item's first matching case wins, and later items are
        // compared against the corrected bounds. For example, with a neighbour at 600 to 700 px, a
        // left edge at 650 px moves to 700 and its time is read back through calculationTime.
        int[] out = new int[4];
        out[0] = start;
        out[1] = end;

        //水平线位置
        int calculationWidth = calculationWidth(start);
        int rightWidth = calculationWidth(end);
        out[2] = calculationWidth;
        out[3] = rightWidth;
        if (!isDeluxe && !isPad)
            return out;

        if (mMoveStatue != MOVE_LONG && index >= 0 && index < mDataInfoList.size()) {

            TimeDataInfo mTimeDataInfo = getDataInfo(index);

            TimeDataInfo tmpTimeDataInfo;
            for (int i = 0; i < mDataInfoList.size(); i++) {
                tmpTimeDataInfo = getDataInfo(i);

                //排除自己本身
                if (i == index || tmpTimeDataInfo.getLevel() != mTimeDataInfo.getLevel())
                    continue;

                RectF rect = tmpTimeDataInfo.getShowRectF();
                if (rect.right > calculationWidth && calculationWidth > rect.left) {
                    calculationWidth = (int) rect.right;
                    out[0] = calculationTime(calculationWidth);
                    out[2] = calculationWidth;
                } else if (rect.left < rightWidth && rect.right > rightWidth) {
                    rightWidth = (int) rect.left;
                    out[1] = calculationTime(rightWidth);
                    out[3] = rightWidth;
                } else if ((rect.left >= calculationWidth && rect.right <= rightWidth)) {

                    if (mMoveStatue == MOVE_LEFT || forFilter) {
                        calculationWidth = (int) rect.right;
                        out[0] = calculationTime(calculationWidth);
                        out[2] = calculationWidth;
                    } else {
                        rightWidth = (int) rect.left;
                        out[1] = calculationTime(rightWidth);
                        out[3] = rightWidth;
                    }
                }
            }
        }
        return out;
    }

    /**
     * Refreshes one item after its data changed: rolls back unapplied changes, rebuilds its rect
     * and moves it up rows until it no longer overlaps, stopping at MAX_LEVEL. Items of type 32,
     * 33, 34 and 300 do not extend mMaxTime.
     */
    public void update(int index) {

        if (index >= mDataInfoList.size() || index < 0)
            return;

        TimeDataInfo dataInfo = mDataInfoList.get(index);
        dataInfo.restore();
        dataInfo.setStartY(mStartY);

        int start = calculationWidth(dataInfo.getTimelineStart());
        int end = calculationWidth(dataInfo.getTimelineEnd());
        int level;
        if (isDeluxe || isPad) {

            level = dataInfo.getLevel() * EditValueUtils.PIP_HEIGHT;
            //存在重叠
            while (overlapping(start, end, level)) {

                dataInfo.setLevel(dataInfo.getLevel() + 1);
                level = dataInfo.getLevel() * EditValueUtils.PIP_HEIGHT;
                if (dataInfo.getLevel() >= MAX_LEVEL)
                    break;
            }
        } else {
            level = 0;
        }
        dataInfo.setRealLevel(dataInfo.getLevel());

        if (dataInfo.getType() != 32 && dataInfo.getType() != 33
                && dataInfo.getType() != 34
                && dataInfo.getType() != 300)
            mMaxTime = Math.max(mMaxTime, dataInfo.getTimelineEnd());
        mLevel = Math.max(dataInfo.getLevel(), mLevel);
        dataInfo.setShowRectF(start, level, end, level + EditValueUtils.PIP_HEIGHT);
        if (!isDeluxe && !isPad) {
            mTimeDataInfo = dataInfo;
        }
        invalidate();
    }

    /**
     * Replaces an item while keeping its rect, scroll offset and selected flag from the one it
     * replaces; out-of-range indexes are ignored.
     */
    public void setDataItem(TimeDataInfo timeDataInfo, int index) {
        if (index < mDataInfoList.size() && index >= 0) {
            RectF rect = mDataInfoList.get(index).getShowRectF();
            timeDataInfo.setShowRectF(rect);
            timeDataInfo.setStartY(mStartY);
            timeDataInfo.setSelected(mIndex == index);
            mDataInfoList.set(index, timeDataInfo);
            invalidate();
        }
    }

    /**
     * Redraws only when the selected item reports that its keyframe state changed at this pts.
     */
    public void freshKeyframe(int pts) {
        if (mIndex >= 0 && mIndex < mDataInfoList.size()
                && mDataInfoList.get(mIndex).isFreshKeyframe(pts)) {
            invalidate();
        }
    }

    /**
     * Drawable ids shown on the keyframe button in onDraw: the first when the current position has
     * no keyframe, the second when it has one.
     */
    public void setKeyFrame(int andKeyFrame, int deleteKeyFrame) {
        this.andKeyFrame = andKeyFrame;
        this.deleteKeyFrame = deleteKeyFrame;
    }

    private int andKeyFrame;
    private int deleteKeyFrame;

    /**
     * 指定id高亮
     *
     * @param index_tag
     */
    public int setSelectIndex(int index_tag) {
        if (index_tag == -1) {
            mIndex = -1;
            invalidate();
            return -1;
        }
        for (int i = 0; i < mDataInfoList.size(); i++) {
            if (index_tag == mDataInfoList.get(i).getId()) {
                mIndex = i;
                invalidate();
                return mIndex;
            }
        }
        return -1;
    }

    /**
     * 删除数据
     */
    public int delete() {
        return (mIndex >= 0 && mIndex < mDataInfoList.size()) ? getDataInfo(mIndex).delete() : -1;
    }

    public int getIndex() {
        return mIndex;
    }

    /**
     * Null when nothing is selected; otherwise the selected item.
     */
    public TimeDataInfo<Object> getCurrentData() {
        if (mDataInfoList.size() <= 0)
            return null;
        if (mIndex < 0 || mIndex >= mDataInfoList.size())
            return null;

        return getDataInfo(Math.min(mDataInfoList.size(), Math.max(0, mIndex)));
    }

    /**
     * 同层中与指定项相邻的边界
     *
     * @return 0：前一项的结束时间 1：后一项的开始时间（不超过 max）
     */
    public int[] getNear(int index, int max) {
        // An item counts as before if it ends strictly before the start, and as after if it starts
        // at or after the end. For example, with neighbours at 0 to 1000 and 4000 to 5000 around
        // an item at 2000 to 3000 and max 6000, the result is 1000 and 4000.
        TimeDataInfo<Object> dataInfo = getDataInfo(index);
        int start = dataInfo.getTimelineStart();
        int end = dataInfo.getTimelineEnd();
        int prevEnd = 0;
        for (int i = 0; i < mDataInfoList.size(); i++) {
            TimeDataInfo tmp = mDataInfoList.get(i);
            if (tmp.getLevel() == dataInfo.getLevel() || tmp == dataInfo) {
                if (tmp.getTimelineEnd() < start) {
                    prevEnd = Math.max(prevEnd, tmp.getTimelineEnd());
                }
                if (tmp.getTimelineStart() >= end) {
                    max = Math.min(max, tmp.getTimelineStart());
                }
            }
        }
        return new int[]{prevEnd, max};
    }

    /**
     * 截取、排序片段时隐藏数据轨道
     */
    public void setHide(boolean hide) {
        setVisibility(hide ? INVISIBLE : VISIBLE);
    }

    /**
     * Skips when unchanged; otherwise selects and tells the listener.
     */
    public void setIndex(int index) {
        if (mIndex == index)
            return;
        setSelect(index);
        if (mListener != null)
            mListener.setIndex(index);
        invalidate();
    }

    /**
     * Loads all items from the handler and lays them out: items with a level of 0 or more keep
     * their row unless it overlaps, and items with a negative level are placed last from row 0
     * upward. The timeline length starts at the duration without the theme ending and grows to fit
     * the items; onMaxTime is called when it did.
     */
    public void start(EditDataHandler mEditData, TimeDataInfo dataInfo) {
        if (mEditData == null)
            return;
        slideY = 0;
        setSelect(-1);
        ArrayList<TimeDataInfo> list = mEditData.getTimeData();
        mLevel = 2;
        // getThemeLast is taken off the duration, so the ending part is not counted as timeline.
        mMaxTime = mListener.getDuration() - mEditData.getThemeLast();//结尾时长
        mDataInfoList.clear();
        if (list != null) {
            mDataInfoList.addAll(list);
        }
        TimeDataInfo tempImageTimeDataInfo;
        //层级为负的项稍后放置
        ArrayList<TimeDataInfo> crossList = new ArrayList<>();
        //设置起点
        for (int i = 0; i < mDataInfoList.size(); i++) {
            tempImageTimeDataInfo = getDataInfo(i);
            tempImageTimeDataInfo.setStartY(mStartY);

            if (tempImageTimeDataInfo.getLevel() < 0) {
                crossList.add(tempImageTimeDataInfo);
                continue;
            }
            int start = calculationWidth(tempImageTimeDataInfo.getTimelineStart());
            int end = calculationWidth(tempImageTimeDataInfo.getTimelineEnd());

            int level;
            if (isDeluxe || isPad) {
                level = tempImageTimeDataInfo.getLevel() * EditValueUtils.PIP_HEIGHT;
                while (overlapping(start, end, level)) {
                    tempImageTimeDataInfo.setLevel(tempImageTimeDataInfo.getLevel() + 1);
                    level = tempImageTimeDataInfo.getLevel() * EditValueUtils.PIP_HEIGHT;
                    if (tempImageTimeDataInfo.getLevel() >= MAX_LEVEL)
                        break;
                }
            } else {
                level = 0;
            }
            tempImageTimeDataInfo.setRealLevel(tempImageTimeDataInfo.getLevel());
            if (tempImageTimeDataInfo.getType() != 32 && tempImageTimeDataInfo.getType() != 33
                    && tempImageTimeDataInfo.getType() != 34
                    && tempImageTimeDataInfo.getType() != 300)
                mMaxTime = Math.max(mMaxTime, tempImageTimeDataInfo.getTimelineEnd());
            mLevel = Math.max(tempImageTimeDataInfo.getLevel(), mLevel);
            tempImageTimeDataInfo.setShowRectF(start, level, end, level + EditValueUtils.PIP_HEIGHT);
        }
        for (int i = 0; i < crossList.size(); i++) {
            tempImageTimeDataInfo = crossList.get(i);
            tempImageTimeDataInfo.setLevel(0);
            int start = calculationWidth(tempImageTimeDataInfo.getTimelineStart());
            int end = calculationWidth(tempImageTimeDataInfo.getTimelineEnd());

            int level;
            if (isDeluxe || isPad) {
                level = tempImageTimeDataInfo.getLevel() * EditValueUtils.PIP_HEIGHT;
                while (overlapping(start, end, level)) {
                    tempImageTimeDataInfo.setLevel(tempImageTimeDataInfo.getLevel() + 1);
                    level = tempImageTimeDataInfo.getLevel() * EditValueUtils.PIP_HEIGHT;
                    if (tempImageTimeDataInfo.getLevel() >= MAX_LEVEL)
                        break;
                }
            } else {
                level = 0;
            }
            tempImageTimeDataInfo.setRealLevel(tempImageTimeDataInfo.getLevel());
            if (tempImageTimeDataInfo.getType() != 32 && tempImageTimeDataInfo.getType() != 33
                    && tempImageTimeDataInfo.getType() != 34
                    && tempImageTimeDataInfo.getType() != 300)
                mMaxTime = Math.max(mMaxTime, tempImageTimeDataInfo.getTimelineEnd());
            mLevel = Math.max(tempImageTimeDataInfo.getLevel(), mLevel);
            tempImageTimeDataInfo.setShowRectF(start, level, end, level + EditValueUtils.PIP_HEIGHT);
            // The last negative-level item placed decides where onSlide scrolls.
            slideY = level;
            mLive = tempImageTimeDataInfo.getLevel();
        }

        if (mMaxTime > mListener.getDuration() - mEditData.getThemeLast()) {
            if (mListener != null) {
                mListener.onMaxTime(mMaxTime);
            }
        }
        mTimeDataInfo = dataInfo;
        invalidate();
        mHandler.removeMessages(SLIDE);
        // Delayed by 100 ms; onSlide reads getHeight().
        mHandler.sendEmptyMessageDelayed(SLIDE, 100);
    }

    /**
     * Scrolls down when the row at startY doesn't fit above the strip getXiaoBtnH reserves at the
     * bottom. maxY is the scroll that puts row mLive's bottom on that line, and the animation runs
     * five 100 ms ticks from maxY minus one row (or minus maxY when that is smaller) toward maxY.
     * For example, with PIP_HEIGHT 30 and maxY 90, the ticks set 60, 66, 72, 78, 84 and the finish
     * sets 90.
     */
    private void onSlide(int startY) {
        final int maxY = (mLive + 1) * EditValueUtils.PIP_HEIGHT - getHeight() + mListener.getXiaoBtnH();
        final float finalS;
        if (maxY < EditValueUtils.PIP_HEIGHT)
            finalS = maxY;
        else
            finalS = EditValueUtils.PIP_HEIGHT;
        if (startY + EditValueUtils.PIP_HEIGHT > getHeight() - mListener.getXiaoBtnH()) {
            CountDownTimer countDownTimer = new CountDownTimer(500, 100) {
                int i = 0;

                @Override
                public void onTick(long millisUntilFinished) {
                    setStartY((int) (maxY - finalS + (finalS / 5 * i)));
                    i++;
                    invalidate();
                }

                @Override
                public void onFinish() {
                    setStartY(maxY);
                    invalidate();
                }
            };
            countDownTimer.start();
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Stops every pending message and frees the handle and bubble bitmaps; the handler is set to
     * null here.
     */
    public void recycler() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        if (mHandLeft != null) {
            mHandLeft.recycle();
            mHandLeft = null;
        }
        if (mHandRight != null) {
            mHandRight.recycle();
            mHandRight = null;
        }
        if (mDrawablePosition != null) {
            mDrawablePosition.recycle();
            mDrawablePosition = null;
        }
        mDataInfoList.clear();
    }

    /**
     * Adds the ending length to the timeline length; the width changes on the next measure.
     */
    public void setEnding() {
        mMaxTime += Utils.s2ms(EditValueUtils.ENDING_TIME);
    }

    public boolean setSelectId(int Id) {
        return setSelectId(Id, true);
    }

    /**
     * Selects the item with this id and scrolls its row into view, reporting through onIndex when
     * callback is true. It returns true even when that item was already selected; an unknown id
     * clears the selection.
     */
    public boolean setSelectId(int Id, boolean callback) {
        for (int i = 0; i < mDataInfoList.size(); i++) {
            TimeDataInfo dataInfo = getDataInfo(i);
            if (dataInfo.getId() == Id) {
                if (i != mIndex) {
                    setSelect(i);
                    mTimeDataInfo = dataInfo;
                    if (callback) {
                        mListener.onIndex(mIndex, dataInfo.getType(), Id);
                    }
                    moveLevel(getDataInfo(mIndex).getLevel());
                }
                return true;
            }
        }

        setSelect(-1);
        if (callback) {
            mListener.onIndex(-1, 0, -1);
        }
        invalidate();
        return false;
    }

    public void setMove(boolean mMoveLeft, boolean mMoveRight) {
        this.mMoveLeft = mMoveLeft;
        this.mMoveRight = mMoveRight;
    }

    /**
     * Puts the given row at the top of the view, clamped to row 0 through row mLevel - 2; with
     * mLevel 4, row 5 becomes row 2, a scroll of 2 rows.
     */
    private void moveLevel(int level) {
        if (level > mLevel - 2)
            level = mLevel - 2;
        else if (level < 0)
            level = 0;
        setStartY(level * EditValueUtils.PIP_HEIGHT);
        invalidate();
    }

    public TimeDataInfo getCurrentData(int id) {
        TimeDataInfo dataInfo = null;
        for (int i = 0; i < mDataInfoList.size(); i++) {
            if (id == mDataInfoList.get(i).getId()) {
                dataInfo = mDataInfoList.get(i);
                break;
            }
        }
        return dataInfo;
    }

    public void setStartY() {
        setStartY(0);
    }

    /**
     * Only deluxe or pad mode scrolls; pad with a single item is pinned at 0. Every item gets the
     * new offset so it draws its row in screen coordinates.
     */
    public void setStartY(int startY) {
        if (isDeluxe || isPad)
            mStartY = startY;
        else
            mStartY = 0;
        if (isPad && mDataInfoList.size() == 1) {
            mStartY = 0;
        }
        for (TimeDataInfo data : mDataInfoList) {
            data.setStartY(mStartY);
        }
    }

    public void setListener(OnThumbNailListener mListener) {
        this.mListener = mListener;
    }

    public void setBtnKeyframe(ImageView btnKeyframe) {
        this.mBtnKeyframe = btnKeyframe;
    }

    private ImageView mBtnKeyframe;

    public void setBtnKeyframe(HorizontalEditMenuView btnKeyframe) {
        this.mHeKeyframe = btnKeyframe;
    }

    private HorizontalEditMenuView mHeKeyframe;

    /**
     * Keeps each item's selected flag in step with mIndex; clearing the selection also clears the
     * handle hit areas so a stale handle can't start a trim.
     */
    private void setSelect(int mIndex) {
        this.mIndex = mIndex;
        for (int i = 0; i < mDataInfoList.size(); i++) {
            mDataInfoList.get(i).setSelected(i == this.mIndex);
        }
        if (mIndex == -1) {
            mLeftRect.set(0, 0, 0, 0);
            mRightRect.set(0, 0, 0, 0);
        }
    }

    public interface OnThumbNailListener {

        /**
         * Playhead position in ms; used for snapping, double tap and onUp.
         */
        int getCurrentPosition();

        /**
         * Full length in ms; used for snapping, the left-trim cap and to reset mMaxTime on lift.
         */
        int getDuration();

        /**
         * Seeks the player; full is true only for the double tap seek.
         */
        void onSeekTo(int pts, boolean full);

        void onHandle(boolean left);

        /**
         * Called when a right drag stretches the timeline by 20 s.
         */
        void onFastMove();

        void onEdit(TimeDataInfo dataInfo);

        /**
         * Called with true after each single-item trim step and with false on every lift.
         */
        void onChangeTrim(boolean isMove);

        List<Scene> getSceneList();

        /**
         * Gets the new timeline length in ms whenever mMaxTime changes here.
         */
        void changeWidth(int width);

        /**
         * Selection change from a tap or setSelectId: list index, item type and id, with -1 for no
         * index or id.
         */
        void onIndex(int index, int type, int id);

        VirtualVideo getEditorVideo();

        void setIndex(int index);

        /**
         * Final time of a committed drag.
         */
        void onUp(int time);

        /**
         * Height kept free at the bottom; onSlide scrolls rows above it.
         */
        int getXiaoBtnH();

        void onChangeLevel();

        /**
         * Horizontal scroller hosting this view; read for scroll x and progress and used to
         * scroll, smooth scroll and take over gestures.
         */
        ThumbHorizontalScrollView getScroll();

        void saveStep(int src);

        void saveDraft(int src);

        void onMaxTime(int time);

        /**
         * True when a dragged item reaches the row below the last occupied one, false when it goes
         * back and on every lift.
         */
        void maxLevel(boolean b);
    }
}
