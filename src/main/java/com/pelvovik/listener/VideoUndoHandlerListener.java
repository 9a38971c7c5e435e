/*
 * addUndo takes a mode, a refresh code string and a raw list of step data.
 */
package com.pelvovik.listener;

import java.util.ArrayList;

/**
 * 撤销步骤：新增、删除最新一步，以及最新一步的名称
 */
public interface VideoUndoHandlerListener {
    void addUndo(int mode, String isRefreshCode, ArrayList data);

    void deleteUndo();

    String getSaveStepMode();
}
