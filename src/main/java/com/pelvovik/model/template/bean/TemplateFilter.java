/*
 * Maps one filter layer between template JSON and FilterInfo. A layer is either a lookup filter
 * backed by a file (filterPath set) or a built-in engine filter chosen by filterType, where types
 * 11 and 13 stand for the lookup engine ids 65537 and 65538. getData builds and caches the
 * FilterInfo, resolving the file against the template directory, and setData reads an edited
 * FilterInfo back. As a BaseTemplateFile, the lookup file is copied into the template and
 * filterPath is rewritten to a relative path.
 */
package com.pelvovik.model.template.bean;

import android.text.TextUtils;

import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.models.VisualFilterConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板中的滤镜（lookup 滤镜层）；时间为秒
 */
public class TemplateFilter extends BaseTemplateFile<FilterInfo> {
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_FILTER_TYPE = "filterType";
    private static final String KEY_FILTER_INTENSITY = "filterIntensity";
    private static final String KEY_FILTER_PATH = "filterPath";
    private static final String KEY_CATEGORY_ID = "networkCategoryId";
    private static final String KEY_RESOURCE_ID = "networkResourceId";
    private static final String KEY_NAME = "name";
    private static final String KEY_LOOKUP_INDEX = "lookupIndex";
    private static final String KEY_LOOKUP_ID = "lookupId";

    public float timelineFrom;
    public float timelineTo;
    /**
     * 11: lookup (65537)，13: 65538，其他为内置滤镜 id
     */
    public int filterType;
    public String filterPath;
    public float filterIntensity;
    public String networkCategoryId;
    public String networkResourceId;
    public String name;
    /**
     * -1 means no lookup index; it is also the value read when the key is missing.
     */
    private int lookupIndex = -1;
    private String lookupId;
    private int mId;

    private FilterInfo mFilterInfo;

    public int getId() {
        return mId;
    }

    @Override
    protected String getFilePath() {
        return filterPath;
    }

    @Override
    protected void setFilePath(String path) {
        filterPath = path;
    }

    @Override
    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        timelineFrom = (float) json.optDouble(KEY_TIME_LINE_FROM);
        // A negative start is clamped to 0, while a missing one stays NaN because the comparison
        // is false.
        if (timelineFrom < 0) timelineFrom = 0;
        timelineTo = (float) json.optDouble(KEY_TIME_LINE_TO);
        filterType = json.optInt(KEY_FILTER_TYPE);
        filterPath = json.optString(KEY_FILTER_PATH);
        // Intensity defaults to 1 when absent.
        filterIntensity = (float) json.optDouble(KEY_FILTER_INTENSITY, 1);
        networkCategoryId = json.optString(KEY_CATEGORY_ID);
        networkResourceId = json.optString(KEY_RESOURCE_ID);
        name = json.optString(KEY_NAME);
        lookupIndex = json.optInt(KEY_LOOKUP_INDEX, -1);
        lookupId = json.optString(KEY_LOOKUP_ID);
        level = json.optInt(KEY_LEVEL);
        return true;
    }

    @Override
    protected void json(JSONObject json) throws JSONException {
        // pipType is written with the fixed value 7 and is not read back.
        json.put("pipType", 7);
        json.put(KEY_TIME_LINE_FROM, (double) timelineFrom);
        json.put(KEY_TIME_LINE_TO, (double) timelineTo);
        json.put(KEY_FILTER_TYPE, filterType);
        json.put(KEY_FILTER_PATH, filterPath);
        // A NaN intensity is written as 0, because JSONObject.put throws JSONException for NaN.
        json.put(KEY_FILTER_INTENSITY, Float.isNaN(filterIntensity) ? 0 : filterIntensity);
        json.put(KEY_CATEGORY_ID, networkCategoryId);
        json.put(KEY_RESOURCE_ID, networkResourceId);
        json.put(KEY_NAME, name);
        json.put(KEY_LOOKUP_INDEX, lookupIndex);
        json.put(KEY_LOOKUP_ID, lookupId);
    }

    @Override
    public FilterInfo getData(String dir) {
        // Built once and cached. It is null when there is neither a file nor a non-zero type, and
        // that case is tried again on the next call.
        if (mFilterInfo == null) {
            VisualFilterConfig config;
            if (!TextUtils.isEmpty(filterPath)) {
                // A file means a lookup filter: type 13 selects engine id 65538 and any other type
                // 65537. For example, type 11 with filterPath x gives 65537 with dir/x.
                config = new VisualFilterConfig(filterType == 13 ? 65538 : 65537, TemplateUtils.getPath(dir, filterPath));
            } else if (filterType != 0) {
                // Without a file, a non-zero filterType is passed straight through as the engine
                // filter id.
                config = TemplateUtils.filterTypeToId(filterType);
            } else {
                return null;
            }
            config.setDefaultValue(filterIntensity);
            config.setTimelineRange(timelineFrom, timelineTo);
            mFilterInfo = new FilterInfo(config, lookupIndex, lookupId);
            mFilterInfo.setNetworkId(networkCategoryId, networkResourceId);
            mFilterInfo.setName(name);
            mFilterInfo.setLevel(level);
        }
        return mFilterInfo;
    }

    @Override
    public boolean setData(FilterInfo data) {
        // A FilterInfo without a lookup config cannot be stored.
        if (data == null || data.getLookupConfig() == null) {
            return false;
        }
        VisualFilterConfig config = data.getLookupConfig();
        mId = data.getId();
        // Reverses the id mapping in getData: 65537 goes back to 11 and 65538 to 13, and any other
        // id is stored directly as filterType.
        if (config.getId() == 65537 || config.getId() == 65538) {
            filterType = config.getId() == 65537 ? 11 : 13;
        } else {
            filterType = TemplateUtils.getFilterType(config);
        }
        filterPath = config.getFilterFilePath();
        filterIntensity = config.getDefaultValue();
        timelineFrom = Utils.ms2s(data.getStartTime());
        timelineTo = Utils.ms2s(data.getEndTime());
        networkCategoryId = data.getCategory();
        networkResourceId = data.getResourceId();
        name = data.getName();
        lookupIndex = data.getLookupIndex();
        lookupId = data.getLookupID();
        level = data.getLevel();
        return true;
    }
}
