/*
 * Stores a colour as four float channels and converts it to and from JSON and an Android ARGB int.
 * getData scales each channel by 255 and rounds it, and setData divides each channel of the int by
 * 255. moveFile does no work.
 */
package com.pelvovik.model.template.bean;

import android.graphics.Color;

import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateColor implements BaseInfo<Integer> {
    private static final String KEY_RED = "red";
    private static final String KEY_GREEN = "green";
    private static final String KEY_BLUE = "blue";
    private static final String KEY_ALPHA = "alpha";
    private static final int COLOR_MAX = 255;
    /**
     * Channels are stored as fractions, normally 0 to 1, and are scaled by COLOR_MAX on
     * conversion.
     */
    public float red;//红
    public float green;//绿
    public float blue;//蓝
    public float alpha;//透明度

    @Override
    public ResultInfo moveFile(String fromPath, String toPath, String key) {
        return new ResultInfo();
    }

    @Override
    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        // A missing channel becomes NaN, which Math.round turns into 0 in getData.
        this.red = (float) json.optDouble(KEY_RED);
        this.green = (float) json.optDouble(KEY_GREEN);
        this.blue = (float) json.optDouble(KEY_BLUE);
        this.alpha = (float) json.optDouble(KEY_ALPHA);
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_RED, (double) red);
            json.put(KEY_GREEN, (double) green);
            json.put(KEY_BLUE, (double) blue);
            json.put(KEY_ALPHA, (double) alpha);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public Integer getData(String rootPath) {
        // Example: 0.5 * 255 = 127.5 rounds to 128, and setData maps 128 back to about 0.502, so
        // the fraction can shift slightly while the int stays the same.
        int redInt = Math.round(red * COLOR_MAX);
        int greenInt = Math.round(green * COLOR_MAX);
        int blueInt = Math.round(blue * COLOR_MAX);
        int alphaInt = Math.round(alpha * COLOR_MAX);
        return Color.argb(alphaInt, redInt, greenInt, blueInt);
    }

    @Override
    public boolean setData(Integer color) {
        this.alpha = Color.alpha(color) * 1.0f / COLOR_MAX;
        this.red = Color.red(color) * 1.0f / COLOR_MAX;
        this.green = Color.green(color) * 1.0f / COLOR_MAX;
        this.blue = Color.blue(color) * 1.0f / COLOR_MAX;
        return true;
    }
}
