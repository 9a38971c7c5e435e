package com.alvaza.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;

import com.alvaza.models.MediaObject;
import com.alvaza.utils.internal.BitmapLoader;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Time units, rect fitting and decoding helpers of the SDK.
 */
public class MiscUtils {

    /**
     * Seconds to milliseconds, truncated: 1.5 gives 1500.
     */
    public static int s2ms(float seconds) {
        return (int) (seconds * 1000);
    }

    public static float ms2s(long ms) {
        return ms / 1000f;
    }

    /**
     * The value rounded up to a multiple of align (align &gt; 0): 17 by 16 gives 32.
     */
    public static int alignValue(int value, int align) {
        return (value + align - 1) / align * align;
    }

    /**
     * The rect scaled about its centre.
     */
    public static RectF zoomRectF(RectF rect, float scaleX, float scaleY) {
        float halfW = rect.width() * scaleX / 2, halfH = rect.height() * scaleY / 2;
        return new RectF(rect.centerX() - halfW, rect.centerY() - halfH, rect.centerX() + halfW, rect.centerY() + halfH);
    }

    /**
     * The largest power of two that keeps the decoded size at least the target's.
     */
    public static int getInSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        int sample = 1;
        if (dstWidth <= 0 || dstHeight <= 0) {
            return sample;
        }
        while (srcWidth / (sample * 2) >= dstWidth && srcHeight / (sample * 2) >= dstHeight) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Sets rect to the largest centred rect of the given aspect (w/h) inside width x height: the
     * part of a picture kept when it is cropped to that aspect.
     */
    public static void fixClipRect(float aspect, int width, int height, Rect rect) {
        RectF r = new RectF();
        fit(aspect, width, height, r, false);
        r.round(rect);
    }

    /**
     * Sets rect to where a picture of the given aspect shows, centred, inside width x height.
     */
    public static void fixShowRect(float aspect, int width, int height, Rect rect) {
        fixClipRect(aspect, width, height, rect);
    }

    /**
     * As fixShowRect, but the picture covers width x height (its rect may pass the edges).
     */
    public static void fixShowRectByExpanding(float aspect, int width, int height, Rect rect) {
        RectF r = new RectF();
        fit(aspect, width, height, r, true);
        r.round(rect);
    }

    /**
     * As fixShowRect, relative to width x height (0..1).
     */
    public static void fixShowRectF(float aspect, int width, int height, RectF rect) {
        fit(aspect, width, height, rect, false);
        normalize(rect, width, height);
    }

    /**
     * As fixShowRectByExpanding, relative to width x height (0..1; may pass 0 and 1).
     */
    public static void fixShowRectFByExpanding(float aspect, int width, int height, RectF rect) {
        fit(aspect, width, height, rect, true);
        normalize(rect, width, height);
    }

    private static void fit(float aspect, int width, int height, RectF rect, boolean expanding) {
        float w = width, h = height;
        if (aspect > 0 && width > 0 && height > 0) {
            boolean wider = aspect > (float) width / height;
            if (wider != expanding) {
                h = width / aspect;
            } else {
                w = height * aspect;
            }
        }
        rect.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
    }

    private static void normalize(RectF rect, int width, int height) {
        if (width > 0 && height > 0) {
            rect.set(rect.left / width, rect.top / height, rect.right / width, rect.bottom / height);
        }
    }

    public static boolean isUri(String path) {
        return UriUtils.isUri(path);
    }

    /**
     * Whether a file path or a uri can be read.
     */
    public static boolean existsFile(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (!isUri(path)) {
            return new File(path).exists();
        }
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(path))) {
            return in != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * PackageManager.PERMISSION_GRANTED (0) when this app holds the permission.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /**
     * The media's picture (a video's first frame), its longer side at most maxSize.
     */
    public static Bitmap getBitmapByMedia(MediaObject media, int maxSize) {
        return BitmapLoader.decodeMedia(media, maxSize);
    }

    public static Bitmap sysDecodeImageFile(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, sampleSize);
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The video's first frame, or null.
     */
    public static Bitmap sysDecodeVideoFile(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The outline of a bitmap's drawn content as points (pixels): each pixel whose alpha is at
     * least inputDepth and that touches a lighter one or the border.
     */
    public static ArrayList<PointF> bitmapToPath(Bitmap bitmap, int inputDepth) {
        ArrayList<PointF> points = new ArrayList<>();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if ((px[y * w + x] >>> 24) < inputDepth) continue;
                boolean edge = x == 0 || y == 0 || x == w - 1 || y == h - 1
                        || (px[y * w + x - 1] >>> 24) < inputDepth || (px[y * w + x + 1] >>> 24) < inputDepth
                        || (px[(y - 1) * w + x] >>> 24) < inputDepth || (px[(y + 1) * w + x] >>> 24) < inputDepth;
                if (edge) points.add(new PointF(x, y));
            }
        }
        return points;
    }
}
