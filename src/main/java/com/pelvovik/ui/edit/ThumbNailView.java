/*
 * Tiles a square centre crop of an image file across the view's width and writes the media
 * duration at the bottom right. setMediaObject stores the media and drops the cached bitmap when
 * the path changes. The next onDraw decodes the file, sampled to the view height, and keeps it
 * until the path changes again.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;

import java.util.Locale;

/**
 * 图片时长：图片缩略图铺满一行，右端显示当前时长
 */
public class ThumbNailView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mSrc = new Rect();
    private final RectF mDst = new RectF();
    private MediaObject mMediaObject;
    private String mPath;
    private Bitmap mBitmap;

    public ThumbNailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(CoreUtils.dpToPixel(12));
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        mTextPaint.setShadowLayer(2, 1, 1, Color.BLACK);
    }

    /**
     * @param isPip       是否画中画（主轴与画中画的媒体同样显示）
     * @param mediaObject 图片
     */
    public void setMediaObject(boolean isPip, MediaObject mediaObject) {
        mMediaObject = mediaObject;
        String path = mediaObject == null ? null : mediaObject.getMediaPath();
        // The same path keeps the decoded bitmap; a null or different path forces a decode at the
        // next draw.
        if (path == null || !path.equals(mPath)) {
            mPath = path;
            mBitmap = null;
        }
        invalidate();
    }

    /**
     * 时长改变后刷新
     */
    public void fresh() {
        // The duration text is read from the media on every draw, so redrawing is enough.
        invalidate();
    }

    /**
     * 按 view 高度采样解码
     */
    private Bitmap loadBitmap(int height) {
        if (mPath == null || height <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass reads only the dimensions; an unreadable file gives non-positive sizes
        // and null.
        BitmapFactory.decodeFile(mPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Picks the largest power-of-two sample that still leaves the image at least the view
        // height, e.g. a 4000px tall image in a 120px view gives 32 (4000/32 = 125, while 4000/64
        // = 62 is too small).
        while (options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(mPath, options);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMediaObject == null) {
            return;
        }
        int height = getHeight();
        if (mBitmap == null) {
            // Decoded here because the height is only known after layout.
            mBitmap = loadBitmap(height);
        }
        if (mBitmap != null && height > 0) {
            // 居中裁成正方形
            int side = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
            int left = (mBitmap.getWidth() - side) / 2;
            int top = (mBitmap.getHeight() - side) / 2;
            mSrc.set(left, top, left + side, top + side);
            // Each tile is height x height; the last one may run past the right edge.
            for (int x = 0; x < getWidth(); x += height) {
                mDst.set(x, 0, x + height, height);
                canvas.drawBitmap(mBitmap, mSrc, mDst, mPaint);
            }
        }
        // One decimal with the US locale keeps a dot separator on every device, e.g. "3.0s".
        String text = String.format(Locale.US, "%.1fs", mMediaObject.getDuration());
        canvas.drawText(text, getWidth() - CoreUtils.dpToPixel(4), height - CoreUtils.dpToPixel(4), mTextPaint);
    }
}
