package com.dalrivio.publik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.pelvovik.utils.Utils;

/**
 * A strip of a video's frames across the view, each as wide as the video's shape makes it at the view's height;
 * the frames are taken in the background and show as they come.
 */
public class VideoThumbNailAlterView extends View {
    private VirtualVideo mVideo;
    private float mAsp = 1f;
    private volatile Bitmap[] mThumbs = new Bitmap[0];
    private final Rect mDst = new Rect();
    private boolean mWaitSize;

    public VideoThumbNailAlterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param asp the video's width / height
     */
    public void setVirtualVideo(float asp, VirtualVideo video) {
        mAsp = asp > 0 ? asp : 1f;
        mVideo = video;
    }

    /**
     * The video's length (ms).
     */
    protected int getDuration() {
        return mVideo == null ? 0 : Utils.s2ms(mVideo.getDuration());
    }

    /**
     * Takes the frames (once laid out: a strip with no size yet takes them when it gets one).
     */
    public void setStartThumb() {
        mWaitSize = getWidth() <= 0 || getHeight() <= 0;
        if (mWaitSize) {
            return;
        }
        final VirtualVideo video = mVideo;
        if (video == null) {
            return;
        }
        final int height = getHeight();
        final int width = Math.max(1, (int) (height * mAsp));
        final int count = Math.max(1, (int) Math.ceil(getWidth() / (float) width));
        final Bitmap[] thumbs = new Bitmap[count];
        mThumbs = thumbs;
        final float duration = video.getDuration();
        ThreadPoolUtils.executeEx(() -> {
            for (int i = 0; i < count && mThumbs == thumbs; i++) {
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                boolean kept = false;
                if (video.getSnapshot(getContext(), duration * (i + 0.5f) / count, bitmap, true)) {
                    synchronized (thumbs) {
                        kept = mThumbs == thumbs;
                        if (kept) {
                            thumbs[i] = bitmap;
                        }
                    }
                }
                if (kept) {
                    postInvalidate();
                } else {
                    bitmap.recycle();
                }
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mWaitSize) {
            setStartThumb();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = (int) (height * mAsp);
        for (int i = 0; i < mThumbs.length; i++) {
            Bitmap bitmap = mThumbs[i];
            if (bitmap != null && !bitmap.isRecycled()) {
                mDst.set(i * width, 0, (i + 1) * width, height);
                canvas.drawBitmap(bitmap, null, mDst, null);
            }
        }
    }

    public void recycle() {
        recycle(false);
    }

    /**
     * Drops the frames; the video too unless it is kept for new ones.
     */
    public void recycle(boolean keepVideo) {
        Bitmap[] thumbs = mThumbs;
        synchronized (thumbs) {
            mThumbs = new Bitmap[0];
        }
        for (Bitmap bitmap : thumbs) {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        if (!keepVideo) {
            mVideo = null;
        }
        invalidate();
    }
}
