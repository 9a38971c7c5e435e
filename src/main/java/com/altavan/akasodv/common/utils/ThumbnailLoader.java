package com.altavan.akasodv.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import g2.f_2;

import java.io.IOException;
import java.security.MessageDigest;

import n2.h_2;
import n2.i_2;

public class ThumbnailLoader {
	public static ThumbnailLoader instance;
	
	/**
	 * Created on the first call and reused afterwards.
	 */
	public static ThumbnailLoader getInstance() {
		if (instance == null) {
			instance = new ThumbnailLoader();
		}
		return instance;
	}
	
	/**
	 * Returns null when the source cannot be opened or no frame is read. The retriever is released
	 * in every case.
	 */
	public Bitmap extractFrame(String fileUrl) throws IOException {
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			
			mmr.setDataSource(fileUrl);
			return mmr.getFrameAtTime();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mmr.release();
		}
		return null;
	}
	
	public void loadVideoThumbnail(final Context context, String fileUrl, ImageView thumbView, long frameTime, h_2<Drawable> listener) {
		n2.a_2 options = i_2.y0(frameTime);
		options.j0(g2.d0_2.e, 3);
		options.r0(new f_2() {
			@Override
			public Bitmap transform(@NonNull a2.d_2 pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
				// Hands the decoded frame back unchanged.
				return toTransform;
			}
			
			@Override
			public void updateDiskCacheKey(MessageDigest messageDigest) {
				try {
					// The key bytes depend only on the package name, so every load using this
					// transform adds the same entry to its cache key.
					messageDigest.update((context.getPackageName() + "RotateTransform")
							.getBytes("utf-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		Glide.with(context).load(fileUrl).J0(listener).apply(options).into(thumbView);
	}
	
}
