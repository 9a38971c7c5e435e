/*
 * Holds one sticker's bitmap and its placement on an image: center as fractions of the original
 * width and height, uniform scale, and rotation in degrees. Alongside sit touch-tracking points,
 * distances and a mode that gesture code keeps between events. getMatrix turns the placement into
 * a drawing transform for a given display scale. copy duplicates everything with fresh points, and
 * reset clears the tracking state between gestures.
 */
package com.pelvovik.demo.picture.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;

public class StickerInfo {
    /**
     * Gesture modes stored in mMode; reset returns to MODE_NONE.
     */
    public static final int MODE_NONE = 0x00;

    public static final int MODE_SINGLE = 0x01;

    public static final int MODE_MULTIPLE = 0x02;

    private Bitmap mStickerBitmap;

    private float mScale = 1.0f;


    private float mCenterX = 0.0f;
    private float mCenterY = 0.0f;
    private float mAngle = 20.0f;
    private boolean isFocus;
    private boolean isEnableTracking;

    private float mOriginalW;
    private float mOriginalH;

    private int mMode;
    private PointF mLastSinglePoint = new PointF();

    private PointF mLastDistanceVector = new PointF();
    private PointF mDistanceVector = new PointF();
    private float mLastDistance;
    private PointF mFirstPoint = new PointF();
    private PointF mSecondPoint = new PointF();

    /**
     * A new sticker starts horizontally centered, at a random height fraction in [0, 1) and a
     * quarter of its bitmap size, overriding the field defaults for center and scale. The angle
     * keeps its default of 20 degrees. width and height are the size of the image the center
     * fractions refer to.
     */
    public StickerInfo(Bitmap bitmap, float width, float height) {
        this.mOriginalW = width;
        this.mOriginalH = height;
        this.mStickerBitmap = Bitmap.createBitmap(bitmap);

        this.mCenterX = 0.5f;
        this.mCenterY = (float) Math.random();
        this.mScale = 0.25f;
    }

    /**
     * Each tracked point is copied into a new PointF because the setters keep the reference they
     * get, so sharing points would let gestures on one copy move the other.
     */
    public StickerInfo copy() {
        StickerInfo info = new StickerInfo(mStickerBitmap, mOriginalW, mOriginalH);
        info.setScale(mScale);
        info.setAngle(mAngle);
        info.setCenter(mCenterX, mCenterY);
        info.setFocus(isFocus);
        info.setMode(mMode);
        info.setLastSinglePoint(new PointF(mLastSinglePoint.x, mLastSinglePoint.y));
        info.setLastDistanceVector(new PointF(mLastDistanceVector.x, mLastDistanceVector.y));
        info.setDistanceVector(new PointF(mDistanceVector.x, mDistanceVector.y));
        info.setLastDistance(mLastDistance);
        info.setFirstPoint(new PointF(mFirstPoint.x, mFirstPoint.y));
        info.setSecondPoint(new PointF(mSecondPoint.x, mSecondPoint.y));
        return info;
    }

    public float getAngle() {
        return mAngle;
    }

    public Bitmap getBitmap() {
        return mStickerBitmap;
    }

    public float getCenterX() {
        return mCenterX;
    }

    public float getCenterY() {
        return mCenterY;
    }

    /**
     * Returns the stored PointF itself, so changing it changes this sticker's state; the same
     * holds for the other point getters.
     */
    public PointF getDistanceVector() {
        return mDistanceVector;
    }

    public PointF getFirstPoint() {
        return mFirstPoint;
    }

    public float getLastDistance() {
        return mLastDistance;
    }

    public PointF getLastDistanceVector() {
        return mLastDistanceVector;
    }

    public PointF getLastSinglePoint() {
        return mLastSinglePoint;
    }

    /**
     * Moves the bitmap center to the origin, rotates by mAngle and scales by mScale * scale about
     * that center. It then moves the bitmap to the center fractions times the original size times
     * scale; rotating before the first translate would turn the bitmap about its corner. For a 200
     * by 100 bitmap, mScale 0.25, scale 2, center (0.5, 0.5) and a 1000 by 800 original, the
     * bitmap is shifted by (-100, -50), drawn at half size and centered at (1000, 800).
     */
    public Matrix getMatrix(float scale) {
        Matrix matrix = new Matrix();
        float pivotX = -mStickerBitmap.getWidth() / 2.0F;
        float pivotY = -mStickerBitmap.getHeight() / 2.0F;
        matrix.postTranslate(pivotX, pivotY);
        matrix.postRotate(mAngle);
        matrix.postScale(mScale * scale, mScale * scale);
        matrix.postTranslate(mCenterX * mOriginalW * scale, mCenterY * mOriginalH * scale);
        return matrix;
    }

    public int getMode() {
        return mMode;
    }

    public float getScale() {
        return mScale;
    }

    public PointF getSecondPoint() {
        return mSecondPoint;
    }

    /**
     * Returns the same field as getBitmap.
     */
    public Bitmap getStickerBitmap() {
        return this.mStickerBitmap;
    }


    public boolean isFocus() {
        return isFocus;
    }

    /**
     * Zeroes the tracking points in place and clears the mode; the first and second points,
     * center, scale and angle stay as they are.
     */
    public void reset() {
        mLastSinglePoint.set(0, 0);
        mLastDistanceVector.set(0, 0);
        mDistanceVector.set(0, 0);
        mLastDistance = 0;
        mMode = MODE_NONE;
    }

    //设置偏移角度
    public void setAngle(float angle) {
        this.mAngle = angle;
    }

    //设置中心点
    public void setCenter(float centerX, float centerY) {
        this.mCenterX = centerX;
        this.mCenterY = centerY;
    }

    //设置中心点
    public void setCenterX(float centerX) {
        this.mCenterX = centerX;
    }

    //设置中心点
    public void setCenterY(float centerY) {
        this.mCenterY = centerY;
    }

    /**
     * Keeps the given PointF itself rather than a copy, as do the other point setters.
     */
    public void setDistanceVector(PointF mDistanceVector) {
        this.mDistanceVector = mDistanceVector;
    }

    //第一个手势落下的坐标
    public void setFirstPoint(PointF mFirstPoint) {
        this.mFirstPoint = mFirstPoint;
    }

    public void setFocus(boolean focus) {
        this.isFocus = focus;
    }

    //缩放
    public void setLastDistance(float lastDistance) {
        this.mLastDistance = lastDistance;
    }

    public void setLastDistanceVector(PointF mLastDistanceVector) {
        this.mLastDistanceVector = mLastDistanceVector;
    }

    public void setLastSinglePoint(PointF lastSinglePoint) {
        this.mLastSinglePoint = lastSinglePoint;
    }

    public void setMode(int mode) {
        this.mMode = mode;
    }

    public void setScale(float scale) {
        this.mScale = scale;
    }

    //第二个手势落下的坐标
    public void setSecondPoint(PointF mSecondPoint) {
        this.mSecondPoint = mSecondPoint;
    }

    public void setStickerBitmap(Bitmap bitmap) {
        this.mStickerBitmap = bitmap;
    }

}
