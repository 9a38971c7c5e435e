/*
 * Maps one mosaic region between its template JSON form and the editor's MOInfo model. readJson
 * fills the public fields and pointList from JSON, and toJson and toDraftJson write them back
 * through the shared json helper; the draft form also carries level and name. setData fills the
 * fields from an existing MOInfo and turns its rectangle into four corner points. getData builds
 * an MOInfo from the fields the first time it is called and then returns that cached object, so
 * later field changes do not reach it. Times are kept in seconds here and converted to
 * milliseconds for MOInfo.
 */
package com.pelvovik.model.template.bean;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.pelvovik.model.MOInfo;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.DewatermarkObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateMosaics implements BaseInfo<MOInfo> {
    private static final String KEY_SHOW_RECT = "pointsArray";
    private static final String KEY_NAME = "name";
    private static final String KEY_TIME_FROM = "timelineFrom";
    private static final String KEY_TIME_TO = "timelineTo";
    private static final String KEY_TYPE = "type";

    private static final String KEY_LEVEL = "level";
    private static final String KEY_INTENSITY = "intensity";
    /**
     * Cache filled by the first getData call and returned on every later call; neither readJson
     * nor setData resets it.
     */
    private MOInfo mMOInfo;

    /**
     * Corner points of the region. setData stores them as top-left, top-right, bottom-right,
     * bottom-left, so indexes 0 and 2 are opposite corners.
     */
    public final ArrayList<SizeInfo> pointList = new ArrayList<>();
    public int type;
    public float intensity;
    public float timelineFrom;
    public float timelineTo;

    private String name;
    private int level;

    @Override
    public ResultInfo moveFile(String inputDir, String outDir, String tempDir) {
        return new ResultInfo();
    }

    @Override
    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }

        // optDouble without a fallback gives NaN for a missing key, and NaN < 0 is false, so a
        // missing start stays NaN instead of being clamped to 0.
        timelineFrom = (float) json.optDouble(KEY_TIME_FROM);
        //修正为开始0
        if (timelineFrom < 0) {
            timelineFrom = 0;
        }
        timelineTo = (float) json.optDouble(KEY_TIME_TO);
        type = json.optInt(KEY_TYPE);
        intensity = (float) json.optDouble(KEY_INTENSITY);
        // Cleared first so a second readJson replaces the points instead of appending to them.
        pointList.clear();
        JSONArray jPointArray = json.optJSONArray(KEY_SHOW_RECT);
        if (jPointArray != null) {
            for (int i = 0; i < jPointArray.length(); i++) {
                SizeInfo info = new SizeInfo();
                // The return value of SizeInfo.readJson is ignored, so every array entry adds a
                // point.
                info.readJson(jPointArray.optJSONObject(i));
                pointList.add(info);
            }
        }
        level = json.optInt(KEY_LEVEL);
        name = json.optString(KEY_NAME);
        return true;
    }

    public JSONObject toDraftJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_LEVEL, level);
            jsonObject.put(KEY_NAME, name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Level and name go in first, then the shared helper adds the remaining keys to the same
        // object.
        json(jsonObject);
        return jsonObject;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json(json);
        return json;
    }


    private void json(JSONObject json) {
        JSONArray jPointArray;
        try {
            // intensity is NaN when the source JSON lacked it, and JSONObject.put rejects NaN with
            // a JSONException, which would skip every put after it in this block.
            if (!Float.isNaN(intensity)) {
                json.put(KEY_INTENSITY, intensity);
            }
            json.put(KEY_TYPE, type);
            json.put(KEY_TIME_FROM, timelineFrom);
            json.put(KEY_TIME_TO, timelineTo);
            // With no points the key is left out, so reading the output back gives an empty
            // pointList.
            if (pointList.size() > 0) {
                jPointArray = new JSONArray();
                for (SizeInfo info : pointList) {
                    info.setHideWH();
                    jPointArray.put(info.toJson());
                }
                json.put(KEY_SHOW_RECT, jPointArray);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public MOInfo getData(String path) {
        if (mMOInfo == null) {
            mMOInfo = new MOInfo();
            mMOInfo.setId(Utils.getId());
            // Default name derived from the type index; replaced below when a stored name exists.
            mMOInfo.setName(TemplateUtils.getMosaicsName(type));
            if (pointList.size() > 0) {
                // Point 0 gives left/top and point 2 gives right/bottom. For a rect (10, 20, 110,
                // 220) stored by setData, point 0 is (10, 20) and point 2 is (110, 220), which
                // rebuilds the same rect. At least three points are required.
                SizeInfo pointF = pointList.get(0);
                SizeInfo pointF1 = pointList.get(2);
                RectF rectF = new RectF(pointF.x, pointF.y, pointF1.x, pointF1.y);
                mMOInfo.setShowRectF(rectF);
            }
            mMOInfo.setValue(intensity);
            long start = Utils.s2ms(timelineFrom);
            long end = Utils.s2ms(timelineTo);
            mMOInfo.setTimelineRange(start, end, false);
            // When the type index maps to no DewatermarkObject.Type, the style id and the object's
            // type are left unset.
            DewatermarkObject.Type type1 = TemplateUtils.getMosaicsType(type);
            if (type1 != null) {
                mMOInfo.setStyleId(type1.ordinal());
                try {
                    mMOInfo.getObject().setMOType(type1);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
            // The stored level is applied only together with a non-empty name.
            if (!TextUtils.isEmpty(name)) {
                mMOInfo.setLevel(level);
                mMOInfo.setName(name);
            }
        }

        return mMOInfo;
    }

    @Override
    public boolean setData(MOInfo info) {
        if (info == null)
            return false;
        // MOInfo keeps milliseconds; the fields hold seconds.
        timelineFrom = Utils.ms2s(info.getStart());
        timelineTo = Utils.ms2s(info.getEnd());
        pointList.clear();
        RectF showRectF = info.getShowRectF();
        if (showRectF != null) {
            SizeInfo topLeft = new SizeInfo();
            topLeft.setPintF(new PointF(showRectF.left, showRectF.top));
            pointList.add(topLeft);

            SizeInfo topRight = new SizeInfo();
            topRight.setPintF(new PointF(showRectF.right, showRectF.top));
            pointList.add(topRight);

            SizeInfo bottomRight = new SizeInfo();
            bottomRight.setPintF(new PointF(showRectF.right, showRectF.bottom));
            pointList.add(bottomRight);


            SizeInfo bottomLeft = new SizeInfo();
            bottomLeft.setPintF(new PointF(showRectF.left, showRectF.bottom));
            pointList.add(bottomLeft);

        }
        // The type index is recovered from the name, not from the style id.
        type = TemplateUtils.getMosaicsIndex(info.getName());
        intensity = info.getValue();
        level = info.getLevel();
        name = info.getName();
        return true;
    }
}
