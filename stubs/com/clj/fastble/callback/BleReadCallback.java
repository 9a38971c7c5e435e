/*
 * Stands in for the FastBle library (com.clj.fastble, not served) class BleReadCallback: the outcome of a characteristic read.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleReadCallback {

    public abstract void onReadSuccess(byte[] data);

    public abstract void onReadFailure(BleException exception);
}
