package com.alvaza.stub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the native members of com.alvaza.recorder.Recorder (the recording SDK's native
 * encoder, not rebuilt). The output path is the first of the feature params (feature 8, as
 * setFeatureParams sends them); a start without one fails as an invalid parameter (-19 to the
 * app). Between start and stop the microphone samples handed in are kept (16-bit little-endian
 * PCM) and camera frames are taken, each one's time (its timestamp less the last one's, none across
 * a pause) added to the time recorded, which the recorder posts as its status event (type 2, the
 * time in ms); stop writes the kept samples to the output file. Nothing is encoded. Tests
 * switch it on with {@code @Config(shadows = ShadowRecorder.class)}.
 */
@Implements(className = "com.alvaza.recorder.Recorder", isInAndroidSdk = false)
public class ShadowRecorder {
    /** Native "invalid parameter" (0x000E) as the engine reports it, at line 1. */
    private static final int INVALID_PARAMETER = -((1 << 16) | 0x000E);

    private String outputPath;
    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    private boolean started;
    private Object recorderRef;
    private long recordedNanos;
    private long lastFrameNanos = -1;

    @RealObject
    private Object real;

    @Implementation
    protected static void native_init() {
    }

    @Implementation
    protected void native_setup(Object recordWeak, boolean enableEncode, int flags) {
        recorderRef = recordWeak;
    }

    @Implementation
    protected Object native_applyFeature(int type, int arg1, int arg2, Object data) {
        if (type == 8 && data instanceof Object[] && ((Object[]) data).length > 0) {
            outputPath = (String) ((Object[]) data)[0];
        }
        return null;
    }

    @Implementation
    protected int native_initializeTransmit(long shareContext) {
        return 1;
    }

    @Implementation
    protected int uninitializeTransmit() {
        return 0;
    }

    @Implementation
    protected int native_startRecord() {
        if (outputPath == null || outputPath.isEmpty()) {
            return INVALID_PARAMETER;
        }
        audio.reset();
        recordedNanos = 0;
        lastFrameNanos = -1;
        started = true;
        return 1;
    }

    @Implementation
    protected int audioEncodeAndTransmit(short[] samples, int length) {
        if (!started) {
            return -1;
        }
        for (int i = 0; i < length; i++) {
            audio.write(samples[i] & 0xFF);
            audio.write((samples[i] >> 8) & 0xFF);
        }
        return length;
    }

    @Implementation
    protected int native_audioMixEncodeAndTransmit(int used, byte[] buffer, float factor, int start,
                                                   int length) {
        if (!started) {
            return -1;
        }
        audio.write(buffer, start, length > 0 ? length : buffer.length - start);
        return 1;
    }

    @Implementation
    protected int native_setRecordFrames(Object[] mediaFrames, long timeStamp) {
        if (!started) {
            return 0;
        }
        if (lastFrameNanos >= 0 && timeStamp > lastFrameNanos) {
            recordedNanos += timeStamp - lastFrameNanos;
        }
        lastFrameNanos = timeStamp;
        ReflectionHelpers.callStaticMethod(real.getClass(), "postEventFromNative",
                ClassParameter.from(Object.class, recorderRef), ClassParameter.from(int.class, 2),
                ClassParameter.from(int.class, (int) (recordedNanos / 1_000_000)), ClassParameter.from(int.class, 0),
                ClassParameter.from(Object.class, null));
        return 1;
    }

    @Implementation
    protected void native_encodeFrames() {
    }

    @Implementation
    protected int native_pauseRecord() {
        lastFrameNanos = -1;
        return 1;
    }

    @Implementation
    protected int native_continueRecord() {
        return 1;
    }

    @Implementation
    protected int native_stopRecord() {
        if (!started) {
            return -1;
        }
        started = false;
        try (FileOutputStream out = new FileOutputStream(outputPath)) {
            audio.writeTo(out);
        } catch (IOException e) {
            return INVALID_PARAMETER;
        }
        return 1;
    }

    @Implementation
    protected void native_release() {
    }
}
