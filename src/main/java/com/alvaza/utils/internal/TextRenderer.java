/*
 * Renders text for a video editor filter: handle unpacks a byte payload with ParcelWrapper and, by
 * tag, returns font spacing and ascent, draws a string into a bitmap, or samples a string's
 * outline into point contours. The three handlers share one Paint, Canvas, Path, PathMeasure and
 * glyph-width array, and each request sets typeface and size again before use. handle and
 * clearCache are synchronized, which serializes use of this shared state. Font metrics are cached
 * per font name, bitmaps are pooled by size and config in a byte-bounded LRU cache that recycles
 * what it drops, and outline points come from a shared PointF pool.
 */
package com.alvaza.utils.internal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;

import androidx.core.util.Pools;

import com.alvaza.CoreHelper;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.ParcelWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TextRenderer implements EnhanceVideoEditor.FilterFeature {

    /**
     * Set once per instance; when true getContours merges the glyph outlines into unionPath with
     * Path.op before measuring, otherwise the raw text path is measured.
     */
    final private boolean useUnion;
    final private Rect bounds = new Rect();
    /**
     * Keyed by the font name's hash code, or by a fixed key for a null or empty name; filled by
     * getMetrics and emptied by clearCache.
     */
    final private SparseArray<FontMetrics> metricsCache = new SparseArray<>();
    /**
     * Static, so the pool is shared by every instance; it keeps at most 500 released points for
     * later getContours calls.
     */
    static Pools.SimplePool<PointF> pointPool = new Pools.SimplePool<>(500);

    {
        useUnion = MediaUtils.supportsPathOp();
    }

    public TextRenderer() {
    }

    /**
     * spacing and ascent hold the larger of the default typeface's values and the requested
     * typeface's values at textSize.
     */
    public static class FontMetrics {
        private FontMetrics() {
        }

        float textSize;
        float spacing;
        float ascent;
    }

    private Paint paint;

    /**
     * Created lazily; handle calls this before any handler touches paint, and resetPaths calls it
     * too.
     */
    private void ensurePaint() {
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
            paint.setColor(Color.WHITE);
        }
    }

    /**
     * Scratch objects reused across getContours calls and created lazily in resetPaths.
     */
    private Path path;
    private PathMeasure pathMeasure;
    private Path unionPath;
    /**
     * Grows but never shrinks, so it can be longer than the current text; loops below index it by
     * glyph range.
     */
    private float[] glyphWidths;

    @Override
    public int getId() {
        return 2;
    }

    @Override
    public synchronized Object handle(int tag, int controlIndex, Object data) {
        ParcelWrapper src = ParcelWrapper.obtain();
        try {
            if (!(data instanceof byte[]))
                return null;
            byte[] bytes = (byte[]) data;
            ensurePaint();
            src.setData(bytes, 0, bytes.length);
            if (tag == 1) {
                FontMetrics fontMetrics = getMetrics(src.readString(), src.readFloat());
                // The reply is written into the same wrapper and marshalled inside the try, before
                // the finally block recycles it.
                src.reset();
                src.writeFloat(fontMetrics.spacing);
                src.writeFloat(fontMetrics.ascent);
                return src.marshall();
            } else if (tag == 2) {
                return renderText(src);
            } else if (tag == 3) {
                return getContours(src);
            }
            return null;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            src.recycle();
        }
    }

    /**
     * Runs only when FLAG_ALPHA_ONLY is set and text is non-null; returns one array per contour
     * with x,y pairs interleaved, sampled once per unit of path length.
     */
    private Object getContours(ParcelWrapper src) {
        String name = src.readString();
        float textSize = src.readFloat();
        int flags = src.readInt();
        String text = src.readString();
        // This width field is part of the shared payload layout and is read only to move past it.
        src.readInt();
        if (text == null || (flags & FLAG_ALPHA_ONLY) != FLAG_ALPHA_ONLY)
            return null;
        int missAdvance = text.length();
        int missAdvanceIndex = 0;

        // The optional trailing pair selects a glyph range; without it the count equals the text
        // length, so hasMissAdvance stays false.
        if (src.dataAvailable() > 0) {
            missAdvanceIndex = src.readInt();
            missAdvance = src.readInt();
        }

        boolean hasMissAdvance = missAdvance != text.length();
        resetPaths();
        paint.setTypeface(CoreHelper.getTTFace(name));
        paint.setTextSize(textSize);
        bounds.setEmpty();
        // No text path is added in this branch, so path stays empty and the zigzag below fills a
        // box as wide as the range's summed advances and as tall as the text bounds.
        if (hasMissAdvance) {
            ensureGlyphWidths(text.length());
            paint.getTextWidths(text, glyphWidths);
            paint.getTextBounds(text, 0, text.length(), bounds);
            bounds.left = bounds.right = 0;
            for (int i = missAdvanceIndex; i < missAdvanceIndex + missAdvance; i++) {
                bounds.right += glyphWidths[i];
            }
        } else {
            paint.getTextBounds(text, 0, text.length(), bounds);
            // Offsetting by -left and |top| moves the outline so its ink starts at x 0 with its
            // top at y 0.
            paint.getTextPath(text, 0, text.length(), -bounds.left, Math.abs(bounds.top), path);
        }
        if (!path.isEmpty()) {
            if (useUnion) {
                unionPath.op(path, Path.Op.UNION);
                pathMeasure.setPath(unionPath, true);
            } else {
                pathMeasure.setPath(path, true);
            }
        } else {
            // No glyph outline: fill the bounds with a zigzag path instead
            path.lineTo(0, 0);
            // For a 25 by 15 box each loop runs once (testX 10): lines go to (0,10), (10,0), then
            // (10,15), (25,10), and finally (25,15).
            for (float testX = 10, textY = 10; testX < bounds.width() && textY < bounds
                    .height(); testX += 10, textY += 10) {
                path.lineTo(0, textY);
                path.lineTo(testX, 0);
            }
            for (float testX = 10, textY = 10; testX < bounds.width() && textY < bounds
                    .height(); testX += 10, textY += 10) {
                path.lineTo(testX, bounds.height());
                path.lineTo(bounds.width(), textY);
            }
            path.lineTo(bounds.width(), bounds.height());
            // The zigzag is an open polyline, so it is measured without forcing closure.
            pathMeasure.setPath(path, false);
        }

        List<List<PointF>> contours = new ArrayList<>();

        float pos[] = new float[2];
        float tan[] = new float[2];
        // do-while measures the first contour before nextContour advances to the rest.
        do {
            List<PointF> points = new ArrayList<>();
            float length = pathMeasure.getLength();
            // Two extra slots cover rounding; the break trims them, so a contour 3.5 long yields 5
            // slots but samples only at 0, 1, 2 and 3.
            int count = (int) ((length / 1.0f) + 2);
            for (int i = 0; i < count; i++) {
                if (i * 1.0f > length) {
                    break;
                }
                pathMeasure.getPosTan(i * 1.0f, pos, tan);
                PointF pt = pointPool.acquire();
                // The pool returns null when empty, in which case a new point is allocated.
                if (pt == null) {
                    pt = new PointF(pos[0], pos[1]);
                } else {
                    pt.set(pos[0], pos[1]);
                }
                points.add(pt);

            }
            if (count > 0) {
                contours.add(points);
            }
        } while (pathMeasure.nextContour());

        float[][] contoursArray = new float[contours.size()][];
        for (int i = 0; i < contours.size(); i++) {
            List<PointF> points = contours.get(i);
            float[] pointsArray = new float[points.size() * 2];
            contoursArray[i] = pointsArray;
            for (int j = 0; j < points.size(); j++) {
                PointF pt = points.get(j);
                pointsArray[j * 2] = pt.x;
                pointsArray[j * 2 + 1] = pt.y;
                // Coordinates are copied out first, then each point goes back to the pool, so the
                // lists must not be read after this loop.
                pointPool.release(pt);
            }
        }
        return contoursArray;
    }

    private void resetPaths() {
        ensurePaint();
        if (path == null) {
            path = new Path();
        }
        path.reset();
        if (pathMeasure == null) {
            pathMeasure = new PathMeasure();
        }
        if (useUnion) {
            if (unionPath == null) {
                unionPath = new Path();
            }
            unionPath.reset();
        }
    }

    /**
     * Reply fields in order: bitmap width, bitmap height, ink left, ink top, area width, ink
     * height, advance width.
     */
    private Object renderText(ParcelWrapper src) {
        String name = src.readString();
        float textSize = src.readFloat();
        int flags = src.readInt();
        String text = src.readString();
        if (text == null)
            return null;
        int maxWidth = src.readInt();
        int missAdvance = text.length();
        int missAdvanceIndex = 0;

        if (src.dataAvailable() > 0) {
            missAdvanceIndex = src.readInt();
            missAdvance = src.readInt();
        }

        boolean alphaOnly = (flags & FLAG_ALPHA_ONLY) == FLAG_ALPHA_ONLY;
        boolean offsetFromEnd = (flags & FLAG_OFFSET_FROM_END) == FLAG_OFFSET_FROM_END;

        boolean hasMissAdvance = missAdvance != text.length();
        // getMetrics changes the paint's typeface and size, so both are set again on the next
        // lines.
        FontMetrics fontMetrics = getMetrics(name, textSize);

        paint.setTypeface(CoreHelper.getTTFace(name));
        paint.setTextSize(textSize);
        bounds.setEmpty();
        paint.getTextBounds(text, 0, text.length(), bounds);


        int areaWidth, left, bitmapWidth;
        float textWidth, offset = 0;
        // With widths 10, 12, 8, 9, index 1 and count 2, textWidth is 20 and left is 0.
        if (hasMissAdvance) {
            ensureGlyphWidths(text.length());
            paint.getTextWidths(text, glyphWidths);
            textWidth = 0;
            for (int i = missAdvanceIndex; i < missAdvanceIndex + missAdvance; i++) {
                textWidth += glyphWidths[i];
            }
            areaWidth = Math.round(textWidth);
            left = 0;
        } else {
            areaWidth = bounds.width();
            textWidth = paint.measureText(text, 0, text.length());
            left = bounds.left;
        }

        // For a leading ideographic or ASCII space the ink bounds are replaced by a box of advance
        // width by line spacing from the origin. Empty text throws here, and handle returns null.
        if (text.charAt(0) == '　' || text.charAt(0) == ' ') {
            bounds.set(0, 0, (int) textWidth, (int) fontMetrics.spacing);
            areaWidth = bounds.width();
        }

        if (areaWidth <= 0 || bounds.height() <= 0) {
            return null;
        }

        // Bitmap height is the rounded line spacing, not the ink height.
        int areaHeight = Math.round(fontMetrics.spacing);
        offset = -bounds.left;
        // Adding bounds.left back cancels the shift above, so ranged text starts from x 0 before
        // preceding advances are subtracted.
        if (hasMissAdvance) {
            offset += bounds.left;
            bitmapWidth = Math.min(maxWidth, areaWidth);
            // Shift the drawn text so that only the requested glyph range lands in the bitmap
            if (!offsetFromEnd) {
                // With the widths above, offset becomes -10, so glyphs 1 and 2 land in x 0 to 20
                // of a bitmap min(maxWidth, 20) wide.
                for (int i = 0; i < missAdvanceIndex; i++) {
                    if (i < glyphWidths.length) {
                        offset -= glyphWidths[i];
                    } else {
                        break;
                    }
                }
            } else {
                // Entries past the text length are zero after ensureGlyphWidths, so they do not
                // shift the offset.
                for (int i = missAdvanceIndex + missAdvance; i < glyphWidths.length; i++) {
                    offset -= glyphWidths[i];
                }
            }
        } else {
            // The wider of advance and ink width, clipped to maxWidth.
            bitmapWidth = Math.min(maxWidth, Math.max(Math.round(textWidth), bounds.width()));
        }
        // A cached bitmap with the same size and config is the same object returned earlier, so
        // the CLEAR fill erases its previous contents before drawing.
        Bitmap bitmap = obtainBitmap(bitmapWidth, areaHeight,
                alphaOnly ? Bitmap.Config.ALPHA_8 : Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Drawing the baseline at |top| puts the ink's top on row 0.
        canvas.drawText(text, offset, Math.abs(bounds.top), paint);
        src.reset();
        src.writeInt(bitmapWidth);
        src.writeInt(areaHeight);
        src.writeInt(left);
        src.writeInt(bounds.top);
        src.writeInt(areaWidth);
        src.writeInt(bounds.height());
        src.writeFloat(textWidth);
        return new Object[]{
                bitmap, src.marshall()
        };
    }


    private final Canvas canvas = new Canvas();


    /**
     * evictAll runs entryRemoved for each entry, which recycles every cached bitmap, including
     * ones returned to earlier callers.
     */
    synchronized public void clearCache() {
        metricsCache.clear();
        bitmapCache.evictAll();
    }

    private FontMetrics getMetrics(String name, float textSize) {
        int key = TextUtils.isEmpty(name) ? 1544803905 : name.hashCode();
        FontMetrics metrics = metricsCache.get(key);
        if (metrics == null) {
            metrics = new FontMetrics();
            metrics.textSize = textSize;


            Typeface typeface = CoreHelper.getTTFace(name);
            paint.setTextSize(textSize);
            // For a custom typeface the default typeface is measured first so the stored values
            // are the maximum of both; otherwise only the second measurement counts, since fields
            // start at 0.
            if (typeface != null && typeface != Typeface.DEFAULT) {
                paint.setTypeface(null);
                metrics.spacing = paint.getFontSpacing();
                metrics.ascent = Math.abs(paint.ascent());

            }
            paint.setTypeface(typeface);
            metrics.spacing = Math.max(metrics.spacing, paint.getFontSpacing());
            metrics.ascent = Math.max(metrics.ascent, Math.abs(paint.ascent()));

        }
        return metrics;
    }

    private Bitmap obtainBitmap(int width, int height, Bitmap.Config config) {
        // Key is width_height_ordinal; a bitmap larger than the cache's maximum size is returned
        // without being cached.
        String key = String.format(Locale.getDefault(), "%d_%d_%d", width, height, config.ordinal());
        Bitmap bitmap = bitmapCache.get(key);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, config);
            if (bitmap.getByteCount() <= bitmapCache.maxSize()) {
                bitmapCache.put(key, bitmap);
            }
        }
        return bitmap;
    }

    private void ensureGlyphWidths(int length) {
        if (glyphWidths == null || glyphWidths.length < length) {
            glyphWidths = new float[length];
        }
        // The whole array is zeroed, so entries past the text that getTextWidths does not write
        // stay 0.
        Arrays.fill(glyphWidths, 0);
    }


    /**
     * Capacity is in bytes because sizeOf returns each bitmap's byte count; null or recycled
     * bitmaps count as 0.
     */
    private final LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(196000) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return sizeOfBitmap(key, value);
        }

        int sizeOfBitmap(String key, Bitmap value) {
            if (value == null || value.isRecycled()) {
                return 0;
            }
            return value.getByteCount();
        }


        @Override
        protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
            recycleEvicted(evicted, key, oldValue, newValue);
        }

        protected void recycleEvicted(boolean evicted, String key, Bitmap oldValue,
                                      Bitmap newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
            if (oldValue != null) {
                oldValue.recycle();
            }
        }

    };

    /**
     * Bit flags from the payload: FLAG_ALPHA_ONLY selects ALPHA_8 bitmaps and is required by
     * getContours, and FLAG_OFFSET_FROM_END subtracts the advances after the range instead of
     * those before it.
     */
    private static final int FLAG_ALPHA_ONLY = 1;
    private static final int FLAG_OFFSET_FROM_END = 4;


}
