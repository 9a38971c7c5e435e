package com.dalrivio.publik.undo.listener;

/**
 * A panel told that the user undid or redid a step.
 */
public interface IUndoReductionListener {
    void onUndo();

    void onReduction();
}
