/*
 * Draws text into a transparent ARGB_8888 bitmap the size of the layout. Lines come from one of
 * three splits: one character per line for vertical layouts, width-based wrapping for single-line
 * text with a nonzero font size, or newline splitting with empty lines dropped. drawLines then
 * fixes the text size, either as given or by shrinking the widest line, splits the padded height
 * into equal rows and draws each line aligned left, right or centered. A second paint, if given,
 * is drawn over the first at the same size.
 */
package com.alvaza.utils.internal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.PaintUtils;
import com.alvaza.graphics.BitmapEx;
import com.alvaza.models.TextLayout;

import java.util.ArrayList;

public class TextBitmapRenderer {
    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    private static TextBitmapRenderer editor;

    private TextBitmapRenderer() {

    }

    public static TextBitmapRenderer getInstance() {
        if (editor == null)
            editor = new TextBitmapRenderer();
        return editor;
    }

    public BitmapEx render(TextLayout layout, String text, Paint p, Paint p2) {
        Bitmap src = renderBitmap(layout, text, null, p, p2);
        BitmapEx ex = BitmapEx.createBitmap(src);
        // The intermediate bitmap is recycled as soon as BitmapEx.createBitmap returns; no frame
        // is passed.
        src.recycle();
        return ex;
    }

    public Bitmap renderBitmap(TextLayout layout, String text, String frame, Paint paint, Paint p2) {

        int width = layout.getWidth();
        int height = layout.getHeight();
        boolean verticalEnable = layout.isVertical();

        ArrayList<String> linesArray = new ArrayList<>();

        if (verticalEnable) {
            String character;
            int len = text.length();
            for (int i = 0; i < len; i++) {
                character = text.substring(i, i + 1);
                linesArray.add(character);
            }
        } else if (!text.contains("\n") && layout.getFontSize() != 0) {
            // check autoSize and wrapped
            int postWidth = width - layout.getPadding().left - layout.getPadding().right;
            int postHeight = height - layout.getPadding().top - layout.getPadding().bottom;
            paint.setTextSize(layout.getFontSize());
            linesArray.addAll(wrapText(paint, text, postWidth, postHeight));

        } else {
            // Example: "a\n\nb" gives the lines "a" and "b".
            String[] tempStr = text.split("\n");
            for (int i = 0, size = tempStr.length; i < size; i++) {
                if (!TextUtils.isEmpty(tempStr[i]))
                    linesArray.add(tempStr[i]);
            }
        }

        Bitmap textBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textBitmap);
        canvas.drawColor(Color.TRANSPARENT);

        // With no lines, the bitmap is returned fully transparent.
        if (linesArray.size() > 0)
            drawLines(canvas, layout, linesArray, frame, paint, p2);
        return textBitmap;

    }


    private void drawLines(Canvas canvas, TextLayout layout, ArrayList<String> linesArray,
                           String resource, Paint p1, Paint p2) {

        /**
         * adaptive text size
         */
        fitTextSize(layout, linesArray, resource, p1);

        // 4. compute line num(single line or multi line)
        int lineCount = linesArray.size();

        // 5. compute line post
        if (p2 != null)
            p2.setTextSize(p1.getTextSize());
        Rect padding = layout.getPadding();
        int canvasWidth = layout.getWidth();
        int canvasHeight = layout.getHeight();
        Paint.FontMetrics fm = p1.getFontMetrics();
        // 6.3 get text height
        int[] textHeight = PaintUtils.getHeight(p1);
        // 6.4 draw line
        int avgHeight = (canvasHeight - padding.top - padding.bottom) / lineCount;
        for (int i = 0; i < lineCount; i++) {
            Rect bounds = new Rect();

            final String line = linesArray.get(i);

            p1.getTextBounds(line, 0, line.length(), bounds);

            int wid = PaintUtils.getWidth(p1, line);
            // y

            final float y = padding.top + (avgHeight * i) + (avgHeight / 2 + (textHeight[0] / 2 - fm.bottom));

            TextLayout.Alignment align = layout.getAlignment();
            if (align == TextLayout.Alignment.left) {

                canvas.drawText(line, padding.left, y, p1);
                if (p2 != null)
                    canvas.drawText(line, padding.left, y, p2);
            } else if (align == TextLayout.Alignment.right) {
                canvas.drawText(line, canvasWidth - padding.right - wid, y, p1);

                if (p2 != null)
                    canvas.drawText(line, canvasWidth - padding.right - wid, y, p2);
            } else {
                // text center
                int left = padding.left + (canvasWidth - padding.left - padding.right - wid) / 2;
                canvas.drawText(line, left, y, p1);
                if (p2 != null)
                    canvas.drawText(line, left, y, p2);
            }

        }
    }


    /**
     * Returns the line with the largest display width.
     *
     * @param line lines
     * @return the widest line
     */
    private String longestLine(ArrayList<String> line) {
        // Uses >= so the later of equally wide lines wins; an empty list returns null.
        String longline = null;

        int index = 0;
        int size = line.size();
        int maxLine = 0;
        for (int i = 0; i < size; i++) {
            index = displayWidth(line.get(i));
            if (index >= maxLine) {
                longline = line.get(i);
                maxLine = index;
            }
        }

        return longline;
    }

    /**
     * Estimates width by character class, not by paint: code points 0..255 count 1 and all others
     * count 2, so "ab中" gives 4.
     */
    private int displayWidth(String word) {
        int count = 0;
        for (int i = 0; i < word.length(); i++) {
            int c = Character.codePointAt(word, i);

            if (c >= 0 && c <= 255) {
                count++;
            } else {
                count += 2;
            }
        }

        return count;
    }

    /**
     * handle different types of TextSize
     *
     * @param tlayout text layout
     * @param wrapped lines to draw
     * @param frame   unused
     * @param p       Paint need to compute
     * @return new Paint after compute size
     */
    private Paint fitTextSize(TextLayout tlayout, ArrayList<String> wrapped, String frame, Paint p) {
        // A positive font size is used as is. Otherwise the widest line is shrunk to fit the
        // padded height's share of each line.
        if (tlayout.getFontSize() > 0) {
            p.setTextSize(tlayout.getFontSize());
        } else {
            String longLine = longestLine(wrapped);
            Rect bounds = new Rect(0, 0, tlayout.getWidth(), tlayout.getHeight());
            shrinkText(longLine, bounds, tlayout.getPadding(), p, wrapped.size()); // Auto shrink text size
        }
        return p;
    }

    /*
     * Shrinks the text size in steps of 3 until the line fits the padded bounds.
     */
    private void shrinkText(String line, Rect bounds, Rect padding, Paint p, int lineCount) {
        // Example: bounds 300x120 with padding 10 on every side give maxWidth 280 and maxHeight
        // 100, so the text size starts at 100.
        int maxWidth = bounds.width() - (padding.left + padding.right);
        int h = bounds.height() - (padding.bottom + padding.top);

        int maxHeight = h;
        // reference text size is at most 200
        float textSize = Math.min(Math.min(maxWidth, maxHeight), 200);

        p.setTextSize(textSize);

        Rect rect = new Rect();
        p.getTextBounds(line, 0, line.length(), rect);
        // Shrinks by 3 while the line is at least maxWidth wide or at least maxHeight / lineCount
        // tall (integer division); once the size is below 3 it stops, even if the text still
        // doesn't fit.
        while (PaintUtils.getWidth(p, line) >= maxWidth || rect.height() >= maxHeight / lineCount) {
            if (textSize >= 3)
                textSize -= 3;
            else
                break;
            p.setTextSize(textSize);
            p.getTextBounds(line, 0, line.length(), rect);
        }
    }

    private ArrayList<String> wrapText(Paint p, String text, int maxLineWidth, int lineHeight) {
        // All spaces are removed before wrapping, so words join without separators.
        text = text.replace(" ", "").trim();
        ArrayList<String> wrapped = new ArrayList<String>();
        int textLength = text.length();
        if (textLength > 0) {
            int index = 0;
            int start = 0;
            int lastIndex = textLength - 1;
            // A line ends when the prefix up to index exceeds maxLineWidth, and the next line
            // starts one character earlier. A character wider than maxLineWidth stays on a line of its own.
            while (start < textLength) {
                // calculate log end
                for (index = start + 1; index <= textLength; ++index) {
                    if (PaintUtils.getWidth(p, text.substring(start, index)) > maxLineWidth) {
                        // 显示字符串的宽度大于允许的宽度，换行
                        int end = Math.max(index - 1, start + 1);
                        wrapped.add(text.substring(start, end));
                        start = end;
                        break;
                    } else if (index == textLength) {
                        wrapped.add(text.substring(start, textLength));
                        start = textLength;
                        break;
                    }
                }
            }
        }

        return wrapped;
    }


}
