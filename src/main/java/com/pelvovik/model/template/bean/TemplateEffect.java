/*
 * Maps one effect layer between template JSON and the editor's ExtEffectInfo. readJson and json
 * are the two directions of the stored format, with times in seconds and a fixed pipType of 1.
 * getData registers the effect folder with the engine and builds an ExtEffectInfo whose EffectsTag
 * carries the name and network metadata; setData copies an edited ExtEffectInfo back. The folder
 * is the resource that BaseTemplateFile copies, so after moveFile folderPath is relative and
 * getData resolves it again against the template directory.
 */
package com.pelvovik.model.template.bean;

import android.text.TextUtils;

import com.pelvovik.manager.EffectManager;
import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板中的特效（特效资源文件夹注册到引擎）；时间为秒
 */
public class TemplateEffect extends BaseTemplateFile<ExtEffectInfo> {
    private static final String KEY_FOLDER_PATH = "folderPath";
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_SPEED = "speed";
    private static final String KEY_APPLY_RANGE = "applyRange";
    private static final String KEY_URL = "url";
    private static final String KEY_NAME = "name";
    private static final String KEY_EFFECT_TYPE = "effectType";
    private static final String KEY_CATEGORY_ID = "networkCategoryId";
    private static final String KEY_RESOURCE_ID = "networkResourceId";

    /**
     * 特效文件夹
     */
    public String folderPath;
    public float timelineFrom;
    public float timelineTo;
    public float duration;
    public float speed = 1;
    public int applyRange = 1;
    public String url;
    public String name;
    public String effectType;
    public String networkCategoryId;
    public String networkResourceId;
    /**
     * Track-item id. getData generates it when it is still 0, and setData overwrites it from the
     * tag.
     */
    private int mId;
    /**
     * 定格画面所在的媒体文件
     */
    private String mFreezePath;

    /**
     * Cached result of getData; once it is built, later calls return the same object whatever dir
     * is passed.
     */
    private ExtEffectInfo mEffectInfo;

    public int getId() {
        return mId;
    }

    public void setFreezePath(String freezePath) {
        mFreezePath = freezePath;
    }

    @Override
    protected String getFilePath() {
        return folderPath;
    }

    @Override
    protected void setFilePath(String path) {
        folderPath = path;
    }

    @Override
    public ResultInfo moveFile(String dir, String moveDir, String relativePath) {
        // A missing folder is an error here, unlike the base class, which treats an empty path as
        // success.
        if (TextUtils.isEmpty(folderPath)) {
            return new ResultInfo(name + " folder is null");
        }
        return super.moveFile(dir, moveDir, relativePath);
    }

    @Override
    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        // optString returns an empty string for a missing key, so absent text fields become empty
        // rather than null.
        folderPath = json.optString(KEY_FOLDER_PATH);
        // optDouble yields NaN for a missing key. Because NaN < 0 is false, only a negative start
        // is clamped to 0, and a missing start or end stays NaN.
        timelineFrom = (float) json.optDouble(KEY_TIME_LINE_FROM);
        if (timelineFrom < 0) timelineFrom = 0;
        timelineTo = (float) json.optDouble(KEY_TIME_LINE_TO);
        duration = (float) json.optDouble(KEY_DURATION, 0);
        speed = (float) json.optDouble(KEY_SPEED, 1);
        // When absent, speed and applyRange default to 1 and duration to 0.
        applyRange = json.optInt(KEY_APPLY_RANGE, 1);
        url = json.optString(KEY_URL);
        name = json.optString(KEY_NAME);
        effectType = json.optString(KEY_EFFECT_TYPE);
        networkCategoryId = json.optString(KEY_CATEGORY_ID);
        networkResourceId = json.optString(KEY_RESOURCE_ID);
        // The level is read here although json does not write it; it appears only in the draft
        // form from toDraftJson.
        level = json.optInt(KEY_LEVEL);
        return true;
    }

    @Override
    protected void json(JSONObject json) throws JSONException {
        // pipType is written first with the fixed value 1; readJson does not read it back.
        json.put("pipType", 1);
        json.put(KEY_FOLDER_PATH, folderPath);
        json.put(KEY_TIME_LINE_FROM, (double) timelineFrom);
        json.put(KEY_TIME_LINE_TO, (double) timelineTo);
        json.put(KEY_DURATION, (double) duration);
        json.put(KEY_SPEED, (double) speed);
        json.put(KEY_APPLY_RANGE, applyRange);
        json.put(KEY_URL, url);
        json.put(KEY_NAME, name);
        json.put(KEY_EFFECT_TYPE, effectType);
        json.put(KEY_CATEGORY_ID, networkCategoryId);
        json.put(KEY_RESOURCE_ID, networkResourceId);
    }

    /**
     * Registers the effect folder with the engine once; null when it can't be registered.
     */
    @Override
    public ExtEffectInfo getData(String dir) {
        // Registration happens only on the first call. A failure returns null and leaves the cache
        // empty, so the next call tries again.
        if (mEffectInfo == null) {
            // folderPath is relative to dir after moveFile; an absolute path passes through
            // getPath unchanged.
            String path = TemplateUtils.getPath(dir, folderPath);
            int filterId = TemplateUtils.registeredEffect(path);
            if (filterId == 0) {
                return null;
            }
            mEffectInfo = new ExtEffectInfo(filterId);
            mEffectInfo.setTimelineRange(timelineFrom, timelineTo);
            mEffectInfo.setDuration(duration);
            mEffectInfo.setSpeed(speed);
            mEffectInfo.setApplyRange(applyRange);
            if (mId == 0) {
                mId = Utils.getId();
            }
            // The tag stores the resolved path, and setData copies it back into folderPath.
            EffectsTag tag = new EffectsTag(url, name, effectType, mId);
            tag.setLocalPath(path);
            tag.setCategory(networkCategoryId);
            tag.setResourceId(networkResourceId);
            tag.setLevel(level);
            mEffectInfo.setTag(tag);
        }
        return mEffectInfo;
    }

    @Override
    public boolean setData(ExtEffectInfo data) {
        if (data == null) {
            return false;
        }
        timelineFrom = data.getStartTime();
        timelineTo = data.getEndTime();
        duration = data.getDuration();
        speed = data.getSpeed();
        applyRange = data.getApplyRange();
        // Only an EffectsTag supplies the id, folder, name and network fields; with any other tag
        // these keep their previous values.
        if (data.getTag() instanceof EffectsTag) {
            EffectsTag tag = (EffectsTag) data.getTag();
            mId = tag.getNId();
            folderPath = tag.getLocalPath();
            url = tag.getUrl();
            name = tag.getName();
            effectType = tag.getEffectType();
            networkCategoryId = tag.getCategory();
            networkResourceId = tag.getResourceId();
            level = tag.getLevel();
        }
        if (TextUtils.isEmpty(folderPath)) {
            // The effect panel keeps the folder only in the registered filter list.
            EffectFilterInfo info = EffectManager.getInstance().getRegisterFilterInfo(data.getFilterId());
            if (info != null) {
                folderPath = info.getLocalPath();
            }
        }
        // Success needs a folder from either the tag or the registered filter list; without one
        // the effect cannot be stored in a template.
        return !TextUtils.isEmpty(folderPath);
    }
}
