/*
 * Stands in for the iCatch camera SDK (closed, native) class JUsbTransportCore: the native USB transport.
 * No camera is attached over USB here, so no UVC transport can be set up.
 */
package com.evsalor.reliant.core.jni;

public class JUsbTransportCore {

    public static boolean initUvc_Jni(int vendorID, int productID, String devicePath, int fileDescriptor) {
        return false;
    }

    public static boolean release_Jni() {
        return true;
    }
}
