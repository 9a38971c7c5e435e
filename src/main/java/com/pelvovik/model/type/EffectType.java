/*
 * Deprecated holder of string labels for effect categories, plus an empty source-retained marker
 * annotation that carries no values.
 */
package com.pelvovik.model.type;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
@Deprecated
public class EffectType {
	@Keep
	@Retention(RetentionPolicy.SOURCE)
	public @interface Effect{
		
	}
	public static final String DINGGE = "定格";
	public static final String FENPING = "分屏";
	public static final String ZHUANCHANG = "转场";
	public static final String TIME = "时间";
	public static final String DONGGAN = "动感";
}
