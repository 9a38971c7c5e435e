/*
 * Reads image files for the editor: through handle it reports an image's width, height and
 * orientation, decodes a bitmap at a chosen sample size, or frees the last decoded bitmap. Sources
 * may be app assets, URIs or plain file paths, all opened by openStream. The decode options, the
 * bounds array and the current bitmap are fields reused across calls, and handle is synchronized
 * so only one dispatch at a time touches them.
 */
package com.alvaza.internal.editor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;

import com.alvaza.internal.editor.EnhanceVideoEditor;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 加载图片以及图片的属性
 */

public class ImageLoader implements EnhanceVideoEditor.FilterFeature {

    /**
     * Holds the bitmap returned by the last decode; dispatch 3 recycles this same object, so
     * callers must be done with it first.
     */
    private Bitmap currentBitmap;
    private BitmapFactory.Options decodeOptions;
    /**
     * Reused result for bounds queries, holding width, height and orientation; each query
     * overwrites the array handed out by the one before.
     */
    private int[] imageBounds;

    private void recycleBitmap() {
        if (currentBitmap != null) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
    }

    private void initBuffers() {
        if (decodeOptions == null) {
            decodeOptions = new BitmapFactory.Options();
        }
        if (imageBounds == null) {
            imageBounds = new int[3];
        }
    }

    @Override
    public int getId() {
        return 0;
    }

    private Bitmap decodeBitmap(String fileName, int ratio, boolean premultiplied) {
        InputStream stream = null;
        try {
            initBuffers();
            stream = openStream(EnhanceVideoEditor.getContext(), fileName);
            decodeOptions.inSampleSize = ratio;
            decodeOptions.inJustDecodeBounds = false;
            decodeOptions.inPremultiplied = !premultiplied;
            currentBitmap = BitmapFactory.decodeStream(stream, null, decodeOptions);

            if (currentBitmap == null) {
                return null;
            } else {
                // Configs after ARGB_8888 in the Bitmap.Config enum order, such as RGBA_F16 and
                // HARDWARE, are redrawn into a new ARGB_8888 bitmap and the source is recycled, so
                // callers get 8 bits per channel.
                if (currentBitmap.getConfig().ordinal() > Bitmap.Config.ARGB_8888.ordinal()) {
                    // copy to ARGB_8888
                    Bitmap tmp = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(tmp);
                    canvas.drawBitmap(currentBitmap, 0, 0, null);
                    // Detaches the canvas from tmp once drawing is done.
                    canvas.setBitmap(null);
                    currentBitmap.recycle();
                    currentBitmap = tmp;
                }
                return currentBitmap;
            }
        } catch (IOException e) {
            Logger2.warn("AlvaZa(ImageLoader)", "decodeBitmap while unable to decode stream: " + e);
        } catch (OutOfMemoryError e) {
            Logger2.warn("AlvaZa(ImageLoader)", "decodeBitmap while unable to decode stream: " + e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    public static InputStream openStream(Context context, String fileName) throws IOException {
        // With no context nothing is opened and null is returned.
        if (context == null) {
            return null;
        }
        InputStream stream;

        if (fileName.startsWith("asset:/")) {
            fileName = fileName.replaceFirst("asset:///", "").replaceFirst("asset://", "");
            stream = context.getAssets().open(fileName);
        } else {
            try {
                // When parseUri gives null, the name is taken as a file path.
                Uri uri = EditorUtils.parseUri(fileName);
                if (uri != null) {
                    stream = context.getContentResolver().openInputStream(uri);
                } else {
                    stream = new FileInputStream(fileName);
                }
            } catch (NullPointerException e) {
                throw new IOException(e);
            } catch (IOException e) {
                stream = new FileInputStream(fileName);
            }
        }
        return stream;
    }

    @Override
    synchronized public Object handle(int dispatchId, int arg, Object parameter) {
        if (dispatchId == 1) {
            return loadImageBounds((String) parameter);
        } else if (dispatchId == 2) {
            // arg packs the sample size above bit 0 and the flag in bit 0, e.g. arg 5 gives sample
            // size 2 and flag true.
            return decodeBitmap((String) parameter, arg >> 1, ((arg & 0x01) == 1));
        } else if (dispatchId == 3) {
            recycleBitmap();
        }
        return null;
    }

    /**
     * 获取图片的宽,高,方向
     */
    private int[] loadImageBounds(String fileName) {
        InputStream stream = null;
        try {
            initBuffers();
            stream = openStream(EnhanceVideoEditor.getContext(), fileName);
            // inJustDecodeBounds makes BitmapFactory fill only outWidth and outHeight without
            // allocating pixels; a sample size of 0 is treated as 1.
            decodeOptions.inSampleSize = 0;
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, decodeOptions);

            // Sizes that are not positive mean the header could not be read, and the method then
            // returns null.
            if (decodeOptions.outWidth > 0 && decodeOptions.outHeight > 0) {
                imageBounds[0] = decodeOptions.outWidth;
                imageBounds[1] = decodeOptions.outHeight;
                imageBounds[2] = EditorUtils.readOrientation(EnhanceVideoEditor.getContext(), fileName);
                return imageBounds;
            }
        } catch (Exception e) {
            Logger2.warn("AlvaZa(ImageLoader)", "loadImageBounds unable to decode stream: " + e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {

                }
            }
        }
        return null;
    }

}
