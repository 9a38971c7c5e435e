/*
 * Static helpers for subtitle editing. createWord builds a WordInfoExt from a found text segment,
 * sets its position, timeline and text, registers its caption and refreshes it. getPointList turns
 * a caption's show rectangle into four corner points, scaled to the draw rect's size and rotated
 * by the caption's angle, for drawing the outline. getPointList reuses one static Matrix, which is
 * reset at the start of every call.
 */
package com.dalrivio.publik.fragment.subtitle.helper;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.utils.MiscUtils;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.bean.FindText;
import com.dalrivio.publik.ui.CaptionDrawRect;

import java.util.ArrayList;
import java.util.List;

public class SubtitleFragmentHelper {
    private static final String TAG = "SubtitleFragmentHelper";

    public static WordInfoExt createWord(FindText.TextInfo textInfo, VirtualVideo virtualVideo, VirtualVideoView editor) {
        WordInfoExt wordInfoExt = new WordInfoExt();
        wordInfoExt.setIsExtractWord(true);
        wordInfoExt.setFontSize(true);
        wordInfoExt.setVirtualVideo(virtualVideo, editor);
        wordInfoExt.initDefault(textInfo.getText());
        // Sets the caption centre to x 0.5, y 0.8 before the timeline and text are applied.
        wordInfoExt.getCaption().setCenter(new PointF(0.5f, 0.8f));
        // Start and end each pass through MiscUtils.s2ms before becoming the word's timeline.
        wordInfoExt.setTimeline(MiscUtils.s2ms(textInfo.getStart()), MiscUtils.s2ms(textInfo.getEnd()));
        wordInfoExt.setText(textInfo.getText());
        wordInfoExt.registeredCaption();
        wordInfoExt.refresh(false);
        return wordInfoExt;
    }

    private static Matrix matrix = new Matrix();

    public static List<PointF> getPointList(CaptionExtObject extObject, CaptionDrawRect captionDrawRect) {

        float angle = extObject.getRotateCaption();

        // A copy is taken so that scaling below does not change the caption's own rectangle.
        RectF rectF = new RectF(extObject.getShowRectF());
        float width = captionDrawRect.getWidth();
        float height = captionDrawRect.getHeight();
        // Each edge is multiplied by the draw rect's size, so a left of 0.25 on a width of 800
        // becomes 200.
        rectF.set(rectF.left * width, rectF.top * height, rectF.right * width, rectF.bottom * height);

        PointF lt = new PointF(rectF.left, rectF.top);
        PointF lb = new PointF(rectF.left, rectF.bottom);
        PointF rb = new PointF(rectF.right, rectF.bottom);
        PointF rt = new PointF(rectF.right, rectF.top);

        // The reset is needed because the matrix is shared; without it, rotations from earlier
        // calls would pile up.
        matrix.reset();
        // Matrix.postRotate takes degrees and turns about the scaled rectangle's centre, so the
        // corners rotate in place.
        matrix.postRotate(angle, rectF.centerX(), rectF.centerY());
        // Corners are packed as x,y pairs in the order left-top, left-bottom, right-bottom,
        // right-top, and the returned list keeps that order.
        float[] src = new float[8];
        src[0] = lt.x;
        src[1] = lt.y;
        src[2] = lb.x;
        src[3] = lb.y;
        src[4] = rb.x;
        src[5] = rb.y;
        src[6] = rt.x;
        src[7] = rt.y;
        float[] dst = new float[8];
        matrix.mapPoints(dst, 0, src, 0, 4);

        List<PointF> list = new ArrayList<>();
        list.add(new PointF(dst[0], dst[1]));
        list.add(new PointF(dst[2], dst[3]));
        list.add(new PointF(dst[4], dst[5]));
        list.add(new PointF(dst[6], dst[7]));
        return list;
    }
}
