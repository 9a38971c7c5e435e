/*
 * Holds one point of a variable-speed curve, a progress position and a playback speed, stored as
 * JSON and converted to and from SpeedCurvePoint. moveFile touches no folders and returns a new
 * ResultInfo.
 */
package com.pelvovik.model.template.bean;

import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.alvaza.models.SpeedCurvePoint;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 曲线变速
 */
public class CurvedSpeed implements BaseInfo<SpeedCurvePoint> {
    private static final String KEY_TIME_FACTOR = "timeFactor"; //进度百分点
    private static final String KEY_SPEED = "speed"; //播放速度

    public float speed; //播放速度
    public float timeFactor; //进度百分点

    @Override
    public boolean readJson(JSONObject jsonObject) {
        if (null == jsonObject)
            return false;

        // Missing keys become NaN through optDouble.
        speed = (float) jsonObject.optDouble(KEY_SPEED);
        timeFactor = (float) jsonObject.optDouble(KEY_TIME_FACTOR);
        return true;
    }


    @Override
    public ResultInfo moveFile(String inFolder, String outFolder, String tag) {
        return new ResultInfo();
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            // A NaN value makes put throw; the exception is printed and the object is returned
            // without the remaining keys.
            jsonObject.put(KEY_SPEED, speed);
            jsonObject.put(KEY_TIME_FACTOR, timeFactor);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public SpeedCurvePoint getData(String dirPath) {
        // dirPath is not used, and the constructor takes timeFactor before speed.
        return new SpeedCurvePoint(timeFactor, speed);
    }

    @Override
    public boolean setData(SpeedCurvePoint data) {
        if (null != data) {
            speed = data.speed;
            timeFactor = data.timeFactor;
            return true;
        }
        return false;
    }
}
