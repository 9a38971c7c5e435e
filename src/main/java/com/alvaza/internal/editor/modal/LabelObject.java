/*
 * Models a text caption: each styling setter writes into one serializable LabelState and records
 * notifier bit 8, and no setter talks to native code directly. commit and attach call
 * pushToNative, which marshals the whole state as one byte block under key 65543; commit sends it
 * only when bit 8 is pending, and attach always sends it. After a push, getFloatValue reads one
 * float back from native under the same key. Parcel support writes the base object's data and then
 * the state, and copy relies on that round trip. The nested value classes describe colour stops,
 * fills, font overrides and layered shadows, which writeTo flattens into the block.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.Logger2;
import com.alvaza.internal.editor.utils.ParcelWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 文字贴纸对象
 */
public class LabelObject extends SeoItem {
    /**
     * Set after each push and by onChanged, and cleared by pullFromNative, so the native float is
     * re-read at most once per change.
     */
    private boolean dirty;
    /**
     * The visual linked through bindVisual. commit commits it before this label, and release drops
     * the link.
     */
    private VisualM boundVisual;
    /**
     * Holds every setting pushed to native in one block. readFromParcel replaces the whole object.
     */
    private LabelState state = new LabelState();

    @Override
    public int getType() {
        return 5;
    }

    /**
     * Sets the base flags and modes a caption needs, then sets an initial shadow.
     */
    public LabelObject() {
        setSubType(0);
        setFlag512(true, false);
        setFlag128(true, false);
        native_removeArrayData(3);
        setMode(2);
        // shadowOffset is already a zero PointF here because field initialisers run before the
        // constructor body. shadowRadius is still 0, so 1.0 counts as a change: the shadow rect is
        // sent and bit 1 is recorded.
        setShadowOffset(shadowOffset, 1.0f);
        // Clears whatever the calls above recorded, so a new caption starts with nothing pending.
        notifier.clear();
    }

    /**
     * 将文字状态写入 native 层
     *
     * @param force 为 false 时仅在文字状态有变化时写入
     */
    private void pushToNative(boolean force) {
        // attach passes force=true. commit passes false, so the block is resent only while bit 8,
        // the bit every styling setter records, is pending.
        if (force || notifier.contains(8)) {
            ParcelWrapper pr = ParcelWrapper.obtain();
            // Keyframe data is sampled just before serializing, so the pushed block carries the
            // current value rather than the one from the last push.
            state.frameData = getKeyFrameData(0);
            state.writeTo(pr);

            // The same key 65543 is read back by pullFromNative.
            native_setData(65543, pr.marshall());
            pr.recycle();

            // Makes the next getFloatValue fetch the float native now holds instead of the cached
            // one.
            dirty = true;
        }
    }

    /**
     * Lazily created cache for getFloatValue. It is not written to the parcel, so a copy starts
     * without it.
     */
    private FloatValue floatValue;

    /**
     * Mutable float box, read and written only through its static helpers.
     */
    public static class FloatValue implements Serializable {
        private float value;

        public static float getValue(FloatValue v) {
            return v.value;
        }

        public static float setValue(FloatValue v, float value) {
            v.value = value;
            return value;
        }

        private FloatValue() {
        }
    }

    /**
     * 状态写入后，从 native 层重新读取数值
     */
    private void pullFromNative() {
        // The first call seeds the cache with the font size, so a value exists even before any
        // push.
        if (floatValue == null) {
            floatValue = new FloatValue();
            FloatValue.setValue(floatValue, state.fontSize);
        }
        if (dirty) {
            // The cache is reset to the font size before asking native, so a null or empty reply
            // leaves the font size as the result. Example: fontSize 60 and an empty buffer give
            // 60.
            FloatValue.setValue(floatValue, state.fontSize);
            byte[] buff = native_getByteArray(65543);
            if (buff != null && buff.length > 0) {
                ParcelWrapper parcelWrapper = ParcelWrapper.obtain();
                parcelWrapper.unmarshall(buff, 0, buff.length);
                // Only the first float of the returned block is used; any further bytes are
                // ignored.
                FloatValue.setValue(floatValue, parcelWrapper.readFloat());
                parcelWrapper.recycle();
            }
            // Cleared even when the reply was empty, so native is not asked again until the next
            // push or onChanged.
            dirty = false;
        }
    }

    /**
     * Returns the float native reported after the last push, or the font size if nothing was read.
     */
    public float getFloatValue() {
        pullFromNative();

        return FloatValue.getValue(floatValue);
    }

    /**
     * 设置字重
     *
     * @param weight 字重
     */
    public LabelObject setFontWeight(int weight) {
        state.fontWeight = weight;
        // Recording bit 8 is what makes the next commit resend the block; without it the new
        // weight would stay only on the Java side.
        notifier.record(8L);
        return this;
    }

    /**
     * 设置模糊
     *
     * @param type   模糊类型
     * @param radius 模糊半径
     */
    public LabelObject setBlur(int type, float radius) {
        // hasBlur is only ever set to true here, so once a blur is set the flag stays on for the
        // label's lifetime.
        state.hasBlur = true;
        state.blurType = type;
        state.blurRadius = radius;
        notifier.record(8L);
        return this;
    }

    @Override
    public void onChanged() {
        // Only marks the native float as stale; it records no bit, so it does not cause a push.
        dirty = true;
    }

    /**
     * 设置垂直对齐方式
     *
     * @param gravity 垂直对齐方式
     */
    public LabelObject setVerticalAlign(int gravity) {
        state.verticalAlignSet = true;
        state.verticalAlign = gravity;
        notifier.record(8L);
        return this;
    }

    /**
     * 设置字符间距
     *
     * @param spacing 字符间距
     * @return LabelObject
     */
    public LabelObject setLetterSpacing(float spacing) {
        // Records only a real change. Because NaN never equals itself, a NaN spacing is recorded
        // every time.
        if (spacing != state.letterSpacing) {
            state.letterSpacing = spacing;
            notifier.record(8L);
        }
        return this;
    }

    /**
     * 清除样式
     *
     * @return LabelObject
     */
    public LabelObject clearStyle() {
        // setItalic records bit 8 only if the italic flag was set. The call with key 131074 and
        // null data goes straight to native, whatever is pending.
        setItalic(false);
        native_setData(131074, null);
        return this;
    }

    /**
     * 设置行间距
     *
     * @param spacing 行间距
     * @return LabelObject
     */
    public LabelObject setLineSpacing(float spacing) {
        if (spacing != state.lineSpacing) {
            state.lineSpacing = spacing;
            notifier.record(8L);
        }
        return this;
    }

    /**
     * 设置字体大小
     *
     * @param size 字体大小
     */
    public LabelObject setBackgroundColor(int color) {
        state.backgroundColor = color;
        notifier.record(8L);
        return this;
    }

    public LabelObject setShadowColor(int color) {
        state.shadowColor = color;
        notifier.record(8L);
        return this;
    }

    public LabelObject setVertical(int vertical) {
        state.vertical = vertical;
        notifier.record(8L);
        return this;
    }

    /**
     * @param opacity how transparent the text is, in percent (0 opaque)
     */
    public LabelObject setOpacity(int opacity) {
        // Stored as given, with no range check.
        state.opacity = opacity;
        notifier.record(8L);
        return this;
    }

    /**
     * A colour of 0 turns the shadow off.
     */
    public LabelObject setShadow(int color, float radius, float distance, float angle) {
        // No validation is done here; all four values go into the block as given.
        state.shadowLayerColor = color;
        state.shadowRadius = radius;
        state.shadowDistance = distance;
        state.shadowAngle = angle;
        notifier.record(8L);
        return this;
    }

    /**
     * A width of 0 turns the outline off.
     */
    public LabelObject setOutline(int color, float width) {
        state.outlineColor = color;
        state.outlineWidth = width;
        notifier.record(8L);
        return this;
    }

    public LabelObject setMask(boolean mask) {
        state.mask = mask;
        notifier.record(8L);
        return this;
    }

    public LabelObject setPreprocessingEnabled(boolean enabled) {
        state.preprocessing = enabled;
        notifier.record(8L);
        return this;
    }

    /**
     * The size of the group the label sits in; 0 x 0 when it stands alone.
     */
    public void setGroupSize(int width, int height) {
        // Unlike most setters this returns nothing, so it cannot be chained.
        state.groupWidth = width;
        state.groupHeight = height;
        notifier.record(8L);
    }

    /**
     * The label's top-left corner, in its group or in the view.
     */
    public void setPosition(PointF position) {
        // The x and y are copied out immediately, so later edits to the passed point have no
        // effect. A null point throws NullPointerException.
        state.positionX = position.x;
        state.positionY = position.y;
        notifier.record(8L);
    }

    public LabelObject setFontSize(float size) {
        state.fontSize = size;
        notifier.record(8L);
        return this;
    }

    /**
     * 设置水平对齐方式，超出 [0,2] 的值被忽略
     *
     * @param horizontal 水平对齐方式
     * @param secondary  第二对齐方式
     */
    public LabelObject setAlignment(int horizontal, int secondary) {
        boolean changed;
        // Out-of-range values are skipped one by one. Example: current alignments 0/0 and a call
        // with (5, 1): horizontal is ignored and secondary becomes 1, so changed is true and bit 8
        // is recorded.
        if (horizontal >= 0 && horizontal <= 2) {
            changed = state.horizontalAlign != horizontal;
            state.horizontalAlign = horizontal;
        } else {
            changed = false;
        }
        if (secondary >= 0 && secondary <= 2) {
            // The secondary comparison is evaluated first, so it is never skipped by
            // short-circuiting.
            changed = state.secondaryAlign != secondary || changed;
            state.secondaryAlign = secondary;
        }
        if (changed) {
            notifier.record(8L);
        }
        return this;
    }

    /**
     * 设置背景，bottom 与 top 限定在 [0,1]
     */
    public LabelObject setBackground(int paddingStart, float bottom, float top, float radius) {
        // hasBackground is never reset to false by any method shown.
        state.hasBackground = true;
        // Clamped into [0,1]. Example: bottom -0.2 becomes 0, and top 1.5 becomes 1. radius and
        // paddingStart are not clamped.
        state.backgroundBottom = Math.min(1.0f, Math.max(0.0f, bottom));
        state.backgroundTop = Math.min(1.0f, Math.max(0.0f, top));
        state.backgroundRadius = radius;
        state.paddingStart = paddingStart;
        notifier.record(8L);
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base data; readFromParcel reads the two in the same order, and
        // swapping either side would misread.
        dest.writeSerializable(state);
    }

    /**
     * Lets Android rebuild a LabelObject from a Parcel.
     */
    public static final Parcelable.Creator<LabelObject> CREATOR = new Parcelable.Creator<LabelObject>() {
        @Override
        public LabelObject createFromParcel(Parcel in) {
            return new LabelObject(in);
        }

        @Override
        public LabelObject[] newArray(int size) {
            return new LabelObject[size];
        }
    };

    /**
     * The field initialiser creates a default state first, and readFromParcel then replaces it
     * with the stored one.
     */
    public LabelObject(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public M copy() {
        // Deep copy through a Parcel round trip. setDataPosition(0) rewinds so the new object
        // reads from the start, and finally recycles the parcel even if reading fails.
        // boundVisual, dirty and the float cache are private and not written here, so the copy
        // starts with their defaults.
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return new LabelObject(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        // Java serialization yields a fresh LabelState, so the original and the copy share no
        // state objects.
        state = (LabelState) parcel.readSerializable();
    }

    /**
     * Plain data bag. Its fields are package-visible so the outer setters write them directly.
     */
    public static class LabelState implements Serializable {
        float backgroundBottom;
        float backgroundTop;
        float backgroundRadius;
        boolean hasBackground;
        boolean hasBlur;
        int blurType;
        float blurRadius;
        boolean bold;
        boolean underline;
        boolean shadowEnabled;
        /**
         * Default font size 60 and weight -1 apply until the matching setter is called.
         */
        float fontSize = 60;
        int fontWeight = -1;
        int horizontalAlign;
        int secondaryAlign;
        int paddingStart;
        int strokeWidth;
        int strokeStyle;
        int strokeType;
        String text;
        float lineSpacing;
        float letterSpacing;
        String fontName;
        boolean verticalAlignSet;
        int verticalAlign;
        int backgroundMode;
        /**
         * Overwritten with keyframe data on every push, so the value set here is never read.
         */
        long frameData;
        // The looks a caption sets besides its font: colours, vertical text, opacity (percent
        // transparent), a single shadow, an outline, mask and preprocessing, and its place in its
        // group.
        int backgroundColor;
        int shadowColor;
        int vertical;
        int opacity;
        int shadowLayerColor;
        float shadowRadius;
        float shadowDistance;
        float shadowAngle;
        int outlineColor;
        float outlineWidth;
        boolean mask;
        boolean preprocessing;
        int groupWidth;
        int groupHeight;
        float positionX;
        float positionY;

        /**
         * Set only through the static setters below. null means the optional section is absent.
         */
        private ShadowConfig shadowConfig;
        private TextColor textColor;

        /**
         * The write order is the byte layout of the block sent under key 65543. Adding, removing
         * or moving a field changes that layout for whatever parses it.
         */
        public void writeTo(ParcelWrapper parcelWrapper) {
            parcelWrapper.writeInt(strokeType);
            parcelWrapper.writeInt(strokeWidth);
            parcelWrapper.writeInt(strokeStyle);
            parcelWrapper.writeString(text);
            parcelWrapper.writeFloat(fontSize);
            parcelWrapper.writeInt(fontWeight);
            parcelWrapper.writeString(fontName);
            // Early booleans go out as single bytes, while later ones use writeBoolean. Each keeps
            // its form so the layout stays fixed.
            parcelWrapper.writeByte((byte) (bold ? 1 : 0));
            parcelWrapper.writeByte((byte) (underline ? 1 : 0));
            parcelWrapper.writeByte((byte) (shadowEnabled ? 1 : 0));
            parcelWrapper.writeByte((byte) (hasBlur ? 1 : 0));
            parcelWrapper.writeInt(blurType);
            parcelWrapper.writeFloat(blurRadius);
            parcelWrapper.writeByte((byte) (hasBackground ? 1 : 0));
            parcelWrapper.writeFloat(backgroundBottom);
            parcelWrapper.writeFloat(backgroundTop);
            parcelWrapper.writeFloat(backgroundRadius);
            parcelWrapper.writeInt(paddingStart);
            parcelWrapper.writeByte((byte) (verticalAlignSet ? 1 : 0));
            parcelWrapper.writeInt(verticalAlign);
            parcelWrapper.writeInt(backgroundMode);
            parcelWrapper.writeInt(horizontalAlign);
            parcelWrapper.writeInt(secondaryAlign);
            parcelWrapper.writeFloat(lineSpacing);
            parcelWrapper.writeFloat(letterSpacing);
            parcelWrapper.writeLong(frameData);
            // A presence flag comes before each optional section, so a reader knows whether that
            // section follows.
            parcelWrapper.writeBoolean(shadowConfig != null);
            if (shadowConfig != null) {
                writeTextFill(parcelWrapper, shadowConfig.normal);
                // Every list is written as a count followed by its items.
                parcelWrapper.writeInt(shadowConfig.outlines.size());
                for (TextFill o : shadowConfig.outlines) {
                    writeTextFill(parcelWrapper, o);
                }

                parcelWrapper.writeBoolean(shadowConfig.diffConfig != null);
                if (shadowConfig.diffConfig != null) {
                    writeFontDescriptor(parcelWrapper, shadowConfig.diffConfig);
                }

                // getShadowLayers returns a raw List, hence the cast in the loop.
                parcelWrapper.writeInt(ShadowConfig.getShadowLayers(shadowConfig).size());
                for (ShadowLayer shadowLayer : (List<ShadowLayer>) ShadowConfig.getShadowLayers(shadowConfig)) {
                    writeShadowLayer(parcelWrapper, shadowLayer);
                }
            }

            parcelWrapper.writeBoolean(textColor != null);
            if (textColor != null) {
                parcelWrapper.writeInt(TextColor.getRed(textColor));
                parcelWrapper.writeInt(TextColor.getGreen(textColor));
                parcelWrapper.writeInt(TextColor.getBlue(textColor));
            }
            // These fields are appended after the optional sections, so they always come last.
            parcelWrapper.writeInt(backgroundColor);
            parcelWrapper.writeInt(shadowColor);
            parcelWrapper.writeInt(vertical);
            parcelWrapper.writeInt(opacity);
            parcelWrapper.writeInt(shadowLayerColor);
            parcelWrapper.writeFloat(shadowRadius);
            parcelWrapper.writeFloat(shadowDistance);
            parcelWrapper.writeFloat(shadowAngle);
            parcelWrapper.writeInt(outlineColor);
            parcelWrapper.writeFloat(outlineWidth);
            parcelWrapper.writeBoolean(mask);
            parcelWrapper.writeBoolean(preprocessing);
            parcelWrapper.writeInt(groupWidth);
            parcelWrapper.writeInt(groupHeight);
            parcelWrapper.writeFloat(positionX);
            parcelWrapper.writeFloat(positionY);
        }

        /**
         * Written in the order dx, radius, dy, matching the constructor, not dx, dy, radius.
         */
        private void writeShadowLayer(ParcelWrapper p, ShadowLayer layer) {
            p.writeFloat(ShadowLayer.getDx(layer));
            p.writeFloat(ShadowLayer.getRadius(layer));
            p.writeFloat(ShadowLayer.getDy(layer));
            // The style may be null when the layer was built without one, so a flag precedes its
            // fields.
            if (ShadowLayer.getStyle(layer) != null) {
                p.writeBoolean(true);
                writeTextFill(p, ShadowLayer.getStyle(layer).normal);

                p.writeInt(ShadowLayer.getStyle(layer).outlines.size());
                for (TextFill o : ShadowLayer.getStyle(layer).outlines) {
                    writeTextFill(p, o);
                }

                p.writeBoolean(ShadowLayer.getStyle(layer).diffConfig != null);
                if (ShadowLayer.getStyle(layer).diffConfig != null) {
                    writeFontDescriptor(p, ShadowLayer.getStyle(layer).diffConfig);
                }
            } else {
                p.writeBoolean(false);
            }
        }


        /**
         * Layout: the stop count, each stop's colour and position, the gradient flag, three angle
         * values, then the outline width.
         */
        private void writeTextFill(ParcelWrapper pr, TextFill fill) {
            pr.writeInt(fill.colors.size());

            for (ColorStop colorStop : fill.colors) {
                pr.writeInt(colorStop.color);
                pr.writeFloat(colorStop.factor);
            }

            pr.writeBoolean(fill.gradient);

            // Every TextFill constructor and copyFrom leave exactly three entries. The 0.5
            // defaults apply only if the vector was changed through getAngleFactors.
            if (TextFill.getAngleFactors(fill).size() >= 3) {
                pr.writeFloat(((Float) TextFill.getAngleFactors(fill).get(0)).floatValue());
                pr.writeFloat(((Float) TextFill.getAngleFactors(fill).get(1)).floatValue());
                pr.writeFloat(((Float) TextFill.getAngleFactors(fill).get(2)).floatValue());
            } else {
                pr.writeFloat(0.5f);
                pr.writeFloat(0.5f);
                pr.writeFloat(0.5f);
            }

            pr.writeFloat(fill.outlineWidth);
        }

        /**
         * Layout: family string, x and y scale, size, then weight.
         */
        private void writeFontDescriptor(ParcelWrapper pr, FontDescriptor descriptor) {
            pr.writeString(descriptor.fontFamily);
            pr.writeFloat(descriptor.scale.x);
            pr.writeFloat(descriptor.scale.y);

            pr.writeFloat(descriptor.fontSize);
            pr.writeInt(FontDescriptor.getWeight(descriptor));
        }

        /**
         * Static helper that reaches the private field; it returns its argument.
         */
        public static ShadowConfig setShadowConfig(LabelState labelState, ShadowConfig shadowConfig) {
            labelState.shadowConfig = shadowConfig;
            return shadowConfig;
        }

        public static TextColor setTextColor(LabelState labelState, TextColor textColor) {
            labelState.textColor = textColor;
            return textColor;
        }
    }

    /**
     * 设置背景模式
     *
     * @param mode 0 或 1，其他值被忽略
     * @return LabelObject
     */
    public LabelObject setBackgroundMode(int mode) {
        // Values outside 0..1 are dropped silently, and an unchanged mode records nothing.
        if (mode >= 0 && mode <= 1) {
            if (mode != state.backgroundMode) {
                state.backgroundMode = mode;
                notifier.record(8L);
            }
        }
        return this;
    }

    @Override
    public MediaObject2 commit(boolean syncToMain) {

        // The bound visual is committed before this label is pushed and before the base commit
        // runs.
        if (boundVisual != null) {
            boundVisual.commit(false);
        }
        pushToNative(false);
        return super.commit(syncToMain);
    }

    @Override
    public SeoItem setKeyFrames(
            List mKeyFrames) {
        // Unchecked: the raw list is passed on as if it held VisualM.KeyFrame items.
        return setKeyFramesChecked(mKeyFrames);
    }

    /**
     * 含有无效关键帧时不设置任何关键帧
     */
    public LabelObject setKeyFramesChecked(
            List<VisualM.KeyFrame> mKeyFrames) {
        // All or nothing. Example: times [0, NaN, 500] reject the whole list and keep the earlier
        // keyframes. A null list is passed through unchecked.
        boolean invalid = false;
        if (mKeyFrames != null) {
            for (VisualM.KeyFrame keyframe : mKeyFrames) {
                if (Float.isNaN(keyframe.getTime())) {
                    invalid = true;
                    Logger2.error("AlvaZa(MediaObject)",
                            "LabelObject got invalid keyframe");
                    break;
                }
            }
        }
        if (!invalid) {
            super.setKeyFrames(mKeyFrames);
        }

        return this;
    }

    /**
     * 字体是否斜体显示
     */
    public LabelObject setItalic(boolean enable) {
        // Italic lives in object flag 4, not in the state, yet bit 8 is still recorded so the
        // block is resent.
        if (enable != hasFlags(4L)) {
            if (enable) {
                setFlags(4L);
            } else {
                clearFlags(4L);
            }
            notifier.record(8L);
        }
        return this;
    }

    /**
     * 设置阴影属性
     *
     * @param shadowConfig 阴影属性设置
     */
    public LabelObject setShadowConfig(ShadowConfig shadowConfig) {
        // Stores the given object itself, not a copy. Later edits to it reach native only after
        // bit 8 is recorded again.
        LabelState.setShadowConfig(state, shadowConfig);
        notifier.record(8L);
        return this;
    }

    @Override
    public void setFrameSize(int w, int h) {
        super.setFrameSize(w, h);
    }

    /**
     * 设置描边
     * @param width 描边宽度
     * @param style 描边类型
     */
    public LabelObject setStroke(int width, int style) {
        // Example: width 2 and style 0 give type 3; width 2 and style 1 give type 1. A width of 0
        // or less, or a negative style, resets all three values to 0.
        if (state.strokeWidth != width || state.strokeStyle != style) {
            state.strokeWidth = width;
            state.strokeStyle = style;
            if (width > 0 && state.strokeStyle == 0)
                state.strokeType = 3;
            else if (width > 0 && state.strokeStyle > 0)
                state.strokeType = 1;
            else {
                state.strokeType = 0;
                state.strokeWidth = 0;
                state.strokeStyle = 0;
            }
            notifier.record(8L);
        }
        return this;
    }

    public void setIntrinsicSize(int w, int h) {
        // Captions ignore this call apart from the warning.
        Logger2.warn("AlvaZa(MediaObject)", "LabelObject not support setIntrinsicSize");
    }

    @Override
    public void release() {
        boundVisual = null;
        // Clears native slot 2 as bindVisual(null) does, but the visual's flag 16 is left as it
        // was.
        native_setArrayData(2, 1, 0L);
        super.release();
    }

    /**
     * Starts at 0, so the constructor's radius of 1.0 always counts as a change.
     */
    private float shadowRadius;
    private PointF shadowOffset = new PointF();

    /**
     * 设置阴影半径
     *
     * @param r 阴影半径
     */
    public void setShadowRadius(float r) {
        // Keeps the current offset and changes only the radius, which is capped at 32.
        setShadowOffset(shadowOffset, r);
    }

    /**
     * @param  textColor 文本颜色
     */
    public LabelObject setTextColor(TextColor textColor) {
        // Stores the given object itself. Its three values are written as ints with no range
        // check.
        LabelState.setTextColor(state, textColor);
        notifier.record(8L);
        return this;
    }

    /**
     * 定义文字的颜色结构
     */
    public static class TextColor implements Serializable {
        private int red;
        private int green;
        private int blue;

        public TextColor(int red, int green, int blue) {
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        public static int getRed(TextColor o) {
            return o.red;
        }

        public static int getBlue(TextColor o) {
            return o.blue;
        }

        public static int getGreen(TextColor o) {
            return o.green;
        }
    }

    /**
     * 字体描述：字体、缩放、字重与字体大小
     */
    public static class FontDescriptor {
        /**
         * The reference is final but the PointF is mutable; the constructor fills it from sx and
         * sy.
         */
        public final PointF scale = new PointF(1, 1);
        public final String fontFamily;
        public float fontSize;
        private int weight;

        /**
         * @param fontFamily 字体
         * @param sx         水平缩放
         * @param sy         垂直缩放
         * @param weight     字体字重
         * @param fontSize   字体大小
         */
        public FontDescriptor(String fontFamily, float sx, float sy, int weight, float fontSize) {
            this.fontFamily = fontFamily;
            this.fontSize = fontSize;
            this.weight = weight;
            scale.set(sx, sy);
        }

        /**
         * Used by the TextStyle copy constructor so a copied style does not share a descriptor.
         */
        private FontDescriptor(FontDescriptor config) {
            this(config.fontFamily, config.scale.x, config.scale.y, config.weight, config.fontSize);
        }

        public static int getWeight(FontDescriptor descriptor) {
            return descriptor.weight;
        }
    }

    /**
     * 文本填充样式
     */
    public static class TextFill implements Serializable {
        /**
         * The no-arg constructor leaves colors empty; the colour constructors start with one stop
         * at position 0.
         */
        public final List<ColorStop> colors = new ArrayList<>();
        public boolean gradient = true;
        /**
         * Holds three entries in order: angle, centre x, centre y. writeTo reads them by index.
         */
        private Vector<Float> angles = new Vector<>(3);
        public float outlineWidth = 0.2f;

        public TextFill() {
            setColorAngleFactor(0, 0.5f, 0.5f);
        }

        public static Vector getAngleFactors(TextFill textFill) {
            return textFill.angles;
        }

        /**
         * @param color        颜色
         * @param outlineWidth 描边宽度
         */
        public TextFill(int color, float outlineWidth) {
            this(color, outlineWidth, 0);
        }

        public TextFill(int color) {
            this(color, 0.2f);
        }

        /**
         * @param color        颜色
         * @param outlineWidth 描边宽度
         * @param angle        渐变角度
         */
        public TextFill(int color, float outlineWidth, float angle) {
            colors.add(new ColorStop(color, 0));
            this.outlineWidth = outlineWidth;
            setColorAngleFactor(angle, 0.5f, 0.5f);
        }


        /**
         * 复制一个填充样式
         *
         * @param source 复制来源
         */
        public TextFill copyFrom(TextFill source) {
            // Stops are copied one by one, so the two fills share no list.
            colors.clear();

            for (ColorStop stop : source.colors) {
                colors.add(new ColorStop(stop));
            }

            gradient = source.gradient;
            // Reads indexes 0 to 2 of the source, so the source must hold all three entries.
            setColorAngleFactor(source.angles.get(0), source.angles.get(1), source.angles.get(2));
            outlineWidth = source.outlineWidth;
            return this;

        }

        /**
         * 增加一个渐变颜色
         *
         * @param color   颜色
         * @param percent 渐变位置
         */
        public TextFill addColor(int color, float percent) {
            // Stops are appended in call order, with no sorting and no check on percent.
            colors.add(new ColorStop(color, percent));
            return this;
        }

        /**
         * 设置单一颜色
         *
         * @param color 颜色
         */
        public TextFill setColor(int color) {
            // Replaces every stop with a single stop at position 0.
            colors.clear();
            addColor(color, 0);
            return this;
        }

        /**
         * 设置渐变角度，渐变中心为 (0.5, 0.5)
         *
         * @param angle 渐变角度
         */
        public TextFill setColorAngleFactor(float angle) {
            setColorAngleFactor(angle, 0.5f, 0.5f);
            return this;
        }

        /**
         * 设置渐变色属性
         *
         * @param gradient true:渐变填充; false:填充单一颜色
         */
        public TextFill setGradient(boolean gradient) {
            this.gradient = gradient;
            return this;
        }

        /**
         * 设置文字描边宽度
         *
         * @param width 描边宽度
         */
        public TextFill setOutlineWidth(float width) {
            this.outlineWidth = width;
            return this;
        }

        /**
         * 设置渐变角度与渐变中心
         *
         * @param angle   渐变角度
         * @param centerX 文字渐变中心
         * @param centerY 文字渐变中心
         */
        public TextFill setColorAngleFactor(float angle, float centerX, float centerY) {
            angles.clear();
            angles.add(angle);
            angles.add(centerX);
            angles.add(centerY);
            return this;
        }
    }

    /**
     * Immutable colour plus its position in a gradient.
     */
    public static class ColorStop implements Serializable {
        public final int color;
        public final float factor;

        /**
         * @param color   渐变色
         * @param percent 渐变位置
         */
        public ColorStop(int color, float percent) {
            this.color = color;
            this.factor = percent;
        }

        private ColorStop(ColorStop source) {
            color = source.color;
            factor = source.factor;
        }

        public ColorStop(int color) {
            this.color = color;
            factor = 0;
        }

    }

    public static class ShadowLayer implements Serializable {
        private float dx;
        private float radius;
        private float dy;
        private TextStyle style;

        /**
         * The style is deep-copied, so later edits to the passed style do not reach this layer. A
         * null style stays null.
         */
        public ShadowLayer(float dx, float radius, float dy, TextStyle style) {
            this.dx = dx;
            this.radius = radius;
            this.dy = dy;
            if (style != null) {
                this.style = new TextStyle(style);
            }
        }

        public static float getDx(ShadowLayer shadowLayer) {
            return shadowLayer.dx;
        }

        public static TextStyle getStyle(ShadowLayer shadowLayer) {
            return shadowLayer.style;
        }

        public static float getDy(ShadowLayer shadowLayer) {
            return shadowLayer.dy;
        }

        public static float getRadius(ShadowLayer shadowLayer) {
            return shadowLayer.radius;
        }

    }

    public static class TextStyle implements Serializable {
        public final TextFill normal = new TextFill();
        public final List<TextFill> outlines = new ArrayList<>();
        public FontDescriptor diffConfig;

        public TextStyle() {
        }

        public TextStyle(int color) {
            // The no-arg TextFill has no stops, so normal ends up with exactly this one.
            normal.colors.add(new ColorStop(color, 0));
        }

        /**
         * Copies normal, each outline and the font override. If the source is a ShadowConfig, its
         * layers are not copied.
         */
        private TextStyle(TextStyle textStyle) {
            normal.copyFrom(textStyle.normal);

            outlines.clear();
            for (TextFill iter : textStyle.outlines) {
                TextFill textFill = new TextFill().copyFrom(iter);
                outlines.add(textFill);
            }

            if (textStyle.diffConfig != null) {
                diffConfig = new FontDescriptor(textStyle.diffConfig);
            }
        }

    }

    /**
     * 阴影配置，可包含多个阴影层
     */
    public static class ShadowConfig extends TextStyle {
        /**
         * The layers written after the base style. They are empty until addShadowLayer or
         * setShadowLayer is called.
         */
        private final List<ShadowLayer> layers = new ArrayList<>();

        public ShadowConfig() {
        }

        public static List getShadowLayers(ShadowConfig shadowConfig) {
            return shadowConfig.layers;
        }

        /**
         * @param color 阴影颜色
         */
        public ShadowConfig(int color) {

            super(color);
        }

        /**
         * 增加一个单层阴影
         *
         * @param dx     阴影x轴偏移量
         * @param radius 阴影半径
         * @param dy     阴影y轴偏移量
         * @return ShadowConfig 当前ShadowConfig，方便链式调用
         */
        public ShadowConfig addShadowLayer(float dx, float radius, float dy) {
            return addShadowLayer(dx, radius, dy, null);
        }

        /**
         * 禁用阴影
         */
        public ShadowConfig disableShadow() {
            layers.clear();
            return this;
        }

        /**
         * 设置（覆盖）一个单层阴影
         *
         * @param dx     阴影x轴偏移量
         * @param radius 阴影半径
         * @param dy     阴影y轴偏移量
         * @return ShadowConfig 当前ShadowConfig，方便链式调用
         */
        public ShadowConfig setShadowLayer(float dx, float radius, float dy) {
            return setShadowLayer(dx, radius, dy, null);
        }

        /**
         * 增加一个单层阴影
         *
         * @param dx     阴影x轴偏移量
         * @param radius 阴影半径
         * @param dy     阴影y轴偏移量
         * @param style  阴影文字样式
         * @return ShadowConfig 当前ShadowConfig，方便链式调用
         */
        public ShadowConfig addShadowLayer(float dx, float radius, float dy, TextStyle style) {
            layers.add(new ShadowLayer(dx, radius, dy, style));

            return this;
        }

        /**
         * 设置（覆盖）一个单层阴影
         *
         * @param dx     阴影x轴偏移量
         * @param radius 阴影半径
         * @param dy     阴影y轴偏移量
         * @param style  阴影文字样式
         * @return ShadowConfig 当前ShadowConfig，方便链式调用
         */
        public ShadowConfig setShadowLayer(float dx, float radius, float dy, TextStyle style) {
            // Clears every existing layer first, so exactly one remains.
            layers.clear();
            layers.add(new ShadowLayer(dx, radius, dy, style));

            return this;
        }
    }

    /**
     * 设置自定义大小标志
     *
     * @param custom 是否启用
     */
    public LabelObject setCustomFlag(boolean custom) {
        // Toggles object flag 32 and records bit 8 only on a real change.
        if (custom != hasFlags(32L)) {
            if (custom) {
                setFlags(32L);
            } else {
                clearFlags(32L);
            }
            notifier.record(8L);
        }
        return this;
    }

    /**
     * 设置是否需要同步
     *
     * @param bNeedSync 是否需要同步
     */
    public LabelObject setNeedsSync(boolean bNeedSync) {
        // This object flag 8, set through setFlags, is separate from notifier bit 8, which is
        // recorded below.
        if (hasFlags(8L) != bNeedSync) {
            if (bNeedSync) {
                setFlags(8L);
            } else {
                clearFlags(8L);
            }
            notifier.record(8L);
        }
        return this;
    }

    /**
     *  不支持
     */
    public void setClipRectangle(Rect source, Rect dest) {
        Logger2.warn("AlvaZa(MediaObject)", "LabelObject not support setClipRectangle");
    }

    /**
     * 绑定可视对象，传入 null 时解除绑定
     */
    public LabelObject bindVisual(VisualM visual) {
        MediaObject2 previous = boundVisual;
        // Passing the visual that is already bound changes nothing and records nothing.
        if (previous != visual) {
            if (previous != null) {
                // The old visual loses flag 16 and is committed at once, so it does not keep its
                // linked state.
                previous.clearFlags(16L);
                boundVisual.notifier.record(1L);
                boundVisual.commit(false);
            }
            boundVisual = visual;
            // Native slot 2 receives the new visual's handle, or 0 when unbinding.
            native_setArrayData(2, 1, visual == null ? 0L : visual.m_lNativeHandle);
            if (boundVisual != null) {
                setFlags(16L);
                boundVisual.setFlags(16L);
                boundVisual.notifier.record(1L);
            } else {
                clearFlags(16L);
            }
            // 3L records bits 1 and 2 together.
            notifier.record(3L);
        }
        return this;
    }

    /**
     * 设置文本，空文本记为 ""
     */
    public LabelObject setText(CharSequence text) {
        // Both null and empty become "", so the state never holds null from this path.
        state.text = TextUtils.isEmpty(text) ? "" : text.toString();
        notifier.record(8L);
        return this;
    }

    /**
     * 设置字体
     */
    public LabelObject setFont(String fontName, boolean bold, boolean underline, boolean shadowEnabled) {
        // fontName is stored as given and may be null.
        state.fontName = fontName;
        state.bold = bold;
        state.underline = underline;
        state.shadowEnabled = shadowEnabled;
        notifier.record(8L);
        return this;
    }

    public void setShowRectangle(Rect source, Rect dest) {
        Logger2.warn("AlvaZa(MediaObject)", "LabelObject not support setShowRectangle");

    }

    public void setShowRectangle(RectF source, RectF dest) {
        Logger2.warn("AlvaZa(MediaObject)", "LabelObject not support setShowRectangle");

    }

    public void enableRepeat(boolean enable) {
        Logger2.warn("AlvaZa(MediaObject)", "LabelObject not support enableRepeat");

    }

    public boolean addMediaFilePath(long index, String path) {
        Logger2.warn("AlvaZa(MediaObject)", "LabelObject not support addMediaFilePath");

        return false;
    }

    @Override
    public void attach(int startTime, int duration, EnhanceVideoEditor editor) {
        super.attach(startTime, duration, editor);
        // Forces a full push even with nothing recorded, so native receives the whole state once
        // attached.
        pushToNative(true);
    }



    @Override
    public boolean setClipRange(int startTime, int duration) {
        Logger2.warn("AlvaZa(MediaObject)", "LabelObject not support setTimeRange");
        return false;
    }


    public void setShadowOffset(PointF sr) {
        setShadowOffset(sr, shadowRadius);

    }

    /**
     * 设置阴影偏移与半径，半径最大为32
     */
    public void setShadowOffset(PointF offset, float radius) {
        // Runs only when the offset or radius differs. A null offset keeps the previous offset but
        // still applies the radius.
        if (!shadowOffset.equals(offset) || shadowRadius != radius) {
            if (offset != null) {
                shadowOffset = new PointF(offset.x, offset.y);
            }
            // Capped only from above. Example: 40 becomes 32, while a negative radius passes
            // through.
            radius = Math.min(32.0f, radius);
            shadowRadius = radius;
            // The offset goes into left and top, and the radius times 1000 into right and bottom.
            // Example: radius 1.5 gives 1500.
            RectF c = new RectF(shadowOffset.x, shadowOffset.y, radius * 1000, radius * 1000);

            native_setData(14, encodeRect(c));
            // Records bit 1, not bit 8, so a shadow change does not make pushToNative resend the
            // block.
            notifier.record(1L);
        }
    }

}
