/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchCameraConfig: the SDK's connection settings.
 */
package com.evsalor.control.customer;

public class ICatchCameraConfig {
    private static boolean ptpip;

    public void enablePTPIP() {
        ptpip = true;
    }
}
