/*
 * Wraps mask data as either a one-channel ByteBuffer or a Bitmap. It records which form was given,
 * together with its width, height and channel count, for use with
 * ExtraDrawFrame.drawFrameWithMask.
 */
package com.alvaza.models;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class ExtraDrawMaskFrame {
	public static final int MASK_DATA_TYPE_FLOAT_DIRECT_BUFFER = 0x0;
	public static final int MASK_DATA_TYPE_BITMAP = 0x1;

	private ByteBuffer buffer;
	private int width;
	private int height;
	private int channel;
	private Bitmap bitmap;
	private int maskDataType = 0;

	public ExtraDrawMaskFrame(ByteBuffer buffer, int width, int height) {
		this.maskDataType = MASK_DATA_TYPE_FLOAT_DIRECT_BUFFER;
		// A non-direct buffer is not kept, which leaves getBuffer null while the data type still
		// says buffer; the buffer itself must be non-null.
		if (buffer.isDirect()) {
			this.buffer = buffer;
		}
		this.width = width;
		this.height = height;
		channel = 1;
	}

	public ExtraDrawMaskFrame(Bitmap bitmap) {
		this.maskDataType = MASK_DATA_TYPE_BITMAP;
		this.bitmap = bitmap;
		buffer = null;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		// ALPHA_8 bitmaps count as one channel and every other config as four; the bitmap must be
		// non-null because its size is read here.
		channel = bitmap.getConfig() == Bitmap.Config.ALPHA_8 ? 1 : 4;
	}

	public int getMaskDataType() {
		return maskDataType;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public ByteBuffer getBuffer() {
		return buffer;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getChannel() {
		return channel;
	}
}
