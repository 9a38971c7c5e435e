/*
 * Pairs one detection result, whose fields are fixed in the constructor, with the beauty panel's
 * shaping values, which can be changed later. BeautyModel keeps one instance built with id 0,
 * aspect 1 and no rect or points as the panel's store, and its setFaceParam reads the getters
 * here. Of those getters, getValueEyes and getValueFace go to big eyes and face lift, and the
 * other fourteen go to the extra adjustments. setFaceInfo copies only the shaping values between
 * instances. resetFace and resetFiveSenses clear those values in two separate groups.
 */
package com.dalrivio.camera.model.bean;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * 人脸识别结果：人脸 id、画面宽高比、归一化的人脸框（0..1）、106 个归一化的点位；
 * 美颜面板调的值也记在这里：大眼、瘦脸（0..1），五官的十四项（-1..1，0 为不变）
 */
public class BeautyFaceInfo {

    /**
     * The detection fields are final, so a new detection always means a new instance; mRectF and
     * mPoints keep the references passed in, not copies.
     */
    private final int mFaceId;
    private final float mAspectRatio;
    private final RectF mRectF;
    private final PointF[] mPoints;

    public BeautyFaceInfo(int faceId, float aspectRatio, RectF rectF, PointF[] points) {
        mFaceId = faceId;
        mAspectRatio = aspectRatio;
        mRectF = rectF;
        mPoints = points;
    }

    /**
     * Two fields, big eyes and face lift, that resetFace clears. Like every shaping field they
     * start at 0, so a new instance asks for no change.
     */
    private float mValueEyes, mValueFace;
    /**
     * This line and the next hold the fourteen five-sense values, seven on each line. mFaceLift
     * here is not mValueFace: BeautyModel passes it to the recorder as face width.
     */
    private float mFaceLift, mChinWidth, mChinHeight, mForehead, mNoseWidth, mNoseHeight, mSmile;
    private float mEyeTilt, mEyeDistance, mEyeWidth, mEyeHeight, mMouthUpper, mMouthLower, mMouthWidth;

    /**
     * Is 1 on the beauty panel's instance, which BeautyModel builds without a detection.
     */
    public float getAspectRatio() {
        return mAspectRatio;
    }

    /**
     * Returns the stored array itself, which can be null. BeautyModel reads index 98 only when the
     * length is greater than 98.
     */
    public PointF[] getPoints() {
        return mPoints;
    }

    /**
     * 取另一个的美颜值（不含识别结果）
     */
    public void setFaceInfo(BeautyFaceInfo info) {
        // Copies all sixteen shaping values but keeps this instance's id, aspect, rect and points;
        // a null info throws NullPointerException.
        mValueEyes = info.mValueEyes;
        mValueFace = info.mValueFace;
        mFaceLift = info.mFaceLift;
        mChinWidth = info.mChinWidth;
        mChinHeight = info.mChinHeight;
        mForehead = info.mForehead;
        mNoseWidth = info.mNoseWidth;
        mNoseHeight = info.mNoseHeight;
        mSmile = info.mSmile;
        mEyeTilt = info.mEyeTilt;
        mEyeDistance = info.mEyeDistance;
        mEyeWidth = info.mEyeWidth;
        mEyeHeight = info.mEyeHeight;
        mMouthUpper = info.mMouthUpper;
        mMouthLower = info.mMouthLower;
        mMouthWidth = info.mMouthWidth;
    }

    /**
     * 大眼、瘦脸归零
     */
    public void resetFace() {
        // The fourteen five-sense values are left as they are.
        mValueEyes = 0;
        mValueFace = 0;
    }

    /**
     * 五官归零
     */
    public void resetFiveSenses() {
        // Chained assignment zeroes all seven fields on each of these two lines; big eyes and face
        // lift are left as they are.
        mFaceLift = mChinWidth = mChinHeight = mForehead = mNoseWidth = mNoseHeight = mSmile = 0;
        mEyeTilt = mEyeDistance = mEyeWidth = mEyeHeight = mMouthUpper = mMouthLower = mMouthWidth = 0;
    }

    public float getValueEyes() {
        return mValueEyes;
    }

    /**
     * No setter clamps its value, so the 0..1 and -1..1 ranges hold only as far as callers keep
     * them.
     */
    public void setValueEyes(float valueEyes) {
        mValueEyes = valueEyes;
    }

    public float getValueFace() {
        return mValueFace;
    }

    public void setValueFace(float valueFace) {
        mValueFace = valueFace;
    }

    public float getFaceLift() {
        return mFaceLift;
    }

    public void setFaceLift(float faceLift) {
        mFaceLift = faceLift;
    }

    public float getChinWidth() {
        return mChinWidth;
    }

    public void setChinWidth(float chinWidth) {
        mChinWidth = chinWidth;
    }

    public float getChinHeight() {
        return mChinHeight;
    }

    public void setChinHeight(float chinHeight) {
        mChinHeight = chinHeight;
    }

    public float getForehead() {
        return mForehead;
    }

    public void setForehead(float forehead) {
        mForehead = forehead;
    }

    public float getNoseWidth() {
        return mNoseWidth;
    }

    public void setNoseWidth(float noseWidth) {
        mNoseWidth = noseWidth;
    }

    public float getNoseHeight() {
        return mNoseHeight;
    }

    public void setNoseHeight(float noseHeight) {
        mNoseHeight = noseHeight;
    }

    public float getSmile() {
        return mSmile;
    }

    public void setSmile(float smile) {
        mSmile = smile;
    }

    public float getEyeTilt() {
        return mEyeTilt;
    }

    public void setEyeTilt(float eyeTilt) {
        mEyeTilt = eyeTilt;
    }

    public float getEyeDistance() {
        return mEyeDistance;
    }

    public void setEyeDistance(float eyeDistance) {
        mEyeDistance = eyeDistance;
    }

    public float getEyeWidth() {
        return mEyeWidth;
    }

    public void setEyeWidth(float eyeWidth) {
        mEyeWidth = eyeWidth;
    }

    public float getEyeHeight() {
        return mEyeHeight;
    }

    public void setEyeHeight(float eyeHeight) {
        mEyeHeight = eyeHeight;
    }

    public float getMouthUpper() {
        return mMouthUpper;
    }

    public void setMouthUpper(float mouthUpper) {
        mMouthUpper = mouthUpper;
    }

    public float getMouthLower() {
        return mMouthLower;
    }

    public void setMouthLower(float mouthLower) {
        mMouthLower = mouthLower;
    }

    public float getMouthWidth() {
        return mMouthWidth;
    }

    public void setMouthWidth(float mouthWidth) {
        mMouthWidth = mouthWidth;
    }
}
