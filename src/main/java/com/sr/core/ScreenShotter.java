/*
 * Takes one screenshot through a MediaProjection. It mirrors the screen into an ImageReader via a
 * temporary virtual display, waits 300 ms, converts the latest image to a bitmap, saves it and
 * inserts it into the gallery. Results go back through the owning RecSdkService as message type 12
 * broadcasts, along with a ShotNotification update. The virtual display and reader are released at
 * the end of the delayed task, whatever the outcome.
 */
package com.sr.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.sr.uisdk.R;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.base.lib.utils.InsertToGalleryUtils;

import java.io.File;
import java.nio.ByteBuffer;

import screenrecord.ShotNotification;

import screenrecord.ui.ScreenRecordSdk;

public class ScreenShotter {
    public RecSdkService service;
    /**
     * Posts the delayed capture. The no-argument constructor binds it to the looper of the thread
     * that creates this instance.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public ScreenShotter(RecSdkService service) {
        this.service = service;
    }

    public void captureScreenshot(MediaProjection mediaProjection, final String path, final int action) {
        WindowManager windowManager = (WindowManager) this.service.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // Sized to the real screen metrics, system bars included, and holds one image at a time.
        final ImageReader reader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 1);
        final VirtualDisplay display = mediaProjection
                .createVirtualDisplay("screen-mirror", screenWidth, screenHeight, Resources.getSystem().getDisplayMetrics().densityDpi,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.getSurface(), null, null);
        // Give the virtual display time to render a frame before grabbing it
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // May be null when no frame was rendered within the delay, which is reported as a
                // failure.
                Image image = reader.acquireLatestImage();
                if (image != null) {
                    int width = image.getWidth();
                    int height = image.getHeight();
                    Image.Plane[] planes = image.getPlanes();
                    ByteBuffer buffer = planes[0].getBuffer();
                    int pixelStride = planes[0].getPixelStride();
                    int rowStride = planes[0].getRowStride();
                    // Rows may be padded past the pixel data. With width 1080, pixelStride 4 and
                    // rowStride 4352, rowPadding is 32 bytes, so the bitmap is 1080 + 32/4 = 1088
                    // pixels wide to match the buffer, then cropped back to 1080.
                    int rowPadding = rowStride - pixelStride * width;
                    bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(buffer);
                    // The pixels were already copied into the bitmap, so the image can be closed
                    // before saving.
                    image.close();
                    Bitmap scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                    if (scaleBitmap != null) {
                        String savePath = path;
                        // Without a caller path, the file goes into the app's external Shot
                        // directory, named by the current time in milliseconds.
                        if (TextUtils.isEmpty(savePath)) {
                            savePath = new File(ScreenShotter.this.externalFilesDir("Shot"),
                                    "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
                        }

                        try {
                            BitmapUtils.saveBitmapToFile(scaleBitmap, 100, savePath);
                            String name = ScreenShotter.this.service.getString(R.string.app_name);
                            // The path reported to listeners is the one returned by the gallery
                            // insert, not the file just written.
                            savePath = InsertToGalleryUtils
                                    .insert2Gallery(ScreenShotter.this.service, savePath, name, ScreenRecordSdk.getRecordDirectory());
                            ScreenShotter.this.service.sendMessage(12, 0,
                                    new RecSdkService.MessageExtra("intent_extra_rec_save_file_list", savePath),
                                    new RecSdkService.MessageExtra("intent_action", action + ""));
                            ShotNotification.getInstance().notify(ScreenShotter.this.service, R.string.shot_success);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ScreenShotter.this.sendFailure("IO Exption");
                            ShotNotification.getInstance().notify(ScreenShotter.this.service, R.string.shot_failed);
                        }

                        if (!scaleBitmap.isRecycled()) {
                            scaleBitmap.recycle();
                        }
                    } else {
                        ScreenShotter.this.sendFailure("Screenshot failed");
                        ShotNotification.getInstance().notify(ScreenShotter.this.service, R.string.shot_failed);
                    }

                    // createBitmap can return the source bitmap itself when the crop covers all of
                    // it, so the bitmap is recycled only when it is a separate object.
                    if (scaleBitmap != bitmap && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } else {
                    Log.e("ShotImp", "run:  image is null");
                    ScreenShotter.this.sendFailure("Screenshot failed");
                    ShotNotification.getInstance().notify(ScreenShotter.this.service, R.string.shot_failed);
                }

                // Runs on every path, freeing the virtual display and reader made for this shot.
                display.release();
                reader.close();
            }
        }, 300L);
    }

    public final File externalFilesDir(String path) {
        return this.service.getExternalFilesDir(path);
    }

    /**
     * Failure reports use message type 12 with result -1 and the reason under result_msg.
     */
    public final void sendFailure(String msg) {
        this.service.sendMessage(12, -1,
                new RecSdkService.MessageExtra("result_msg", msg));
    }
}
