package com.dalrivio.publik.utils;

import com.pelvovik.utils.IMediaParamImp;

/**
 * A tone adjustment as it is dragged, and the media's tone settings it edits.
 */
public interface IMediaFilter {
    void onStartTrackingTouch(int index, float pro);

    void onProgressChanged(float pro);

    void onStopTrackingTouch();

    IMediaParamImp getFilterConfig();
}
