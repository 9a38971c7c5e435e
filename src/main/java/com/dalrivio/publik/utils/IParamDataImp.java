/*
 * Holds the chosen filter's index in its category's list, the category's id and the lookup filter
 * config. These are stored and returned exactly as set, with no checks and no link kept between
 * the three values.
 */
package com.dalrivio.publik.utils;

import com.alvaza.models.VisualFilterConfig;

/**
 * The edit's filter: the one picked in a category's list, with its lookup filter.
 */
public class IParamDataImp implements IParamData, IMediaParam {
    /**
     * The index is -1 until setFilterIndex is called.
     */
    private int mFilterIndex = -1;
    private String mFilterSortId;
    private VisualFilterConfig mLookupConfig;

    @Override
    public int getFilterIndex() {
        return mFilterIndex;
    }

    public void setFilterIndex(int filterIndex) {
        mFilterIndex = filterIndex;
    }

    @Override
    public String getFilterSortId() {
        return mFilterSortId;
    }

    public void setFilterSortId(String filterSortId) {
        mFilterSortId = filterSortId;
    }

    @Override
    public VisualFilterConfig getLookupConfig() {
        return mLookupConfig;
    }

    public void setLookupConfig(VisualFilterConfig lookupConfig) {
        mLookupConfig = lookupConfig;
    }
}
