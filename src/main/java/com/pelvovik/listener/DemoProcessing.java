package com.pelvovik.listener;

import android.graphics.Canvas;
import android.graphics.Matrix;

import boofcv.alg.color.ColorFormat;
import boofcv.struct.image.ImageGray;
import boofcv.struct.image.ImageType;

/**
 * Generic over an image type T, which must itself extend ImageGray of T.
 */
public interface DemoProcessing<T extends ImageGray<T>> {


    void initialize( int width,  int height,  int rotation);


    void process(T bimg);

    boolean isThreadSafe();


    void stop();


    ColorFormat getColorFormat();


    ImageType<T> getImageType();


    void onDraw(Canvas canvas, Matrix matrix);
}
