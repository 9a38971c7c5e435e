/*
 * MIME type strings used as share content types; with source retention the annotation is gone at
 * runtime.
 */
package com.dalrivio.publik.utils.share;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/***
 *  分享类型
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ShareContentType {
	String TEXT = "text/plain";
	String IMAGE = "image/*";
	String VIDEO = "video/*";
	String AUDIO = "audio/*";
	String FILE = "*/*";
}
