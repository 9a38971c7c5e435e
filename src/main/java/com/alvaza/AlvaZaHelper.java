/*
 * Static bitmap helpers backed by a native library, plus registration calls that hand
 * configuration files to FilterRegistry. The static initializer loads the native library when the
 * class is first used, unless the SDK is set to load libraries externally; in that case the
 * library must already be loaded before any native method runs. Image transform and dehaze pass
 * the work to native code and wrap the output in a Bitmap, while merging is done entirely with
 * Canvas.
 */
package com.alvaza;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.alvaza.models.customfilter.IAnimation;
import com.alvaza.models.customfilter.IEffect;
import com.alvaza.models.customfilter.ITransition;
import com.alvaza.utils.internal.filter.FilterRegistry;

import java.nio.ByteBuffer;

/**
 * 图片处理及自定义效果注册Helper类
 */
public class AlvaZaHelper {
    /**
     * 写入模式
     */
    public static final String KEY_WRITE_MODE = "writingMode";
    /**
     * 使用外部画笔
     */
    public static final String KEY_EXT_PAINT = "extPaint";

    /**
     * All members are static, so the class is never instantiated.
     */
    private AlvaZaHelper() {
    }

    /**
     * 开始图片裁剪
     *
     * @param srcBmp   输入图
     * @param srcIdent 输入图片的基准点位
     * @param dstIdent 输出图片的位置坐标
     * @param leftTop  输出图左上坐标
     * @param rightTop 输出图右上坐标
     * @param bLeft    输出图左下坐标
     * @param bRight   输出图右下坐标
     * @param retRect  输出图定位到src图的rect坐标
     */
    public static Bitmap imageTransform(final Bitmap srcBmp, Rect srcIdent, Point dstIdent,
                                        Point leftTop, Point rightTop, Point bLeft, Point bRight, Rect retRect) {
        // The native call fills this output array with left, top, right and bottom, inclusive, in
        // source image coordinates.
        float[] srcRect = new float[4];
        byte[] bytes = nativeImageTransform(srcBmp, srcIdent.left * 1f, srcIdent.top * 1f,
                srcIdent.right * 1f, srcIdent.bottom * 1f,
                dstIdent.x * 1f, dstIdent.y * 1f, leftTop.x * 1f, leftTop.y * 1f,
                rightTop.x * 1f, rightTop.y * 1f, bLeft.x * 1f, bLeft.y * 1f, srcRect);
        // The bounds are inclusive, hence the +1: left 10 and right 109 give a width of 100.
        int outWidth = (int) (srcRect[2] - srcRect[0] + 1);
        int outHeight = (int) (srcRect[3] - srcRect[1] + 1);
        if (null != retRect) {
            retRect.left = (int) srcRect[0];
            retRect.top = (int) srcRect[1];
            // Rect right and bottom are exclusive, so 10..109 becomes 10..110, which keeps the
            // Rect width at 100 to match the bitmap.
            retRect.right = (int) srcRect[2] + 1;
            retRect.bottom = (int) srcRect[3] + 1;
        }

        Bitmap retBmp = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        // The native byte array must hold at least outWidth*outHeight*4 ARGB_8888 bytes (20000 for
        // 100×50), or copyPixelsFromBuffer throws.
        retBmp.copyPixelsFromBuffer(ByteBuffer.wrap(bytes));
        return retBmp;
    }

    private static native byte[] nativeImageTransform(Bitmap srcBmp,
                                                      float srcIdentLeft, float srcIdentTop, float srcIdentRight, float srcIdentBottom,
                                                      float dstIdentLeft, float dstIdentTop,
                                                      float leftTopX, float leftTopY, float rightTopX, float rightTopY,
                                                      float bLeftX, float bLeftY, float[] rRect);

    /**
     * 图片拼接
     *
     * @param bmpBottom 底部
     * @param bmpTop    顶部 图片
     * @param topRect   顶部图片显示区域
     * @return 拼接后的图
     */
    public static Bitmap mergeBitmap(Bitmap bmpBottom, Bitmap bmpTop, Rect topRect) {
        Bitmap result = null;
        // Returns null if either input is null or recycled.
        if (null != bmpBottom && !bmpBottom.isRecycled() && null != bmpTop
                && !bmpTop.isRecycled()) {// 必须非空
            result = Bitmap.createBitmap(bmpBottom.getWidth(), bmpBottom.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            // The bottom image is drawn first at full size so the top image overlays it; the top
            // image is scaled into topRect, and any part outside the result is clipped.
            canvas.drawBitmap(bmpBottom, null,
                    new Rect(0, 0, bmpBottom.getWidth(), bmpBottom.getHeight()), null);
            canvas.drawBitmap(bmpTop, null, topRect, null);
        }
        return result;
    }


    static {
        // Any Error from loading is caught, so class initialization still completes; a missing
        // library then shows up only when a native method is called.
        if (!CoreHelper.isLoadLibrayExternal()) {
            try {
                System.loadLibrary("AlvaZaHelper");
            } catch (Error e) {
            }
        }
    }

    /**
     * 完成注册自定义过渡
     *
     * @param configFile 配置文件
     */
    @SuppressWarnings("rawtypes")
    public static ITransition registerTransition(String configFile) {
        return FilterRegistry.loadTransition(configFile);
    }

    /**
     * 完成注册 动画
     *
     * @param configFile 配置文件
     */
    @SuppressWarnings("rawtypes")
    public static IAnimation registerAnim(String configFile) {
        // Same as calling the two-argument overload with false.
        return FilterRegistry.loadAnim(configFile, false);
    }

    /**
     * 完成动画注册
     *
     * @param configFile         配置文件
     * @param applyDynamicPCByMV 是否应用动态画面压缩
     */
    @SuppressWarnings("rawtypes")
    public static IAnimation registerAnim(String configFile, boolean applyDynamicPCByMV) {
        return FilterRegistry.loadAnim(configFile, applyDynamicPCByMV);
    }

    /**
     * 完成注册一个特效
     *
     * @param configFile 配置文件
     */
    @SuppressWarnings("rawtypes")
    public static IEffect registerEffect(String configFile) {
        return FilterRegistry.loadEffect(configFile);
    }

    /**
     * 完成注册 遮罩
     *
     * @param maskFile 遮罩模板文件
     * @return 遮罩标识ID
     */
    @SuppressWarnings("rawtypes")
    public static int registerMask(String maskFile) {
        return FilterRegistry.loadMask(maskFile);
    }

    /**
     * 完成图片去雾处理
     *
     * @param bmp 待处理图片
     * @return 返回处理后图片.如果处理失败会返回null
     */
    public static Bitmap dehazeBitmap(Bitmap bmp) {
        if (null == bmp || bmp.isRecycled())
            return null;
        // The output has the same size and config as the input because the native code writes into
        // this bitmap.
        Bitmap outBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
                bmp.getConfig());
        int retCode = nativeDehaze(bmp, outBitmap);
        // A negative code means failure; the unused output bitmap is recycled to free its pixel
        // memory before returning null.
        if (retCode >= 0)
            return outBitmap;
        outBitmap.recycle();
        return null;

    }

    /**
     * 图片去雾
     *
     * @param bmp 输入图
     * @param out 输出图
     * @return 小于0表示失败
     */
    private static native int nativeDehaze(Bitmap bmp, Bitmap out);

}
