package com.alvaza.recorder.api;

/**
 * Draws on the camera's texture before it is shown: returns the texture to show.
 */
public interface IRecorderTextureCallBack {
    int onDrawFrame(int textureId, float[] matrix, int cameraId);
}
