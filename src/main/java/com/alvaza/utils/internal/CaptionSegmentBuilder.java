/*
 * Turns a caption into one or more SEO segments placed on the canvas in pixels, and can later
 * re-apply geometry to segments it built. setSize must run before build or apply, because every
 * normalized rect and push point is scaled by the stored canvas size, which starts at 0x0. A
 * caption without an animation becomes one segment covering its whole timeline. With an animation,
 * addAnimatedSegments splits the timeline into an optional intro, a middle and an optional outro,
 * and tags each one. apply later reads those tags to choose animated or base geometry, while
 * applyStatic forces one fixed rect, angle and alpha onto every segment.
 */
package com.alvaza.utils.internal;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.LayoutRule;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionAnimation;
import com.alvaza.models.caption.CaptionAnimation.CaptionAnimationType;
import com.alvaza.models.caption.CaptionLiteObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 字幕帧生成：将字幕数据转为 SEO，并应用不同的入场/出场动画类型（淡入淡出、缩放、推移、展开）。
 */
public class CaptionSegmentBuilder {
    /**
     * Tags mark which part of a caption each SEO plays; apply uses them to
     * re-apply geometry to the intro, middle and outro segments.
     */
    private static final String TAG_INTRO = "_in";
    private static final String TAG_CENTER = "_center";
    private static final String TAG_OUTRO = "_out";
    // 缩放后区域的最小宽高
    private static final float MIN_SCREEN_PIXEL_WIDTH = 1.6f;
    private static final float MIN_SCREEN_PIXEL_HEIGHT = 1.6f;

    /**
     * Every pixel position in this class derives from this size; setSize copies the width and
     * height into it instead of keeping the caller's object.
     */
    private BaseVirtual.Size canvasSize = new BaseVirtual.Size(0, 0);

    /**
     * Common base for every segment: caption rotation, enabled, and MOVE animation type; only
     * EXPAND geometry later replaces the type.
     */
    private SEO newSeo(CaptionLiteObject caption) {
        SEO seo = SeoUtils.createSeo(caption);
        seo.setRotation(caption.getAngle());
        seo.setEnabled(true);
        seo.setAnimType(VisualM.AnimationType2.MOVE);
        return seo;
    }

    public CaptionSegmentBuilder() {
    }

    public void setSize(BaseVirtual.Size canvasSize) {
        this.canvasSize.set(canvasSize.width, canvasSize.height);
    }

    /**
     * Keeps the rect's size and recenters it on a point given as a fraction of the canvas; for
     * example, canvas 1000x500, point (0.5, 0.2) and a 200x100 rect give (400, 50, 600, 150). A
     * null point returns a copy of the rect.
     */
    private RectF placeRect(RectF rect, PointF eventPoint) {
        if (eventPoint != null) {
            float width = rect.width();
            float height = rect.height();
            float centerX = canvasSize.width * eventPoint.x;
            float centerY = canvasSize.height * eventPoint.y;
            float halfWidth = width / 2.0f;
            float halfHeight = height / 2.0f;
            return new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
        } else {
            return new RectF(rect);
        }
    }

    /**
     * Scales about the rect's own center, then grows any side under the minimum from the left/top
     * corner; for example, (0,0,100,100) at scale 0.01 maps to (49.5,49.5,50.5,50.5), which is 1
     * wide, so right and bottom become 51.1. A negative scale returns an unscaled copy, and scale
     * 0 ends up as a 1.6 x 1.6 rect.
     */
    private RectF scaleRect(RectF rect, float scale) {
        if (scale >= 0) {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale, rect.centerX(), rect.centerY());
            RectF scaledRect = new RectF();
            matrix.mapRect(scaledRect, rect);
            float scaledWidth = scaledRect.width();
            float scaledHeight = scaledRect.height();
            if (scaledWidth < MIN_SCREEN_PIXEL_WIDTH || scaledHeight < MIN_SCREEN_PIXEL_HEIGHT) {
                scaledRect.set(
                        scaledRect.left,
                        scaledRect.top,
                        scaledRect.left + Math.max(MIN_SCREEN_PIXEL_WIDTH, scaledWidth),
                        scaledRect.top + Math.max(MIN_SCREEN_PIXEL_HEIGHT, scaledHeight));
            }
            return scaledRect;
        } else {
            return new RectF(rect);
        }
    }

    /**
     * Timeline values are in seconds; a zero or negative span returns an empty list and no
     * segments are made.
     */
    public ArrayList<SEO> build(CaptionLiteObject item) {
        ArrayList<SEO> allSeo = new ArrayList<>();
        float durationMs = item.getTimelineEnd() - item.getTimelineStart();
        if (durationMs <= 0) {
            return allSeo;
        }
        // Computed once so that every segment of this caption shares the same pixel rect.
        RectF canvasRect = toCanvasRect(item.getShowRectF());
        CaptionAnimation captionAnimation = item.getCaptionAnimation();
        if (captionAnimation != null) {
            addAnimatedSegments(item, canvasRect, captionAnimation, allSeo);
        } else {
            SEO seoItem = newSeo(item);
            List<VisualFilterConfig> visualFilterConfigList = item.getFilterList();
            // Filters receive the segment length in milliseconds, which here is the whole caption
            // span.
            SeoUtils.applyFilters(
                    item.getFlipType(),
                    visualFilterConfigList,
                    seoItem,
                    item,
                    toMillis(item.getTimelineEnd() - item.getTimelineStart()));
            seoItem.setTimeRange(toMillis(item.getTimelineStart()), toMillis(item.getTimelineEnd()));
            seoItem.setFadeTimes(toMillis(item.getFadeInTime()), toMillis(item.getFadeOutTime()));
            seoItem.setRects(canvasRect, canvasRect);
            // Frames are applied last, after the time range and fades are set, with total length
            // minus offset as the length.
            SeoUtils.applyFrames(item, seoItem.getTotalLength() - seoItem.getOffset(), seoItem);
            allSeo.add(seoItem);
        }
        return allSeo;
    }

    /**
     * Truncates toward zero, so 2.5 s gives 2500 ms and 0.0009 s gives 0.
     */
    private static int toMillis(float seconds) {
        return (int) (seconds * 1000.0f);
    }

    private RectF toCanvasRect(RectF normalized) {
        return SeoUtils.scaleRect(normalized, canvasSize);
    }

    /**
     * A null list is ignored. Intro and outro segments get animated rects, rotation and anchoring
     * but keep their alpha, while middle and untagged segments get full base geometry including
     * alpha. A String tag matching none of the three leaves that segment untouched. Without an
     * animation, every segment gets base geometry.
     */
    public void apply(CaptionLiteObject parent, List<SEO> seoItems, boolean isAlignMode) {
        if (seoItems == null) {
            return;
        }
        CaptionAnimation captionAnimation = parent.getCaptionAnimation();
        if (captionAnimation != null) {
            RectF baseRect = toCanvasRect(parent.getShowRectF());
            for (SEO seoItem : seoItems) {
                Object tag = seoItem.getTag();
                if (tag instanceof String) {
                    String s = (String) tag;
                    if (TextUtils.equals(s, TAG_INTRO)) {
                        applyAnimationGeometry(captionAnimation.getAnimationType(), true, baseRect, captionAnimation, seoItem);
                        seoItem.setRotation(parent.getAngle());
                        seoItem.setAnchored(isAlignMode);
                    } else if (TextUtils.equals(s, TAG_CENTER)) {
                        applyBase(seoItem, parent, isAlignMode);
                    } else if (TextUtils.equals(s, TAG_OUTRO)) {
                        applyAnimationGeometry(captionAnimation.getAnimationTypeOut(), false, baseRect, captionAnimation, seoItem);
                        seoItem.setRotation(parent.getAngle());
                        seoItem.setAnchored(isAlignMode);
                    }
                } else {
                    applyBase(seoItem, parent, isAlignMode);
                }
            }
        } else {
            for (SEO item : seoItems) {
                applyBase(item, parent, isAlignMode);
            }
        }
    }

    /**
     * An intro animates from the effect rect to the base rect, and an outro animates from the base
     * rect to the effect rect. ZOOM scales the base by the configured factor. MOVE recenters it on
     * the push point. EXPAND anchors on the left and passes true for outros. FADE and unknown
     * types keep the base rect, so any fade comes only from the fade times.
     */
    private void applyAnimationGeometry(CaptionAnimationType type, boolean isIntro, RectF base, CaptionAnimation ani, SEO seoItem) {
        if (type == CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM) {
            if (isIntro) {
                seoItem.setRects(scaleRect(base, ani.getZoomIn()), base);
            } else {
                seoItem.setRects(base, scaleRect(base, ani.getZoomOut()));
            }
        } else if (type == CaptionAnimationType.MO_ANIMATION_TYPE_MOVE) {
            if (isIntro) {
                PointF start = ani.getPushStartPointF();
                // With no push point, the base center is converted back to canvas fractions, so
                // placeRect returns the base position and the segment does not move.
                PointF startPoint = start == null ? new PointF(base.centerX() / this.canvasSize.width, base.centerY() / this.canvasSize.height) : start;
                seoItem.setRects(placeRect(base, startPoint), base);
            } else {
                PointF end = ani.getPushEndPointF();
                PointF endPoint = end == null ? new PointF(base.centerX() / this.canvasSize.width, base.centerY() / this.canvasSize.height) : end;
                seoItem.setRects(base, placeRect(base, endPoint));
            }
        } else if (type == CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND) {
            LayoutRule.DirectionalLayoutRule layoutRule = new LayoutRule.DirectionalLayoutRule(LayoutRule.Anchor.LEFT, !isIntro);
            seoItem.setAnimType(VisualM.AnimationType2.EXPAND, layoutRule);
            seoItem.setRects(base, base);
        } else if (type == CaptionAnimationType.MO_ANIMATION_TYPE_FADE) {
            seoItem.setRects(base, base);
        } else {
            seoItem.setRects(base, base);
        }
    }

    /**
     * All segments get the same pixel rect, angle and alpha, and their offset is reset to 0.
     */
    public void applyStatic(List<SEO> seoItems, RectF showRectF, int angle, float alpha) {
        if (seoItems == null) {
            return;
        }
        for (SEO item : seoItems) {
            RectF canvasRect = toCanvasRect(showRectF);
            SeoUtils.applyAlpha(item, alpha);
            item.setRects(canvasRect, canvasRect);
            item.setRotation(angle);
            item.setOffset(0);
        }
    }

    /**
     * Static placement from the caption's current show rect, angle and alpha, with identical start
     * and end rects.
     */
    private void applyBase(SEO seoItem, CaptionLiteObject caption, boolean isAlignMode) {
        RectF canvasRect = toCanvasRect(caption.getShowRectF());
        seoItem.setRects(canvasRect, canvasRect);
        seoItem.setRotation(caption.getAngle());
        SeoUtils.applyAlpha(seoItem, caption.getAlpha());
        seoItem.setAnchored(isAlignMode);
    }

    /**
     * Two seconds are reserved for the middle. When intro + outro + 2 does not fit, both
     * animations shrink in proportion; for example, a 3 s caption with 1 s in and 1 s out gives
     * total 4, so in = out = 3 * 1 / 4 = 0.75 s and the middle lasts 1.5 s. A 10 s caption keeps
     * the full 1 s each.
     */
    private void addAnimatedSegments(CaptionLiteObject item, RectF canvasRect, CaptionAnimation captionAnimation, ArrayList<SEO> allSeo) {
        float tlStart = item.getTimelineStart();
        float tlEnd = item.getTimelineEnd();
        float totalSeconds = tlEnd - tlStart;
        float inSec = captionAnimation.getInDuration();
        float outSec = captionAnimation.getOutDuration();
        float total = inSec + outSec + 2.0f;
        if (total >= totalSeconds) {
            inSec = (totalSeconds) * inSec / total;
            outSec = (totalSeconds) * outSec / total;
        }
        int cur = toMillis(tlStart);
        // Without an intro, cur stays at the caption start and the middle begins there.
        boolean hasIn = inSec > 0 && captionAnimation.getAnimationType() != null;
        if (hasIn) {
            int inEnd = cur + toMillis(inSec);
            SEO inSeo = createAnimatedSeo(item, captionAnimation, captionAnimation.getAnimationType(), true, canvasRect, cur, inEnd);
            SeoUtils.applyFrames(item, inSeo.getTotalLength() - inSeo.getOffset(), inSeo);
            inSeo.setTag(TAG_INTRO);
            allSeo.add(inSeo);
            cur = inEnd;
        }
        SEO centerSeo = newSeo(item);
        // An outro type makes the middle stop outSec early even when outSec is 0. With no outro
        // type, the middle runs to the end and outSec is ignored.
        int centerEnd = captionAnimation.getAnimationTypeOut() != null ? toMillis(tlEnd - outSec) : toMillis(tlEnd);
        SeoUtils.applyFilters(item.getFlipType(), item.getFilterList(), centerSeo, item, centerEnd - cur);
        if (captionAnimation.getAnimationTypeOut() != null) {
            centerSeo.setTimeRange(cur, toMillis(tlEnd - outSec));
        } else {
            centerSeo.setTimeRange(cur, toMillis(tlEnd));
        }
        // The middle has no fades; the fades belong to the intro and outro segments.
        centerSeo.setFadeTimes(0, 0);
        centerSeo.setRects(canvasRect, canvasRect);
        centerSeo.setTag(TAG_CENTER);
        SeoUtils.applyFrames(item, centerSeo.getTotalLength() - centerSeo.getOffset(), centerSeo);
        allSeo.add(centerSeo);
        boolean hasOut = outSec > 0 && captionAnimation.getAnimationTypeOut() != null;
        if (hasOut) {
            int endMs = toMillis(tlEnd);
            // End and duration are truncated to milliseconds separately, and the outro then runs
            // back from the caption end.
            int startMs = endMs - toMillis(outSec);
            SEO outSeo = createAnimatedSeo(item, captionAnimation, captionAnimation.getAnimationTypeOut(), false, canvasRect, startMs, endMs);
            SeoUtils.applyFrames(item, outSeo.getTotalLength() - outSeo.getOffset(), outSeo);
            outSeo.setTag(TAG_OUTRO);
            allSeo.add(outSeo);
        }
    }

    /**
     * Fades are capped at the segment length; for example, a 750 ms intro with a 1 s fade-in fades
     * over 750 ms. The segment's rects come from applyAnimationGeometry, the same routine apply
     * uses.
     */
    private SEO createAnimatedSeo(CaptionLiteObject item, CaptionAnimation captionAnimation, CaptionAnimationType type, boolean isIntro, RectF canvasRect, int inStart, int inEnd) {
        SEO seoItem = newSeo(item);
        SeoUtils.applyFilters(item.getFlipType(), item.getFilterList(), seoItem, item, inEnd - inStart);
        if (isIntro) {
            seoItem.setFadeTimes(Math.min(inEnd - inStart, toMillis(captionAnimation.getFadeIn())), 0);
        } else {
            seoItem.setFadeTimes(0, Math.min(inEnd - inStart, toMillis(captionAnimation.getFadeOut())));
        }
        seoItem.setTimeRange(inStart, inEnd);
        applyAnimationGeometry(type, isIntro, canvasRect, captionAnimation, seoItem);
        return seoItem;
    }
}
