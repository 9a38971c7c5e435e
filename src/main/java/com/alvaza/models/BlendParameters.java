/*
 * Describes how an effect is blended with the layer beneath it, and turns that description into
 * bytes and back. Each blend is an integer type code plus a flag. Subclasses fix the code in their
 * constructors, and every one passes the flag as true except Mask, which passes false and adds a
 * clip direction. marshall writes the code, then the flag, then any subclass fields through
 * writeToParcel. unmarshall reads the code first to pick the subclass, then lets readFromParcel
 * consume the remaining fields in the same order.
 */
package com.alvaza.models;

import com.alvaza.annotation.Keep;
import com.alvaza.internal.editor.utils.ParcelWrapper;

/**
 * 混合特效参数
 */
@Keep
public class BlendParameters {
    /**
     * 混合类型
     */
    protected final int mBlendType;
    /**
     * 将会作用于当前混合对象<code>true</code>,或者使用混合对象作用于上一层<code>false</code>
     */
    protected final boolean mUseMain;

    public BlendParameters(int blendType, boolean useMain) {
        mBlendType = blendType;
        mUseMain = useMain;
    }

    /**
     * Rebuilds the subclass whose constructor sets the stored type code. A code with no case, such
     * as 1 or 5, leaves the result null. The wrapper is recycled on every path, including when a
     * read throws. Only Screen and Mask go through readFromParcel. The flag stored in the bytes is
     * dropped, because each constructor sets its own.
     */
    public static BlendParameters unmarshall(byte[] data, int offset, int length) {
        ParcelWrapper parcelWrapper = null;
        BlendParameters result = null;
        try {
            parcelWrapper = ParcelWrapper.obtain();
            // The parcel is rewound after the type is read, and the type code and useMain flag are
            // then read past, so readFromParcel starts at the subclass fields.
            parcelWrapper.setData(data, offset, length);
            final int blendType = parcelWrapper.readInt();
            parcelWrapper.rewind();
            parcelWrapper.readInt();
            parcelWrapper.readBoolean();
            switch (blendType) {
                // Code 3 restores a Screen built with clear set to true and code 2 one built with
                // clear set to false, matching the mapping in the Screen constructor.
                case 2:
                case 3:
                    result = new Screen(blendType == 3).readFromParcel(parcelWrapper);
                    break;
                case 4:
                    result = new Mask().readFromParcel(parcelWrapper);
                    break;
                case 10:
                    result = new Darken();
                    break;
                case 11:
                    result = new Overlay();
                    break;
                case 12:
                    result = new Multiply();
                    break;
                case 13:
                    result = new Lighten();
                    break;
                case 14:
                    result = new HardLight();
                    break;
                case 15:
                    result = new SoftLight();
                    break;
                case 16:
                    result = new LinearBurn();
                    break;
                case 17:
                    result = new ColorBlend();
                    break;
                case 18:
                    result = new ColorBurn();
                    break;
                case 19:
                    result = new ColorDodge();
                    break;
                default:
                    break;

            }
        } finally {
            if (parcelWrapper != null)
                parcelWrapper.recycle();
        }
        return result;
    }

    /**
     * Takes a BlendParameters rather than an Object, so it overloads equals instead of overriding
     * it. Only the type code and the flag are compared, so subclass state such as the mask clip
     * direction plays no part.
     */
    public boolean equals(BlendParameters obj) {
        return obj != null && this.mBlendType == obj.mBlendType
                && this.mUseMain == obj.mUseMain;
    }

    /**
     * 序列化
     *
     * @return 结果
     */
    public byte[] marshall() {
        // The byte layout is the type code, the flag, then the subclass fields. For example, a
        // Mask clipped top to bottom gives int 4, boolean false, int 2, and unmarshall reads them
        // back in that order.
        ParcelWrapper parcelWrapper = null;
        try {
            parcelWrapper = ParcelWrapper.obtain();
            parcelWrapper.writeInt(mBlendType);
            parcelWrapper.writeBoolean(mUseMain);
            writeToParcel(parcelWrapper);
            return parcelWrapper.marshall();
        } finally {
            if (parcelWrapper != null)
                parcelWrapper.recycle();
        }
    }

    /**
     * Hook for subclasses to read their own fields once the header has been skipped. It returns
     * this so unmarshall can build and assign in one expression. The base class has nothing to
     * read.
     */
    public BlendParameters readFromParcel(ParcelWrapper parcelWrapper) {
        return this;
    }

    /**
     * Counterpart hook that marshall calls after writing the header. Overrides must write fields
     * in the same order their readFromParcel reads them.
     */
    public void writeToParcel(ParcelWrapper parcelWrapper) {

    }


    /**
     * 同"滤色"
     */
    public static class Screen extends BlendParameters {

        public Screen() {
            this(false);
        }

        /**
         * 构造函数
         *
         * @param clear 是否存在黑幕
         */
        public Screen(boolean clear) {
            // Setting clear to true selects type code 3 and false selects 2, so the no-argument
            // constructor gives 2.
            super(clear ? 3 : 2, true);
        }

    }

    /**
     * 同"变暗"
     */
    public static class Darken extends BlendParameters {

        public Darken() {
            super(10, true);
        }

    }

    /**
     * 同"叠加"
     */
    public static class Overlay extends BlendParameters {

        public Overlay() {
            super(11, true);
        }

    }

    /**
     * 同"正片叠底"
     */
    public static class Multiply extends BlendParameters {

        public Multiply() {
            super(12, true);
        }

    }

    /**
     * 同"变亮"
     */
    public static class Lighten extends BlendParameters {

        public Lighten() {
            super(13, true);
        }

    }

    /**
     * 同"强光"
     */
    public static class HardLight extends BlendParameters {

        public HardLight() {
            super(14, true);
        }

    }

    /**
     * 同"柔光"
     */
    public static class SoftLight extends BlendParameters {

        public SoftLight() {
            super(15, true);
        }

    }

    /**
     * 同"线性加深"
     */
    public static class LinearBurn extends BlendParameters {

        public LinearBurn() {
            super(16, true);
        }

    }

    /**
     * 同"颜色"
     */
    public static class ColorBlend extends BlendParameters {

        public ColorBlend() {
            super(17, true);
        }

    }

    /**
     * 同"颜色加深"
     */
    public static class ColorBurn extends BlendParameters {

        public ColorBurn() {
            super(18, true);
        }

    }

    /**
     * 同"颜色减淡"
     */
    public static class ColorDodge extends BlendParameters {

        public ColorDodge() {
            super(19, true);
        }

    }


    /**
     * 蒙版
     */
    public static class Mask extends BlendParameters {

        private BlendEffectObject.EffectMaskClipType maskClipType;

        public Mask() {
            this(BlendEffectObject.EffectMaskClipType.MASK_CLIP_LR);
        }

        /**
         * 特效使用蒙版进行组合
         *
         * @param maskClipType 蒙版方向裁切模式
         */
        public Mask(BlendEffectObject.EffectMaskClipType maskClipType) {
            // This is the only blend built with the flag set to false. The default constructor
            // starts with left-right clipping.
            super(4, false);
            this.maskClipType = maskClipType;
        }

        /**
         * 获取蒙版方向裁切模式
         *
         * @return 蒙版方向裁切模式
         */
        public BlendEffectObject.EffectMaskClipType getMaskClipType() {
            return maskClipType;
        }

        @Override
        public BlendParameters readFromParcel(ParcelWrapper parcelWrapper) {
            // Value 2 maps to top-bottom clipping. Any other value, including the 1 written for
            // left-right, falls back to left-right.
            final int type = parcelWrapper.readInt();
            if (type == 2) {
                this.maskClipType = BlendEffectObject.EffectMaskClipType.MASK_CLIP_TB;
            } else {
                this.maskClipType = BlendEffectObject.EffectMaskClipType.MASK_CLIP_LR;
            }
            return this;
        }

        /**
         * 设置蒙版方向裁切模式
         *
         * @param maskClipType 指定裁切模式
         * @return 蒙版引用
         */
        public Mask setMaskClipType(BlendEffectObject.EffectMaskClipType maskClipType) {
            this.maskClipType = maskClipType;
            return this;
        }

        @Override
        public void writeToParcel(ParcelWrapper parcelWrapper) {
            super.writeToParcel(parcelWrapper);
            // Anything other than top-bottom is written as 1, including a null clip type, and so
            // reads back as left-right.
            parcelWrapper.writeInt(maskClipType == BlendEffectObject.EffectMaskClipType.MASK_CLIP_TB ? 2 : 1);

        }
    }
}
