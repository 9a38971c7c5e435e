/*
 * Holds one frame's face results: a time, set by FaceHandler in seconds, and one FaceKey per face.
 * Each FaceKey pairs a detector key with a normalized display rect and an optional bitmap path.
 */
package com.pelvovik.utils.face;

import android.graphics.RectF;

import java.util.ArrayList;

public class FaceInfo {

    private float  mTime;

    /**
     * Entries are kept in the order they were added, one per detected face, placeholders included.
     */
    private ArrayList<FaceKey> mFaceKeyList = new  ArrayList<>();

    public FaceInfo(float time) {
        mTime = time;
    }

    /**
     * The int is stored widened to float.
     */
    public FaceInfo(int time) {
        mTime = time;
    }

    public ArrayList<FaceKey> getFaceKeyList() {
        return mFaceKeyList;
    }

    public float getTime() {
        return mTime;
    }

    public void addFaceKey(FaceKey faceKey)
    {
        mFaceKeyList.add(faceKey);
    }

    /**
     * Keeps the given list reference itself, so later changes to it show through getFaceKeyList.
     */
    public void setFaceKeyList(ArrayList<FaceKey> mFaceKeyList) {
        this.mFaceKeyList = mFaceKeyList;
    }

    public void setTime(int time) {
        mTime = time;
    }


    public static class  FaceKey
    {
        private String key;

        private RectF rectF;

        private String bitmapPath;

        /**
         * Key and rect stay null; FaceHandler adds this as a placeholder for a face that matched
         * no sticker.
         */
        public FaceKey()
        {

        }



        public FaceKey(String key, RectF rect) {
            this.key = key;
            rectF = rect;
        }

        public FaceKey(String key, RectF rect,String  bitmapPath) {
            this.key = key;
            rectF = rect;
            this.bitmapPath = bitmapPath;
        }

        public String getBitmapPath() {
            return bitmapPath;
        }

        public void setBitmapPath(String bitmapPath) {
            this.bitmapPath = bitmapPath;
        }

        public String getKey() {
            return key;
        }

        public RectF getRectF() {
            return rectF;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setRectF(RectF rectF) {
            this.rectF = rectF;
        }
    }

}
