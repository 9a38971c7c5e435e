/*
 * Copies a finished image or video file into the device's shared media collection.
 * saveMediaToAlbum runs saveMediaFile inside an RxJava Observable; that call routes to the image
 * or video path and emits the file's absolute path, after which onMediaScanned posts a
 * "download_complete_refresh" event. Below Android Q the file is only handed to the media scanner.
 * From Q onward the code inserts a MediaStore row, moves the file's bytes into it, clears the
 * pending flag and broadcasts a scan request.
 */
package com.altavan.akasodv.common.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.altavan.akasodv.common.model.EventModel;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * @className SaveUtils
 * @description 保存工具类
 */
public class SaveUtils {
	
	
	
	
	/**
	 * Does nothing unless the device runs Q or later and the app targets API 29 or higher. It
	 * first moves the file on the filesystem to the path resolved from the content Uri, and if
	 * that throws it streams the bytes through the ContentResolver instead. The source is then
	 * deleted, unless the fallback copy throws, in which case the IOException reaches the caller.
	 */
	public static void moveFileToUri(Context context, ContentResolver resolver, File sourceFile, Uri destinationUri, boolean isVideo) throws IOException {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context.getApplicationInfo().targetSdkVersion >= 29) {
			try {
				String path = com.alvaza.utils.UriUtils.getAbsolutePath(context, destinationUri);
				Files.move(sourceFile.toPath(), Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
			} catch (Exception e) {
				e.printStackTrace();
				//移动失败时改为通过输出流拷贝
				try (OutputStream os = resolver.openOutputStream(destinationUri)) {
					Files.copy(sourceFile.toPath(), os);
				}
			}
			sourceFile.delete();
		}
	}
	public static ContentValues buildImageValues(File imageFile, long timeMillis) {
		ContentValues values = new ContentValues();
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// The relative-path column exists only from Q, and it places the image in a subfolder
			// of DCIM.
			values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Northwind");
		}
		values.put(MediaStore.Images.Media.TITLE, imageFile.getName());
		values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFile.getName());
		values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(imageFile.getName()));
		values.put(MediaStore.Images.Media.DATE_TAKEN, timeMillis);
		values.put(MediaStore.Images.Media.DATE_MODIFIED, timeMillis);
		values.put(MediaStore.Images.Media.DATE_ADDED, timeMillis);
		values.put(MediaStore.Images.Media.SIZE, imageFile.length());
		// A pending value of 1 keeps the new row hidden until insertImageToMediaStore resets it to
		// 0 once the bytes are in place.
		values.put(MediaStore.MediaColumns.IS_PENDING, 1);
		
		return values;
	}
	
	public static String getMimeType(String filePath) {
		String fileLow = filePath.toLowerCase();
		String mimeType = null;
		// "png" is matched without a dot, while the other suffixes need one, and unknown suffixes
		// such as "a.bmp" give null. "Clip.MP4" lowercases to "clip.mp4" and gives "video/mp4".
		if (fileLow.endsWith("png")) {
			mimeType = "image/png";
		} else if (fileLow.endsWith(".jpg") || fileLow.endsWith(".jpeg")) {
			mimeType = "image/jpeg";
		} else if (fileLow.endsWith(".webp")) {
			mimeType = "image/webp";
		} else if (fileLow.endsWith(".gif")) {
			mimeType = "image/gif";
		} else if (fileLow.endsWith(".mov")) {
			mimeType = "video/quicktime";
		} else if (fileLow.endsWith(".mp4")) {
			mimeType = "video/mp4";
		}
		return mimeType;
	}
	
	public static ContentValues buildVideoValues(File videoFile, long timeMillis) {
		ContentValues values = new ContentValues();
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// This key names the same relative-path column the video entry uses, so the video
			// lands in a subfolder of Movies. Unlike images, no pending flag is set here.
			values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/Northwind");
		}
		values.put(MediaStore.Video.Media.TITLE, videoFile.getName());
		values.put(MediaStore.Video.Media.DISPLAY_NAME, videoFile.getName());
		values.put(MediaStore.Video.Media.MIME_TYPE, getMimeType(videoFile.getName()));
		values.put(MediaStore.Video.Media.DATE_TAKEN, timeMillis);
		values.put(MediaStore.Video.Media.DATE_MODIFIED, timeMillis);
		values.put(MediaStore.Video.Media.DATE_ADDED, timeMillis);
		values.put(MediaStore.Video.Media.SIZE, videoFile.length());
		return values;
	}
	
	
	public static void onImageScanned(File file, String s, Uri uri) {
		Log.d("SaveUtils", "小于androidQ saveImageToAlbum: " + file.getAbsolutePath());
	}
	
	public static void onVideoScanned(File videoFile, String s, Uri uri) {
		Log.d("SaveUtils", "小于androidQ saveVideoToAlbum: " + videoFile.getAbsolutePath());
	}
	
	public static void saveMediaFile(boolean isVideo, Context context, File file, ObservableEmitter<String> e) throws Exception {
		if (isVideo) {
			
			saveVideoToAlbum2(context, file);
		} else {
			
			saveImageToAlbum(context, file);
		}
		// The path is emitted whether or not saving succeeded, because the boolean results are not
		// consulted.
		e.onNext(file.getAbsolutePath());
	}
	
	public static void onMediaScanned(String path) throws Exception {
		new EventModel<>("download_complete_refresh").post();
		Log.d("SaveUtils", "插入相册结果 scanMedias() File = [" + path + "]");
	}
	
	public static boolean addImageToAlbum(Context context, File file) {
		boolean success;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			// The scan is asynchronous and its callback only logs, so true is returned before the
			// scan finishes.
			MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/*"},
					(s, uri) -> onImageScanned(file, s, uri));
			success = true;
		} else {
			success = insertImageToMediaStore(context, file);
		}
		return success;
	}
	
	public static boolean insertImageToMediaStore(Context context, File file) {
		try {
			ContentResolver cr = context.getContentResolver();
			ContentValues values = buildImageValues(file, System.currentTimeMillis());
			// insert returns the content Uri of the new pending row. Any exception in the steps
			// that follow, including a failed move, makes the method return false.
			Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			moveFileToUri(context, cr, file, uri, false);
			//通知媒体库更新文件
			values.clear();
			values.put(MediaStore.Images.Media.IS_PENDING, 0);
			context.getContentResolver().update(uri, values, null, null);
			// The broadcast asks the media scanner to index the new Uri.
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static boolean saveImageToAlbum(Context context, File imageFile) {
		Log.d("SaveUtils", "saveImgToAlbum() imageFile = [" + imageFile.getName() + "]");
		try {
			return addImageToAlbum(context, imageFile);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public static boolean saveVideoToAlbum2(Context context, File videoFile) {
		Log.d("SaveUtils", "saveVideoToAlbum() videoFile = [" + videoFile + "]");
		boolean success = true;
		// As with images, true is returned below Q without waiting for the scan.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			MediaScannerConnection.scanFile(context, new String[]{videoFile.getAbsolutePath()}, new String[]{"video/*"},
					(s, uri) -> onVideoScanned(videoFile, s, uri));
		} else {
			success = insertVideoToMediaStore(context, videoFile);
		}
		return success;
	}
	
	public static boolean insertVideoToMediaStore(Context context, File videoFile) {
		try {
			ContentResolver cr = context.getContentResolver();
			ContentValues values = buildVideoValues(videoFile, System.currentTimeMillis());
			Uri uri = cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
			moveFileToUri(context, cr, videoFile, uri, true);
			//通知媒体库更新文件
			values.clear();
			// Clears the pending state on the video row through the shared IS_PENDING column.
			values.put(MediaStore.Images.Media.IS_PENDING, 0);
			context.getContentResolver().update(uri, values, null, null);
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	@SuppressLint("CheckResult")
	public static void saveMediaToAlbum(boolean isVideo, File file, Context context) {
		// The body of create runs on whatever schedulers RxUtils.ioMainTransformer applies. Only
		// onNext is subscribed, so onMediaScanned runs once for each emitted path.
		Observable.<String>create(e -> {
					saveMediaFile(isVideo, context, file, e);
				}).compose(RxUtils.ioMainTransformer())
				.subscribe(SaveUtils::onMediaScanned);
	}
}
