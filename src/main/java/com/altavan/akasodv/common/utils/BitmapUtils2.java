/*
 * Decodes an image from bytes at a reduced sample rate and then enlarges the result when it is
 * smaller than the target on both sides. decodeSampledBitmap runs a bounds-only pass, asks
 * calculateInSampleSize for a power-of-two sample, decodes for real and hands the bitmap to
 * scaleBitmap.
 */
package com.altavan.akasodv.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class BitmapUtils2 {
	
	/**
	 * 根据目标图设置采样率
	 */
	public static int calculateInSampleSize(
			BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		int height   = options.outHeight;
		int width    = options.outWidth;
		int inSample = 1;
		
		// The sample doubles until both sides fit. A 4000x3000 image with a 1000x1000 target goes
		// 1, 2, 4, since 4000/4 is no longer above 1000.
		if (height > reqHeight || width > reqWidth) {
			while ((height / inSample) > reqHeight
					|| (width / inSample) > reqWidth) {
				inSample *= 2;
			}
		}
		
		int area = width * height / (inSample * inSample);
		
		//防止大图储存出错
		final int maxBytes = 10 * 1024 * 1024;
		// Four bytes per pixel are assumed. The 4000x3000 case at sample 4 gives 750000 pixels, or
		// 3000000 bytes, which is under the 10 MiB cap, so the sample stays 4.
		while ((area * 4) > maxBytes) {
			inSample *= 2;
			area = width * height / (inSample * inSample);
		}
		
		return inSample;
	}
	
	/**
	 * 通过 calculateInSampleSize 返回的采样率来解码 bitmap ，以减少图片对内存的开销
	 */
	public static Bitmap decodeSampledBitmap(byte[] data, int reqWidth,
	                                         int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this pass only fills outWidth and outHeight and returns no
		// bitmap.
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int samle = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		options.inJustDecodeBounds = false;
		options.inSampleSize = samle;
		
		// An undecodable array gives null here, and scaleBitmap passes null straight back.
		Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		return scaleBitmap(bm, reqWidth, reqHeight);
	}
	
	public static Bitmap scaleBitmap(Bitmap src, float dstWidth, float dstHeight) {
		if (null == src) {
			return src;
		}
		
		// 记录src的宽高
		float width    = src.getWidth();
		float height   = src.getHeight();
		float scaleX   = 1;
		float scaleY   = 1;
		
		// 仅当原图宽高都小于目标尺寸时放大
		if (!(width >= dstWidth) && !(height >= dstHeight)) {
			
			// The ratio test picks the side that reaches the target first, so the result fits
			// inside it with its aspect kept. For 100x200 into 400x400, 200*400 > 100*400, so the
			// scale is 2 and the result is 200x400.
			if (height * dstWidth > width * dstHeight) {
				scaleX = scaleY = dstHeight / height;
			} else if (height * dstWidth <= dstHeight * width) {
				scaleX = scaleY = dstWidth / width;
			}
		}
		
		// 根据缩放比例缩放src生成目标图
		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);
		
		try {
			
			Bitmap dst = Bitmap.createBitmap(src, 0, 0, (int) width,
					(int) height, matrix, true);
			
			return dst;
		} catch (OutOfMemoryError e) {
			System.gc();
		}
		// Reached only after an OutOfMemoryError, so the unscaled source is returned.
		return src;
	}
}
