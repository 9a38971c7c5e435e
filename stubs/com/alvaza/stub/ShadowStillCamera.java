package com.alvaza.stub;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the phone camera's still capture (a device; Robolectric's ShadowCamera answers only
 * the three-argument takePicture, with an empty picture, and reports no JPEG quality). The camera
 * reports a JPEG quality of 95 until one is set; the picture is the last preview frame handed to
 * the preview callback: its luma plane (NV21), at the picture size, as a JPEG. Tests
 * switch it on with {@code @Config(shadows = ShadowStillCamera.class)}.
 */
@Implements(Camera.class)
public class ShadowStillCamera extends ShadowCamera {
    @RealObject
    private Camera camera;
    private byte[] lastFrame;
    private int frameWidth;

    @Override
    @Implementation
    protected Camera.Parameters getParameters() {
        Camera.Parameters parameters = super.getParameters();
        if (parameters.get("jpeg-quality") == null) {
            parameters.setJpegQuality(95);
        }
        return parameters;
    }

    @Override
    public void invokePreviewCallback(byte[] data) {
        lastFrame = data;
        frameWidth = camera.getParameters().getPreviewSize().width;
        super.invokePreviewCallback(data);
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                               Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        if (jpeg != null) {
            jpeg.onPictureTaken(picture(), camera);
        }
    }

    private byte[] picture() {
        Camera.Size size = camera.getParameters().getPictureSize();
        Bitmap bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        if (lastFrame != null && frameWidth > 0) {
            int frameHeight = lastFrame.length * 2 / 3 / frameWidth;
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    int luma = lastFrame[(y * frameHeight / size.height) * frameWidth + x * frameWidth / size.width] & 0xFF;
                    bitmap.setPixel(x, y, Color.rgb(luma, luma, luma));
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
