/*
 * Converts a gradient "flower" text style between JSON, a set of TemplateColor and SizeInfo
 * fields, and a FlowerTextInfo. readJson and setData fill the fields, and toJson writes them out.
 * getData builds the FlowerTextInfo from those fields once and caches it, and it needs at least
 * one text colour. Colours pass through TemplateColor, so each one is stored as fractional
 * channels and turned back into an ARGB int.
 */
package com.pelvovik.model.template.bean;

import android.graphics.PointF;

import com.pelvovik.model.FlowerTextInfo;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubFlower implements BaseInfo<FlowerTextInfo> {
    private static final String KEY_TEXT_COLOR = "textColor";
    private static final String KEY_STROKE_COLOR = "strokeColor";
    private static final String KEY_SHADOW_COLOR = "shadowColor";
    private static final String KEY_SHADOW_STROKE_COLOR = "strokeShadowColor";
    private static final String KEY_SHADOW_OFFSET = "shadowOffset";
    private static final String KEY_BACKGROUND_COLOR = "backgroundColor";
    private static final String KEY_BACKGROUND_BLUR = "backgroundBlur";

    private final ArrayList<TemplateColor> textColor = new ArrayList<>();//外发光正文从上到小,扫光正文字体渐变颜色
    private final TemplateColor strokeColor = new TemplateColor();//外发光主体 扫光字体描边
    private final TemplateColor shadowColor = new TemplateColor();//外发光背景 扫光背景主色
    private final TemplateColor strokeShadowColor = new TemplateColor();//外发光背景描边 扫光背景次色
    private final SizeInfo shadowOffset = new SizeInfo();//外发光阴影往画面外的偏移
    private final TemplateColor backgroundColor = new TemplateColor();//最外发光背景 扫光画面背景色
    private boolean backgroundBlur;//扫光画面背景是否要虚化
    /**
     * Cached by getData and built only once; readJson and setData do not reset it.
     */
    private FlowerTextInfo mFlowerTextInfo;

    @Override
    public ResultInfo moveFile(String fromPath, String toPath, String key) {
        return new ResultInfo();

    }

    @Override
    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        // Cleared first so that a repeated read replaces the earlier colours rather than adding to
        // them.
        textColor.clear();
        JSONArray jsonArray = json.optJSONArray(KEY_TEXT_COLOR);
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                TemplateColor info = new TemplateColor();
                // An entry that is not a JSON object yields null, TemplateColor.readJson returns
                // false, and the entry is skipped.
                if (info.readJson(jsonArray.optJSONObject(i))) {
                    textColor.add(info);
                }
            }
        }
        this.strokeColor.readJson(json.optJSONObject(KEY_STROKE_COLOR));
        this.shadowColor.readJson(json.optJSONObject(KEY_SHADOW_COLOR));
        this.strokeShadowColor.readJson(json.optJSONObject(KEY_SHADOW_STROKE_COLOR));
        this.shadowOffset.readJson(json.optJSONObject(KEY_SHADOW_OFFSET));
        this.backgroundColor.readJson(json.optJSONObject(KEY_BACKGROUND_COLOR));
        this.backgroundBlur = json.optBoolean(KEY_BACKGROUND_BLUR);
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // With no text colours an empty object is returned, so stroke, shadow, offset, background
        // and blur are also left out of the output.
        if (textColor.size() <= 0) {
            return json;
        }
        try {
            JSONArray jsonArray = new JSONArray();
            for (TemplateColor info : textColor) {
                jsonArray.put(info.toJson());
            }
            json.put(KEY_TEXT_COLOR, jsonArray);
            json.put(KEY_STROKE_COLOR, strokeColor.toJson());
            json.put(KEY_SHADOW_COLOR, shadowColor.toJson());
            json.put(KEY_SHADOW_STROKE_COLOR, strokeShadowColor.toJson());
            shadowOffset.setHideWH();
            json.put(KEY_SHADOW_OFFSET, shadowOffset.toJson());
            json.put(KEY_BACKGROUND_COLOR, backgroundColor.toJson());
            json.put(KEY_BACKGROUND_BLUR, backgroundBlur);

        } catch (JSONException e) {
            // On a JSONException the trace is printed and the partly filled object is returned.
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public FlowerTextInfo getData(String rootPath) {
        if (mFlowerTextInfo == null) {
            int size = textColor.size();
            // With no text colours no FlowerTextInfo is built, and the method returns null.
            if (size <= 0) {
                return null;
            }
            int[] textColors;
            // A single colour is doubled to fill two gradient slots, e.g. [c] becomes [c, c].
            if (size < 2) {
                textColors = new int[2];
                int singleColor = textColor.get(0).getData(rootPath);
                textColors[0] = singleColor;
                textColors[1] = singleColor;
            } else {
                textColors = new int[size];
                for (int i = 0; i < size; i++) {
                    textColors[i] = textColor.get(i).getData(rootPath);
                }
            }
            // The stop array is {0, 1} whatever the number of colours.
            mFlowerTextInfo = new FlowerTextInfo("flower", textColors, new float[]{0, 1},
                    strokeColor.getData(rootPath), backgroundColor.getData(rootPath), backgroundBlur);
            // The shadow uses shadowColor, a fixed 1, strokeShadowColor and the offset's x and y
            // as a two-element array.
            mFlowerTextInfo.setShadow(shadowColor.getData(rootPath), 1, strokeShadowColor.getData(rootPath),
                    new float[]{shadowOffset.x, shadowOffset.y});
        }
        return mFlowerTextInfo;
    }

    @Override
    public boolean setData(FlowerTextInfo flowerTextInfo) {
        if (flowerTextInfo != null) {
            textColor.clear();
            int[] textColors = flowerTextInfo.getTextColor();
            // A null or empty colour array leaves the list empty, and getData then returns null.
            if (textColors != null && textColors.length > 0) {
                for (int color : textColors) {
                    TemplateColor info = new TemplateColor();
                    info.setData(color);
                    textColor.add(info);
                }
            }
            this.strokeColor.setData(flowerTextInfo.getCenterColor());
            this.shadowColor.setData(flowerTextInfo.getBgColor());
            this.strokeShadowColor.setData(flowerTextInfo.getBgStrokeColor());
            float[] distanceF = flowerTextInfo.getBgDistance();
            // The offset keeps its old value when the distance array is null or has fewer than two
            // entries.
            if (distanceF != null && distanceF.length >= 2) {
                shadowOffset.setPintF(new PointF(distanceF[0], distanceF[1]));
            }
            this.backgroundColor.setData(flowerTextInfo.getOutermostColor());
            this.backgroundBlur = flowerTextInfo.isBlurMask();
            return true;
        }
        // Returns false only for null input, and in that case no field is changed.
        return false;
    }


}
