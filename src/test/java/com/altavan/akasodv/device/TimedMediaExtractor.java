package com.altavan.akasodv.device;

import android.media.MediaExtractor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The phone's media extractor as Android runs it: the current sample's time, and -1 once the
 * selected track has no more samples (Robolectric's extractor has no sample times). Each 1 KiB of a
 * track's data is a frame of a 30 fps clip.
 */
@Implements(MediaExtractor.class)
public class TimedMediaExtractor extends ShadowMediaExtractor {

    @Implementation
    protected long getSampleTime() {
        int track = ReflectionHelpers.getField(this, "selectedTrackIndex");
        if (track < 0) {
            return -1;
        }
        int position = ((int[]) ReflectionHelpers.getField(this, "trackSampleReadPositions"))[track];
        byte[] data = ReflectionHelpers.getField(((List<?>) ReflectionHelpers.getField(this, "tracks")).get(track), "sampleData");
        return position >= data.length ? -1 : position / 1024 * 1_000_000L / 30;
    }
}
