/*
 * Stores one doodle image layer of a template: a media entry, start and end times in seconds, and
 * a layer level. readJson fills these fields from template JSON, and getData turns them into a
 * GraffitiInfo, converting the times with Utils.s2ms. setData copies an editor GraffitiInfo back,
 * converting times with Utils.ms2s and also recording its id. toJson and toDraftJson write the
 * fields out in two slightly different shapes.
 */
package com.pelvovik.model.template.bean;

import android.content.Context;

import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.caption.CaptionLiteObject;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 涂鸦
 *
 */
public class TemplateDoodle implements BaseInfo<GraffitiInfo> {
    private static final String KEY_MEDIA = "media";
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_LEVEL = "level";
    /**
     * 图片信息
     */
    public TemplateMedia media;
    /**
     * 开始位置（以S为单位）
     */
    public float timelineFrom;
    /**
     * 结束位置（以S为单位）
     */
    public float timelineTo;

    private int level = 0;
    private GraffitiInfo mGraffitiInfo;
    /**
     * Filled only by setData, so it stays 0 for objects built by readJson.
     */
    private transient int mId;

    public int getId() {
        return mId;
    }

    @Override
    public ResultInfo moveFile(String model, String destFileParent, String jsonFileParent) {
        if (media != null) {
            return media.moveFile(model, destFileParent, jsonFileParent);
        } else
            return new ResultInfo("media is null");
    }

    @Override
    public boolean readJson(JSONObject json) {
        if (json == null)
            return false;
        media = new TemplateMedia();
        // When media fails to read, it becomes null; moveFile then returns an error result and
        // getData builds nothing.
        if (!media.readJson(json.optJSONObject(KEY_MEDIA)))
            media = null;

        // Negative start times are clamped to 0. A missing key gives NaN, which this comparison
        // leaves in place.
        timelineFrom = (float) json.optDouble(KEY_TIME_LINE_FROM);
        if (timelineFrom < 0)
            timelineFrom = 0;
        timelineTo = (float) json.optDouble(KEY_TIME_LINE_TO);
        // The end time is stored as read, without a clamp.
        level = json.optInt(KEY_LEVEL);
        return true;
    }

    public void setContent(Context context) {
        if (media != null) {
            media.setContext(context);
        }
    }

    /**
     * Draft form keeps the level but writes no pipType, unlike toJson.
     */
    public JSONObject toDraftJson() {
        JSONObject item = new JSONObject();
        try {
            if (media != null)
                item.put(KEY_MEDIA, media.toJson());
            item.put(KEY_TIME_LINE_FROM, timelineFrom);
            item.put(KEY_TIME_LINE_TO, timelineTo);
            item.put(KEY_LEVEL, level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    @Override
    public JSONObject toJson() {
        JSONObject item = new JSONObject();
        try {
            if (media != null)
                item.put(KEY_MEDIA, media.toJson());
            // Template form tags the item as pipType 5 and leaves the level out.
            item.put("pipType", 5);
            item.put(KEY_TIME_LINE_FROM, timelineFrom);
            item.put(KEY_TIME_LINE_TO, timelineTo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    @Override
    public GraffitiInfo getData(String model) {
        // A new GraffitiInfo is built on every call that has media. Without media, the previous
        // result is returned, which may be null.
        if (media != null) {
            String path = TemplateUtils.getPath(model, media.path);
            mGraffitiInfo = new GraffitiInfo(Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo));
            mGraffitiInfo.setPath(path);
            // createObject runs before getLiteObject is used to apply the media's display rect.
            mGraffitiInfo.createObject();
            mGraffitiInfo.setLevel(level);
            mGraffitiInfo.getLiteObject().setShowRectF(media.showRectF.getShowRectF());
        }
        return mGraffitiInfo;
    }

    @Override
    public boolean setData(GraffitiInfo data) {
        if (data != null) {
            // The id is recorded before the media is built, so it is kept even when this method
            // returns false.
            mId = data.getId();
            try {
                MediaObject object = new MediaObject(data.getPath());
                media = new TemplateMedia();
                media.setData(object);
                CaptionLiteObject liteObject = data.getLiteObject();
                if (liteObject != null) {
                    media.showRectF.setShowRectF(liteObject.getShowRectF());
                }

            } catch (InvalidArgumentException e) {
                e.printStackTrace();
                // On this failure, media and the times keep their previous values.
                return false;
            }
            timelineFrom = Utils.ms2s(data.getTimelineFrom());
            timelineTo = Utils.ms2s(data.getTimelineTo());
            level = data.getLevel();
            return true;
        } else
            return false;
    }
}
