/*
 * Re-encodes a video file through a chain of callbacks. MediaExtractor reads the input and
 * VideoDecoder draws frames onto a surface offered by VideoRenderer. VideoRenderer renders into
 * the Transcoder's input surface, and the Transcoder is built on the same muxer that receives
 * audio samples copied straight from the source. start sets up the muxer, transcoder and renderer
 * in that order, and decoding begins only when the renderer offers its surface. Progress, errors
 * and completion go to ProgressListener.
 */
package video.transcode;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import app.video.VideoDecoder;
import java.io.IOException;
import java.nio.ByteBuffer;
import video.encoder.Transcoder;
import video.render.VideoRenderer;

public class VideoConverter {
	public String inputPath = null;
	public String outputPath = null;
	public String deviceModel = null;
	public Settings2 settings = null;

	public MediaFormat videoFormat = null;
	public MediaFormat audioFormat = null;
	public int videoTrack = -1;
	public int audioTrack = -1;
	public int muxerTrack = -1;
	public long durationUs = 0L;

	public MediaExtractor videoExtractor = null;
	public MediaExtractor audioExtractor = null;

	public Transcoder transcoder = null;
	public Muxer muxer = null;
	public ByteBuffer buffer = null;
	public MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

	public ProgressListener listener;
	public VideoRenderer renderer = null;
	public VideoDecoder decoder = null;
	/**
	 * Checked in onFrame so frames arriving after cancel neither report progress nor signal the
	 * decoder.
	 */
	public boolean cancelled = false;

	public VideoConverter(String deviceModel, String inputPath, String outputPath, Settings2 settings, ProgressListener listener) {
		this.deviceModel = deviceModel;
		this.inputPath = inputPath;
		this.outputPath = outputPath;
		this.settings = settings;
		this.listener = listener;
	}

	/**
	 * Stops the stages from decoder to renderer, skipping any not yet created, then releases the
	 * extractors.
	 */
	public void cancel() {
		this.cancelled = true;
		if (decoder != null) {
			decoder.stop();
		}
		if (transcoder != null) {
			transcoder.finish();
		}
		if (renderer != null) {
			renderer.stop();
		}
		releaseExtractors();
	}

	/**
	 * Each extractor is nulled after release, so cancel, the error paths and completion can all
	 * call this without releasing twice.
	 */
	private void releaseExtractors() {
		if (videoExtractor != null) {
			videoExtractor.release();
			videoExtractor = null;
		}
		if (audioExtractor != null) {
			audioExtractor.release();
			audioExtractor = null;
		}
	}

	public final void setupTranscoder() throws IOException {
		OutputConfig config = new OutputConfig();
		config.path = settings.path;
		config.width = settings.width;
		config.height = settings.height;
		config.bitrate = settings.bitrate;
		// The transcoder gets no audio; writeAudioSamples copies audio straight into the muxer.
		config.audioEnabled = false;

		// Needs muxer, so setupMuxer must run first.
		transcoder = new Transcoder(config, muxer);
	}

	public final void setupMuxer() throws IOException {
		muxer = new FileMuxer(this.outputPath, audioFormat == null ? 1 : 2);
		muxerTrack = muxer.addTrack(audioFormat);
		muxer.start();
	}

	/**
	 * Needs the transcoder's input surface, so setupTranscoder must run first. The renderer later
	 * calls onSurfaceAvailable, which starts decoding.
	 */
	public final void setupRenderer() {
		renderer = new VideoRenderer(
			deviceModel,
			inputPath,
			getMetadataBoxType(),
			0.12f,
			transcoder.getInputSurface(),
			new VideoRenderer.RenderCallback() {
                @Override
                public void onFrame(long timestampUs) {
                    if (cancelled) return;

                    if (listener != null) {
                        listener.onProgress((float)timestampUs / durationUs / 1000);
                    }

                    // Each rendered frame signals the decoder again; startDecoder sends the first
                    // signal itself.
                    decoder.signalFrame();
                }

                @Override
                public void onError(int reason, String exceptionMsg) {
                    if (listener != null) {
                        listener.onError(reason, exceptionMsg);
                    }
                }

                @Override
                public void onSurfaceAvailable(Surface surface) {
                    startDecoder(surface);
                }
            }
		);
	}

	public final String getMetadataBoxType() {
		return deviceModel.equals("B8 V77") ? "CNST" : "udta";
	}

	public final void openExtractors() throws IOException {
		// Video stream
		videoExtractor = new MediaExtractor();
		videoExtractor.setDataSource(inputPath);

		int count = videoExtractor.getTrackCount();

		// If several tracks share a type, the last one wins. durationUs stays 0 when the video
		// track has no duration key.
		for (int i = 0; i < count; i++) {
			MediaFormat f = videoExtractor.getTrackFormat(i);
			if (f.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
				this.videoTrack = i;
				this.videoFormat = f;
				Log.d("VideoConverter", "xdf format video " + f);
				if (f.containsKey(MediaFormat.KEY_DURATION)) {
					durationUs = f.getLong(MediaFormat.KEY_DURATION);
				}
			} else if (f.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
				this.audioTrack = i;
				this.audioFormat = f;
				Log.d("VideoConverter", "xdf format audio " + f);
			}
		}

		// Audio stream
		if (this.audioTrack >= 0) {
			audioExtractor = new MediaExtractor();
			audioExtractor.setDataSource(inputPath);
			audioExtractor.selectTrack(audioTrack);
			// One direct buffer of 1,000,000 bytes is reused for every audio sample read.
			buffer = ByteBuffer.allocateDirect(1000000);
		}
	}

	public void start() {
		if (inputPath == null || outputPath == null || settings == null) {
			if (listener != null) {
				listener.onError(401, "Invalid input.");
			}
			return;
		}

		this.cancelled = false;

		try {
			openExtractors();

			// Missing arguments or no video track report 401 and I/O failures report 400. Every
			// failure after opening releases the extractors.
			if (this.videoTrack < 0) {
				if (listener != null) {
					listener.onError(401, "No video track.");
				}
				releaseExtractors();
				return;
			}

			setupMuxer();
			setupTranscoder();
			// start returns here; the rest runs in renderer and decoder callbacks.
			setupRenderer();
		} catch (IOException e) {
			if (listener != null) {
				listener.onError(400, "IOException: " + e.getMessage());
			}
			releaseExtractors();
		}
	}

	public final void startDecoder(Surface surface) {
		decoder = new VideoDecoder(videoExtractor, videoTrack, surface);

        decoder.setListener(
			new VideoDecoder.DecoderListener() {
                @Override
                public void onError(Exception ex) {
                    if (listener != null) {
                        listener.onError(500, "Codec Exception: " + ex.getMessage());
                    }
                }

                // After each frame, audio timed before it is copied, keeping audio and video
                // interleaved in the muxer.
                @Override
                public void onFrameRendered(long presentationTimeUs) {
                    transcoder.setEndOfStream(false);
                    writeAudioSamples(presentationTimeUs);
                }

                @Override
                public void onComplete() {
                    // Long.MAX_VALUE flushes all remaining audio before the transcoder is told the
                    // stream ended and is finished.
                    writeAudioSamples(Long.MAX_VALUE);

                    transcoder.setEndOfStream(true);
                    transcoder.finish();

                    renderer.stop();
                    releaseExtractors();

                    if (listener != null) {
                        listener.onComplete();
                    }
                }
            });

		decoder.start();
		decoder.signalFrame();
	}

	/**
	 * The loop stops once getSampleTime returns -1 at the end of the track. For example, audio
	 * samples at 0, 23220 and 46440 µs with a frame at 40000 µs write the first two, leaving 46440
	 * for the next frame.
	 */
	public final void writeAudioSamples(long presentationTimeUs) {
		if (audioExtractor == null || muxer == null) {
			return;
		}

		// Copy audio samples up to the given presentation time into the muxer
		for (long t = audioExtractor.getSampleTime(); t >= 0L && t < presentationTimeUs; ) {
			int size = audioExtractor.readSampleData(buffer, 0);
			bufferInfo.set(0, size, audioExtractor.getSampleTime(), 0);
			muxer.writeSampleData(muxerTrack, buffer, bufferInfo);
			audioExtractor.advance();
			t = audioExtractor.getSampleTime();
		}
	}

	/**
	 * Gets progress from onFrame, errors from setup (401, 400), decoding (500) and the renderer,
	 * and one onComplete when decoding ends.
	 */
	public interface ProgressListener {
		void onProgress(float ratio);
		void onError(int reason, String exceptionMsg);
		void onComplete();
	}

	public static class Settings2 {
		public String path;
		public int width;
		public int height;
		public int bitrate;
		public int quality;
	}
}
