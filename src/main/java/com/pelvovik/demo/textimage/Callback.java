/*
 * Reports one item's fractional progress, completion by index, and failure.
 */
package com.pelvovik.demo.textimage;

interface Callback {

    void onProgress(float progress);

    void onEnd(int i);

    void failed();
}
