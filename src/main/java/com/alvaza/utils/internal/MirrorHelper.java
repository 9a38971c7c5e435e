/*
 * Copies a media object's animations, blend parameters, flip and on-screen placement onto a
 * VisualM render element. applyMirror is the entry point: it binds animations according to the
 * element's kind, copies the blend settings, encodes the FlipType as an integer through flipToInt,
 * and calls applyRectAnimation only when animate is set. applyRectAnimation places the element by
 * rectangle or by four corners, then sets its angle. fitRectToVideo reads the placeholder media's
 * size and maps the element into an area of that aspect ratio inside the given rectangle.
 */
package com.alvaza.utils.internal;

import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.alvaza.CoreHelper;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.Quad2;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.internal.binding.BindableObject;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.result.RectResult;

public class MirrorHelper {
    public static void applyFlip(VisualM visualM, MediaObject mediaObject) {
        applyFlip(visualM, mediaObject.getFlipType());
    }

    public static void applyFlip(VisualM visualM, FlipType flipType) {
        visualM.setFlip(flipToInt(flipType));
    }

    /**
     * Encoding: horizontal 1, vertical 2, both 3; FLIP_TYPE_NONE, null and any other value give 0.
     */
    public static int flipToInt(FlipType flipType) {
        int in = 0;
        if (flipType == FlipType.FLIP_TYPE_HORIZONTAL) {
            in = 1;
        } else if (flipType == FlipType.FLIP_TYPE_VERTICAL) {
            in = 2;
        } else if (flipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
            in = 3;
        }
        return in;
    }

    /**
     * Checks a code against a FlipType using the same mapping as flipToInt.
     */
    public static boolean matchesFlip(int codedFlip, FlipType flipType) {
        if (codedFlip == 1) {
            return flipType == FlipType.FLIP_TYPE_HORIZONTAL;
        }
        if (codedFlip == 2) {
            return flipType == FlipType.FLIP_TYPE_VERTICAL;
        }
        if (codedFlip == 3) {
            return flipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL;
        }
        // Code 0 matches NONE or null; any code outside 0 to 3 returns false, e.g. matchesFlip(4,
        // FLIP_TYPE_HORIZONTAL) is false.
        return codedFlip == 0 && (flipType == FlipType.FLIP_TYPE_NONE || flipType == null);
    }

    /**
     * 根据 mediaObject 设置动画、混合参数和 flip
     *
     * @param mediaObject mediaObject
     * @param screenRatio screenRatio
     * @param animate     animate
     */
    public static void applyMirror(MediaObject mediaObject, int screenRatio, VisualM visualM,
            RectResult rectResult, boolean animate) {
        if (visualM == null) {
            return;
        }
        // Groups take the mask animations; other elements take media animations when the animation
        // reset flag is set, otherwise the bindable-object bindings.
        if (visualM instanceof MGroup) {
            AnimationBinder.bindMaskAnimations(mediaObject, mediaObject.getMaskObject(),
                    mediaObject.getDuration(), (MGroup) visualM, screenRatio);
        } else {
            if (mediaObject.getInternalObj().isAnimationReset()) {
                AnimationBinder.bindMediaAnimations(mediaObject, visualM, screenRatio);
            } else {
                AnimationBinder.bindAnimations((BindableObject) mediaObject, visualM, screenRatio);
            }
        }
        // Blend and flip are applied after the animation binding and before placement.
        visualM.setBlendParameters(mediaObject.getBlendParameters());
        applyFlip(visualM, mediaObject);
        if (animate) {
            applyRectAnimation(mediaObject, visualM, rectResult);
        }
    }

    /**
     * 设置显示矩形及角度
     *
     * @param mediaObject MediaLayer
     * @param mGroup      layer 默认元素
     * @param rectResult  记录 layer 默认位置
     */
    public static void applyRectAnimation(MediaObject mediaObject, VisualM mGroup,
            RectResult rectResult) {
        // With no rect or an empty one, placement is skipped, but the angle at the end is still
        // applied.
        if (rectResult != null && !rectResult.getRect().isEmpty()) {
            if (mediaObject.isShowByRectF()) {
                if (!(mediaObject.getBindedImageObject() instanceof VideoObject) &&
                        !mediaObject.isClearImageDefaultAnimation()) {
                    mGroup.setAnimType(VisualM.AnimationType2.MOVE);
                    // Only the group branch uses these end bounds, taken from the rect with a 1.05
                    // factor on both axes, so a group moves from the rect to the larger bounds.
                    RectF endRectF = MiscUtils.zoomRectF(rectResult.getRect(), 1.05f, 1.05f);

                    if (mGroup instanceof MGroup) {
                        mGroup
                                .mapBounds(
                                        rectResult.getRect(), endRectF);
                    } else {
                        // A non-group element ignores the zoomed bounds and is fitted to the
                        // placeholder's aspect ratio instead.
                        fitRectToVideo(
                                rectResult.getRect(), mGroup);
                    }
                } else {
                    // Video, or cleared default animation: start and end bounds are the same rect,
                    // so nothing moves.
                    if (mGroup instanceof MGroup) {
                        mGroup.mapBounds(rectResult.getRect(), rectResult.getRect());
                    } else {
                        fitRectToVideo(
                                rectResult.getRect(), mGroup);
                    }
                }
            } else { //设置四边形
                // Corner order passed to Quad2 is left-top, right-top, left-bottom, right-bottom.
                mGroup.setQuad(new Quad2(rectResult.getLeftTop(), rectResult.getRightTop(),
                        rectResult.getLeftBottom(), rectResult.getRightBottom()));
            }
        }
        mGroup.setShowAngle(mediaObject.getShowAngle());
    }

    public static void fitRectToVideo(RectF rectF, VisualM visualM) {
        // When fitting is off, the rect is mapped as given, before the null or empty check below.
        if (!visualM.isFitEnabled()) {
            visualM.mapBounds(rectF, rectF);
            return;
        }
        if (rectF == null || rectF.isEmpty()) {
            return;
        }
        try {
            // The placeholder media is created on each call only to read its width and height.
            M media = EnhanceVideoEditor.createMediaObject(CoreConfigStore.getContext(),
                    CoreHelper.getMediaPlaceHolderPath());
            int mWidth = ((ImageObject) media).getWidth();
            int mHeight = ((ImageObject) media).getHeight();
            if (mWidth > 0 && mHeight > 0) {
                visualM.setRectOnly(new Rect(0, 0, mWidth, mHeight));
                Rect rect = new Rect();
                // The fitted area is worked out from the placeholder's aspect ratio and the rect's
                // size truncated to whole pixels.
                MiscUtils
                        .fixShowRect(((float) mWidth) / mHeight, (int) rectF.width(),
                                (int) rectF.height(), rect);
                RectF showRectF = new RectF(rectF);
                // E.g. rect (10,10,1010,1010) and fitted rect (0,219,1000,781) give
                // (10,229,1010,791).
                showRectF.left = showRectF.left + rect.left;
                showRectF.top = showRectF.top + rect.top;
                // Right and bottom are computed from the already shifted left and top, so the
                // fitted width and height are kept.
                showRectF.right = showRectF.left + rect.width();
                showRectF.bottom = showRectF.top + rect.height();
                visualM.mapBounds(showRectF, showRectF);
            } else {
                Log.e("MirrorHelper", "fixShowRect: " + "invalid video or image, mWidth:=" + mWidth
                        + ", mHeight:" + mHeight);
            }
        } catch (Exception e) {
            Log.e("MirrorHelper",
                    "fixShowRect: " + CoreHelper.getMediaPlaceHolderPath());
            e.printStackTrace();
        }
    }
}
