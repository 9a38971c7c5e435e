/*
 * Implemented by the editor; callers pass a mode and, for some calls, text describing what
 * changed.
 */
package com.pelvovik.listener;

/**
 * 保存编辑步骤（撤销）与草稿
 */
public interface OnStepListener {
    void onSaveStep(String addInfo, int mode);

    void onSaveAdjustStep(int mode);

    void onSaveDraft(int mode);

    void onSaveMediaStep(String addInfo);

    void onDeleteStep();

    String getSaveStepMode();
}
