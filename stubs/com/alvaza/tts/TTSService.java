/*
 * Stand-in for the SDK's cloud text-to-speech client (a read-aloud service over WebSocket with SSML): the service
 * can't be had here, so every request fails as unreachable (Error.net).
 */
package com.alvaza.tts;

import android.os.Handler;
import android.os.Looper;

import com.alvaza.tts.constant.Error;
import com.alvaza.tts.model.SSML;

public class TTSService {
    private final String outPath;

    private TTSService(Builder builder) {
        outPath = builder.outPath;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void sendText(SSML ssml, Callback callback, String voice) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailed(Error.net, "service unavailable"));
    }

    public static class Builder {
        private String outPath;

        public Builder outPath(String outPath) {
            this.outPath = outPath;
            return this;
        }

        public TTSService build() {
            return new TTSService(this);
        }
    }
}
