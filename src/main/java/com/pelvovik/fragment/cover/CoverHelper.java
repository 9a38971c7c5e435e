/*
 * Applies a cover template at a preview aspect ratio. apply picks the template config for that
 * aspect, and when the config's own aspect differs, getShadowResult paints black bands outside the
 * rectangle MiscUtils.fixClipRect computes. It then saves that mask as a temporary PNG and keeps
 * the rectangle in 0..1 coordinates. Each template word and sticker is bound to the timeline and
 * aspect, and fixClip maps its 0..1 rectangle into that clip. Stickers are then scaled to pixels
 * by rw and rh and exported into the VirtualVideo. fixFontSize refreshes the captions flagged for
 * font size on an existing cover.
 */
package com.pelvovik.fragment.cover;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.pelvovik.fragment.cover.bean.CoverTemplateResult;
import com.pelvovik.fragment.cover.bean.Result;
import com.pelvovik.handler.StickerExportHandler;
import com.pelvovik.model.CoverConfig;
import com.pelvovik.model.CoverTemplateInfo;
import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.template.bean.TemplateSticker;
import com.pelvovik.model.template.bean.TemplateWordExt;
import com.pelvovik.utils.PathUtils;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

public class CoverHelper {
    private static final String TAG = "CoverHelper";

    /**
     * A null word list returns at once; only words whose isFontSize is true are re-registered and
     * refreshed with the flags false, true.
     */
    public static void fixFontSize(MediaCoverInfo mediaCoverInfo) {
        List<WordInfoExt> words = mediaCoverInfo.getCoverTemplateWordExtList();
        if (words == null) return;
        int size = words.size();
        for (int i = 0; i < size; i++) {
            WordInfoExt wordInfoExt = words.get(i);
            if (wordInfoExt.isFontSize()) {
                wordInfoExt.registeredCaption();
                wordInfoExt.getCaption().refresh(false,true);
            }
        }
    }

    /**
     * shadowPath and clip stay null when getShadowResult returns null, so words and stickers then
     * keep their template rectangles unchanged. The result carries the mask path with both lists.
     */
    public static CoverTemplateResult apply(float mPreviewAsp, int timeline, VirtualVideo virtualVideo, VirtualVideoView virtualVideoView, CoverTemplateInfo cover,int rw,int rh){
        List<WordInfoExt> list = new ArrayList<>();
        List<StickerInfo> listSticker = new ArrayList<>();
        CoverConfig coverConfig = cover.getDst(mPreviewAsp);
        Result result = getShadowResult(mPreviewAsp,coverConfig);
        String shadowPath = null;
        RectF clip = null;
        if(result !=null){
            Bitmap shadow = result.getBitmap();
            shadowPath = PathUtils.getTempFileNameForSdcard("temp_shadow", "png");
            try {
                // A failed save is only printed; the bitmap is recycled right after, since only
                // the file path is carried on.
                BitmapUtils.saveBitmapToFile(shadow, true, 100, shadowPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            shadow.recycle();
            clip = result.getClipRectF();
        }
        List<TemplateWordExt> wordList = coverConfig.getWordExtList();
        int size = wordList.size();
        for (int i = 0; i < size; i++) {
            TemplateWordExt wordExt = wordList.get(i);
            WordInfoExt wordInfoExt = wordExt.getData(cover.getPath()).copy();
            wordInfoExt.setCoverTemplate(true);
            wordInfoExt.setVirtualVideo(virtualVideo, virtualVideoView);
            wordInfoExt.registeredCaption();
            wordInfoExt.setTimeline(0, timeline );
            wordInfoExt.setPreviewAsp(mPreviewAsp);
            wordInfoExt.recoverBubble();
            wordInfoExt.getCaptionItem().setDuration(0);

            // With clip (0, 0.125, 1, 0.875) a word at (0.5, 0.5, 1, 1) is shown at (0.5, 0.5, 1,
            // 0.875).
            if(clip!=null){
                RectF rectF = fixClip(clip,wordInfoExt.getShowRectF());
                wordInfoExt.refreshShow(new RectF(rectF));
            }
            list.add(wordInfoExt);
        }
        List<TemplateSticker> tempList = coverConfig.getStickerList();
        int stickerSize = tempList.size();
        // 封面模板贴纸加载
        if(stickerSize > 0){
            int stickerSize2 = tempList.size();
            for (int i = 0 ; i < stickerSize2 ; i++){
                TemplateSticker sticker = tempList.get(i);
                StickerInfo sticker1 = sticker.getData(cover.getPath()).copy();
                sticker1.setTimelineRange(0, timeline);
                sticker1.setPreviewAsp(mPreviewAsp);
                RectF rectF3 = sticker1.getRectOriginal();
                // The new RectF keeps the scaling below off the sticker's own rectangle when there
                // is no clip.
                RectF rectF4 = new RectF(rectF3);
                if(clip!=null) {
                    rectF4 = fixClip(clip,rectF3);
                }
                // Converts 0..1 coordinates to pixels: (0.1, 0.2, 0.5, 0.6) with rw 1080 and rh
                // 1920 becomes (108, 384, 540, 1152).
                rectF4 = new RectF(rectF4.left * rw,
                        rectF4.top * rh,
                        rectF4.right * rw,
                        rectF4.bottom * rh);
                sticker1.setRectOriginal(rectF4);
                sticker1.setParent(rw,rh);
                listSticker.add(sticker1);
            }

            // Export runs once, after every sticker has been positioned and collected.
            StickerExportHandler stickerExportHandler = new StickerExportHandler(virtualVideoView.getContext(), listSticker, rw, rh);
            stickerExportHandler.export(virtualVideo);
        }
        return new CoverTemplateResult(shadowPath,list,listSticker);
    }

    /**
     * Maps a rectangle given in 0..1 coordinates of the clip into coordinates of the whole frame
     * by scaling with the clip's size and offsetting by its origin.
     */
    private static RectF fixClip(RectF clip, RectF relativeShow){
        RectF real = new RectF();
        real.left = clip.left + relativeShow.left * clip.width();
        real.top = clip.top + relativeShow.top * clip.height();
        real.right = clip.left + relativeShow.right * clip.width();
        real.bottom = clip.top + relativeShow.bottom * clip.height();
        return real;
    }

    public static Result getShadowResult(float dst, CoverConfig coverConfig){
        if(coverConfig == null)return null;
        float src = coverConfig.getAsp();
        // The float comparison is exact, so aspects that differ only by rounding still produce a
        // mask.
        if (dst == src) return null;

        RectF showRect;
        Bitmap bitmap;
        // 创建一个位图
        if (dst > 1) {
            bitmap = Bitmap.createBitmap(1280, (int) (1280 / dst), Bitmap.Config.ARGB_8888); // 根据宽高比设置合适的大小
        } else {
            bitmap = Bitmap.createBitmap(720, (int) (720 / dst), Bitmap.Config.ARGB_8888);
        }

        // 创建一个空的android.graphics.Rect矩形
        Rect rect = new Rect();

        // 调用MiscUtils.fixClipRect()方法来调整这个矩形
        // 第二个参数是位图的宽度 第三个参数是位图的高度 这个方法将第四个参数设置为有效值
        MiscUtils.fixClipRect(src, bitmap.getWidth(), bitmap.getHeight(), rect);

        // 创建一个新的画布对象 将源位图作为参数传递 使画布上的任何绘画都发生在位图上
        Canvas canvas = new Canvas(bitmap);
        // 用透明色清空画布
        canvas.drawColor(Color.TRANSPARENT);

        // 创建新的画笔对象
        Paint paint = new Paint();
        // 将画笔的颜色设置为黑色 将抗锯齿标志设置为true 这将使绘制类似形状的边缘更平滑
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);

        // 使用画布的drawRect()方法在画布上绘制矩形
        // 第一个参数是要绘制的矩形 第二个参数是用于绘制的画笔

        // 左侧 区间的长度一定大于0则 画图
        if (rect.left > 0){
            canvas.drawRect(new Rect(0,0,rect.left,bitmap.getHeight()),paint);
        }
        // 右侧
        if (rect.right < bitmap.getWidth()){
            canvas.drawRect(new Rect(rect.right,0,bitmap.getWidth(),bitmap.getHeight()),paint);
        }
        // top 上
        if (rect.top > 0){
            canvas.drawRect(new Rect(0,0,bitmap.getWidth(),rect.top),paint);
        }
        // bottom 下
        if (rect.bottom < bitmap.getHeight()){
            canvas.drawRect(new Rect(0,rect.bottom,bitmap.getWidth(),bitmap.getHeight()),paint);
        }
        // Normalizes the clip to the bitmap size: rect (0, 90, 1280, 630) in a 1280 by 720 bitmap
        // gives (0, 0.125, 1, 0.875).
        showRect = new RectF(rect.left * 1.0f / bitmap.getWidth(),
                rect.top * 1.0f / bitmap.getHeight(),
                rect.right * 1.0f / bitmap.getWidth(),
                rect.bottom * 1.0f / bitmap.getHeight());
        return new Result(bitmap, showRect);
    }




}
