/*
 * Draws and drives a horizontal timeline of scene thumbnails: each scene is a child
 * ThumbNailLineItem laid end to end from half a screen in, with a cover box and mute button before
 * the scenes, an add-ending button after them, transition icons between scenes and trim handles
 * around the selected scene. onTouchEvent routes single-pointer touches to actionDown, actionMove
 * and actionUp and then to a GestureDetector for taps and long presses, all sharing the drag mode
 * in mMoveStatue. A handle drag edits the selected scene's media in changeTrim, which widens the
 * view in onMeasure and shifts it in onLayout; a long press drags a thumbnail to reorder scenes. A
 * Handler repeats trims or reorder scrolls while the finger rests near a screen edge, and every
 * result goes out through OnThumbNailListener, without which touches are ignored and only the base
 * hint is drawn.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.dalrivio.publik.fragment.subtitle.helper.PreviewPositionListener;
import com.pelvovik.model.ExtSceneParam;
import com.pelvovik.model.KeyframeInfo;
import com.pelvovik.ui.HorizontalEditMenuView;
import com.pelvovik.utils.BitmapUtils;
import com.pelvovik.utils.EditThreadPoolUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.ThumbNailDownUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.alvaza.models.caption.CaptionLiteObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Implements PreviewPositionListener so the player's position arrives in onGetPosition;
 * setListener registers the view and recycler unregisters it.
 */
public class ThumbNailLineGroup extends ViewGroup implements PreviewPositionListener {

    /**
     * Source-retained marker for fields holding TYPE_STANDARD or TYPE_PAD; it has no elements and
     * only documents the field.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowType {
    }

    /**
     * Layout mode chosen in init: TYPE_PAD when the SDK UI config reports a pad, which changes the
     * screen width, colours and handle offsets and enables the dashed drag hint.
     */
    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_PAD = 1;
    @ShowType
    private int mShowType = TYPE_STANDARD;

    /**
     * Drawable resources applied by setKeyframe to the keyframe button; they come from
     * setKeyFrame.
     */
    private int andKeyFrame;
    private int deleteKeyFrame;
    private Context mContext;

    /**
     * Distance in px from the screen centre within which a dragged trim handle snaps onto the
     * centre line in actionMove.
     */
    public static final int CORRECTION_WIDTH = 30;

    /**
     * Spacing unit in px used to place the cover box left of centre and to space the mute label.
     */
    public static final int RADIUS = 10;

    /**
     * Inset in px used by drawHand when sizing the white selection frame.
     */
    public static final int LINE = 4;

    /**
     * Hit areas of the two trim handles. dispatchDraw zeroes them every frame and only drawHand
     * sets them again, so judgmentMove and the tap handler test whatever was drawn last.
     */
    private final RectF mLeftHandRect = new RectF();
    private final RectF mRightHandRect = new RectF();

    /**
     * 所有的缩略图
     */
    private final ArrayList<ThumbNailLineItem> mItemList = new ArrayList<>();

    /**
     * Bounds of each child as placed by onLayout. Index i here matches mItemList, mTransRectList,
     * child view i and scene i of the listener's scene list; the add, delete, replace, split and
     * reorder methods keep these lists in step.
     */
    private final ArrayList<RectF> mRectList = new ArrayList<>();

    /**
     * 添加片尾（音乐）的 Bitmap
     */
    private Bitmap mAddEndingBitmap;

    //封面范围
    private final RectF mCoverRectF = new RectF();

    /**
     * Source rectangle inside mCoverBitmap that centre-crops it to the cover box's aspect ratio.
     */
    private final Rect mCoverClip = new Rect();

    //text范围
    private final RectF mCoverTextRectF = new RectF();


    /**
     * Tap area of the add-ending button; drawCover empties it when the button is not drawn, so
     * taps there fall through to the scenes.
     */
    private final RectF mEndingRectF = new RectF();

    private GestureDetector mGestureDetector;

    /**
     * Transition icons: mTransitionAdd marks a boundary without a transition, mTransitionOn one
     * with a transition; mTransitionW and mTransitionH are taken from mTransitionAdd.
     */
    private Bitmap mTransitionAdd, mTransitionOn;

    /**
     * 添加片尾图标的范围
     */
    private final RectF mAddEndingRect = new RectF();


    private int mTransitionW;
    private int mTransitionH;

    private OnThumbNailListener mListener;

    /**
     * 转场按钮的范围
     */
    private final RectF mTransitionRect = new RectF();

    /**
     * White frame drawn around the selected scene by drawHand.
     */
    private final RectF mSelectRect = new RectF();

    /**
     * Tap areas of the transition icons; entry i covers the boundary after scene i and is empty
     * where drawTransition draws no icon.
     */
    private final ArrayList<RectF> mTransRectList = new ArrayList<>();
    /**
     * Inner rectangle for the darker stroke drawn just inside the selection frame.
     */
    private final RectF mShadowRect = new RectF();

    /**
     * Cover label text. After the first draw drawLinesText replaces it with its wrapped,
     * newline-joined form, unless it equals the literal "Cover".
     */
    private String mCover;
    private String mEnding;

    /**
     * 是否隐藏Handle
     */
    private boolean mIsHideHandle = false;


    /**
     * 绘制时，y轴的位置
     */
    private float mEndingDistance;

    /**
     * Labels under the mute button; drawVolume picks one from mIsMute.
     */
    private String mMuteText, mVolumeText;

    /**
     * 大小
     */
    private int mVolumeSize = 0;

    /**
     * Icon bounds of the mute button; mVolumeBtnRect is the larger tap area that also covers the
     * label below it.
     */
    private final Rect mVolumeRect = new Rect();
    private final Rect mVolumeBtnRect = new Rect();

    /**
     * 时间线
     */
    private final ArrayList<Float> mTimeList = new ArrayList<>();

    /**
     * Horizontal padding in px added on each side of the add-ending button, from 10 dp.
     */
    private int endingPadding;

    /**
     * Both constructors run init, which loads bitmaps and paints and fixes mScreenWidth before the
     * first measure or draw.
     */
    public ThumbNailLineGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThumbNailLineGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Darkens the cover box with a half-transparent black fill and draws the label on top. The
     * literal "Cover" is drawn as one centred line; any other text is wrapped by
     * getTextLinesVector to half the label width and drawn with a StaticLayout translated so the
     * block sits vertically centred.
     */
    private void drawLinesText(Canvas canvas) {
        mDataPaint.setColor(getResources().getColor(R.color.black_50));
        canvas.drawRoundRect(mCoverRectF, 0, 0, mDataPaint);

        // mCover is set from resources in init, so equals is called on a non-null string.
        if (mCover.equals("Cover")) {
            mDataPaint.setColor(getResources().getColor(R.color.white));
            canvas.drawText(mCover, mCoverRectF.left + mCoverRectF.width() / 2, mCoverRectF.top + (mCoverRectF.height() + getFontHeight(mPTextPaint) / 2) / 2, mPTextPaint);
        } else {
            String mText = mCover;
            Vector<String> mVector = getTextLinesVector(mPTextPaint, mText, mCoverRectF.height(), mCoverTextRectF.width() / 2);
            mText = vectorToString(mVector);
            // Stores the wrapped text back, so later draws wrap an already wrapped string whose
            // newlines are kept as line breaks.
            mCover = mText;
            StaticLayout layout = new StaticLayout(mText, mPTextPaint, (int) mCoverRectF.width(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvas.save();
            // Vertical centring of the block: with a 50 px box and two lines of font height 12,
            // the text starts (50 - 24) / 2 = 13 px below the box top.
            canvas.translate(mCoverRectF.left + mCoverRectF.width() / 2, mCoverRectF.top + (mCoverRectF.height() - (getFontHeight(mPTextPaint) * mVector.size())) / 2);
            layout.draw(canvas);
            canvas.restore();
        }

    }

    /**
     * Reads the device mode and screen width, decodes the icon bitmaps once, scales the
     * placeholder to one thumbnail width and builds the paints; the hint paints and mPadRect exist
     * only in TYPE_PAD, and drawBase uses them only in that mode.
     */
    private void init(Context context) {
        endingPadding=CoreUtils.dpToPixel(10);
        mContext = context;
        DisplayMetrics mMetrics = CoreUtils.getMetrics(context);
        boolean mIsPad = SdkEntry.getSdkService().getUIConfig().isPad();
        // On a pad the timeline shares the screen with the edit menu, so its width is the longer
        // screen side minus EDIT_MENU_WIDTH, whatever the current orientation.
        if (mIsPad) {
            mShowType = TYPE_PAD;
            if (mMetrics.widthPixels < mMetrics.heightPixels) {
                mScreenWidth = mMetrics.heightPixels - EditValueUtils.EDIT_MENU_WIDTH;
            } else {
                mScreenWidth = mMetrics.widthPixels - EditValueUtils.EDIT_MENU_WIDTH;
            }
        } else {
            mScreenWidth = mMetrics.widthPixels;
        }
        // Starting height until onMeasure replaces mHeight with the tallest child.
        mHeight = EditValueUtils.THUMB_HEIGHT;
        mTransitionAdd = BitmapFactory.decodeResource(getResources(), R.drawable.transition_add);
        mTransitionOn = BitmapFactory.decodeResource(getResources(), R.drawable.transition_on);
        mAddEndingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_add_music);
        mTransitionW = mTransitionAdd.getWidth();
        mTransitionH = mTransitionAdd.getHeight();

        mMuteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_enable_mute);
        mVolumeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_unable_mute);
        // Icon size used by drawVolume, which draws nothing while it is 0.
        mVolumeSize = mMuteBitmap.getWidth();
        mMuteText = getResources().getString(R.string.vemultitrack_open_audio);
        mVolumeText = getResources().getString(R.string.vemultitrack_close_audio);

        mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.hand_left);
        mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.hand_right);

        Bitmap placeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.placeholder);
        // Scale factor that makes the placeholder exactly THUMB_WIDTH px wide; it is applied to
        // both axes so the aspect ratio stays.
        float pay = EditValueUtils.THUMB_WIDTH * 1F / placeBitmap.getWidth();
        // 设置一个放大缩小的属性变化
        Matrix matrix = new Matrix();
        matrix.postScale(pay, pay);
        mPlaceholderBmp = Bitmap.createBitmap(placeBitmap, 0, 0, placeBitmap.getWidth(), placeBitmap.getHeight(), matrix, false);
        if (!placeBitmap.isRecycled()) {
            placeBitmap.recycle();
        }

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(ContextCompat.getColor(mContext, R.color.bg_audio));
        mBgPaint.setStyle(Paint.Style.FILL);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(ContextCompat.getColor(context, R.color.white));
        mPaint.setStyle(Paint.Style.STROKE);

        mShadowPaint = new Paint();
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setStrokeWidth(6);
        mShadowPaint.setColor(ContextCompat.getColor(context, R.color.pad_bg_color_20));
        mShadowPaint.setStyle(Paint.Style.STROKE);

        mDataPaint = new Paint();
        mDataPaint.setAntiAlias(true);
        mDataPaint.setTextAlign(Paint.Align.LEFT);
        mDataPaint.setTextSize(CoreUtils.dip2px(mContext,8));
        mDataPaint.setStyle(Paint.Style.FILL);

        mPTextPaint = new TextPaint();
        mPTextPaint.setAntiAlias(true);
        mPTextPaint.setTextAlign(Paint.Align.CENTER);
        mPTextPaint.setColor(Color.WHITE);
        mPTextPaint.setTextSize(CoreUtils.dip2px(mContext,10));

        // Pad mode adds a dashed rounded hint box with a drag prompt, drawn by drawBase in base
        // mode.
        if (mShowType == TYPE_PAD) {
            mPadText = context.getString(R.string.vemultitrack_drag_the_material);
            rectH = CoreUtils.dip2px(mContext, 50);
            mTextPaint = new Paint();
            mTextPaint.setAntiAlias(true);
            mTextPaint.setColor(getResources().getColor(R.color.pad_tips_text_color));
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            mTextPaint.setTextSize(CoreUtils.dip2px(mContext, 14));
            mTextPaint.setStyle(Paint.Style.FILL);

            mPadRectP = new Paint();
            mPadRectP.setAntiAlias(true);
            mPadRectP.setColor(context.getResources().getColor(R.color.pad_tips_text_color));
            mPadRectP.setStyle(Paint.Style.STROKE);
            mPadRectP.setStrokeWidth(1);
            // Dash pattern: 15 px drawn, 5 px gap.
            PathEffect pe = new DashPathEffect(new float[]{15, 5}, 0);
            mPadRectP.setPathEffect(pe);
            mPadRect = new RectF();
        }

        mCover = mContext.getString(R.string.setting_cover);

        // Measures the cover label once; drawCover later moves these bounds next to the cover box.
        Rect rect = new Rect();
        mPTextPaint.getTextBounds(mCover, 0, mCover.length(), rect);
        mCoverTextRectF.set(rect);

        mEnding = mContext.getString(R.string.add_ending);
        Paint.FontMetrics fontMetrics = mDataPaint.getFontMetrics();
        // Baseline offset that centres text vertically: (bottom - top) / 2 - bottom is the
        // distance from the middle of the glyph box to the baseline, so centre y plus this value
        // is the baseline.
        mEndingDistance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        if (mListener != null) {
            mListener.registerPositionListener(this);
        }
        // Taps, long presses and flings are recognised here from the events onTouchEvent forwards.
        mGestureDetector = new GestureDetector(mContext, new MyGestureDetector());

    }


    /**
     * Turns single-pointer gestures into actions: taps select scenes or trigger controls, long
     * presses start drag-reordering and flings hand scrolling to the scroll view.
     */
    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        /**
         * The return value becomes the result for ACTION_DOWN; false while handles are hidden
         * means the rest of the gesture is not delivered to this view.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return !mIsHideHandle;
        }

        /**
         * Tests targets in a fixed order and acts on the first hit: handles of the selected scene
         * (consumed and ignored), mute button, cover, add-ending button, keyframe markers of the
         * selected scene, transition icons, then scene bodies. Order matters where areas overlap,
         * e.g. a transition icon straddles two scene rects and must win over both.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A gesture that passed the touch slop is a drag, not a tap.
            if (mIsMove) {
                return true;
            }
            // 触发的点
            int x = (int) e.getX();
            int y = (int) e.getY();
            if (mIndex >= 0 && mIndex < mItemList.size()) {
                // Taps on a handle are consumed so they neither deselect nor switch scenes.
                if (mLeftHandRect.contains(x, y) || mRightHandRect.contains(x, y)) {
                    return true;
                }
            }

            if (mVolumeBtnRect.contains(x, y)) {
                // The local state flips first so the listener receives the new value.
                setMute(!mIsMute);
                mListener.onMute(mIsMute);
                return true;
            }
            if (mCoverRectF.contains(x, y)) {
                mListener.onClickCover();
                return true;
            }

            if (mEndingRectF.contains(x, y)) {
                mListener.onEnding();
                return true;
            }

            if (mIndex >= 0 && mIndex < mItemList.size()) {
                ArrayList<KeyframeInfo> keyframeListInfo = mItemList.get(mIndex).getKeyframeList();
                // Keyframe rects are in the item's own coordinates, so x is shifted by the item's
                // left edge before testing; y is shared since items start at the top.
                float dx = x - mRectList.get(mIndex).left;//相对scene的x值。
                if (keyframeListInfo.size() > 0) {
                    for (KeyframeInfo keyframInfo : keyframeListInfo) {
                        if (keyframInfo.getRectF().contains(dx, y)) {
                            // Absolute seek time in ms: the scene's start plus the keyframe's time
                            // within the scene.
                            int keyFrameSeekTime = mListener.getIndexStartTime(mIndex) + keyframInfo.getTime();

                            mListener.onSeekTo(keyFrameSeekTime);
                            // Converts ms to scroll px at one THUMB_WIDTH per ITEM_TIME; the
                            // half-screen lead-in needs no extra term because the playhead sits at
                            // the screen centre, which is where the content starts at scroll 0.
                            int scrollTo = (int) ((keyFrameSeekTime * 1F / Utils.s2ms(EditValueUtils.ITEM_TIME)) * EditValueUtils.THUMB_WIDTH);
                            mListener.getScroll().smoothScrollTo(scrollTo, 0);
                            return true;
                        }
                    }
                }
            }

            // mTransRectList has the same length as mRectList, so get(i) is valid; drawTransition
            // sets only entries before the last.
            for (int i = 0; i < mRectList.size(); i++) {
                // 转场
                if (mTransRectList.get(i).contains(x, y)) {
                    // Opening a transition clears the selection, so drawTransition draws icons at
                    // all boundaries again.
                    mListener.onTransition(i);
                    mIndex = -1;
                    invalidate();
                    return true;
                }
                // 需要点击范围
                if (mRectList.get(i).contains(x, y)) {
                    // Tapping the selected scene again deselects it; while handles are hidden a
                    // tap always selects.
                    if (!mIsHideHandle && mIndex == i) {
                        mIndex = -1;
                    } else {
                        mIndex = i;
                    }
                    mListener.onScene(mIndex);

                    // 设置状态
                    for (int j = 0; j < mItemList.size(); j++) {
                        // Each item learns whether it is selected and whether its left neighbour
                        // is: with mIndex 2, item 2 gets (true, false) and item 3 gets (false,
                        // true).
                        mItemList.get(j).setSelect(mIndex == j, j > 0 && mIndex == j - 1);
                    }
                    invalidate();
                    return true;
                }
            }
            return true;
        }

        /**
         * Starts drag-reorder (MOVE_LONG). With nothing selected it selects the scene under the
         * finger and sets mLongPress so actionUp clears that selection again; with a scene
         * selected, no handle drag may be active and the press must land on that scene. The ending
         * scene never takes part. Thumbnails are then copied into mBitmaps in order and the child
         * views hidden, so drawLongTouch paints the strip instead.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            // A finger already lifted when the long-press timer fires must not start a drag.
            if (mIsActionUp) {
                return;
            }
            if (mIndex == -1) {
                int x = (int) e.getX();
                int y = (int) e.getY();
                int size;
                if (isEnding()) {
                    size = mRectList.size() - 1;
                } else {
                    size = mRectList.size();
                }
                for (int i = 0; i < size; i++) {
                    // 需要点击范围
                    if (mRectList.get(i).contains(x, y)) {
                        mIndex = i;
                        break;
                    }
                }

                if (mIndex != -1) {
                    mMoveStatue = MOVE_LONG;
                    mLongPress = true;
                    // mTempIndex keeps the start slot; mIndex then follows the finger through
                    // swapBitmap, and actionUp moves the scene from mTempIndex to mIndex.
                    mTempIndex = mIndex;
                    // mLongX is the lifted thumbnail's centre x; it starts at the down point.
                    mLongX = mDownX;
                    mBitmaps.clear();
                }
            } else {
                if (mMoveStatue == MOVE_NO && (!isEnding() || mIndex < mItemList.size() - 1)) {
                    if (mRectList.get(mIndex).contains((int) mDownX, (int) mDownY)) {
                        mMoveStatue = MOVE_LONG;
                        mLongX = mDownX;
                        mTempIndex = mIndex;
                        mBitmaps.clear();
                    }
                }
            }
            if (mMoveStatue != MOVE_LONG) {
                return;
            }
            // Reached on both entry paths before the items are hidden; the return value is not
            // used here.
            mListener.onLongBegin(mTempIndex);
            if (mMoveStatue == MOVE_LONG) {
                int size;
                if (isEnding()) {
                    size = mItemList.size() - 1;
                } else {
                    size = mItemList.size();
                }
                if (isEnding()) {
                    mItemList.get(mItemList.size() - 1).setVisibility(View.GONE);
                }
                for (int i = 0; i < size; i++) {
                    ThumbNailLineItem item = mItemList.get(i);
                    mBitmaps.add(item.getThumb());
                    item.setVisibility(View.GONE);
                }
            }
            postInvalidate();
            // Besides the pulse, vibration clears mFastIng, so no edge scroll carries over into
            // the reorder.
            vibration();
        }

        /**
         * Lets the scroll view take the gesture so a fling scrolls the timeline.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            mListener.getScroll().setIntercept(true);
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Drops the cached cover so drawCover decodes it again from the listener's path; the redraw is
     * posted to the UI thread.
     */
    public void freshCoverBitmap() {
        mCoverBitmap = null;
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    /**
     * 按下的位置 索引
     */
    private int mIndex = -1;

    /**
     * 展示是基本的
     */
    private boolean mIsBase = false;

    /**
     * 点按状态，0=none,1=left,2=right,3=long
     */
    private int mMoveStatue = MOVE_NO;

    /**
     * 移动的距离
     */
    private float mMoveX = 0;

    /**
     * Down point in view coordinates, and during a reorder the lifted thumbnail's centre x;
     * swapBitmap moves mDownX by whole thumbnail widths.
     */
    private float mDownX, mDownY, mLongX;
    /**
     * -100 means drawLongTouch has not laid out the strip for this drag yet; afterwards it holds
     * the strip's left edge so the other thumbnails stay put while the lifted one moves.
     */
    private int mStartX = -100;
    /**
     * Slot the lifted scene came from; also the selection at touch down for onLongBegin.
     */
    private int mTempIndex;

    /**
     * 当最左边缩略图不够移动距离时变短，准备不够的距离
     */
    private float mTrimLeftLength = 0;

    /**
     * Repeating edge scroll: while mFastIng holds, each message re-posts itself 30 ms later.
     * Anything that clears mFastIng (finger leaving the edge zone, a trim limit, a vibration) ends
     * the chain on the next tick, and removing before sending keeps at most one pending message
     * per code.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Step per tick in px. mSpeed runs from -1 to 1 across the outer fifth of the screen,
            // so mSpeed 0.5 moves 25 px every 30 ms.
            float moveX = mSpeed * SPEED;
            switch (msg.what) {
                case TRIM:
                    if (mFastIng) {
                        if (mSpeed != 0) {
                            // Grows the drag as if the finger kept moving; changeTrim clamps it to
                            // the media limits and writes back the clamped value.
                            mMoveX += moveX;
                            changeTrim();

                            // Removing before sending keeps a single pending TRIM message. TRIM
                            // re-posts every 30 ms, like LONG_FAST.
                            mHandler.removeMessages(TRIM);
                            mHandler.sendEmptyMessageDelayed(TRIM, 30);
                        } else {
                            mFastIng = false;
                        }

                    }
                    break;
                case LONG_FAST:
                    if (mFastIng) {
                        // Reorder scrolls at a third of the trim speed: mSpeed ±1 gives about 16.7
                        // px per tick, truncated when added to the scroll x.
                        moveX = moveX / LONG_FAST_MOLECULAR;

                        mListener.getScroll().appScrollTo((int) (mListener.getScroll().getScrollX() + moveX), true);

                        // The lifted thumbnail moves with the content so it stays under the
                        // finger, and swapBitmap reorders once it passes a neighbour.
                        mLongX += moveX;
                        swapBitmap();
                        invalidate();
                        mHandler.removeMessages(LONG_FAST);
                        mHandler.sendEmptyMessageDelayed(LONG_FAST, 30);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Moves the lifted bitmap one slot toward the finger and shifts the reference mDownX by one
     * THUMB_WIDTH, so each further swap needs another full width of travel. Example: down at 300;
     * once mLongX passes 300 the bitmap swaps with its right neighbour and mDownX becomes 300 +
     * THUMB_WIDTH. Nothing moves at the first or last slot. actionMove calls it only after more
     * than half a width of travel; the Handler calls it every tick.
     */
    private void swapBitmap() {
        if (mLongX > mDownX && mIndex < mBitmaps.size() - 1) {
            Collections.swap(mBitmaps, mIndex, ++mIndex);
            mDownX += EditValueUtils.THUMB_WIDTH;
        } else if (mLongX < mDownX && mIndex > 0) {
            Collections.swap(mBitmaps, mIndex, --mIndex);
            mDownX -= EditValueUtils.THUMB_WIDTH;
        }
    }

    /**
     * Message codes for the two repeating edge scrolls in mHandler.
     */
    private static final int TRIM = 31;
    private static final int LONG_FAST = 32;

    // 快速滑动 metric
    private static final int SPEED = 50;
    /**
     * The screen is split into fifths; the outer fifth on each side is the edge zone that starts
     * repeated scrolling.
     */
    private static final float DENOMINATOR = 5;
    private static final int MOLECULAR = 4;
    /**
     * Divisor that slows the reorder edge scroll relative to trimming.
     */
    private static final int LONG_FAST_MOLECULAR = 3;

    /**
     * Shortest length in seconds a trim may leave, used for video trims and image durations alike.
     */
    private static final float TRIM_MIN = 0.1F;


    // 不滑动
    private static final int MOVE_NO = 0;
    // 左
    private static final int MOVE_LEFT = 1;
    // 右
    private static final int MOVE_RIGHT = 2;
    // 长按
    private static final int MOVE_LONG = 3;

    // 开始滑动时，手指到达左右边缘的速度
    private float mSpeed = 0;

    // 是否正在快速滑动
    private boolean mFastIng = false;

    /**
     * Ignores touches with no listener, an open menu, base mode or hidden handles. Otherwise an
     * up, or a cancel with several pointers, first finishes any drag-reorder; then single-pointer
     * events go to actionDown, actionMove and actionUp and on to the gesture detector. Events
     * carrying two or more pointers return false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null) {
            return false;
        }
        if (mListener.isShowMenu()) {
            return false;
        }
        if (mIsBase) {
            return false;
        }
        if (mIsHideHandle) {
            return false;
        }
        final int action = event.getAction();
        int mPointerCount = event.getPointerCount();
        //长按
        if (isLongBeginIntercept) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                isLongBeginIntercept = false;
            }
            return false;
        }
        // Ends a reorder even when the gesture finishes with extra pointers, which the
        // single-pointer switch below would skip.
        if ((mPointerCount > 1 && action == MotionEvent.ACTION_CANCEL) || action == MotionEvent.ACTION_UP) {
            mIsActionUp = true;
            if (mBitmaps.size() > 0) {
                actionUp();
            }
        }

        if (mPointerCount == 1) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mIsActionUp = false;
                    //刷新时间线
                    ArrayList<Float> timeList = mListener.getTimeList();
                    mTimeList.clear();
                    if (timeList != null && timeList.size() > 0) {
                        mTimeList.addAll(timeList);
                    }
                    actionDown(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // When actionMove hands the move to the scroll view or the listener, the
                    // gesture detector does not see it.
                    if (actionMove(event)) {
                        Log.e("ThumbNailLineGroup", "onTouchEvent: moved...");
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    isLongBeginIntercept = false;
                    actionUp();
                    // Reported for accessibility after every single-pointer up or cancel.
                    performClick();
                    break;
            }
            // Downs, ups and moves not handed off also feed the detector, which raises taps and
            // long presses.
            return mGestureDetector.onTouchEvent(event);
        }
        return false;
    }

    /**
     * 按下的时间
     */
    private long mDownTime = 0L;
    /**
     * 变化的距离是否到达最大
     */
    private boolean mIsComplete = false;

    /**
     * 滑动到左侧时，移动的距离
     */
    private float mTrimOffset = 0;

    /**
     * Set once movement passes the system touch slop; actionUp applies trim results only when it
     * is set, and taps are ignored after it.
     */
    private boolean mIsMove = false;//是否触发了滑动。

    /**
     * 相对原始位置,相对图片左侧的距离
     */
    private float mDeviationRawX;

    /**
     * 上一次的原始坐标X
     */
    private float mProRawX = 0;
    /**
     * True while a dragged handle is held on the screen centre; released after 2 s or once the
     * handle is more than CORRECTION_WIDTH away.
     */
    private boolean mCorrectCenter = false;

    /**
     * Applies the handle drag mMoveX, the px moved since touch down, to the selected scene. The
     * distance becomes media seconds added to the trim or duration of the mObject snapshot taken
     * at touch down; the result is clamped, written to the live scene's media and turned back into
     * mMoveX so the drawn edge stops at the limit. Videos change trim start or end, images their
     * duration up to MAX_DURATION. It then seeks the preview, scrolls along during edge scrolling
     * and relayouts.
     */
    private void changeTrim() {
        if (mIndex < 0 || mIndex >= mListener.getSceneList().size()) {
            return;
        }
        // Left-trim catch-up. Once fast scrolling has recorded an offset in mTrimOffset, the drag is
        // held at that offset and the scroll view follows it, until the finger moves beyond it and
        // mIsComplete is set.
        if (mTrimLeftLength > 0 && !mIsComplete) {
            if (Math.abs(mMoveX) < Math.abs(mTrimOffset)) {
                mMoveX = mTrimOffset;
                int scrollTo = (int) (mScrollTo - mRawX + mTrimLeftLength + mMoveX);
                mListener.getScroll().scrollTo(scrollTo, 0);
            } else {
                mIsComplete = true;
            }
        }

        // 将px转换为Time
        float seekTime = Utils.ms2s((int) (mMoveX / EditValueUtils.THUMB_WIDTH * Utils.s2ms(EditValueUtils.ITEM_TIME) * mObject.getSpeed()));
        // seekTime is the drag in media seconds: one THUMB_WIDTH covers ITEM_TIME of timeline, and
        // timeline time is multiplied by the clip speed, so at speed 2 a drag of one thumbnail
        // width moves the trim by 2 × ITEM_TIME.
        if (mObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            float start = mObject.getTrimStart();
            float end = mObject.getTrimEnd();
            // 左边
            if (mMoveStatue == MOVE_LEFT) {
                // Measured from the snapshot because mMoveX is the total drag since touch down,
                // not a step.
                start = mObject.getTrimStart() + seekTime;
                // 表示滑动到结束
                boolean isComplete = false;
                // The start cannot go below the media start; reaching it ends edge scrolling.
                if (start <= 0) {
                    mFastIng = false;
                    start = 0;
                } else {
                    // Keeps at least TRIM_MIN of media: with trim end 5 the start stops at 4.9.
                    if (start >= mObject.getTrimEnd() - TRIM_MIN) {
                        isComplete = true;
                        start = mObject.getTrimEnd() - TRIM_MIN;
                    }
                }
                // Converts the clamped start back to px, so mMoveX never exceeds what the media
                // allows and the handle stops moving.
                mMoveX = (start - mObject.getTrimStart()) / EditValueUtils.ITEM_TIME * EditValueUtils.THUMB_WIDTH / mObject.getSpeed();
                if (isComplete) {
                    fastEnd(true);
                }
                // 右边
            } else if (mMoveStatue == MOVE_RIGHT) {
                end = mObject.getTrimEnd() + seekTime;
                // 表示滑动到结束
                boolean isComplete = false;
                // The end cannot pass the media length; reaching it ends edge scrolling with a
                // nudge in fastEnd.
                if (end >= mObject.getIntrinsicDuration()) {
                    end = mObject.getIntrinsicDuration();
                    isComplete = true;
                } else {
                    if (end <= mObject.getTrimStart() + TRIM_MIN) {
                        end = mObject.getTrimStart() + TRIM_MIN;
                        mFastIng = false;
                    }
                }
                mMoveX = (end - mObject.getTrimEnd()) / EditValueUtils.ITEM_TIME * EditValueUtils.THUMB_WIDTH / mObject.getSpeed();

                if (isComplete) {
                    fastEnd(false);
                }

                // Snapping is re-armed only once the edge has moved more than MOVING_THRESHOLD px
                // from the last snap point, so it does not stick to the same time.
                if (!isVibration) {
                    if (Math.abs(mMoveX - mMove) > MOVING_THRESHOLD) {
                        isVibration = true;
                    }
                }

                if (isVibration) {
                    for (int i = 0; i < mTimeList.size(); i++) {
                        // Timeline times are absolute, so the selected scene's start (ms / 1000)
                        // is subtracted and the result mapped into media time to compare them with
                        // this clip's trim end. Within ±0.1 the end snaps exactly onto that time.
                        float time = mObject.getTrimStart() + (mTimeList.get(i) - getIndexTime(mIndex)[0] / 1000F) * mObject.getSpeed();
                        if (end >= time - 0.1 && end <= time + 0.1) {
                            isVibration = false;
                            mMove = mMoveX;
                            vibration();
                            end = time;
                            break;
                        }
                    }
                }
            }

            // The live media of the scene, not the mObject copy, so the listener's scene list
            // itself changes.
            MediaObject src = (MediaObject) mListener.getSceneList().get(mIndex).getAllMedia().get(0);
            Log.e("ThumbNailLineGroup", "changeTrim: " + start + " " + end + " src:" + src);
            src.setTimeRange(start, end);
            // Shifts keyframes by how far the trim moved relative to the snapshot.
            updateKeyFrame(src, mObject);
            // Previews the frame at the edge being dragged; seekTime adds the scene's start time.
            if (mMoveStatue == MOVE_LEFT) {
                seekTime(Utils.s2ms(start));
            } else if (mMoveStatue == MOVE_RIGHT) {
                seekTime(Utils.s2ms(end));
            }
        } else {
            // Starts at TRIM_MIN, so a drag that would shrink the image below it leaves the
            // duration at TRIM_MIN.
            float duration = TRIM_MIN;
            // 左边
            if (mMoveStatue == MOVE_LEFT) {
                // Dragging the left handle right (positive seekTime) shortens the image; dragging
                // it left lengthens it.
                float newDuration = mObject.getIntrinsicDuration() - seekTime;
                // 表示滑动到结束
                boolean isComplete = false;
                if (newDuration <= TRIM_MIN) {
                    mFastIng = false;
                } else {
                    if (newDuration >= MAX_DURATION) {
                        isComplete = true;
                        duration = MAX_DURATION;
                    } else {
                        duration = newDuration;
                    }
                }
                // Back to px; positive when the image got shorter, e.g. duration 3 to 2 gives (3 -
                // 2) / ITEM_TIME × THUMB_WIDTH.
                mMoveX = (0 - (duration - mObject.getIntrinsicDuration())) / EditValueUtils.ITEM_TIME * EditValueUtils.THUMB_WIDTH;

                if (isComplete) {
                    fastEnd(true);
                }

                // 右边
            } else {
                // Dragging the right handle right lengthens the image.
                float newDuration = mObject.getIntrinsicDuration() + seekTime;
                // 表示滑动到结束
                boolean isComplete = false;
                if (newDuration <= TRIM_MIN) {
                    isComplete = true;
                } else {
                    if (newDuration >= MAX_DURATION) {
                        mFastIng = false;
                        duration = MAX_DURATION;
                    } else {
                        duration = newDuration;
                    }
                }
                mMoveX = (duration - mObject.getIntrinsicDuration()) / EditValueUtils.ITEM_TIME * EditValueUtils.THUMB_WIDTH;

                if (isComplete) {
                    fastEnd(false);
                }

                if (!isVibration) {
                    if (Math.abs(mMoveX - mMove) > MOVING_THRESHOLD) {
                        isVibration = true;
                    }
                }

                if (isVibration) {
                    for (int i = 0; i < mTimeList.size(); i++) {
                        // Snap target as a time within the scene: the absolute timeline time minus
                        // the scene's start in seconds.
                        float time = mTimeList.get(i) - getIndexTime(mIndex)[0] / 1000F;
                        if (duration >= time - 0.1 && duration <= time + 0.1) {
                            vibration();
                            isVibration = false;
                            mMove = mMoveX;
                            duration = time;
                            break;
                        }
                    }
                }
            }
            if (mMoveStatue == MOVE_LEFT) {
                MediaObject src = (MediaObject) mListener.getSceneList().get(mIndex).getAllMedia().get(0);
                // dx is the difference in px between the scene's current duration and the new one,
                // handed to the item before the new duration is written.
                float dx = (src.getIntrinsicDuration() - duration) / EditValueUtils.ITEM_TIME * EditValueUtils.THUMB_WIDTH;
                mItemList.get(mIndex).setImageTrimDistance(dx);
            }

            MediaObject src = (MediaObject) mListener.getSceneList().get(mIndex).getAllMedia().get(0);
            src.setIntrinsicDuration(duration);
            //拖动左边时更新关键帧
            if (mMoveStatue == MOVE_LEFT) {
                updateKeyFrame(src, mObject);
            }
        }
        // First edge-scroll tick of a left trim: tells the scroll view about the left slack and
        // records the scroll position and offset that the catch-up block at the top of this method
        // holds to.
        if (mFastIng && mTrimOffset == 0 && mMoveStatue == MOVE_LEFT && mTrimLeftLength != 0) {
            mListener.getScroll().setTrimLeft(mTrimLeftLength);
            mScrollTo = mListener.getScroll().getScrollX();
            mIsComplete = false;
            mTrimOffset = mMoveX;
        }
        if (mFastIng) {
            // Scrolls so the dragged edge stays under the finger: scroll at touch down plus drag
            // distance minus how far the finger itself moved on screen.
            int scrollTo = (int) (mScrollTo + mMoveX - mRawX);
            mListener.getScroll().appScrollTo(scrollTo, false);
        }
        refresh();
    }

    /**
     * Called when a trim hits a limit: scrolls FAST_SCROLL_MOVE px further (right for the left
     * handle, left for the right one) during edge scrolling, then stops it.
     */
    private void fastEnd(boolean isLeft) {
        if (mFastIng) {
            int scrollTo = (int) (mScrollTo + mMoveX - mRawX);
            mListener.getScroll().appScrollTo(scrollTo + (isLeft ? FAST_SCROLL_MOVE : -FAST_SCROLL_MOVE), false);
        }
        mFastIng = false;
    }

    /**
     * 返回指定场景的开始和结束时间(ms)
     */
    private int[] getIndexTime(int index) {
        // The index is clamped into the scene range, so -1 gives scene 0's times. Example:
        // durations 2 s and 3 s with index 1 give start 2000 and end 5000.
        int max = Math.max(0, Math.min(index, mListener.getSceneList().size() - 1));
        int start = 0;
        for (int i = 0; i < max; i++) {
            start += Utils.s2ms(mListener.getSceneList().get(i).getDuration());
        }
        int end = Utils.s2ms(mListener.getSceneList().get(max).getDuration()) + start;
        return new int[]{start, end};
    }

    /**
     * 触摸是否开启过长按
     */
    private boolean mLongPress = false;

    /**
     * 是否需要触发快速滑动
     */
    private boolean mAllowFast = false;

    /**
     * 按下时View的右侧
     */
    private float mLongLeftRectRight = 0;

    /**
     * 是否已保存过裁剪步骤
     */
    private boolean mIsChange = false;

    /**
     * Scroll x at touch down, later at the first edge-scroll tick of a left trim; edge-scroll
     * targets are computed from it.
     */
    private int mScrollTo = 0;

    // 跟随手指移动到位置x
    private float mRawX = 0;
    /**
     * Screen x at touch down; mRawX is the finger's screen movement since then, which leaves out
     * any scrolling of the content.
     */
    private float mDownRaw = 0;
    /**
     * Selected scene's start in ms, read at touch down for seekTime.
     */
    private int mIndexStartTime;


    /**
     * 手指是否已抬起
     */
    private boolean mIsActionUp = true;

    /**
     * Resets the per-gesture drag state, records the down point and scroll position, then lets
     * judgmentMove decide whether the touch grabbed a trim handle.
     */
    private void actionDown(MotionEvent event) {
        mMoveStatue = MOVE_NO;
        mDownX = event.getX();
        mDownY = event.getY();
        mTempIndex = mIndex;
        mStartX = -100;
        mTrimLeftLength = 0;
        mDownTime = System.currentTimeMillis();
        mLongPress = false;
        mAllowFast = false;
        mScrollTo = mListener.getScroll().getScrollX();
        mMoveX = 0;
        mRawX = 0;
        mFastIng = false;
        mDownRaw = event.getRawX();
        mIsChange = false;
        mLongLeftRectRight = 0;
        mTrimRightLength = 0;
        mTrimOffset = 0;

        mProRawX = event.getRawX();
        mCorrectCenter = false;
        mIsMove = false;
        // Runs after the reset because it sets mMoveStatue, mObject and mIndexStartTime for this
        // gesture.
        judgmentMove();

    }

    /**
     * Whether timeline snapping is armed; cleared at a snap and re-armed once the drag moves
     * MOVING_THRESHOLD px past mMove. actionDown does not reset it.
     */
    private boolean isVibration = true;
    private float mMove = 0;
    private final static int MOVING_THRESHOLD = 10;


    //如果长按的，位图的Index也会发生改变。要记得swap
    private boolean actionMove(MotionEvent event) {
        int moveSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // First move past the system touch slop: records an undo step for a handle or reorder
        // drag, then prepares the trim range once through touchSlop.
        if (!mIsMove && (Math.abs(event.getX() - mDownX) > moveSlop || Math.abs(event.getY() - mDownY) > moveSlop)) {
            if (mMoveStatue == MOVE_LEFT || mMoveStatue == MOVE_RIGHT || mMoveStatue == MOVE_LONG) {
                onSaveStep(true);
            }
            boolean touch = touchSlop();
            mIsMove = true;
            if (touch) {
                return true;
            }
        }
        if (mMoveStatue == MOVE_LEFT || mMoveStatue == MOVE_RIGHT) {
            if (mIsMove) {
                // Edge speed. Example: a 1000 px screen has fifths of 200; raw x 900 gives (900 -
                // 800) / 200 = 0.5, raw x 100 gives 100 / 200 - 1 = -0.5, and anything from 200 to
                // 800 gives 0.
                if (event.getRawX() > (mScreenWidth / DENOMINATOR) * (DENOMINATOR - 1)) {
                    mSpeed = (event.getRawX() - (mScreenWidth / DENOMINATOR) * (DENOMINATOR - 1)) / (mScreenWidth / DENOMINATOR);
                } else if (event.getRawX() < mScreenWidth / DENOMINATOR) {
                    mSpeed = event.getRawX() / (mScreenWidth / DENOMINATOR) - 1;
                } else {
                    mSpeed = 0;
                }
                mRawX = event.getRawX() - mDownRaw;
                // No edge scrolling until the finger has moved 10 px, so grabbing a handle that
                // already sits in an edge zone does not scroll.
                if (!mAllowFast && Math.abs(event.getX() - mDownX) > 10) {
                    mAllowFast = true;
                }
                if (!mAllowFast) {
                    mSpeed = 0;
                }

                // Approximate screen x of the dragged handle edge: finger x minus the offset
                // between finger and edge recorded in touchSlop.
                float moveX = event.getRawX() - mDeviationRawX;

                if (mCorrectCenter) {
                    if (System.currentTimeMillis() - mDownTime > 2000 || Math.abs(moveX - mScreenWidth / 2F) > CORRECTION_WIDTH) {
                        mCorrectCenter = false;
                        mDownTime = 0;
                    }
                }

                // Snapping starts only when the edge enters the ±CORRECTION_WIDTH band from
                // outside it, and lasts while mCorrectCenter holds; edge speed is zero meanwhile.
                float correctX = 0;

                // 靠近中线时吸附到中线
                if (mCorrectCenter || (Math.abs(mProRawX - mScreenWidth / 2F) > CORRECTION_WIDTH && Math.abs(moveX - mScreenWidth / 2F) < CORRECTION_WIDTH)) {
                    // Pull that puts the edge on the centre: with a 1080 px screen and the edge at
                    // 525, correctX = 540 - 525 = 15.
                    correctX = mScreenWidth / 2F - moveX;
                    mSpeed = 0;
                    if (!mCorrectCenter) {
                        mDownTime = System.currentTimeMillis();
                        vibration();
                    }
                    mCorrectCenter = true;
                }

                mProRawX = moveX;

                // At an edge the Handler advances mMoveX itself; otherwise the drag distance comes
                // straight from the finger.
                if (mSpeed != 0) {
                    if (!mFastIng) {
                        mFastIng = true;
                        mHandler.removeMessages(TRIM);
                        mHandler.sendEmptyMessage(TRIM);
                    }
                } else {
                    // mMoveX is recomputed from the down point on each move, so changeTrim's
                    // clamping never accumulates.
                    mMoveX = event.getX() - mDownX + correctX;
                    mFastIng = false;
                    changeTrim();
                }
            }
        } else if (mMoveStatue == MOVE_LONG) {
            mLongX = event.getX();
            // A swap needs more than half a thumbnail width of travel from mDownX.
            if (Math.abs(mLongX - mDownX) > (EditValueUtils.THUMB_WIDTH / 2F) && mIndex >= 0 && mIndex < mBitmaps.size()) {
                // Reorder edge scrolling runs only while the lifted thumbnail is neither in the
                // first nor in the last slot.
                if (mIndex > 0 && mIndex < mBitmaps.size() - 1) {
                    if (event.getRawX() < mScreenWidth / DENOMINATOR) {
                        mSpeed = -1;
                    } else if (event.getRawX() > (mScreenWidth / DENOMINATOR) * (DENOMINATOR - 1)) {
                        mSpeed = 1;
                    } else {
                        mSpeed = 0;
                    }
                } else {
                    mSpeed = 0;
                }
                // Leaving the edge zone stops the LONG_FAST chain at once.
                if (mSpeed == 0) {
                    mFastIng = false;
                    mHandler.removeMessages(LONG_FAST);
                } else {
                    if (!mFastIng) {
                        mFastIng = true;
                        mHandler.removeMessages(LONG_FAST);
                        mHandler.sendEmptyMessage(LONG_FAST);
                    }
                }
                swapBitmap();
            } else {
                if (mIndex <= 0 || mBitmaps.size() - 1 <= mIndex) {
                    mFastIng = false;
                }
            }
            invalidate();
        } else if (mMoveStatue == MOVE_NO) {
            // A touch that moves more than 10 px or is held over 500 ms without grabbing anything
            // is handed to the scroll view.
            if (Math.abs(event.getX() - mDownX) > 10 || Math.abs(event.getY() - mDownY) > 10 || (System.currentTimeMillis() - mDownTime > 500)) {
                mListener.getScroll().setIntercept(true);
                return true;
            }
        }
        return false;
    }

    /**
     * 判断按下的是左把手还是右把手
     */
    private void judgmentMove() {
        // Nothing can be grabbed without a selection, and the ending scene has no handles.
        if (mIndex == -1 || (isEnding() && mIndex >= mItemList.size() - 1)) {
            return;
        }

        boolean isLeft = false;
        boolean isRight = false;
        // True keeps changeTrim's left-trim catch-up off until an edge-scroll offset is recorded.
        mIsComplete = true;
        mLongLeftRectRight = 0;
        // Scenes wider than 7 handle widths get a wider hit zone: within 1.5 handle widths of the
        // handle's centre horizontally, 3 widths in all, and inside its height. Narrower scenes
        // use the exact handle rects. The left handle is tested first.
        if (mRectList.get(mIndex).width() > mLeftHandRect.width() * 7) {
            if (Math.abs(mLeftHandRect.centerX() - mDownX) < mLeftHandRect.width() * 1.5f && mDownY > mLeftHandRect.top && mDownY < mLeftHandRect.bottom) {
                isLeft = true;
            } else if (Math.abs(mRightHandRect.centerX() - mDownX) < mRightHandRect.width() * 1.5f && mDownY > mRightHandRect.top && mDownY < mRightHandRect.bottom) {
                isRight = true;
            }
        } else {
            if (mLeftHandRect.contains((int) mDownX, (int) mDownY)) {
                isLeft = true;
            } else if (mRightHandRect.contains((int) mDownX, (int) mDownY)) {
                isRight = true;
            }
        }

        if (isLeft) {
            mMoveStatue = MOVE_LEFT;
        } else if (isRight) {
            mMoveStatue = MOVE_RIGHT;
        }
        // Copy of the scene's main media taken at touch down; changeTrim measures every drag
        // against it while writing to the live media.
        mObject = (MediaObject) mListener.getSceneList().get(mIndex).copy().getAllMedia().get(0);

        mIndexStartTime = mListener.getIndexStartTime(mIndex);
    }

    /**
     * 计算拖动把手时可滑出的距离
     */
    private boolean touchSlop() {
        // Left handle: mTrimLeftLength is how far the scene may grow leftwards in px; onMeasure
        // adds it to the width and changeTrim hands it to the scroll view once edge scrolling
        // starts. mLongLeftRectRight pins the scene's right edge in onLayout so only its left edge
        // follows the drag.
        if (mMoveStatue == MOVE_LEFT) {
            mLongLeftRectRight = mRectList.get(mIndex).right;
            MediaObject mediaObject = (MediaObject) mListener.getSceneList().get(mIndex).getAllMedia().get(0);
            if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                // An image's left handle can extend it up to MAX_DURATION, so the whole
                // MAX_DURATION in px is offered.
                mTrimLeftLength = (Utils.s2ms(MAX_DURATION) / (0F + Utils.s2ms(EditValueUtils.ITEM_TIME))) * EditValueUtils.THUMB_WIDTH;
            } else {
                // A video offers its trimmed-off head in px plus one screen width.
                mTrimLeftLength = (Utils.s2ms(mediaObject.getTrimStart()) / (0F + Utils.s2ms(EditValueUtils.ITEM_TIME))) * EditValueUtils.THUMB_WIDTH + mScreenWidth;
            }
            // Offset between finger and handle edge, used by actionMove to find the edge for
            // centre snapping.
            mDeviationRawX = mDownX - mLeftHandRect.right;
            mListener.onLoad(mIndex, true);
        } else if (mMoveStatue == MOVE_RIGHT) {
            MediaObject mediaObject = (MediaObject) mListener.getSceneList().get(mIndex).getAllMedia().get(0);
            if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                // Image: room up to MAX_DURATION, e.g. a 3 s image can grow by 117 s worth of
                // thumbnails.
                mTrimRightLength = (int) ((Utils.s2ms(MAX_DURATION - mediaObject.getIntrinsicDuration())) / (0F + Utils.s2ms(EditValueUtils.ITEM_TIME)) * EditValueUtils.THUMB_WIDTH);
            } else {
                // Video: the media left after the trim end; trim end 8 of 10 s leaves 2 s, that is
                // 2 / ITEM_TIME thumbnail widths.
                mTrimRightLength = (int) ((Utils.s2ms(mediaObject.getIntrinsicDuration() - mediaObject.getTrimEnd())) / (0F + Utils.s2ms(EditValueUtils.ITEM_TIME)) * EditValueUtils.THUMB_WIDTH);
            }
            // One more screen width of slack so the handle can be dragged past the last scene;
            // onMeasure adds mTrimRightLength and refresh relayouts.
            mTrimRightLength += mScreenWidth;
            refresh();
            mDeviationRawX = mDownX - mRightHandRect.left;
            mListener.onLoad(mIndex, false);
        }
        boolean intercept = false;
        if (mMoveStatue == MOVE_LEFT || mMoveStatue == MOVE_RIGHT) {
            // The listener may claim the drag; onTouchEvent then ignores events until the finger
            // lifts.
            intercept = mListener.onLongBegin(mTempIndex);
            if (intercept) {
                isLongBeginIntercept = true;
            }
            // Keyframe markers stay hidden during the drag; actionUp shows them again.
            setHideKeyframe(true);
        }
        //true 表示拦截事件了

        Log.e(TAG, "touchSlop: " + intercept);
        return intercept;
    }

    /**
     * Set when onLongBegin claims a handle drag; cleared on up or cancel.
     */
    private boolean isLongBeginIntercept = false;

    /**
     * 裁剪后根据偏移量重新计算关键帧动画
     */
    private void updateKeyFrame(MediaObject newObject, MediaObject oldObject) {
        // Recomputes newObject's keyframes after a trim so they keep their media times: each inner
        // key moves back by the trimmed head, keys falling off either end are dropped, and new
        // first and last keys at 0 and the new duration copy the position and rotation of the
        // nearest kept key.
        if (newObject == null || oldObject == null) return;
        List<AnimationGroup> animGroupList = oldObject.getAnimGroupList();
        if (animGroupList == null || animGroupList.size() <= 0) return;
        float startOffset = 0;
        float endOffset = 0;
        if (newObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            startOffset = newObject.getTrimStart() - oldObject.getTrimStart();
            endOffset = newObject.getTrimEnd() - oldObject.getTrimEnd();
        } else {
            //图片按时长差计算
            startOffset = oldObject.getIntrinsicDuration() - newObject.getIntrinsicDuration();
        }
        // Nothing to do when the head did not move and the tail only grew, since no key leaves the
        // range.
        if (startOffset == 0 && endOffset >= 0) {
            return;
        }
        List<AnimationObject> newAnimationList = new ArrayList<>();
        // Only the first animation group's keys are read.
        List<AnimationObject> animationListObj = animGroupList.get(0).getAnimationObjectList();
        float duration = newObject.getDuration();
        //skip first and last
        for (int i = 1; i < animationListObj.size() - 1; i++) {
            // Example: keys at 0, 1, 2, 3 and 5 with the head trimmed by 1.5 s and a new duration
            // of 3.5 give inner keys -0.5, 0.5 and 1.5; the first is dropped and the result is 0,
            // 0.5, 1.5, 3.5.
            AnimationObject ao = animationListObj.get(i).copy();
            ao.setAtTime(ao.getAtTime() - startOffset);
            // The scan stops at the first key at or past the new end; later keys are not looked
            // at.
            if (ao.getAtTime() >= duration) {
                break;
            }
            if (ao.getAtTime() <= 0) {
                continue;
            }
            newAnimationList.add(ao);
        }
        //if have contain mid
        if (newAnimationList.size() > 0) {
            AnimationObject firstKey = newAnimationList.get(0);
            AnimationObject start = new AnimationObject(0);
            start.setRectPosition(firstKey.getRectPosition());
            start.setRotate(firstKey.getRotate());
            AnimationObject lastKey = newAnimationList.get(newAnimationList.size() - 1);
            AnimationObject end = new AnimationObject(duration);
            end.setRectPosition(lastKey.getRectPosition());
            end.setRotate(lastKey.getRotate());
            newAnimationList.add(0, start);
            newAnimationList.add(end);
            newObject.setAnimationList(newAnimationList);
        } else {
            // With no inner key left the animation list is cleared rather than kept with boundary
            // keys only.
            newObject.setAnimationList(null);
        }
    }

    /**
     * A trim saves one undo step per gesture, guarded by mIsChange which actionDown resets; a
     * reorder saves a step on each call.
     */
    private void onSaveStep(boolean isTrim) {
        // 主要为了判断是否修改过
        if (isTrim) {
            if (!mIsChange) {
                mIsChange = true;
                mListener.onSaveMediaStep(mContext.getString(R.string.preview_trim), 1);
            }
        } else {
            mListener.onSaveMediaStep(mContext.getString(R.string.prompt_swap), 36);
        }
    }

    /**
     * 是否显示提示
     */
    private boolean isTips = true;

    /**
     * 封面图片
     */
    private Bitmap mCoverBitmap;

    /**
     * mWidth is the children's total width from onMeasure; mHeight is the tallest child, used as
     * the item height in onLayout and for centring transition icons.
     */
    private int mWidth, mHeight;

    /**
     * Margin in px around the cover box, the add-ending button and the filler background.
     */
    private static final int TEXT_DISTANCE = 5;

    // 背景
    private Paint mBgPaint;

    private Paint mPaint;

    private Paint mShadowPaint;

    private Paint mDataPaint;

    private Paint mPadRectP;
    private Paint mTextPaint;
    private TextPaint mPTextPaint;

    private String mPadText;
    /**
     * Height in px of the pad hint box.
     */
    private int rectH;
    private RectF mPadRect;

    /**
     * In base mode only the pad hint is drawn: a dashed rounded box starting at screen centre,
     * rectH tall and centred on y = rectH, with the prompt 60 px in from its left edge.
     */
    private void drawBase(Canvas canvas) {
        if (mShowType == TYPE_PAD) {
            if (isTips) {
                mPadRect.set(mScreenWidth / 2F, rectH - rectH / 2F, mScreenWidth * 2, rectH + rectH / 2F);
                canvas.drawRoundRect(mPadRect, 12, 12, mPadRectP);
                Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                float distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
                canvas.drawText(mPadText, (mScreenWidth / 2F) + 60, mPadRect.centerY() + distance + 2, mTextPaint);
            }
        }
    }

    /**
     * Line height of the paint: bottom minus top of its font metrics.
     */
    private float getFontHeight(TextPaint textPaint) {
        Paint.FontMetrics mMetrics = textPaint.getFontMetrics();
        return mMetrics.bottom - mMetrics.top;
    }

    /**
     * Breaks text into lines no wider than width px, measuring one character at a time and
     * rounding each width up; a newline also ends a line. It stops after height / line height
     * lines, so further text is dropped. Example: height 50 and line height 12 allow 4 lines.
     */
    public Vector<String> getTextLinesVector(TextPaint textPaint, String text, float height, float width) {
        Vector<String> stringVector = new Vector<>();
        int nPerWidth = 0;
        int nTextStartPos = 0;
        int nLastIndex = text.length();
        float fWidths[] = new float[1];
        int linesNum = (int) (height / getFontHeight(textPaint));
        int lines = 0;

        for (int i = 0; i < nLastIndex; i++) {
            String strtmp = "" + text.charAt(i);
            textPaint.getTextWidths(strtmp, fWidths);
            if (text.charAt(i) == '\n') {
                lines++;
                String linetmp = text.substring(nTextStartPos, i);
                stringVector.addElement(linetmp);
                nTextStartPos = i + 1;
                nPerWidth = 0;
            } else {
                int nSingleWidth = (int) Math.ceil(fWidths[0]);
                nPerWidth += nSingleWidth;
                if (nPerWidth > width) {
                    lines++;
                    String linetmp = text.substring(nTextStartPos, i);
                    stringVector.addElement(linetmp);
                    nTextStartPos = i;
                    nPerWidth = 0;
                    // Steps back so the overflowing character starts the next line.
                    i--;
                } else {
                    // Last character: flushes the final partial line.
                    if (i == nLastIndex - 1) {
                        lines++;
                        String linetmp = text.substring(nTextStartPos, nLastIndex);
                        stringVector.addElement(linetmp);
                    }
                }
            }
            if (lines == linesNum) {
                break;
            }
        }
        return stringVector;
    }

    /**
     * Joins lines with a newline after each one, the last included.
     */
    private String vectorToString(Vector<String> vector) {
        StringBuilder result = new StringBuilder();
        for (String s : vector) {
            result.append(s);
            result.append("\n");
        }
        return result.toString();
    }

    private Bitmap mMuteBitmap;
    private Bitmap mVolumeBitmap;
    // 是否需要静音
    private boolean mIsMute = false;

    /**
     * Extra scroll in px applied by fastEnd when a trim reaches its limit.
     */
    private static final int FAST_SCROLL_MOVE = 20;

    /**
     * Gap in px between the add-ending button, or the last scene, and the filler background.
     */
    private static final float AFTER_MARGIN = 12;
    /**
     * Width offered by the parent in the last onMeasure; drawCover fills the space past the
     * content up to it.
     */
    private int mOriginalWidth;
    private final RectF mBgRect = new RectF();

    /**
     * The timeline has an ending when the listener returns one, and the ending is then the last
     * item.
     */
    private boolean isEnding() {
        return mListener.getEnding() != null;
    }

    /**
     * 绘制封面和添加片尾
     */
    private void drawCover(Canvas canvas) {
        // The cover box is placed on the first draw and then kept. Example: screen 1080 and height
        // 60 give left 540 - 10 - 60 = 470, right 540 - 20 = 520, top 5 and bottom 55, a 50 × 50
        // box just left of where the first scene starts.
        if (mCoverRectF.width() == 0) {
            int coverLeft = mScreenWidth / 2 - RADIUS - getHeight();
            int coverRight = mScreenWidth / 2 - RADIUS * 2;
            int coverBottom = getHeight() - TEXT_DISTANCE;
            mCoverRectF.set(coverLeft, TEXT_DISTANCE, coverRight, coverBottom);
            mCoverTextRectF.set(coverLeft + TEXT_DISTANCE, TEXT_DISTANCE * 3, coverLeft + mCoverTextRectF.width() + TEXT_DISTANCE * 4, TEXT_DISTANCE + mCoverTextRectF.height() + TEXT_DISTANCE * 6);
        }
        mDataPaint.setColor(ContextCompat.getColor(mContext, R.color.bg_audio));
        canvas.drawRoundRect(mCoverRectF, 5, 5, mDataPaint);
        if (mListener.getCover() != null) {
            // Decoded once and cached; freshCoverBitmap clears the cache.
            if (mCoverBitmap == null) {
                mCoverBitmap = BitmapUtils.getBitmap(mContext, mListener.getCover().getPath(), 100, 100);
            }
            if (mCoverBitmap != null) {
                float scale = mCoverRectF.width() / mCoverRectF.height();
                // Centre crop: a 100 × 60 cover in a square box (scale 1) is wider than the box,
                // so width = 60 and the clip runs from x 20 to 80 at full height.
                if (mCoverBitmap.getWidth() * 1F / mCoverBitmap.getHeight() > scale) {
                    int width = (int) (mCoverBitmap.getHeight() * scale);
                    mCoverClip.set((mCoverBitmap.getWidth() - width) / 2, 0, (mCoverBitmap.getWidth() + width) / 2, mCoverBitmap.getHeight());
                } else {
                    int height = (int) (mCoverBitmap.getWidth() / scale);
                    mCoverClip.set(0, (mCoverBitmap.getHeight() - height) / 2, mCoverBitmap.getWidth(), (mCoverBitmap.getHeight() + height) / 2);
                }
                canvas.drawBitmap(mCoverBitmap, mCoverClip, mCoverRectF, mDataPaint);
            }
        } else {
            // Without a cover the cache is dropped, so a cover set later is decoded fresh.
            mCoverBitmap = null;
        }

        drawLinesText(canvas);

        // The add-ending button appears only when there is no ending yet and the listener allows
        // it; it starts 6 px after the last scene, since content begins at mScreenWidth / 2 and
        // the scenes span mWidth.
        if (!isEnding() && mListener.isCanvasCover()) {
            // 画Ending
            mDataPaint.setTextSize(CoreUtils.dip2px(mContext, 12));
            // Text size was just raised to 12 dp for the label; drawVolume sets it back to 8 dp.
            Rect textRect = new Rect();
            mDataPaint.getTextBounds(mEnding, 0, mEnding.length(), textRect);
            float endingStart = mScreenWidth / 2F + mWidth + 6;
            // Button width: icon, label, 30 px left inset and endingPadding on both sides.
            float mEndingEnd = endingStart + mAddEndingBitmap.getWidth() + textRect.width() + 30 + endingPadding*2;
            float mEndingBottom = getHeight() - 5;
            mEndingRectF.set(endingStart, 5, mEndingEnd, mEndingBottom);
            mDataPaint.setColor(ContextCompat.getColor(mContext, mShowType == TYPE_PAD ? R.color.pad_bg_color : R.color.bg_thumb));
            canvas.drawRect(mEndingRectF, mDataPaint);
            float mAddEndingStartX = mEndingRectF.left + 30;
            float mAddEndingStartY = mEndingRectF.centerY() - mAddEndingBitmap.getHeight() / 2F;
            mAddEndingRect.set(mAddEndingStartX, mAddEndingStartY, mAddEndingStartX + mAddEndingBitmap.getWidth(), mAddEndingStartY + mAddEndingBitmap.getHeight());
            canvas.drawBitmap(mAddEndingBitmap, null, mAddEndingRect, null);
            // 绘制文字的Y
            mDataPaint.setColor(Color.WHITE);
            canvas.drawText(mEnding, mAddEndingRect.right + 10, mEndingRectF.centerY() + mEndingDistance + 2F, mDataPaint);
        } else {
            mEndingRectF.set(0, 0, 0, 0);
        }

        // 绘制剩余区域背景
        if (mOriginalWidth - mWidth - mScreenWidth > 10) {
            // Filler background from after the button, or after the scenes, to half a screen
            // before the parent's width; drawn only when the gap exceeds AFTER_MARGIN.
            float start = mEndingRectF.width() == 0 ? (mScreenWidth / 2F + mWidth) : mEndingRectF.right;
            float end = mOriginalWidth - mScreenWidth / 2F;
            if (end > start + AFTER_MARGIN) {
                mBgRect.set(start + AFTER_MARGIN, TEXT_DISTANCE, end, getHeight() - TEXT_DISTANCE);
                if (mShowType == TYPE_PAD) {
                    mBgPaint.setColor(getResources().getColor(R.color.pad_bg_color));
                }
                canvas.drawRect(mBgRect, mBgPaint);
            }
        }
    }

    /**
     * 绘制Transition
     */
    private void drawTransition(Canvas canvas) {
        List<Scene> sceneList = null;
        if (mListener != null) {
            sceneList = mListener.getSceneList();
        }
        // Boundary i lies between scene i and i + 1 at the right edge of rect i. With scene 2
        // selected, boundaries 1 and 2 on either side of it get no icon and an empty tap area.
        for (int i = 0; i < mItemList.size() - 1; i++) {
            //选中项与其前一项之间不画ICON
            if (mIndex == i || mIndex - 1 == i) {
                mTransRectList.get(i).set(0, 0, 0, 0);
                continue;
            }
            float middleX = mRectList.get(i).right;
            mTransitionRect.set(middleX - mTransitionW / 2F, (mHeight - mTransitionH) / 2F,
                    middleX + mTransitionW / 2F, (mHeight + mTransitionH) / 2F);
            if (sceneList != null && sceneList.size() > i) {
                Transition transition = sceneList.get(i).getTransition();
                if (transition == null || transition.getType() == TransitionType.TRANSITION_NULL) {
                    canvas.drawBitmap(mTransitionAdd, null, mTransitionRect, null);
                } else {
                    canvas.drawBitmap(mTransitionOn, null, mTransitionRect, null);
                }
            }
            // The tap area is recorded even when the scene list cannot tell which icon to draw.
            mTransRectList.get(i).set(mTransitionRect);
        }
    }

    /**
     * 绘制静音ICON
     */
    private void drawVolume(Canvas canvas) {
        // The icon is drawn at three quarters of its bitmap width and 60 px left of the cover box:
        // a 48 px bitmap gives a 36 × 36 icon whose left edge is cover left - 96. The tap rect is
        // as wide as the label, centred on the icon, and reaches 4 × RADIUS below the label.
        if (mVolumeSize == 0) {
            return;
        }
        mDataPaint.setColor(Color.WHITE);
        mDataPaint.setTextSize(CoreUtils.dip2px(mContext, 8));
        String text = mIsMute ? mMuteText : mVolumeText;
        Rect rect = new Rect();
        mDataPaint.getTextBounds(text, 0, text.length(), rect);
        int size = rect.width(), textHeight = rect.height();
        final int left = (int) (mCoverRectF.left - ((mVolumeSize / 4) * 3) - 60F);
        final int right = left + (mVolumeSize / 4) * 3;
        final int height = getHeight();
        final int top = (height - ((mVolumeSize / 4) * 3) - textHeight - (mShowType == TYPE_PAD ? TEXT_DISTANCE * 2 : RADIUS * 2)) / 2;
        final int bottom = top + (mVolumeSize / 4) * 3;
        mVolumeRect.set(left, top, right, bottom);
        mVolumeBtnRect.set(mVolumeRect.left - (size - mVolumeRect.width()) / 2, top, (mVolumeRect.left - (size - mVolumeRect.width()) / 2) + size, bottom + textHeight + RADIUS * 4);
        canvas.drawBitmap(mIsMute ? mMuteBitmap : mVolumeBitmap, null, mVolumeRect, null);
        canvas.drawText(text, mVolumeRect.left - (size - mVolumeRect.width()) / 2F, mVolumeRect.bottom + (mShowType == TYPE_PAD ? TEXT_DISTANCE * 4 : RADIUS * 4), mDataPaint);
    }


    /**
     * Base mode draws only the pad hint, and onTouchEvent ignores touches in it.
     */
    public void setBase(boolean isBase) {
        this.mIsBase = isBase;
        invalidate();
    }

    /**
     * Children draw first, then the overlays. Cover and mute button appear only while no drag is
     * active. Handle rects are cleared every frame and only drawHand sets them, so during a
     * reorder or with no selection handle hit tests find nothing.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mIsBase || mListener == null) {
            drawBase(canvas);
            return;
        }
        // 封面
        if (mMoveStatue == MOVE_NO) {
            drawCover(canvas);
            //静音
            drawVolume(canvas);
        }
        // 判断长按绘制图片
        boolean isLongTouch = mMoveStatue == MOVE_LONG && mBitmaps.size() > 0 && mIndex >= 0 && mIndex < mBitmaps.size();
        mLeftHandRect.set(0, 0, 0, 0);
        mRightHandRect.set(0, 0, 0, 0);
        if (isLongTouch) {
            drawLongTouch(canvas);
        } else {
            drawTransition(canvas);
            drawHand(canvas);
        }
    }

    private ImageView mBtnKeyframe;
    private HorizontalEditMenuView mHeKeyframe;

    //设置关键帧
    public void setKeyFrame(int keyFrameAnd, int keyFrameDelete) {
        andKeyFrame = keyFrameAnd;
        deleteKeyFrame = keyFrameDelete;
    }

    /**
     * Callback given to each item: shows the add or the delete keyframe drawable on whichever
     * button matches the layout mode.
     */
    private void setKeyframe(boolean isHas) {
        if (mShowType == TYPE_PAD) {
            if (mHeKeyframe != null) {
                mHeKeyframe.setDrawables(isHas ? andKeyFrame : deleteKeyFrame);
            }
        } else {
            if (mBtnKeyframe != null) {
                mBtnKeyframe.setBackgroundResource(isHas ? andKeyFrame : deleteKeyFrame);
            }
        }
    }

    /**
     * Priority for thumbnail loads after a seek; startLoadPictureSeek raises it by one per call,
     * up to 50000.
     */
    private int mSeekPriority = 2;


    /**
     * Queues thumbnail generation for the scenes, passing startLoadPictureSeek as the callback.
     */
    private void setThumbNail(List<Scene> scenes) {
        ThumbNailDownUtils.getInstance().addScene(mContext, scenes, this::startLoadPictureSeek);
    }

    /**
     * Reloads visible thumbnails at priority 1 and requests a new layout and draw.
     */
    public void refreshView() {
        startLoadPicture(1);
        requestLayout();
        invalidate();
    }

    /**
     * 屏幕宽度
     */
    private int mScreenWidth;

    /**
     * Width is the children side by side plus one screen width, half a screen of margin at each
     * end so the first and last scene can reach the centre playhead. A left trim adds mMoveX and
     * mTrimLeftLength, a right trim mTrimRightLength, giving the scroll view room to follow the
     * handle.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int before = MeasureSpec.getSize(widthMeasureSpec);
        mOriginalWidth = before;
        int count = getChildCount();
        int width = 0;
        int height = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            this.measureChild(child, widthMeasureSpec,
                    heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            width += w;
            height = Math.max(height, h);
        }
        // mWidth is the children alone, used to place the add-ending button.
        mWidth = width;
        width += mScreenWidth;
        mHeight = height;
        if (mMoveStatue == MOVE_LEFT) {
            // Example: children 1000, screen 1080, mMoveX -50 and mTrimLeftLength 400 give 2080 -
            // 50 + 400 = 2430.
            width = (int) ((int) (width + mMoveX) + mTrimLeftLength);
        } else if (mMoveStatue == MOVE_RIGHT) {
            width += mTrimRightLength;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * 右侧滑出的距离
     */
    private int mTrimRightLength = 0;
    private MediaObject mObject;
    // 把手图标
    private Bitmap mHandLeft, mHandRight;

    private static final String TAG = "ThumbNailLineGroup";

    /**
     * 长按时进入的位图
     */
    private final ArrayList<Bitmap> mBitmaps = new ArrayList<>();

    /**
     * 占位图片
     */
    private Bitmap mPlaceholderBmp;

    /**
     * 当图片的移动位置
     */
    private final Rect mBitmapRect = new Rect();

    /**
     * Draws the reorder strip: the lifted thumbnail centred on mLongX with a white frame, the
     * others in their current order with 10 px gaps. Missing or recycled bitmaps are replaced by
     * the placeholder.
     */
    private void drawLongTouch(Canvas canvas) {
        Bitmap bitmap = mBitmaps.get(mIndex);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = mPlaceholderBmp;
        }
        int start = (int) (mLongX - bitmap.getWidth() / 2);
        int end = (int) (mLongX + bitmap.getWidth() / 2);
        int startX = mStartX;
        // First frame of the drag: lays neighbours out from the lifted thumbnail, leftwards then
        // rightwards, and keeps the leftmost start in mStartX so later frames hold the others
        // fixed while only the lifted one follows the finger.
        if (startX == -100) {
            mStartX = start;
            for (int i = mIndex - 1; i >= 0; i--) {
                start = start - 10;
                bitmap = mBitmaps.get(i);
                if (bitmap == null || bitmap.isRecycled()) {
                    bitmap = mPlaceholderBmp;
                }
                mBitmapRect.set(start - bitmap.getWidth(), 0, start, bitmap.getHeight());
                start = start - bitmap.getWidth();
                mStartX = start;
                canvas.drawBitmap(bitmap, null, mBitmapRect, null);
            }
            for (int i = mIndex + 1; i < mBitmaps.size(); i++) {
                end = end + 10;
                bitmap = mBitmaps.get(i);
                if (bitmap == null || bitmap.isRecycled()) {
                    bitmap = mPlaceholderBmp;
                }
                mBitmapRect.set(end, 0, end + bitmap.getWidth(), bitmap.getHeight());
                end = end + bitmap.getWidth();
                canvas.drawBitmap(bitmap, null, mBitmapRect, null);
            }
        } else {
            // Later frames lay the strip from mStartX, leaving an empty slot where the lifted
            // thumbnail belongs.
            for (int i = 0; i < mBitmaps.size(); i++) {
                if (i == mIndex) {
                    startX = startX + bitmap.getWidth() + 10;
                    continue;
                }
                bitmap = mBitmaps.get(i);
                if (bitmap == null || bitmap.isRecycled()) {
                    bitmap = mPlaceholderBmp;
                }
                mBitmapRect.set(startX, 0, startX + bitmap.getWidth(), bitmap.getHeight());
                startX = startX + bitmap.getWidth() + 10;
                canvas.drawBitmap(bitmap, null, mBitmapRect, null);
            }
        }

        // The lifted thumbnail is drawn last so it lies above its neighbours.
        bitmap = mBitmaps.get(mIndex);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = mPlaceholderBmp;
        }
        start = (int) (mLongX - bitmap.getWidth() / 2);
        end = (int) (mLongX + bitmap.getWidth() / 2);
        mBitmapRect.set(start, 0, end, bitmap.getHeight());
        canvas.drawBitmap(bitmap, null, mBitmapRect, null);
        canvas.drawRect(mBitmapRect, mPaint);
    }

    /**
     * Draws the selection frame and, unless handles are hidden or the selection is the ending,
     * both handles at 0.6 of their bitmap width overlapping the scene by 6 px. The handle rects
     * set here are the ones judgmentMove and the tap handler test.
     */
    private void drawHand(Canvas canvas) {
        if (mIndex < 0 || mIndex >= mItemList.size()) {
            return;
        }
        RectF rect = mRectList.get(mIndex);
        int b = getHeight() - LINE;
        mSelectRect.set(rect.left - LINE + 6, 2, rect.right + LINE - 6, b + 2);

        if (!mIsHideHandle) {
            if (!isEnding() || mIndex < mItemList.size() - 1) {
                float start = mShowType == TYPE_PAD ? (rect.left - mHandLeft.getWidth() * 0.6f + 12) : (rect.left - mHandLeft.getWidth() * 0.6F + 6);
                mLeftHandRect.set(start, 0, rect.left + 6, getHeight());
                canvas.drawBitmap(mHandLeft, null, mLeftHandRect, null);

                float end = rect.right - 6;
                if (mShowType == TYPE_PAD) {
                    mRightHandRect.set(end, mLeftHandRect.top, end + mHandRight.getWidth() * 0.6f - 6, mLeftHandRect.bottom);
                } else {
                    mRightHandRect.set(end, mLeftHandRect.top, end + mHandRight.getWidth() * 0.6f, mLeftHandRect.bottom);
                }
                canvas.drawBitmap(mHandRight, null, mRightHandRect, null);
            }
        }
        mShadowRect.set(mSelectRect.left + 3, mSelectRect.top + 2, mSelectRect.right - 3, mSelectRect.bottom - 2);
        canvas.drawRect(mShadowRect, mShadowPaint);
        canvas.drawRect(mSelectRect, mPaint);
    }


    /**
     * Places children left to right from half the screen width and stores each rect in mRectList.
     * During a left trim the start moves by mMoveX, and the selected child is stretched to end at
     * mLongLeftRectRight, so its right edge stays put while its left edge follows the handle.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int startLeft = (int) (mScreenWidth / 2F);
        if (mMoveStatue == MOVE_LEFT) {
            startLeft = Math.round(startLeft + mMoveX);
        }
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            if (mIndex == i && mLongLeftRectRight != 0) {
                child.layout(startLeft, 0, (int) ((mLongLeftRectRight)), mHeight);
                mRectList.get(i).set(startLeft, 0, (int) (mLongLeftRectRight), mHeight);
                startLeft = (int) (mLongLeftRectRight);
            } else {
                child.layout(startLeft, 0, startLeft + width, mHeight);
                mRectList.get(i).set(startLeft, 0, startLeft + width, mHeight);
                startLeft += width;
            }
        }
    }


    /**
     * Host side of the timeline: supplies the scene list, cover, ending, time list and scroll
     * view, and receives taps, trims, reorders, seeks and undo-step requests. This view edits the
     * returned scene list in place, swapping scenes and changing media and transitions.
     */
    public interface OnThumbNailListener {

        ThumbHorizontalScrollView getScroll();

        /**
         * 返回片尾
         */
        MediaObject getEnding();

        List<Scene> getSceneList();

        CaptionLiteObject getCover();

        ArrayList<Float> getTimeList();

        void onMute(boolean mute);

        void onScene(int index);

        void onClickCover();

        void onEnding();

        void onTransition(int index);

        void onSeekTo(int time);

        int getIndexStartTime(int index);

        boolean isShowMenu();

        /**
         * Called after a reorder ends with (new index, old index).
         */
        void onLongSort(int from, int to);

        void onLoad(int index, boolean isLeft);

        /**
         * Returning true takes over the rest of a handle drag.
         */
        boolean onLongBegin(int index);

        /**
         * Called when a trim that moved ends, with the side and the scene index.
         */
        void onLongUp(boolean isLeft, int index);

        void onSaveMediaStep(String stepName, int option);

        void onSaveDraft(int createDraft);

        boolean isCanvasCover();

        void registerPositionListener(PreviewPositionListener positionListener);

        void unregisterPositionListener(PreviewPositionListener positionListener);
    }

    /**
     * Also registers for preview position updates; recycler unregisters.
     */
    public void setListener(OnThumbNailListener mListener) {
        this.mListener = mListener;
        if (mListener != null) {
            mListener.registerPositionListener(this);
        }
    }

    public void setScreenWidth(int screenWidth) {
        this.mScreenWidth = screenWidth;
    }

    public void setIndex(int index) {
        // 避免重复刷新
        if (mIndex == index) {
            return;
        }

        // Updates the selected and left-neighbour flags of the items, as the tap handler does.
        mIndex = index;
        for (int i = 0; i < mItemList.size(); i++) {
            mItemList.get(i).setSelect(mIndex == i, i > 0 && mIndex == i - 1);
        }
        invalidate();
    }

    public void setTips(boolean isTips) {
        this.isTips = isTips;
        invalidate();
    }

    /**
     * Hiding handles also hides keyframes and makes onTouchEvent ignore touches.
     */
    public void setHideHandle(boolean isHideHandle) {
        this.mIsHideHandle = isHideHandle;
        setHideKeyframe(mIsHideHandle);
        invalidate();
    }

    public void setTimeList(ArrayList<Float> list) {
        mTimeList.clear();
        if (list != null && list.size() > 0) {
            mTimeList.addAll(list);
        }
    }

    /**
     * Nonzero only between the first move of a left trim and actionUp.
     */
    public float getTrimLeftLength() {
        return mTrimLeftLength;
    }

    /**
     * 隐藏关键帧。关闭时，需要设置为false
     */
    private void setHideKeyframe(boolean isHide) {
        for (ThumbNailLineItem thumbNailLineItem : mItemList) {
            thumbNailLineItem.setHideKeyframe(isHide);
        }
    }

    /**
     * Rebuilds the children to match a scene list, reusing the item whose scene equals each scene
     * and making a new item otherwise, then renumbers them and flags the last one when an ending
     * exists. mIsMute ends up taken from the last newly made item's mix factor.
     */
    public void undoReduction(ArrayList<Scene> list) {
        mRectList.clear();
        mTransRectList.clear();
        removeAllViews();
        if (list != null) {
            ArrayList<Object> arrayList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < mItemList.size() && j >= 0; j++) {
                    //j==-100，结束内层循环
                    if (list.get(i).equals(mItemList.get(j).getScene())) {
                        arrayList.add(mItemList.get(j));
                        // Setting j to -100 ends the inner loop through its j >= 0 condition.
                        j = -100;
                    }
                    //场景可能是新添加的
                    if (j >= mItemList.size() - 1) {
                        // No item matched by the last candidate, so the scene is new and gets a
                        // fresh item.
                        ThumbNailLineItem item = new ThumbNailLineItem(mContext, null);
                        item.setBtnKeyframe(this::setKeyframe);
                        item.setScene(list.get(i), mShowType);
                        boolean isMute = ((MediaObject) (list.get(i).getAllMedia().get(0))).getMixFactor() == 0;
                        mIsMute = isMute;
                        arrayList.add(item);
                    }
                }
            }
            mItemList.clear();
            for (int a = 0; a < arrayList.size(); a++) {
                addView((View) arrayList.get(a));
                mItemList.add((ThumbNailLineItem) arrayList.get(a));
                mItemList.get(a).setEnding(isEnding() && a == arrayList.size() - 1);
                mRectList.add(new RectF());
                mTransRectList.add(new RectF());
                ((ThumbNailLineItem) arrayList.get(a)).setNum(a, arrayList.size());
            }
            arrayList.clear();
        } else {
            mItemList.clear();
        }
        invalidate();
    }

    /**
     * 滚动了指定的时间
     */
    @Override
    public void onGetPosition(int time) {
        // While the left handle is dragged the content is shifted by mMoveX, so the time is
        // corrected by that drag in ms: one THUMB_WIDTH of drag subtracts s2ms(ITEM_TIME).
        if (mMoveStatue == MOVE_LEFT) {
            time = (int) (time - (mMoveX / EditValueUtils.THUMB_WIDTH) * Utils.s2ms(EditValueUtils.ITEM_TIME));
        }
        if (time < 0) {
            time = 0;
        }
        // Each item gets the time and the running sum of earlier items' return values.
        int index = 0;
        for (ThumbNailLineItem item : mItemList) {
            index += item.setPosition(time, index);
        }
    }

    public void setBtnKeyframe(ImageView view) {
        mBtnKeyframe = view;
    }

    public void setBtnKeyframe(HorizontalEditMenuView view) {
        mHeKeyframe = view;
    }

    /**
     * Finishes the current drag. A reorder moves the scene from mTempIndex to mIndex in both the
     * item list and the scene list, clamps transitions and re-adds the children; a trim that moved
     * resets transitions, removes the left slack from the scroll view and reports the end.
     * Keyframes are then shown again and the drag state cleared.
     */
    public void actionUp() {
        mLongLeftRectRight = 0;
        mTrimRightLength = 0;
        mFastIng = false;
        switch (mMoveStatue) {
            case MOVE_LONG:
                for (int i = 0; i < mItemList.size(); i++) {
                    mItemList.get(i).setVisibility(View.VISIBLE);
                }
                mBitmaps.clear();
                mMoveStatue = MOVE_NO;
                if (mTempIndex != mIndex) {
                    onSaveStep(false);
                    if (mTempIndex > mIndex) {
                        //mTempIndex=3，mIndex=1.
                        //依次与前一个交换，直到到达mIndex
                        for (int move = mTempIndex; move > mIndex; move--) {
                            if (move > 0) {
                                Collections.swap(mItemList, move, move - 1);
                                Collections.swap(mListener.getSceneList(), move, move - 1);
                            }
                        }
                    } else {
                        //mTempIndex=1,mIndex=3
                        //依次与后一个交换，直到到达mIndex
                        for (int move = mTempIndex; move < mIndex; move++) {
                            Collections.swap(mItemList, move, move + 1);
                            Collections.swap(mListener.getSceneList(), move, move + 1);
                        }
                    }
                    // 修改转场时间
                    // 表示上一个转场时长
                    float timeNum = 0;
                    // Clamps each transition to the scenes now beside it: at most the scene's
                    // duration minus the previous transition, and at most half the next scene, or
                    // 1 s before the ending. Example: scenes of 2 s then 1 s with 0.8 s on the
                    // first: 0.8 fits in 2, but 1 < 1.6, so it becomes 0.5.
                    List<Scene> list = mListener.getSceneList();
                    for (int i = 0; i < list.size() - 1; i++) {
                        Scene scene = list.get(i);
                        Transition transition = scene.getTransition();
                        float timeTrans = transition != null ? transition.getDuration() : 0;
                        if (timeTrans > 0) {
                            float time = scene.getDuration();
                            if (timeTrans > time - timeNum) {
                                transition.setDuration(time - timeNum);
                                timeTrans = transition.getDuration();
                            }
                            // The transition into the ending is capped at 1 s.
                            if (isEnding() && i == list.size() - 2) {
                                if (1 < timeTrans) {
                                    transition.setDuration(1);
                                    timeTrans = transition.getDuration();
                                } else {
                                    timeNum = timeTrans;
                                    continue;
                                }
                            } else {
                                float sceneTime = list.get(i + 1).getDuration();
                                if (sceneTime < timeTrans * 2) {
                                    transition.setDuration(sceneTime / 2);
                                    timeTrans = transition.getDuration();
                                }
                            }
                        }
                        timeNum = timeTrans;
                    }
                    // Children are re-added in the new order because swapping mItemList alone does
                    // not move the views.
                    removeAllViews();
                    for (int i = 0; i < mItemList.size(); i++) {
                        ThumbNailLineItem item = mItemList.get(i);
                        addView(item);
                        item.setNum(i, mItemList.size());
                    }
                    setThumbNail(mListener.getSceneList());
                    refresh();
                } else {
                    invalidate();
                }

                // Reported even when the scene ended in its original slot.
                mListener.onLongSort(mIndex, mTempIndex);
                break;
            case MOVE_LEFT:
                if (mIsMove) {
                    resetTransition();
                    ThumbHorizontalScrollView scroll = mListener.getScroll();
                    scroll.setTrimLeft(0);
                    // Clears the left slack on the scroll view and scrolls to the start position
                    // minus that slack.
                    scroll.appScrollTo((int) (mScrollTo - mTrimLeftLength), false);
                    mListener.onLongUp(true, mIndex);
                }
                mMoveStatue = MOVE_NO;
                refresh();
                mListener.onSaveDraft(1);
                break;
            case MOVE_RIGHT:
                if (mIsMove) {
                    resetTransition();
                    mListener.onLongUp(false, mIndex);
                }
                mMoveStatue = MOVE_NO;
                refresh();

                mListener.onSaveDraft(1);
                break;
        }
        setHideKeyframe(false);
        mMoveX = 0;
        // A selection made only for the long press is dropped again.
        if (mLongPress) {
            mIndex = -1;
            mLongPress = false;
            mListener.onScene(-1);
        }
        mStartX = -100;
        mTrimLeftLength = 0;
        mIsMove = false;
    }

    /**
     * 根据场景时长重置转场
     */
    private void resetTransition() {
        // After a trim, fits the selected scene's transitions to its new length: at 0.2 s or more
        // its own and the previous scene's transition are capped at half its duration (3 s caps
        // them at 1.5 s); shorter scenes lose both. A blurred background, marked by a bgBlur other
        // than -1 in the ExtSceneParam tag, takes the main media's new trim range.
        List<Scene> list = mListener.getSceneList();
        if (!(mIndex < list.size() && mIndex >= 0)) {
            return;
        }
        Scene scene = list.get(mIndex);
        float time = scene.getDuration();

        if (time >= 0.2F) {
            Transition transition = scene.getTransition();
            if (transition != null && transition.getType() != TransitionType.TRANSITION_NULL) {
                if (transition.getDuration() > time / 2) {
                    transition.setDuration(time / 2);
                }
            }
            if (mIndex > 0) {
                transition = list.get(mIndex - 1).getTransition();
                if (transition != null && transition.getType() != TransitionType.TRANSITION_NULL) {
                    if (transition.getDuration() > time / 2) {
                        transition.setDuration(time / 2);
                    }
                }
            }
        } else {
            scene.setTransition(null);
            if (mIndex > 0) {
                list.get(mIndex - 1).setTransition(null);
            }
        }

        boolean bgBlur;
        Object tag = scene.getTag();
        if (tag instanceof ExtSceneParam) {
            ExtSceneParam extSceneParam = ((ExtSceneParam) tag);
            MediaObject bgObj = scene.getBackground();

            bgBlur = extSceneParam.getBgBlur() != -1;
            if (bgBlur && bgObj != null) {
                MediaObject newMain = (MediaObject) scene.getAllMedia().get(0);
                bgObj.setTimeRange(newMain.getTrimStart(), newMain.getTrimEnd());
            }
        }
    }

    /**
     * Maps a time within the selected scene onto the timeline by adding its start captured at
     * touch down.
     */
    private void seekTime(int time) {
        mListener.onSeekTo(time + mIndexStartTime);
    }

    /**
     * Rebinds the items to the scenes by index; the list must not be longer than mItemList.
     */
    public void onChange(List<Scene> sceneList) {
        for (int index = 0; index < sceneList.size(); index++) {
            Scene scene = sceneList.get(index);
            mItemList.get(index).changeScene(scene);
        }
        refreshView();
    }

    public void onChange(Scene scene, int index) {
        if (index < 0 || index >= mItemList.size() || scene == null) {
            return;
        }
        mItemList.get(index).changeScene(scene);
    }

    // Seconds: the longest an image gets, as in the picture duration panel.
    private static final int MAX_DURATION = 120;

    /**
     * 添加片尾
     */
    public void addEnding(Scene scene) {
        // The ending is appended last and flagged on its item.
        addScene(mItemList.size(), scene);
        mItemList.get(mItemList.size() - 1).setEnding(true);
    }

    /**
     * 在指定位置添加场景
     */
    public void addScene(int position, Scene scene) {
        // Inserts the child view and item at position; the rect lists only need the right length
        // because onLayout and drawTransition overwrite them. Items are renumbered and thumbnail
        // loading restarts with a cleared queue.
        ThumbNailLineItem item = new ThumbNailLineItem(mContext, null);
        addView(item, position);
        item.setScene(scene, mShowType);
        item.setBtnKeyframe(this::setKeyframe);

        // 处理一些Item管理
        mItemList.add(position, item);
        mRectList.add(new RectF());
        mTransRectList.add(new RectF());
        for (int i = 0; i < mItemList.size(); i++) {
            mItemList.get(i).setNum(i, mItemList.size());
        }
        // 再一次进行加载生成图片
        if (mListener != null) {
            EditThreadPoolUtils.getInstance().clearQueue();
            setThumbNail(mListener.getSceneList());
        }
        // 重新设置位置
        refreshView();
    }

    /**
     * Inserts the scenes as a block starting at index, renumbers all items and clears the
     * selection.
     */
    public void addSceneList(List<Scene> sceneList, int index) {
        if (sceneList != null && sceneList.size() > 0) {
            for (int i = 0; i < sceneList.size(); i++) {
                ThumbNailLineItem item = new ThumbNailLineItem(mContext, null);
                addView(item, i + index);
                item.setScene(sceneList.get(i), mShowType);
                item.setBtnKeyframe(this::setKeyframe);

                // 处理一些Item管理
                mItemList.add(i + index, item);
                mRectList.add(new RectF());
                mTransRectList.add(new RectF());
            }
        }
        for (int i = 0; i < mItemList.size(); i++) {
            mItemList.get(i).setNum(i, mItemList.size());
        }
        // 再一次进行加载生成图片
        if (mListener != null) {
            EditThreadPoolUtils.getInstance().clearQueue();
            setThumbNail(mListener.getSceneList());
        }
        setIndex(-1);
        // 重新设置位置
        refreshView();
    }

    /**
     * Removes item, rects and child view at index; thumbnails are queued from the listener's
     * current scene list.
     */
    public void delete(int index) {
        mItemList.remove(index);
        mRectList.remove(index);
        mTransRectList.remove(index);
        if (mListener != null) {
            setThumbNail(mListener.getSceneList());
        }
        for (int i = 0; i < mItemList.size(); i++) {
            mItemList.get(i).setNum(i, mItemList.size());
        }
        removeViewAt(index);
        EditThreadPoolUtils.getInstance().clearQueue();
        refreshView();
    }

    /**
     * Replaces all children with new items for the scenes and restarts thumbnail generation; a
     * null list leaves the timeline empty.
     */
    public void setSceneList(List<Scene> sceneList) {
        mItemList.clear();
        mRectList.clear();
        EditThreadPoolUtils.getInstance().clearQueue();
        setThumbNail(sceneList);
        mTransRectList.clear();
        removeAllViews();
        if (sceneList != null) {
            for (int i = 0; i < sceneList.size(); i++) {
                ThumbNailLineItem item = new ThumbNailLineItem(mContext, null);
                addView(item);
                item.setScene(sceneList.get(i), mShowType);
                item.setBtnKeyframe(this::setKeyframe);
                mItemList.add(item);
            }
        }
        for (int i = 0; i < mItemList.size(); i++) {
            mRectList.add(new RectF());
            mTransRectList.add(new RectF());
            mItemList.get(i).setNum(i, mItemList.size());
        }
        invalidate();
    }

    /**
     * Loads every item once the item count matches the scene list. timeThrough adds up each
     * scene's length in ms (3000 for images, the motion duration for motion images) so each item
     * gets its offset; the first item is then loaded again with priority 4.
     */
    public void startLoadPicture(List<Scene> scenes) {
        if (scenes == null || scenes.size() <= 0) {
            return;
        }
        if (mItemList.size() == scenes.size()) {
            int timeThrough = 0;
            for (int i = 0; i < mItemList.size(); i++) {
                ThumbNailLineItem item = mItemList.get(i);
                item.startLoadPicture(-1, timeThrough, 500);
                MediaObject mediaObject = (MediaObject) scenes.get(i).getAllMedia().get(0);
                if (Utils.isImage(mediaObject)) {
                    timeThrough += 3000;
                } else {
                    timeThrough += mediaObject.isMotionImage() ? Utils.s2ms(mediaObject.getMotionIntrinsicDuration()) : Utils.s2ms(mediaObject.getIntrinsicDuration());
                }
            }
            mItemList.get(0).startLoadPicture(0, 0, 4);
        }
    }

    /**
     * Loads only items near the playhead: toX is the content x under the screen centre, and an
     * item qualifies when an edge lies within half a screen of it or the item contains it. The
     * time passed is the playhead's offset into the item in ms, 0 when the item starts to its
     * right.
     */
    public void startLoadPicture(int priority) {
        if (mListener == null) return;
        List<Scene> scenes = mListener.getSceneList();
        if (scenes == null || scenes.size() <= 0 || mItemList.size() != scenes.size()) {
            return;
        }
        if (mListener == null || mListener.getScroll() == null) {
            return;
        }
        float toX = mListener.getScroll().getScrollX() + mScreenWidth / 2F;
        int timeThrough = 0;
        int len = mRectList.size() < mItemList.size() ? mRectList.size() : mItemList.size();
        for (int i = 0; i < len; i++) {
            RectF rectF = mRectList.get(i);
            if (Math.abs(toX - rectF.left) < mScreenWidth / 2F || Math.abs(toX - rectF.right) < mScreenWidth / 2F
                    || (toX > rectF.left && toX < rectF.right)) {
                int time = (int) Math.max(((toX - rectF.left) / EditValueUtils.THUMB_WIDTH) * Utils.s2ms(EditValueUtils.ITEM_TIME), 0);
                mItemList.get(i).startLoadPicture(time, timeThrough, priority);
            }
            MediaObject mediaObject = (MediaObject) scenes.get(i).getAllMedia().get(0);
            if (Utils.isImage(mediaObject)) {
                timeThrough += 3000;
            } else {
                timeThrough += mediaObject.isMotionImage() ? Utils.s2ms(mediaObject.getMotionIntrinsicDuration()) : Utils.s2ms(mediaObject.getIntrinsicDuration());
            }
        }
    }

    /**
     * Each call passes a priority one higher than the previous; the queue is emptied first once it
     * holds more than 500 tasks.
     */
    public void startLoadPictureSeek() {
        // 队列过长时清空
        if (EditThreadPoolUtils.getInstance().size() > 500) {
            EditThreadPoolUtils.getInstance().clearQueue();
        }
        if (mSeekPriority < 50000) {
            mSeekPriority = ++mSeekPriority;
        }
        startLoadPicture(mSeekPriority);
    }

    public int getIndex() {
        return mIndex;
    }

    /**
     * Releases the view: drops pending edge-scroll messages, unregisters from position updates,
     * recycles the icon bitmaps and the items and empties the lists.
     */
    public void recycler() {
        // 避免泄漏
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mListener != null) {
            mListener.unregisterPositionListener(this);
        }

        mRectList.clear();
        mTransRectList.clear();
        if (mTransitionAdd != null) {
            mTransitionAdd.recycle();
            mTransitionAdd = null;
        }

        if (mTransitionOn != null) {
            mTransitionOn.recycle();
            mTransitionOn = null;
        }

        if (mHandLeft != null) {
            mHandLeft.recycle();
            mHandLeft = null;
        }

        if (mHandRight != null) {
            mHandRight.recycle();
            mHandRight = null;
        }

        if (mMuteBitmap != null) {
            mMuteBitmap.recycle();
            mMuteBitmap = null;
        }
        if (mVolumeBitmap != null) {
            mVolumeBitmap.recycle();
            mVolumeBitmap = null;
        }
        for (int i = 0; i < mItemList.size(); i++) {
            mItemList.get(i).recycler();
        }
        mItemList.clear();
    }

    /**
     * Applies the state to every item and redraws the mute button.
     */
    public void setMute(boolean isMute) {
        mIsMute = isMute;
        for (ThumbNailLineItem thumbNailLineItem : mItemList) {
            thumbNailLineItem.setMute(mIsMute);
        }
        invalidate();

    }

    /**
     * Ends a reorder without applying it: items become visible, the strip is dropped and mIndex
     * and the lists stay as they are.
     */
    public void sortEnd() {
        if (mBitmaps.size() > 0) {
            for (int i = 0; i < mItemList.size(); i++) {
                mItemList.get(i).setVisibility(View.VISIBLE);
            }
            mBitmaps.clear();
            mMoveStatue = MOVE_NO;
        }
    }

    /**
     * Rebinds the selected item to its scene after an edit and relayouts; does nothing without a
     * selection.
     */
    public void refresh() {
        if (mListener == null) return;
        if (mIndex < 0 || mIndex >= mItemList.size()) {
            return;
        }
        List<Scene> list = mListener.getSceneList();
        ThumbNailLineItem item = mItemList.get(mIndex);
        item.changeScene(list.get(mIndex));
        requestLayout();
        invalidate();
    }

    /**
     * 40 ms pulse for snaps and long-press starts. It also clears mFastIng, which ends any
     * edge-scroll chain, so a snap halts scrolling.
     */
    private void vibration() {
        //获得Vibrator服务
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            mFastIng = false;
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(40L);
        }
        mFastIng = false;
    }

    public void freshKeyframe(int index) {
        if (index >= 0 && index < mItemList.size()) {
            mItemList.get(index).invalidate();
        }
    }

    /**
     * Puts a new item in place of the old via addScene, then clears mIndex before setIndex so the
     * previous selection is applied again, since setIndex ignores an unchanged index.
     */
    public void replace(int index, Scene scene) {
        if (index < 0 || index >= mItemList.size()) {
            return;
        }
        mItemList.remove(index);
        removeViewAt(index);
        mRectList.remove(index);
        mTransRectList.remove(index);

        addScene(index, scene);
        int selected = mIndex;
        mIndex = -1;
        setIndex(selected);
    }

    // 在分离后 进行位置重置
    public void split(Scene scene1, Scene scene2, boolean isRequestLayout) {
        // After a split the selected item shows the first part and a new item after it the second;
        // loading and layout run only when isRequestLayout is true.
        if (mIndex < 0 || mIndex >= mItemList.size()) {
            return;
        }
        // 分离的两个场景
        ThumbNailLineItem oldItem = mItemList.get(mIndex);
        oldItem.changeScene(scene1);

        ThumbNailLineItem item = new ThumbNailLineItem(mContext, null);
        addView(item, mIndex + 1);
        item.setScene(scene2, mShowType);
        item.setBtnKeyframe(this::setKeyframe);

        // 处理一些Item管理
        mItemList.add(mIndex + 1, item);
        mRectList.add(new RectF());
        mTransRectList.add(new RectF());
        for (int i = 0; i < mItemList.size(); i++) {
            mItemList.get(i).setNum(i, mItemList.size());
        }
        // 再一次进行加载生成图片
        if (isRequestLayout) {
            if (mListener != null) {
                EditThreadPoolUtils.getInstance().clearQueue();
                setThumbNail(mListener.getSceneList());
            }
            refreshView();
        }
    }

    /**
     * Hides handles and keyframes, abandons any reorder, rescales each item and reloads
     * thumbnails.
     */
    public void zoomChange() {
        mIsHideHandle = true;
        sortEnd();
        for (ThumbNailLineItem item : mItemList) {
            item.changeZoom();
            item.setHideKeyframe(mIsHideHandle);
        }
        refreshView();
    }
}
