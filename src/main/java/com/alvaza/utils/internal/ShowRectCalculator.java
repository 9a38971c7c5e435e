/*
 * Computes where a media item is drawn on the canvas and which region of its source is sampled.
 * calculate first picks a source clip and then follows one of two paths. A media item shown by
 * rect gets a pixel show rect derived from its clip, fit mode and show angle, and may get a
 * recomputed clip. A media item shown by points gets the whole canvas plus four corner points. The
 * results are then pushed into the ImageObject and, unless updateInternal is set, into the media's
 * ExtMediaObject as a normalized rect. An anti-shake grade can finally trim the clip on each side.
 */
package com.alvaza.utils.internal;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.internal.ExtMediaObject;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.result.RectResult;

public class ShowRectCalculator {

    /**
     * 显示区域和裁剪区域计算逻辑，显示和裁剪区域和画面比例适配共同作用的结果。<br>
     *
     * @param updateInternal 为 true 时不更新 ExtMediaObject 的场景区域
     */
    public static RectResult calculate(boolean updateInternal, MediaObject mediaObject, ImageObject imageObject, boolean perfectFit,
                                  Rect canvasRect, Rect displayRect) {
        int canvasW = canvasRect.width();
        int canvasH = canvasRect.height();
        boolean useClip = false;
        float canvasAspect;

        // The clip is in source pixels: the media's clip rect when it is non-empty, otherwise the
        // full source frame.
        Rect clip;
        RectF realShowRect = new RectF(canvasRect);
        RectF clipRectF = mediaObject.getClipRectF();
        if (clipRectF != null && !clipRectF.isEmpty()) {
            clip = EditorUtils2.toRect(clipRectF);
            useClip = true;
        } else
            clip = new Rect(0, 0, mediaObject.getWidth(), mediaObject.getHeight());
        AspectRatioFitMode mFitMode = mediaObject.getAspectRatioFitMode();
        RectResult result;
        if (mediaObject.isShowByRectF()) {
            RectF srcShowRect = new RectF(mediaObject.getShowRectF());
            if (useClip) {
                RectF fixShowRect = new RectF();
                // Aspect ratio of the chosen clip; for example, a 1920x1080 clip gives about
                // 1.778.
                float canvasAspect2 = (float) clip.width() / clip.height();//获得裁剪区域的宽高比
                if (mediaObject.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
                    //保持视频比例不变，扩展视频显示区域，自动裁剪视频
                    if (hasArea(srcShowRect)) {
                        // MediaUtils.scaleRect is given the normalized show rect and the canvas
                        // bounds, and writes the result back into srcShowRect, which is then used
                        // as the show rect.
                        MediaUtils.scaleRect(srcShowRect, new Rect(
                                (int) realShowRect.left,
                                (int) realShowRect.top,
                                (int) realShowRect.right,
                                (int) realShowRect.bottom
                        ));
                        realShowRect.set(srcShowRect);
                    } else {
                        MiscUtils.fixShowRectFByExpanding(canvasAspect2, canvasW, canvasH, fixShowRect);
                        // fixShowRect is relative to the canvas, so the canvas origin is added to
                        // it.
                        realShowRect.set(realShowRect.left + fixShowRect.left, realShowRect.top + fixShowRect.top,
                                realShowRect.left + fixShowRect.right, realShowRect.top + fixShowRect.bottom);
                    }
                } else if (mediaObject.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO) {
                    //保持视频比例不变，并完整显示视频
                    if (hasArea(srcShowRect)) {
                        MediaUtils.scaleRect(srcShowRect, new Rect(
                                (int) realShowRect.left,
                                (int) realShowRect.top,
                                (int) realShowRect.right,
                                (int) realShowRect.bottom
                        ));
                        realShowRect.set(srcShowRect);
                    } else {
                        Rect realwindowRect = new Rect();

                        MiscUtils.fixShowRect(canvasAspect2, canvasW, canvasH, realwindowRect);

                        // Width and height are swapped against the canvas, and the result is used
                        // only for land-rotated media; for example, canvas 1000x500 and a window
                        // of 800x450 give min(500/800, 1000/450) = 0.625.
                        float scale = Math.min(((float) canvasRect.height() / (float) realwindowRect.width()), ((float) canvasRect.width() / (float) realwindowRect.height()));
                        RectF realShowRectF = new RectF(realwindowRect);
                        fixShowRect.set(mediaObject.checkIsLandRotate() ? MiscUtils.zoomRectF(realShowRectF, scale, scale) : realShowRectF);

                        realShowRect.set(realShowRect.left + fixShowRect.left, realShowRect.top + fixShowRect.top,
                                realShowRect.left + fixShowRect.right, realShowRect.top + fixShowRect.bottom);
                    }
                } else {
                    //进行了裁剪的计算
                    MiscUtils.fixShowRectF(canvasAspect2, canvasW, canvasH, fixShowRect);
                    // The output of fixShowRectF is treated as canvas fractions and multiplied
                    // into pixels here.
                    fixShowRect.set(fixShowRect.left * canvasW, fixShowRect.top * canvasH,
                            fixShowRect.right * canvasW, fixShowRect.bottom * canvasH);
                    realShowRect.set(realShowRect.left + fixShowRect.left, realShowRect.top + fixShowRect.top,
                            realShowRect.left + fixShowRect.right, realShowRect.top + fixShowRect.bottom);
                }
            } else {
                // canvasAspect is set only on this no-clip path, where the later KEEP_ASPECTRATIO
                // comparisons read it.
                canvasAspect = (float) canvasRect.width() / (canvasRect.height() + 0.0f);
                // Set by branches that already wrote realShowRect, so the generic scaling below
                // does not run a second time.
                boolean havecalcShowRect = false;

                if (mFitMode == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
                    //保证比例，进行扩展显示
                    if (srcShowRect.isEmpty())
                        srcShowRect = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
                    // For a 1920x1080 canvas showAsp is about 1.778, and rotated media at show
                    // angle 0 invert it to 0.5625.
                    float showAsp = (canvasRect.width() / (canvasRect.height() + 0.0f));            //画布宽高比

                    if (mediaObject.getShowAngle() == 0) {
                        if (mediaObject.checkIsLandRotate() || mediaObject.getAngle() == 90 || mediaObject.getAngle() == 270) {
                            showAsp = 1.0f / showAsp;
                        }
                        RectF realWindowRectF1 = new RectF();
                        realWindowRectF1.set(MediaUtils.fitRect(showAsp, canvasRect));         //获取要显示的区域

                        // Divides the fitted pixel rect by the canvas size to store it as
                        // fractions.
                        srcShowRect.set(realWindowRectF1.left / canvasRect.width(),               //拿2边相除获取比例。
                                realWindowRectF1.top / canvasRect.height(),
                                realWindowRectF1.right / canvasRect.width(),
                                realWindowRectF1.bottom / canvasRect.height());
                    } else if (mediaObject.getShowAngle() == 90 || mediaObject.getShowAngle() == 270) {
                        havecalcShowRect = true;
                        RectF scaleRectF = new RectF(MediaUtils.fitRect(showAsp, canvasRect));
                        // A quarter-turn show angle swaps the fitted rect's sides against the
                        // canvas. max makes the rotated rect cover the canvas, while the
                        // KEEP_ASPECTRATIO branch below uses min to fit inside it.
                        float scale = Math.max(((float) canvasRect.height()) / (float) scaleRectF.width(),
                                ((float) canvasRect.width()) / (float) scaleRectF.height());
                        RectF submitRect = MiscUtils.zoomRectF(scaleRectF, scale, scale);
                        realShowRect.set(submitRect);
                    } else {
                        havecalcShowRect = true;
                        RectF realWindowRectF = new RectF();

                        realWindowRectF.set(MediaUtils.fitRect(showAsp, canvasRect));         //获取要显示的区域

                        srcShowRect.set(realWindowRectF.left / canvasRect.width(),               //拿2边相除获取比例。
                                realWindowRectF.top / canvasRect.height(),
                                realWindowRectF.right / canvasRect.width(),
                                realWindowRectF.bottom / canvasRect.height());
                        MediaUtils.scaleRect(srcShowRect, canvasRect);
                        realShowRect.set(srcShowRect);
                    }
                } else if (mFitMode == AspectRatioFitMode.KEEP_ASPECTRATIO && perfectFit) {
                    // Perfect fit with no show rect uses the full frame, which the generic step
                    // below maps to the whole canvas.
                    if (srcShowRect.isEmpty())
                        srcShowRect = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
                } else if (mFitMode == AspectRatioFitMode.KEEP_ASPECTRATIO && srcShowRect.isEmpty()) {
                    //保证比例，全部显示
                    float avsp = mediaObject.getShowAsp();
                    if (mediaObject.getShowAngle() == 0) {
                        if (mediaObject.checkIsLandRotate() || mediaObject.getAngle() == 90 || mediaObject.getAngle() == 270) {
                            avsp = 1.0f / avsp;
                        }
                        // A near match counts as the canvas aspect itself; for example, 1.77
                        // against 1.7778 differs by about 0.008, which is under the tolerance.
                        if (nearlyEqual(avsp, canvasAspect)) {
                            avsp = canvasAspect;
                        }
                        RectF realWindowRect = new RectF(MediaUtils.fitRect(avsp, canvasRect));
                        srcShowRect.set(realWindowRect.left / canvasRect.width(), realWindowRect.top / canvasRect.height(),
                                realWindowRect.right / canvasRect.width(), realWindowRect.bottom / canvasRect.height());
                    } else if (mediaObject.getShowAngle() == 90 || mediaObject.getShowAngle() == 270) {
                        havecalcShowRect = true;
                        Rect realWindowRect = new Rect(canvasRect);
                        RectF showRect = new RectF(MediaUtils.fitRect(mediaObject.getSrcAsp(), realWindowRect));
                        float showscale = Math.min(((float) canvasRect.height() / (float) showRect.width()), ((float) canvasRect.width() / (float) showRect.height()));
                        realShowRect.set(MiscUtils.zoomRectF(showRect, showscale, showscale));
                    } else {
                        havecalcShowRect = true;
                        RectF realWindowRect = new RectF(MediaUtils.fitRect(avsp, canvasRect));
                        srcShowRect.set(realWindowRect.left / canvasRect.width(), realWindowRect.top / canvasRect.height(),
                                realWindowRect.right / canvasRect.width(), realWindowRect.bottom / canvasRect.height());
                        MediaUtils.scaleRect(srcShowRect, canvasRect);
                        realShowRect.set(srcShowRect);
                    }
                }
                // Generic path: a non-empty normalized rect that no branch handled is scaled into
                // the canvas.
                if (!srcShowRect.isEmpty() && !havecalcShowRect) {
                    MediaUtils.scaleRect(srcShowRect, canvasRect);
                    realShowRect.set(srcShowRect);
                }

                // The clip is rebuilt from the final show rect's aspect, with the source width and
                // height swapped for 90 and 270 degree media.
                if (mediaObject.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
                    //根据当前的宽高比进行最终clip计算。当且仅当进行了KEEP_ASPECTRATIO_EXPANDING
                    clip = new Rect();
                    float realAsp = realShowRect.width() / (realShowRect.height() + 0.0f);

                    int internalwidth = mediaObject.getWidth();
                    int internalHeight = mediaObject.getHeight();

                    if (mediaObject.getAngle() == 90 || mediaObject.getAngle() == 270)
                        MiscUtils.fixClipRect(realAsp, internalHeight, internalwidth, clip);
                    else
                        MiscUtils.fixClipRect(realAsp, internalwidth, internalHeight, clip);
                } else if (mediaObject.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO) {
                    //根据当前的宽高比进行最终clip计算。当且仅当进行了KEEP_ASPECTRATIO
                    clip = new Rect();
                    float realAsp = realShowRect.width() / (realShowRect.height() + 0.0f);

                    int internalwidth = mediaObject.getWidth();
                    int internalHeight = mediaObject.getHeight();
                    // A nonzero show angle keeps the whole source frame as the clip.
                    if (mediaObject.getShowAngle() != 0) {
                        clip = new Rect(0, 0, internalwidth, internalHeight);
                    } else {
                        if (mediaObject.getAngle() % 180 == 0) {
                            // Exact float equality, which the nearlyEqual snap above can make
                            // true.
                            if (realAsp == canvasAspect)                //完全适配的情况
                                clip.set(0, 0, internalwidth, internalHeight);
                            else
                                MiscUtils.fixClipRect(realAsp, internalwidth, internalHeight, clip);
                        } else {
                            MiscUtils.fixClipRect(realAsp, internalHeight, internalwidth, clip);
                        }
                    }
                }

            }
            result = new RectResult(realShowRect);
        } else {
            // Point-based display covers the whole canvas and also returns the four corner points.
            PointF leftBottom = new PointF();
            PointF leftTop = new PointF();
            PointF rightTop = new PointF();
            PointF rightBottom = new PointF();
            mediaObject.getShowPointFs(leftBottom, leftTop, rightTop, rightBottom);
            realShowRect = new RectF(canvasRect);//平常的画面显示
            result = new RectResult(realShowRect, leftBottom, leftTop, rightTop, rightBottom);
        }

        imageObject.setDisplayRect(new Rect(displayRect));
        // The normalized rect is pixels over canvas size; for example, (100,50,900,450) on a
        // 1000x500 canvas gives (0.1,0.1,0.9,0.9).
        if (!updateInternal) {
            ExtMediaObject ext = mediaObject.getInternalObj();
            ext.setCoreShowRect(new RectF(
                    realShowRect.left / canvasW,
                    realShowRect.top / canvasH,
                    realShowRect.right / canvasW,
                    realShowRect.bottom / canvasH
            ));
        }
        int offsetX = 0;
        int offsetY = 0;
        imageObject.setDisplayMode(0);

        // Grade 2 trims 1% and grade 3 trims 4% from each side; other grades leave the clip
        // unchanged. For example, a 1920x1080 clip at grade 3 gets offsets 76 and 43 and shrinks
        // to 1768x994.
        VisualFilterConfig.AntiShake sctc = mediaObject.getShakeConfig();
        if (null != sctc) {
            int grid = sctc.getGrade();
            switch (grid) {
                case 2:
                    offsetX = (int) (clip.width() * 0.01f);
                    offsetY = (int) (clip.height() * 0.01f);
                    break;
                case 3:
                    offsetX = (int) (clip.width() * 0.04f);
                    offsetY = (int) (clip.height() * 0.04f);
                    break;
            }

            clip.left += offsetX;
            clip.top += offsetY;
            clip.right -= offsetX;
            clip.bottom -= offsetY;
        }

        // A fixed ImageObject keeps its own rect, but its rotation is still updated.
        if (!imageObject.isFixed())
            imageObject.setRectOnly(clip);
        imageObject.setRotation(mediaObject.getAngleInternal());
        return result;
    }

    private static boolean hasArea(RectF rect) {
        return !rect.isEmpty();
    }

    /**
     * Absolute tolerance used only to snap the media aspect to the canvas aspect.
     */
    private static boolean nearlyEqual(float a, float b) {
        return Math.abs(a - b) < 0.0234375f;
    }
}
