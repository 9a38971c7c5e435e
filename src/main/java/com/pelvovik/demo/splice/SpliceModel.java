/*
 * Builds splice templates from the media count and converts between cell, view and media
 * coordinates. getSpliceList turns a count into grid templates, and initItemMedia loads the
 * thumbnail into a SpliceGridMediaInfo. getScaledRectF and fixClipRectF turn cell and on-screen
 * positions into an inset rect and a pixel crop on the media. getTransBmp decodes a cell's mask.
 * No state is kept between calls.
 */
package com.pelvovik.demo.splice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alvaza.models.MediaObject;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼图的版式与格内的媒体
 */
public class SpliceModel {

    /**
     * n 个媒体的版式：左右并排、上下排列，3 个以上再加网格（末行的格加宽铺满）
     */
    public List<SpliceModeInfo> getSpliceList(Context context, int count) {
        List<SpliceModeInfo> list = new ArrayList<>();
        // The first template is one row of count cells side by side, and the second is one column
        // stacked; for count 1 both are the same full cell.
        list.add(grid(count, count));
        list.add(grid(count, 1));
        // A near-square grid is added only when it differs from both. Count 5 gives 3 columns, so
        // rows of 3 and 2. Count 2 gives 2 columns, equal to count, so it is skipped.
        int columns = (int) Math.ceil(Math.sqrt(count));
        if (columns > 1 && columns < count) {
            list.add(grid(count, columns));
        }
        return list;
    }

    private static SpliceModeInfo grid(int count, int columns) {
        int rows = (int) Math.ceil(count / (float) columns);
        List<GridInfo> grids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            // Every row but the last has columns cells; the last row splits the width among its
            // own cells, so they widen. With count 5 and columns 3 there are 2 rows, and the last
            // holds 2 half-width cells.
            int inRow = row == rows - 1 ? count - row * columns : columns;
            int column = i % columns;
            grids.add(new GridInfo(new RectF(column / (float) inRow, row / (float) rows,
                    (column + 1) / (float) inRow, (row + 1) / (float) rows)));
        }
        return new SpliceModeInfo(grids);
    }

    /**
     * 格里的媒体与它的缩略图；size 记下媒体与缩略图的宽高
     */
    public void initItemMedia(Context context, MediaObject mediaObject, SpliceGridMediaInfo info) {
        String thumbPath = Utils.fixThumb(context, mediaObject);
        // A null path leaves the thumbnail null and its size 0 by 0; decodeFile also returns null
        // when decoding fails.
        Bitmap thumb = thumbPath == null ? null : BitmapFactory.decodeFile(thumbPath);
        info.updateMedia(mediaObject, thumb, thumbPath);
        info.setSize(new Rect(mediaObject.getWidth(), mediaObject.getHeight(),
                thumb == null ? 0 : thumb.getWidth(), thumb == null ? 0 : thumb.getHeight()));
    }

    /**
     * 格在画面里的位置（0~1）：矩形格四边各留 border 像素的边框
     */
    public RectF getScaledRectF(int width, int height, RectF rectF, float border, boolean isAlien) {
        // Non-rectangular cells, and calls before a size is known, get an unchanged copy;
        // otherwise border 10 on width 1000 insets left and right by 0.01.
        if (isAlien || width <= 0 || height <= 0) {
            return new RectF(rectF);
        }
        float x = border / width, y = border / height;
        return new RectF(rectF.left + x, rectF.top + y, rectF.right - x, rectF.bottom - y);
    }

    /**
     * 格里看得到的那部分图片，换算为宽 width、高 height 的媒体上的裁剪（像素）
     *
     * @param clip  图片在格内显示的位置（像素）
     * @param cell  格（像素）
     * @param angle 图片旋转的角度（90 的倍数）
     */
    public RectF fixClipRectF(int width, int height, RectF clip, RectF cell, int angle) {
        RectF visible = new RectF();
        // An empty clip, or a clip with no overlap with the cell, gives an empty rect.
        if (clip.width() <= 0 || clip.height() <= 0 || !visible.setIntersect(clip, cell)) {
            return new RectF();
        }
        // 显示的方向上 0~1 的位置，再转回媒体原来的方向
        float l = (visible.left - clip.left) / clip.width(), t = (visible.top - clip.top) / clip.height();
        float r = (visible.right - clip.left) / clip.width(), b = (visible.bottom - clip.top) / clip.height();
        RectF n;
        // The angle is brought into 0~359 so negatives work: -90 becomes 270. Any angle that is
        // not a multiple of 90 falls to no rotation.
        switch ((angle % 360 + 360) % 360) {
            case 90:
                // At 90 degrees, displayed point (x, y) came from media point (y, 1 - x), which
                // gives this mapping.
                n = new RectF(t, 1 - r, b, 1 - l);
                break;
            case 180:
                n = new RectF(1 - r, 1 - b, 1 - l, 1 - t);
                break;
            case 270:
                n = new RectF(1 - b, l, 1 - t, r);
                break;
            default:
                n = new RectF(l, t, r, b);
                break;
        }
        // The fractions are now in the media's unrotated orientation, so width and height scale
        // them straight to pixels.
        return new RectF(n.left * width, n.top * height, n.right * width, n.bottom * height);
    }

    /**
     * 异形格的遮罩图，没有时为 null
     */
    public Bitmap getTransBmp(Context context, String transPath) {
        // A null or empty path gives null, and a failed decode also returns null.
        return TextUtils.isEmpty(transPath) ? null : BitmapFactory.decodeFile(transPath);
    }
}
