/*
 * Contract for a speech-recognition engine that transcribes a source and can be cancelled.
 */
package com.pelvovik.asr;

import android.content.Context;

public interface IAsr {

    void cancel();

    void process(Context context, IAsrListener listener, String source);

}
