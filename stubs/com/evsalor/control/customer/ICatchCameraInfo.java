/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchCameraInfo: the camera's information client.
 */
package com.evsalor.control.customer;

public class ICatchCameraInfo {
}
