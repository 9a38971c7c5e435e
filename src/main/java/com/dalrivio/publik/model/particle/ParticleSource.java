/*
 * Emitter source holding a mode number and a list of points.
 */
package com.dalrivio.publik.model.particle;

import android.graphics.PointF;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 发射源
 */
@Keep
public class ParticleSource {
    private int mode;   //  模式
    private List<PointF> list;
}
