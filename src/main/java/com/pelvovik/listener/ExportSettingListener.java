/*
 * Export-setting callbacks: ExportInfo changes and hide events, plus duration and min-bit queries.
 */
package com.pelvovik.listener;

import com.pelvovik.model.ExportInfo;

public interface ExportSettingListener {
    void onChange(ExportInfo exportInfo);

    int getDuration();

    void onHide();

    float getMinBit();
}
