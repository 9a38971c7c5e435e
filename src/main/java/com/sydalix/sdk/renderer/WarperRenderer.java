/*
 * Owns a native handle that nativeInit creates in the constructor and that finalize releases
 * through nativeDestroy when the object is garbage collected.
 */
package com.sydalix.sdk.renderer;

public class WarperRenderer {
	public long handle = 0;

	private native static int nativeRender(long handle, int texId,
			int flipHorizontal, float[] matR);

	private native static int nativeConfigure(long handle, String str);

	private native static long nativeInit();

	private native static int nativeDestroy(long handle);

	public WarperRenderer() {
		super();
		this.handle = nativeInit();
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			// Zeroing the handle prevents a second nativeDestroy on the same value.
			if (handle != 0) {
				nativeDestroy(handle);
				handle = 0;
			}
		} finally {
			super.finalize();
		}
	}

	static {
		System.loadLibrary("kd_mobile");
	}

}
