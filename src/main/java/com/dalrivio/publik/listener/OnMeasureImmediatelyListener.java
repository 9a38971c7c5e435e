/*
 * Single callback whose onSuccess takes no arguments and returns nothing.
 */
package com.dalrivio.publik.listener;

public interface OnMeasureImmediatelyListener {
    void onSuccess();
}
