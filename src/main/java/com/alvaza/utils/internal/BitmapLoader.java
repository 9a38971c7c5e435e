/*
 * Decodes image files and media frames into bitmaps bounded by a maximum edge or a target surface.
 * loadBitmap decodes a path straight into a BitmapEx, while loadMediaBitmap and decodeMedia go
 * through decodeMediaFrame, which decodes the image or video frame and hands it to transformBitmap
 * for rotation, flip and crop, then shrink it with scaleBitmap. Sample sizes come from fitSize,
 * either directly or through computeBounds. Each step recycles the bitmap it replaces, so a caller
 * holds only the returned bitmap.
 */
package com.alvaza.utils.internal;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.alvaza.BaseVirtual;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.graphics.BitmapEx;
import com.alvaza.graphics.BitmapExFactory;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.utils.MiscUtils;

import surface.SurfaceInfo;

/**
 * Bitmap loader
 */
public class BitmapLoader {
    /**
     * Decodes in two passes: the first reads only the dimensions, and the second decodes pixels
     * with the sample size. The sample size stays 1 unless either source side exceeds maxSize.
     * When both decoders fail, or decoding throws, the result is null.
     */
    public static BitmapEx loadBitmap(String path, SurfaceInfo surfaceInfo, int maxSize) {
        BitmapExFactory.Options options = new BitmapExFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapExFactory.decodeFile(path, options);
        int sourceHeight = options.outHeight;
        int sourceWidth = options.outWidth;

        int sampleSize = 1;
        if (sourceWidth > maxSize
                || sourceHeight > maxSize) {
            BaseVirtual.Size targetSize = new BaseVirtual.Size(0, 0);
            // The target is fitted to the surface's aspect ratio, not the source's, with the
            // longer edge capped at min(maxSize, 2340); a 1080x1920 surface with maxSize 4096
            // gives 1316x2340.
            computeBounds(surfaceInfo, targetSize,maxSize);
            sampleSize =
                    MiscUtils.getInSampleSize(sourceWidth, sourceHeight, targetSize.width, targetSize.height);
        }

        // The same options object is reused, with the bounds-only flag cleared so the second call
        // produces pixels.
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        BitmapEx bitmapEx = null;
        try {
            bitmapEx = BitmapExFactory.decodeFile(path, options);
            if (bitmapEx == null) {
                //decodeFile 失败时,改用系统解码再转化为BitmapEx
                bitmapEx = decodeImageEx(path, sampleSize);
                if (bitmapEx == null) {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LottieHandlerUtils", "getBitmap: " + path);
        }
        return bitmapEx;
    }

    /**
     * Crops the frame to the surface's aspect ratio and shrinks it if it is larger than the
     * surface in either dimension. It then wraps the result in a BitmapEx and recycles the
     * intermediate bitmap whether or not the wrap succeeded.
     */
    public static BitmapEx loadMediaBitmap(MediaObject object, SurfaceInfo surfaceInfo, int maxSize) {
        int sourceHeight = object.getHeight();
        int sourceWidth = object.getWidth();
        BaseVirtual.Size size = new BaseVirtual.Size(sourceWidth, sourceHeight);
        int sampleSize = 1;
        if (sourceWidth > maxSize
                || sourceHeight > maxSize) {
            computeBounds(surfaceInfo, size,maxSize);
            sampleSize =
                    MiscUtils.getInSampleSize(sourceWidth, sourceHeight, size.width, size.height);
        }
        // Multiplying by 1.0f forces float division, so a 1080x1920 surface yields 0.5625 rather
        // than 0.
        float finalDefaultRatio = surfaceInfo.getWidth() / (surfaceInfo.getHeight() * 1.0f);
        Bitmap tmp = decodeMediaFrame(object, sampleSize, sourceWidth, finalDefaultRatio);
        if (tmp == null || tmp.isRecycled()) {
            Log.w("LottieHandlerUtils", "getBitmapByMedia: tmp is null , " + tmp);
            return null;
        }
        if (tmp.getWidth() > surfaceInfo.getWidth() || tmp.getHeight() > surfaceInfo.getHeight()) {
            tmp = scaleBitmap(tmp, surfaceInfo.getWidth(), surfaceInfo.getHeight());
        }

        BitmapEx bitmapEx = null;
        try {
            bitmapEx = BitmapEx.createBitmap(tmp);

        } catch (Exception e) {
            e.printStackTrace();
        }
        tmp.recycle();
        return bitmapEx;
    }

    /**
     * Unlike loadMediaBitmap, this fits the media's own dimensions, lets a non-positive maxSize
     * disable downsampling and returns a plain Bitmap. For example, maxSize 1000 with a 4000x3000
     * source gives a 1000x750 bound.
     */
    public static Bitmap decodeMedia(MediaObject object, int maxSize) {
        int sourceHeight = object.getHeight();
        int sourceWidth = object.getWidth();
        BaseVirtual.Size size = new BaseVirtual.Size(sourceWidth, sourceHeight);
        int sampleSize = 1;
        if (maxSize > 0 && (sourceWidth > maxSize
                || sourceHeight > maxSize)) {
            fitSize(maxSize, sourceWidth, sourceHeight, size);
            sampleSize =
                    MiscUtils.getInSampleSize(sourceWidth, sourceHeight, size.width, size.height);
        }
        // The crop ratio is the media's own width/height.
        Bitmap tmp = decodeMediaFrame(object, sampleSize, sourceWidth, object.getWidth() * 1.0f / object.getHeight());
        if (tmp == null) {
            return null;
        }
        // The size bound still applies when no downsampling was chosen, because rotation can swap
        // the frame's sides; it then equals the source dimensions.
        if (tmp.getWidth() > size.width || tmp.getHeight() > size.height) {
            tmp = scaleBitmap(tmp, size.width, size.height);
        }
        return tmp;
    }

    /**
     * Images are decoded with the sample size and videos without it. The clip rect is in
     * source-pixel units and is rescaled to the decoded bitmap: with sourceWidth 4000 and a
     * 1000-wide bitmap, ratio is 4 and the clip is scaled by 0.25.
     */
    private static Bitmap decodeMediaFrame(MediaObject object, int sampleSize, int sourceWidth, float finalramWHRatio) {
        Bitmap bmp;
        if (object.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            bmp = MiscUtils.sysDecodeImageFile(object.getMediaPath(), sampleSize);
        } else {
            bmp = MiscUtils.sysDecodeVideoFile(object.getMediaPath());
        }
        if (bmp == null) {
            LogUtil.i("LottieHandlerUtils", "getBmpByMedia: bmp is null , " + object.getMediaPath());
            return null;
        }
        RectF rectF = object.getClipRectF();
        Rect clip = null;
        if (rectF != null && !rectF.isEmpty()) {
            float ratio = sourceWidth / (0f + bmp.getWidth());
            clip = toClipRect(rectF, 1.0f / ratio);
        }
        Bitmap tmp = transformBitmap(finalramWHRatio, bmp, object.getAngleInternal(), clip, object.getFlipType());
        // transformBitmap may already have recycled bmp, so the isRecycled check keeps it from
        // being recycled twice.
        if (bmp != tmp) {
            if (!bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        return tmp;
    }

    /**
     * Takes the larger of the two scale factors so that the result covers both target dimensions,
     * and one side can come out larger than the target. For 2000x1000 into 1000x750, 0.5 and 0.75
     * give 0.75 and a 1500x750 result.
     */
    private static Bitmap scaleBitmap(Bitmap src, int dstWidth, int dstHeight) {
        int width = src.getWidth();
        int height = src.getHeight();
        if (width == dstWidth && height == dstHeight) {
            return src;
        }

        float scaleX = (float) ((dstWidth + 0.0) / width * 1.0);
        float scaleY = (float) ((dstHeight + 0.0) / height * 1.0);
        float scale = scaleX > scaleY ? scaleX : scaleY;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap result = Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
        // createBitmap can return src itself, so src is recycled only when a new bitmap was made.
        if (result != src) {
            src.recycle();
        }
        return result;
    }

    /**
     * Rotation is applied before any flip because each post call appends to the matrix. Everything
     * up to the crop is recycled as it is replaced. If an OutOfMemoryError is thrown, the latest
     * bitmap that has not been recycled is returned.
     */
    private static Bitmap transformBitmap(float ratio, Bitmap source, int degree, Rect clip, FlipType flipType) {
        Bitmap tmp = source;
        try {
            // With no rotation and no flip, the matrix copy is skipped and the source is carried
            // on to the crop step unchanged.
            if (degree == 0 && (flipType == null || flipType == FlipType.FLIP_TYPE_NONE)) {
                tmp = source;
            } else {
                Matrix matrix = new Matrix();
                if (degree != 0)
                    matrix.postRotate(degree);
                // Each flip is a negative scale about the origin, followed by a shift by the
                // source size along the mirrored axes.
                if (flipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
                    matrix.postScale(-1, -1);
                    matrix.postTranslate(source.getWidth(), source.getHeight());
                } else if (flipType == FlipType.FLIP_TYPE_VERTICAL) {
                    matrix.postScale(1, -1);
                    matrix.postTranslate(0, source.getHeight());

                } else if (flipType == FlipType.FLIP_TYPE_HORIZONTAL) {
                    matrix.postScale(-1, 1);
                    matrix.postTranslate(source.getWidth(), 0);

                }
                tmp = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                if (tmp != source) {
                    if (!source.isRecycled()) {
                        source.recycle();
                    }
                }
            }

            // With a clip, the crop is centred on the clip. Its longer side comes from the rect
            // fixClipRect makes for the clip's size, and its other side from the ratio. At ratio
            // 16/9 a 800x600 rect gives 800x450, and at ratio 0.5625 a 600x800 rect gives 450x800.
            if (clip != null && !clip.isEmpty()) {
                Rect clipRect = new Rect();
                MiscUtils.fixClipRect(ratio, clip.width(), clip.height(), clipRect);
                int bRatioWidth = Math.max(clipRect.width(), clipRect.height());
                int bRatioHeight;
                if (ratio > 1f) {
                    bRatioHeight = (int) (bRatioWidth / ratio);
                } else {

                    bRatioHeight = bRatioWidth;
                    bRatioWidth = (int) (bRatioWidth * ratio);
                }
                // The origin is clamped at 0, and the size is limited by the clip and by the
                // bitmap's right and bottom edges, so the region stays inside tmp.
                int x = (int) (Math.max(0.0f, (clip.centerX() - bRatioWidth * 0.5f)));
                int y = (int) (Math.max(0.0f, clip.centerY() - bRatioHeight * 0.5f));
                int width = Math.min(Math.min(bRatioWidth, clip.width()), tmp.getWidth() - x);
                int height = Math.min(Math.min(clip.height(), bRatioHeight), tmp.getHeight() - y);
                // A degenerate region leaves the rotated or flipped bitmap uncropped rather than
                // failing.
                if (width <= 0 || height <= 0) {
                    return tmp;
                }
                Bitmap bitmap = Bitmap.createBitmap(tmp, x,
                        y, width, height);
                if (bitmap != tmp) {
                    tmp.recycle();
                }
                tmp = bitmap;
            } else {
                int height = tmp.getHeight();
                int width = tmp.getWidth();
                // Exact float equality is used, so the crop step is skipped only when the ratios
                // match bit for bit.
                if (ratio == (width + 0f) / height) {
                    return tmp;
                }
                Rect clipRect = new Rect();
                MiscUtils.fixClipRect(ratio, width, height, clipRect);
                // The rect from fixClipRect is clamped to the bitmap in the same way as the clip
                // branch.
                int x = Math.max(0, clipRect.left);
                int y = Math.max(0, clipRect.top);
                int w = Math.min(width - x, clipRect.width());
                int h = Math.min(clipRect.height(), height - y);
                if (w <= 0 || h <= 0) {
                    return tmp;
                }
                Bitmap bitmap = Bitmap.createBitmap(tmp, x,
                        y, w, h);
                if (bitmap != tmp) {
                    tmp.recycle();
                }
                tmp = bitmap;
            }
            return tmp;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return tmp;
    }


    /**
     * Scales about the origin, then truncates each edge to an int. A non-positive scale uses the
     * clip unscaled. Scale 0.25 maps (400,200,2000,1200) to (100,50,500,300).
     */
    private static Rect toClipRect(RectF clip, float scale) {
        Rect rect;
        if (scale > 0) {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale, 0, 0);
            RectF rectf = new RectF();
            matrix.mapRect(rectf, clip);
            rect = new Rect((int) rectf.left, (int) rectf.top, (int) rectf.right, (int) rectf.bottom);
        } else {
            rect = new Rect((int) clip.left, (int) clip.top, (int) clip.right, (int) clip.bottom);
        }
        return rect;
    }

    /**
     * Uses the surface dimensions, not the source's, so the bound follows the surface shape.
     */
    private static void computeBounds(SurfaceInfo surfaceInfo, BaseVirtual.Size size,int maxSize) {
        int widthOrg = surfaceInfo.getWidth();
        int heightOrg = surfaceInfo.getHeight();
        fitSize(Math.min(maxSize, 2340), widthOrg, heightOrg, size);
    }

    /**
     * Sets the longer edge to newSize and derives the other from the aspect ratio, truncated. A
     * square input takes the width branch. 4000x3000 with newSize 1000 gives ratio 1.333 and
     * 1000x750. A non-positive newSize keeps the original dimensions.
     */
    private static void fitSize(int newSize, int widthOrg, int heightOrg, BaseVirtual.Size size) {
        int width = widthOrg;
        int height = heightOrg;
        if (newSize > 0) {
            float ratio = widthOrg / (float) heightOrg;
            if (ratio >= 1) {
                width = newSize;
                height = (int) (width / ratio);

            } else {
                height = newSize;
                width = (int) (height * ratio);
            }
        }
        size.width = width;
        size.height = height;
    }

    /**
     * Fallback for loadBitmap: the system decoder's bitmap is turned into a BitmapEx and then
     * recycled. Null is returned if decoding fails or the BitmapEx is missing or recycled.
     */
    private static BitmapEx decodeImageEx(String path, int sampleSize) {
        Bitmap bitmap;
        bitmap = MiscUtils.sysDecodeImageFile(path, sampleSize);
        if (bitmap != null) {
            BitmapEx bitmapEx = BitmapEx.createBitmap(bitmap);
            bitmap.recycle();
            if (bitmapEx != null && !bitmapEx.isRecycled()) {
                return bitmapEx;
            }
        }
        return null;
    }
}
