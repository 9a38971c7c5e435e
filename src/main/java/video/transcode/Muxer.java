/*
 * Output writer that VideoConverter fills: tracks are added, it is started, then it is fed samples
 * by track index.
 */
package video.transcode;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public interface Muxer {
	boolean isReady();
	boolean start();
	void stop();
	int addTrack(MediaFormat format);
	void writeSampleData(int track, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo);

	boolean isStreaming();
}
