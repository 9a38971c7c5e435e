package com.altavan.ijkplayer.stub;

import android.media.MediaMetadataRetriever;

import com.altavan.ijkplayer.IjkFFmpegInvoke;
import com.altavan.ijkplayer.bean.VideoInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

/**
 * Stand-in for the native members of com.altavan.ijkplayer.IjkFFmpegInvoke (the ijkffmpegCmd
 * library, FFmpeg built for the app, not to be had here): getVideoInfo probes the file through the
 * platform's media metadata, keeping VideoInfo's defaults for what it doesn't report.
 */
@Implements(IjkFFmpegInvoke.class)
public class ShadowIjkFFmpegInvoke {

    @Implementation
    protected VideoInfo getVideoInfo(String filePath) {
        VideoInfo info = new VideoInfo();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            if (width != null && height != null) {
                info.setWidth(Integer.parseInt(width));
                info.setHeight(Integer.parseInt(height));
            }
            if (bitrate != null) {
                info.setBitRate(Long.parseLong(bitrate));
            }
        } catch (RuntimeException e) {
            // not a file the platform can read: the defaults stand
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
                // nothing held
            }
        }
        return info;
    }
}
