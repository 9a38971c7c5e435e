/*
 * Base for clips drawn in code rather than from picture data: the source is the clip's id as four
 * little-endian bytes, and subclasses render each frame onto a Canvas.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.Rect;

import com.alvaza.graphics.Canvas;
import com.alvaza.internal.editor.EnhanceVideoEditor;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 辅助非视频采集类素材 自定义
 */
public abstract class CustomDrawM extends ImageObject {

	private CustomDrawM() {
	}

	public CustomDrawM(int duration) {
		ByteBuffer bb = ByteBuffer.allocate(4);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		((Buffer) bb).rewind();
		// The id bytes become the source, tying each instance's source to its id; raw RGBA sources
		// are refused, since setSource throws.
		bb.putInt(getId());// 4byte
		super.setSource(bb.array(), 1, 1);
		setDuration(duration);
		setMode(0);
		setAnimType(AnimationType2.STATIC);
		setEnabled(true);
	}

	/**
	 * {@hide}
	 */
	public final CustomDrawM setSourceBytes(byte[] rgba, int width, int height) {
		throw new IllegalAccessError("Unsupport method `setMediaSourceBytes`");
	}

	//单位,scale
	private final float scale = 1000 * 1000 * 100f;

	@Override
	public int getType() {
		return 8;
	}

	public abstract void draw(Canvas canvas, float scale);

	public final void draw(Canvas canvas, int timeStamp) {
		// Time stamps are divided by 100,000,000, so 50,000,000 becomes 0.5.
		draw(canvas, timeStamp / scale);
	}

	@Override
	public ImageObject setSource(byte[] rgba, int width, int height) {
		return setSourceBytes(rgba, width, height);
	}

	@Override
	public void resize(int width, int height, EnhanceVideoEditor ctx) {
		super.resize(width, height, ctx);
		setOutPoint(width);
		setInPoint(height);
		setRect(new Rect(0, 0, width, height));
	}

	@Override
	public void finalize() throws Throwable {
		try {
			reset();
		} finally {
			super.finalize();
		}
	}
}
