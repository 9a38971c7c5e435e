package com.dalrivio.publik.listener;

/**
 * A step to keep for undo: its prompt and mode (what was edited).
 */
public interface OnStepListener {
    void onSaveStep(String prompt, int mode);

    /**
     * A step with the object it changed.
     */
    void onAddOperate(String prompt, int mode, Object o);
}
