/*
 * Toggles a "background only" view of a media item by building a still image of its background.
 * reverse either switches an existing reversal off at once, or runs background on a pool thread
 * and applies the saved path in onEnd. background samples frames through a VirtualVideo snapshot.
 * For each frame, backgroundConfidence turns the segmentation engine's asynchronous mask into
 * per-pixel values, waiting on a latch. Per pixel, the colour from the frame with the highest
 * value wins.
 */
package com.pelvovik.utils.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.pelvovik.handler.analyzer.segmentation.MLKitSegmentationEngine;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.OnEngineSegmentationListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.VideoOb;
import com.pelvovik.utils.PathUtils;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 反向抠像（去掉人像只留背景）：取媒体的若干帧做人像分割，每个像素取背景置信度最高那一帧的颜色，
 * 得到一张背景图；媒体改为显示这张图（VideoOb 分割模式 2）。已是反向时取消（模式 0）
 */
public class SegmentReverseHelper {

    /**
     * 取样的帧数（图片只取一帧）
     */
    private static final int FRAME_COUNT = 8;
    /**
     * 背景图的长边
     */
    private static final int MAX_SIDE = 720;

    public interface Callback {
        void onResult(boolean success);
    }

    /**
     * The callback always fires once, with true for the switch-off path and with whether a path
     * was produced otherwise.
     */
    public static void reverse(MediaObject media, VideoHandlerListener listener, ILoading loading, Callback callback) {
        VideoOb videoOb = VideoObHelper.initVideoOb(media);
        // Mode 2 set by an earlier run means this call is a switch-off, so no sampling or loading
        // UI is needed.
        if (videoOb.getSegment() == 2) {
            videoOb.setSegment(0);
            listener.getEditor().refresh();
            callback.onResult(true);
            return;
        }
        if (loading != null) {
            loading.showLoading();
        }
        // Loading is hidden and state is changed only in onEnd; mPath carries the result across
        // from onBackground.
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            private String mPath;

            @Override
            public void onBackground() {
                mPath = background(listener, media);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if (loading != null) {
                    loading.hideLoading();
                }
                if (mPath != null) {
                    videoOb.setSegmentReversePath(mPath);
                    videoOb.setSegment(2);
                    listener.getEditor().refresh();
                }
                callback.onResult(mPath != null);
            }
        });
    }

    /**
     * @return 背景图的路径；失败时 null
     */
    private static String background(VideoHandlerListener listener, MediaObject media) {
        int width = media.getWidth();
        int height = media.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        // The long side is shrunk to MAX_SIDE and never enlarged; 1920x1080 gives scale 0.375, so
        // 720x405. Max(1, …) keeps a very thin side from reaching zero.
        float scale = Math.min(1f, MAX_SIDE * 1f / Math.max(width, height));
        width = Math.max(1, (int) (width * scale));
        height = Math.max(1, (int) (height * scale));
        VirtualVideo video = new VirtualVideo();
        try {
            Scene scene = VirtualVideo.createScene();
            // A fresh MediaObject is built from the path alone, so the snapshot does not depend on
            // the original item's settings.
            scene.addMedia(new MediaObject(media.getMediaPath()));
            video.addScene(scene);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            return null;
        }
        MLKitSegmentationEngine engine = new MLKitSegmentationEngine();
        engine.create();
        int[] result = new int[width * height];
        float[] confidence = new float[width * height];
        boolean any = false;
        // A still image has one frame to sample; a video is sampled FRAME_COUNT times across its
        // trimmed range.
        int count = media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE ? 1 : FRAME_COUNT;
        float start = media.getTrimStart();
        float duration = Math.max(0, media.getTrimEnd() - start);
        for (int i = 0; i < count; i++) {
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Samples are evenly spaced from the trim start and never reach the end: trim 2..10
            // with 8 frames gives 2, 3, …, 9. A zero or negative duration samples the start time
            // every time.
            float time = start + duration * i / count;
            if (video.getSnapshot(listener.getEditor().getContext(), time, frame)) {
                float[] mask = backgroundConfidence(engine, frame);
                if (mask != null) {
                    int[] pixels = new int[width * height];
                    frame.getPixels(pixels, 0, width, 0, 0, width, height);
                    for (int p = 0; p < pixels.length; p++) {
                        // The first frame with a mask seeds every pixel; later frames replace a
                        // pixel only where their value is strictly higher.
                        if (!any || mask[p] > confidence[p]) {
                            confidence[p] = mask[p];
                            result[p] = pixels[p];
                        }
                    }
                    any = true;
                }
            }
            // Each frame is recycled even when the snapshot or the mask fails, so only one frame
            // bitmap is alive at a time.
            frame.recycle();
        }
        engine.release();
        video.release();
        // Null when no sampled frame yielded a mask.
        if (!any) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(result, width, height, Bitmap.Config.ARGB_8888);
        String path = PathUtils.getTempFileNameForSdcard("segment", "jpg");
        // Saved as JPEG at quality 90 to a temp path; a failed save also yields null.
        boolean saved = BitmapUtils.saveBitmapToFile(bitmap, 90, path);
        bitmap.recycle();
        return saved ? path : null;
    }

    /**
     * 每个像素的背景置信度（0~1，按帧的大小缩放）
     */
    private static float[] backgroundConfidence(MLKitSegmentationEngine engine, Bitmap frame) {
        // A one-element array and a latch let the async callback hand the mask back to this
        // blocking method.
        final Bitmap[] mask = new Bitmap[1];
        CountDownLatch latch = new CountDownLatch(1);
        engine.asyncProcess(frame, new OnEngineSegmentationListener() {
            @Override
            public void onFail(String msg) {
                latch.countDown();
            }

            @Override
            public void onSuccess(Bitmap maskBitmap) {
                mask[0] = maskBitmap;
                latch.countDown();
            }

            @Override
            public void onSuccess(ByteBuffer maskBuffer, int maskWidth, int maskHeight) {
                latch.countDown();
            }
        }, 0);
        try {
            // Waits up to 10 seconds; on timeout or interrupt, mask may still be null and the
            // frame is skipped. The interrupt flag is restored for the caller.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (mask[0] == null) {
            return null;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        Bitmap scaled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The mask may differ in size from the frame, so it is stretched onto a frame-sized bitmap
        // to line up pixel for pixel.
        new Canvas(scaled).drawBitmap(mask[0], null, new Rect(0, 0, width, height), null);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        scaled.recycle();
        float[] values = new float[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            // Only the mask's alpha channel is used, mapped from 0..255 onto 0..1.
            values[i] = Color.alpha(pixels[i]) / 255f;
        }
        return values;
    }
}
