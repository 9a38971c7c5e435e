/*
 * Wraps a native renderer reached through an opaque handle. The constructor creates the handle,
 * gets a video type from native code and reads the frame rate, width and height of the file's
 * first video track. prepare() looks up a ConfigDescriptor item from the model and these values,
 * and passes its FOV, view offset and file name to native code. render() and destroy() forward to
 * native code. A zero handle makes prepare and destroy return early and makes render skip the
 * native draw.
 */
package com.sydalix.sdk.renderer;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.util.Log;

import config.ConfigDescriptor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class StabRenderer implements Renderer {
	public long handle = 0;
	public float frameRate = 30.01f;
	public int width = 0;
	public int height = 0;
	public float strength = 0.1f;
	public int videoType = 0;
	public String model = null;

	private native static long nativeInit(String assetsDir, String videoPath);

	private native static int nativePrepare(long handle, float frameRate,
			int width, int height, float strength, float FOV, float viewOffset, String distortionResource);

	private native static void nativeRender(long handle, int texId, float[] m, long timestampNs);

	private native static void nativeDestroy(long handle);

	public native static int nativeGetVideoType(String assetsDir, String videoPath);

	/**
	 * If setDataSource or a later extractor step throws IOException, the error is only printed, so
	 * width and height stay 0 and frameRate keeps its 30.01 default; the extractor is released in
	 * either case.
	 */
	public StabRenderer(String model, String assetsDir, String videoPath, float strength) {
		this.model = model;
		this.handle = nativeInit(assetsDir, videoPath);
		this.strength = strength;

		MediaExtractor extractor = new MediaExtractor();
		try {
			videoType = nativeGetVideoType(assetsDir, videoPath);

			extractor.setDataSource(videoPath);

			int trackCount = extractor.getTrackCount();
			for (int i = 0; i < trackCount; ++i) {
				MediaFormat format = extractor.getTrackFormat(i);
				String mime = format.getString(MediaFormat.KEY_MIME);
				if (!mime.startsWith("video/"))
					continue;

				// A key missing from the track leaves that field's default in place, and the loop
				// stops at the first video/ track, so later video tracks are not read.
				if (format.containsKey(MediaFormat.KEY_FRAME_RATE))
					frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
				if (format.containsKey(MediaFormat.KEY_WIDTH))
					width = format.getInteger(MediaFormat.KEY_WIDTH);
				if (format.containsKey(MediaFormat.KEY_HEIGHT))
					height = format.getInteger(MediaFormat.KEY_HEIGHT);
				Log.d("StabRenderer", "video info " + width + "x" + height + "@" + frameRate);
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			extractor.release();
		}
	}

	@Override
	public void render(int texId, float[] m, long timestampNs) {
		// The clear runs before the handle check, so a destroyed or uninitialized renderer still
		// fills the target with opaque red.
		GLES20.glClearColor(1.0f, 0.0f, 0.0f, 1.0f);
		GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
		if (this.handle == 0)
			return;
		// Render the output.
		nativeRender(this.handle, texId, m, timestampNs);
	}

	@Override
	public void destroy() {
		// Zeroing the handle makes repeated destroy calls, and later render or prepare calls, skip
		// the native side.
		if (this.handle != 0) {
			nativeDestroy(this.handle);
			this.handle = 0;
		}
	}

	@Override
	public void prepare() throws PrepareException {

		if (this.handle == 0)
			return;

		// Rounding applies only to the config lookup: the 30.01 default becomes 30, while
		// nativePrepare still receives the unrounded float.
		int frameRate = Math.round(this.frameRate);

		// load configuration from model, video resolution, frame rate and video type.
		ConfigDescriptor.ConfigItem item = ConfigDescriptor.getInstance().findConfigItem(
				model, width, height, frameRate, videoType);

		if (item == null) {
			Log.w("StabRenderer", "config item not found for " + width + "x"
					+ height + "@" + frameRate + " " + videoType);
			// Code 401 is set on the Java side and is not among the native statuses mapped below.
			throw new PrepareException(401, "config item not found.");
		}
		float FOV = (float) item.fov;
		float viewOffset = (float) item.viewOffset;

		String fileName = item.fname;
		Log.d("StabRenderer", "config " + FOV + ", " + viewOffset + ", "
				+ fileName);

		int status = nativePrepare(handle, this.frameRate, width, height,
				this.strength, FOV, viewOffset, fileName);
		// A nonzero status becomes a PrepareException with the same code; for example 410 gives
		// "Lens param not found." and an unlisted status such as 7 gives "Unknown error".
		if (status != 0) {
			Map<Integer, String> map = new HashMap<Integer,String>();
			map.put(500, "Out of memory.");
			map.put(410, "Lens param not found.");
			map.put(411, "Invalid lens param.");
			String msg = "Unknown error";
			if (map.containsKey(status))
				msg = map.get(status);
			throw new PrepareException(status, msg);
		}
	}

	static {
		// Runs once at class initialization, before any native method here can be called.
		System.loadLibrary("kd_mobile");
	}

}
