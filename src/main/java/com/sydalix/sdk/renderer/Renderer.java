/*
 * Declares a renderer's lifecycle of prepare, per-frame render of a texture with a matrix and
 * timestamp, and destroy; PrepareException carries a numeric error code.
 */
package com.sydalix.sdk.renderer;

public interface Renderer {
	class PrepareException extends Exception {
		public int code;

		public PrepareException(int code, String msg) {
			super(msg);
			this.code = code;
		}

		public int getCode() {
			return this.code;
		}
	}

	public void render(int texId, float[] m, long timestampNs);

	public void destroy();

	public void prepare() throws PrepareException;
}
