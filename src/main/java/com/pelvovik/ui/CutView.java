/*
 * Draws a movable, resizable crop rectangle over its view bounds and lets touch gestures move or
 * resize it. The rectangle lives in four float fields. initParams, setScale and setIsTogether
 * reset those fields, onTouchEvent edits them, and onDraw paints them as a white border with a
 * rule-of-thirds grid and orange corner brackets. Resizing works in one of three modes. If aspect
 * is -1 and isTogether is false, each edge moves freely. If aspect is set, the width/height ratio
 * is fixed. If isTogether is true, a dragged corner keeps the ratio held in proportion. getCutArr
 * returns the result in view pixels, and getRectWidth and getRectHeight give the view size needed
 * to map it onto an image.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelvovik.R;

/**
 * Every constructor calls init, so the paint and pixel sizes are ready before the first measure or
 * draw.
 */
public class CutView extends View {

    /**
     * Width/height ratio used when isTogether is set: the code derives width as height *
     * proportion and height as width / proportion.
     */
    private float proportion;

    /**
     * View size cached by initParams. The touch clamps keep the rectangle inside 0..measuredWidth
     * and 0..measuredHeight.
     */
    private int measuredHeight;
    private int measuredWidth;
    private Paint paint;
    /**
     * Stroke width of the corner brackets in pixels; dp1 is the stroke for the border and grid
     * lines.
     */
    private int dp3;
    private int dp1;

    /**
     * -1 means a free ratio. Any other value is the width/height ratio that initParams fits and
     * that onTouchEvent keeps while dragging.
     */
    private float aspect = -1f;

    /**
     * Touch tolerance in pixels, loaded from dimen_20: a press counts as on an edge or inside the
     * box if it falls within this distance.
     */
    private int dp5;
    /**
     * When true, onMeasure skips initParams, so a new layout pass does not reset a rectangle the
     * user has already adjusted.
     */
    public boolean isSizeLock = false;
    /**
     * Length of each corner bracket. Twice this value is also the smallest width or height a drag
     * may leave.
     */
    private int cornerLength;

    /**
     * Last type passed to setScale; only the switch in setScale reads it.
     */
    private int mScaleType = 1;
    /**
     * Selects the corner-drag branch that keeps proportion. setIsTogether turns it on, and
     * setScale(1) turns it off.
     */
    private boolean isTogether = false;

    public CutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CutView(Context context) {
        super(context);
        init();
    }

    public CutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Paints the overlay inside the given rectangle. It restyles the shared paint twice, first for
     * the grid and then for the brackets, so the paint ends up in the bracket style after each
     * call.
     */
    private void drawLine(Canvas canvas,float rectLeft, float rectTop, float rectRight, float rectBottom) {

        paint.setStrokeWidth(dp1);
        paint.setColor(Color.WHITE);

        // One third of each side. Two vertical and two horizontal lines at these offsets split the
        // box into a 3x3 grid.
        float cellWidth = (rectRight - rectLeft) / 3f;
        float cellHeight = (rectBottom - rectTop) / 3f;

        canvas.drawLine((rectLeft + cellWidth), rectTop, (rectLeft + cellWidth), rectBottom, paint);
        canvas.drawLine((rectLeft + (cellWidth * 2)), rectTop, (rectLeft + (cellWidth * 2)), rectBottom, paint);

        canvas.drawLine(rectLeft, (rectTop + cellHeight), rectRight, (rectTop + cellHeight), paint);
        canvas.drawLine(rectLeft, (rectTop + (cellHeight * 2)), rectRight, (rectTop + (cellHeight * 2)), paint);


        // Thick orange corner brackets. Each horizontal stroke starts half a stroke width outside
        // the corner, so it covers the outer half of the vertical stroke and the corner shows no
        // notch.
        paint.setStrokeWidth(dp3);
        paint.setColor(getResources().getColor(R.color.main_orange));

        //左上
        canvas.drawLine(rectLeft - dp3 / 2f, rectTop, rectLeft + cornerLength, rectTop, paint);
        canvas.drawLine(rectLeft, rectTop, rectLeft, rectTop + cornerLength, paint);

        //右上
        canvas.drawLine(rectRight + dp3 / 2f, rectTop, rectRight - cornerLength, rectTop, paint);
        canvas.drawLine(rectRight, rectTop, rectRight, rectTop + cornerLength, paint);

        //左下
        canvas.drawLine(rectLeft, rectBottom, rectLeft, rectBottom - cornerLength, paint);
        canvas.drawLine(rectLeft - dp3 / 2f, rectBottom, rectLeft + cornerLength, rectBottom, paint);

        //右下
        canvas.drawLine(rectRight + dp3 / 2f, rectBottom, rectRight - cornerLength, rectBottom, paint);
        canvas.drawLine(rectRight, rectBottom, rectRight, rectBottom - cornerLength, paint);
    }

    /**
     * Reads the pixel sizes from resources once. The paint uses STROKE style, so drawRect in
     * onDraw paints only an outline.
     */
    private void init() {
        dp3 = (int) getResources().getDimension(R.dimen.dp3);
        dp1 = (int) getResources().getDimension(R.dimen.dp1);
        dp5 = (int) getResources().getDimension(R.dimen.dimen_20);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Stores the ratio only. The rectangle changes on the next initParams, which runs from
     * onMeasure unless isSizeLock is set.
     */
    public void setAspect(float aspect) {
        this.aspect = aspect;
    }

    /**
     * Current crop rectangle in view pixel coordinates. All modes aim to keep 0 <= rectLeft <
     * rectRight <= measuredWidth, and the same for top and bottom with measuredHeight.
     */
    float rectLeft;
    float rectTop;
    float rectRight;
    float rectBottom;

    /**
     * Returns a new array in the order left, top, right, bottom, so callers can change it without
     * touching the view's state.
     */
    public float[] getCutArr() {
        return new float[]{rectLeft, rectTop, rectRight, rectBottom};
    }

    /**
     * Returns the height cached by the last initParams, not the live measured value; it is 0 until
     * initParams has run.
     */
    public int getRectHeight() {
        return measuredHeight;
    }

    public int getRectWidth() {
        return measuredWidth;
    }

    /**
     * Caches the view size and resets the rectangle. With a free ratio it fills the whole view;
     * otherwise it is the largest rectangle of the fixed ratio that fits, centred on the axis that
     * has spare room.
     */
    public void initParams() {
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        // Free ratio: the box covers the whole view and the bracket length is a fixed 60 pixels.
        if (aspect == -1) {
            cornerLength = 60;
            rectRight = measuredWidth;
            rectLeft = 0;
            rectTop = 0;
            rectBottom = measuredHeight;
        } else {
            // Ratio of the view itself. Comparing aspect with it decides whether the width or the
            // height limits the fitted box.
            float rectAspect = measuredWidth * 1f / measuredHeight;
            // A wide ratio takes its bracket length from the view width and a tall one from the
            // height, each as one eighth of that side.
            if (aspect > 1) {
                cornerLength = measuredWidth / 8;
            } else {
                cornerLength = measuredHeight / 8;
            }
            // Example: view 1080x1920 (ratio 0.5625) and aspect 1.5. The box is wider than the
            // view, so width = 1080, height = 1080 / 1.5 = 720, top = (1920 - 720) / 2 = 600,
            // bottom = 1320.
            if (aspect > rectAspect) {
                rectLeft = 0;
                rectRight = measuredWidth;
                float rectHeight = measuredWidth / aspect;

                rectTop = 0.5f * (measuredHeight - rectHeight);
                rectBottom = rectTop + rectHeight;
            } else {
                rectTop = 0;
                rectBottom = measuredHeight;
                float rectWidth = measuredHeight * aspect;
                rectLeft = 0.5f * (measuredWidth - rectWidth);
                rectRight = rectLeft + rectWidth;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The border is drawn in white at dp1 here, before drawLine, because drawLine leaves the
        // paint orange at dp3 from the previous frame.
        paint.setStrokeWidth(dp1);
        paint.setColor(Color.WHITE);
        canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, paint);
        drawLine(canvas,rectLeft, rectTop, rectRight, rectBottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure must run first, so getMeasuredWidth and getMeasuredHeight inside
        // initParams read this pass's size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isSizeLock)
            initParams();
    }

    /**
     * Pointer position at ACTION_DOWN. It is moved forward only when a MOVE step really changes
     * the rectangle, so every delta is measured from the last applied point.
     */
    float downX, downY;

    /**
     * Edges grabbed at ACTION_DOWN; isMove means the press landed inside the box away from any
     * edge zone. ACTION_UP and ACTION_CANCEL clear all of them.
     */
    boolean isLeft;
    boolean isRight;
    boolean isBottom;
    boolean isTop;
    boolean isMove;

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        // getAction is not masked, so only single-pointer actions reach these cases.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Presses outside the box grown by dp5 on every side set no flag, so every later
                // MOVE in that gesture changes nothing.
                if (downX >= rectLeft - dp5 && downX <= rectRight + dp5 && downY >= rectTop - dp5 && downY <= rectBottom + dp5) {
                    // Left needs x within dp5 of the left edge and y inside the top or bottom
                    // band, so the left flag is raised only near a corner. Right is checked only
                    // when left fails.
                    if (downX >= rectLeft - dp5 && downX <= rectLeft - dp5 + dp5 * 2 && (downY <= rectTop + dp5 || downY >= rectBottom - dp5)) {
                        isLeft = true;
                    } else if (downX <= rectRight + dp5 && downX >= rectRight + dp5 - dp5 * 2 && (downY <= rectTop + dp5 || downY >= rectBottom - dp5)) {
                        isRight = true;
                    }

                    // The same corner test on the vertical axis: top needs y near the top edge and
                    // x near the left or right side, and bottom is checked only when top fails.
                    if (downY >= rectTop - dp5 && downY <= rectTop - dp5 + dp5 * 2 && (downX <= rectLeft + dp5 || downX >= rectRight - dp5)) {
                        isTop = true;
                    } else if (downY <= rectBottom + dp5 && downY >= rectBottom + dp5 - dp5 * 2 && (downX <= rectLeft + dp5 || downX >= rectRight - dp5)) {
                        isBottom = true;
                    }

                    // A press inside the box that hit no corner zone drags the whole rectangle.
                    if (!isLeft && !isTop && !isRight && !isBottom) {
                        isMove = true;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing both the grab flags and the isSlide flags is what lets the next gesture
                // choose its edges and axis again.
                isLeft = isRight = isTop = isBottom = false;
                isMove = false;
                isSlideLeft = false;
                isSlideRight = false;
                isSlideTop = false;
                isSlideBottom = false;
                break;

            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();

                // Offset since the last applied point, not since the first press, because downX
                // and downY move forward after each step that is applied.
                float slideX = moveX - downX;
                float slideY = moveY - downY;

                // Whole-box move: both edges on each axis shift by the same delta, so the size
                // never changes.
                if (isMove) {
                    rectLeft += slideX;
                    rectRight += slideX;

                    rectTop += slideY;
                    rectBottom += slideY;

                    // If an axis would leave the view, only that axis is undone. The box then
                    // slides along a wall instead of stopping on both axes.
                    if ((rectLeft < 0) || (rectRight > measuredWidth)) {
                        rectLeft -= slideX;
                        rectRight -= slideX;
                    }

                    if ((rectTop < 0) || (rectBottom > measuredHeight)) {
                        rectTop -= slideY;
                        rectBottom -= slideY;
                    }

                    invalidate();
                    // Taking the current point as the new base keeps the next delta small and
                    // incremental.
                    downX = moveX;
                    downY = moveY;
                    return true;
                }

                // Fixed-ratio mode. The gesture first settles on a single axis (the isSlide
                // flags), then resizes along it and derives the other side from aspect.
                if (aspect != -1) {
                    // A corner grab is ambiguous. The axis is picked once, and only after movement
                    // on one axis beats the other and is more than 10 pixels.
                    if (isLeft && (isTop || isBottom)) {
                        if (!isSlideLeft && !isSlideTop && !isSlideBottom) {
                            float slideXx = Math.abs(slideX);
                            float slideYy = Math.abs(slideY);
                            // downX is not moved forward until an axis is picked, so this
                            // threshold measures total travel from the press, not travel per
                            // event.
                            if (slideXx > slideYy && slideXx > 10) {
                                isSlideLeft = true;
                            } else if (slideXx < slideYy && slideYy > 10) {
                                if (isTop) {
                                    isSlideTop = true;
                                } else {
                                    isSlideBottom = true;
                                }
                            }
                        }
                    } else if (isRight && (isTop || isBottom)) {
                        if (!isSlideRight && !isSlideTop && !isSlideBottom) {
                            float slideXx = Math.abs(slideX);
                            float slideYy = Math.abs(slideY);
                            if (slideXx > slideYy && slideXx > 10) {
                                isSlideRight = true;
                            } else if (slideXx < slideYy && slideYy > 10) {
                                if (isTop) {
                                    isSlideTop = true;
                                } else {
                                    isSlideBottom = true;
                                }
                            }
                        }
                    } else if (isLeft && !isSlideLeft) {
                        isSlideLeft = true;
                    } else if (isRight && !isSlideLeft) {
                        isSlideRight = true;
                    } else if (isTop && !isSlideTop) {
                        isSlideTop = true;
                    } else if (isBottom && !isSlideBottom) {
                        isSlideBottom = true;
                    }

                    // Left edge drives: the width changes, and the height follows as w / aspect.
                    if (isSlideLeft) {
                        // When isTogether is set, the fixed-ratio branches do nothing, so the
                        // proportion mode is never mixed with aspect resizing.
                        if (isTogether){
                            return true;
                        }
                        rectLeft = rectLeft + slideX;
                        if (rectLeft < 0) {
                            rectLeft = 0;
                        }

                        // Keeps the width at least two bracket lengths by pulling the moving left
                        // edge back, while the right edge stays put.
                        float w = rectRight - rectLeft;
                        if (w < cornerLength * 2) {
                            w = cornerLength * 2;
                            rectLeft = rectRight - w;
                        }
                        // Height from the ratio. If it falls under the minimum, the width is
                        // widened to match, so both minimums hold together.
                        float h = w / aspect;
                        if (h < cornerLength * 2) {
                            h = cornerLength * 2;
                            w = h * aspect;
                            rectLeft = rectRight - w;
                        }
                        // The grabbed vertical edge moves and the opposite one stays. Example:
                        // aspect 1.5, left 100, right 1000, top 600, bottom 1200, slideX 60: left
                        // 160, w 840, h 560, so with isTop the bottom becomes 1160.
                        if (isTop) {
                            rectBottom = rectTop + h;
                        } else if (isBottom) {
                            rectTop = rectBottom - h;
                        } else {
                            // With no vertical edge grabbed, the height change is split evenly
                            // between top and bottom, so the box stays centred vertically.
                            float rHeight = (rectBottom - rectTop);
                            float dd = (rHeight - h) / 2f;
                            rectTop += dd;
                            rectBottom -= dd;
                        }
                        // If the height now goes past the view, it is clamped to the view and the
                        // left edge is recomputed from the clamped height, so the ratio still
                        // holds.
                        if (rectTop < 0) {
                            rectTop = 0;
                            rectBottom = h;
                            if (h > measuredHeight) {
                                rectBottom = measuredHeight;
                            }
                            rectLeft = rectRight - rectBottom * aspect;
                        } else if (rectBottom > measuredHeight) {
                            rectBottom = measuredHeight;
                            rectTop = rectBottom - h;
                            if (rectTop < 0) {
                                rectTop = 0;
                            }
                            rectLeft = rectRight - (rectBottom - rectTop) * aspect;
                        }

                        // Only the branch that changed the rectangle redraws and moves the base
                        // point forward.
                        invalidate();
                        downX = moveX;
                        downY = moveY;
                    } else if (isSlideRight) {
                        if (isTogether){
                            return true;
                        }
                        rectRight = rectRight + slideX;
                        if (rectRight > measuredWidth) {
                            rectRight = measuredWidth;
                        }

                        float w = rectRight - rectLeft;
                        if (w < cornerLength * 2) {
                            w = cornerLength * 2;
                            rectRight = rectLeft + w;
                        }
                        float h = w / aspect;
                        if (h < cornerLength * 2) {
                            h = cornerLength * 2;
                            w = h * aspect;
                            rectRight = rectLeft + w;
                        }
                        if (isTop) {
                            rectBottom = rectTop + h;
                        } else if (isBottom) {
                            rectTop = rectBottom - h;
                        } else {
                            float rHeight = (rectBottom - rectTop);
                            float dd = (rHeight - h) / 2f;
                            rectTop += dd;
                            rectBottom -= dd;
                        }
                        if (rectTop < 0) {
                            rectTop = 0;
                            rectBottom = h;
                            if (h > measuredHeight) {
                                rectBottom = measuredHeight;
                            }
                            rectRight = rectLeft + rectBottom * aspect;
                        } else if (rectBottom > measuredHeight) {
                            rectBottom = measuredHeight;
                            rectTop = rectBottom - h;
                            if (rectTop < 0) {
                                rectTop = 0;
                            }
                            rectRight = rectLeft + (rectBottom - rectTop) * aspect;
                        }

                        invalidate();
                        downX = moveX;
                        downY = moveY;
                    } else if (isSlideTop) {
                        if (isTogether){
                            return true;
                        }
                        rectTop = rectTop + slideY;

                        if (rectTop < 0) {
                            rectTop = 0;
                        }

                        float h = rectBottom - rectTop;
                        if (h < cornerLength * 2) {
                            h = cornerLength * 2;
                            rectTop = rectBottom - h;
                        }
                        // Width from the ratio. Raising it to the minimum also raises h to w /
                        // aspect, so the ratio still holds.
                        float w = h * aspect;
                        if (w < cornerLength * 2) {
                            w = cornerLength * 2;
                            h = w / aspect;
                            rectTop = rectBottom - h;
                        }
                        // The grabbed side stays fixed and the opposite side moves. With no side
                        // grabbed, the width change is split so the box stays centred
                        // horizontally.
                        if (isLeft) {
                            rectRight = rectLeft + w;
                        } else if (isRight) {
                            rectLeft = rectRight - w;
                        } else {
                            float rWidth = (rectRight - rectLeft);
                            float dd = (rWidth - w) / 2f;
                            rectLeft += dd;
                            rectRight -= dd;
                        }
                        // On hitting the left wall the width is cut to fit, and the top is
                        // recomputed from the new width, so the bottom edge stays fixed.
                        if (rectLeft < 0) {
                            rectLeft = 0;
                            rectRight = w;
                            if (w > measuredWidth) {
                                rectRight = measuredWidth;
                            }
                            rectTop = rectBottom - rectRight / aspect;
                        } else if (rectRight > measuredWidth) {
                            rectRight = measuredWidth;
                            rectLeft = rectRight - w;
                            if (rectLeft < 0) {
                                rectLeft = 0;
                                w = measuredWidth;
                            }
                            rectTop = rectBottom - w / aspect;
                        }

                        invalidate();
                        downX = moveX;
                        downY = moveY;
                    } else if (isSlideBottom) {
                        if (isTogether){
                            return true;
                        }
                        rectBottom = rectBottom + slideY;

                        if (rectBottom > measuredHeight) {
                            rectBottom = measuredHeight;
                        }

                        float h = rectBottom - rectTop;
                        if (h < cornerLength * 2) {
                            h = cornerLength * 2;
                            rectBottom = rectTop + h;
                        }
                        float w = h * aspect;
                        if (w < cornerLength * 2) {
                            w = cornerLength * 2;
                            h = w / aspect;
                            rectBottom = rectTop + h;
                        }
                        if (isLeft) {
                            rectRight = rectLeft + w;
                        } else if (isRight) {
                            rectLeft = rectRight - w;
                        } else {
                            float rWidth = (rectRight - rectLeft);
                            float dd = (rWidth - w) / 2f;
                            rectLeft += dd;
                            rectRight -= dd;
                        }
                        if (rectLeft < 0) {
                            rectLeft = 0;
                            rectRight = w;
                            if (w > measuredWidth) {
                                rectRight = measuredWidth;
                            }
                            rectBottom = rectTop + rectRight / aspect;
                        } else if (rectRight > measuredWidth) {
                            rectRight = measuredWidth;
                            rectLeft = rectRight - w;
                            if (rectLeft < 0) {
                                rectLeft = 0;
                                w = measuredWidth;
                            }
                            rectBottom = rectTop + w / aspect;
                        }

                        invalidate();
                        downX = moveX;
                        downY = moveY;
                    }
                } else {
                    //自由比例
                    if (isTogether){

                        // Proportion mode, top-left corner: right and bottom stay fixed, and one
                        // axis drives while the other follows from proportion.
                        if (isLeft && isTop){
                            //高
                            float odd = rectLeft/proportion;
                            // odd is the height the box could gain before its left edge reaches 0.
                            // If that is less than the space above, the horizontal margin runs out
                            // first, so x drives; otherwise y drives.
                            if (odd < rectTop){
                                rectLeft += slideX;
                                if (rectLeft < 0) {
                                    rectLeft = 0;
                                }
                                if (rectLeft > rectRight -cornerLength*2){
                                    rectLeft =rectRight - cornerLength*2;
                                }
                                // Height follows from width. Hitting the top or the minimum height
                                // recomputes the left edge from the clamped height, so the
                                // proportion holds even at limits.
                                rectTop = rectBottom - (rectRight - rectLeft)/proportion;
                                if (rectTop < 0) {
                                    rectTop = 0;
                                    rectLeft = rectRight - (rectBottom-rectTop) * proportion;
                                }
                                if (rectTop > rectBottom -cornerLength*2){
                                    rectTop =rectBottom - cornerLength*2;
                                    rectLeft =rectRight - (rectBottom-rectTop) * proportion;
                                }
                            }else {
                                // y drives: the top is clamped to 0 and to the minimum, then the
                                // left edge is derived from the height, and the height is
                                // re-derived if the left edge hits a limit.
                                rectTop += slideY;
                                if (rectTop < 0) {
                                    rectTop = 0;
                                }
                                if (rectTop > rectBottom -cornerLength*2){
                                    rectTop =rectBottom - cornerLength*2;
                                }
                                rectLeft =rectRight - (rectBottom-rectTop) * proportion;
                                if (rectLeft < 0) {
                                    rectLeft = 0;
                                    rectTop = rectBottom - (rectRight-rectLeft)/proportion;
                                }
                                if (rectLeft > rectRight -cornerLength*2){
                                    rectLeft =rectRight - cornerLength*2;
                                    rectTop = rectBottom - (rectRight-rectLeft)/proportion;
                                }
                            }
                        }else if (isRight && isTop){
                            // Top-right corner: left and bottom stay fixed. The right margin sets
                            // how much height x movement alone could add, so it picks the driving
                            // axis as in the top-left case.
                            float w = getMeasuredWidth() - rectRight;
                            //高
                            float odd = w/proportion;
                            // Example: right margin 180, proportion 0.75, top 300. odd = 180 /
                            // 0.75 = 240 < 300, so x drives and the top follows as bottom - width
                            // / 0.75.
                            if (odd < rectTop){
                                rectRight += slideX;
                                if (rectRight > measuredWidth) {
                                    rectRight = measuredWidth;
                                }
                                if (rectRight < rectLeft + cornerLength*2){
                                    rectRight = rectLeft + cornerLength*2;
                                }
                                rectTop = rectBottom - (rectRight - rectLeft)/proportion;
                                if (rectTop < 0) {
                                    rectTop = 0;
                                    rectRight = rectLeft + (rectBottom-rectTop) * proportion;
                                }
                                if (rectTop > rectBottom -cornerLength*2){
                                    rectTop =rectBottom - cornerLength*2;
                                    rectRight = rectLeft + (rectBottom-rectTop) * proportion;
                                }
                            }else {
                                rectTop += slideY;
                                if (rectTop < 0) {
                                    rectTop = 0;
                                }
                                if (rectTop > rectBottom -cornerLength*2){
                                    rectTop =rectBottom - cornerLength*2;
                                }
                                rectRight = rectLeft + (rectBottom-rectTop) * proportion;
                                if (rectRight > measuredWidth) {
                                    rectRight = measuredWidth;
                                    rectTop = rectBottom - (rectRight-rectLeft)/proportion;
                                }

                                if (rectRight < rectLeft + cornerLength*2){
                                    rectRight = rectLeft + cornerLength*2;
                                    rectTop = rectBottom - (rectRight - rectLeft)/proportion;
                                }
                            }
                        }else if (isLeft && isBottom){
                            // Bottom-left corner: right and top stay fixed. The space below the
                            // box replaces the space above in the axis choice.
                            float h = getMeasuredHeight() - rectBottom;
                            float odd = rectLeft/proportion;
                            if (odd < h){
                                rectLeft += slideX;
                                if (rectLeft < 0) {
                                    rectLeft = 0;
                                }
                                if (rectLeft > rectRight -cornerLength*2){
                                    rectLeft =rectRight - cornerLength*2;
                                }
                                rectBottom = rectTop + (rectRight - rectLeft)/proportion;
                                if (rectBottom > measuredHeight) {
                                    rectBottom = measuredHeight;
                                    rectLeft = rectRight - (rectBottom-rectTop) * proportion;
                                }
                                if (rectBottom < rectTop +cornerLength*2){
                                    rectBottom = rectTop + cornerLength*2;
                                    rectLeft = rectRight - (rectBottom-rectTop) * proportion;
                                }
                            }else {
                                rectBottom += slideY;
                                if (rectBottom> measuredHeight) {
                                    rectBottom = measuredHeight;
                                }
                                if (rectBottom< rectTop+cornerLength*2){
                                    rectBottom = rectTop+cornerLength*2;
                                }
                                rectLeft =rectRight - (rectBottom-rectTop) * proportion;
                                if (rectLeft < 0) {
                                    rectLeft = 0;
                                    rectBottom = rectTop + (rectRight-rectLeft)/proportion;
                                }
                                if (rectLeft > rectRight -cornerLength*2){
                                    rectLeft =rectRight - cornerLength*2;
                                    rectBottom = rectTop + (rectRight-rectLeft)/proportion;
                                }
                            }
                        }else if (isRight && isBottom){
                            // Bottom-right corner: left and top stay fixed. The right margin and
                            // the space below choose the driving axis.
                            float w = getMeasuredWidth() - rectRight;
                            float h = getMeasuredHeight() - rectBottom;
                            float odd = w/proportion;
                            if (odd < h){
                                rectRight += slideX;
                                if (rectRight > measuredWidth) {
                                    rectRight = measuredWidth;
                                }
                                if (rectRight < rectLeft + cornerLength*2){
                                    rectRight = rectLeft + cornerLength*2;
                                }
                                rectBottom = rectTop + (rectRight - rectLeft)/proportion;
                                if (rectBottom > measuredHeight) {
                                    rectBottom = measuredHeight;
                                    rectRight = rectLeft + (rectBottom-rectTop) * proportion;
                                }
                                if (rectBottom < rectTop +cornerLength*2){
                                    rectBottom = rectTop + cornerLength*2;
                                    rectRight = rectLeft + (rectBottom-rectTop) * proportion;
                                }
                            }else {
                                rectBottom += slideY;
                                if (rectBottom> measuredHeight) {
                                    rectBottom = measuredHeight;
                                }
                                if (rectBottom< rectTop+cornerLength*2){
                                    rectBottom = rectTop+cornerLength*2;
                                }
                                rectRight =rectLeft + (rectBottom-rectTop) * proportion;
                                if (rectRight > measuredWidth) {
                                    rectRight = measuredWidth;
                                    rectBottom = rectTop + (rectRight-rectLeft)/proportion;
                                }
                                if (rectRight < rectLeft + cornerLength*2){
                                    rectRight = rectLeft + cornerLength*2;
                                    rectBottom = rectTop + (rectRight-rectLeft)/proportion;
                                }
                            }
                        }
                    }else {
                        // Free mode: each grabbed edge moves by its own delta, is clamped to the
                        // view and keeps at least two bracket lengths of size. Without isTogether
                        // a corner simply moves two edges.
                        if (isLeft) {
                            rectLeft = rectLeft + slideX;
                            if (rectLeft < 0) {
                                rectLeft = 0;
                            }

                            float w = rectRight - rectLeft;
                            if (w < cornerLength * 2) {
                                w = cornerLength * 2;
                                rectLeft = rectRight - w;
                            }

                        } else if (isRight) {
                            rectRight = rectRight + slideX;
                            if (rectRight > measuredWidth) {
                                rectRight = measuredWidth;
                            }

                            float w = rectRight - rectLeft;
                            if (w < cornerLength * 2) {
                                w = cornerLength * 2;
                                rectRight = rectLeft + w;
                            }
                        }

                        // The vertical edge is handled apart from the horizontal one, so a corner
                        // grab changes both axes in one step.
                        if (isTop) {
                            rectTop = rectTop + slideY;

                            if (rectTop < 0) {
                                rectTop = 0;
                            }

                            float h = rectBottom - rectTop;
                            if (h < cornerLength * 2) {
                                h = cornerLength * 2;
                                rectTop = rectBottom - h;
                            }

                        } else if (isBottom) {
                            rectBottom = rectBottom + slideY;

                            if (rectBottom > measuredHeight) {
                                rectBottom = measuredHeight;
                            }

                            float h = rectBottom - rectTop;
                            if (h < cornerLength * 2) {
                                h = cornerLength * 2;
                                rectBottom = rectTop + h;
                            }
                        }
                    }

                    // In the free and proportion branches every MOVE redraws and moves the base
                    // point forward, even when no edge flag was set.
                    invalidate();
                    downX = moveX;
                    downY = moveY;
                }
                break;
        }
        // Returning true for every event keeps the whole gesture on this view, including presses
        // outside the box.
        return true;
    }

    /**
     * Resets to a preset. Each case starts from the full view and then centres a box of a set
     * ratio. It does not change aspect; only case 1 clears isTogether.
     */
    public void setScale(int type) {
        mScaleType = type;
        // Starting from the full view makes each case below depend only on the current measured
        // size, not on the previous rectangle.
        rectTop =0;
        rectLeft =0;
        rectRight = getMeasuredWidth();
        rectBottom = getMeasuredHeight();
        switch (mScaleType) {
            // Type 1: the whole view with free edges.
            case 1:
                isTogether = false;
                break;
            // Type 2, a centred square. For a 1080x1920 view: top = (1920 - 1080) / 2 = 420,
            // bottom = 1500, full width. Because getRectHeight reads the cached height, initParams
            // must have run.
            case 2:

                if (getMeasuredHeight() > getMeasuredWidth()) {
                    rectTop = (getRectHeight() - getMeasuredWidth()) * 0.5f;
                    rectRight = getMeasuredWidth();
                    rectBottom = rectTop + getMeasuredWidth();
                } else {
                    rectLeft = (getMeasuredWidth() - getMeasuredHeight()) * 0.5f;
                    rectRight = rectLeft + getMeasuredHeight();
                    rectBottom = getMeasuredHeight();
                }
                break;

            // Type 3: full width and height 0.75 * width in portrait, or full height and width
            // height * 4/3 in landscape, so both give 4:3.
            case 3:
                if (getMeasuredHeight() > getMeasuredWidth()) {
                    rectRight = getMeasuredWidth();
                    rectTop = (getMeasuredHeight() - getMeasuredWidth() * 0.75f) * 0.5f;
                    if (rectTop < 0) {
                        rectTop = 0;
                    }
                    // rectBottom is still the full height here, so subtracting the top margin
                    // leaves the same margin below and centres the box.
                    rectBottom = rectBottom - rectTop;
                } else {
                    rectBottom = getMeasuredHeight();
                    rectLeft = (getMeasuredWidth() - getMeasuredHeight() * 4f / 3f) * 0.5f;
                    if (rectLeft < 0) {
                        rectLeft = 0;
                    }
                    rectRight = rectRight - rectLeft;
                }
                break;
            // Type 4: height 1.25 * width in portrait, or width 0.8 * height in landscape, so both
            // give 4:5. The margins are clamped at 0 when the view is too small for that ratio.
            case 4:

                if (getMeasuredHeight() > getMeasuredWidth()) {
                    rectRight = getMeasuredWidth();
                    rectTop = (getRectHeight() - getMeasuredWidth() * 1.25f) * 0.5f;
                    if (rectTop < 0) {
                        rectTop = 0;
                    }
                    rectBottom = rectBottom - rectTop;
                } else {
                    rectBottom = getMeasuredHeight();
                    rectLeft = (getMeasuredWidth() - getMeasuredHeight() * (0.8f)) * 0.5f;
                    if (rectLeft < 0) {
                        rectLeft = 0;
                    }
                    rectRight = rectRight - rectLeft;
                }
                break;
        }

        // The new rectangle appears on the next draw; the touch flags are not touched.
        invalidate();
    }

    /**
     * Axis picked for the current fixed-ratio gesture. Once one is set, the corner disambiguation
     * is skipped until ACTION_UP or ACTION_CANCEL clears them.
     */
    boolean isSlideLeft;
    boolean isSlideRight;
    boolean isSlideTop;
    boolean isSlideBottom;

    /**
     * Turns on proportion mode and centres the largest box of that ratio in the view. It edits the
     * current rectangle in place, so it needs rectBottom (or rectRight) to still equal the full
     * view size, as setScale leaves it, for the box to be centred.
     */
    public void setIsTogether(float proportion){
        this.proportion = proportion;
        isTogether =true;
        // The full height would need a width larger than the view, so the width is the limit: full
        // width, and height width / proportion, centred vertically.
        if (getMeasuredHeight() * proportion > getMeasuredWidth()) {
            rectRight = getMeasuredWidth();
            rectTop = (getMeasuredHeight() - getMeasuredWidth() / proportion) * 0.5f;
            if (rectTop < 0) {
                rectTop = 0;
            }
            // Mirrors top to bottom: with bottom at 1920 and top at 420, bottom becomes 1500.
            // rectLeft is left as it was.
            rectBottom = rectBottom - rectTop;
        } else {
            // Otherwise the height is the limit: full height, width height * proportion, and
            // rectRight is pulled in by the same margin as rectLeft.
            rectBottom = getMeasuredHeight();
            rectLeft = (getMeasuredWidth() - getMeasuredHeight() * proportion) * 0.5f;
            if (rectLeft < 0) {
                rectLeft = 0;
            }
            rectRight = rectRight - rectLeft;
        }

        invalidate();
    }

}
