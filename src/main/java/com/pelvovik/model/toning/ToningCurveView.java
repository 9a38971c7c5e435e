/*
 * Draws and edits four tone curves, one per entry of colorArr (by default yellow for brightness,
 * then red, green and blue), shown as a row of selector circles above a 4×4 grid. Each channel
 * keeps its anchors in view pixels, sorted by x. drawCurve joins the anchors with cubic segments,
 * extends flat lines to the grid edges, and refills the shared mBesselList with a sampled copy of
 * the curve. A touch-down picks a channel or grabs or adds an anchor, and moves drag that anchor
 * within limits set by its neighbours. After the redraw, the selected curve, normalized to 0..1
 * with y pointing up, goes to the listener. Saved curves arrive through restoreData and become
 * anchors on the first draw after setBgRect has emptied the grid rectangle.
 */
package com.pelvovik.model.toning;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ToningCurveView extends View {
    private String TAG = ToningCurveView.class.getSimpleName();

    /**
     * One color per channel: index i colors selector mRects[i] and the curve for channel i, and
     * onDraw and onTouchEvent map indexes 0 to 3 to the yellow, red, green and blue anchor lists.
     */
    protected int[] colorArr;
    /**
     * Bounds of the selector circles, used both to draw them in onDraw and to hit-test a
     * touch-down that switches channel.
     */
    private RectF[] mRects = null;
    private final Paint mPaint = new Paint();
    private final Paint mTextPaint = new Paint();

    /**
     * Selected channel: it decides which anchor list a touch edits, which curve is drawn last and
     * which color is reported to the listener.
     */
    private int mIndex = 0;
    private final Paint mSelectPaint = new Paint();


    /**
     * Diameter of each selector, also reused as the half-size of the square around an anchor that
     * counts as touching it.
     */
    private int mItemWidth = 0;
    /**
     * Display width rather than view width; init lays the selectors out across it and onDraw uses
     * it as the width of the background fill.
     */
    private int mWidth;

    private final int mPading = CoreUtils.dpToPixel(24);
    private final RectF mRectF = new RectF();
    private PaintFlagsDrawFilter mFilter;

    /**
     * 背景框
     */
    private RectF bgRect = new RectF();
    /**
     * 手放开的时候显示透明色罩
     */
    private Paint mGradientPaint;
    /**
     * 点的半径
     */
    private final int mBtnRadius = CoreUtils.dpToPixel(10);

    /**
     * Anchors of each channel in view pixels, kept sorted by x; y grows downward, so bgRect.bottom
     * stands for output 0 and bgRect.top for output 1.
     */
    private ArrayList<PointF> mYellowList = new ArrayList<>();
    private ArrayList<PointF> mRedList = new ArrayList<>();
    private ArrayList<PointF> mGreenList = new ArrayList<>();
    private ArrayList<PointF> mBlueList = new ArrayList<>();

    /**
     * Both are rebuilt by every drawCurve call, and the selected channel is drawn last, so after
     * onDraw they hold the selected curve.
     */
    private final Path mBesselPath = new Path();
    private Paint mCurvePaint;
    private final ArrayList<PointF> mBesselList = new ArrayList<>();
    /**
     * A channel's flag is set once one of its anchors has been dragged, or when more than two
     * anchors were restored; only flagged channels are drawn behind the selected one.
     */
    private boolean isYRevise, isRRevise, isGRevise, isBRevise = false;

    private float mDownX, mDownY;

    /**
     * 是否按下
     */
    private boolean isDown = false;
    /**
     * mTempPointF holds the touch-down position, while mEditPointF is the very PointF stored in an
     * anchor list, so writing its x and y moves that anchor in place.
     */
    private PointF mTempPointF = new PointF();
    private PointF mEditPointF = new PointF();
    /**
     * Horizontal limits for the dragged anchor, 10 px inside its neighbours or at the grid edge,
     * set by getEditPointF.
     */
    private float mTempLift;
    private float mTempRight;

    /**
     * Restored features, normalized to 0..1 with y pointing up, waiting to be converted into pixel
     * anchors by canvasLine once bgRect is known.
     */
    private List<PointF> mBrightList = new ArrayList<>();
    private List<PointF> mRgbList = new ArrayList<>();
    private List<PointF> mGreenListS = new ArrayList<>();
    private List<PointF> mBlueListS = new ArrayList<>();

    public ToningCurveView(Context context) {
        this(context, null);
    }

    public ToningCurveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToningCurveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns the two control points of the cubic from (x, y) to (x1, y1): both sit at the
     * midpoint x, the first at the start height and the second at the end height, so the curve
     * leaves and reaches each anchor horizontally. For example, (100,400) to (300,200) gives
     * (200,400) and (200,200).
     */
    private ArrayList<PointF> calculateValuePoint(float x, float y, float x1, float y1) {
        ArrayList<PointF> pointFS = new ArrayList<>();
        float mXOffet = (x1 - x) * 0.5f;
        pointFS.add(new PointF(x + mXOffet, y));
        pointFS.add(new PointF(x1 - mXOffet, y1));
        return pointFS;
    }

    /**
     * Draws the grid and the coordinate readout, and on the first call after bgRect was emptied it
     * also computes bgRect and fills the four anchor lists.
     */
    private void canvasLine(Canvas canvas) {
        // bgRect is zero-width after construction or after setBgRect, so this block runs once per
        // layout; it leaves room above for the selector row and 40 dp below for the readout text.
        if (bgRect.width() == 0) {
            bgRect.set(mPading, mPading + mItemWidth, getWidth() - mPading, getHeight() - CoreUtils.dpToPixel(40));
            // Each channel is handled the same way: restored features if any were given, otherwise
            // a straight diagonal from bottom-left to top-right, which leaves the channel
            // unflagged.
            if (mBrightList.size() > 0) {
                // Restored features use the layout updateColorList sends out: three lead-in
                // points, then each anchor followed by the two control points of the next segment,
                // then three trailing edge points. Both control points sit at the segment's
                // midpoint x, so sorting keeps them between anchors. Starting at 3 and stepping by
                // 3 picks the anchors, or by 1 in the eight-point two-anchor layout; stopping 3
                // short skips the trailing points.
                for (int i = 3; i < mBrightList.size() - 3; i += (mBrightList.size() == 8 ? 1 : 3)) {
                    PointF mFeature = mBrightList.get(i);
                    float x = mFeature.x * bgRect.width() + bgRect.left;
                    float y = mFeature.y * bgRect.height() + (bgRect.top);
                    // Flips y so that a feature of 1 lands on the top edge. With top 126 and
                    // bottom 526, a feature at (0.25, 0.75) on a grid from x 72 to 1008 lands at x
                    // 306 and y 226, the inverse of updateColorList.
                    y = ((bgRect.top - y) + bgRect.bottom);
                    mYellowList.add(new PointF(x, y));
                }
                // Two restored anchors or fewer count as an unedited channel, so it is not drawn
                // behind other channels.
                if (mYellowList.size() <= 2) {
                    isYRevise = false;
                } else {
                    isYRevise = true;
                }
            } else {
                isYRevise = false;
                mYellowList.add(new PointF(bgRect.left, bgRect.bottom));
                mYellowList.add(new PointF(bgRect.right, bgRect.top));
            }
            if (mRgbList.size() > 0) {
                for (int i = 3; i < mRgbList.size() - 3; i += (mRgbList.size() == 8 ? 1 : 3)) {
                    PointF mFeature = mRgbList.get(i);
                    float x = mFeature.x * bgRect.width() + bgRect.left;
                    float y = mFeature.y * bgRect.height() + (bgRect.top);
                    y = ((bgRect.top - y) + bgRect.bottom);
                    mRedList.add(new PointF(x, y));
                }
                if (mRedList.size() <= 2) {
                    isRRevise = false;
                } else {
                    isRRevise = true;
                }
            } else {
                isRRevise = false;
                mRedList.add(new PointF(bgRect.left, bgRect.bottom));
                mRedList.add(new PointF(bgRect.right, bgRect.top));
            }
            if (mGreenListS.size() > 0) {
                for (int i = 3; i < mGreenListS.size() - 3; i += (mGreenListS.size() == 8 ? 1 : 3)) {
                    PointF mFeature = mGreenListS.get(i);
                    float x = mFeature.x * bgRect.width() + bgRect.left;
                    float y = mFeature.y * bgRect.height() + (bgRect.top);
                    y = ((bgRect.top - y) + bgRect.bottom);
                    mGreenList.add(new PointF(x, y));
                }
                if (mGreenList.size() <= 2) {
                    isGRevise = false;
                } else {
                    isGRevise = true;
                }
            } else {
                isGRevise = false;
                mGreenList.add(new PointF(bgRect.left, bgRect.bottom));
                mGreenList.add(new PointF(bgRect.right, bgRect.top));
            }
            if (mBlueListS.size() > 0) {
                for (int i = 3; i < mBlueListS.size() - 3; i += (mBlueListS.size() == 8 ? 1 : 3)) {
                    PointF mFeature = mBlueListS.get(i);
                    float x = mFeature.x * bgRect.width() + bgRect.left;
                    float y = mFeature.y * bgRect.height() + (bgRect.top);
                    y = ((bgRect.top - y) + bgRect.bottom);
                    mBlueList.add(new PointF(x, y));
                }
                if (mBlueList.size() <= 2) {
                    isBRevise = false;
                } else {
                    isBRevise = true;
                }
            } else {
                isBRevise = false;
                mBlueList.add(new PointF(bgRect.left, bgRect.bottom));
                mBlueList.add(new PointF(bgRect.right, bgRect.top));
            }

        }
        // Five horizontal and five vertical lines split bgRect into quarters, giving a 4×4 grid.
        float height = bgRect.height();
        float width = bgRect.width();
        mPaint.setColor(getResources().getColor(R.color.vemultitrack_toning_curve_line));
        canvas.drawLine(bgRect.left, bgRect.top, bgRect.right, bgRect.top, mPaint);//最顶部实线
        canvas.drawLine(bgRect.left, bgRect.top + height / 4, bgRect.right, bgRect.top + height / 4, mPaint);
        canvas.drawLine(bgRect.left, bgRect.top + height / 2, bgRect.right, bgRect.top + height / 2, mPaint);
        canvas.drawLine(bgRect.left, bgRect.top + height * 3 / 4, bgRect.right, bgRect.top + height * 3 / 4, mPaint);
        canvas.drawLine(bgRect.left, bgRect.top + height, bgRect.right, bgRect.top + height, mPaint);
        canvas.drawLine(bgRect.left, bgRect.top, bgRect.left, bgRect.bottom, mPaint);//第一根竖线
        canvas.drawLine(bgRect.left + width / 4, bgRect.top, bgRect.left + width / 4, bgRect.bottom, mPaint);//第二根竖线
        canvas.drawLine(bgRect.left + width / 2, bgRect.top, bgRect.left + width / 2, bgRect.bottom, mPaint);//第三根竖线
        canvas.drawLine(bgRect.left + width * 3 / 4, bgRect.top, bgRect.left + width * 3 / 4, bgRect.bottom, mPaint);//第四根竖线
        canvas.drawLine(bgRect.left + width, bgRect.top, bgRect.left + width, bgRect.bottom, mPaint);//最后一根竖线
        // The readout only appears while an anchor is being edited; onReset, restoreData,
        // setBgRect and a touch-down that hits no anchor leave mEditPointF null.
        if (mEditPointF != null && mEditPointF.x != 0 && mEditPointF.y != 0) {
            // Maps the edited anchor to 0..255 by its offset from the left and top edges of the
            // grid. For example, x 306 on a grid starting at 72 and 936 wide gives 255·234/936 =
            // 63.75, truncated to 63. y is measured down from the top edge here, unlike in the
            // listener data.
            mXText = (int) (255 * (Math.abs(mEditPointF.x - mPading) / bgRect.width()));
            mYText = (int) (255 * (Math.abs(mEditPointF.y - (mPading + mItemWidth)) / bgRect.height()));
            String textStr = "(" + mXText + "," + mYText + ")";
            canvas.drawText(textStr, bgRect.left + width / 2, bgRect.bottom + CoreUtils.dpToPixel(22), mTextPaint);
        }
    }

    /**
     * 画选中的颜色  平面渐变背景透明罩
     *
     * @param canvas
     * @param resourcesColor
     */
    private void canvasMask(Canvas canvas, int resourcesColor) {
        // The paint is created lazily and reused, but a new gradient is built on each call because
        // the channel color and bgRect can change.
        if (mGradientPaint == null) {
            mGradientPaint = new Paint();
            mGradientPaint.setAntiAlias(true);
            mGradientPaint.setStrokeWidth(2);
        }
        // The gradient runs diagonally from the top-left to the bottom-right corner of the grid,
        // fading from the channel color to a fixed second color, and is clamped outside that span.
        LinearGradient mLinearGradient = new LinearGradient(bgRect.left, bgRect.top, bgRect.right, bgRect.bottom,
                new int[]{resourcesColor, getResources().getColor(R.color.vemultitrack_toning_curve_y_ss)}, new float[]{0, 1}, Shader.TileMode.CLAMP);
        mGradientPaint.setShader(mLinearGradient);
        canvas.drawRect(bgRect, mGradientPaint);
    }

    /**
     * Draws one channel's curve and anchor dots in colorArr[button] and rebuilds mBesselPath and
     * mBesselList from pointFList, which must hold at least one anchor sorted by x.
     */
    private void drawCurve(Canvas canvas, ArrayList<PointF> pointFList, final int button) {
        mBesselPath.reset();
        mBesselList.clear();
        mCurvePaint.setColor(colorArr[button]);
        // Flat segments carry the first and last anchor heights out to the left and right grid
        // edges.
        canvas.drawLine(bgRect.left, pointFList.get(0).y,
                pointFList.get(0).x, pointFList.get(0).y, mCurvePaint);

        canvas.drawLine(bgRect.right, pointFList.get(pointFList.size() - 1).y,
                pointFList.get(pointFList.size() - 1).x,
                pointFList.get(pointFList.size() - 1).y, mCurvePaint);

        // With exactly two anchors the curve is a straight line, and mBesselList gets eight
        // points: three lead-in points, both anchors and three trailing points. For example, with
        // a left edge of 72 and the first anchor at x 172, the lead-in xs are 72, 102 and 132.
        if (pointFList.size() == 2) {
            mBesselPath.moveTo(pointFList.get(0).x, pointFList.get(0).y);
            mBesselPath.lineTo(pointFList.get(1).x, pointFList.get(1).y);

            mBesselList.add(new PointF(bgRect.left, pointFList.get(0).y));//最左的点
            mBesselList.add(new PointF(bgRect.left + (pointFList.get(0).x - bgRect.left) * 0.3f, pointFList.get(0).y));
            mBesselList.add(new PointF(bgRect.left + (pointFList.get(0).x - bgRect.left) * 0.6f, pointFList.get(0).y));
            mBesselList.add(new PointF(pointFList.get(0).x, pointFList.get(0).y));
            mBesselList.add(new PointF(pointFList.get(1).x, pointFList.get(1).y));
            // Mirrors the lead-in from the right edge: with the last anchor at 908 and a right
            // edge of 1008, the xs are 948, 978 and 1008, so the list stays in increasing x.
            mBesselList.add(new PointF(bgRect.right - (bgRect.right - pointFList.get(1).x) * 0.6f, pointFList.get(1).y));
            mBesselList.add(new PointF(bgRect.right - (bgRect.right - pointFList.get(1).x) * 0.3f, pointFList.get(1).y));
            mBesselList.add(new PointF(bgRect.right, pointFList.get(1).y));
        } else {

            // For one anchor or three or more, mBesselList collects three lead-in points, every
            // anchor, two control points per segment and three trailing points: 3n + 4 entries for
            // n anchors, such as 13 for three anchors.
            PointF mCur = pointFList.get(0);
            mBesselList.add(new PointF(bgRect.left, mCur.y));//最左的点
            mBesselList.add(new PointF(bgRect.left + (mCur.x - bgRect.left) * 0.3f, mCur.y));
            mBesselList.add(new PointF(bgRect.left + (mCur.x - bgRect.left) * 0.6f, mCur.y));
            mBesselList.addAll(pointFList);
            mBesselPath.moveTo(mCur.x, mCur.y);

            // Each consecutive pair of anchors becomes one cubic segment; calculateValuePoint
            // always returns one pair of control points, so the inner loop runs once.
            for (int i = 0; i < pointFList.size() - 1; i++) {
                PointF mPre = pointFList.get(i);
                mCur = pointFList.get(i + 1);
                ArrayList<PointF> pointFS = calculateValuePoint(mPre.x, mPre.y, mCur.x, mCur.y);
                for (int j = 0; j < pointFS.size(); j += 2) {
                    PointF pF = pointFS.get(j);
                    PointF pF1 = pointFS.get(j + 1);
                    mBesselPath.cubicTo(pF.x, pF.y, pF1.x, pF1.y, mCur.x, mCur.y);
                    mBesselList.add(pF);
                    mBesselList.add(pF1);
                }
            }
            mCur = pointFList.get(pointFList.size() - 1);
            mBesselList.add(new PointF(bgRect.right - (bgRect.right - mCur.x) * 0.6f, mCur.y));
            mBesselList.add(new PointF(bgRect.right - (bgRect.right - mCur.x) * 0.3f, mCur.y));
            mBesselList.add(new PointF(bgRect.right, mCur.y));
            // Sorting by x moves each segment's control points between its two anchors. Both
            // control points share the midpoint x, and the stable sort keeps them in the order
            // they were added.
            Collections.sort(mBesselList, new Comparator<PointF>() {
                @Override
                public int compare(PointF o1, PointF o2) {
                    return (int) (o1.x - o2.x);
                }
            });
        }
        canvas.drawPath(mBesselPath, mCurvePaint);
        mPaint.setColor(colorArr[button]);
        // Anchors are drawn as filled dots with mPaint, whose stroke width onDraw sets before
        // calling this method.
        for (int i = 0; i < pointFList.size(); i++) {
            PointF pointF = pointFList.get(i);
            canvas.drawCircle(pointF.x, pointF.y, mBtnRadius, mPaint);
        }

        // The anchor being edited gets a half-size white dot drawn over its colored one.
        if (mEditPointF != null && mEditPointF.x != 0 && mEditPointF.y != 0) {
            //当前编辑的点显示缩小的白点
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(mEditPointF.x, mEditPointF.y, mBtnRadius / 2, mPaint);
        }
    }

    /**
     * Sets up the paints and the fixed selector layout; the layout depends only on display
     * metrics, not on the view's own size.
     */
    private void init(Context context) {

        // Falls back to the four default channel colors, whose order matches the yellow, red,
        // green and blue lists used everywhere else.
        if (colorArr == null || colorArr.length == 0) {
            colorArr = new int[]{Color.YELLOW, Color.RED, Color.GREEN, Color.BLUE};
        }
        mRects = new RectF[colorArr.length];
        for (int i = 0; i < mRects.length; i++) {
            mRects[i] = new RectF();
        }
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(4);

        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(CoreUtils.dpToPixel(12));
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        // Adds anti-aliasing and bitmap filtering to every draw call once onDraw installs the
        // filter on the canvas.
        mFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);

        mSelectPaint.setAntiAlias(true);
        mSelectPaint.setStyle(Paint.Style.STROKE);
        mSelectPaint.setStrokeWidth(5);
        mSelectPaint.setColor(ContextCompat.getColor(context, R.color.color_drag));

        mCurvePaint = new Paint();
        mCurvePaint.setAntiAlias(true);
        mCurvePaint.setStrokeWidth(3);
        mCurvePaint.setStyle(Paint.Style.STROKE);


        int count = colorArr.length;
        mWidth = CoreUtils.getMetrics().widthPixels;
        // The display width is split into eight item slots and nine gaps, and the selectors are
        // centered. For example, if the padding is 72 px on a 1080 px display, mItemWidth is (1080
        // − 648) / 8 = 54 and startX is (1080 − (216 + 216)) / 2 = 324, so the selectors start at
        // x 324, 450, 576 and 702.
        mItemWidth = (mWidth - (mPading * 9)) / 8;
        int startX = (mWidth - (mItemWidth * count + mPading * (count - 1))) / 2;
        for (int i = 0; i < count; i++) {
            int left = startX + (mItemWidth + mPading) * i;
            // All selectors share one row whose top sits half a padding below the view's top;
            // bgRect is placed below the row in canvasLine.
            int top = mPading / 2;
            mRects[i].set(left, top, left + mItemWidth, top + mItemWidth);
        }
    }

    /**
     * 矩阵中是否包含当前接触点坐标
     *
     * @param path
     * @param x
     * @param y
     * @return
     */
    private boolean pointInPath(Path path, float x, float y) {
        // Builds a Region from the path clipped to the path's own bounds, then tests the touch
        // point after truncating it to whole pixels.
        RectF r = new RectF();
        path.computeBounds(r, true);
        Region region = new Region();
        region.setPath(path, new Region((int) r.left, (int) r.top, (int) r.right, (int) r.bottom));
        return region.contains((int) x, (int) y);
    }

    /**
     * Draws in layers: the selectors, the grid, the other flagged channels' curves, a background
     * fill, the optional gradient mask, and finally the selected curve on top.
     */
    @Override
    public void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mFilter);
        int counts = mRects.length;

        mPaint.setStrokeWidth(2);
        // Unselected channels are drawn as solid circles filling their rect; the selected one is
        // drawn separately below.
        for (int i = 0; i < counts; i++) {
            if (mIndex != i) {
                mRectF.set(mRects[i]);
                mPaint.setColor(colorArr[i]);
                canvas.drawCircle(mRectF.centerX(), mRectF.centerY(),
                        mRectF.width() / 2.0f, mPaint);
            }
        }
        if (mIndex >= 0 && mIndex < mRects.length) {
            mRectF.set(mRects[mIndex]);
            mSelectPaint.setColor(colorArr[mIndex]);
            mPaint.setColor(colorArr[mIndex]);
            canvas.drawRoundRect(mRectF, mRectF.width() / 2.0f, mRectF.width() / 2.0f, mSelectPaint);
            // The selected channel is shown as a ring the size of the selector, drawn with
            // mSelectPaint, plus a solid circle 10 px smaller.
            canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), (mRectF.width() / 2) - 10, mPaint);
        }
        canvasLine(canvas);

        // Curves use a thicker stroke than the 2 px used for the selectors and grid lines.
        mPaint.setStrokeWidth(4);
        if (mIndex == 0) {//亮度
            if (isRRevise) {
                drawCurve(canvas, mRedList, 1);
            }
            if (isGRevise) {
                drawCurve(canvas, mGreenList, 2);
            }
            if (isBRevise) {
                drawCurve(canvas, mBlueList, 3);
            }
            /**
             * 绘制背景颜色最底层
             */
            mPaint.setColor(getResources().getColor(R.color.vemultitrack_toning_curve_bg));
            // The fill spans the full display width and reaches one dot radius beyond the grid.
            // Because it is drawn after the grid and the other channels' curves, they show through
            // only as far as the fill color allows.
            canvas.drawRect(new RectF(0, bgRect.top - mBtnRadius, mWidth, bgRect.bottom + mBtnRadius), mPaint);
            // isDown is set when a selector is tapped and cleared by the first drag, so the
            // gradient mask appears after switching channel until an anchor is moved.
            if (isDown) {
                canvasMask(canvas, getResources().getColor(R.color.vemultitrack_toning_curve_y_s));
            }
            // The selected channel is drawn last so its path and samples are what mBesselList
            // holds when updateColorList runs at the end of this method.
            drawCurve(canvas, mYellowList, 0);
        }
        if (mIndex == 1) {//红色
            if (isYRevise) {
                drawCurve(canvas, mYellowList, 0);
            }
            if (isGRevise) {
                drawCurve(canvas, mGreenList, 2);
            }
            if (isBRevise) {
                drawCurve(canvas, mBlueList, 3);
            }
            /**
             * 绘制背景颜色最底层
             */
            mPaint.setColor(getResources().getColor(R.color.vemultitrack_toning_curve_bg));
            canvas.drawRect(new RectF(0, bgRect.top - mBtnRadius, mWidth, bgRect.bottom + mBtnRadius), mPaint);
            if (isDown) {
                canvasMask(canvas, getResources().getColor(R.color.vemultitrack_toning_curve_r_s));
            }
            drawCurve(canvas, mRedList, 1);

        }
        if (mIndex == 2) {
            if (isYRevise) {
                drawCurve(canvas, mYellowList, 0);
            }
            if (isRRevise) {
                drawCurve(canvas, mRedList, 1);
            }
            if (isBRevise) {
                drawCurve(canvas, mBlueList, 3);
            }
            /**
             * 绘制背景颜色最底层
             */
            mPaint.setColor(getResources().getColor(R.color.vemultitrack_toning_curve_bg));
            canvas.drawRect(new RectF(0, bgRect.top - mBtnRadius, mWidth, bgRect.bottom + mBtnRadius), mPaint);
            if (isDown) {
                canvasMask(canvas, getResources().getColor(R.color.vemultitrack_toning_curve_g_s));
            }
            drawCurve(canvas, mGreenList, 2);


        }
        if (mIndex == 3) {
            if (isYRevise) {
                drawCurve(canvas, mYellowList, 0);
            }
            if (isRRevise) {
                drawCurve(canvas, mRedList, 1);
            }
            if (isGRevise) {
                drawCurve(canvas, mGreenList, 2);
            }
            /**
             * 绘制背景颜色最底层
             */
            mPaint.setColor(getResources().getColor(R.color.vemultitrack_toning_curve_bg));
            canvas.drawRect(new RectF(0, bgRect.top - mBtnRadius, mWidth, bgRect.bottom + mBtnRadius), mPaint);
            if (isDown) {
                canvasMask(canvas, getResources().getColor(R.color.vemultitrack_toning_curve_b_s));
            }
            drawCurve(canvas, mBlueList, 3);
        }
        // The listener call is deferred to here so it reads mBesselList after the selected curve
        // has been rebuilt from the moved anchor.
        if (mNotifyOnDraw) {
            mNotifyOnDraw = false;
            updateColorList();
        }
    }

    /**
     * Puts every channel back to a straight diagonal built from the current bgRect, so bgRect
     * should already have been laid out by a draw.
     */
    public void onReset() {
        isYRevise = false;
        isRRevise = false;
        isGRevise = false;
        isBRevise = false;
        mYellowList.clear();
        mRedList.clear();
        mGreenList.clear();
        mBlueList.clear();

        mYellowList.clear();
        mRedList.clear();
        mGreenList.clear();
        mBlueList.clear();

        // Clearing the edit state hides the coordinate readout and the white dot until the next
        // touch.
        mEditPointF = null;
        mTempPointF = null;
        mYellowList.add(new PointF(bgRect.left, bgRect.bottom));
        mRedList.add(new PointF(bgRect.left, bgRect.bottom));
        mGreenList.add(new PointF(bgRect.left, bgRect.bottom));
        mBlueList.add(new PointF(bgRect.left, bgRect.bottom));

        mYellowList.add(new PointF(bgRect.right, bgRect.top));
        mRedList.add(new PointF(bgRect.right, bgRect.top));
        mGreenList.add(new PointF(bgRect.right, bgRect.top));
        mBlueList.add(new PointF(bgRect.right, bgRect.top));

        invalidate();
    }


    /**
     * Consumes every event, so this view receives the whole gesture. Down picks a channel or an
     * anchor, move drags it, and up schedules the listener call.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both points are reset to (0,0), which the checks below and in ACTION_MOVE treat
                // as "nothing hit".
                mTempPointF = new PointF(0, 0);
                mEditPointF = new PointF(0, 0);
                mDownX = event.getX();
                mDownY = event.getY();
                mTempLift = 0;
                mTempRight = 0;
                //矩阵中是否包含当前接触点坐标
                pointInPath(mBesselPath, mDownX, mDownY);
                // A touch on a selector switches channel; the anchor search below then runs
                // against the newly selected channel.
                for (int i = 0; i < mRects.length; i++) {
                    boolean isContains = mRects[i].contains(mDownX, mDownY);
                    if (isContains) {
                        mIndex = i;
                        isDown = true;
                        mEditPointF = null;
                        break;
                    }
                }
                //亮度
                if (mIndex == 0) {
                    // Looks for the first anchor, in x order, whose square of half-size mItemWidth
                    // contains the touch, for example within 54 px on each axis.
                    for (int i = 0; i < mYellowList.size(); i++) {
                        PointF pF = mYellowList.get(i);
                        if (Math.abs(pF.x - mDownX) < mItemWidth && Math.abs(pF.y - mDownY) < mItemWidth) {
                            mTempPointF.set(pF.x, pF.y);
                            break;
                        }
                    }
                }
                //红色
                if (mIndex == 1) {
                    for (int i = 0; i < mRedList.size(); i++) {
                        PointF pF = mRedList.get(i);
                        if (Math.abs(pF.x - mDownX) < mItemWidth && Math.abs(pF.y - mDownY) < mItemWidth) {
                            mTempPointF.set(pF.x, pF.y);
                            break;
                        }
                    }
                }
                if (mIndex == 2) {
                    for (int i = 0; i < mGreenList.size(); i++) {
                        PointF pF = mGreenList.get(i);
                        if (Math.abs(pF.x - mDownX) < mItemWidth && Math.abs(pF.y - mDownY) < mItemWidth) {
                            mTempPointF.set(pF.x, pF.y);
                            break;
                        }
                    }
                }
                if (mIndex == 3) {
                    for (int i = 0; i < mBlueList.size(); i++) {
                        PointF pF = mBlueList.get(i);
                        if (Math.abs(pF.x - mDownX) < mItemWidth && Math.abs(pF.y - mDownY) < mItemWidth) {
                            mTempPointF.set(pF.x, pF.y);
                            break;
                        }
                    }
                }
                // Only when no anchor was within reach and the touch is inside the grid is a new
                // anchor added. Re-sorting by x keeps neighbour limits and curve segments in
                // order.
                if (mTempPointF.x == 0 && mTempPointF.y == 0 && bgRect.contains(mDownX, mDownY)) {//未点到已有的点，添加新点
                    //亮度
                    if (mIndex == 0) {
                        mYellowList.add(new PointF(mDownX, mDownY));
                        Collections.sort(mYellowList, new Comparator<PointF>() {
                            @Override
                            public int compare(PointF o1, PointF o2) {
                                return (int) (o1.x - o2.x);
                            }
                        });
                    }
                    //红色
                    if (mIndex == 1) {
                        mRedList.add(new PointF(mDownX, mDownY));
                        Collections.sort(mRedList, new Comparator<PointF>() {
                            @Override
                            public int compare(PointF o1, PointF o2) {
                                return (int) (o1.x - o2.x);
                            }
                        });
                    }
                    //绿色
                    if (mIndex == 2) {
                        mGreenList.add(new PointF(mDownX, mDownY));
                        Collections.sort(mGreenList, new Comparator<PointF>() {
                            @Override
                            public int compare(PointF o1, PointF o2) {
                                return (int) (o1.x - o2.x);
                            }
                        });
                    }
                    //蓝色
                    if (mIndex == 3) {
                        mBlueList.add(new PointF(mDownX, mDownY));
                        Collections.sort(mBlueList, new Comparator<PointF>() {
                            @Override
                            public int compare(PointF o1, PointF o2) {
                                return (int) (o1.x - o2.x);
                            }
                        });
                    }
                }
                // The drag origin becomes the touch position whatever was hit, so in ACTION_MOVE
                // the anchor is placed at the finger's current position rather than offset from
                // its starting point.
                mTempPointF.set(mDownX, mDownY);
                // Uses the same hit test as above, so it returns the anchor found there or the one
                // just added, and sets the drag limits; it returns null when nothing is in reach,
                // which disables dragging.
                mEditPointF = getEditPointF();
                if (mIndex != -1) {
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // dx and dy are measured from the touch-down point, not from the previous move
                // event.
                float dx = mDownX - event.getX();
                float dy = mDownY - event.getY();
                // Dragging needs an anchor held from touch-down and actual movement; identical
                // move events are ignored.
                if (mEditPointF != null && mTempPointF.x != 0 && mTempPointF.y != 0 && (dx != 0 || dy != 0)) {
                    isDown = false;
                    // mTempPointF.x − dx equals the finger's current x. Because mEditPointF is the
                    // stored anchor, this moves the anchor in its channel list directly.
                    mEditPointF.x = mTempPointF.x - dx;
                    mEditPointF.y = mTempPointF.y - dy;
                    // Clamping between the neighbours' limits keeps the anchors sorted without
                    // re-sorting. For example, with neighbours at 200 and 400 the anchor stays
                    // within 210..390, so a finger at 450 leaves it at 390.
                    if (mEditPointF.x < mTempLift) {
                        mEditPointF.x = mTempLift;
                    }
                    if (mEditPointF.x > mTempRight) {
                        mEditPointF.x = mTempRight;
                    }
                    // Height is clamped to the grid, keeping the reported y within 0..1.
                    if (mEditPointF.y < bgRect.top) {
                        mEditPointF.y = bgRect.top;
                    }
                    if (mEditPointF.y > bgRect.bottom) {
                        mEditPointF.y = bgRect.bottom;
                    }
                    // Marks the dragged channel as edited so it is drawn behind the other channels
                    // from now on.
                    if (mIndex == 0) {
                        isYRevise = true;
                    }
                    if (mIndex == 1) {
                        isRRevise = true;
                    }
                    if (mIndex == 2) {
                        isGRevise = true;
                    }
                    if (mIndex == 3) {
                        isBRevise = true;
                    }
                    // The curve is sent out after the redraw, so anchors and control points are
                    // both current.
                    mNotifyOnDraw = true;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releasing a held anchor sends the final curve once more after the next redraw.
                if (mEditPointF != null) {
                    mNotifyOnDraw = true;
                }
                if (mIndex != -1) {
                    invalidate();

                }
                break;
        }

        return true;
    }

    /**
     * Last 0..255 coordinates shown in the readout, recomputed on each draw while an anchor is
     * edited.
     */
    private int mXText;

    private int mYText;

    /**
     * Set by touch handling and consumed at the end of onDraw, so the listener only ever sees a
     * curve that has just been redrawn.
     */
    private boolean mNotifyOnDraw = false;

    /**
     * Returns the first anchor of the selected channel within mItemWidth of the touch-down point,
     * or null, and stores how far it may move sideways in mTempLift and mTempRight.
     */
    private PointF getEditPointF() {
        PointF mEditPointFS = null;
        //获取当前点
        /**亮度**/
        if (mIndex == 0) {
            for (int i = 0; i < mYellowList.size(); i++) {
                PointF pF = mYellowList.get(i);
                if (Math.abs(pF.x - mDownX) < mItemWidth && Math.abs(pF.y - mDownY) < mItemWidth) {
                    mEditPointFS = pF;
                    // The first anchor may reach the left edge of the grid, the last the right
                    // edge, and any other anchor stays 10 px clear of each neighbour.
                    if (i == 0) {
                        mTempLift = bgRect.left;
                        mTempRight = mYellowList.get(i + 1).x - 10;
                    } else if (i == mYellowList.size() - 1) {
                        mTempLift = mYellowList.get(i - 1).x + 10;
                        mTempRight = bgRect.right;
                    } else {
                        mTempLift = mYellowList.get(i - 1).x + 10;
                        mTempRight = mYellowList.get(i + 1).x - 10;
                    }
                    break;
                }
            }
        }
        //红色
        if (mIndex == 1) {
            for (int i = 0; i < mRedList.size(); i++) {
                PointF pF = mRedList.get(i);
                if (Math.abs(pF.x - mDownX) < mItemWidth && Math.abs(pF.y - mDownY) < mItemWidth) {
                    mEditPointFS = pF;
                    if (i == 0) {
                        mTempLift = bgRect.left;
                        mTempRight = mRedList.get(i + 1).x - 10;
                    } else if (i == mRedList.size() - 1) {
                        mTempLift = mRedList.get(i - 1).x + 10;
                        mTempRight = bgRect.right;
                    } else {
                        mTempLift = mRedList.get(i - 1).x + 10;
                        mTempRight = mRedList.get(i + 1).x - 10;
                    }
                    break;
                }
            }
        }
        //绿色
        if (mIndex == 2) {
            for (int i = 0; i < mGreenList.size(); i++) {
                PointF pF = mGreenList.get(i);
                if (Math.abs(pF.x - mDownX) < mItemWidth && Math.abs(pF.y - mDownY) < mItemWidth) {
                    mEditPointFS = pF;
                    if (i == 0) {
                        mTempLift = bgRect.left;
                        mTempRight = mGreenList.get(i + 1).x - 10;
                    } else if (i == mGreenList.size() - 1) {
                        mTempLift = mGreenList.get(i - 1).x + 10;
                        mTempRight = bgRect.right;
                    } else {
                        mTempLift = mGreenList.get(i - 1).x + 10;
                        mTempRight = mGreenList.get(i + 1).x - 10;
                    }
                    break;
                }
            }
        }
        //蓝色
        if (mIndex == 3) {
            for (int i = 0; i < mBlueList.size(); i++) {
                PointF pF = mBlueList.get(i);
                if (Math.abs(pF.x - mDownX) < mItemWidth && Math.abs(pF.y - mDownY) < mItemWidth) {
                    mEditPointFS = pF;
                    if (i == 0) {
                        mTempLift = bgRect.left;
                        mTempRight = mBlueList.get(i + 1).x - 10;
                    } else if (i == mBlueList.size() - 1) {
                        mTempLift = mBlueList.get(i - 1).x + 10;
                        mTempRight = bgRect.right;
                    } else {
                        mTempLift = mBlueList.get(i - 1).x + 10;
                        mTempRight = mBlueList.get(i + 1).x - 10;
                    }
                    break;
                }
            }
        }
        return mEditPointFS;
    }

    /**
     * Sends the selected channel's sampled curve to the listener, converted from pixels to 0..1 on
     * both axes with y flipped so the bottom of the grid is 0.
     */
    private void updateColorList() {
        // Without a listener, or before any curve has been sampled, nothing is sent.
        if (mToningCurveColorLinstener != null && mBesselList.size() > 2) {
            ArrayList<PointF> colorDateList = new ArrayList<>();
            for (int i = 0; i < mBesselList.size(); i++) {
                PointF mFeature = mBesselList.get(i);
                float x = (mFeature.x - bgRect.left) / bgRect.width();
                float y = (mFeature.y - bgRect.top) / bgRect.height();
                // For example, with the grid at left 72, top 126, 936 wide and 400 high, the point
                // (306, 226) becomes (0.25, 0.75).
                y = 1 - y;
                colorDateList.add(new PointF(x, y));
            }
            // The channel is identified by its color value from colorArr rather than by its index.
            mToningCurveColorLinstener.onColor(colorArr[mIndex], colorDateList);
        }
    }

    /**
     * 恢复数据
     *
     * @param fGGreenCurveFeatures 亮度
     * @param fGRgbCurveFeatures   红色
     * @param fGRCurveFeatures     绿色
     * @param fGBCurveFeatures     蓝色
     */
    public void restoreData(List<PointF> fGGreenCurveFeatures,
                            List<PointF> fGRgbCurveFeatures, List<PointF> fGRCurveFeatures, List<PointF> fGBCurveFeatures) {
        // Stores four normalized feature lists, for brightness, red, green and blue in that order,
        // and clears the displayed anchors. The features are only converted when canvasLine finds
        // bgRect empty, so setBgRect has to run first for them to appear on the next draw.
        mYellowList.clear();
        mRedList.clear();
        mGreenList.clear();
        mBlueList.clear();

        mBrightList.clear();
        mRgbList.clear();
        mGreenListS.clear();
        mBlueListS.clear();

        mEditPointF = null;
        mTempPointF = null;

        // The lists are copied into the view's own lists, so later changes to the caller's lists
        // are not picked up; the PointF objects themselves are shared.
        mBrightList.addAll(fGGreenCurveFeatures);
        mRgbList.addAll(fGRgbCurveFeatures);
        mGreenListS.addAll(fGRCurveFeatures);
        mBlueListS.addAll(fGBCurveFeatures);


        invalidate();
    }

    /**
     * 重置背景框及所有曲线数据
     */
    public void setBgRect() {
        // Emptying bgRect makes the next canvasLine rebuild the grid from the current view size
        // and refill the anchors. Because it also clears any pending restored features, it must be
        // called before restoreData, not after; it does not request a redraw itself.
        bgRect = new RectF(0, 0, 0, 0);
        mEditPointF = null;
        mTempPointF = null;
        mYellowList.clear();
        mRedList.clear();
        mGreenList.clear();
        mBlueList.clear();

        mBrightList.clear();
        mRgbList.clear();
        mGreenListS.clear();
        mBlueListS.clear();
        mIndex = 0;
    }

    /**
     * Receives the normalized curve of the selected channel; it may be null, in which case
     * updateColorList sends nothing.
     */
    private ToningCurveColorLinstener mToningCurveColorLinstener;

    /**
     * The listener is called while a point is dragged, after the redraw that follows a move event
     * changing its position, and again when the point is released.
     */
    public void setToningCurveColorLinstener(ToningCurveColorLinstener toningCurveColorLinstener) {
        mToningCurveColorLinstener = toningCurveColorLinstener;
    }

    /**
     * 监听回调方法
     */
    public interface ToningCurveColorLinstener {

        /**
         * @param colorType 颜色类型
         * @param colorDate 颜色数据
         */
        void onColor(@ColorInt int colorType, ArrayList<PointF> colorDate);
    }
}
