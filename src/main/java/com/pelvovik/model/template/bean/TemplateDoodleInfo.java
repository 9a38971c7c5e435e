/*
 * Connects a template's freehand doodle layer to the editor's DoodleInfo. readJson only stores the
 * raw steps, angle, display rect, times, keyframes, icon and level. getData turns these into a
 * DoodleInfo once and caches it, and setData can replace that cache directly. moveFile, toJson and
 * toDraftJson all read the cached DoodleInfo rather than the stored fields. Unless getData or
 * setData has run first, they move nothing and write an empty object.
 */
package com.pelvovik.model.template.bean;

import android.graphics.RectF;

import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.model.doodle.DoodleStep;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.alvaza.doodle.DoodleItem;
import com.alvaza.models.AnimationObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 涂鸦
 *
 */
public class TemplateDoodleInfo implements BaseInfo<DoodleInfo> {
    private static final String KEY_ITEM = "item";
    private static final String KEY_ANGLE = "angle";
    private static final String KEY_SHOW = "showRectF";
    private static final String KEY_ANIM_KEYFRAME = "keyFrameAnimates";

    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";

    private static final String KEY_ICON = "icon";
    private static final String KEY_LEVEL = "level";
    /**
     * 步骤
     */
    private ArrayList<DoodleStep> doodleStepList = null;
    /**
     * 旋转角度
     */
    private float angle;
    /**
     * 显示区域
     */
    private RectF showRectF;
    /**
     * 开始位置（以S为单位）
     */
    public float timelineFrom;
    /**
     * 结束位置（以S为单位）
     */
    public float timelineTo;

    /**
     * 关键帧列表
     */
    private ArrayList<AnimKeyframe> animateKeyList;
    public String icon;
    public int level;
    /**
     * Cache shared by every method. It is set by setData or by the first getData, and readJson
     * never rebuilds it.
     */
    private DoodleInfo mDoodleInfo;

    public int getId() {
        // Returns 0 until a DoodleInfo is attached.
        return mDoodleInfo != null ? mDoodleInfo.getId() : 0;
    }

    @Override
    public ResultInfo moveFile(String model, String destFileParent, String jsonFileParent) {
        if (mDoodleInfo != null) {
            ResultInfo resultInfo;
            // Stops at the first step whose files fail to move and returns that failure. Steps
            // already handled are not undone here.
            for (DoodleStep step : mDoodleInfo.getStepList()) {
                resultInfo = step.moveFile(model, destFileParent, jsonFileParent);
                if (resultInfo.isFail()) {
                    return resultInfo;
                }
            }
        }
        return new ResultInfo();
    }

    @Override
    public boolean readJson(JSONObject json) {
        if (json == null)
            return false;
        JSONArray item = json.optJSONArray(KEY_ITEM);
        if (item != null) {
            // The list is created only when the item array exists. Otherwise it keeps its previous
            // value, and getData leaves the steps unset if that value is null.
            doodleStepList = new ArrayList<>();
            for (int i = 0; i < item.length(); i++) {
                JSONObject object = item.optJSONObject(i);
                DoodleStep step = new DoodleStep();
                // Every entry is added whatever step.readJson returns. Steps that cannot be used
                // are filtered out later by parse in getData.
                step.readJson(object);
                doodleStepList.add(step);
            }
        }
        // The sign is flipped on read, and json flips the doodle's angle again on write. For
        // example, 30 in the file is held as -30 here.
        angle = -(float) json.optDouble(KEY_ANGLE);
        SizeInfo sizeInfo = new SizeInfo();
        sizeInfo.readJson(json.optJSONObject(KEY_SHOW));
        showRectF = sizeInfo.getShowRectF();
        timelineFrom = (float) json.optDouble(KEY_TIME_LINE_FROM);
        timelineTo = (float) json.optDouble(KEY_TIME_LINE_TO);
        // The list is always replaced, so getData's null check matters only when readJson never
        // ran. Keyframes that fail to read are dropped.
        animateKeyList = new ArrayList<>();
        JSONArray array = json.optJSONArray(KEY_ANIM_KEYFRAME);
        if (array != null && array.length() > 0) {
            for (int index = 0; index < array.length(); index++) {
                AnimKeyframe keyframe = new AnimKeyframe();
                if (keyframe.readJson(array.optJSONObject(index))) {
                    animateKeyList.add(keyframe);
                }
            }
        }
        icon = json.optString(KEY_ICON);
        level = json.optInt(KEY_LEVEL);
        return true;
    }

    @Override
    public boolean setData(DoodleInfo data) {
        mDoodleInfo = data;
        return true;
    }

    /**
     * 草稿箱
     */
    public JSONObject toDraftJson() {
        // Adds icon and level to the template form, taken from the cached DoodleInfo rather than
        // from the fields readJson filled.
        JSONObject item = new JSONObject();
        json(item);
        if (mDoodleInfo != null) {
            try {
                item.put(KEY_ICON, mDoodleInfo.getIcon());
                item.put(KEY_LEVEL, mDoodleInfo.getLevel());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return item;
    }

    @Override
    public JSONObject toJson() {
        JSONObject item = new JSONObject();
        json(item);
        return item;
    }

    private void json(JSONObject item) {
        if (mDoodleInfo != null) {
            ArrayList<DoodleStep> stepList = mDoodleInfo.getStepList();
            JSONArray array = new JSONArray();
            for (DoodleStep step : stepList) {
                array.put(step.toJson());
            }

            try {
                // Tags the entry as pipType 6.
                item.put("pipType", 6);
                item.put(KEY_ITEM, array);
                //角度
                item.put(KEY_ANGLE, -mDoodleInfo.getDoodle().getAngle());
                //尺寸
                SizeInfo sizeInfo = new SizeInfo();
                sizeInfo.setShowRectF(mDoodleInfo.getShowRectF());
                item.put(KEY_SHOW, sizeInfo.toJson());
                //时间轴
                item.put(KEY_TIME_LINE_FROM, mDoodleInfo.getTimeLineStart());
                item.put(KEY_TIME_LINE_TO, mDoodleInfo.getTimeLineEnd());
                //关键帧
                ArrayList<AnimationObject> animateList = mDoodleInfo.getDoodle().getKeyFrameList();
                // The keyframe array is written only when the doodle has keyframes, and each
                // keyframe is marked as non-media before conversion.
                if (animateList != null && animateList.size() > 0) {
                    JSONArray animArray = new JSONArray();
                    for (AnimationObject animObject : animateList) {
                        AnimKeyframe keyframe = new AnimKeyframe();
                        keyframe.setData(animObject);
                        keyframe.setMedia(false);
                        animArray.put(keyframe.toJson());
                    }
                    item.put(KEY_ANIM_KEYFRAME, animArray);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public DoodleInfo getData(String model) {
        // Built only once. Later calls return this same object, even after another readJson.
        if (mDoodleInfo == null) {
            mDoodleInfo = new DoodleInfo();
            //步骤
            if (doodleStepList != null) {
                ArrayList<DoodleStep> stepList = new ArrayList<>();
                ArrayList<DoodleItem> itemList = new ArrayList<>();
                boolean isParse;
                for (DoodleStep step : doodleStepList) {
                    // Steps that fail to parse for this model are dropped from both lists. The two
                    // lists stay in step, holding one item per kept step in the same order.
                    isParse = step.parse(model);
                    if (isParse) {
                        stepList.add(step);
                        itemList.add(step.getItem());
                    }
                }
                mDoodleInfo.setStepList(stepList);
                mDoodleInfo.getDoodle().setDoodleList(itemList);
            }
            //关键帧
            if (animateKeyList != null) {
                ArrayList<AnimationObject> animList = new ArrayList<>();
                AnimationObject object;
                for (AnimKeyframe keyframe : animateKeyList) {
                    // Keyframes whose getData returns null are skipped.
                    object = keyframe.getData(model);
                    if (object != null)
                        animList.add(object);
                }
                mDoodleInfo.getDoodle().setKeyFrameList(animList);
            }
            // The angle, display rect, icon, level and times are copied from the fields readJson
            // filled, whether or not any steps survived.
            mDoodleInfo.setShowAngle(angle);
            mDoodleInfo.setShowRectF(showRectF);

            mDoodleInfo.setIcon(icon);
            mDoodleInfo.setLevel(level);
            mDoodleInfo.setTimeLine(timelineFrom, timelineTo);
        }
        return mDoodleInfo;
    }
}
