/*
 * Describes one texture frame for extra drawing (texture id, size, rotation, flags and a 4x4
 * transform) and hands it to ExtraDrawDispatcher, either to be read into a Bitmap or to be drawn
 * with a mask.
 */
package com.alvaza.models;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import com.alvaza.models.internal.ExtraDrawDispatcher;

public class ExtraDrawFrame {
	public static final int FRAME_TYPE_NORMAL = 0x0;
	public static final int FRAME_TYPE_OES = 0x1;
	public static final int FRAME_TYPE_BGRA = 0x2;
	public float[] transforms;
	public int flags;
	public int width;
	public int height;
	public int textureId;
	public int degress;
	public ExtraDrawDispatcher internalObj;

	public ExtraDrawFrame() {
		// Starts as an identity matrix in the column-major float layout used by
		// android.opengl.Matrix.
		transforms = new float[16];
		Matrix.setIdentityM(transforms, 0);
	}

	public boolean asBitmap(Bitmap bitmap) {
		return ExtraDrawDispatcher.submitFrame(this, bitmap);
	}

	/**
	 * The copy gets a fresh identity transform rather than this frame's matrix, while the
	 * dispatcher object is shared.
	 */
	public ExtraDrawFrame copy() {
		ExtraDrawFrame frame = new ExtraDrawFrame();
		frame.internalObj = internalObj;
		frame.textureId = textureId;
		frame.flags = flags;
		frame.width = width;
		frame.height = height;
		frame.degress = degress;
		return frame;
	}

	public boolean drawFrameWithMask(ExtraDrawMaskFrame fromFrame, ExtraDrawMaskFilterConfig config) {
		return ExtraDrawDispatcher.submitMask(this, fromFrame, config);
	}

	@Override
	public void finalize() throws Throwable {
		try {
			internalObj = null;
		} finally {
			super.finalize();
		}
	}

	public boolean fromMaskObject(){
		// True only when bit 0x400 is set, whatever the other bits are; e.g. flags 0x401 gives
		// true.
		return  (flags & 0x400) == 0x400;
	}
}
