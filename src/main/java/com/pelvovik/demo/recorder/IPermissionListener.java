/*
 * Receives a permission result: Utils reports 0 when allowed and -1 otherwise.
 */
package com.pelvovik.demo.recorder;

public interface IPermissionListener {
    void onPermission(int result);
}
