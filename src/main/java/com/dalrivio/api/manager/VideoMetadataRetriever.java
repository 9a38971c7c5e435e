/*
 * Returns one figure of a media file per extractMetadata call, as a decimal string, once
 * setDataSource has stored the path. The overall bit rate and the frame rate come from a
 * MediaMetadataRetriever that is opened and released within the call. The sound's bit rate comes
 * from the first audio track format found by a MediaExtractor. An unknown key, a missing value or
 * a runtime failure caught here yields "0".
 */
package com.dalrivio.api.manager;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

/**
 * A video file's figures, each as a whole number in a string ("0" where the file doesn't tell): its bit rate
 * (METADATA_KEY_BITRATE, bps), its frame rate (METADATA_KEY_FRAME_RATE) and its sound's bit rate
 * (METADATA_KEY_AUDIO_BITRATE, bps).
 */
public class VideoMetadataRetriever {
    public static final int METADATA_KEY_BITRATE = 1;
    public static final int METADATA_KEY_FRAME_RATE = 4;
    public static final int METADATA_KEY_AUDIO_BITRATE = 6;
    private String mPath;

    public void setDataSource(String path) {
        mPath = path;
    }

    public String extractMetadata(int key) {
        long value = 0;
        if (key == METADATA_KEY_AUDIO_BITRATE) {
            value = audioBitRate();
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(mPath);
                if (key == METADATA_KEY_BITRATE) {
                    value = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                } else if (key == METADATA_KEY_FRAME_RATE) {
                    long frames = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT));
                    long duration = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    // Frames over duration in ms: 900 frames in 30000 ms gives round(30.0) = 30. A
                    // zero or unreadable duration gives 0 instead of dividing by it.
                    value = duration > 0 ? Math.round(frames * 1000.0 / duration) : 0;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                try {
                    // release() declares IOException, which is ignored so the value already read
                    // is still returned.
                    retriever.release();
                } catch (IOException ignored) {
                }
            }
        }
        return String.valueOf(value);
    }

    private long audioBitRate() {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(mPath);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // Only the first audio track whose format carries a bit rate counts; audio tracks
                // without KEY_BIT_RATE are passed over.
                if (mime != null && mime.startsWith("audio/") && format.containsKey(MediaFormat.KEY_BIT_RATE)) {
                    return format.getInteger(MediaFormat.KEY_BIT_RATE);
                }
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        } finally {
            // Runs on the early return as well, so the extractor is released on every path.
            extractor.release();
        }
        return 0;
    }

    /**
     * Parses through double so text such as "29.97" rounds to 30; null or non-numeric text gives
     * 0.
     */
    private static long number(String value) {
        try {
            return value == null ? 0 : Math.round(Double.parseDouble(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
