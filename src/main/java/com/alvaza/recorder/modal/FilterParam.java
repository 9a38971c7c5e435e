package com.alvaza.recorder.modal;

import com.alvaza.models.VisualCustomFilter;
import com.alvaza.models.VisualFilterConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups the filters applied to a shot. toList flattens them in a fixed order.
 */
public class FilterParam {

    VisualFilterConfig.SkinBeauty skinBeauty;
    VisualFilterConfig.FaceAdjustment faceAdjustment;
    VisualFilterConfig.FaceAdjustmentExtra faceAdjustmentExtra;
    VisualFilterConfig filter;
    List<VisualFilterConfig> toneList;
    List<VisualFilterConfig> filters = new ArrayList<>();
    private VisualCustomFilter customFilter;

    public FilterParam() {
    }

    public FilterParam( VisualFilterConfig.SkinBeauty skinBeauty, VisualFilterConfig.FaceAdjustment faceAdjustment, VisualFilterConfig.FaceAdjustmentExtra faceAdjustmentExtra, VisualFilterConfig lookUpFilterConfig,List<VisualFilterConfig> toneList) {
        this.skinBeauty = skinBeauty;
        this.faceAdjustment = faceAdjustment;
        this.faceAdjustmentExtra = faceAdjustmentExtra;
        this.filter = lookUpFilterConfig;
        this.toneList = toneList;
    }

    public VisualFilterConfig getConfig() {
        return filter;
    }

    /**
     * The custom filter applied to the preview (registered through the custom filter broadcast);
     * it is not in toList, so only the renderer's frame shows it.
     */
    public VisualCustomFilter getCustomFilter() {
        return customFilter;
    }

    public void setCustomFilter(VisualCustomFilter customFilter) {
        this.customFilter = customFilter;
    }

    public VisualFilterConfig.FaceAdjustment getFaceAdjustment() {
        return faceAdjustment;
    }

    /**
     * Order: skin beauty, face adjustment, extra, lookup, then tones. Null entries are skipped and
     * filters is not included. A new list is built on each call.
     */
    public List<VisualFilterConfig> toList() {
        List<VisualFilterConfig> list = new ArrayList<>();
        if (skinBeauty != null) {
            list.add(skinBeauty);
        }
        if (faceAdjustment != null) {
            list.add(faceAdjustment);
        }
        if (faceAdjustmentExtra != null) {
            list.add(faceAdjustmentExtra);
        }
        if (filter != null) {
            list.add(filter);
        }
        if (toneList != null) {
            list.addAll(toneList);
        }
        return list;
    }
    /**
     * Deep-copies each config. Unlike toList, it needs toneList to be non-null, or it throws
     * NullPointerException. Skin beauty is dropped unless isValid. The copy starts with an empty
     * filters.
     */
    public FilterParam deepCopy() {
        List<VisualFilterConfig> myLookUpList = new ArrayList<>();
        for (int i = 0, isize = toneList.size(); i < isize; i++) {
            VisualFilterConfig visualFilterConfig = toneList.get(i);
            myLookUpList.add(visualFilterConfig.copy());
        }
        FilterParam filterParam = new FilterParam(
                skinBeauty != null && skinBeauty.isValid() ? skinBeauty.copy() : null,
                faceAdjustment != null ? faceAdjustment.copy() : null,
                faceAdjustmentExtra != null ? faceAdjustmentExtra.copy() : null,
                filter != null ? filter.copy() : null,
                myLookUpList
        );
        return filterParam;
    }

    /**
     * Skin beauty, lookup and tones stay in place.
     */
    public void clearFaceAdjustments() {
        faceAdjustment = null;
        faceAdjustmentExtra = null;
    }

    public VisualFilterConfig.FaceAdjustmentExtra getFaceAdjustmentExtra() {
        return faceAdjustmentExtra;
    }

    @Override
    public String toString() {
        return "FilterParam{" +
                "mSkinBeauty=" + skinBeauty +
                ", mFaceAdjustment=" + faceAdjustment +
                ", mFaceAdjustmentExtra=" + faceAdjustmentExtra +
                ", mLookUpFilterConfig=" + filter +
                ", mToneList=" + toneList +
                ", mVisualFilterConfigs=" + filters +
                '}';
    }
}
