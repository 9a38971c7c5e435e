/*
 * Holds the styling, timing and animation settings of one caption and turns them into a
 * LabelObject for rendering. getLabelObject creates or reuses a cached label, copies the style
 * fields onto it, sets its timeline in milliseconds and then calls applyToLabel, which rebuilds
 * the animation filter list from the animations map. getId, getSize, refreshSize, refreshFontSize
 * and registered depend on that cached label and return -1, null, the unchanged rect or false
 * until getLabelObject has run once. The setters that touch effectConfig keep its first color stop
 * in step with textColor. Parceling writes a tagged header and then a fixed field order that the
 * Parcel constructor reads back in the same order.
 */
package com.alvaza.models.caption;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.annotation.AnimationType;
import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.customfilter.IAnimation;
import com.alvaza.models.internal.LabelStatusUpdatedIntent;
import com.alvaza.models.internal.SimpleAnimation;
import com.alvaza.models.internal.binding.BindableObject;
import com.alvaza.utils.internal.BroadcastManager;
import com.alvaza.utils.internal.AnimationBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaptionItem implements Parcelable, BindableObject<CaptionItem> {
    public static final Creator<CaptionItem> CREATOR = new Creator<CaptionItem>() {
        @Override
        public CaptionItem createFromParcel(Parcel source) {
            return new CaptionItem(source);
        }

        @Override
        public CaptionItem[] newArray(int size) {
            return new CaptionItem[size];
        }
    };
    /**
     * Marker written first into every parcel; the Parcel constructor uses its presence to tell a
     * headed layout from one that starts directly at shadowAlpha.
     */
    private static final String FLAG = "210916CaptionItem";
    /**
     * Layout number written after FLAG; the reader reads preprocessingEnabled only when it is at
     * least 3, mask when it is at least 2, and skips one int when it is at least 1.
     */
    private static final int __version = 3;
    /**
     * Animation settings keyed by type; setAnimation only stores keys 1 and 2, and copy gives each
     * entry its own SimpleAnimation copy.
     */
    private final HashMap<Integer, SimpleAnimation> animations = new HashMap<>();
    /**
     * Cleared and refilled by applyToLabel and then handed to the label; it is transient and not
     * parceled, so it stays empty after unparceling until getLabelObject runs.
     */
    private final transient List<VisualM.EffectParams> filterList = new ArrayList<>();
    /**
     * Placement as fractions of the frame, defaulting to the whole area 0..1; refreshSize divides
     * by its width and height.
     */
    private final RectF showRect = new RectF(0, 0, 1, 1);
    private String textContent;
    private String hintContent;// Default prompt text
    private int textColor;// text color
    private float fontSize;
    private String fontFile;
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private int alignmentHor;
    private int alignmentVer;
    private int vertical;
    private boolean preprocessingEnabled;
    private float startTime, duration;
    /**
     * Cached label created lazily by getLabelObject; it is neither copied nor parceled.
     */
    private transient LabelObject labelObject;
    private boolean shadow;
    private int shadowColor;
    /**
     * Both alphas default to fully opaque and are clamped to 0..1 by their setters.
     */
    private float shadowRadius, shadowDistance, shadowAngle, shadowAlpha = 1.0f, alpha = 1.0f;
    private int angle;
    private boolean outline;
    private int outlineColor;
    private float outlineWidth;
    private int backgroundColor;
    private LabelObject.ShadowConfig effectConfig;
    private float lineSpacing;
    private float wordKerning;
    private boolean mask;
    /**
     * Opaque default for the first color passed to LabelObject.TextColor in applyToLabel.
     */
    private int ktvColor = 0xFF0000FF;
    private int ktvOutlineColor; //0x00000000
    private int ktvShadowColor;

    public CaptionItem() {

    }

    /**
     * Truncates seconds to whole milliseconds, so 1.2345 becomes 1234.
     */
    private static int toMillis(float time) {
        return (int) (1000 * time);
    }

    /**
     * Animations are deep-copied, but the LabelObject.ShadowConfig reference is shared with the copy.
     */
    public CaptionItem copy() {
        // The label object and filter list are not carried over, so the copy builds its own label
        // on its first getLabelObject call.
        CaptionItem item = new CaptionItem();
        item.setTextContent(textContent);
        item.setHintContent(hintContent);
        item.setTextColor(textColor);
        item.setFontSize(fontSize);
        item.setFontFile(fontFile);
        // setShowRect copies the values into the new item's own rect, so the two rects stay
        // independent.
        item.setShowRect(showRect);
        item.setAlignment(alignmentHor, alignmentVer);
        item.setVertical(vertical);
        item.setBold(bold);
        item.setItalic(italic);
        item.setUnderline(underline);

        // The four-argument setShadow forces shadow to true, so the next line must follow it to
        // restore the real flag.
        item.setShadow(shadowColor, shadowRadius, shadowDistance, shadowAngle);
        item.setShadow(shadow);
        item.setShadowAlpha(shadowAlpha);
        item.setAlpha(alpha);

        item.setAngle(angle);
        item.setOutline(outline);
        item.setOutlineWidth(outlineWidth);
        item.setOutlineColor(outlineColor);
        item.setBackgroundColor(backgroundColor);

        item.setKtvColor(ktvColor);
        item.setKtvOutlineColor(ktvOutlineColor);
        item.setKtvShadowColor(ktvShadowColor);
        item.setStartTime(startTime);
        item.setDuration(duration);
        if (animations.size() > 0) {
            for (Map.Entry<Integer, SimpleAnimation> entry : animations.entrySet()) {
                item.animations.put(entry.getKey(), entry.getValue().copy());
            }
        }
        // setEffectConfig runs after setTextColor and overwrites textColor with the config's first
        // color stop whenever the config has one.
        item.setEffectConfig(effectConfig);
        item.setLineSpacing(lineSpacing);
        item.setWordKerning(wordKerning);
        item.setMask(mask);
        item.setPreprocessingEnabled(preprocessingEnabled);
        return item;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean existsAnimation() {
        return animations.size() > 0;
    }

    public int getAlignmentHor() {
        return alignmentHor;
    }

    public int getAlignmentVer() {
        return alignmentVer;
    }

    public float getAlpha() {
        return alpha;
    }

    public int getAngle() {
        return angle;
    }

    @Override
    public SimpleAnimation getAnimation(int type) {
        return animations.get(type);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public float getDuration() {
        return duration;
    }

    /**
     * Returns a fresh list, so changes by the caller do not reach the list handed to the label.
     */
    public ArrayList<VisualM.EffectParams> getFilterList() {
        return new ArrayList<>(filterList);
    }

    public String getFontFile() {
        return fontFile;
    }

    public float getFontSize() {
        return fontSize;
    }

    public String getHintContent() {
        return hintContent;
    }

    /*
     * Label id
     * @return the label id, or -1 when no label object exists
     * */
    public int getId() {
        return labelObject == null ? -1 : labelObject.getId();
    }

    public int getKtvColor() {
        return ktvColor;
    }

    public int getKtvOutlineColor() {
        return ktvOutlineColor;
    }

    public int getKtvShadowColor() {
        return ktvShadowColor;
    }

    /**
     * Creates a label when none is cached or reset is true, then pushes the current state onto it
     * on every call. start is added to startTime and end caps the computed end. When out is set, a
     * newly created label is sized to outRect and fontSize is overwritten with the smaller side,
     * so a 300 by 120 rect gives fontSize 120.
     */
    public LabelObject getLabelObject(float start, float end, RectF outRect, boolean out, boolean reset) {
        if (labelObject == null || reset) {
            labelObject = new LabelObject();
            if (out) {
                int w = (int) outRect.width();
                int h = (int) outRect.height();
                fontSize = Math.min(w, h);
                labelObject.setSize(w, h);
            }
        }
        // Opacity is inverted onto a 0..100 scale, so alpha 1 gives 0 and alpha 0.3 gives 70.
        labelObject.setFont(fontFile, italic, bold, underline).setBackgroundColor(backgroundColor).setShadowColor(textColor).setVertical(vertical).setFontSize(fontSize).setOpacity((int) ((1 - alpha) * 100));
        if (shadow) {
            // Replaces the color's alpha byte with shadowAlpha scaled to 255: shadowAlpha 0.5
            // gives 127, so the color becomes 0x7F over its RGB bits. The angle is passed
            // multiplied by 360, so 0.25 becomes 90.
            int alpha = (int) (shadowAlpha * 255);
            int pixel = shadowColor & 0x00FFFFFF;
            pixel = alpha << 24 | pixel;
            labelObject.setShadow(pixel, shadowRadius, shadowDistance, shadowAngle * 360);
        } else {
            labelObject.setShadow(0, 0, 0, 0);
        }
        if (outline) {
            // Inside this block alpha refers to the field again, so the outline's alpha byte comes
            // from the caption alpha: 1.0 gives 0xFF.
            int outlineAlpha = (int) (alpha * 255);
            int outlineColor = outlineAlpha << 24 | this.outlineColor & 0x00FFFFFF;
            labelObject.setOutline(outlineColor, outlineWidth);
        } else {
            labelObject.setOutline(0, 0);
        }
        labelObject.setAlignment(alignmentHor, alignmentVer);
        labelObject.setShadowConfig(effectConfig);
        // Falls back to hintContent when textContent is null or empty.
        labelObject.setText(TextUtils.isEmpty(textContent) ? hintContent : textContent);
        // Example: start 2, startTime 1, duration 3 and end 10 give 6, so the timeline runs from
        // 3000 to 6000 ms. A duration of 0 or less runs to end, giving 3000 to 10000, and any
        // computed end past end is cut back to it.
        float endTime = duration <= 0 ? end : startTime + start + duration;
        endTime = Math.min(endTime, end);
        labelObject.setTimelinePosition(toMillis(start + startTime), toMillis(endTime));
        labelObject.setLineSpacing(getLineSpacing());
        labelObject.setLetterSpacing(getWordKerning());
        labelObject.setMask(isMask());
        labelObject.setPreprocessingEnabled(isPreprocessingEnabled());
        // Must run after setTimelinePosition, because the animation filters are sized from the
        // label's timeline length.
        applyToLabel();
        return labelObject;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    public float getOutlineWidth() {
        return outlineWidth;
    }

    public float getShadowAlpha() {
        return shadowAlpha;
    }

    public float getShadowAngle() {
        return shadowAngle;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getShadowDistance() {
        return shadowDistance;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    /*
     * Get the text content of the position and scale ratio and the size calculated according to the parent window and video size
     * @param ratio  Text position sets the scale ratio
     * @param width  Video width
     * @param height Video height
     * @return The array contains width and height.
     * */
    public float[] getSize(float ratio, int width, int height) {
        // Width and height as fractions of the video: a 200 by 50 label with ratio 1 in a 1000 by
        // 500 video gives 0.2 and 0.1. Returns null until a label exists.
        if (labelObject != null) {
            float w = labelObject.getWidth() * ratio / width;
            float h = labelObject.getHeight() * ratio / height;
            return new float[]{w, h};
        }
        return null;
    }

    public RectF getShowRect() {
        return new RectF(showRect);
    }

    public float getStartTime() {
        return startTime;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getTextContent() {
        return textContent;
    }

    public int getVertical() {
        return vertical;
    }

    public float getWordKerning() {
        return wordKerning;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isMask() {
        return mask;
    }

    public boolean isOutline() {
        return outline;
    }

    public boolean isPreprocessingEnabled() {
        return preprocessingEnabled;
    }

    public boolean isShadow() {
        return shadow;
    }

    public boolean isUnderline() {
        return underline;
    }

    /**
     * Brings effectConfig back in line with the plain fields. The first normal color stop takes
     * textColor and keeps its factor, or a single stop with factor 1 is added when there are none,
     * and gradient is on only when more than one stop remains. The temporary list lets the stored
     * list be cleared and refilled without duplicates. The changes reach every item that shares
     * the same config.
     */
    public void refreshEffect() {
        if (effectConfig != null) {
            List<LabelObject.ColorStop> list = new ArrayList<>();
            List<LabelObject.ColorStop> colors = effectConfig.normal.colors;
            if (colors != null && colors.size() > 0) {
                list.addAll(colors);
                list.set(0, new LabelObject.ColorStop(textColor, colors.get(0).factor));
                effectConfig.normal.colors.clear();
            } else list.add(new LabelObject.ColorStop(textColor, 1));
            effectConfig.normal.setGradient(list.size() > 1);
            effectConfig.normal.colors.addAll(list);
            // With shadow on, a ShadowConfig in shadowColor carries the same radius, distance and
            // angle as the outer call.
            if (shadow) {
                LabelObject.ShadowConfig config = new LabelObject.ShadowConfig(shadowColor);
                config.setShadowLayer(shadowRadius, shadowDistance, shadowAngle);
                effectConfig.setShadowLayer(shadowRadius, shadowDistance, shadowAngle, config);
            }
            // The first outline fill is replaced by a solid fill in outlineColor and outlineWidth
            // that keeps the factor of the old first fill's first stop. With no fills, one fill is
            // added with factor 0.1. Any later fills are kept.
            if (outline) {
                List<LabelObject.TextFill> outlines = new ArrayList<>();
                if (effectConfig.outlines.size() > 0) {
                    outlines.addAll(effectConfig.outlines);
                    LabelObject.TextFill fill = new LabelObject.TextFill();
                    fill.setGradient(false);
                    fill.outlineWidth = outlineWidth;
                    fill.colors.add(new LabelObject.ColorStop(outlineColor, effectConfig.outlines.get(0).colors.get(0).factor));
                    outlines.set(0, fill);
                    effectConfig.outlines.clear();
                } else {
                    LabelObject.TextFill fill = new LabelObject.TextFill();
                    fill.outlineWidth = outlineWidth;
                    fill.setGradient(false);
                    fill.colors.add(new LabelObject.ColorStop(outlineColor, 0.1f));
                    outlines.add(fill);
                }
                effectConfig.outlines.addAll(outlines);
            }
        }
    }

    public boolean refreshFontSize() {
        if (labelObject != null) {
            // Adopts the label's value as the font size only when it is positive, and returns true
            // only in that case.
            float FontSize = labelObject.getFloatValue();
            if (FontSize > 0) {
                fontSize = FontSize;
                return true;
            }
        }
        return false;
    }

    /*  Update the size of the input caption content, calculated according to the font
     *  @param inRect Current title window
     *  @param ratio Scaling ratio
     *  @param width Video width
     *  @param height Video height
     *  @return Updated caption window size
     *  @see #getSize(float, int, int)
     * */
    public RectF refreshSize(RectF inRect, float ratio, int width, int height) {
        // Uses the same scaling as getSize, then divides by the showRect size. A label width of
        // 200 with ratio 1 and video width 1000 gives 0.2, and with a showRect width of 0.5 the
        // right edge becomes left plus 0.4. A result that is not positive leaves that edge alone;
        // inRect itself is modified and returned.
        if (labelObject != null) {
            float w1 = labelObject.getWidth() * ratio / width;
            float h1 = labelObject.getHeight() * ratio / height;
            float w2 = w1 / showRect.width();
            float h2 = h1 / showRect.height();
            if (w2 > 0) inRect.right = inRect.left + w2;
            if (h2 > 0) inRect.bottom = inRect.top + h2;
        }
        return inRect;
    }

    public String registered(BroadcastReceiver receiver) {
        // Unregisters the receiver first, then registers it for an action derived from the current
        // label, and returns that action. The action therefore follows whichever label
        // getLabelObject last created. Without a receiver or a label it returns null.
        if (receiver != null && labelObject != null) {
            unRegistered(receiver);
            String action = LabelStatusUpdatedIntent.statusActionFor(labelObject);
            BroadcastManager.getInstance().register(receiver, new IntentFilter(action));
            return action;
        }
        return null;
    }

    public void setAlignment(int alignmentHor, int alignmentVer) {
        // Values outside 0..2 are ignored and the previous alignment is kept, so setAlignment(5,
        // 1) changes only the vertical alignment.
        if (alignmentHor >= 0 && alignmentHor < 3) {
            this.alignmentHor = alignmentHor;
        }
        if (alignmentVer >= 0 && alignmentVer < 3) {
            this.alignmentVer = alignmentVer;
        }
    }

    public void setAlpha(float alpha) {
        // Clamped to 0..1, so 1.5 becomes 1 and -0.2 becomes 0.
        this.alpha = Math.max(Math.min(alpha, 1), 0);
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setEffectConfig(LabelObject.ShadowConfig effectConfig) {
        // A config with color stops also sets textColor to the first stop's color, so the two
        // agree.
        this.effectConfig = effectConfig;
        if (effectConfig != null) {
            List<LabelObject.ColorStop> colors = effectConfig.normal.colors;
            if (colors != null && colors.size() > 0) {
                textColor = colors.get(0).color;
            }
        }
    }

    public void setFontFile(String fontFile) {
        this.fontFile = fontFile;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void setHintContent(String hintContent) {
        this.hintContent = hintContent;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public void setKtvColor(int ktvColor) {
        this.ktvColor = ktvColor;
    }

    public void setKtvOutlineColor(int ktvOutlineColor) {
        this.ktvOutlineColor = ktvOutlineColor;
    }

    public void setKtvShadowColor(int ktvShadowColor) {
        this.ktvShadowColor = ktvShadowColor;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setMask(boolean mask) {
        this.mask = mask;
    }

    public void setOutline(boolean outline) {
        this.outline = outline;
    }

    public void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
    }

    public void setOutlineWidth(float outlineWidth) {
        this.outlineWidth = outlineWidth;
        // Capped at 1 with no lower bound, so 2.5 becomes 1 and negative values pass through
        // unchanged.
        if (outlineWidth > 1) this.outlineWidth = 1;
    }

    public void setPreprocessingEnabled(boolean preprocessingEnabled) {
        this.preprocessingEnabled = preprocessingEnabled;
    }

    public void setShadow(int shadowColor, float shadowRadius, float shadowDistance, float shadowAngle) {
        // Turns the shadow on as a side effect; use setShadow(boolean) to turn it back off.
        this.shadow = true;
        this.shadowColor = shadowColor;
        this.shadowRadius = shadowRadius;
        this.shadowDistance = shadowDistance;
        this.shadowAngle = shadowAngle;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public void setShadowAlpha(float shadowAlpha) {
        this.shadowAlpha = Math.max(Math.min(shadowAlpha, 1), 0);
    }

    /*
     * Set the showRect of the text content, and scale by width and height coefficient to set the content position in the video
     * @param inRect Set width and height scale
     * @see #setAlignment(int, int)
     * */
    public void setShowRect(RectF inRect) {
        // Copies the values into the owned rect; null is ignored and keeps the current placement.
        if (inRect != null) this.showRect.set(inRect);
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        // Performs the same first-stop replacement as refreshEffect, but leaves the gradient flag
        // untouched.
        if (effectConfig != null) {
            List<LabelObject.ColorStop> list = new ArrayList<>();
            List<LabelObject.ColorStop> colors = effectConfig.normal.colors;
            if (colors != null && colors.size() > 0) {
                list.addAll(colors);
                list.set(0, new LabelObject.ColorStop(textColor, colors.get(0).factor));
                effectConfig.normal.colors.clear();
            } else list.add(new LabelObject.ColorStop(textColor, 1));
            effectConfig.normal.colors.addAll(list);
        }
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public void setVertical(int vertical) {
        this.vertical = vertical;
    }

    public void setWordKerning(float wordKerning) {
        this.wordKerning = wordKerning;
    }

    public void unRegistered(BroadcastReceiver receiver) {
        BroadcastManager.getInstance().unregister(receiver);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is a contract with the Parcel constructor; adding or moving a field
        // means changing both in the same order.
        dest.writeString(FLAG);
        dest.writeInt(__version);
        dest.writeByte((byte) (preprocessingEnabled ? 1 : 0));
        dest.writeByte((byte) (mask ? 1 : 0));
        // Placeholder int that the reader skips when the layout number is at least 1.
        dest.writeInt(0);
        dest.writeFloat(shadowAlpha);
        dest.writeFloat(lineSpacing);
        dest.writeFloat(wordKerning);
        dest.writeSerializable(effectConfig);
        dest.writeMap(animations);
        dest.writeString(textContent);
        dest.writeString(hintContent);
        dest.writeInt(textColor);
        dest.writeFloat(fontSize);
        dest.writeString(fontFile);
        dest.writeParcelable(showRect, flags);
        dest.writeInt(alignmentHor);
        dest.writeInt(alignmentVer);
        dest.writeInt(vertical);
        dest.writeByte(bold ? (byte) 1 : (byte) 0);
        dest.writeByte(italic ? (byte) 1 : (byte) 0);
        dest.writeByte(underline ? (byte) 1 : (byte) 0);
        dest.writeByte(shadow ? (byte) 1 : (byte) 0);
        dest.writeInt(shadowColor);
        dest.writeFloat(shadowRadius);
        dest.writeFloat(shadowDistance);
        dest.writeFloat(shadowAngle);
        dest.writeFloat(alpha);
        dest.writeInt(angle);
        dest.writeByte(outline ? (byte) 1 : (byte) 0);
        dest.writeFloat(outlineWidth);
        dest.writeInt(outlineColor);
        dest.writeInt(backgroundColor);
        dest.writeInt(ktvColor);
        dest.writeInt(ktvOutlineColor);
        dest.writeInt(ktvShadowColor);
        dest.writeFloat(startTime);
        dest.writeFloat(duration);
    }

    private void applyToLabel() {
        if (labelObject == null) return;
        // Applies the three ktv colors as the label's text colors, then rebuilds the filter list
        // from scratch so that removed animations do not remain. It does nothing before a label
        // exists, so animations set earlier take effect on the next getLabelObject.
        int video = ktvColor, background = ktvOutlineColor, shadowColor = ktvShadowColor;
        labelObject.setTextColor(new LabelObject.TextColor(video, background, shadowColor));
        filterList.clear();
        if (existsAnimation()) {
            // The animations are laid out over the label's timeline length, that is, its end minus
            // its start.
            AnimationBinder.addAnimations(filterList, this, labelObject.getTimelineEnd() - labelObject.getTimelineStart(), true);
        }
        labelObject.setFilters(filterList);
    }

    /**
     * Only types 1 and 2 are accepted. An id of 0 or less removes that type. Otherwise the entry
     * is stored when out is not before in, or when circulate is set, so in 2 with out 1 is dropped
     * unless circulate is true. After the type check, applyToLabel then refreshes the label's
     * filters.
     */
    public CaptionItem setAnimation(int type, int id, float in, float out, float roundM, boolean circulate) {
        if (type != 1 && type != 2)
            return this;
        if (id <= 0) {
            animations.remove(type);
        } else if ((out - in) >= 0 || circulate) {
            animations.put(type, new SimpleAnimation(id, in, out, roundM, circulate));
        }
        applyToLabel();
        return this;
    }

    public CaptionItem setAnimation(@AnimationType int type, int id, float in) {
        // Delegates with in as the duration, so the animation runs from 0 to in without looping.
        return setAnimation(type, id, in, 0, false);
    }

    public CaptionItem setAnimation(int type, int id, float in, float out) {
        return setAnimation(type, id, in, out, 0, false);
    }

    public CaptionItem setAnimation(int type, int id, float duration, float roundM, boolean circulate) {
        // Treats duration as the out point, with in fixed at 0.
        return setAnimation(type, id, 0, duration, roundM, circulate);
    }

    public CaptionItem setAnimation(@AnimationType int type, IAnimation animation, float in) {
        // The animation's isKok flag becomes the circulate setting.
        return setAnimation(type, animation.getId(), in, 0, animation.isKok());
    }

    public CaptionItem setAnimationList(List<AnimationObject> list) {
        return this;
    }

    public CaptionItem(Parcel in) {
        // Remembers the start position so that a parcel without the FLAG string can be rewound and
        // read from shadowAlpha, since reading the string consumes data even when it does not
        // match.
        int p = in.dataPosition();
        boolean flag = FLAG.equals(in.readString());
        if (flag) {
            // Example: a layout-2 parcel holds the mask byte and the skipped int but no
            // preprocessing byte, so preprocessingEnabled stays false.
            int v = in.readInt();
            if (v >= 3) preprocessingEnabled = in.readByte() == 1;
            if (v >= 2) mask = in.readByte() != 0;
            if (v >= 1) in.readInt();
        } else in.setDataPosition(p);
        shadowAlpha = in.readFloat();
        lineSpacing = in.readFloat();
        wordKerning = in.readFloat();
        effectConfig = (LabelObject.ShadowConfig) in.readSerializable();
        // Uses this class's loader so that the SimpleAnimation values can be rebuilt.
        in.readMap(animations, getClass().getClassLoader());
        textContent = in.readString();
        hintContent = in.readString();
        textColor = in.readInt();
        fontSize = in.readFloat();
        fontFile = in.readString();
        // Goes through setShowRect so that a null rect keeps the default 0..1 placement.
        setShowRect(in.readParcelable(RectF.class.getClassLoader()));
        alignmentHor = in.readInt();
        alignmentVer = in.readInt();
        vertical = in.readInt();
        bold = in.readByte() != 0;
        italic = in.readByte() != 0;
        underline = in.readByte() != 0;
        shadow = in.readByte() != 0;
        shadowColor = in.readInt();
        shadowRadius = in.readFloat();
        shadowDistance = in.readFloat();
        shadowAngle = in.readFloat();
        alpha = in.readFloat();
        angle = in.readInt();
        outline = in.readByte() != 0;
        outlineWidth = in.readFloat();
        outlineColor = in.readInt();
        backgroundColor = in.readInt();
        ktvColor = in.readInt();
        ktvOutlineColor = in.readInt();
        ktvShadowColor = in.readInt();
        startTime = in.readFloat();
        duration = in.readFloat();
    }
}
