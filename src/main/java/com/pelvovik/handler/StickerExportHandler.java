/*
 * Turns sticker entries into engine caption images. export looks up each entry's style and image
 * file, then sizes the sticker and places it in the width x height parent. It copies angle, alpha,
 * flip, time range and animations onto the image, stores it on the entry as a one-item list and
 * adds it to the video if one is given. exportReduction re-adds objects an entry already holds and
 * runs export only for entries that have none.
 */
package com.pelvovik.handler;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alvaza.VirtualVideo;
import com.alvaza.models.caption.CaptionLiteObject;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.net.StickerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 贴纸导出：按贴纸的样式图片、位置（父容器 width x height 像素里）、角度、透明度、翻转、时间、动画与关键帧
 * 建引擎里的字幕图片，交给贴纸；给了视频时加到视频里
 */
public class StickerExportHandler {
    private final Context mContext;
    private final List<StickerInfo> mList;
    private final int mWidth;
    private final int mHeight;

    public StickerExportHandler(Context context, StickerInfo info, int width, int height) {
        // Wraps one entry in an immutable list, which is fine because the list is only iterated.
        this(context, Collections.singletonList(info), width, height);
    }

    public StickerExportHandler(Context context, List<StickerInfo> list, int width, int height) {
        mContext = context;
        // A null list becomes empty, so both export methods then do nothing.
        mList = list == null ? new ArrayList<>() : list;
        mWidth = width;
        mHeight = height;
    }

    /**
     * @param video 加到这个视频里（null：只建，不加）
     */
    public void export(VirtualVideo video) {
        for (StickerInfo info : mList) {
            if (info == null) {
                continue;
            }
            // An entry is skipped silently when no style is found or getPicture finds no existing
            // image file.
            StyleInfo style = StickerUtils.getInstance().getStyleInfo(info.getStyleId(), info.getResourceId());
            String path = style == null ? null : getPicture(style);
            if (path == null) {
                continue;
            }
            CaptionLiteObject object = new CaptionLiteObject(mContext, path);
            RectF rectF = info.getRectOriginal();
            // With no placed rect yet, the sticker is built at scale 1 from its aspect ratio and
            // then scaled by disf.
            if (rectF == null || rectF.isEmpty()) {
                // The aspect ratio is the style's source width over height when both are positive,
                // else the loaded image's pixel ratio, else 1.
                float asp = style.srcWidth > 0 && style.srcHeight > 0 ? style.srcWidth / style.srcHeight
                        : object.getWidth() > 0 && object.getHeight() > 0 ? object.getWidth() / (float) object.getHeight() : 1f;
                RectF base = getBaseRect(asp, info.getCenterxy());
                info.setOriginalRectF(base);
                rectF = scale(base, info.getDisf());
                info.setRectOriginal(rectF);
            } else if (info.getOriginalRectF() == null) {
                info.setOriginalRectF(scale(rectF, info.getDisf() > 0 ? 1 / info.getDisf() : 1));
            }
            // Divides by the parent size to get 0..1 coordinates. For example, left 270 in a
            // 1080-wide parent gives 0.25.
            object.setShowRectF(new RectF(rectF.left / mWidth, rectF.top / mHeight,
                    rectF.right / mWidth, rectF.bottom / mHeight));
            // The angle is negated and truncated to int, so 30.7 becomes -30.
            object.setAngle(-(int) info.getRotateAngle());
            object.setAlpha(info.getAlpha());
            object.setFlipType(info.getFlipType());
            object.setTimelineRange(Utils.ms2s(info.getStart()), Utils.ms2s(info.getEnd()));
            object.setAnimationList(info.getAnimationList());

            // A fresh one-item list replaces whatever the entry held, and animInfoAll runs only
            // after it is stored.
            ArrayList<CaptionLiteObject> list = new ArrayList<>();
            list.add(object);
            info.setList(list);
            info.animInfoAll();
            // Without a video, the object is only kept on the entry, and DataManager or
            // exportReduction can add it later.
            if (video != null) {
                video.addSubtitle(object);
            }
        }
    }

    /**
     * 撤销、重做时：已建好图片的贴纸把原来的图片加回视频，没建过的才新建
     */
    public void exportReduction(VirtualVideo video) {
        for (StickerInfo info : mList) {
            if (info == null) {
                continue;
            }
            if (info.getList() == null || info.getList().isEmpty()) {
                // Uses the same context and parent size, so the new object is placed exactly as a
                // first export would place it.
                new StickerExportHandler(mContext, info, mWidth, mHeight).export(video);
            } else if (video != null) {
                // The same objects are added again, not copies.
                for (CaptionLiteObject object : info.getList()) {
                    video.addSubtitle(object);
                }
            }
        }
    }

    /**
     * 缩放为 1 时：按限制的一边占父容器的四分之一，保持贴纸宽高比，中心在 centerxy（0~1）
     */
    private RectF getBaseRect(float asp, float[] centerxy) {
        float width;
        float height;
        // When the parent is relatively wider than the sticker, height is the limit. For example,
        // a 1080x1920 parent (0.5625) with aspect 1 takes the else branch: width and height are
        // both 270, and centered at (0.5, 0.5) the rect is 405,825,675,1095.
        if (mWidth * 1f / mHeight > asp) {
            height = mHeight / 4f;
            width = height * asp;
        } else {
            width = mWidth / 4f;
            height = width / asp;
        }
        // centerxy needs at least two values, both fractions of the parent size.
        float cx = centerxy[0] * mWidth;
        float cy = centerxy[1] * mHeight;
        return new RectF(cx - width / 2, cy - height / 2, cx + width / 2, cy + height / 2);
    }

    /**
     * Keeps the center and multiplies width and height, so 100x50 at scale 2 becomes 200x100.
     */
    private static RectF scale(RectF rectF, float scale) {
        float halfW = rectF.width() * scale / 2;
        float halfH = rectF.height() * scale / 2;
        return new RectF(rectF.centerX() - halfW, rectF.centerY() - halfH, rectF.centerX() + halfW, rectF.centerY() + halfH);
    }

    /**
     * 样式的图片：相册贴纸是文件本身，下载的贴纸是目录里的 code(.png|0.png|0.gif|0.webp)
     */
    private static String getPicture(StyleInfo style) {
        // An existing caption file wins. Otherwise each suffix is appended to code inside
        // mlocalpath in order, the first existing file is returned, and null is returned when none
        // exists.
        if (!TextUtils.isEmpty(style.caption) && new File(style.caption).isFile()) {
            return style.caption;
        }
        if (TextUtils.isEmpty(style.mlocalpath)) {
            return null;
        }
        for (String name : new String[]{".png", "0.png", "0.gif", "0.webp"}) {
            File file = new File(style.mlocalpath, style.code + name);
            if (file.isFile()) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }
}
