/*
 * A mutable bag of options and results for taking a still picture: size, JPEG-style quality (100
 * by default), paths for the saved, original and filtered images, flip and mirror flags, filters
 * and the captured bitmap. All fields are public and have no checks.
 */
package com.alvaza.recorder.modal;

import android.graphics.Bitmap;
import android.hardware.Camera;

import com.alvaza.recorder.api.Callback;
import com.alvaza.recorder.api.ShotPictureCallBack;

public class ShotPictureParam {

    /**
     * Starts false; no method here sets it.
     */
    public boolean cameraTaken=false;
    public int width;
    public int height;
    public boolean flipped;
    public boolean useCameraTakePicture = false;
    /**
     * Two separate callbacks whose names differ only in case: callBack is a ShotPictureCallBack,
     * and callback is a Callback set by the three-argument constructor.
     */
    public ShotPictureCallBack callBack;
    public Bitmap bitmap;
    public int quality=100;
    public String path;//保存的路径
    public String originalPath;//原图的路径
    public boolean mirror;
    public Camera.Size autoCameraPictureSize;
    public Callback callback;
    public FilterParam filterParam;
    public String filterPath;//滤镜图的路径
    /**
     * A shot that waits for the camera to focus first; forceCapture takes it without waiting,
     * focusDone marks the focus as asked for.
     */
    public boolean waitForFocus;
    public boolean forceCapture;
    public boolean focusDone;

    /**
     * Every other field keeps its default, for example quality 100 and waitForFocus false.
     */
    public ShotPictureParam(boolean useCameraTakePicture, Callback callback, FilterParam filterParam) {
        this.useCameraTakePicture = useCameraTakePicture;
        this.callback = callback;
        this.filterParam = filterParam;
    }

    public ShotPictureParam(){}

    @Override
    public String toString() {
        // Leaves out the bitmap, the flip, mirror and focus flags, filterParam and filterPath;
        // prints an empty size when autoCameraPictureSize is null.
        return "ShotPictureParam{" +
                ", path='" + path + '\'' +
                ", originalPath='" + originalPath + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", quality=" + quality +
                ", callBack=" + callBack +
                ", mCallback=" + callback +
                ", useCameraTakePicture=" + useCameraTakePicture +
                ", cameraTaked=" + cameraTaken +
                ", mAutoCameraPictureSize=" + (autoCameraPictureSize!=null?autoCameraPictureSize.width + " * " +autoCameraPictureSize.height:"") +
                '}';
    }
}
