/*
 * Static helpers for bitmaps, text and 2D points. tileFrame cuts a bitmap into nine regions by a
 * border rect and tiles the edges and middle to build a frame larger by a spacing. The text
 * helpers count or wrap "\n"-separated lines and pick a paint size that fits a height.
 * drawableToBitmap renders a drawable at a fixed size. lineIntersection and rotatePoint do integer
 * point geometry. rotatePoint is the only method that uses the private angle converters; the other
 * methods are independent and share no state.
 */
package com.alvaza.utils.internal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alvaza.render.RenderState;

import java.util.ArrayList;
import java.util.List;

public class GraphicsUtils {
    /**
     * rotatePoint uses this and degToRad to add an angle given in degrees to one computed in
     * radians.
     */
    private static double radToDeg(double radians) {
        return (radians * 180.) / (Math.PI);
    }

    private static double degToRad(double degrees) {
        return (degrees * (Math.PI) / 180.);
    }

    // 画九宫格
    public static Bitmap tileFrame(int width, int height, RenderState.RenderMode mode, Bitmap bgBm, Rect border, int spaceX,
                                   int spaceY) {

        // The result is (width + spaceX) x (height + spaceY). Corners are copied as they are, the
        // top and bottom strips widen by spaceX, the left and right strips grow by spaceY, and the
        // middle grows both ways, each by repeating its own pixels from its top-left corner. All
        // nine regions need a positive size, because createBitmap rejects zero sizes and the
        // repeat counts divide by region sizes. So border.left + border.right must be less than
        // width, and border.top + border.bottom less than height.
        Bitmap outBm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(outBm);
        canvas.setDrawFilter(new	PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG	|	Paint.ANTI_ALIAS_FLAG));

        // In any other mode the canvas stays transparent, so the cut regions are empty and only
        // the frame size carries over.
        if (mode == RenderState.RenderMode.STATE_SAVE || mode == RenderState.RenderMode.STATE_PREVIEW || mode == RenderState.RenderMode.STATE_SAVE_BG) {

            Rect r = new Rect(0, 0, width, height);
            canvas.drawBitmap(bgBm, null, r, null);

        }

        Bitmap lt = Bitmap.createBitmap(outBm, 0, 0, border.left, border.top);

        Bitmap hb = Bitmap.createBitmap(outBm, border.left, 0, width - border.left - border.right, border.top);

        Bitmap rt = Bitmap.createBitmap(outBm, width - border.right, 0, border.right, border.top);

        Bitmap lc = Bitmap.createBitmap(outBm, 0, border.top, border.left, height - border.top - border.bottom);

        Bitmap mc = Bitmap.createBitmap(outBm, border.left, border.top, width - border.left - border.right, height - border.top
                - border.bottom);

        Bitmap rc = Bitmap.createBitmap(outBm, width - border.right, border.top, border.right, height - border.top - border.bottom);

        Bitmap lb = Bitmap.createBitmap(outBm, 0, height - border.bottom, border.left, border.bottom);

        Bitmap bb = Bitmap.createBitmap(outBm, border.left, height - border.bottom, width - border.left - border.right, border.bottom);

        Bitmap rb = Bitmap.createBitmap(outBm, width - border.right, height - border.bottom, border.right, border.bottom);
        // The source bitmap is recycled only after all nine regions have been cut from it.
        outBm.recycle();

        // 处理上边
        int repeatHt = (hb.getWidth() + spaceX) / (hb.getWidth()) + 1;
        // Copies = (w + spaceX) / w + 1. For example, with w = 100 and spaceX = 50 that is 150 /
        // 100 + 1 = 2 copies, at x = 0 and x = 100, and the second copy is clipped at 150.
        Bitmap repeatHb = Bitmap.createBitmap(hb.getWidth() + spaceX, hb.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(repeatHb);

        for (int i = 0; i < repeatHt; ++i) {
            cv.drawBitmap(hb, hb.getWidth() * i, 0, null);
        }
        hb.recycle();

        // 处理左边
        int columns = lc.getWidth() / (lc.getWidth());
        // The left strip keeps its width, since columns is w / w = 1, and only grows downward. For
        // example, with h = 100 and spaceY = 250 there are 350 / 100 + 1 = 4 rows, at y = 0, 100,
        // 200 and 300.
        int rows = (lc.getHeight() + spaceY) / (lc.getHeight()) + 1;
        Bitmap repeatLc = Bitmap.createBitmap(lc.getWidth(), lc.getHeight() + spaceY, Bitmap.Config.ARGB_8888);
        Canvas clc = new Canvas(repeatLc);
        for (int i = 0; i < columns; ++i) {
            for (int j = 0; j < rows; ++j) {
                clc.drawBitmap(lc, i * lc.getWidth(), j * lc.getHeight(), null);
            }
        }
        lc.recycle();

        // 处理右边
        int columns2 = (rc.getWidth()) / (rc.getWidth()) + 1;
        // The vertical repeat matches the left strip, so both side columns end up the same height
        // as the middle.
        int rows2 = (rc.getHeight() + spaceY) / (rc.getHeight()) + 1;
        Bitmap repeatRc = Bitmap.createBitmap(rc.getWidth(), rc.getHeight() + spaceY, Bitmap.Config.ARGB_8888);
        Canvas crc = new Canvas(repeatRc);
        for (int i = 0; i < columns2; ++i) {
            for (int j = 0; j < rows2; ++j) {
                crc.drawBitmap(rc, i * rc.getWidth(), j * rc.getHeight(), null);
            }
        }
        rc.recycle();

        // 处理中间
        int columns3 = (mc.getWidth() + spaceX) / (mc.getWidth()) + 1;
        // The middle is tiled in a grid so it fills both the extra width and the extra height.
        int rows3 = (mc.getHeight() + spaceY) / (mc.getHeight()) + 1;
        Bitmap repeatMc = Bitmap.createBitmap(mc.getWidth() + spaceX, mc.getHeight() + spaceY, Bitmap.Config.ARGB_8888);

        Canvas cmc = new Canvas(repeatMc);
        for (int i = 0; i < columns3; ++i) {
            for (int j = 0; j < rows3; ++j) {
                cmc.drawBitmap(mc, i * mc.getWidth(), j * mc.getHeight(), null);
            }
        }
        mc.recycle();

        // 处理下边
        int columns4 = (bb.getWidth() + spaceX) / (bb.getWidth()) + 1;
        // The bottom strip widens exactly like the top strip, which keeps the middle, top and
        // bottom the same width.
        int rows4 = (bb.getHeight()) / (bb.getHeight());
        Bitmap repeatbb = Bitmap.createBitmap(bb.getWidth() + spaceX, bb.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cbb = new Canvas(repeatbb);
        for (int i = 0; i < columns4; ++i) {
            cbb.drawBitmap(bb, i * bb.getWidth(), 0, null);
        }
        bb.recycle();

        // Width = left + (middle + spaceX) + right = width + spaceX, and height likewise comes to
        // height + spaceY.
        Bitmap out = Bitmap.createBitmap(lt.getWidth() + repeatHb.getWidth() + rt.getWidth(), lt.getHeight() + repeatLc.getHeight()
                + lb.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas outCv = new Canvas(out);
        // The middle is drawn first, then the edges, then the corners, so later pieces cover
        // earlier ones where they meet.
        outCv.drawBitmap(repeatMc, lt.getWidth(), lt.getHeight(), null);
        outCv.drawBitmap(repeatHb, lt.getWidth(), 0, null);
        outCv.drawBitmap(repeatLc, 0, lt.getHeight(), null);
        outCv.drawBitmap(repeatRc, lt.getWidth() + repeatHb.getWidth(), lt.getHeight(), null);
        outCv.drawBitmap(repeatbb, lt.getWidth(), lt.getHeight() + repeatLc.getHeight(), null);

        outCv.drawBitmap(lt, 0, 0, null);

        outCv.drawBitmap(rt, lt.getWidth() + repeatHb.getWidth(), 0, null);
        outCv.drawBitmap(lb, 0, lt.getHeight() + repeatLc.getHeight(), null);
        outCv.drawBitmap(rb, lt.getWidth() + repeatHb.getWidth(), lt.getHeight() + repeatLc.getHeight(), null);

        // Every intermediate bitmap is recycled here, and the caller owns the returned bitmap.
        lt.recycle();
        repeatHb.recycle();
        rt.recycle();
        repeatLc.recycle();
        repeatMc.recycle();
        repeatRc.recycle();
        lb.recycle();
        repeatbb.recycle();
        rb.recycle();
        return out;
    }

    /**
     * Returns true only for non-empty text where every "\n" piece has at most one character.
     * "a\nb" gives true, "ab" gives false, and null or "" give false. split drops trailing empty
     * pieces, so "\n\n" yields no pieces and returns true.
     */
    public static boolean isShortText(String text) {
        if (!TextUtils.isEmpty(text)) { // every line is empty or a single character
            String[] lines = text.split("\n");
            for (String line : lines) {
                if (!TextUtils.isEmpty(line) && (line.length() > 1)) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Counts the pieces left after splitting on "\n", with a minimum of 1. "a\nb" and "a\nb\n"
     * both give 2, because trailing empty pieces are dropped, and null, "" and "\n" give 1.
     */
    public static int countLines(String text) {
        int tSize = 0;
        if (!TextUtils.isEmpty(text)) {
            String[] lines = text.split("\n");
            if (lines != null) {
                tSize = lines.length;
            }
        } else {
            tSize = 1;
        }
        return Math.max(1, tSize);
    }

    /**
     * Breaks each "\n" line into pieces whose getTextBounds width fits width. For example, if two
     * characters fit, "abcde" yields "ab", "cd", "e". Empty lines produce no piece, and null or
     * empty text returns an empty list.
     */
    public static List<String> wrapText(String text, Paint setPaint, int width) {
        // Keys only ever increase, so reading by index returns pieces in the order they were made.
        // splitCnt also advances after each line, so pieces from different lines never share a
        // key.
        SparseArray<String> line_Map = new SparseArray<>();
        int textLen = 0;
        int n = 0, startIndex = 0, endIndex = 0;
        int splitCnt = 1;
        List<String> _outStrs = new ArrayList<String>();
        if (!TextUtils.isEmpty(text)) {
            String[] lines = text.split("\n");
            for (String line : lines) {
                textLen = line.length();
                startIndex = 0;
                endIndex = 0;
                n = 1;
                while (n <= textLen) {
                    Rect bounds = new Rect();
                    // Measures the candidate piece [startIndex, n), which grows by one character
                    // per pass.
                    setPaint.getTextBounds(line, startIndex, n, bounds);
                    if (bounds.width() > width) {
                        endIndex = n - 1;
                        // A single character wider than width becomes a piece of its own.
                        if (endIndex == startIndex) {
                            endIndex = n;
                        }
                        line_Map.put(splitCnt, line.substring(startIndex, endIndex));
                        startIndex = endIndex;
                        // Together with n++ below, this measures the overflowing character again
                        // as the first one of the next piece, or moves past a character kept alone.
                        n = endIndex;
                        splitCnt++;
                        if(n<=0) {

                            break;
                        }

                    }
                    // Once the last character fits, the rest of the line from startIndex becomes
                    // the line's final piece.
                    if(n==textLen && startIndex<textLen){
                        line_Map.put(splitCnt, line.substring(startIndex));
                    }


                    n++;
                }
                splitCnt++;

            }

            for (int i = 0; i < line_Map.size(); i++) {
                _outStrs.add(line_Map.valueAt(i));
            }
            line_Map.clear();
        }
        return _outStrs;
    }

    /**
     * Grows the size by 1 from 0 until the two-character sample is taller than height, then steps
     * back one. For example, if size 30 first exceeds height, the paint ends at 29 and bounds
     * holds the sample measured at 29. The loop ends only when the height is exceeded.
     */
    public static void measureMaxTextSize(TextPaint setPaint, int height, Rect bounds) {
        float txtSize = 0f;
        for (; ; ) {
            setPaint.setTextSize(txtSize);
            setPaint.getTextBounds("旁j", 0, 2, bounds);
            if (bounds.height() > height) {
                setPaint.setTextSize(txtSize - 1);
                setPaint.getTextBounds("旁j", 0, 2, bounds);

                return;
            }
            txtSize += 1;
        }
    }

    /**
     * Tries the sizes 350, 348 and so on down to 4, laying the text out at width with spacing 1.0,
     * no extra spacing and no font padding. It stops at the first size whose layout height is at
     * most height, then goes 2 lower, so a first fit at 40 ends at 38.
     */
    public static void fitTextToHeight(int width, int height, CharSequence source, TextPaint paint, Layout.Alignment align) {
        /*
         * How big can the text be while still satisfying the line span constraint?
         */

        int i = 350;

        // If no size fits, the loop exits with i = 2, and the final size becomes 0.
        for (; i > 3; i -= 2) {
            // set the paint's text size
            paint.setTextSize(i);

            // build a static layout to get information
            StaticLayout staticLayout = new StaticLayout(source, paint, width, align, 1.0f, 0, false);

            // is the text height small enough?
            if (staticLayout.getHeight() <= height) {
                break;
            }
        }

        // one step below the first size that fits
        i -= 2;
        paint.setTextSize(i);
    }

    /**
     * An opaque drawable gets RGB_565, which has no alpha channel, and any other drawable gets
     * ARGB_8888. The setBounds call changes the caller's drawable, and that change stays after
     * return.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Treats both lines as infinite lines through their two points. For example, (0,0)-(10,10) and
     * (0,10)-(10,0) give numerator 100 and denominator 200, so t = 0.5 and the result is (5,5).
     * The int casts truncate toward zero.
     */
    public static Point lineIntersection(Point Line1Point1, Point Line1Point2, Point Line2Point1, Point Line2Point2) {
        Point intersection = new Point(0, 0);
        /*
         * Position of the intersection along the second line, as numerator / denominator.
         */
        double numerator = (Line1Point2.y - Line1Point1.y) * (Line1Point1.x - Line2Point1.x) - (Line1Point2.x - Line1Point1.x)
                * (Line1Point1.y - Line2Point1.y);
        // This is 0 when the lines are parallel, and the coordinates are then a double divided by
        // zero.
        double denominator = (Line1Point2.y - Line1Point1.y) * (Line2Point2.x - Line2Point1.x) - (Line1Point2.x - Line1Point1.x)
                * (Line2Point2.y - Line2Point1.y);
        intersection.x = (int) (Line2Point1.x + (Line2Point2.x - Line2Point1.x) * numerator / denominator);
        intersection.y = (int) (Line2Point1.y + (Line2Point2.y - Line2Point1.y) * numerator / denominator);
        return intersection;
    }

    /**
     * The angle is in degrees, and a positive angle moves from +x toward +y. This subtracts the
     * anchor from src itself, so the caller's point is changed. When src equals the anchor, the
     * anchor object itself is returned. For example, anchor (0,0), src (10,0) and angle 90 give
     * (0,10).
     */
    public static Point rotatePoint(Point anchor, Point src, float angle) {
        src.x = src.x - anchor.x;
        src.y = src.y - anchor.y;
        Point ret = new Point();
        double r;

        double a = Math.sqrt(src.x * src.x + src.y * src.y);
        r = a;

        if (src.x == 0 && src.y == 0) {
            return anchor;
        }

        // Each quadrant branch yields an angle in [0, 2π) measured from +x toward +y. For example,
        // (-1,0) takes the second branch: asin(1) + π/2 = π.
        if (src.x >= 0 && src.y >= 0) {
            r = Math.asin(src.y / a);
        } else if (src.x <= 0 && src.y >= 0) {
            r = Math.asin(Math.abs(src.x) / a) + Math.PI / 2.0; // 90
        } else if (src.x <= 0 && src.y <= 0) {
            r = Math.asin(Math.abs(src.y) / a) + Math.PI; // 180
        } else if (src.x >= 0 && src.y <= 0) {
            r = Math.asin(src.x / a) + 3.0 * Math.PI / 2.0; // 270
        }

        double m;
        double n;

        m = radToDeg(r);

        n = degToRad(m + angle);

        // The rotated offset is rounded to the nearest integer, then shifted back by the anchor.
        ret.x = (int) Math.round(a * Math.cos(n));
        ret.y = (int) Math.round(a * Math.sin(n));
        ret.x += anchor.x;
        ret.y += anchor.y;

        return ret;
    }

}
