package com.dalrivio.publik.undo.listener;

/**
 * The host's undo and redo buttons, as a panel's edit changes the steps.
 */
public interface IUndoProcessChangeListener {
    void onChange();

    /**
     * @param visibility View.VISIBLE or View.GONE
     */
    void onSetUndoVisiable(int visibility);
}
