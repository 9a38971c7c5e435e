// Stand-in for the SuperSteady stabiliser's renderer, video.render.VideoRenderer (native: reads the
// camera's gyro data from the file's metadata box and draws each decoded frame, stabilised and
// cropped, into the encoder's surface; not to be had here). It offers the decoder a surface, passes
// the input's video samples unchanged to the encoder stand-in behind the output surface, and reports
// a rendered frame for each of them and then for each frame the decoder still releases, until
// stopped.
package video.render;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

import video.encoder.Transcoder;

public class VideoRenderer {

    public interface RenderCallback {
        void onFrame(long timestampUs);

        void onError(int reason, String exceptionMsg);

        void onSurfaceAvailable(Surface surface);
    }

    private static final long FRAME_MS = 5;

    private volatile boolean stopped;

    public VideoRenderer(String deviceModel, String inputPath, String metadataBoxType, float cropRatio,
                         Surface output, RenderCallback callback) {
        Thread thread = new Thread(() -> render(inputPath, output, callback), "VideoRenderer");
        thread.start();
    }

    private void render(String inputPath, Surface output, RenderCallback callback) {
        long last = 0;
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(inputPath);
            int track = -1;
            for (int i = 0; i < extractor.getTrackCount() && track < 0; i++) {
                if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                    track = i;
                }
            }
            if (track < 0) {
                callback.onError(401, "No video track.");
                return;
            }
            MediaFormat format = extractor.getTrackFormat(track);
            extractor.selectTrack(track);
            callback.onSurfaceAvailable(new Surface(new SurfaceTexture(0)));
            Transcoder encoder = Transcoder.of(output);
            ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int size;
            while (!stopped && (size = extractor.readSampleData(buffer, 0)) >= 0) {
                last = extractor.getSampleTime();
                info.set(0, size, last, extractor.getSampleFlags());
                if (encoder != null) {
                    encoder.writeFrame(format, buffer, info);
                }
                extractor.advance();
                callback.onFrame(last);
                Thread.sleep(FRAME_MS);
            }
            while (!stopped) {
                callback.onFrame(last);
                Thread.sleep(FRAME_MS);
            }
        } catch (IOException e) {
            callback.onError(400, "IOException: " + e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            extractor.release();
        }
    }

    public void stop() {
        stopped = true;
    }
}
