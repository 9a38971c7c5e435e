package com.welnelin.stub;

import android.media.MediaMetadataRetriever;

import com.welnelin.api.MediaConvert;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the native members of com.welnelin.api.MediaConvert (the conversion engine, a
 * native library not to be had here). start re-muxes by copying the input's bytes to the output,
 * moving getProgress from 0 to 99 as it goes, and gives the output an audio track as the
 * media shadows see it; stop cancels a running copy.
 */
@Implements(MediaConvert.class)
public class ShadowMediaConvert {
    private volatile int progress;
    private volatile boolean stopped;

    @Implementation
    protected int start(String inputPath, String outputPath) {
        progress = 0;
        stopped = false;
        java.io.File input = new java.io.File(inputPath);
        long total = Math.max(1, input.length());
        long done = 0;
        try (InputStream in = new FileInputStream(input); OutputStream out = new FileOutputStream(outputPath)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (stopped) {
                    return MediaConvert.RESULT_CANCEL;
                }
                out.write(buffer, 0, n);
                done += n;
                progress = (int) Math.min(99, done * 100 / total);
            }
        } catch (IOException e) {
            return -1;
        }
        ShadowMediaMetadataRetriever.addMetadata(outputPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        return MediaConvert.RESULT_SUCCESS;
    }

    @Implementation
    protected int stop() {
        stopped = true;
        return 0;
    }

    @Implementation
    protected int getProgress() {
        return progress;
    }
}
