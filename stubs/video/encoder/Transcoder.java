// Stand-in for the SuperSteady stabiliser's encoder stage, video.encoder.Transcoder (a hardware
// encoder fed through a surface by the stabiliser's GL renderer; native, not to be had here): it
// hands out that input surface and writes the samples the renderer stand-in passes it to the muxer.
package video.encoder;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import video.transcode.Muxer;
import video.transcode.OutputConfig;

public class Transcoder {

    private static final Map<Surface, Transcoder> BY_SURFACE = new ConcurrentHashMap<>();

    private final OutputConfig config;
    private final Muxer muxer;
    private final Surface surface;
    private int track = -1;
    private boolean endOfStream;
    private boolean finished;

    public Transcoder(OutputConfig config, Muxer muxer) {
        this.config = config;
        this.muxer = muxer;
        this.surface = new Surface(new SurfaceTexture(0));
        BY_SURFACE.put(surface, this);
    }

    /** The encoder that reads the given input surface, or null. */
    public static Transcoder of(Surface surface) {
        return surface == null ? null : BY_SURFACE.get(surface);
    }

    public Surface getInputSurface() {
        return surface;
    }

    public synchronized void setEndOfStream(boolean endOfStream) {
        this.endOfStream = endOfStream;
    }

    /** One encoded frame; the track takes the configured size and the sample's codec. */
    public synchronized void writeFrame(MediaFormat format, ByteBuffer sample, MediaCodec.BufferInfo info) {
        if (finished || endOfStream) {
            return;
        }
        if (track < 0) {
            MediaFormat out = MediaFormat.createVideoFormat(config.path, config.width, config.height);
            out.setInteger(MediaFormat.KEY_BIT_RATE, config.bitrate);
            if (format.containsKey(MediaFormat.KEY_DURATION)) {
                out.setLong(MediaFormat.KEY_DURATION, format.getLong(MediaFormat.KEY_DURATION));
            }
            track = muxer.addTrack(out);
        }
        muxer.writeSampleData(track, sample, info);
    }

    public synchronized void finish() {
        if (finished) {
            return;
        }
        finished = true;
        BY_SURFACE.remove(surface);
        muxer.stop();
        surface.release();
    }
}
