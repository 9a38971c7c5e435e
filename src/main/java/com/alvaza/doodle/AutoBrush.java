/*
 * Defines a procedural mask brush: a named mask shape with diameter, fade, irregularity,
 * randomness and density, plus an optional outline and glow center. createBrush turns these fields
 * into a DoodleObject.AutoBrush and then applies the shared settings from BrushDefinition.config.
 * Parceling writes the base fields first, then a version tag with the newer fields, then the mask
 * fields. The reader accepts data with or without that tag.
 */
package com.alvaza.doodle;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.DoodleObject;

public class AutoBrush extends BrushDefinition {

    private static final String VER_TAG = "220812AutoBrush";
    private static final int VER = 1;

    /**
     * 形状，默认 "circle"
     */
    String maskType = "circle";
    /**
     * 直径
     */
    float diameter;
    /**
     * 羽化
     */
    float fade = 0f;
    /**
     * 不规则性
     */
    float ratio = 0f;
    /**
     * 随机性
     */
    float randomness = 0f;
    /**
     * 密度
     */
    float density = 0f;

    float outlineSize = 0f;
    int outlineColor = Color.DKGRAY;
    //环形中空颜色,默认为0不开启
    int glowCenterColor = 0;

    /**
     * Multiplies fade before it reaches setMask. It is changed by createBrush(folder, scale) and
     * then persists for later createBrush(folder) calls.
     */
    private float mFadeScale = 0.9f;


    public AutoBrush() {
    }

    @Override
    public DoodleObject.Brush createBrush(String folder) {
        DoodleObject.AutoBrush ab = new DoodleObject.AutoBrush();
        DoodleObject.AutoBrush create = ab.setMask(maskType, diameter, mFadeScale * fade, ratio, randomness, density);
        // An outline is applied only for a positive size; zero or a negative size leaves the brush
        // without one.
        if (outlineSize > 0) {
            create.setOutline(outlineSize, outlineColor);
        }
        if (glowCenterColor != 0) {
            create.setGlowCenterColor(glowCenterColor);
        }
        config(create);
        return create;
    }


    public DoodleObject.Brush createBrush(String folder, float scale) {
        // The scale maps linearly onto the fade multiplier: scale 0 gives 0.9 and scale 1 gives
        // 0.998.
        mFadeScale = 0.9f + 0.098f * scale;
        return createBrush(folder);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The tag and version precede the fields they cover, so the reader can detect whether
        // those fields are present.
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        dest.writeInt(glowCenterColor);
        dest.writeFloat(outlineSize);
        dest.writeInt(outlineColor);
        dest.writeString(maskType);
        dest.writeFloat(diameter);
        dest.writeFloat(fade);
        dest.writeFloat(ratio);
        dest.writeFloat(randomness);
        dest.writeFloat(density);
    }


    public static final Parcelable.Creator<AutoBrush> CREATOR = new Parcelable.Creator<AutoBrush>() {
        public AutoBrush createFromParcel(Parcel in) {
            return new AutoBrush(in);
        }

        public AutoBrush[] newArray(int size) {
            return new AutoBrush[size];
        }
    };


    public AutoBrush(Parcel in) {
        super(in);
        // Saves the position so it can rewind if the next string turns out not to be the tag.
        int checkPosition = in.dataPosition();
        if (VER_TAG.equals(in.readString())) {
            int ver = in.readInt();
            // Version 1 and later carry the glow and outline fields, in the same order as
            // writeToParcel.
            if (ver >= VER) {
                glowCenterColor = in.readInt();
                outlineSize = in.readFloat();
                outlineColor = in.readInt();
            }
        } else {
            // Without the tag, the string just read was maskType, so rewinding lets it be read
            // again below.
            in.setDataPosition(checkPosition);
        }
        // Must follow the same order as the last writes in writeToParcel.
        maskType = in.readString();
        diameter = in.readFloat();
        fade = in.readFloat();
        ratio = in.readFloat();
        randomness = in.readFloat();
        density = in.readFloat();
    }
}
