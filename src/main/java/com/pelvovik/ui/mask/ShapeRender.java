/*
 * Draws a rectangular mask and its rotate button. drawPattern sizes the rectangle from the current
 * key frame and stores it in mShapeRectF, and drawBtn places the button from that stored
 * rectangle, so drawPattern must run first for the button to follow the current shape. Both skip
 * drawing while the view rect is empty or no frame is set.
 */
package com.pelvovik.ui.mask;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.alvaza.BaseVirtual;
import com.alvaza.models.MaskObject;

/**
 * 形状
 */

public class ShapeRender extends MaskRender {

    /**
     * Holds the last rectangle drawn by drawPattern.
     */
    private final RectF mShapeRectF = new RectF();

    public ShapeRender(Context context) {
        super(context);
    }

    @Override
    public boolean isRotateScale() {
        return true;
    }

    @Override
    public boolean isKeepRatio() {
        return true;
    }


    @Override
    public void drawBtn(Canvas canvas) {
        if (mViewRectF.isEmpty()||null==mCurrentFrame)
            return;

        float half = mBtnRotate.getWidth()*0.5f;
        // Centres the button horizontally, 16 units below the rectangle's bottom edge.
        mRotateRectF.set(mShapeRectF.centerX()-half,mShapeRectF.bottom+16,
                mShapeRectF.centerX()+half,mShapeRectF.bottom+16+mBtnRotate.getHeight());
        canvas.drawBitmap(mBtnRotate,null,mRotateRectF,null);
    }

    @Override
    public void drawPattern(Canvas canvas) {
        if (mViewRectF.isEmpty() ||null==mCurrentFrame)
            return;
        final MaskObject.KeyFrame keyFrame =mCurrentFrame;
        final BaseVirtual.SizeF sizeF = keyFrame.getSize();
        float rectWith = sizeF.getWidth();
        float rectHeight = sizeF.getHeight();

        float showWidth = mShowRectF.width()*mViewRectF.width();
        float showHeight = mShowRectF.height()*mViewRectF.height();
        float showMin = Math.min(showWidth, showHeight);

        // Both sides scale by the shorter displayed side, keeping the frame's aspect ratio; e.g.
        // showMin 400 and size width 0.5 give half-width 100, a 200-wide rectangle.
        float scaleWidth = showMin*rectWith/2.0f;
        float scaleHeight = showMin*rectHeight/2.0f;
        mShapeRectF.set(mCenterPointF.x-scaleWidth,mCenterPointF.y-scaleHeight
        ,mCenterPointF.x+scaleWidth,mCenterPointF.y+scaleHeight);

        canvas.drawRect(mShapeRectF,mPaint);

    }
}
