/*
 * Draws a translucent ruler along the left and top edges of the view, with ticks and numbered
 * labels, plus dashed guide lines kept in a RulerInfo as fractions of the view's width or height.
 * onDraw recomputes the two ruler bands before painting, and onTouchEvent uses those bands to
 * decide whether a press starts a new guide. A press near an existing guide grabs it, and every
 * later event of the gesture moves it. On release or cancel, a guide that ends over its own ruler
 * band is removed and the listener is notified. Touch and hover are ignored while the ruler is
 * hidden or locked.
 */
package com.pelvovik.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelvovik.model.ruler.DottedInfo;
import com.pelvovik.model.ruler.RulerInfo;
import com.pelvovik.model.ruler.RulerType;
import com.pelvovik.utils.Utils;

public class RulerView extends View {
    private final static float LONG_LINE = 25.0f;
    private final static float SHORT_LINE = 10.0f;
    /**
     * Number of sub-intervals per numbered unit, so each unit gets four short ticks and then one
     * long tick.
     */
    private final static float SPACING = 5.0f;
    /**
     * Hit tolerance as a fraction of the view size: on a 1000px-wide view, a vertical guide at 0.3
     * is grabbed by presses between x=250 and x=350.
     */
    private final static float VALID_RANGE = 0.05f;
    private final Paint backgroundPaint = new Paint();
    private final Paint dottedLinePaint = new Paint();
    private final Paint textPaint = new Paint();
    private final Paint longPaint = new Paint();
    private final Paint shortPaint = new Paint();
    /**
     * Set once in init from textPaint; the width is measured for "55", so label room is sized for
     * two digits.
     */
    private float textWidth = 0;
    private float textHeight = 0;
    private float textDescentLine = 0;
    /**
     * Both rects are recomputed on every onDraw and read by onTouchEvent, so touches before the
     * first draw see empty bands.
     */
    private final RectF horizontalRectF = new RectF();
    private final RectF verticalRectF = new RectF();
    private final RulerInfo rulerInfo = new RulerInfo();
    private OnRulerListener listener = null;
    /**
     * Guide being dragged in the current gesture, or null when the press grabbed nothing.
     */
    private DottedInfo dottedInfo;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A VERTICAL guide's value scales the width into an x position, and the line starts below the
     * top band. Other guides scale the height into a y position and start right of the left band.
     * For example, 0.25 on an 800px-wide view draws at x=200.
     */
    private void drawDottedLine(Canvas canvas) {
        for (DottedInfo info : rulerInfo.getDottedList()) {
            if (info.getType() == RulerType.VERTICAL) {
                float y = info.getValue() * getWidth();
                canvas.drawLine(y, horizontalRectF.height(), y, getHeight(), dottedLinePaint);
            } else {
                float x = info.getValue() * getHeight();
                canvas.drawLine(verticalRectF.width(), x, getWidth(), x, dottedLinePaint);
            }
        }
    }

    private void drawHorizontal(Canvas canvas) {
        canvas.drawRect(horizontalRectF, backgroundPaint);

        // Example: width 1000 and horizontalNum 10 give 100px per unit and 20px ticks, with short
        // ticks at 20, 40, 60, 80 and a long tick labelled "1" at 100.
        float spacing = getWidth() * 1.0f / rulerInfo.getHorizontalNum() / SPACING;

        float startX = 0;

        for (int i = 0; i < rulerInfo.getHorizontalNum(); i++) {

            for (int j = 0; j < SPACING - 1; j++) {
                startX += spacing;
                // Ticks left of the left band's right edge are skipped so they don't cover it, but
                // startX still advances, so labels keep matching the full width.
                if (!(startX < verticalRectF.right)) {
                    canvas.drawLine(startX, 0, startX, SHORT_LINE, shortPaint);
                }
            }

            startX += spacing;
            if (!(startX < verticalRectF.right)) {
                canvas.drawLine(startX, 0, startX, LONG_LINE, longPaint);
                // Labels are centre-aligned, so the last one is shifted left by half its width to
                // stay inside the right edge.
                if (i == rulerInfo.getHorizontalNum() - 1) {
                    canvas.drawText(String.valueOf(i + 1), startX - textWidth / 2, LONG_LINE + 5 + textDescentLine + textHeight / 2, textPaint);
                } else {
                    canvas.drawText(String.valueOf(i + 1), startX, LONG_LINE + 5 + textDescentLine + textHeight / 2, textPaint);
                }
            }
        }
    }

    private void drawVertical(Canvas canvas) {
        canvas.drawRect(verticalRectF, backgroundPaint);

        // Only the left ruler draws the zero mark, which serves the shared top-left corner.
        canvas.drawLine(0, 0, LONG_LINE, 0, longPaint);
        canvas.drawText("0", LONG_LINE + 5 + textWidth / 2, textDescentLine + textHeight / 2, textPaint);

        float spacing = getHeight() * 1.0f / rulerInfo.getVerticalNum() / SPACING;

        float startY = 0;

        for (int i = 0; i < rulerInfo.getVerticalNum(); i++) {
            for (int j = 0; j < SPACING - 1; j++) {
                startY += spacing;
                canvas.drawLine(0, startY, SHORT_LINE, startY, shortPaint);
            }
            startY += spacing;

            canvas.drawLine(0, startY, LONG_LINE, startY, longPaint);

            // The last label is raised by half the text height so it isn't clipped at the bottom
            // edge.
            if (i == rulerInfo.getVerticalNum() - 1) {
                canvas.drawText(String.valueOf(i + 1), LONG_LINE + 5 + textWidth / 2, textDescentLine + startY - textHeight / 2, textPaint);
            } else {
                canvas.drawText(String.valueOf(i + 1), LONG_LINE + 5 + textWidth / 2, textDescentLine + startY, textPaint);
            }
        }
    }

    private void init() {
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.parseColor("#33000000"));
        backgroundPaint.setStyle(Paint.Style.FILL);

        dottedLinePaint.setAntiAlias(true);
        dottedLinePaint.setColor(Color.WHITE);
        dottedLinePaint.setStyle(Paint.Style.STROKE);
        dottedLinePaint.setStrokeWidth(2);
        dottedLinePaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
        dottedLinePaint.setShadowLayer(1, 1, 1, Color.GRAY);

        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        // With CENTER alignment, every drawText x coordinate is the label's centre, which the
        // offsets in the draw methods rely on.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(30);

        longPaint.setAntiAlias(true);
        longPaint.setColor(Color.WHITE);
        longPaint.setStrokeWidth(3);

        shortPaint.setAntiAlias(true);
        shortPaint.setColor(Color.WHITE);
        shortPaint.setStrokeWidth(2);

        textWidth = Utils.getPaintWidth(textPaint, "55");
        float[] result = Utils.getPaintHeight(textPaint);
        textHeight = result[0];
        textDescentLine = result[1];
    }

    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        // Hover events reach the superclass only while the ruler is visible and unlocked;
        // otherwise they are reported as unhandled.
        return !rulerInfo.isLocking() && rulerInfo.isVisible() && super.dispatchHoverEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!rulerInfo.isVisible()) {
            return;
        }
        super.onDraw(canvas);

        // The left band is as wide as the label plus both tick lengths. The top band starts at its
        // right edge, so the two never overlap and the corner belongs to the left band.
        verticalRectF.set(0, 0, (textWidth + LONG_LINE + SHORT_LINE), getHeight());
        horizontalRectF.set(verticalRectF.right, 0, getWidth(), (textHeight + LONG_LINE + SHORT_LINE));

        // Guides are drawn last so they sit above both bands.
        drawVertical(canvas);
        drawHorizontal(canvas);

        drawDottedLine(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rulerInfo.isLocking() || !rulerInfo.isVisible()) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dottedInfo = null;
            float x = event.getX() / getWidth();
            float y = event.getY() / getHeight();

            // The first guide in list order within tolerance wins. VERTICAL guides are matched
            // against the x fraction and others against the y fraction.
            for (DottedInfo info : rulerInfo.getDottedList()) {
                if (info.getType() == RulerType.VERTICAL) {
                    if (Math.abs(x - info.getValue()) < VALID_RANGE) {
                        dottedInfo = info;
                        return true;
                    }
                } else {
                    if (Math.abs(y - info.getValue()) < VALID_RANGE) {
                        dottedInfo = info;
                        return true;
                    }
                }
            }

            // A press on the left band creates a VERTICAL guide and a press on the top band a
            // HORIZONTAL one, both at 0 until the next event moves them.
            if (verticalRectF.contains(event.getX(), event.getY())) {
                dottedInfo = new DottedInfo(RulerType.VERTICAL, 0);
                rulerInfo.addDottedInfo(dottedInfo);
                return true;
            } else if (horizontalRectF.contains(event.getX(), event.getY())) {
                dottedInfo = new DottedInfo(RulerType.HORIZONTAL, 0);
                rulerInfo.addDottedInfo(dottedInfo);
                return true;
            } else {
                // Returning false on ACTION_DOWN means the rest of the gesture is not delivered
                // here.
                return false;
            }
        } else {
            // Move, up and cancel all reposition the grabbed guide before the release check.
            if (dottedInfo == null) {
                return false;
            }

            if (dottedInfo.getType() == RulerType.VERTICAL) {
                dottedInfo.setValue(event.getX() / getWidth());
            } else {
                dottedInfo.setValue(event.getY() / getHeight());
            }

            // Example: with width 1000 and the left band ending at 70, the threshold is 0.07, so
            // releasing a vertical guide at x=50 (0.05) removes it.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

                if (dottedInfo.getType() == RulerType.VERTICAL) {
                    if (dottedInfo.getValue() < verticalRectF.right / getWidth()) {
                        rulerInfo.removeDottedInfo(dottedInfo);
                    }
                } else {
                    if (dottedInfo.getValue() < horizontalRectF.bottom / getHeight()) {
                        rulerInfo.removeDottedInfo(dottedInfo);
                    }
                }

                // The listener fires only when a drag ends, not on each move.
                if (listener != null) {
                    listener.onChange(rulerInfo);
                }
            }
        }
        // ACTION_DOWN returns earlier, so redrawing starts with the first move event.
        invalidate();

        return true;
    }

    public void setListener(OnRulerListener listener) {
        this.listener = listener;
    }

    public void setRulerInfo(RulerInfo ruler) {
        // The view keeps its own RulerInfo instance and passes the new data to setRuler, so the
        // listener always receives that same internal object.
        this.rulerInfo.setRuler(ruler);
        invalidate();
    }

    public interface OnRulerListener {
        void onChange(RulerInfo rulerInfo);
    }
}
