/*
 * Places one media item on the canvas and configures its image object for playback. layout first
 * records the scene rect and single-track flag and calls layoutRect for the geometry. It then sets
 * timing in milliseconds, applies filters or binding, animation, blending, repeat and an optional
 * mask. layoutRect chooses the destination in one of two ways. The first is an axis-aligned
 * rectangle derived from the show rect, clip and aspect-fit mode. The second is a free quad from
 * four show points, whose bounding box is returned. It also sets the source crop, the rotation
 * and, outside preview, the show angle and flip.
 */
package com.alvaza.utils.internal;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.Quad2;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.MiscUtils;

import java.util.Collections;

public class MediaLayoutHelper {

    public static RectF layout(Context context, ImageObject imageObject, MediaObject mediaObject, boolean normalize,
                              Rect src, Rect showRect, boolean isSingleBackgroundTrack, boolean isPreview) {
        // Only in the non-normalized case is the scene rect recorded here, and the normalized show
        // rect later in layoutRect. Normalize instead applies filters directly rather than binding
        // the image object.
        if (!normalize) {
            mediaObject.getInternalObj().setSceneRect(src);
        }
        mediaObject.getInternalObj().setSingleTrack(isSingleBackgroundTrack);
        RectF bounds = layoutRect(normalize, mediaObject, imageObject, isSingleBackgroundTrack, src, showRect, isPreview);
        // Media times are in seconds and converted with s2ms. A zero or negative intrinsic
        // duration leaves the image object's duration as it was.
        if (mediaObject.getIntrinsicDuration() > 0) {
            imageObject.setDuration(MiscUtils.s2ms(mediaObject.getIntrinsicDuration()));
        }
        imageObject.setClipRange(MiscUtils.s2ms(mediaObject.getTrimStart()), MiscUtils.s2ms(mediaObject.getTrimEnd()));
        imageObject.applySpeed(mediaObject.getSpeed()); //设置播放速率
        // A timeline end of 0 means no placement was given, so the image keeps its current
        // timeline position.
        if(mediaObject.getTimelineTo() != 0) {
            imageObject.setTimelinePosition(MiscUtils.s2ms(mediaObject.getTimelineFrom()), MiscUtils.s2ms(mediaObject.getTimelineTo()));
        }
        float canvasAsp = 1.0f;
        // Canvas aspect falls back to 1.0 for an empty src. A 1280x720 src gives about 1.78.
        if (src != null && !src.isEmpty()) {
            canvasAsp = src.width() / (float) src.height();
        }
        if (normalize) {
            MediaUtils.applyFilters(mediaObject, canvasAsp, Collections.singletonList(imageObject));
        } else {
            mediaObject.bindImageObjectInternal(imageObject, canvasAsp);
        }
        MediaUtils.bindAnimation(mediaObject, imageObject);
        imageObject.setBlendEnabled(mediaObject.isBlendEnabled());
        imageObject.setEnabled(true);
        applyRepeat(imageObject, mediaObject);
        MaskObject maskObject = mediaObject.getMaskObject();
        // A mask is applied only when a mask object exists and its media file is found by
        // MiscUtils.existsFile.
        if (maskObject != null && MiscUtils.existsFile(context, maskObject.getMediaPath())) {
            imageObject.setMaskSource(maskObject.getMediaPath(), 1, 0xff, maskObject.getClipRectF());
        }
        return bounds;
    }

    private static void applyRepeat(ImageObject imageObject, MediaObject mediaObject) {
        // For video, repeat is only ever switched on, and only when the timeline start is before
        // the end and repeat is enabled. For other images, the flag is copied in both directions.
        if (imageObject instanceof VideoObject) {
            if (imageObject.getTimelineStart() < imageObject.getTimelineEnd()
                    && mediaObject.isEnableRepeat()) {
                imageObject.setRepeat(true);
            }
        } else {
            imageObject.setRepeat(mediaObject.isEnableRepeat());
        }
    }

    /**
     * r starts as the whole canvas in pixels and ends as the returned bounds. clipResult is the
     * crop in media pixels: the clip rect when it is non-empty, else the full media
     * 0,0,width,height.
     */
    private static RectF layoutRect(boolean normalize, MediaObject mediaObject, ImageObject imageObject, boolean isSingleBackgroundTrack,
                                    Rect src, Rect showRect, boolean isPreview) {
        final int srcWidth = src.width(); // 画布的宽
        final int srcHeight = src.height(); // 画布的高
        RectF r = new RectF(src);
        Rect clipResult;
        boolean hasClip = false;
        RectF clipRect = mediaObject.getClipRectF();
        if (clipRect != null && !clipRect.isEmpty()) {
            //原片裁剪区域
            clipResult = EditorUtils2.toRect(clipRect);
            hasClip = true;
        } else {
            clipResult = new Rect(0, 0, mediaObject.getWidth(), mediaObject.getHeight());
        }
        RectF bounds;
        Quad2 q2 = null;
        boolean isChange = false;
        AspectRatioFitMode mode = mediaObject.getAspectRatioFitMode();
        // Two placement paths follow: a rectangle from the show rect, or a quad from four show
        // points in the else branch.
        if (mediaObject.isShowByRectF()) { // 有传showRectF
            RectF scale = new RectF();
            RectF showRectF = new RectF(mediaObject.getShowRectF());
            // Without a user clip, the fit mode decides the show rect, and the crop is then
            // recomputed to match r's aspect.
            if (!hasClip) {
                if (mode == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
                    if (showRectF.isEmpty()) { // 没有传参，用默认值
                        showRectF = new RectF(0, 0, 1, 1);
                    }
                    float r1 = src.width() / (src.height() + 0f);
                    float realRatio;
                    if (mediaObject.getShowAngle() == 0) {
                        // With no show angle, the target ratio is the canvas ratio, inverted when
                        // the media is turned 90 or 270 or checkIsLandRotate is true. For example,
                        // a 1080x1920 canvas gives r1 = 0.5625, or about 1.78 when turned. The
                        // rect fitRect returns is divided by the canvas size to get a normalized
                        // showRectF.
                        realRatio = mediaObject.checkIsLandRotate() || mediaObject.getAngle() == 90 || mediaObject.getAngle() == 270 ? 1.0f / r1 : r1;
                        RectF outBoundOfSrc = new RectF(MediaUtils.fitRect(realRatio, src));
                        showRectF.set(outBoundOfSrc.left / src.width(), outBoundOfSrc.top / src.height(),
                                outBoundOfSrc.right / src.width(), outBoundOfSrc.bottom / src.height());
                    } else {
                        // For a quarter-turn show angle, r is the fitted rect zoomed by the larger
                        // of the swapped size ratios. A 1000x500 fit in a 1000x500 canvas gives
                        // max(500/1000, 1000/500) = 2. isChange stops the generic scaling below
                        // from overwriting r.
                        if (mediaObject.getShowAngle() == 90 || mediaObject.getShowAngle() == 270) {
                            r = new RectF(MediaUtils.fitRect(r1, src));
                            float showInverseScale = Math.max(src.height() / r.width(), src.width() / r.height());
                            r = MiscUtils.zoomRectF(r, showInverseScale, showInverseScale);
                        } else {
                            RectF outBoundOfSrc = new RectF(MediaUtils.fitRect(r1, src));
                            showRectF.set(outBoundOfSrc.left / src.width(), outBoundOfSrc.top / src.height(),
                                    outBoundOfSrc.right / src.width(), outBoundOfSrc.bottom / src.height());
                            MediaUtils.scaleRect(showRectF, src);
                            r.set(showRectF);
                        }
                        isChange = true;
                    }
                } else if (mode == AspectRatioFitMode.KEEP_ASPECTRATIO && isSingleBackgroundTrack) {
                    if (showRectF.isEmpty()) { // 没有传参，用默认值
                        showRectF = new RectF(0, 0, 1, 1);
                    }
                } else if (mode == AspectRatioFitMode.KEEP_ASPECTRATIO) {
                    if (showRectF.isEmpty()) { // 没有传参，用默认值
                        // Otherwise an empty show rect is derived from the show aspect much as in
                        // the expanding mode. The quarter-turn case fits by getSrcAsp and zooms by
                        // the smaller swapped ratio instead of the larger.
                        float r2 = mediaObject.getShowAsp(); // 获取showRect的宽高比
                        if (mediaObject.getShowAngle() == 0) {
                            float realRatio2 = mediaObject.checkIsLandRotate() || mediaObject.getAngle() == 90 || mediaObject.getAngle() == 270 ? 1.0f / r2 : r2;
                            RectF outBoundOfSrc = new RectF(MediaUtils.fitRect(realRatio2, src));
                            showRectF.set(outBoundOfSrc.left / src.width(), outBoundOfSrc.top / src.height(),
                                    outBoundOfSrc.right / src.width(), outBoundOfSrc.bottom / src.height());
                        } else {
                            if (mediaObject.getShowAngle() == 90 || mediaObject.getShowAngle() == 270) {
                                Rect rect2 = new Rect(src);
                                r = new RectF(MediaUtils.fitRect(mediaObject.getSrcAsp(), rect2));
                                float showInverseScale2 = Math.min(src.height() / r.width(), src.width() / r.height());
                                r = MiscUtils.zoomRectF(r, showInverseScale2, showInverseScale2);
                            } else {
                                RectF outBoundOfSrc = new RectF(MediaUtils.fitRect(r2, src));
                                showRectF.set(outBoundOfSrc.left / src.width(), outBoundOfSrc.top / src.height(),
                                        outBoundOfSrc.right / src.width(), outBoundOfSrc.bottom / src.height());
                                MediaUtils.scaleRect(showRectF, src);
                                r.set(showRectF);
                            }
                            isChange = true;
                        }
                    }
                }
                // Unless a branch already set r, the normalized show rect is scaled into canvas
                // pixels and becomes r. An empty one leaves r as the whole canvas.
                if (!showRectF.isEmpty() && !isChange) {
                    MediaUtils.scaleRect(showRectF, src);
                    r.set(showRectF);
                }

                // The crop is refitted to r's aspect, with media width and height swapped for a 90
                // or 270 angle. For example, r of 1000x500 gives ratio 2.0.
                if (mediaObject.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
                    float realRatio2;
                    clipResult = new Rect();
                    realRatio2 = r.width() / (r.height() + 0f);
                    final int tmpW2 = mediaObject.getWidth();
                    final int tmpH2 = mediaObject.getHeight();
                    if (mediaObject.getAngle() == 90 || mediaObject.getAngle() == 270) {
                        MiscUtils.fixClipRect(realRatio2, tmpH2, tmpW2, clipResult);
                    } else {
                        MiscUtils.fixClipRect(realRatio2, tmpW2, tmpH2, clipResult);
                    }
                } else if (mediaObject.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO) {
                    float realRatio2;
                    clipResult = new Rect();
                    realRatio2 = r.width() / (r.height() + 0f);
                    final int tmpW2 = mediaObject.getWidth();
                    final int tmpH2 = mediaObject.getHeight();
                    // With a nonzero show angle, the whole media is used as the crop. Otherwise
                    // the width and height swap happens when the angle is not a multiple of 180.
                    // Other fit modes keep clipResult from above.
                    if (mediaObject.getShowAngle() == 0) {
                        if (mediaObject.getAngle() % 180 == 0) {
                            MiscUtils.fixClipRect(realRatio2, tmpW2, tmpH2, clipResult);
                        } else {
                            MiscUtils.fixClipRect(realRatio2, tmpH2, tmpW2, clipResult);
                        }
                    } else { //这边是有旋转角度的情况，使用完整区域
                        clipResult = new Rect(0, 0, tmpW2, tmpH2);
                    }
                }
            } else {
                // With a user clip, placement follows the clip's aspect. An 800x600 clip gives
                // 1.333.
                float ratio = clipResult.width() / (clipResult.height() + 0f);
                if (mediaObject.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
                    // Any non-empty show rect other than a 1x1 square is scaled into r. Otherwise
                    // the placement is computed from the clip ratio and offset by r's origin,
                    // which here is still the canvas.
                    if (!showRectF.isEmpty() && (showRectF.width() != showRectF.height() || showRectF.height() != 1)) {
                        MediaUtils.scaleRect(showRectF, new Rect((int) r.left, (int) r.top, (int) r.right, (int) r.bottom));
                        r.set(showRectF);
                    } else {
                        MiscUtils.fixShowRectFByExpanding(ratio, srcWidth, srcHeight, scale);
                        r.set(r.left + scale.left, r.top + scale.top, r.left + scale.right, r.top + scale.bottom);
                    }
                } else if (mediaObject.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO) {
                    if (!showRectF.isEmpty() && (showRectF.width() != showRectF.height() || showRectF.height() != 1)) {
                        MediaUtils.scaleRect(showRectF, new Rect((int) r.left, (int) r.top, (int) r.right, (int) r.bottom));
                        r.set(showRectF);
                    } else {
                        Rect tmpRect = new Rect();
                        float scaleRatio;
                        MiscUtils.fixShowRect(ratio, srcWidth, srcHeight, tmpRect);
                        float h = tmpRect.height();
                        float w = tmpRect.width();
                        float srcWidth2 = src.width();
                        float srcHeight2 = src.height();
                        // The zoom factor uses swapped canvas sides and is applied only when
                        // checkIsLandRotate is true. A 1000x500 fit in a 1000x500 canvas gives
                        // min(500/1000, 1000/500) = 0.5.
                        scaleRatio = Math.min(srcHeight2 / w, srcWidth2 / h);
                        RectF f = new RectF(tmpRect);
                        scale.set(mediaObject.checkIsLandRotate() ? MiscUtils.zoomRectF(f, scaleRatio, scaleRatio) : f);
                        r.set(r.left + scale.left, r.top + scale.top, r.left + scale.right, r.top + scale.bottom);
                    }
                } else {
                    MiscUtils.fixShowRectF(ratio, srcWidth, srcHeight, scale); // 返回的scale是[0,1]范围内的
                    // Fractions become pixels. For example, left 0.1 on a 1000-pixel-wide canvas
                    // becomes 100.
                    scale.set(scale.left * srcWidth, scale.top * srcHeight, scale.right * srcWidth, scale.bottom * srcHeight);
                    r.set(r.left + scale.left, r.top + scale.top, r.left + scale.right, r.top + scale.bottom);
                }
            }
        } else {
            // Show points are converted to canvas pixels and kept as a quad. r is their bounding
            // box: points (100,50), (900,80), (880,600) and (120,580) give 100,50,900,600.
            PointF tl = new PointF();
            PointF bl = new PointF();
            PointF br = new PointF();
            PointF tr = new PointF();
            mediaObject.getShowPointFs(tl, tr, br, bl);
            tl = MediaUtils.toAbsolute(tl, src);
            tr = MediaUtils.toAbsolute(tr, src);
            br = MediaUtils.toAbsolute(br, src);
            bl = MediaUtils.toAbsolute(bl, src);
            q2 = new Quad2(tl, tr, br, bl);// 左上 右上 右下 左下
            // 求并集矩形RectF
            float tmpLeft = Math.min(Math.min(tl.x, tr.x), Math.min(br.x, bl.x));
            float tmpRight = Math.max(Math.max(tl.x, tr.x), Math.max(br.x, bl.x));
            float tmpTop = Math.min(Math.min(tl.y, tr.y), Math.min(br.y, bl.y));
            float tmpBottom = Math.max(Math.max(tl.y, tr.y), Math.max(br.y, bl.y));
            r = new RectF(tmpLeft, tmpTop, tmpRight, tmpBottom);
        }

        if (mediaObject.isShowByRectF()) {
            // Preview uses the caller's showRect unchanged. Otherwise videos, and images with the
            // default animation cleared, take r directly. Other images get a MOVE animation mapped
            // from r to r zoomed by 1.05.
            if (isPreview) { // 预览窗口
                imageObject.setShowRect(new Rect(showRect)); // preview show
            } else {
                if (imageObject instanceof VideoObject
                        || mediaObject.isClearImageDefaultAnimation()) {
                    imageObject.setShowRect(r);
                } else {
                    imageObject.setAnimType(VisualM.AnimationType2.MOVE);
                    imageObject.mapBounds(r, MiscUtils.zoomRectF(r, 1.05f, 1.05f));
                }
            }
            if (!normalize) {
                // The stored show rect is r normalized by the canvas size. For example,
                // 100,0,1180,720 on a 1280x720 canvas gives about 0.078,0,0.922,1.
                mediaObject.getInternalObj().setShowRect(
                        new RectF(r.left / srcWidth, r.top / srcHeight,
                                r.right / srcWidth, r.bottom / srcHeight));
            }
        } else {
            // In the quad path the show rect is cleared and the quad set instead.
            imageObject.setShowRect((Rect) null);
            imageObject.setQuad(q2);
        }
        imageObject.setMode(0);
        // The crop is applied only to image objects that are not fixed.
        if (!imageObject.isFixed()) {
            imageObject.setRectOnly(clipResult);
        }
        imageObject.setRotation(mediaObject.getAngleInternal());
        // Rotation is always set, but show angle and flip are applied only outside preview.
        if (!isPreview) {
            imageObject.setShowAngle(mediaObject.getShowAngle());
            MirrorHelper.applyFlip(imageObject, mediaObject);
        }

        bounds = r;
        return bounds;
    }
}
