/*
 * Describes a toning adjustment over a time range: a BaseToning parameter set plus an optional
 * TemplateFilter lookup. readJson and setData fill it. getData turns it into a FilterInfo with
 * times converted by Utils.s2ms and caches it until setData clears it. JSON keeps the times as
 * read and marks the object with pipType 2.
 */
package com.pelvovik.model.template.bean;

import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.utils.IMediaParamImp;
import com.pelvovik.utils.Utils;
import com.alvaza.models.VisualFilterConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateToning implements BaseInfo<FilterInfo> {
    private static final String TAG = "TemplateToning";
    public float timelineFrom;
    public float timelineTo;
    public int mId;
    public FilterInfo mFilterInfo;

    private TemplateFilter mTemplateFilter;  //模板
    private BaseToning mBaseToning = new BaseToning();
    private String name;
    private int level;


    private static final String KEY_FILTER = "filter";  //自定义滤镜属性

    private void json(JSONObject pip) throws JSONException {
        pip.put("pipType", 2);
        // A NaN time, which readJson stores when the key is absent, is skipped so that a missing
        // time stays missing. The nested filter loses its own time and pipType keys, so only the
        // outer object carries them.
        if(!Float.isNaN(timelineFrom)) pip.put("timelineFrom", (double)(timelineFrom));
        if(!Float.isNaN(timelineTo)) pip.put("timelineTo", (double)(timelineTo));
        mBaseToning.toJsonToing(pip);
        if(mTemplateFilter !=null){
            JSONObject filter = mTemplateFilter.toJson();
            filter.remove("timelineFrom");
            filter.remove("timelineTo");
            filter.remove("pipType");
            pip.put(KEY_FILTER, filter);
        }
    }
    public int getId() {
        return mId;
    }
    @Override
    public ResultInfo moveFile(String dir, String moveDir, String scriptPath) {

        if(mTemplateFilter !=null) {
            return mTemplateFilter.moveFile(dir,moveDir,scriptPath);
        }

        return new ResultInfo();
    }

    @Override
    public boolean readJson(JSONObject toning) {
        if(toning == null) return false;

        // Without a filter key, any earlier mTemplateFilter is kept.
        if(toning.has(KEY_FILTER)) {
            mTemplateFilter = new TemplateFilter();
            mTemplateFilter.readJson(toning.optJSONObject(KEY_FILTER));
        }
        timelineFrom = (float)toning.optDouble("timelineFrom");
        // A negative start is clamped to 0, so -0.3 becomes 0; NaN fails the comparison and is
        // kept.
        if(timelineFrom < 0) timelineFrom = 0;
        timelineTo = (float)toning.optDouble("timelineTo");

        mBaseToning.readJsonToning(toning);
        return true;
    }

    /**
     * Produces the same object as toJson.
     */
    public JSONObject toDraftJson() {
        JSONObject pip = new JSONObject();
        try {
            json(pip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pip;
    }

    @Override
    public JSONObject toJson() {
        JSONObject pip = new JSONObject();
        try {
            json(pip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pip;
    }

    public void upgrade(){
        mBaseToning.upgrade();
    }


    @Override
    public FilterInfo getData(String dir) {
        // Built once; later calls ignore dir and return the cache until setData resets it.
        if(mFilterInfo == null) {
            IMediaParamImp filter = new IMediaParamImp();
            mBaseToning.toParam(filter);
            mFilterInfo = new FilterInfo(filter, Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo));

            if (mTemplateFilter != null) {
                FilterInfo data = mTemplateFilter.getData(dir);
                if (data != null) {
                    VisualFilterConfig lookupConfig = data.getLookupConfig();
                    // Lookup details are copied only when the template filter yields a lookup
                    // config.
                    if (lookupConfig != null) {
                        mFilterInfo.setLookupConfig(lookupConfig);
                        mFilterInfo.setNetworkId(data.getCategory(), data.getResourceId());
                        mFilterInfo.setLookupID(data.getLookupID());
                        mFilterInfo.setLookupIndex(data.getLookupIndex());
                        mFilterInfo.setName(data.getName());
                    }
                }
            }
            mFilterInfo.setLevel(level);
            mFilterInfo.setToningName(name);
        }

        return mFilterInfo;
    }

    @Override
    public boolean setData(FilterInfo data) {
        if(data== null || data.getMediaParamImp() == null) {

            return false;
        }

        // Clears the filter and the cached FilterInfo so that getData rebuilds from the new
        // values.
        mTemplateFilter = null;
        mFilterInfo = null;
        mId = data.getId();
        // Filter and toning values are taken only when the param list holds filters, and the
        // template filter also needs a lookup config; otherwise the earlier BaseToning values
        // stay.
        if(Utils.getFilterList(data.getMediaParamImp()).size() > 0) {
            if(data.getLookupConfig()!=null ){
                mTemplateFilter = new TemplateFilter();
                mTemplateFilter.setData(data);
            }
            mBaseToning.readConfigValue(data.getMediaParamImp());
        }
        // Converted with Utils.ms2s into the form that json writes and readJson reads.
        timelineFrom = Utils.ms2s(data.getStartTime());
        timelineTo = Utils.ms2s(data.getEndTime());
        level = data.getLevel();
        name = data.getToningName();

        return true;
    }
}
