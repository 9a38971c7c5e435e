package com.pelvovik.listener;

import android.graphics.Canvas;
import android.graphics.Matrix;

import j.a_2;

import v0.c0;
import v0.n_2;

/**
 * Generic over an image type T, which must itself extend n_2 of T.
 */
public interface DemoProcessing<T extends n_2<T>> {


    void initialize( int width,  int height,  int rotation);


    void process(T bimg);

    boolean isThreadSafe();


    void stop();


    a_2 getColorFormat();


    c0<T> getImageType();


    void onDraw(Canvas canvas, Matrix matrix);
}
