/*
 * MediaConvert calls these on the main thread; onProgress returning true cancels the export.
 */
package com.welnelin.api;

import androidx.annotation.FloatRange;

public interface ConvertCallback {
    void onEnd(int resultCode);

    boolean onProgress(@FloatRange(from = 0.0d, to = 1.0d) float progress);
}
