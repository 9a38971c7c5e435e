/*
 * Produces a stabilization data file (trf) for one media clip and caches it. If the cached file
 * already exists, success is reported at once. Otherwise a small anti-shake export writes a
 * temporary trf, which is then copied to the cache path. The throwaway mp4 is deleted afterwards,
 * and every result reaches the caller through the listener.
 */
package com.alvaza.utils;

import android.content.Context;

import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.internal.StoragePaths;

import java.io.File;

/**
 * 防抖生成辅助类
 *
 */
public class AntiShakeHelper {

	/**
	 * 防抖生成监听回调
	 */
	public interface OnAntiShakeListener {
		void onSuccess(String trfPath);

		void onError(String message);

		/**
		 * Receives export progress as a fraction from 0 to 1; returning true stops the export.
		 */
		boolean onCancel(float percent);

	}

	private final OnAntiShakeListener listener;

	public AntiShakeHelper(OnAntiShakeListener listener) {
		this.listener = listener;
	}

	/**
	 * 防抖文件生成方法
	 * 
	 * @param context
	 *            上下文
	 * @param mediaObject
	 *            媒体数据 {@link com.alvaza.models.MediaObject}
	 * 
	 */
	public void generate(Context context, MediaObject mediaObject) {
		if (listener == null || context == null || mediaObject == null) {
			return;
		}
		// The cache name comes from the media path's hash code, so a later call for the same path
		// finds the file and skips the export.
		String trfPath = StoragePaths.getTrfPath(mediaObject.getMediaPath().hashCode() + ".trf");
		String mp4File = StoragePaths.getTempPath("trf", "mp4");
		if (trfPath == null || mp4File == null) {
			listener.onError("Path is null");
			return;
		}

		if (FileUtils.isExist(trfPath)) {
			listener.onSuccess(trfPath);
		} else {
			final String trfPathTmp = StoragePaths.getTempPath("trf", "trf");
			float aspectRatio = mediaObject.getWidth() * 1f / mediaObject.getHeight();
			VideoConfig config = new VideoConfig();
			config.setAspectRatio(280, aspectRatio);
			config.setVideoEncodingBitRate(1000);
			config.setVideoFrameRate(10);

			try {
				MediaObject mp = new MediaObject(mediaObject.getMediaPath());
				// Only this copy of the media gets the anti-shake setting, so the caller's
				// MediaObject is left unchanged.
				mp.setShakeConfig(new VisualFilterConfig.AntiShake(true, trfPathTmp));
				Scene mediaScene = VirtualVideo.createScene();
				mediaScene.addMedia(mp);

				VirtualVideo v = new VirtualVideo();
				v.addScene(mediaScene);
				ExportListener exportListener = new ExportListener() {

					@Override
					public void onExportStart() {

					}

					@Override
					public void onExportEnd(int what, int extra, String filePaht) {
						// Any code at or above RESULT_SUCCESS counts as success; the temporary trf
						// is then copied to the cache path.
						if (what >= BaseVirtual.RESULT_SUCCESS) {
							final File oldFile = new File(trfPathTmp);
							final File newName = new File(trfPath);
							FileUtils.syncCopyFile(oldFile, newName, null);
							listener.onSuccess(trfPath);
						} else {
							if (what == BaseVirtual.WHAT_EXPORT_CANCEL) {
								listener.onError("Cancel");
							} else {
								listener.onError(what + " " + extra);
							}
						}
						// Only the trf is kept, so the mp4 is deleted after success, cancel or
						// error alike.
						FileUtils.deleteAll(mp4File);
					}

					@Override
					public boolean onExporting(int progress, int total) {
						// Negated because the export goes on while this returns true; for example,
						// 50 of 200 sends 0.25.
						return !listener.onCancel(progress * 1f / total);
					}
				};

				v.export(context, mp4File, config, exportListener);
			} catch (InvalidArgumentException e) {
				listener.onError(e.getMessage());
			}
		}

	}
}
