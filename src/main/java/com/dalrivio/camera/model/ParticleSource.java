/*
 * Holds a list of points and an integer mode, both private.
 */
package com.dalrivio.camera.model;

import android.graphics.PointF;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ParticleSource {

    private List<PointF> list;
    private int mode;

}
