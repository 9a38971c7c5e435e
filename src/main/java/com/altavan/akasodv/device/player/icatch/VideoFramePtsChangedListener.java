/*
 * Callback interface that receives a frame's presentation timestamp as a double.
 */
package com.altavan.akasodv.device.player.icatch;

public interface VideoFramePtsChangedListener {
    public void onFramePtsChanged(double pts);
}
