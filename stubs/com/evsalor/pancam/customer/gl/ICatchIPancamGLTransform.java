/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchIPancamGLTransform: how the SDK's
 * panorama view is turned, moved and zoomed.
 */
package com.evsalor.pancam.customer.gl;

import com.evsalor.pancam.customer.type.ICatchGLPoint;

public interface ICatchIPancamGLTransform {

    boolean locate(float radians);

    boolean reset();

    boolean rotate(ICatchGLPoint start, ICatchGLPoint end);

    boolean rotate(int rotation, float x, float y, float z, long timestamp);

    boolean scale(float factor);

    boolean scale(float factorX, float factorY);

    boolean updateAccel(float x, float y, float z, long timestamp);

    boolean updateGyro(float x, float y, float z, long timestamp);
}
