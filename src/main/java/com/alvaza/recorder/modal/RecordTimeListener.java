/*
 * Gets time updates and freeze/state changes from the recorder; ImageMedia implements it.
 */
package com.alvaza.recorder.modal;

public interface RecordTimeListener {
    void onTimeChanged(long time);

    void onStateChanged(boolean frozen,boolean reset);
}
