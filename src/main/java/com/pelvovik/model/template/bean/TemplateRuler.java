/*
 * Stores a ruler setup (visibility, locking, horizontal and vertical counts, dotted guide lines
 * and area visibility) as one RulerInfo and maps it to and from JSON. readJson or setData creates
 * mRulerInfo; getData returns it without using rootPath, and moveFile succeeds with nothing to
 * move. Each dotted line is written as an object with a value and a "horizontal" or "vertical"
 * direction.
 */
package com.pelvovik.model.template.bean;

import com.pelvovik.model.ruler.DottedInfo;
import com.pelvovik.model.ruler.RulerInfo;
import com.pelvovik.model.ruler.RulerType;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 尺子
 */
public class TemplateRuler implements BaseInfo<RulerInfo> {
    private static final String KEY_VISIBLE = "visible";
    private static final String KEY_LOCKING = "locking";
    private static final String KEY_HORIZONTAL_NUM = "horizontal";
    private static final String KEY_VERTICAL_NUM = "vertical";
    private static final String KEY_DOTTED = "dotted";
    private static final String KEY_AREA = "area";
    private static final String KEY_DOTTED_VALUE = "value";
    private static final String KEY_DOTTED_DIRECTION = "direction";
    private static final String KEY_DOTTED_DIRECTION_HOR = "horizontal";
    private static final String KEY_DOTTED_DIRECTION_VER = "vertical";

    /**
     * Null until readJson or a non-null setData runs; while it is null, toJson writes an empty
     * object.
     */
    private RulerInfo mRulerInfo;

    @Override
    public RulerInfo getData(String rootPath) {
        return mRulerInfo;
    }

    @Override
    public ResultInfo moveFile(String rootPath, String targetPath, String rootName) {
        return new ResultInfo();
    }

    @Override
    public boolean readJson(JSONObject object) {
        // Each call replaces any earlier RulerInfo with a new one; missing boolean and int keys
        // read as false and 0. The object argument must not be null, since it is used without a
        // check.
        mRulerInfo = new RulerInfo();
        mRulerInfo.setVisible(object.optBoolean(KEY_VISIBLE));
        mRulerInfo.setLocking(object.optBoolean(KEY_LOCKING));
        mRulerInfo.setHorizontalNum(object.optInt(KEY_HORIZONTAL_NUM));
        mRulerInfo.setVerticalNum(object.optInt(KEY_VERTICAL_NUM));

        // Without a dotted array, the dotted list is left as a new RulerInfo has it. With one,
        // each entry whose direction is not exactly "horizontal", including a missing direction,
        // becomes VERTICAL.
        JSONArray array = object.optJSONArray(KEY_DOTTED);
        if (array != null) {
            ArrayList<DottedInfo> arrayList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                float value = (float) o.optDouble(KEY_DOTTED_VALUE);
                String direction = o.optString(KEY_DOTTED_DIRECTION);
                if (KEY_DOTTED_DIRECTION_HOR.equals(direction)) {
                    arrayList.add(new DottedInfo(RulerType.HORIZONTAL, value));
                } else {
                    arrayList.add(new DottedInfo(RulerType.VERTICAL, value));
                }
            }
            mRulerInfo.setDottedList(arrayList);
        }
        mRulerInfo.setVisibleArea(object.optBoolean(KEY_AREA));
        return false;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        if (mRulerInfo != null) {
            try {
                object.put(KEY_VISIBLE, mRulerInfo.isVisible());
                object.put(KEY_LOCKING, mRulerInfo.isLocking());
                object.put(KEY_HORIZONTAL_NUM, mRulerInfo.getHorizontalNum());
                object.put(KEY_VERTICAL_NUM, mRulerInfo.getVerticalNum());

                // The dotted array is always written, empty when the list is null or empty, so
                // readJson then sets an empty list.
                JSONArray array = new JSONArray();
                ArrayList<DottedInfo> dottedInfoArrayList = mRulerInfo.getDottedList();
                if (dottedInfoArrayList != null && dottedInfoArrayList.size() > 0) {
                    for (DottedInfo dottedInfo : dottedInfoArrayList) {
                        JSONObject o = new JSONObject();
                        o.put(KEY_DOTTED_VALUE, dottedInfo.getValue());
                        if (dottedInfo.getType() == RulerType.HORIZONTAL) {
                            o.put(KEY_DOTTED_DIRECTION, KEY_DOTTED_DIRECTION_HOR);
                        } else {
                            o.put(KEY_DOTTED_DIRECTION, KEY_DOTTED_DIRECTION_VER);
                        }
                        array.put(o);
                    }
                }
                object.put(KEY_DOTTED, array);
                object.put(KEY_AREA, mRulerInfo.isVisibleArea());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    @Override
    public boolean setData(RulerInfo rulerInfo) {
        if (rulerInfo != null) {
            // Stores a copy rather than the caller's instance; a null argument keeps the current
            // ruler and still returns true.
            mRulerInfo = rulerInfo.copy();
        }
        return true;
    }
}
