package com.dalrivio.camera.model.bean;

import android.graphics.PointF;

/**
 * The points of a found face that particles start from (fractions of the picture): the left and right eye, and the
 * mouth.
 */
public class FaceBean {
    private final PointF mLeft;
    private final PointF mRight;
    private final PointF mNosie;

    public FaceBean(PointF left, PointF right, PointF nosie) {
        mLeft = left;
        mRight = right;
        mNosie = nosie;
    }

    public PointF getLeft() {
        return mLeft;
    }

    public PointF getRight() {
        return mRight;
    }

    public PointF getNosie() {
        return mNosie;
    }
}
