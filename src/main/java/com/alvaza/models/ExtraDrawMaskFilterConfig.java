/*
 * Holds tuning values and bit flags for a mask filter, with chainable setters that each switch one
 * bit of flags.
 */
package com.alvaza.models;

public class ExtraDrawMaskFilterConfig {
	public static final int BLEND_MODE_SCREEN = 0x0;
	public static final int BLEND_MODE_LINEAR_DODGE = 0x1;

	public float sigmaSpace;
	public float sigmaColor;

	public float coverageMin;
	public float coverageMax;


	public float lightWrapping;
	public int blendMode;
	public int flags = 0;

	public ExtraDrawMaskFilterConfig() {
		sigmaSpace = 5f;
		sigmaColor = 1.5f;
		coverageMin = 0.14f;
		coverageMax = 0.75f;
		lightWrapping = 0.05f;
		// Flip is on by default, so a new config has flags 0x1 and blendMode 0, the screen mode.
		setFlipY(true);
	}


	/**
	 * Reversal.
	 *
	 * @param revert true to reverse
	 * @return this。
	 */
	public ExtraDrawMaskFilterConfig setRevert(boolean revert){
		if(revert){
			// Sets bit 0x2 alone; e.g. from the default 0x1 the flags become 0x3.
			flags |= 0x2;
		}else{
			flags &= ~0x02;
		}
		return this;
	}


	public ExtraDrawMaskFilterConfig setFlipY(boolean flip){
		if(flip){
			flags |= 0x1;
		}else{
			flags &= ~0x01;
		}
		return this;
	}

	/**
	 * Gray mode.
	 *
	 * @param gray true to enable gray mode
	 * @return this。
	 */
	public ExtraDrawMaskFilterConfig setGrayMode(boolean gray){
		if(gray){
			// Bit 0x4 is independent of the other two, so after both setRevert(true) and
			// setGrayMode(true) a new config has flags 0x7.
			flags |= 0x4;
		}else{
			flags &= ~0x04;
		}
		return this;
	}
}
