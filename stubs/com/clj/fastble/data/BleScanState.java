/*
 * Stands in for the FastBle library (com.clj.fastble, not served) enum BleScanState.
 */
package com.clj.fastble.data;

public enum BleScanState {
    STATE_IDLE,
    STATE_SCANNING
}
