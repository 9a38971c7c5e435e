/*
 * Wraps a native GL transform that is identified by an integer ID. Each operation forwards to a
 * static JPancamGLTransform JNI call that takes this ID and returns the native boolean result.
 * Every forwarding method first checks the deprecated flag and throws IchDeprecatedException when
 * it is set. The flag starts false. The native transform is removed in finalize, so its lifetime
 * follows garbage collection rather than an explicit close call. Sensor updates (accelerometer,
 * gyroscope and the rotation overload) carry a timestamp through to native code unchanged.
 */
package com.evsalor.pancam.core.feature.gles;

import com.evsalor.pancam.core.jni.JPancamGLTransform;
import com.evsalor.pancam.customer.gl.ICatchIPancamGLTransform;
import com.evsalor.pancam.customer.type.ICatchGLPoint;
import com.evsalor.reliant.customer.exception.IchDeprecatedException;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;

public class ICatchPancamGLTransform implements ICatchIPancamGLTransform {
    /**
     * The ID that every JNI call receives. It is set once by the constructor and is never checked
     * on the Java side.
     */
    private int glTransformID;
    private boolean deprecated = false;

    public ICatchPancamGLTransform(int transformID) {
        glTransformID = transformID;
    }

    @Override
    public void finalize() {
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // This runs after super.finalize even if that call throws, because the Throwable is caught
        // and printed first. The native transform is therefore removed on every finalization.
        JPancamGLTransform.removeGLTransform_Jni(glTransformID);
    }

    @Override
    public boolean locate(float radians) throws IchDeprecatedException, IchInvalidArgumentException {
        if (deprecated) {
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }
        return JPancamGLTransform.locate_Jni(glTransformID, radians);
    }

    @Override
    public boolean reset() throws IchDeprecatedException {
        if (deprecated) {
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }
        return JPancamGLTransform.reset_Jni(glTransformID);
    }

    @Override
    public boolean rotate(ICatchGLPoint start, ICatchGLPoint end) throws IchDeprecatedException, IchInvalidArgumentException {
        if (deprecated) {
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }
        // The two points are flattened to four floats in the order start x, start y, end x, end y.
        return JPancamGLTransform.rotate_Jni(glTransformID, start.getX(), start.getY(), end.getX(), end.getY());
    }

    @Override
    public boolean scale(float factor) throws IchDeprecatedException, IchInvalidArgumentException {
        if (deprecated) {
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }
        return JPancamGLTransform.scale_Jni(glTransformID, factor);
    }

    @Override
    public boolean updateAccel(float x, float y, float z, long timestamp) throws IchDeprecatedException, IchInvalidArgumentException {
        if (deprecated) {
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }
        return JPancamGLTransform.updateAccel_Jni(glTransformID, x, y, z, timestamp);
    }

    @Override
    public boolean updateGyro(float x, float y, float z, long timestamp) throws IchDeprecatedException, IchInvalidArgumentException {
        if (deprecated) {
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }
        return JPancamGLTransform.updateGyro_Jni(glTransformID, x, y, z, timestamp);
    }

    @Override
    public boolean rotate(int rotation, float x, float y, float z, long timestamp) throws IchDeprecatedException, IchInvalidArgumentException {
        if (deprecated) {
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }
        // Only rotation values 0 to 3 are accepted, and each is forwarded as the same literal. For
        // example, 2 calls rotate_Jni(id, 2, x, y, z, timestamp), while 4 or -1 throws
        // IchInvalidArgumentException before any native call.
        switch (rotation) {
            case 0:
                return JPancamGLTransform.rotate_Jni(glTransformID, 0, x, y, z, timestamp);
            case 1:
                return JPancamGLTransform.rotate_Jni(glTransformID, 1, x, y, z, timestamp);
            case 2:
                return JPancamGLTransform.rotate_Jni(glTransformID, 2, x, y, z, timestamp);
            case 3:
                return JPancamGLTransform.rotate_Jni(glTransformID, 3, x, y, z, timestamp);
            default:
                throw new IchInvalidArgumentException("The rotation not supported now, the degree should matches landscape or portrait.");
        }
    }

    @Override
    public boolean scale(float factorX, float factorY) throws IchDeprecatedException, IchInvalidArgumentException {
        // factorY is ignored and only factorX is passed on. The deprecation check happens inside
        // scale(float).
        return scale(factorX);
    }
}
