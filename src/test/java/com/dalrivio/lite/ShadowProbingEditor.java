package com.dalrivio.lite;

import android.media.MediaMetadataRetriever;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.stub.ShadowEnhanceVideoEditor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The editor's stand-in with its native probe answered too (the SDK probes natively when asked for the sound track
 * alone): the duration, size and rotation as the file's metadata gives them, and a 44.1 kHz stereo sound track
 * when the metadata says the file has audio.
 */
@Implements(EnhanceVideoEditor.class)
public class ShadowProbingEditor extends ShadowEnhanceVideoEditor {

    @Implementation
    protected static int native_getMediaInfo(String filename, int[] vdata, int[] adata, String[] mdata) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filename);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                return -1;
            }
            vdata[5] = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            vdata[6] = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            vdata[19] = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            if ("yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO))) {
                adata[0] = 44100;
                adata[1] = 2;
                adata[4] = 128000;
            }
            return Integer.parseInt(duration);
        } catch (RuntimeException e) {
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int number(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
