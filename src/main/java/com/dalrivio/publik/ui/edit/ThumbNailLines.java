/*
 * Draws an editing timeline and lets touch edit it. The timeline is a row of thumbnails for the
 * scene list or a VirtualVideo, a thin bar for each SubInfo item, and one selected item with its
 * border, handles, text and duration. Times and pixels convert through params[0] minus two handle
 * widths and through mDuration, so setDuration or setThumbInfo must run before items are added or
 * placed. onDraw requests missing thumbnails through downloadImage; ThumbDownHandler fills
 * ThumbNailCache, and mHandler redraws on the main thread. Touch edits write to both listSubInfos
 * and mCurrentSub and report times through update(). A drag near a screen edge starts a
 * self-reposting auto-scroll of the parent scroll view.
 */
package com.dalrivio.publik.ui.edit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;

import androidx.core.content.ContextCompat;

import com.alvaza.VirtualVideo;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.publik.R;
import com.dalrivio.publik.TempVideoParams;
import com.dalrivio.publik.listener.IPlayerCallBack;
import com.dalrivio.publik.listener.IThumbNailListener;
import com.dalrivio.publik.model.ThumbInfo;
import com.dalrivio.publik.ui.IThumbLineListener;
import com.pelvovik.model.SubInfo;
import com.dalrivio.publik.ui.edit.thumb.RunnablePriority;
import com.dalrivio.publik.ui.edit.thumb.ThumbDownHandler;
import com.dalrivio.publik.ui.extrangseekbar.RangSeekBarBase;
import com.pelvovik.utils.BitmapUtils;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.dalrivio.publik.utils.cache.ThumbNailCache;
import com.dalrivio.publik.widgets.TimelineHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class ThumbNailLines extends RangSeekBarBase {
    /**
     * Raw screen x of the previous event during a long-press drag; the difference to the next
     * event is how far the whole item moves.
     */
    private float lastDownRawX;
    private String TAG = "ThumbNailLines";
    /**
     * Receives onDown, onTouchUp and updateThumb; update() and actionUp call it without a null
     * check, so it must be set before editing gestures arrive.
     */
    private IThumbLineListener listener;
    /**
     * Set once a touch travels at least 50 px before any long press, after which whole-item moves
     * go to scrolling instead of editing; reset on each down.
     */
    private boolean isReleased = false;
    /**
     * When true, drawText draws nothing.
     */
    private boolean isAudio = false;
    /**
     * Gates drawing and editing of mCurrentSub; it can be false while mCurrentSub is still set, as
     * after setHideCurrent.
     */
    private boolean showCurrent = false;
    /***
     * 当前显示滑动的subinfo
     */
    private SubInfo mCurrentSub;
    /**
     * Optional highlight band drawn in nEffectColor; removeTimeEffect clears it.
     */
    private SubInfo mTimeSubInfo;
    /***
     * 滑杆模糊部分背景
     */
    private Rect tempbg = new Rect();
    /***
     * 滑杆下方走的时间背景
     */
    private Rect timeBg = new Rect();
    /**
     * 触摸的滑杆点
     */
    private int pressedThumb = 0;
    /***
     * 是否能触摸
     */
    private boolean cantouch = false;

    /**
     * True when the down landed on a handle of a movable item; it selects the handle path in
     * ACTION_MOVE and is what onTouchEvent returns.
     */
    private boolean result = false;

    /**
     * Without it no handles are drawn or hit-tested, so only whole-item moves or scrolling remain.
     */
    private boolean canMoveItem = false;


    /**
     * Value mActivePointerId holds before the first down.
     */
    public static final int INVALID_POINTER_ID = 255;


    /**
     * Pointer id captured on ACTION_DOWN; moves look its index up again because indices can change
     * between events.
     */
    private int mActivePointerId = INVALID_POINTER_ID;

    /**
     * Down position in view coordinates; ACTION_MOVE measures dx against it, and only the
     * long-press drag moves it forward.
     */
    private float mDownMotionX;
    private float mDownMotionY;
    /**
     * Negative when the tracked pointer is missing from the event; ACTION_MOVE then returns false.
     */
    private int mPointerIndex;

    /**
     * Collects movement only while mIsNeedOverall is set; actionUp and onDetachedFromWindow
     * recycle it.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Set by MyGestureDetector.onLongPress; a long press turns a whole-item touch from scrolling
     * into dragging the item.
     */
    private boolean isLongClick = false;

    /**
     * Colors the thin per-item bars and the time-effect band.
     */
    private Paint mPaint = new Paint();
    /**
     * White stroke outline of the selected item; initCurrentPaint rebuilds it.
     */
    private Paint pCurrent = new Paint();
    private Paint pText = new Paint();
    /**
     * Black fill of tempbg behind the thumbnails.
     */
    private Paint mPbg = new Paint();
    private Paint mTime = new Paint();

    /**
     * Text of the time bubble drawn by drawTime.
     */
    private Paint mTextPaint = new Paint();
    private Paint mMaskPaint = new Paint();
    /**
     * Draws every thumbnail tile.
     */
    private Paint mPaints = new Paint();

    /**
     * Handle rectangles from the last onDraw. evalPressedThumb hit-tests the next down against
     * them, so they stay stale until a selected, movable item has been drawn.
     */
    private Rect leftRect = new Rect();
    private Rect rightRect = new Rect();


    /**
     * Pixel widths of the theme's trailing and leading parts, set by initThemePx; -1 until then.
     */
    private int lastPx = -1;
    private int headerPx = -1;
    /**
     * Height of each item bar; it also offsets the duration label and tempbg.
     */
    private int mProgressLineH = 10;

    /**
     * Bounds of the time bubble above a long-pressed handle; drawTime centers its text in it.
     */
    private Rect mPositionRect = new Rect();

    /**
     * Allows long-press moves of the whole selected item and a fling after release.
     */
    private boolean mIsNeedOverall = false;
    /**
     * Draws the selected item with an nMaskColor fill before its outline.
     */
    private boolean isMask = true;

    private Rect mTempRect = new Rect();

    /**
     * Snapshot time used for the single thumbnail of a still image.
     */
    private final int SNAP_BEGIN_TIME = 100;
    /**
     * Tile rectangle shared by drawImage, drawVideoImage and onDraw: after a scene draws, its
     * right edge is where onDraw starts filling the rest of the scene with the last bitmap.
     */
    private RectF mRectImage = new RectF();

    /*** 虚拟视频是否使用中 */
    private boolean bUseVirtualVideo = false;
    /**
     * Total timeline length. Both setDuration variants and setThumbInfo keep it at least 100,
     * which keeps the divisions in getScrollX and initThemePx away from zero.
     */
    private int mDuration = 1000;
    /**
     * When false, clearCurrent hides the selection at once and startAnim does nothing.
     */
    private boolean mEnableAnim = true;
    /**
     * Snapshot times for the scene being drawn, refilled by setScene before each scene's draw.
     */
    private ArrayList<Integer> mTimes = new ArrayList<>();
    /**
     * When true, bounds come from the whole track (getMaxRight, mPadding or 50 px) and other items
     * are ignored, so items may overlap.
     */
    private boolean mEnableRepeat = false;
    /**
     * Vertical offset from the slide animation, applied to the selected outline and its text.
     */
    private int mAnimMove = 0;

    /**
     * 播放长度
     */
    private int mCurrentDuration = 0;
    /**
     * 是否重新计算按压的差值
     */
    private boolean mIsFirst = true;
    /**
     * Gap between the finger and the edge being dragged, captured while mIsFirst is set, so the
     * edge keeps its distance to the finger instead of jumping to it.
     */
    private int mDifference = 0;
    /**
     * 手指的横坐标
     */
    private int mRawX = 0;
    /**
     * 是否允许快速滑动
     */
    private boolean mCanFastMove = true;
    /**
     * mIsFastMove means the finger is in an edge zone; mIsFastMoveing means an auto-scroll loop is
     * already running, so only one loop is started.
     */
    private boolean mIsFastMove = false;
    private boolean mIsFastMoveing = false;

    /***
     * 快速度滑动的移动值
     */

    private float mSpeed = 0.0f;
    /***
     * 是否是移动整体
     */
    private boolean mIsOverall = false;

    /**
     * Scenes drawn in order outside VirtualVideo mode; getIndexTime gives each scene's span on the
     * timeline.
     */
    private List<Scene> mSceneList = new ArrayList<>();


    /**
     * All items; start and end are pixels from the track origin without the handle inset, which
     * onDraw adds.
     */
    private ArrayList<SubInfo> listSubInfos = new ArrayList<>();
    private final int OFF_PX = 60;
    /**
     * Set on down when the touch is inside the selection or on one of its handles; only then may
     * onLongPress start a drag.
     */
    private boolean mCanLong = false;
    /**
     * When false, onTouchEvent ignores every event and just returns result.
     */
    private boolean isMoved = true;
    /**
     * Ids recorded by addEraser until revokeEraser.
     */
    private ArrayList<Integer> mEraserIds = new ArrayList<>();
    private boolean mIsEffect = false;

    private static final float MIN_PADD = 0.2F;


    public ThumbNailLines(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void addEraser(int id) {
        mEraserIds.add(id);
    }

    /**
     * Ends a gesture. After a handle drag or a long-press move it pushes the final times through
     * update() and onTouchUp. After a plain swipe that began inside the item it flings the parent
     * scroll view. mIsOverall is always cleared at the end.
     */
    private void actionUp() {
        mIsFastMove = false;
        mCanLong = false;
        // result lasts for the whole gesture; pressedThumb is reset here so the next down starts
        // clean.
        if (result) {
            if (pressedThumb != 0) {
                update();
                listener.onTouchUp();
                pressedThumb = 0;
            }
            invalidate();
        } else if (mIsOverall && isLongClick) {
            update();
            listener.onTouchUp();
            mIsOverall = false;
            invalidate();
        } else if (mIsOverall && mVelocityTracker != null) {
            // Pixels per second, capped at 8000; only the magnitude is used, and mLeftMove
            // supplies the direction.
            mVelocityTracker.computeCurrentVelocity(1000, 8000);// 初始化速率的单位
            float velocity = Math.abs(mVelocityTracker.getXVelocity());

            if (velocity > 50) {
                // Assumes the grandparent is a HorizontalScrollView, as onDraw and onTouchEvent
                // also do.
                HorizontalScrollView scrollView = (HorizontalScrollView) getParent().getParent();
                // Twice the release speed, capped: 3000 px/s flings at 6000, and 5000 px/s flings
                // at 8000.
                int flingVelocity = (int) Math.min(velocity * 2.0f, 8000f);
                // mLeftMove is true when the last move had the finger going left (dx > 0), so the
                // scroll position moves forward.
                if (mLeftMove) {
                    scrollView.fling(flingVelocity);
                } else {
                    scrollView.fling(-flingVelocity);

                }
            }
            // Recycled here; the next event under mIsNeedOverall obtains a new one.
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        mIsOverall = false;
    }


    private void addCache(String key, Bitmap bmp, boolean disk) {
        ThumbNailCache.getInstance().addCache(key, bmp, disk);
    }


    /**
     * Adds an item.
     *
     * @param item the item to add
     */
    public void addItem(SubInfo item) {
        // A zero end time keeps the rect the item already has; otherwise the rect is rebuilt from
        // its times. With a 1000 px track and mDuration 10000, times 2000..4000 give 200..400 plus
        // getpadding().
        if (item.getTimelineTo() != 0) {
            int start = getScrollXByPadding(item.getTimelinefrom());

            int end = getScrollXByPadding(item.getTimelineTo());
            item.getRect().set(start, 0, end, getHeight());
        }
        listSubInfos.add(item);
    }

    /**
     * Adds an item and shows it as the current one.
     *
     * @param start  start time
     * @param end    end time
     * @param string text of the item
     * @param id     id of the item
     */
    public void addRect(int start, int end, String string, int id) {
        // Both times become pixels first; the end is then clamped to the next item's start, or to
        // the track end when overlaps are allowed.
        int startX = getScrollXByPadding(start);
        int endX = getScrollXByPadding(end);

        int maxRight;
        if (mEnableRepeat) {
            maxRight = getMaxRight();
        } else {
            maxRight = getMaxRightbyself(startX);
        }
        // Example: startX 200 and endX 600 with the next item at 450 give endX 450. The time end
        // is clamped only to mDuration, not to that neighbour.
        endX = endX >= maxRight ? maxRight : endX;
        SubInfo info = new SubInfo(startX, endX, getHeight(), string, id);
        info.setTimeLine(start, end > mDuration ? mDuration : end);
        listSubInfos.add(info);
        // The new item becomes the selection and is shown without starting an animation.
        mCurrentSub = new SubInfo(info, this.getHeight());
        showCurrent = true;
        invalidate();
    }


    public interface OnMoveThumbLineListener {
        void move();
    }

    /***
     * 判断当前位置是否能加水印
     *
     * @param progress ：当前点击位置
     * @param duration ：视频总长度
     * @return 上层是否能 添加水印
     */
    public boolean canAddSub(int progress, int duration, int size, int from, int flag) {
        // A size of 0 would divide by zero below, so the answer is false.
        if (size == 0) {
            return false;
        }
        // duration / size is integer division before scaling: 10000 and 3 give 3333 * 10 = 33330.
        double space = duration / size * 10d;
        // A non-negative from doubles the space; a negative one zeroes flag, so the threshold
        // becomes duration itself.
        if (from >= 0) {
            space *= 2;
        } else {
            flag = 0;
        }
        boolean can = false;
        // True when progress lies past duration or below duration minus the threshold. With
        // duration 60000, size 100 and from 0, space is 12000, so progress 40000 is accepted and
        // 50000 refused. With a negative from, only progress equal to duration is refused.
        if (progress > duration || !(progress >= duration - (from < 0 ? flag : space))) {
            can = true;
        }
        return can;
    }

    /**
     * 清除所有
     */
    public void clearAll() {
        listSubInfos.clear();
        clearCurrent();
    }

    /**
     * With animation enabled, starts the out-animation only. mCurrentSub and showCurrent are
     * cleared in onDraw once mAnimValue reaches 1. Otherwise they are cleared at once.
     */
    public void clearCurrent() {
        if (!mEnableAnim) {
            showCurrent = false;
            mCurrentSub = null;
        }
        // startAnim returns early when showCurrent is already false, so with animation off this
        // call only redraws.
        startAnim(false);
        invalidate();
    }

    /**
     * Fits the selected item's text into its width. Size-14 text is centered when it fits.
     * Otherwise size-12 text is split into two lines at one third and two thirds of the height,
     * after being cut to about two lines' worth of characters when it is more than twice the
     * width.
     */
    private void drawText(SubInfo mCurrentSub, Canvas canvas) {
        if (!isAudio) {
            pText.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_14));
            int mTextWidth = (int) pText.measureText(mCurrentSub.getStr());
            Paint.FontMetrics ms = pText.getFontMetrics();
            int width = mCurrentSub.getEnd() - mCurrentSub.getStart();
            if (width < mTextWidth) {
                pText.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_12));
                mTextWidth = (int) pText.measureText(mCurrentSub.getStr());
                String string = mCurrentSub.getStr();
                if (width * 2 < mTextWidth) {
                    // Number of characters that fit on two lines, judged by one sample character:
                    // width 100 and a 12 px character give 16. A count above the length becomes
                    // length - 1.
                    int newSize = 2 * width / (int) pText.measureText("串");
                    if (newSize > string.length()) {
                        newSize = string.length() - 1;
                    }
                    try {
                        string = string.substring(0, newSize);
                    } catch (Exception e) {
                        e.printStackTrace();
                        string = mCurrentSub.getStr();
                    }
                }


                // Halves the string, and the second line takes the rest, so an odd length puts the
                // extra character there: 7 characters give 3 and 4.
                int count = string.length() / 2;
                for (int i = 0; i < 2; i++) {
                    String str = i == 1 ? string.substring(i * count) : string.substring(i * count, (i + 1) * count);
                    int strWidth = (int) pText.measureText(str) / 2;
                    // Each line is centered on the item rect's center plus the handle inset, and
                    // shifts with the outline by mAnimMove.
                    int left = getSelectedBmpWidth() + (mCurrentSub.getRect().centerX() - strWidth);
                    int top = (int) (getHeight() * (i + 1) / 3 + Math.abs(ms.ascent) / 2f) - (int) Math.abs(ms.descent) + mAnimMove;
                    canvas.drawText(str, left, top, pText);

                }

            } else {
                // Single line centered on the item's span, with the baseline set from the font
                // metrics near the vertical middle.
                int centerX = (getSelectedBmpWidth() + (mCurrentSub.getStart() + (width - mTextWidth) / 2));
                int centerY = (int) (this.getHeight() / 2 + Math.abs(ms.ascent) / 2f) - (int) Math.abs(ms.descent) / 2 + mAnimMove;
                canvas.drawText(mCurrentSub.getStr(), centerX, centerY, pText);
            }
        }


    }


    public void editSub(int belongId) {
        editSub(belongId, false);
    }

    /**
     * Selects the item with that id; ispicture true also runs the slide-in animation. An unknown
     * id only logs.
     */
    public void editSub(int belongId, boolean ispicture) {
        SubInfo info = getItem(getIndex(belongId));
        if (info != null) {
            mCurrentSub = new SubInfo(info, this.getHeight());
            showCurrent = true;
            if (ispicture) {
                startAnim(true);
            }
            invalidate();

        } else {
            Log.e(TAG, "editSub: 未找到原subInfo>>>>>>>>" + belongId + " >" + listSubInfos.size());
        }
    }

    /**
     * Converts pixels to milliseconds, the inverse of getScrollXByPadding. With params[0] 1060 and
     * 30 px handles, 1000 px remain; x 250 with getpadding() 0 and mDuration 10000 gives 2500. The
     * + 0. forces floating-point division.
     */
    public int getCProgress(int startrec) {
        return (int) (mDuration * ((startrec - getpadding()) / (params[0] + 0. - getSelectedBmpWidth() * 2)));
    }

    /**
     * Prefers the live selection over the stored item, so during a drag it reports the edited
     * times. Returns null when neither exists or when conversion throws.
     */
    public int[] getCurrent(int belongId) {
        try {
            if (mCurrentSub != null) {
                return new int[]{getCProgress(mCurrentSub.getStart()), getCProgress(mCurrentSub.getEnd())};
            }
            SubInfo info = getItem(getIndex(belongId));
            if (info == null) {
                return null;
            }
            Rect rect = info.getRect();
            return new int[]{getCProgress(rect.left), getCProgress(rect.right)};
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Builds new SubInfo objects holding millisecond times plus the pixel start, end and text of
     * each list entry.
     */
    public ArrayList<SubInfo> getData() {
        ArrayList<SubInfo> list = new ArrayList<SubInfo>();
        int size = listSubInfos.size();
        for (int i = 0; i < size; i++) {
            SubInfo subInfo = listSubInfos.get(i);
            SubInfo info = new SubInfo(getProgress(subInfo.getStart()), getProgress(subInfo.getEnd()), subInfo.getId());
            info.setStart(subInfo.getStart());
            info.setEnd(subInfo.getEnd());
            info.setStr(subInfo.getStr());
            list.add(info);
        }
        return list;
    }

    /**
     * Left bound for moving or stretching the selection: among other items starting before
     * startLeft, the one ending last gives its end. Selection [400,500] with others [100,200],
     * [250,350] and [600,700] gives 350. With no such item, getpadding() plus headerPx keeps it
     * off the theme's leading part.
     */
    public int getMinLeftByself(boolean addPadding, int startLeft) {
        int size = listSubInfos.size();
        SubInfo subInfo = null;
        for (int i = 0; i < size; i++) {
            SubInfo info = listSubInfos.get(i);
            if (mCurrentSub == null || mCurrentSub.getId() != info.getId()) {
                if (startLeft > info.getStart()) {
                    boolean set = false;
                    if (subInfo == null) {
                        set = true;
                    } else if (subInfo.getEnd() < info.getEnd()) {
                        set = true;
                    }
                    if (set) {
                        subInfo = info;
                    }
                }
            }
        }
        int left = getpadding();
        if (subInfo != null) {
            left = subInfo.getEnd();
        } else {
            left = left + getHeaderPx();
        }
        return left;
    }

    /**
     * @return 返回选中块
     */
    public int getPressedThumb() {
        return pressedThumb;
    }

    /**
     * Same mapping as getCProgress: divides by the track width without both handle widths.
     */
    public int getProgress(int startrec) {
        return (int) (mDuration * ((startrec - getpadding()) / (params[0] + 0. - getSelectedBmpWidth() * 2)));
    }


    /**
     * False only while a handle is pressed after a long press.
     */
    public boolean isLoadProgress() {
        return (pressedThumb == 2 || pressedThumb == 1) && !isLongClick || pressedThumb == 0;
    }

    /**
     * Line height from the font metrics, descent minus the negative ascent: ascent -28 and descent
     * 7 give 35.
     */
    public float measureTextHeight(Paint paint) {
        float ret = 0f;
        if (paint == null) {
            return ret;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        ret = fm.descent - fm.ascent;
        return ret;
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Enables anti-aliasing and bitmap filtering on the whole canvas in onDraw.
     */
    private DrawFilter mDrawFilter;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int off = 0;
        try {
            // Scroll offset of the grandparent; tiles farther than a screen width from it are not
            // drawn.
            HorizontalScrollView fromScrollView = (HorizontalScrollView) getParent().getParent();
            off = fromScrollView.getScrollX();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int progress = -1;
        if (mCallBack != null) {
            // Shares the playback position with RunnablePriority before new thumbnail tasks are
            // queued.
            progress = mCallBack.getPlayerProgress();
            RunnablePriority.setPlayerProgress(progress);
        }

        canvas.setDrawFilter(mDrawFilter);
        canvas.drawRect(tempbg, mPbg);

        // VirtualVideo mode: thumbCount fixed-width tiles from the left handle inset, one per
        // itemTime. When the duration has a remainder, the last tile samples lastTime instead of i
        // * itemTime.
        if (bUseVirtualVideo) {
            int IMAGE_WIDTH = EditValueUtils.THUMB_WIDTH;
            int left = getSelectedBmpWidth();
            int maxWidth = params[0] - this.getSelectedBmpWidth();

            boolean hasRemainder = (this.mDuration % this.itemTime) > 0;
            for (int i = 0, count = this.thumbCount; i < count; i++) {
                int currentTime;
                if (hasRemainder && i == (count - 1)) {
                    currentTime = lastTime;
                } else {
                    currentTime = i * this.itemTime;
                }

                String index = this.getKey(null, currentTime);
                Bitmap cacheBmp = this.getBitmapCache(index);
                boolean hasCache = (cacheBmp != null && !cacheBmp.isRecycled());
                int nextLeft = left + IMAGE_WIDTH;
                int right = Math.min(nextLeft, maxWidth);

                Rect rect = new Rect(left, 0, right, params[1]);
                if (hasCache) {
                    canvas.drawBitmap(cacheBmp, null, rect, mPaints);
                } else if (progress >= 0) {
                    if (Math.abs(currentTime - progress) < 30 * 1000) {
                        this.downloadImage(null, currentTime, 0, 0);
                    }
                } else {
                    this.downloadImage(null, currentTime, 0, 0);
                }
                left = nextLeft;
            }
        } else {
            // Scene mode. Before each scene, originTime sums s2ms of the earlier scenes' intrinsic
            // durations and allDuration sums s2ms of their durations; the draw methods use them as
            // offsets.
            int width = this.getThumbWidthPx();
            // 每个场景
            int originTime = 0;
            int allDuration = 0;
            for (int index = 0, len = mSceneList.size(); index < len; index++) {
                final Scene scene = mSceneList.get(index);
                // Fills mTimes for this scene; the draw methods below read it.
                this.setScene(scene);
                // Only the first media object of a scene is drawn; an empty media list throws
                // here.
                MediaObject mediaObject = scene.getAllMedia().get(0);
                Bitmap cacheBmp;
                if (Utils.isImage(mediaObject)) {
                    cacheBmp = drawImage(canvas, mediaObject, originTime, off, index, width, allDuration);
                } else {
                    cacheBmp = drawVideoImage(canvas, mediaObject, originTime, allDuration, off, index, width);
                }
                originTime += Utils.s2ms(mediaObject.getIntrinsicDuration());
                allDuration += Utils.s2ms(mediaObject.getDuration());

                // 用最后一张图填满场景剩余的宽度
                if (cacheBmp != null) {
                    // Pads the gap between the last drawn tile and the scene's end with copies of
                    // the last bitmap, each at most mThumWidth wide. maxWidth 500, last right 380
                    // and mThumWidth 60 give two copies, 380..440 and 440..500.
                    float right = mRectImage.right;
                    int[] indexTime = getIndexTime(index);
                    int maxWidth = width + getSelectedBmpWidth();
                    if (index != mSceneList.size() - 1) {
                        // Scenes other than the last end at their proportional share of the track;
                        // the last scene ends at the full width.
                        maxWidth = (int) (width * ((float) indexTime[1] / mDuration)) + getSelectedBmpWidth();
                    }
                    int differentWidth = (int) (maxWidth - right);
                    if (differentWidth > 0) {
                        int count = (differentWidth / mThumWidth);
                        if (differentWidth % mThumWidth != 0) {
                            count++;
                        }
                        for (int i = 0; i < count; i++) {
                            RectF rectImage = new RectF(right, mRectImage.top, Math.min(mThumWidth + right, maxWidth), mRectImage.bottom);
                            canvas.drawBitmap(cacheBmp, null, rectImage, mPaints);
                            right = rectImage.right;
                        }
                    }
                }

            }
        }

        // Unselected items are drawn as bars mProgressLineH tall ending at the top of their rect;
        // the shown selection is skipped because it is drawn separately.
        int size = listSubInfos.size();
        Rect rect = new Rect();
        for (int i = 0; i < size; i++) {
            SubInfo subInfo = listSubInfos.get(i);
            if (showCurrent && mCurrentSub != null && mCurrentSub.getId() == subInfo.getId()) {
                continue;
            }
            int p = subInfo.getRect().top - this.mProgressLineH;
            rect.set(subInfo.getRect().left + this.getSelectedBmpWidth(), p, subInfo.getRect().right + getSelectedBmpWidth(), p + mProgressLineH);
            if (mEraserIds.contains(subInfo.getId())) {
                mPaint.setColor(nPlayedColor);
            } else if (subInfo.getTimelinefrom() <= mCurrentDuration && subInfo.getTimelineTo() >= mCurrentDuration || mIsEffect) {
                mPaint.setColor(nPlayedColor);
            } else {
                mPaint.setColor(nPlayedColor);
            }
            canvas.drawRect(rect, mPaint);
        }
        if (mTimeSubInfo != null) {
            // The band runs from the effect rect's left and top down to y = mProgressLineH,
            // without the handle inset.
            mTempRect.set(mTimeSubInfo.getRect().left, mTimeSubInfo.getRect().top, mTimeSubInfo.getRect().right, mProgressLineH);
            mPaint.setColor(nEffectColor);
            canvas.drawRect(mTempRect, mPaint);
        }


        if (showCurrent && mCurrentSub != null) {
            Rect rec = mCurrentSub.getRect();
            int margin;
            if (rec != null) {
                // Slide-in moves from one view height above down to 0. Slide-out moves from 0 to
                // one height above, and at mAnimValue 1 the selection is cleared and the draw ends
                // early with a fresh invalidate.
                if (mIsIn) {
                    mAnimMove = (int) ((mAnimValue - 1) * this.getHeight());
                } else {
                    if (mAnimValue >= 1) {
                        showCurrent = false;
                        mCurrentSub = null;
                        mAnimValue = 0.0f;
                        invalidate();
                        return;
                    }
                    mAnimMove = (int) (-mAnimValue * this.getHeight());
                }


                // Moves the outline half a stroke inside rec at top and bottom and half a stroke
                // outside it at the sides, so the 6 px stroke fits rec's height.
                margin = (int) (BORDER_LINE_WIDTH * 0.5);// 矩形宽度一半

                Rect currrec = new Rect(rec.left - margin + getSelectedBmpWidth(), rec.top + margin + mAnimMove, rec.right + margin + getSelectedBmpWidth(), rec.bottom - margin + mAnimMove);
                pCurrent.setStrokeWidth(BORDER_LINE_WIDTH);
                RectF rectf = new RectF();
                rectf.left = currrec.left;
                rectf.right = currrec.right;
                rectf.top = currrec.top;
                rectf.bottom = currrec.bottom;
                if (isMask) {
                    mMaskPaint.setColor(nMaskColor);
                    mMaskPaint.setStrokeWidth(1);
                    mMaskPaint.setAntiAlias(true);
                    canvas.drawRect(rectf, mMaskPaint);
                }

                canvas.drawRect(rectf, pCurrent);
                // An item with no text shows its length instead: the selection's time span,
                // formatted and given an S suffix.
                if (TextUtils.isEmpty(mCurrentSub.getStr())) {
                    // 时间背景
                    int duration = getCProgress(mCurrentSub.getEnd()) - getCProgress(mCurrentSub.getStart());
                    if (duration > 0) {
                        String text = DateTimeUtils.stringForMillisecondTime(duration) + "S";
                        // The box is the text width plus 25 px of padding; the label is skipped
                        // unless the box is narrower than the outline.
                        int btextWidth = (int) mTime.measureText(text) + 10 + 15;
                        // 如果背景宽度小于文本宽度 ，则返回 不显示具体时间
                        if (btextWidth < currrec.right - currrec.left) {
                            // While the left handle is being dragged the label sits at the left
                            // end, otherwise at the right end.
                            if (canMoveItem && result && pressedThumb == 1) {
                                timeBg.set(currrec.left + margin + 5, currrec.top + mProgressLineH, currrec.left + btextWidth + margin + 5, currrec.top + mProgressLineH + (int) mTimeH + 10);

                            } else {
                                timeBg.set(currrec.right - btextWidth - 5 - margin, currrec.top + mProgressLineH, currrec.right - 5 - margin, currrec.top + mProgressLineH + (int) mTimeH + 10);
                            }
                            canvas.drawText(text, timeBg.left + 10, timeBg.top + 5 - mTime.getFontMetrics().ascent, mTime);
                        }
                    }
                }

                // 左右边框
                if (!mIsNeedOverall || !mIsOverall || !isLongClick) {
                    if (canMoveItem) {
                        int width = mSelectedBmpLeft.getWidth();
                        // leftRect spans from currrec.left - width + margin to currrec.left and
                        // extends margin above and below the outline.
                        leftRect.set(currrec.left - width + margin, currrec.top - margin, currrec.left - width + margin + width - margin, currrec.bottom + margin);
                        // A long-pressed handle uses mBmpLeft or mBmpRight and gets a time bubble
                        // above the view (negative y) showing the edge's time.
                        if (pressedThumb == 1 && isLongClick) {
                            canvas.drawBitmap(mBmpLeft, null, leftRect, null);
                            int centerX = leftRect.right - mHandleWidht / 2;
                            mPositionRect.set(centerX, -mHandleHeight, centerX + mHandleWidht, 0);
                            mDrawablePosition.setBounds(mPositionRect);
                            mDrawablePosition.draw(canvas);
                            drawTime(canvas, leftRect.left + width);
                        } else {
                            canvas.drawBitmap(mSelectedBmpLeft, null, leftRect, null);
                        }
                        int evProgressRigth = currrec.width() - margin * 2;

                        // rightRect starts at currrec.right, is width - 2 * margin wide and shares
                        // leftRect's top and bottom.
                        rightRect.set(leftRect.left + width + evProgressRigth + margin, leftRect.top, leftRect.right + evProgressRigth + width, leftRect.bottom);
                        if (pressedThumb == 2 && isLongClick) {
                            canvas.drawBitmap(mBmpRight, null, rightRect, null);
                            int centerX = rightRect.left + margin - mHandleWidht / 2;
                            mPositionRect.set(centerX, -mHandleHeight, centerX + mHandleWidht, 0);
                            mDrawablePosition.setBounds(mPositionRect);
                            mDrawablePosition.draw(canvas);
                            drawTime(canvas, rightRect.left + margin);
                        } else {
                            canvas.drawBitmap(mSelectedBmpRight, null, rightRect, null);
                        }
                    }

                }
            }
            // The text is drawn last, so it sits above the mask and outline.
            drawText(mCurrentSub, canvas);
        }

    }

    /**
     * Converts the handle edge back to milliseconds after removing the handle width, clamps the
     * result at 0, and centers the text horizontally in mPositionRect with its baseline on the
     * box's vertical center.
     */
    private void drawTime(Canvas canvas, int left) {
        int progress = getCProgress(left - mSelectedBmpLeft.getWidth());
        progress = Math.max(0, progress);
        String time = DateTimeUtils.stringForMillisecondTime(progress, true, true);
        int width = (int) (this.mTextPaint.measureText(time));
        float px = mPositionRect.left + mPositionRect.width() / 2f - width / 2f;
        float py = mPositionRect.top + mPositionRect.height() / 2f;


        canvas.drawText(time, px, py, this.mTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs first so that onLongPress can set isLongClick before the move logic below reads it.
        mGestureDetector.onTouchEvent(event);
        final int action = event.getAction();

        // 惯性 滚动

        if (mIsNeedOverall) {
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            }
            mVelocityTracker.addMovement(event);
        }
        if (isMoved) {
            boolean isSure = false;
            int x = 0, dx = 0;

            switch (action) {
                // 按下处理
                case MotionEvent.ACTION_DOWN:
                    // Tracks the pointer with the highest index.
                    mActivePointerId = event.getPointerId(event.getPointerCount() - 1);
                    mPointerIndex = event.findPointerIndex(mActivePointerId);// 保存点击数据

                    mDownMotionX = event.getX(mPointerIndex);
                    mDownMotionY = event.getY(mPointerIndex);

                    lastDownRawX = event.getRawX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Runs on every up or cancel, even when editing handles the event below.
                    performClick();
                    // When editing is off or nothing is selected, this is the only end-of-gesture
                    // handling.
                    if (!cantouch || !showCurrent) {
                        actionUp();
                    }
                    break;
                // 移动处理
                case MotionEvent.ACTION_MOVE:
                    mPointerIndex = event.findPointerIndex(mActivePointerId);
                    if (mPointerIndex >= 0) {
                        x = (int) event.getX(mPointerIndex);
                        dx = -(int) (x - mDownMotionX);
                    }
                    break;
                default:
                    break;
            }

            // 不能编辑时只滚动外部控件
            if (!cantouch || !showCurrent) {
                // Non-editable state: moves scroll the grandparent by dx and the view declines the
                // event.
                HorizontalScrollView fromScrollView = (HorizontalScrollView) getParent().getParent();
                if (dx != 0) {
                    fromScrollView.smoothScrollBy(dx, 0);
                }
                return false;
            }

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (listener != null) {
                        listener.onDown();
                    }
                    mCanFastMove = true;
                    mIsFastMove = false;
                    isLongClick = false;
                    isReleased = false;
                    mIsFirst = true;
                    mDifference = 0;
                    mIsOverall = false;
                    // Stops any fling still running from the previous gesture.
                    mScrollView.fling(0);
                    // Picks the handle from leftRect and rightRect and sets result for the rest of
                    // the gesture.
                    onActionDown(mDownMotionX, mDownMotionY);
                    // A long press may start a drag only when it began inside the selection or on
                    // one of its handles.
                    if (showCurrent && mIsNeedOverall && mCurrentSub != null && (((mCurrentSub.getStart() < mDownMotionX) && mCurrentSub.getEnd() > mDownMotionX) || pressedThumb == 1 || pressedThumb == 2)) {
                        isSure = true;
                    }
                    mCanLong = isSure;
                    // A down inside the selection but not on a handle enters whole-item mode and
                    // claims the gesture.
                    if (!result && mIsNeedOverall && mCurrentSub != null && mDownMotionX < mCurrentSub.getEnd() && mDownMotionX > mCurrentSub.getStart()) {
                        mIsOverall = true;
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    actionUp();
                    result = false;
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    if (mPointerIndex < 0) {
                        return false;
                    }
                    if (!result) {
                        // Whole-item mode. Before a long press, 50 px of travel hands the gesture
                        // to scrolling for good (isReleased); after a long press, the item follows
                        // the finger.
                        if (mIsOverall) {
                            if (!isLongClick) {
                                if (mOnMoveThumbLineListener != null) {
                                    mOnMoveThumbLineListener.move();
                                }
                                if (!isReleased) {//是否已经开始滑动
                                    if (Math.abs(dx) >= 50) {//如果当前滑动的值本次滑动量大于50左右,
                                        isReleased = true;
                                        isLongClick = false;
                                        return false;
                                    }
                                    isReleased = false;
                                }
                            }
                            if (isLongClick) {
                                int index = getIndex(mCurrentSub.getId());
                                SubInfo info = getItem(index);
                                if (info != null) {
                                    int rawX = (int) event.getRawX();
                                    float diff = rawX - lastDownRawX;
                                    float axtuallyX = event.getX(mPointerIndex);
                                    float axtuallyY = event.getY(mPointerIndex);
                                    // Edge zones are the outer fifth of the screen on each side;
                                    // there the item stops following and one auto-scroll loop
                                    // starts. Speed runs from -1 at the left edge to 0 at 20%, and
                                    // from 0 at 80% to 1 at the right edge: on a 1080 px screen,
                                    // rawX 108 gives -0.5.
                                    if (rawX < mWidth * 0.2f) {
                                        mIsFastMove = true;
                                        mSpeed = rawX * 5 / (mWidth) - 1.0f;
                                        // mRawX is pinned to the screen edge for the loop's
                                        // position math.
                                        mRawX = 0;
                                        if (!mIsFastMoveing) {
                                            mIsFirst = true;
                                            mIsFastMoveing = true;
                                            onFastMoveOver();
                                        }
                                    } else if (rawX > mWidth * 0.8f) {
                                        mSpeed = rawX * 5 / (mWidth + 0.f) - 4.0f;
                                        mRawX = (int) (mWidth * 1.0f);
                                        mIsFastMove = true;
                                        if (!mIsFastMoveing) {
                                            mIsFastMoveing = true;
                                            mIsFirst = true;
                                            onFastMoveOver();

                                        }
                                    } else {
                                        mIsFastMove = false;

                                        int start = 0;
                                        int end = 0;
                                        // A move right keeps the end within getMaxRight; a move
                                        // left keeps the start at or after getpadding(). The
                                        // length is kept: [300,500] moved +40 becomes [340,540].
                                        if (diff > 0) {//右移动
                                            end = (int) Math.min((info.getEnd() + diff), getMaxRight());
                                            start = end + info.getStart() - info.getEnd();
                                        } else if (diff < 0) {//左移动
                                            start = (int) Math.max((getpadding()), (info.getStart() + diff));
                                            end = start + info.getEnd() - info.getStart();
                                        }
                                        if (diff != 0) {
                                            mIsFastMove = false;
                                            info.setStart(start);
                                            info.setEnd(end);
                                            info.setTimeLine(getProgress(start), getProgress(end));
                                            listSubInfos.set(index, info);
                                            mCurrentSub.setStart(start);
                                            mCurrentSub.setEnd(end);
                                            mCurrentSub.setTimeLine(getProgress(start), getProgress(end));
                                        }

                                    }
                                    // Rebases, so the next move is measured from here.
                                    lastDownRawX = rawX;
                                    mDownMotionX = axtuallyX;
                                    mDownMotionY = axtuallyY;
                                    update();
                                    invalidate();

                                }
                            } else if (isReleased) {//大于50 的值更新位置和判断方向
                                // After release, moves only scroll the parent. mLeftMove keeps its
                                // old value when dx is 0, so actionUp flings in the last real
                                // direction.
                                HorizontalScrollView fromScrollView = (HorizontalScrollView) getParent().getParent();
                                fromScrollView.scrollBy(dx, 0);
                                mLeftMove = dx > 0 || (dx >= 0 && mLeftMove);
                                return false;
                            }
                            return true;
                        } else {
                            // Neither whole-item mode nor a handle: the move scrolls the parent.
                            HorizontalScrollView fromScrollView = (HorizontalScrollView) getParent().getParent();
                            fromScrollView.smoothScrollBy(dx, 0);
                            return false;
                        }

                    }
                    // Handle path; the raw x drives the edge-zone checks below.
                    mRawX = (int) event.getRawX();

                    // The first move of 50 px or more before a long press sets isReleased and
                    // skips that one event; later moves still drag the handle because result stays
                    // true.
                    if (!isLongClick && !isReleased) {
                        if (Math.abs(dx) >= 50) {
                            isReleased = true;
                            isLongClick = false;
                            return false;
                        } else {
                            isReleased = false;
                        }
                    }
                    if (mScrollView != null && mCurrentSub != null) {
                        if (1 == pressedThumb || 2 == pressedThumb) {
                            if (mRawX < mWidth * 0.2f) {
                                mIsFastMove = true;
                                mSpeed = mRawX * 5 / mWidth - 1.0f;
                            } else if (mRawX > 0.8f * mWidth) {
                                mIsFastMove = true;
                                mSpeed = mRawX * 5 / (mWidth + 0.f) - 4.0f;
                            } else {
                                mIsFastMove = false;
                            }
                        } else {
                            mIsFastMove = false;
                        }
                    } else {
                        mIsFastMove = false;
                    }

                    // In an edge zone a single auto-scroll loop drives the edge; otherwise any
                    // non-zero dx moves the handle straight to x.
                    if (mIsFastMove && mCanFastMove) {
                        if (!mIsFastMoveing) {
                            mIsFastMoveing = true;
                            onFastMove();
                        }
                    } else if (Math.abs(dx) > 0) {
                        // onTouching returns true for either handle, which keeps the gesture
                        // claimed.
                        result = onTouching(0, x);
                    }

                    if (result) {
                        update();
                        invalidate();
                    }
                }
                break;
                default:
                    result = false;
                    break;
            }
        }
        return result;
    }


    /**
     * Replaces the list; addItem recomputes each item's rect from its times.
     */
    public void prepareData(ArrayList<SubInfo> par) {
        listSubInfos.clear();
        for (SubInfo info : par) {
            addItem(info);
        }
        invalidate();
    }

    public void recycle() {
        recycle(false);
    }

    /**
     * @param isHead 为 true 时同时回收左右滑杆的 bitmap
     */
    public void recycle(boolean isHead) {
        if (isHead) {
            if (mBmpLeft != null && !mBmpLeft.isRecycled()) {
                mBmpLeft.recycle();
                mBmpLeft = null;
            }
            if (mBmpRight != null && !mBmpRight.isRecycled()) {
                mBmpRight.recycle();
                mBmpRight = null;
            }
            if (mSelectedBmpLeft != null && !mSelectedBmpLeft.isRecycled()) {
                mSelectedBmpLeft.recycle();
                mSelectedBmpLeft = null;
            }
            if (mSelectedBmpRight != null && !mSelectedBmpRight.isRecycled()) {
                mSelectedBmpRight.recycle();
                mSelectedBmpRight = null;
            }
        }

        // Resets playback time and animation state, drops pending messages and stops the thumbnail
        // worker. mRightSelectedBmp is not recycled, so getSelectedBmpWidth still has a bitmap to
        // measure.
        mCurrentDuration = 0;

        mAnimValue = 0f;
        mIsIn = false;

        mHandler.removeCallbacksAndMessages(null);
        mThumbDownHandler.recycle();
    }

    /**
     * An out-of-range index only redraws; removing the selected item starts its slide-out.
     */
    public void removeById(int id) {
        int index = getIndex(id);
        if (-1 < index && index <= listSubInfos.size() - 1) {
            SubInfo info = listSubInfos.remove(index);
            if (info != null && mCurrentSub != null && info.getId() == mCurrentSub.getId()) {
                clearCurrent();
            } else {
                invalidate();
            }
        } else {
            invalidate();
        }


    }

    public void removeTimeEffect() {
        mTimeSubInfo = null;
    }

    /**
     * Updates the item's text; mCurrentSub, when present, takes the same text.
     */
    public void replace(int belongId, String contents) {
        int index = getIndex(belongId);
        if (index > -1 && index <= listSubInfos.size() - 1) {
            SubInfo subInfo = listSubInfos.get(index);
            subInfo.setStr(contents);
            listSubInfos.set(index, subInfo);
        }
        if (mCurrentSub != null) {
            mCurrentSub.setStr(contents);
        }
        invalidate();
    }

    public void revokeEraser() {
        mEraserIds.clear();
    }


    /**
     * -1 clears the selection. Any other id sets playback time to the item's midpoint (2000..6000
     * gives 4000) and then selects it through editSub.
     */
    public void setBelongId(int id) {
        if (id == -1) {
            showCurrent = false;
            mCurrentSub = null;
        } else {
            SubInfo info = getItem(getIndex(id));
            if (info != null) {
                mCurrentDuration = (info.getTimelinefrom() + info.getTimelineTo()) / 2;
            }
            editSub(id);
        }
        invalidate();
    }

    public void setCanFastMove(boolean mCanFastMove) {
        this.mCanFastMove = mCanFastMove;
    }

    public void setCantouch(boolean b) {
        cantouch = b;
    }

    /**
     * 播放时间进度
     *
     * @param par
     */
    public void setDuration(int par) {
        mCurrentDuration = par;
        invalidate();
    }

    public void setEnableAnim(boolean enableAnim) {
        mEnableAnim = enableAnim;
    }

    public void setEnableRepeat(boolean enableRepeat) {
        mEnableRepeat = enableRepeat;
    }

    /**
     * 隐藏当前 控件
     */
    public void setHideCurrent() {
        // Hides the selection without clearing mCurrentSub, and cancels any slide animation.
        showCurrent = false;
        stopAnim();
    }

    public void setIsAudio(boolean isAudio) {
        this.isAudio = isAudio;
        if (isAudio) {
            mProgressLineH = 10;
        } else {
            mProgressLineH = 10;
        }
        initCurrentPaint();
    }

    public void setIsEffect(boolean isEffect) {
        mIsEffect = isEffect;
    }

    public void setIsMoved(boolean mIsMoved) {
        this.isMoved = mIsMoved;
    }

    /**
     * 设置遮罩
     *
     * @param mask
     */
    public void setMask(boolean mask) {
        isMask = mask;
        invalidate();
    }

    /***
     * 设置能否移动字幕item
     * @param canMoveItem
     */
    public void setMoveItem(boolean canMoveItem) {
        this.canMoveItem = canMoveItem;
    }


    /**
     * 是否可以整体移动
     */
    public void setNeedOverall(boolean mIsNeedOverall) {
        this.mIsNeedOverall = mIsNeedOverall;
    }


    public void setOnMoveThumbLineListener(OnMoveThumbLineListener mOnMoveThumbLineListener) {
        this.mOnMoveThumbLineListener = mOnMoveThumbLineListener;
    }

    /**
     * Playback time at the last redraw triggered by setProgress.
     */
    private int tmp;
    /**
     * Thumbnails per screen width plus one; set by setDuration and setThumbInfo.
     */
    private int sceenCount = 2;
    private int maxCount = 40;
    /**
     * Milliseconds per VirtualVideo tile, taken from EditValueUtils.ITEM_TIME.
     */
    private int itemTime = 100;

    /****
     * @param progress 当前播放时间点
     */
    public void setProgress(int progress) {
        // Redraws only after playback moves more than a third of a screen's worth of tiles since
        // the last redraw: sceenCount 19 and itemTime 1000 give 6333 ms.
        if (Math.abs(progress - tmp) > sceenCount * itemTime / 3) {//如果调用频率过快
            tmp = progress;
            postInvalidate();
        }
    }

    /**
     * 添加原素材图片
     *
     * @param mSceneList
     */
    public void setSceneList(List<Scene> mSceneList) {
        // The ThumbDownHandler callback queues one DELAYED_DOWNLOAD and drops any already pending,
        // so several completions cause a single redraw.
        this.mSceneList = mSceneList;
        mThumbDownHandler.addScene(getContext(), mSceneList, () -> {
            mHandler.removeMessages(DELAYED_DOWNLOAD);
            mHandler.sendEmptyMessage(DELAYED_DOWNLOAD);
        });
        invalidate();
    }

    /**
     * @param par 设置 外部 控件
     */
    public void setScrollView(TimelineHorizontalScrollView par) {
        mScrollView = par;
    }

    public void setShowCurrentFalse() {
        // Ignored while the finger is in an edge zone.
        if (mIsFastMove) {
            return;
        }
        setHideCurrent();
        invalidate();
    }

    public void setSubtitleThumbNailListener(IThumbLineListener listener) {
        this.listener = listener;
    }

    public void setVirtualVideo(VirtualVideo virtualVideo) {
        // mExMode is passed to every getSnapshot call; bUseVirtualVideo switches onDraw to fixed
        // tiles and getKey to keys based on the handler.
        mThumbDownHandler.setVirtualVideo(virtualVideo);
        this.mExMode = true;
        this.bUseVirtualVideo = true;
        invalidate();
    }

    public void showCurrent(int belongId) {
        showCurrent(belongId, true);
    }

    /**
     * Outer scroll view driven by auto-scroll; a down on an editable selection calls fling(0) on
     * it, so it must be set first.
     */
    private TimelineHorizontalScrollView mScrollView;
    /**
     * Direction of the last whole-item scroll move, used by actionUp to pick the fling sign.
     */
    private boolean mLeftMove = false;
    /**
     * Supplies playback progress. When it is null, onDraw requests every missing tile and
     * drawVideoImage draws from the first frame.
     */
    private IPlayerCallBack mCallBack;
    /**
     * VirtualVideo tile count from setDuration or setThumbInfo.
     */
    private int thumbCount = 0;

    /**
     * Leaves VirtualVideo mode and re-registers the scenes; mSceneList must be non-empty because
     * of get(0). A redraw is queued after 500 ms, besides the one the callback queues.
     */
    public void smallFunctionLoadPicture() {
        this.bUseVirtualVideo = false;
        this.setThumbNail(mSceneList, () -> {
            mHandler.removeMessages(DELAYED_DOWNLOAD);
            mHandler.sendEmptyMessage(DELAYED_DOWNLOAD);
        });
        this.setScene(mSceneList.get(0));
        mHandler.removeMessages(DELAYED_DOWNLOAD);
        mHandler.sendEmptyMessageDelayed(DELAYED_DOWNLOAD, 500);
        invalidate();
    }

    /**
     * Only redraws; the draw itself requests any missing thumbnails.
     */
    public void startLoadPicture() {

        invalidate();
    }

    private final int THUMB_ITEM = 6;
    /***
     * 是否是VirtualVideo模式
     */
    private boolean mExMode = false;

    /**
     * Message ids for mHandler. THUMB_ITEM redraws after a thumbnail is cached, the fast-move ids
     * re-run their loops, and DELAYED_DOWNLOAD redraws to start loading.
     */
    private final int MSG_FAST_MOVE = 7;
    private final int MSG_FAST_MOVE_OVER = 8;
    private final int DELAYED_DOWNLOAD = 9;
    /**
     * Bound to the main looper, so redraws posted from thumbnail tasks run on the UI thread; each
     * fast-move step re-posts its own id until the loop stops.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case THUMB_ITEM:
                    invalidate();
                    break;
                case MSG_FAST_MOVE:
                    onFastMove();
                    break;
                case MSG_FAST_MOVE_OVER:
                    onFastMoveOver();
                    break;
                case DELAYED_DOWNLOAD:
                    startLoadPicture();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Colors resolved in the constructor: nMaskColor fills the selection and nPlayedColor colors
     * the item bars.
     */
    private final int nMaskColor;
    private final int nPlayedColor;
    /***
     * 已经高亮的颜色
     */
    private final int nEffectColor;
    /**
     * Outline stroke width in pixels.
     */
    private final int BORDER_LINE_WIDTH;

    /**
     * Loads the handle and placeholder bitmaps, sets up the paints and computes screen-based
     * sizes; getSelectedBmpWidth depends on mRightSelectedBmp, which is decoded here.
     */
    public ThumbNailLines(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        nMaskColor = ContextCompat.getColor(context, R.color.transparent_black);
        nPlayedColor = ContextCompat.getColor(context, R.color.theme_color);

        mContext = context;
        SCREEN_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;
        mItemTime = Utils.s2ms(EditValueUtils.ITEM_TIME);
        mThumWidth = EditValueUtils.THUMB_WIDTH;
        mThumHeight = EditValueUtils.THUMB_HEIGHT;
        // Tiles needed to cover the screen, rounded up: a 1080 px screen and 100 px tiles give 11.
        SCREEN_FRAME_COUNT = (int) Math.ceil(SCREEN_WIDTH / (double) mThumWidth);
        mRightSelectedBmp = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_ve_hand_right);
        mPadding = 0;
        nEffectColor = Color.parseColor("#96ffd500");
        mPaints.setAntiAlias(true);
        mPaints.setStyle(Paint.Style.FILL_AND_STROKE);
        mRectImage.set(0, 0, 0, mThumHeight);


        mPaint.setColor(ContextCompat.getColor(context, R.color.theme_color));
        mPaint.setAntiAlias(true);
        BORDER_LINE_WIDTH = 6;
        initCurrentPaint();


        pText.setColor(Color.WHITE);
        pText.setAntiAlias(true);
        pText.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_14));

        mTime.setColor(Color.WHITE);
        mTime.setAntiAlias(true);
        mTime.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_12));

        /***占位图*/
        Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_placeholder);
        // The placeholder is scaled uniformly to the tile width, and the decoded source is freed.
        float scaleWidth = (float) mThumWidth * 1.F / image.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        mPlaceholderBmp = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, false);
        if (!image.isRecycled()) {
            image.recycle();
        }

        mBmpLeft = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_ve_hand_left);
        mBmpRight = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_ve_hand_right);
        mSelectedBmpLeft = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_ve_hand_left);
        mSelectedBmpRight = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_ve_hand_right);

        mPbg.setColor(Color.BLACK);
        mPbg.setAntiAlias(true);
        mTimeH = (int) measureTextHeight(mTime);
        setCantouch(true);


        mDrawablePosition = getResources().getDrawable(R.drawable.vepub_edit_duration_bg_white);
        // Scale from the design size: the bubble is 84 by 52 units and its text 18 units, each
        // multiplied by the dimension divided by 52.
        double ds = (double) getResources().getDimensionPixelSize(R.dimen.preview_intercept_margintop) / 52d;
        mHandleWidht = (int) (84d * ds);
        mHandleHeight = (int) (52d * ds);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize((int) (18d * ds));

        // Screen width used by the edge zones and the fast-move math.
        mWidth = CoreUtils.getMetrics().widthPixels;
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        mGestureDetector = new GestureDetector(mContext, new MyGestureDetector());
    }

    /**
     * Milliseconds per scene thumbnail, s2ms of ITEM_TIME; drawVideoImage steps frames by it.
     */
    private int mItemTime;

    // 图片 缓存
    private Bitmap mBmpLeft;
    private Bitmap mBmpRight;

    // 图片 缓存
    private Bitmap mSelectedBmpLeft;
    private Bitmap mSelectedBmpRight;
    /**
     * Tile size from EditValueUtils; every snapshot bitmap is created at this size.
     */
    private int mThumWidth, mThumHeight;
    private Context mContext;
    private final int SCREEN_FRAME_COUNT;
    private final int SCREEN_WIDTH;
    /**
     * Height of the mTime text, used for the duration label's box.
     */
    private int mTimeH;
    private Drawable mDrawablePosition;
    /**
     * Size of the time bubble above a long-pressed handle.
     */
    private int mHandleWidht;
    private int mHandleHeight;
    private GestureDetector mGestureDetector;

    private int getHeaderPx() {
        return headerPx;
    }

    private int getLastPx() {
        return lastPx;
    }


    /**
     * Right limit for an item's end: track width minus the theme's trailing part, plus padding.
     * params[0] 1060, 30 px handles, lastPx 50 and padding 0 give 950.
     */
    private int getMaxRight() {
        int right = params[0] - getLastPx() + getpadding() - getSelectedBmpWidth() * 2;
        return right;
    }

    /**
     * Right limit when items may not overlap: the nearest start of another item after
     * startProgress, or else getMaxRight. startProgress 400 with others starting at 100, 600 and
     * 800 gives 600.
     */
    private int getMaxRightbyself(int startProgress) {
        int right = this.getMaxRight();
        int size = listSubInfos.size();
        SubInfo subInfo = null;
        for (int i = 0; i < size; i++) {
            SubInfo info = listSubInfos.get(i);
            if (mCurrentSub == null || mCurrentSub.getId() != info.getId()) {
                if (startProgress < info.getStart()) {
                    boolean set = false;
                    if (subInfo == null) {
                        set = true;
                    } else if (subInfo.getStart() > info.getStart()) {
                        set = true;
                    }
                    if (set) {
                        subInfo = info;
                    }
                }
            }
        }

        if (subInfo != null) {
            right = subInfo.getStart();
        }
        return right;
    }

    /**
     * Shortest item length in pixels, the width of 300 ms: 30 px on a 1000 px track for 10000 ms.
     */
    private int getMin() {
        int min = getScrollX(300);
        return min;
    }

    /**
     * Converts milliseconds to pixels across the track between the handles; the product is
     * computed in double before truncation.
     */
    private int getScrollX(long par) {
        return (int) (getThumbWidth() * par / mDuration);
    }

    private int getScrollXByPadding(long par) {
        return getScrollX(par) + getpadding();
    }

    private Bitmap mPlaceholderBmp;
    private Bitmap mRightSelectedBmp;

    /**
     * Width of the right handle bitmap, used as the track's left inset and subtracted twice from
     * params[0].
     */
    public int getSelectedBmpWidth() {
        return mRightSelectedBmp.getWidth();
    }

    public double getThumbWidth() {
        return params[0] - getSelectedBmpWidth() * 2;
    }

    private int getThumbWidthPx() {
        return params[0] - getSelectedBmpWidth() * 2;
    }


    /**
     * Handles are hit-tested only when items may be moved.
     */
    private void onActionDown(float x, float y) {
        pressedThumb = 0;
        if (canMoveItem) {
            pressedThumb = evalPressedThumb(x, y);
        }
        result = canMoveItem && pressedThumb != 0;
    }

    /**
     * @return 1 左滑杆，2 右滑杆，0 未按到滑杆
     */
    private int evalPressedThumb(float x, float y) {
        if (mCurrentSub != null) {
            if (leftRect.contains((int) x, (int) y)) {
                return 1;
            }
            if (rightRect.contains((int) x, (int) y)) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * One step of the handle auto-scroll. It moves a target x by mSpeed * 60 px (-60..60), applies
     * it through onTouching, scrolls the parent to keep pace and re-posts itself. It stops when
     * the finger leaves the edge zone, the item is at getMin, the target hits a bound, the scroll
     * would pass the content end, or fast moves are disabled.
     */
    private void onFastMove() {
        if (!this.mIsFastMove) {
            mIsFastMoveing = false;
            return;
        }
        float ddx = mSpeed * 60;

        int scrollX = mScrollView.getScrollX();
        // View x under the finger: scroll offset plus padding plus screen x, minus half the screen
        // width.
        int searchWidth = (int) (scrollX + getpadding() - mWidth / 2f);
        int x = searchWidth + mRawX;

        // Keeps x + ddx between 0 and params[0] plus half a screen.
        if (x + ddx < 0) {
            x = (int) (-ddx);
        } else if ((x + ddx) > (params[0] + (mWidth / 2f))) {
            x = (int) (params[0] + (mWidth / 2f) - ddx);
        }

        if (mCurrentSub.getStart() >= mCurrentSub.getEnd() - getMin()) {
            mIsFastMoveing = false;
            return;
        }
        float moveX = x + ddx;
        if (moveX == 0 || moveX >= (params[0] + mWidth / 2f)) {
            mIsFastMoveing = false;
            return;
        }
        onTouching(mSpeed, (int) moveX);
        if (mCanFastMove) {
            int scrollTo = (int) (moveX - getpadding() - mRawX + mWidth / 2f);
            if (scrollTo > getWidth() - mScrollView.getHalfParentWidth()) {
                mIsFastMove = false;
                mIsFastMoveing = false;
                return;
            }
            mScrollView.appScrollTo(scrollTo, true);

            this.postInvalidate();
        } else {
            mIsFastMove = false;
            mIsFastMoveing = false;
            return;
        }
        if (mIsFastMove) {
            mHandler.removeMessages(MSG_FAST_MOVE);
            mHandler.sendEmptyMessage(MSG_FAST_MOVE);
        }


    }

    /**
     * Auto-scroll step for a long-press whole-item move. It uses the same position math as
     * onFastMove, but the target may go down to -getpadding() and there is no minimum-length
     * check. onTouching then moves the whole item in the direction of mSpeed's sign.
     */
    private void onFastMoveOver() {
        if (!this.mIsFastMove) {
            mIsFastMoveing = false;
            return;
        }
        float ddx = mSpeed * 60;
        int scrollX = mScrollView.getScrollX();
        int searchWidth = (int) (scrollX + getpadding() - mWidth / 2f);
        int x = searchWidth + mRawX;

        if (x + ddx < 0) {
            x = (int) (-ddx);
        } else if ((x + ddx) > (params[0] + (mWidth / 2f))) {
            x = (int) (params[0] + (mWidth / 2f) - ddx);
        }


        float moveX = x + ddx;
        if (!(moveX > -getpadding()) || !(moveX < (params[0] + mWidth / 2f))) {
            mIsFastMoveing = false;
            return;
        }
        onTouching(mSpeed, (int) moveX);
        if (mCanFastMove) {
            // Scroll target offset by the scroll view's half parent width.
            int scrollTo = (int) (moveX - getpadding() - mRawX + mScrollView.getHalfParentWidth());
            mScrollView.appScrollTo(scrollTo, true);
            this.postInvalidate();
        } else {
            mIsFastMove = false;
            mIsFastMoveing = false;
        }
        if (mIsFastMove) {
            mHandler.removeMessages(MSG_FAST_MOVE_OVER);
            mHandler.sendEmptyMessage(MSG_FAST_MOVE_OVER);
        }

    }

    /**
     * Applies a drag to the selection and writes each change to both its list entry and
     * mCurrentSub, updating the timeline times too. pressedThumb 1 moves the start, 2 moves the
     * end, and 0 moves the whole item by dx's sign. Returns true unless pressedThumb has another
     * value; a missing selection also returns true.
     */
    private boolean onTouching(float dx, int x) {
        if (mCurrentSub == null) {
            return true;
        }
        if (1 == pressedThumb) {
            // The first step after a down or an edge switch records the finger-to-start gap: start
            // 300 and finger 320 give -20, so a later finger at 280 puts the start at 260.
            if (mIsFirst) {
                mDifference = mCurrentSub.getStart() - x;
                mIsFirst = false;
            }
            x = x + mDifference;
            if (x < mCurrentSub.getStart()) {
                mIsFirst = false;
                // Moving left is bounded by the previous item's end, or by mPadding when overlaps
                // are allowed; an item already shorter than getMin keeps its start.
                int min = mPadding;
                if (!mEnableRepeat) {
                    min = getMinLeftByself(false, mCurrentSub.getEnd());
                }
                if (x < min) {
                    if ((mCurrentSub.getEnd() - mCurrentSub.getStart()) < getMin()) {
                        x = mCurrentSub.getStart();
                    } else {
                        x = min;

                    }
                }
                int index = getIndex(mCurrentSub.getId());
                SubInfo info = getItem(index);
                if (info != null) {
                    info.setStart(x);
                    info.setTimeLine(getProgress(x), info.getTimelineTo());
                    listSubInfos.set(index, info);
                    mCurrentSub.setStart(x);
                    mCurrentSub.setTimeLine(getProgress(x), mCurrentSub.getTimelineTo());
                }
            } else if (x > mCurrentSub.getStart()) {
                // Moving right keeps at least getMin between start and end.
                int max = mCurrentSub.getEnd() - getMin();
                if (mCurrentSub.getStart() <= max) {
                    if (x > max) {
                        x = max;
                    }
                    int index = getIndex(mCurrentSub.getId());
                    SubInfo info = getItem(index);
                    if (info != null) {
                        info.setStart(x);
                        info.setTimeLine(getProgress(x), info.getTimelineTo());
                        listSubInfos.set(index, info);
                        mCurrentSub.setStart(x);
                        mCurrentSub.setTimeLine(getProgress(x), mCurrentSub.getTimelineTo());
                    }
                }
            }
            return true;
        } else if (2 == pressedThumb) {
            if (mIsFirst) {
                mDifference = x - mCurrentSub.getEnd();
                mIsFirst = false;
            }
            x = x - mDifference;
            if (x > mCurrentSub.getEnd()) {
                int max = mCurrentSub.getStart();
                // Growing is capped at the next item's start or the track end; a cap that is not
                // beyond the start leaves x unclamped.
                max = mEnableRepeat ? getMaxRight() : getMaxRightbyself(max);
                max = max > mCurrentSub.getStart() ? max : x;
                x = x > max ? max : x;
                int index = getIndex(mCurrentSub.getId());
                SubInfo info = getItem(index);
                if (info != null) {
                    info.setEnd(x);
                    info.setTimeLine((info.getTimelinefrom()), (getProgress(x)));
                    listSubInfos.set(index, info);
                    mCurrentSub.setEnd(x);
                    mCurrentSub.setTimeLine(mCurrentSub.getTimelinefrom(), (getProgress(x)));
                }
            } else if (x < mCurrentSub.getEnd()) {

                // Shrinking is refused for an item already shorter than getMin, and otherwise
                // stops at start plus getMin.
                if ((mCurrentSub.getEnd() - mCurrentSub.getStart()) >= getMin()) {
                    int index = getIndex(mCurrentSub.getId());
                    SubInfo info = getItem(index);
                    if (info != null) {
                        // 终点不能小于 起点
                        x = (x < (mCurrentSub.getStart() + getMin())) ? (mCurrentSub.getStart() + getMin()) : x;
                        info.setEnd(x);
                        info.setTimeLine((info.getTimelinefrom()), (getProgress(x)));
                        listSubInfos.set(index, info);
                        mCurrentSub.setEnd(x);
                        mCurrentSub.setTimeLine(mCurrentSub.getTimelinefrom(), (getProgress(x)));
                    }
                }
            }
            return true;
        } else if (0 == pressedThumb) {
            // Positive dx anchors on the end: the end is clamped first, then the start is derived
            // from the unchanged length.
            if (dx > 0) {
                if (mIsFirst) {
                    mDifference = x - mCurrentSub.getEnd();
                    mIsFirst = false;
                }
                x = x - mDifference;
                int max = mEnableRepeat ? getMaxRight() : getMaxRightbyself(mCurrentSub.getStart());
                max = max > mCurrentSub.getStart() ? max : x;
                x = x > max ? max : x;

                int index = getIndex(mCurrentSub.getId());
                SubInfo info = getItem(index);
                if (info != null) {
                    int ms = info.getEnd() - info.getStart();
                    info.setEnd(x);
                    info.setStart(x - ms);
                    info.setTimeLine((getProgress(info.getStart())), (getProgress(info.getEnd())));
                    listSubInfos.set(index, info);
                    mCurrentSub.setEnd(x);
                    mCurrentSub.setStart(x - ms);
                    mCurrentSub.setTimeLine((getProgress(mCurrentSub.getStart())), (getProgress(mCurrentSub.getEnd())));
                }
            } else if (dx < 0) {
                // Negative dx anchors on the start: it is bounded by the previous item's end (50
                // px when overlaps are allowed) and by getpadding(), then the end goes to start
                // plus length.
                if (mIsFirst) {
                    mDifference = mCurrentSub.getStart() - x;
                    mIsFirst = false;
                }
                x = x + mDifference;
                int min = 50;
                if (!mEnableRepeat) {
                    min = getMinLeftByself(false, mCurrentSub.getEnd());
                }
                if (x < min) {
                    if ((mCurrentSub.getEnd() - mCurrentSub.getStart()) < getMin()) {
                        x = mCurrentSub.getStart();
                    } else {
                        x = min;
                    }
                }
                int index = getIndex(mCurrentSub.getId());
                SubInfo info = getItem(index);
                if (info != null) {
                    int ms = info.getEnd() - info.getStart();
                    x = Math.max(getpadding(), x);
                    info.setEnd(x + ms);
                    info.setStart(x);
                    info.setTimeLine((getProgress(info.getStart())), (getProgress(info.getEnd())));
                    listSubInfos.set(index, info);
                    mCurrentSub.setEnd(x + ms);
                    mCurrentSub.setStart(x);
                    mCurrentSub.setTimeLine((getProgress(mCurrentSub.getStart())), getProgress(mCurrentSub.getEnd()));
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Builds mTimes. An image gets the single time SNAP_BEGIN_TIME. A video gets one time per full
     * second, 100 ms past it, plus the midpoint of any leftover part: 2500 gives 100, 1100 and
     * 2250.
     */
    private void setScene(Scene mScene) {
        if (mScene == null) {
            return;
        }
        MediaObject mediaObject = mScene.getAllMedia().get(0);
        mTimes.clear();
        if (Utils.isImage(mediaObject)) {
            mTimes.add(SNAP_BEGIN_TIME);
        } else {
            int duration = Utils.s2ms(mScene.getAllMedia().get(0).getIntrinsicDuration());

            // 每秒取一帧
            int count = duration / 1000;
            for (int i = 0; i < count; i++) {
                mTimes.add(1000 * i + 100);
            }
            // 不足 1 秒的部分取其中点
            int higherDuration = duration;
            higherDuration = (int) (higherDuration % 1000);

            if (higherDuration > 0) {
                higherDuration = duration - (int) (higherDuration * 0.5);

                mTimes.add(higherDuration);

            }
        }
    }

    private void setThumbNail(List<Scene> mSceneList, IThumbNailListener l) {
        mThumbDownHandler.addScene(mContext, mSceneList, l);
    }


    /**
     * Restarts the 500 ms decelerating 0..1 animation, with isIn choosing the direction that
     * onDraw reads. Does nothing when animation is off or nothing is shown. The animator is built
     * once and reused.
     */
    private void startAnim(boolean isIn) {
        if (mEnableAnim) {
            stopAnim();
            if (!showCurrent) {
                return;
            }
            mIsIn = isIn;
            if (mValueAnimator == null) {
                mValueAnimator = ValueAnimator.ofFloat(0f, 1f);
                mValueAnimator.setDuration(500);
                mValueAnimator.setInterpolator(new DecelerateInterpolator());
                mValueAnimator.addUpdateListener(animation -> {
                    mAnimValue = animation.getAnimatedFraction();
                    invalidate();
                });
            }
            mValueAnimator.start();
        }
    }

    private void stopAnim() {
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
            this.clearAnimation();
        }
    }

    private ValueAnimator mValueAnimator;

    private boolean mIsIn = false;
    /**
     * Animated fraction; onDraw turns it into mAnimMove.
     */
    private float mAnimValue = 0f;

    /**
     * Reports the selection's times in milliseconds to the listener, which must already be set.
     */
    private void update() {
        if (mCurrentSub != null) {
            listener.updateThumb(mCurrentSub.getId(), getCProgress(mCurrentSub.getStart()), getCProgress(mCurrentSub.getEnd()));
        }

    }


    /**
     * Linear search for the first item with that id; -1 when absent, which getItem turns into
     * null.
     */
    private synchronized int getIndex(int belongId) {
        int r = -1;
        int size = listSubInfos.size();
        for (int i = 0; i < size; i++) {
            int id = listSubInfos.get(i).getId();
            if (belongId == id) {
                r = i;
                break;
            }
        }
        return r;
    }

    /**
     * Any out-of-range index, -1 included, gives null.
     */
    private SubInfo getItem(int i) {
        if (-1 < i && i <= listSubInfos.size() - 1) {
            return listSubInfos.get(i);
        }
        return null;
    }

    private final ThumbDownHandler mThumbDownHandler = new ThumbDownHandler();

    /**
     * Queues one thumbnail snapshot unless the bitmap is cached or a request for the key is
     * already marked loading. The loading ThumbInfo is stored before the task runs, so repeated
     * draws do not queue duplicates. A failure replaces it with a non-loading entry, so a later
     * draw can request the thumbnail again.
     */
    private void downloadImage(MediaObject object, int currentTime, int offsetTime, int timelineDuration) {
        final String key;
        {
            key = getKey(object, currentTime);
            Bitmap cacheBmp = getBitmapCache(key);
            if (cacheBmp != null && !cacheBmp.isRecycled()) {
                return;
            }
        }

        ThumbInfo info = ThumbNailCache.getInstance().getMemoryCache(key);
        if (info != null && info.isloading) {
            return;
        }

        info = new ThumbInfo(null);
        info.setIsloading(true);
        {
            final int snapshotTime = offsetTime + currentTime;
            int finalRealTime;
            // For a scene's media with a player callback, the last RunnablePriority argument maps
            // source time onto the timeline: trimStart 1000, currentTime 1500, trimEnd 4000 and
            // timelineDuration 5000 give 5500. Outside the trim range it stays 0; VirtualVideo
            // requests use snapshotTime.
            if (!bUseVirtualVideo && object != null) {
                finalRealTime = 0;
                if (mCallBack != null) {
                    //获取当前的trimStart
                    int trimStart = Utils.s2ms(Math.abs(object.getTrimStart()));
                    int runningtime = currentTime - trimStart;
                    //获取当前的trimEnd
                    int trimEnd = Utils.s2ms(object.getTrimEnd());
                    if ((trimStart == 0 && trimEnd == 0) || (runningtime >= -2 && trimStart >= 0 && currentTime <= trimEnd)) {
                        finalRealTime = timelineDuration + runningtime;
                    }
                }
            } else {
                finalRealTime = snapshotTime;
            }
            RunnablePriority runnable = new RunnablePriority(snapshotTime, currentTime, () -> {
                Bitmap bitmap;
                boolean ret;
                // An image with a freeze effect is decoded from its file at tile size; everything
                // else is snapshotted into a new tile-sized bitmap.
                if (object != null && Utils.isImageWithFreezeEffect(object)) {
                    bitmap = BitmapUtils.getBitmap(getContext(), object.getMediaPath(), mThumWidth, mThumHeight);
                    ret = bitmap != null;
                } else {
                    bitmap = Bitmap.createBitmap(mThumWidth, mThumHeight, Bitmap.Config.ARGB_8888);
                    ret = mThumbDownHandler.getSnapshot(getContext(), snapshotTime, bitmap, mExMode);
                }
                if (ret) {
                    // Disk caching happens only outside VirtualVideo mode. A pending THUMB_ITEM is
                    // replaced, so a burst of finished tiles causes one redraw.
                    addCache(key, bitmap, !bUseVirtualVideo);

                    mHandler.removeMessages(THUMB_ITEM);
                    mHandler.sendEmptyMessage(THUMB_ITEM);
                } else {
                    ThumbInfo err = new ThumbInfo(null);
                    err.setIsloading(false);
                    ThumbNailCache.getInstance().addMemoryCache(key, err);
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }, finalRealTime);
            ThumbNailCache.getInstance().addMemoryCache(key, info);
            mThumbDownHandler.execute(runnable);
        }
    }


    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private Bitmap getBitmapCache(MediaObject mediaObject, Integer integer) {
        return getBitmapCache(getKey(mediaObject, integer));
    }

    private Bitmap getBitmapCache(String key) {
        return ThumbNailCache.getInstance().getCache(key);
    }

    /**
     * MD5 of the media path joined with the time, or of the handler's toString when object is null
     * as in VirtualVideo mode. The same path and time therefore share one cache entry.
     */
    private String getKey(MediaObject mediaObject, int currentTime) {
        final String key;
        key = MD5.getMD5((mediaObject != null ? mediaObject.getMediaPath() : mThumbDownHandler.toString()) + currentTime);
        return key;
    }

    /**
     * Told of each move in whole-item mode before a long press.
     */
    private OnMoveThumbLineListener mOnMoveThumbLineListener;

    public void setCallBack(IPlayerCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Like setDuration, but takes params from the caller instead of computing the width. With
     * mDuration 2500 and itemTime 1000: count 2 and remainder 500, so lastTime is 2200 and
     * thumbCount 3. It also places tempbg and the theme widths.
     */
    public int[] setThumbInfo(int duration, int[] params) {
        mDuration = duration;// 时长
        mDuration = Math.max(100, mDuration);
        itemTime = (int) (EditValueUtils.ITEM_TIME * 1000f);
        int count = mDuration / itemTime;
        count = Math.max(1, count);
        maxCount = count;
        this.params = params;
        //对最后的 时间 单独进行处理
        if (mDuration % itemTime > 0) {
            int time = (int) (itemTime * 0.3);
            lastTime = mDuration - time;
            this.thumbCount = count + 1;
        } else {
            this.thumbCount = count;
        }
        sceenCount = CoreUtils.getMetrics().widthPixels / EditValueUtils.THUMB_WIDTH + 1;
        tempbg.set(getSelectedBmpWidth(), mProgressLineH + 2, this.params[0] - getSelectedBmpWidth(), EditValueUtils.THUMB_WIDTH - mProgressLineH - 2);
        initThemePx();

        return this.params;
    }


    private void initCurrentPaint() {
        pCurrent.reset();
        pCurrent.setColor(Color.WHITE);//初始化画笔
        pCurrent.setStyle(Paint.Style.STROKE);//画空心矩形

        pCurrent.setStrokeWidth(BORDER_LINE_WIDTH);//字线宽度
        pCurrent.setAntiAlias(true);
    }

    /**
     * Theme parts scaled to pixels by their share of mDuration across the full params[0]: 1000 of
     * 10000 on 1060 px gives 106.
     */
    private void initThemePx() {
        headerPx = (int) (TempVideoParams.getInstance().getThemeHeader() / (0.0 + mDuration) * params[0]);
        lastPx = (int) (TempVideoParams.getInstance().getThemeLast() / (0.0 + mDuration) * params[0]);
    }

    /**
     * onDown returns true so the detector keeps receiving the gesture and can report a long press.
     */
    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            //长按事件，震动
            super.onLongPress(e);
            // A long press counts only if it was allowed at down time and the touch has not
            // already turned into scrolling; it vibrates and redraws to show the long-press
            // handles.
            if (mCanLong) {
                if (!isReleased) {
                    Utils.vibration(getContext());
                    isLongClick = true;
                    invalidate();
                } else {
                    isLongClick = false;
                }
            } else {
                isLongClick = false;
            }
        }
    }

    /**
     * Selects the item with that id and animates, with ispicture as the direction passed to
     * startAnim (true slides in). An unknown id leaves mCurrentSub null and showCurrent unchanged.
     */
    public void showCurrent(int belongId, boolean ispicture) {
        SubInfo info = getItem(getIndex(belongId));
        mCurrentSub = null;
        if (info != null) {
            mCurrentSub = new SubInfo(info, this.getHeight());
            showCurrent = true;
            startAnim(ispicture);
        }
        invalidate();
    }

    /**
     * Moves an item to new times, converting them to pixels; mCurrentSub, when present, gets the
     * same position.
     */
    public void replace(int belongId, int startProgress, int endProgress) {
        int index = getIndex(belongId);
        int start = getScrollXByPadding(startProgress);
        int end = getScrollXByPadding(endProgress);
        if (index > -1 && index <= listSubInfos.size() - 1) {
            SubInfo subInfo = listSubInfos.get(index);
            subInfo.setStart(start);
            subInfo.setEnd(end);
            subInfo.setTimeLine(startProgress, endProgress);
            listSubInfos.set(index, subInfo);
        }

        if (mCurrentSub != null) {
            mCurrentSub.setStart(start);
            mCurrentSub.setEnd(end);
            mCurrentSub.setTimeLine(startProgress, endProgress);
        }
        invalidate();
    }

    public SubInfo update(int belongId, long startProgress, long endProgress) {
        return update(belongId, (int) startProgress, (int) endProgress);
    }

    /**
     * Same as replace with times, but returns the updated list entry, or null for an unknown id;
     * it does not notify the listener.
     */
    public SubInfo update(int belongId, int startProgress, int endProgress) {
        int index = getIndex(belongId);
        int start = getScrollXByPadding(startProgress);
        int end = getScrollXByPadding(endProgress);
        SubInfo res = null;
        if (index > -1 && index <= listSubInfos.size() - 1) {
            SubInfo subInfo = listSubInfos.get(index);
            subInfo.setStart(start);
            subInfo.setEnd(end);
            subInfo.setTimeLine(startProgress, endProgress);
            listSubInfos.set(index, subInfo);
            res = subInfo;
        }

        if (mCurrentSub != null) {
            mCurrentSub.setStart(start);
            mCurrentSub.setEnd(end);
            mCurrentSub.setTimeLine(startProgress, endProgress);
        }
        invalidate();
        return res;
    }

    /**
     * [0] is the full view width including both handle insets and [1] the thumbnail height; set by
     * setDuration or replaced by setThumbInfo.
     */
    private int[] params = new int[2];

    /**
     * Sample time for the last, partial VirtualVideo tile: mDuration minus 30% of itemTime.
     */
    private int lastTime = -1;

    /**
     * Derives the track width from the duration: one THUMB_WIDTH per itemTime, a proportional part
     * for any remainder, then both handle widths. With itemTime 1000 and THUMB_WIDTH 60, 2500 ms
     * gives count 2, width 120 + 30 = 150, thumbCount 3, lastTime 2200, and params[0] 150 plus two
     * handle widths.
     */
    public int[] setDuration(int allDuration, @Deprecated int offsetTime) {
        mDuration = Math.max(100, allDuration);
        itemTime = (int) (EditValueUtils.ITEM_TIME * 1000f);
        int count = Math.max(1, mDuration / itemTime);
        maxCount = count;

        int width = params[0] = count * EditValueUtils.THUMB_WIDTH;  //计算 一下获取到的 缩略图数量
        params[1] = EditValueUtils.THUMB_HEIGHT;
        //对最后的 时间 单独进行处理
        if (mDuration % itemTime > 0) {
            int time = (int) (itemTime * 0.3);
            lastTime = mDuration - time;
            // The remainder adds its fraction of a tile: 500 of 1000 adds 30 px to 60 px tiles.
            params[0] = (int) (width + mDuration % itemTime * 1.0f / itemTime * EditValueUtils.THUMB_WIDTH);
            thumbCount = count + 1;
        } else {
            thumbCount = count;
        }
        sceenCount = CoreUtils.getMetrics().widthPixels / EditValueUtils.THUMB_WIDTH + 1;

        params[0] += getSelectedBmpWidth() * 2;

        tempbg.set(getSelectedBmpWidth(), mProgressLineH + 2, params[0] - getSelectedBmpWidth(), EditValueUtils.THUMB_WIDTH - mProgressLineH - 2);
        initThemePx();
        return params;
    }

    /**
     * 屏幕宽度
     */
    private float mWidth;

    /**
     * Draws a still-image scene. Every tile in the scene's span shows the one snapshot at
     * mTimes.get(0), or the placeholder while it loads. Tiles start at the handle inset plus the
     * scene's proportional start and are cut at maxRight, and only tiles within a screen width of
     * scrollX are drawn. Returns the bitmap used, for onDraw's tail fill.
     */
    private Bitmap drawImage(Canvas canvas, MediaObject mImage, int originTime, int scrollX, int scene, int scaleSceneWidth, int allDuration) {
        if (mImage == null) {
            Log.e(TAG, "drawImage ==>mediaObject is  null");
            return null;
        }
        int left = getSelectedBmpWidth();
        //获取当前场景相对于全局的位置
        int[] indexTime = getIndexTime(scene);
        int maxRight = getDurationWidth(indexTime[1]) + getSelectedBmpWidth();
        int sceneStartx = (int) ((float) indexTime[0] / mDuration * scaleSceneWidth);
        int sceneEndx = (int) (scaleSceneWidth * ((float) indexTime[1] / mDuration));
        int count = sceneEndx / mThumWidth;
        if ((sceneEndx - sceneStartx) % mThumWidth != 0) {
            count++;
        }
        // For images setScene leaves only this time in mTimes.
        int time = mTimes.get(0);
        Bitmap cacheBmp = getBitmapCache(mImage, time);
        if (cacheBmp == null) {
            downloadImage(mImage, time, originTime, allDuration);
            cacheBmp = mPlaceholderBmp;
        }
        //record the last useful bmp
        Bitmap rBmp = null;
        for (int i = 0; i < count && mTimes.size() > 0; i++) {
            int right = left + sceneStartx;
            if (right >= maxRight) {
                break;
            }
            mRectImage.left = right;
            mRectImage.right = mRectImage.left + mThumWidth;
            if (mRectImage.right > maxRight) {
                mRectImage.right = maxRight;
            }
            boolean visiable = Math.abs(scrollX - mRectImage.centerX()) < SCREEN_WIDTH;
            if (cacheBmp != null) {
                if (visiable) {
                    canvas.drawBitmap(cacheBmp, null, mRectImage, this.mPaints);
                }
                rBmp = cacheBmp;
            }
            left += mThumWidth;
        }
        return rBmp;
    }

    /**
     * Draws a video scene with one tile per mItemTime of source time, scaled by speed and limited
     * to the trim range. With a player callback it draws a window of three screens of tiles
     * starting one screen before the playback position; without one it starts from the first
     * frame. Returns the last bitmap drawn, or null when the window limit stopped the loop.
     */
    private Bitmap drawVideoImage(Canvas canvas, MediaObject mImage, int originTime, int roundDuration, int scrollX, int scene, int scaleSceneWidth) {
        if (mImage == null) {
            Log.e(TAG, "drawVideoImage:  mediaobject is null");
            return null;
        }
        int trimStart = Utils.s2ms(mImage.getTrimStart());
        int intrinsicDuration = Utils.s2ms(mImage.getIntrinsicDuration());
        //获取当前场景相对于全局的位置
        int[] indexTime = getIndexTime(scene);
        int maxRight = getDurationWidth(indexTime[1]) + getSelectedBmpWidth();
        //这里就是为了获取最后一帧
        int times = mTimes.size() - 1;
        int trimEnd = MiscUtils.s2ms(mImage.getTrimEnd());
        int left = getSelectedBmpWidth();
        int sceneStartx = (int) (scaleSceneWidth * ((float) indexTime[0] / mDuration));
        //控制一秒的取的帧
        int everySecondFrame = (int) (mItemTime * mImage.getSpeed());
        float speed = mImage.getSpeed();

        int showFrameBmpSize = (int) (mTimes.size() / speed / EditValueUtils.ITEM_TIME);

        int startSize;
        int endSize;
        if (mCallBack != null) {
            // 只绘制播放位置附近的帧
            int v = Math.max(0, (mCallBack.getPlayerProgress() - roundDuration) / mItemTime - SCREEN_FRAME_COUNT);
            startSize = v + trimStart / mItemTime;//从第几个开始位置
            // left skips the tiles before the window, so the first drawn tile lands at its real
            // position.
            left += (startSize - trimStart / mItemTime) * mThumWidth;
            endSize = SCREEN_FRAME_COUNT * 3 + startSize;
        } else {
            endSize = showFrameBmpSize;
            startSize = 0;
        }

        //record the last useful bmp
        Bitmap rBmp = null;
        int j;
        for (j = startSize; j < showFrameBmpSize && j < endSize; j++) {
            // Snapshot time rounded down to 100 ms: j 3 with 2000 ms per tile gives 6100.
            int position = formatTime(j * everySecondFrame + 100);
            if (trimStart <= position && position <= trimEnd) {
                // Within the last second of the source, the last entry of mTimes is used instead.
                if (intrinsicDuration - position < 1000) {
                    position = mTimes.get(times);
                }
                int right = left + sceneStartx;
                if (right >= maxRight) {
                    Log.e(TAG, "drawVideoImage: " + right + " >" + maxRight + " >" + j + "/" + showFrameBmpSize);
                    break;
                }
                mRectImage.left = right;
                mRectImage.right = mRectImage.left + mThumWidth;
                if (mRectImage.right > maxRight) {
                    mRectImage.right = maxRight;
                }

                Bitmap bmp = this.getBitmapCache(mImage, position);
                // The first tile is drawn even when it is off screen.
                boolean visiable = (Math.abs(scrollX - mRectImage.centerX()) < SCREEN_WIDTH) || j == 0;
                if (bmp == null) {
                    this.downloadImage(mImage, position, originTime, roundDuration);
                    // While loading, the tile borrows the cached 100 ms frame, or else the
                    // placeholder.
                    bmp = getBitmapCache(mImage, formatTime(100));
                    if (bmp == null || bmp.isRecycled()) {
                        bmp = mPlaceholderBmp;
                    }
                }
                if (bmp != null) {
                    if (visiable) {
                        canvas.drawBitmap(bmp, null, mRectImage, this.mPaints);
                    }
                    rBmp = bmp;
                }
                left += mThumWidth;
            }
        }
        return j < endSize ? rBmp : null;
    }

    /**
     * Rounds down to a multiple of 100: 1234 gives 1200.
     */
    private int formatTime(int time) {
        return time / 100 * 100;
    }

    /**
     * Pixel width for a duration under setDuration's rule, without the handle widths: 2500 with
     * 1000 ms and 60 px tiles gives 150. When there is a remainder it also rewrites lastTime from
     * mDuration.
     */
    private int getDurationWidth(int currentDuration) {
        int width = currentDuration;
        width = Math.max(100, width);
        int singulaTime = (int) (EditValueUtils.ITEM_TIME * 1000.0F);
        int count = Math.max(1, width / singulaTime);
        int overWidth = count * EditValueUtils.THUMB_WIDTH;
        int tmp = width % singulaTime;
        if (tmp > 0) {
            lastTime = mDuration - (int) (singulaTime * 0.3);
            overWidth = (int) (overWidth + tmp * 1.0F / singulaTime * EditValueUtils.THUMB_WIDTH);
        }
        return overWidth;
    }

    /**
     * Start and end of a scene on the timeline, summed from s2ms of each earlier scene's duration.
     * The index is clamped to the list, so an empty list throws. Durations of 2000 and 3000 give
     * [2000, 5000] for index 1.
     */
    private int[] getIndexTime(int scene) {
        int sum = 0;
        scene = Math.max(0, Math.min(scene, mSceneList.size() - 1));
        for (int i = 0; i < scene; i++) {
            sum += Utils.s2ms(mSceneList.get(i).getDuration());
        }
        return new int[]{sum, sum + Utils.s2ms(mSceneList.get(scene).getDuration())};
    }
}
