/*
 * Wraps one template's list of grid cells, stored and returned as given, without copying.
 */
package com.pelvovik.demo.splice;

import java.util.List;

/**
 * 一种拼图版式：各格的位置
 */
public class SpliceModeInfo {
    private final List<GridInfo> mGridInfoList;

    public SpliceModeInfo(List<GridInfo> gridInfoList) {
        mGridInfoList = gridInfoList;
    }

    public List<GridInfo> getGridInfoList() {
        return mGridInfoList;
    }
}
