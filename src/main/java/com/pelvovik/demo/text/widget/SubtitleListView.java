/*
 * Draws a vertical timeline of subtitle items and handles taps and long-press drags on them. Time
 * maps to y as PADDING*3 + seconds*mItemTime, which places the ruler ticks, each item's bar and
 * the playback line. onDraw copies each item's edit, delete and body rectangles into parallel
 * lists that the gesture listener later hit-tests, so setWordInfoList must size those lists before
 * drawing. setItemTime sets the scale and, once a duration is known, the measured height. Taps
 * select, edit or delete through OnSubtitleListener; a long press on the selected item moves its
 * timing, and getProgress(dy) and getTargetScrollY serve the enclosing scroll view's line drag.
 */
package com.pelvovik.demo.text.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.model.TextNode;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;
import java.util.List;

public class SubtitleListView extends View {
    /**
     * Extra pixels added below the timeline by onMeasure.
     */
    public static final int mScreenHeight = 120;
    private static final String TAG = "SubtitleListView";
    private static final int SHORT_LINE = 35;
    private static final int LONG_LINE = 50;
    private static final int PADDING = 20;
    private static final int BACK_HEIGHT = 100;
    private static final int LINE_LENGTH = 110;
    private final ArrayList<TextNode> mWordInfoList = new ArrayList<>();
    private final ArrayList<Rect> mEditRectList = new ArrayList<>();
    private final ArrayList<Rect> mDeleteRectList = new ArrayList<>();
    private final ArrayList<RectF> mItemList = new ArrayList<>();
    private final RectF mBackRectF = new RectF();
    private final Rect mTextRect = new Rect();
    private final Rect mEditRectF = new Rect();
    private final Rect mDeleteRectF = new Rect();
    /**
     * Replaced in init by 5dp converted to pixels.
     */
    private int ROUND = 5;
    private OnSubtitleListener mListener;
    private Paint mTextPaint;
    private Paint mBackPaint;
    private int mNoneColor, mSelectdColor, nItemBG, nProgressLineColor, nProgressLineColorP;
    private float mTextDistance;
    private Drawable mEditDrawable, mDeleteDrawable;
    private GestureDetector mGestureDetector;
    /**
     * Selected item, -1 for none; it gets the brighter color and is the only item a long press can
     * move.
     */
    private int mIndex = -1;
    private float mProgress = 0;
    /**
     * Pixels per second on the timeline; 10 until setItemTime is called.
     */
    private float mItemTime = 10;
    /**
     * Negative means no duration yet, so onMeasure uses the default measurement.
     */
    private float mDuration = -1;
    private RectF mLineRect = new RectF(); //播放线的区域
    private boolean touchLined = false;
    private boolean mLongPress = false;
    /**
     * Copy of the selected node taken when the long press starts; each move re-applies its offset
     * to this copy's timing, so offsets never accumulate.
     */
    private TextNode mTempNode;
    private float mDownY = 0;


    private int nLeftLineTextColor;
    private int mOrdinaryColor;
    private int mSpecialColor;
    private Paint mTimePaint;
    private float mTimeDistance;
    public SubtitleListView(Context context) {
        this(context, null);
    }

    public SubtitleListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubtitleListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        nProgressLineColor = ContextCompat.getColor(context, R.color.vemultitrack_text_anim_sub_listview_line); //播放线颜色
        nProgressLineColorP = ContextCompat.getColor(context, R.color.vemultitrack_text_anim_sub_listview_line_p);
        ROUND = CoreUtils.dpToPixel(5);
        mNoneColor = ContextCompat.getColor(context, R.color.transparent20_white);
        mSelectdColor = ContextCompat.getColor(context, R.color.transparent_white);
        nItemBG = ContextCompat.getColor(context, R.color.vemultitrack_text_anim_menu_bg);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_sp_13));
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // Distance from a y to the baseline that centers text vertically on that y.
        mTextDistance = (metrics.bottom - metrics.top) / 2 - metrics.bottom;

        mBackPaint = new Paint();
        mBackPaint.setStyle(Paint.Style.FILL);
        mBackPaint.setAntiAlias(true);
        // The width only matters for drawLine calls on this paint, i.e. the connector from ruler
        // to item bar.
        mBackPaint.setStrokeWidth(6);

        mEditDrawable = ContextCompat.getDrawable(context, R.drawable.vemultitrack_text_anim_item_edit_p);
        mDeleteDrawable = ContextCompat.getDrawable(context, R.drawable.close);
        mGestureDetector = new GestureDetector(context, new MyGestureDetector());

        nLeftLineTextColor = ContextCompat.getColor(context, R.color.vecamera_fu_menu_text_color);
        mOrdinaryColor = ContextCompat.getColor(context, R.color.vemultitrack_text_anim_menu_bg);
        mSpecialColor = ContextCompat.getColor(context, R.color.vemultitrack_cover_text_color);
        mTimePaint = new Paint();
        mTimePaint.setAntiAlias(true);
        mTimePaint.setTextAlign(Paint.Align.LEFT);
        mTimePaint.setTextSize(CoreUtils.dip2px(context, 12));
        mTimePaint.setColor(nLeftLineTextColor);
        Paint.FontMetrics timeMetrics = mTimePaint.getFontMetrics();
        mTimeDistance = (timeMetrics.bottom - timeMetrics.top) / 2 - timeMetrics.bottom;
    }

    public float getProgress() {
        return mProgress;
    }

    public void setListener(OnSubtitleListener listener) {
        this.mListener = listener;
    }

    public void setTouchLined(boolean touchLined) {
        this.touchLined = touchLined;
    }

    public boolean isLineRect(float y) {
        // Only y is tested, at the rectangle's center x. Before a draw with an item the right edge
        // is 0, the rectangle is empty, and no hit is reported.
        if (mLineRect.isEmpty()) return false;
        return mLineRect.contains(mLineRect.centerX(), y);
    }

    public float getProgress(float dy) {
        // Example: progress 2, dy 25, mItemTime 10 gives 4.5. The result is capped at mDuration
        // but has no lower bound.
        return Math.min(mProgress + dy / mItemTime, mDuration);
    }

    public int getTargetScrollY(float progress) {
        // Requires a listener; none is checked for here.
        return mListener.getTargetScrollY(progress);
    }

    private void drawItem(Canvas canvas, TextNode item) {
        // Same axis as the ruler and playback line: the item's start, through Utils.ms2s, times
        // mItemTime, below a 60px top margin.
        float offsetY = Utils.ms2s(item.getWordExt().getStart()) * mItemTime + PADDING * 3;
        // The connector uses the color onDraw just set; the bar below overwrites it with nItemBG,
        // which is why onDraw resets it for every item.
        canvas.drawLine(PADDING * 4.5f, offsetY, PADDING * 10, offsetY, mBackPaint);
        int delTop = (int) (offsetY - PADDING * 1.5f);
        int delBottom = (int) (offsetY + PADDING * 1.5f);
        int delR = getWidth();
        // Delete icon is 60px square, 20px in from the right edge; with width 1000 it spans x
        // 920..980.
        mDeleteRectF.set(delR - PADDING * 4, delTop, delR - PADDING, delBottom);
        int delL = delR - mDeleteRectF.width();
        mDeleteDrawable.setBounds(mDeleteRectF);
        mDeleteDrawable.draw(canvas);
        // Bar is 100px tall, from x 200 to width minus the delete icon width minus 40; with width
        // 1000 that is 200..900.
        mBackRectF.set(PADDING * 10, offsetY - BACK_HEIGHT / 2, delR - mDeleteRectF.width() - PADDING * 2, offsetY + BACK_HEIGHT / 2);
        mBackPaint.setColor(nItemBG);
        canvas.drawRoundRect(mBackRectF, ROUND, ROUND, mBackPaint);

        // Placed from delL = width - 60, not from the delete icon's left edge, so with width 1000
        // it spans 820..880, inside the bar.
        mEditRectF.set(delL - PADDING * 6, delTop, delL - PADDING * 3, delBottom);
        mEditDrawable.setBounds(mEditRectF);
        mEditDrawable.draw(canvas);

        String text = item.getWordExt().getText();
        if (!TextUtils.isEmpty(text)) {
            mTextPaint.getTextBounds(text, 0, text.length(), mTextRect);
            // Room left for text: bar width minus 60 minus the edit icon; with width 1000 that is
            // 700 - 60 - 60 = 580px, and longer text is ellipsized at the end.
            int length = (int) (mBackRectF.width() - PADDING * 3 - mEditRectF.width());
            if (mTextRect.width() > length) {
                TextPaint textPaint = new TextPaint(mTextPaint);
                text = TextUtils.ellipsize(text, textPaint, length, TextUtils.TruncateAt.END).toString();
            }
            mTextPaint.setColor(item.getWordExt().getCaptionItem().getTextColor());
            // The paint is center-aligned, so adding half the measured width places the text's
            // left edge ROUND pixels inside the bar.
            canvas.drawText(text, mBackRectF.left + mTextPaint.measureText(text) / 2 + ROUND, offsetY + mTextDistance, mTextPaint);
        }
    }

    private void drawTime(Canvas canvas) {
        mTimePaint.setColor(mSpecialColor);
        // The zero mark is drawn here; whole seconds from 1 upward go through the overload.
        canvas.drawLine(PADDING / 2, PADDING * 3, PADDING * 2 + PADDING / 2, PADDING * 3, mTimePaint);
        mTimePaint.setColor(nLeftLineTextColor);
        canvas.drawText("0", PADDING * 3, PADDING * 3 + mTimeDistance, mTimePaint);

        int i = 1;
        while (true) {
            drawTime(canvas, i++);
            // Second 1 is always drawn; the loop then stops once the next second's y offset
            // reaches the height. Example: height 300 and mItemTime 50 draw seconds 1 to 5.
            if (i * mItemTime >= getHeight())
                break;
        }
    }

    private void drawTime(Canvas canvas, int time) {
        float offsetY = PADDING * 3 + time * mItemTime;
        // Four minor ticks at fifths of a second above each whole second; with mItemTime 50 they
        // sit 10, 20, 30 and 40px higher.
        float value = mItemTime / 5;

        mTimePaint.setColor(mSpecialColor);
        canvas.drawLine(PADDING / 2, offsetY, PADDING * 3, offsetY, mTimePaint);
        mTimePaint.setColor(nLeftLineTextColor);
        canvas.drawText(String.valueOf(time), PADDING * 3 + PADDING / 4, offsetY + mTimeDistance, mTimePaint);


        mTimePaint.setColor(mOrdinaryColor);
        offsetY -= value;
        canvas.drawLine(PADDING / 2, offsetY, SHORT_LINE + PADDING / 2, offsetY, mTimePaint);

        offsetY -= value;
        canvas.drawLine(PADDING / 2, offsetY, SHORT_LINE + PADDING / 2, offsetY, mTimePaint);

        offsetY -= value;
        canvas.drawLine(PADDING / 2, offsetY, SHORT_LINE + PADDING / 2, offsetY, mTimePaint);

        offsetY -= value;
        canvas.drawLine(PADDING / 2, offsetY, SHORT_LINE + PADDING / 2, offsetY, mTimePaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTime(canvas);  //画时间
        for (int i = 0; i < mWordInfoList.size(); i++) {
            TextNode item = mWordInfoList.get(i);
            // Set before drawItem because the connector line is drawn with this color.
            mBackPaint.setColor(i == mIndex ? mSelectdColor : mNoneColor);
            drawItem(canvas, item);
            // drawItem reuses shared rectangles, so their values are copied out after each item
            // before the next one overwrites them.
            mEditRectList.get(i).set(mEditRectF);
            mDeleteRectList.get(i).set(mDeleteRectF);
            mItemList.get(i).set(mBackRectF);
        }

        // mProgress starts at 0, so the line appears at time zero until setProgress is called.
        if (mProgress >= 0) {  //播放线
            float offsetY = PADDING * 3 + mProgress * mItemTime;
            mTimePaint.setColor(touchLined ? nProgressLineColorP : nProgressLineColor);
            // A 60px tall touch band centered on the line, reaching the right edge of the last
            // drawn bar.
            mLineRect.set(0, offsetY - PADDING * 1.5f, mBackRectF.right, offsetY + PADDING * 1.5f);
            canvas.drawLine(mLineRect.left, mLineRect.centerY(), mLineRect.right, mLineRect.centerY(), mTimePaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDuration < 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Example: duration 20 and mItemTime 50 give 1000 + 120 = 1120px; the width comes from
            // the spec.
            int height = (int) (mDuration * mItemTime) + mScreenHeight;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each event first, so a long press it detects already applies to this
        // same event.
        mGestureDetector.onTouchEvent(event);

        if (mLongPress && mTempNode != null) {
            // Measured from where the long press began, not from the previous event.
            float deltaY = (event.getY() - mDownY);
            float offsetTime = deltaY / mItemTime;
            TextNode node = mWordInfoList.get(mIndex);
            // The saved begin and end are multiplied by 1000 and restored first, then the total
            // offset is applied: a 100px drag at mItemTime 50 offsets by 2.
            node.getWordExt().setTimeline((int) (mTempNode.getBegin() * 1000), (int) (mTempNode.getEnd() * 1000));
            node.getWordExt().offset(offsetTime);
            // The node's begin and end are synced back from the word ext, divided by 1000.
            node.setBegin(node.getWordExt().getStart() / 1000f);
            node.setEnd(node.getWordExt().getEnd() / 1000f);
            invalidate();
        }
        // Always consumes the event so the rest of the gesture keeps arriving here.
        return true;
    }

    public void setItemTime(float duration, float time) {
        mDuration = duration;
        mItemTime = time;
        // Layout is requested because the measured height depends on both values.
        requestLayout();
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public void setWordInfoList(List<TextNode> wordInfoList) {
        // All four lists are rebuilt together so indexes stay parallel with mWordInfoList.
        mWordInfoList.clear();
        mEditRectList.clear();
        mItemList.clear();
        mDeleteRectList.clear();
        if (wordInfoList != null) {
            mWordInfoList.addAll(wordInfoList);
        }
        int size = mWordInfoList.size();
        for (int i = 0; i < size; i++) {
            mEditRectList.add(new Rect());
            mDeleteRectList.add(new Rect());
            mItemList.add(new RectF());
        }
        invalidate();
    }

    public interface OnSubtitleListener {
        int getTargetScrollY(float progress);

        void onEdit(TextNode node);

        void onDelete(TextNode node);

        void intercept(boolean is);
    }

    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        /**
         * Right and bottom edges are excluded; the RectF overload applies the same rule.
         */
        private boolean contains(Rect rect, float x, float y) {
            return x >= rect.left && x < rect.right && y >= rect.top && y < rect.bottom;
        }

        private boolean contains(RectF rect, float x, float y) {
            return x >= rect.left && x < rect.right && y >= rect.top && y < rect.bottom;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Each new gesture clears drag state and reports intercept(false).
            mLongPress = false;
            mTempNode = null;
            mDownY = 0;
            if (mListener != null) {
                mListener.intercept(false);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            super.onLongPress(event);
            float x = event.getX();
            float y = event.getY();
            // Only the selected item can start a drag, and only when the press lands on its bar.
            // This branch calls the listener without checking it.
            if (!mLongPress && mIndex >= 0 && mIndex < mItemList.size()) {
                if (contains(mItemList.get(mIndex), x, y)) {
                    mTempNode = mWordInfoList.get(mIndex).copy();
                    mDownY = event.getY();
                    mLongPress = true;
                    mListener.intercept(true);
                }
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Edit is checked before the bar because the edit icon lies inside it, then delete,
            // then the bar; the size checks skip lists that have not been rebuilt to match.
            if (mListener != null && mEditRectList.size() == mWordInfoList.size()) {
                float x = e.getX();
                float y = e.getY();
                for (int i = 0; i < mEditRectList.size(); i++) {
                    if (contains(mEditRectList.get(i), x, y)) {
                        mIndex = i;
                        mListener.onEdit(mWordInfoList.get(i));
                        return true;
                    }
                }
            }
            if (mListener != null && mDeleteRectList.size() == mWordInfoList.size()) {
                float x = e.getX();
                float y = e.getY();
                for (int i = 0; i < mDeleteRectList.size(); i++) {
                    if (contains(mDeleteRectList.get(i), x, y)) {
                        // Deleting the selected item clears the selection.
                        if (mIndex == i) {
                            mIndex = -1;
                        }
                        mListener.onDelete(mWordInfoList.get(i));
                        return true;
                    }
                }
            }
            if (mListener != null && mItemList.size() == mWordInfoList.size()) {
                float x = e.getX();
                float y = e.getY();
                for (int i = 0; i < mItemList.size(); i++) {
                    if (contains(mItemList.get(i), x, y)) {
                        // Redraws only when the selection actually changes.
                        if (mIndex != i) {
                            mIndex = i;
                            invalidate();
                        }
                        return true;
                    }
                }
            }
            // Reached when there is no listener or the tap missed every rectangle.
            return false;
        }
    }
}
