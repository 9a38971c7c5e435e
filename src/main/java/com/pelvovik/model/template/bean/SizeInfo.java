/*
 * Holds a box as origin x, y plus width and height, converts it to and from PointF, Rect and
 * RectF, and stores it as JSON. readJson fills only the keys present, and toJson writes the size
 * pair and the origin pair unless a hide flag drops them.
 */
package com.pelvovik.model.template.bean;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : wh , xy
 */
public class SizeInfo {

    private static final String KEY_SIZE_WIDTH = "width";
    private static final String KEY_SIZE_HEIGHT = "height";
    private static final String KEY_ORIGIN_X = "x";
    private static final String KEY_ORIGIN_Y = "y";

    /**
     * The defaults are a 1×1 box at the origin. readJson keeps the current value of any field
     * whose key is missing.
     */
    public float width = 1;//宽度
    public float height = 1;//高度
    public float x = 0;//原点x
    public float y = 0;//原点y

    /**
     * These flags are one-way: nothing clears them. toJson then leaves those keys out, so reading
     * that output back keeps the current values for them.
     */
    private boolean mHideWH = false;
    private boolean mHideXY = false;


    public boolean readJson(JSONObject jsonObject) {
        if (null == jsonObject)
            return false;

        // Each current value is the fallback, so {"x":5} changes only x; a null object returns
        // false and changes nothing.
        width = (float) jsonObject.optDouble(KEY_SIZE_WIDTH, width);
        height = (float) jsonObject.optDouble(KEY_SIZE_HEIGHT, height);

        x = (float) jsonObject.optDouble(KEY_ORIGIN_X, x);
        y = (float) jsonObject.optDouble(KEY_ORIGIN_Y, y);
        return true;
    }


    public void setHideWH() {
        mHideWH = true;
    }

    public void setHideXY() {
        mHideXY = true;
    }

    public void setSize(float w, float h) {
        width = w;
        height = h;
    }

    public PointF getPintF() {
        // Returns a new PointF, so changing it does not move this box.
        return new PointF(x, y);
    }

    public Rect getShowRect() {
        // Edges are truncated after adding, not per field: x = 1.6 and width = 2.7 give left 1 and
        // right (int) 4.3 = 4.
        return new Rect((int) x, (int) y, (int) (x + width), (int) (y + height));
    }

    public RectF getShowRectF() {
        return new RectF(x, y, x + width, y + height);
    }

    /**
     * A null point leaves the origin unchanged.
     */
    public void setPintF(PointF pintF) {
        if (null != pintF) {
            x = pintF.x;
            y = pintF.y;
        }
    }

    public void setShowRectF(RectF rect) {
        if (null != rect) {
            x = rect.left;
            y = rect.top;
            // Width and height come from right - left and bottom - top, so an unsorted rect gives
            // negative sizes; a null rect is ignored.
            width = rect.width();
            height = rect.height();
        }
    }

    public void setShowRectF(Rect rect) {
        if (null != rect) {
            x = rect.left;
            y = rect.top;
            width = rect.width();
            height = rect.height();
        }
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            // With both flags set, the result is an empty object.
            if (!mHideWH) {
                jsonObject.put(KEY_SIZE_WIDTH, width);
                jsonObject.put(KEY_SIZE_HEIGHT, height);
            }

            if (!mHideXY) {
                jsonObject.put(KEY_ORIGIN_X, x);
                jsonObject.put(KEY_ORIGIN_Y, y);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return "SizeInfo{" +
                "width=" + width +
                ", height=" + height +
                ", x=" + x +
                ", y=" + y +
                ", mHideWH=" + mHideWH +
                ", mHideXY=" + mHideXY +
                '}';
    }
}
