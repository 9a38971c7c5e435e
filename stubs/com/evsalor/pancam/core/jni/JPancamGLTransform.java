/*
 * Stands in for the iCatch camera SDK (closed, native) class JPancamGLTransform: the native side of the
 * panorama view's transforms. The SDK's renderer is not rebuilt: each transform is taken and nothing is drawn.
 */
package com.evsalor.pancam.core.jni;

public class JPancamGLTransform {

    public static boolean removeGLTransform_Jni(int transformID) {
        return true;
    }

    public static boolean locate_Jni(int transformID, float radians) {
        return true;
    }

    public static boolean reset_Jni(int transformID) {
        return true;
    }

    public static boolean rotate_Jni(int transformID, float startX, float startY, float endX, float endY) {
        return true;
    }

    public static boolean rotate_Jni(int transformID, int rotation, float x, float y, float z, long timestamp) {
        return true;
    }

    public static boolean scale_Jni(int transformID, float factor) {
        return true;
    }

    public static boolean updateAccel_Jni(int transformID, float x, float y, float z, long timestamp) {
        return true;
    }

    public static boolean updateGyro_Jni(int transformID, float x, float y, float z, long timestamp) {
        return true;
    }
}
