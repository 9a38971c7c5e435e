/*
 * Callbacks to select data by an integer level and to fetch the current IPip.
 */
package com.pelvovik.listener;

import com.pelvovik.model.IPip;

public interface ILevelListener {
    void onSelectDataByLevel(int level);

    IPip getCurrentPip();
}
