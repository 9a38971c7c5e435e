/*
 * Decodes a file or stream through Android's BitmapFactory and translates this package's Options
 * into the platform's. Each decode ends in wrap, which copies the decoded size back into the
 * caller's Options. wrap then copies the platform bitmap into a mutable BitmapEx and recycles the
 * decoded original, so callers hold only the copy.
 */
package com.alvaza.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.InputStream;

/**
 * Decodes pictures into BitmapEx, with the options of Android's BitmapFactory that callers set.
 */
public class BitmapExFactory {

    public static BitmapEx decodeFile(String path) {
        return decodeFile(path, null);
    }

    /**
     * With inJustDecodeBounds only outWidth and outHeight are set and null comes back.
     */
    public static BitmapEx decodeFile(String path, Options opts) {
        // With null options the platform defaults apply, and no sizes are reported back.
        BitmapFactory.Options o = opts != null ? opts.toPlatform() : null;
        Bitmap bitmap = BitmapFactory.decodeFile(path, o);
        return wrap(bitmap, opts, o);
    }

    public static BitmapEx decodeStream(InputStream is, Rect outPadding, Options opts) {
        BitmapFactory.Options o = opts != null ? opts.toPlatform() : null;
        Bitmap bitmap = BitmapFactory.decodeStream(is, outPadding, o);
        return wrap(bitmap, opts, o);
    }

    /**
     * The sizes are copied before the null check. A bounds-only decode returns no bitmap but still
     * reports its width and height.
     */
    private static BitmapEx wrap(Bitmap bitmap, Options opts, BitmapFactory.Options o) {
        if (opts != null) {
            opts.outWidth = o.outWidth;
            opts.outHeight = o.outHeight;
        }
        if (bitmap == null) {
            return null;
        }
        try {
            return BitmapEx.createBitmap(bitmap);
        } finally {
            // Runs in finally, so the decoded bitmap is freed even when the copy throws. The
            // returned BitmapEx keeps its own pixels.
            bitmap.recycle();
        }
    }

    public static class Options {
        public boolean inJustDecodeBounds;
        public int inSampleSize;
        public boolean inScaled = true;
        public int inDensity;
        public int outWidth;
        public int outHeight;

        BitmapFactory.Options toPlatform() {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = inJustDecodeBounds;
            o.inSampleSize = inSampleSize;
            o.inScaled = inScaled;
            o.inDensity = inDensity;
            return o;
        }
    }
}
