/*
 * Supplies video thumbnails in two ways. extractFrame and getLocalVideoBitmap read a frame
 * synchronously with MediaMetadataRetriever and keep it in an in-memory map keyed by path.
 * loadVideoThumbnail instead asks Glide to decode a frame at a given time into an ImageView.
 * Callers share one instance through getInstance, which creates it on first use.
 */
package com.altavan.akasodv.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.io.IOException;
import java.security.MessageDigest;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public class ThumbnailLoader {
	public static ThumbnailLoader instance;
	
	public static ThumbnailLoader getInstance() {
		if (instance == null) {
			instance = new ThumbnailLoader();
		}
		return instance;
	}
	
	public Bitmap extractFrame(String fileUrl) throws IOException {
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			
			mmr.setDataSource(fileUrl);
			// No time is given, so the retriever chooses the frame. Any exception, such as an
			// unreadable path, is logged and null is returned, and the retriever is released in
			// every case.
			return mmr.getFrameAtTime();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mmr.release();
		}
		return null;
	}
	
	private final java.util.Map<String, Bitmap> localVideoBitmaps = new java.util.HashMap<>();

	/**
	 * The first frame of a local video, read once and kept; null when no frame can be read.
	 */
	public Bitmap getLocalVideoBitmap(String path) {
		Bitmap bitmap = localVideoBitmaps.get(path);
		if (bitmap == null) {
			try {
				bitmap = extractFrame(path);
			} catch (IOException e) {
				return null;
			}
			// Only successful reads are stored, so a failing path is read again on the next call.
			// Entries are never removed.
			if (bitmap != null) {
				localVideoBitmaps.put(path, bitmap);
			}
		}
		return bitmap;
	}

	public void loadVideoThumbnail(final Context context, String fileUrl, ImageView thumbView, long frameTime, RequestListener<Drawable> listener) {
		// frameOf takes the frame time in microseconds.
		BaseRequestOptions<?> options = RequestOptions.frameOf(frameTime);
		options = options.set(VideoDecoder.FRAME_OPTION, 3);
		options = options.transform(new BitmapTransformation() {
			@Override
			public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
				// The bitmap comes back untouched, so this transformation only adds to the cache
				// key.
				return toTransform;
			}
			
			@Override
			public void updateDiskCacheKey(MessageDigest messageDigest) {
				try {
					// Digesting the package name plus a fixed tag gives these requests disk cache
					// keys distinct from those of untransformed loads.
					messageDigest.update((context.getPackageName() + "RotateTransform")
							.getBytes("utf-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		Glide.with(context).load(fileUrl).listener(listener).apply(options).into(thumbView);
	}
	
}
