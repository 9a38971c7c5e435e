/*
 * Overlay that draws freehand strokes and text captions over the shown image and edits them by
 * touch, depending on the current type. Both kinds are stored in original-image units, stroke
 * paths in pixels and caption centers as shares of width and height, and are scaled by
 * getShowScale when drawn or hit-tested. Strokes live in one list, with a second list holding
 * undone strokes for redo. Captions are edited through the listener, which gets the tapped caption
 * and its index and later hands the result back to setSubInfos. setInfos must come first: without
 * a model nothing is drawn and touches are refused.
 */
package com.pelvovik.demo.picture.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.pelvovik.demo.picture.EditDataModel;
import com.pelvovik.demo.picture.model.DoodleInfo;
import com.pelvovik.demo.picture.model.SubtitleInfo;

import java.util.ArrayList;

/**
 * 字幕和涂鸦层：盖在显示区域上。type 1 涂鸦(画笔/橡皮，撤销、恢复)；type 2 文字(拖动字幕，点字幕编辑，双击加字幕)；
 * type 0 不处理触摸(贴纸)。坐标按原图保存
 */
public class SubtitleView extends View {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_DOODLE = 1;
    public static final int TYPE_TEXT = 2;

    /**
     * Drawing and hit-test order: later captions lie on top.
     */
    private final ArrayList<SubtitleInfo> mSubtitles = new ArrayList<>();
    /**
     * Strokes in drawing order; the last one is what revoke removes.
     */
    private final ArrayList<DoodleInfo> mDoodles = new ArrayList<>();
    /**
     * Redo stack: revoke fills it, and reduction, any new stroke, setInfos and reset empty it.
     */
    private final ArrayList<DoodleInfo> mRevoked = new ArrayList<>();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;
    private EditDataModel mDataModel;
    private OnSubtitleListener mListener;
    private int mType = TYPE_TEXT;
    /**
     * While true the view refuses touches.
     */
    private boolean mEditing = false;
    private boolean mChanged = false;
    private boolean mEraser = false;
    private int mDoodleColor = Color.RED;
    private float mDoodleAlpha = 1f;
    /**
     * Share of the maximum stroke width; see newDoodlePaint.
     */
    private float mDoodleWidth = 0.5f;
    /**
     * Upper bound on the drawn text size in view pixels; zero or less means no cap.
     */
    private float mMaxEmoji = 0;
    /**
     * Stroke being drawn; it is shared with its DoodleInfo, so lineTo calls show up in the stored
     * stroke.
     */
    private Path mPath;
    private SubtitleInfo mDragInfo;
    /**
     * Last touch position in view pixels, used for caption drag deltas.
     */
    private float mLastX, mLastY;

    /**
     * Notifications for touch phases (down, move, up), for a tap on a caption and for a double
     * tap.
     */
    public interface OnSubtitleListener {
        void onUp();

        void onMove();

        void onEdit(SubtitleInfo info, int index);

        void onDouble();

        void onDown();
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                int index = findSubtitle(e.getX(), e.getY());
                // A tap edits only in text mode and only when a caption lies under the finger.
                if (mType == TYPE_TEXT && index >= 0 && mListener != null) {
                    mListener.onEdit(mSubtitles.get(index), index);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap switches to text mode from any touch-handling type before it tells
                // the listener.
                mType = TYPE_TEXT;
                if (mListener != null) mListener.onDouble();
                return true;
            }
        });
    }

    public void setListener(OnSubtitleListener listener) {
        mListener = listener;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setEditing(boolean editing) {
        mEditing = editing;
    }

    public void setEraser(boolean eraser) {
        mEraser = eraser;
    }

    public void setDoodleColor(int color) {
        mDoodleColor = color;
        // Picking a color ends eraser mode.
        mEraser = false;
    }

    /**
     * @param alpha 0~1
     */
    public void setDoodleAlpha(float alpha) {
        mDoodleAlpha = alpha;
    }

    /**
     * @param width 0~1，占原图短边的 1/20
     */
    public void setDoodleWidth(float width) {
        mDoodleWidth = width;
    }

    public void setMaxEmoji(float maxEmoji) {
        mMaxEmoji = maxEmoji;
    }

    /**
     * 从数据恢复(复制)字幕和涂鸦
     */
    public void setInfos(EditDataModel model) {
        mDataModel = model;
        mSubtitles.clear();
        for (SubtitleInfo info : model.getSubtitleInfos()) {
            mSubtitles.add(new SubtitleInfo(info));
        }
        mDoodles.clear();
        // Caption entries are new SubtitleInfo objects built from the model's ones, while strokes
        // are the model's own objects; the redo stack and the change flag start empty.
        mDoodles.addAll(model.getDoodleInfos());
        mRevoked.clear();
        mChanged = false;
        invalidate();
    }

    public void addSub(SubtitleInfo info) {
        mSubtitles.add(info);
        mChanged = true;
        invalidate();
    }

    /**
     * 把编辑后的字幕放回原位置
     */
    public void setSubInfos(SubtitleInfo info, int index) {
        // An out-of-range index such as -1 appends the caption instead.
        if (index >= 0 && index < mSubtitles.size()) {
            mSubtitles.set(index, info);
        } else {
            mSubtitles.add(info);
        }
        mChanged = true;
        invalidate();
    }

    public ArrayList<SubtitleInfo> getSubtitleInfos() {
        // Returns a new list holding the same objects this view edits.
        return new ArrayList<>(mSubtitles);
    }

    public ArrayList<DoodleInfo> getDoodleInfos() {
        return new ArrayList<>(mDoodles);
    }

    public boolean isChange() {
        return mChanged;
    }

    /**
     * 撤销最后一笔
     */
    public void revoke() {
        if (!mDoodles.isEmpty()) {
            // The removed stroke moves to the redo stack; with no strokes, nothing happens.
            mRevoked.add(mDoodles.remove(mDoodles.size() - 1));
            mChanged = true;
            invalidate();
        }
    }

    /**
     * 恢复撤销的一笔
     */
    public void reduction() {
        if (!mRevoked.isEmpty()) {
            // Redo restores the most recently undone stroke first.
            mDoodles.add(mRevoked.remove(mRevoked.size() - 1));
            mChanged = true;
            invalidate();
        }
    }

    public void reset() {
        mSubtitles.clear();
        mDoodles.clear();
        mRevoked.clear();
        // Back to text mode with no captions, strokes or redo entries; the model stays set.
        mType = TYPE_TEXT;
        mEditing = false;
        mChanged = false;
        mPath = null;
        invalidate();
    }

    public void recycler() {
        reset();
        // Also drops the listener, so the host is no longer referenced.
        mListener = null;
    }

    /**
     * 原图坐标到视图坐标的比例：视图显示的是从左上角裁剪后的图
     */
    private float getShowScale() {
        if (mDataModel == null || mDataModel.getOriginalW() == 0) return 1;
        return getWidth() / (mDataModel.getOriginalW() * mDataModel.getCrop().width());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setInfos supplies the model.
        if (mDataModel == null) return;
        float s = getShowScale();
        // Strokes go into an offscreen layer, so eraser strokes with CLEAR only wipe earlier
        // strokes in that layer, not the captions drawn after it or whatever lies behind the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        // Paths are in original pixels; the scale maps them, together with their stroke widths,
        // onto the view.
        canvas.scale(s, s);
        for (DoodleInfo info : mDoodles) {
            canvas.drawPath(info.getPath(), info.getPaint());
        }
        canvas.restoreToCount(layer);
        for (SubtitleInfo info : mSubtitles) {
            // This must run before getFontMetrics below, because textRect sets the paint's size,
            // color and typeface for this caption.
            RectF rect = textRect(info, s);
            canvas.save();
            // Rotates around the caption's center; the hit rectangle itself stays unrotated.
            canvas.rotate(info.getAngle(), rect.centerX(), rect.centerY());
            String[] lines = info.getContent().split("\n");
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            float lineH = fm.bottom - fm.top;
            // fm.top is negative, so the first baseline sits -top below the box top, and each
            // following line moves down by the full top-to-bottom height.
            float y = rect.top - fm.top;
            for (String line : lines) {
                canvas.drawText(line, rect.centerX(), y, mTextPaint);
                y += lineH;
            }
            canvas.restore();
        }
    }

    /**
     * 设置文字画笔，返回字幕在视图中的区域
     */
    private RectF textRect(SubtitleInfo info, float s) {
        // Example: caption size 40 at s = 0.5 gives 20 px, which is then capped by mMaxEmoji when
        // that is above 0.
        float size = info.getSize() * s;
        if (mMaxEmoji > 0) size = Math.min(size, mMaxEmoji);
        mTextPaint.setTextSize(size);
        mTextPaint.setColor(info.getColor());
        int style = (info.isBold() ? Typeface.BOLD : 0) | (info.isItalic() ? Typeface.ITALIC : 0);
        mTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, style));
        String[] lines = info.getContent().split("\n");
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, mTextPaint.measureText(line));
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Height counts every line at the font's full top-to-bottom height, matching the line step
        // in onDraw.
        float height = (fm.bottom - fm.top) * lines.length;
        // Center shares become view pixels: 0.5 of an original width of 2000 at s = 0.5 gives 500.
        float cx = info.getCenterX() * mDataModel.getOriginalW() * s;
        float cy = info.getCenterY() * mDataModel.getOriginalH() * s;
        return new RectF(cx - width / 2, cy - height / 2, cx + width / 2, cy + height / 2);
    }

    private int findSubtitle(float x, float y) {
        if (mDataModel == null) return -1;
        float s = getShowScale();
        // Topmost first, so overlapping captions resolve to the one drawn last.
        for (int i = mSubtitles.size() - 1; i >= 0; i--) {
            if (textRect(mSubtitles.get(i), s).contains(x, y)) return i;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Refusing ACTION_DOWN here passes the whole gesture to the views below.
        if (mDataModel == null || mEditing || mType == TYPE_NONE) return false;
        // The detector sees every event, so taps and double taps are recognised alongside drawing
        // and dragging.
        mGestureDetector.onTouchEvent(event);
        float s = getShowScale();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) mListener.onDown();
                if (mType == TYPE_DOODLE) {
                    mPath = new Path();
                    // The view point divided by s gives original pixels: x = 100 at s = 0.5 is
                    // stored as 200.
                    mPath.moveTo(event.getX() / s, event.getY() / s);
                    // The stroke is stored at once and grows with each move; starting it clears
                    // the redo stack.
                    mDoodles.add(new DoodleInfo(mPath, newDoodlePaint()));
                    mRevoked.clear();
                    mChanged = true;
                } else {
                    int index = findSubtitle(event.getX(), event.getY());
                    // A touch outside every caption leaves nothing to drag.
                    mDragInfo = index >= 0 ? mSubtitles.get(index) : null;
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mType == TYPE_DOODLE && mPath != null) {
                    mPath.lineTo(event.getX() / s, event.getY() / s);
                } else if (mDragInfo != null) {
                    // The delta in view pixels becomes a share of the original size, as in
                    // StickerView.
                    mDragInfo.setCenterX(mDragInfo.getCenterX() + (event.getX() - mLastX) / s / mDataModel.getOriginalW());
                    mDragInfo.setCenterY(mDragInfo.getCenterY() + (event.getY() - mLastY) / s / mDataModel.getOriginalH());
                    mChanged = true;
                }
                mLastX = event.getX();
                mLastY = event.getY();
                if (mListener != null) mListener.onMove();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the stroke or drag; the next ACTION_DOWN starts afresh.
                mPath = null;
                mDragInfo = null;
                if (mListener != null) mListener.onUp();
                break;
        }
        invalidate();
        return true;
    }

    private Paint newDoodlePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Needs the model, which onTouchEvent guarantees before it gets here.
        int side = Math.min(mDataModel.getOriginalW(), mDataModel.getOriginalH());
        // The full width is 1/20 of the shorter original side: an 800 px short side with width 0.5
        // gives 800 / 20 × 0.5 = 20 px, and the width never drops below 1.
        paint.setStrokeWidth(Math.max(1, side / 20f * mDoodleWidth));
        if (mEraser) {
            // CLEAR wipes the pixels under the stroke in the doodle layer; color and alpha play no
            // part.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setColor(mDoodleColor);
            // Alpha 0.5 becomes (int) 127.5 = 127.
            paint.setAlpha((int) (255 * mDoodleAlpha));
        }
        return paint;
    }
}
