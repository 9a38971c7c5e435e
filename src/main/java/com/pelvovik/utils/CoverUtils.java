/*
 * Takes a frame from a video that the callback builds into a fresh VirtualVideo. snapshot
 * allocates the target bitmap, asks for the frame, releases the video, and recycles the bitmap if
 * the frame could not be taken. getCover also saves the frame as a quality-100 JPEG at a temp
 * path.
 */
package com.pelvovik.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.pelvovik.listener.CoverCallback;

/**
 * 封面：把回调装好的视频在某一时刻的画面截下来（不在主线程调用）
 */
public class CoverUtils {

    /**
     * 0 秒处 width x height 的画面；截不到时为 null
     */
    public static Bitmap getBitmap(Context context, int width, int height, CoverCallback callback) {
        return snapshot(context, 0, width, height, callback);
    }

    /**
     * atTime（秒）处的画面存成 JPEG：宽 720，高按宽高比 asp；截不到时为 null
     *
     * @return 图片路径
     */
    public static String getCover(Context context, float asp, float atTime, CoverCallback callback) {
        // The height follows the aspect ratio: asp 16/9 gives 720 / 1.777 = 405.
        Bitmap bitmap = snapshot(context, atTime, 720, (int) (720 / asp), callback);
        if (bitmap == null) {
            return null;
        }
        String path = PathUtils.getTempFileNameForSdcard("cover", "jpg");
        boolean saved = BitmapUtils.saveBitmapToFile(bitmap, 100, path);
        // The bitmap is recycled once written, so only the path is handed back.
        bitmap.recycle();
        return saved ? path : null;
    }

    private static Bitmap snapshot(Context context, float atTime, int width, int height, CoverCallback callback) {
        VirtualVideo video = new VirtualVideo();
        callback.load(video);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        boolean ok = video.getSnapshot(context, atTime, bitmap, true);
        video.release();
        if (!ok) {
            bitmap.recycle();
            return null;
        }
        return bitmap;
    }
}
