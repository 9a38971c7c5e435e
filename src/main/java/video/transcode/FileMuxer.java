/*
 * Either start or the last addTrack can begin the file. Start records the request, addTrack counts
 * tracks, and startIfReady starts the MediaMuxer only once both are true. All methods that touch
 * the muxer or its state are synchronized, so encoder threads may add tracks and write samples
 * concurrently.
 */
package video.transcode;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes the converter's tracks to an MP4 file. The file is started once all trackCount tracks are
 * added (a null format adds none); samples that come before are dropped.
 */
public class FileMuxer implements Muxer {
	private final MediaMuxer muxer;
	private final int trackCount;
	private int tracks = 0;
	private boolean startRequested = false;
	private boolean started = false;

	public FileMuxer(String path, int trackCount) throws IOException {
		this.muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
		this.trackCount = trackCount;
	}

	@Override
	public synchronized boolean isReady() {
		return started;
	}

	@Override
	public synchronized boolean start() {
		startRequested = true;
		return startIfReady();
	}

	private boolean startIfReady() {
		// Starting needs both an explicit start request and the full track count; the started flag
		// keeps the muxer from starting twice.
		if (!started && startRequested && tracks >= trackCount) {
			muxer.start();
			started = true;
		}
		return started;
	}

	@Override
	public synchronized void stop() {
		try {
			if (started) {
				// The flag is cleared first, so writes arriving during or after stop are dropped.
				started = false;
				muxer.stop();
			}
		} finally {
			// The muxer is released even when stop throws; the instance cannot be used again
			// afterwards.
			muxer.release();
		}
	}

	@Override
	public synchronized int addTrack(MediaFormat format) {
		if (format == null) {
			return -1;
		}
		int track = muxer.addTrack(format);
		tracks++;
		startIfReady();
		return track;
	}

	@Override
	public synchronized void writeSampleData(int track, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
		// A track of -1, as returned for a null format, is never written.
		if (started && track >= 0) {
			muxer.writeSampleData(track, buffer, bufferInfo);
		}
	}

	@Override
	public boolean isStreaming() {
		return false;
	}
}
