/*
 * Declares a face engine with create and release methods and async or sync processing of a bitmap,
 * reporting to a listener.
 */
package com.dalrivio.publik.recorder;

import android.graphics.Bitmap;

public abstract class FaceEngine {

    public static final String ERROR_INIT = "no_init";

    public abstract void create();

    public abstract void release();

    public abstract void asyncProcess(Bitmap bitmap, OnEngineFaceListener listener);

    public abstract void syncProcess(Bitmap bitmap, OnEngineFaceListener listener);
}
