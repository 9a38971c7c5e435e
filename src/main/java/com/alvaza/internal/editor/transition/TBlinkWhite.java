/*
 * A blink-white shader transition with effect id 4 whose only parameter is a color, -1 when the
 * three-argument constructor is used.
 */
package com.alvaza.internal.editor.transition;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;

/**
 * Blink-white transition special effect
 */
public class TBlinkWhite extends TCustomShaderBase {
    public TBlinkWhite() {
    }

    public TBlinkWhite(MGroup group, MGroup group2, int type) {
        this(group, group2, type, -1);
    }

    /**
     * Whatever value is passed, the parent always receives false, so this effect can never be
     * reversed.
     */
    @Override
    public void setReversed(boolean isReversed) {
        super.setReversed(false);
    }

    public TBlinkWhite(MGroup group, MGroup group2, int type, int color) {
        super(group, group2, 4, new VisualM.EffectParams(color), type);
        setReversed(false);
    }

    /**
     * The public no-arg constructor lets the CREATOR rebuild the effect, and no fields beyond the
     * parent's are parceled.
     */
    public static final Parcelable.Creator<TBlinkWhite> CREATOR = new Parcelable.Creator<TBlinkWhite>() {
        @Override
        public TBlinkWhite createFromParcel(Parcel source) {
            TBlinkWhite effect = new TBlinkWhite();
            effect.readFromParcel(source);
            return effect;
        }

        @Override
        public TBlinkWhite[] newArray(int size) {
            return new TBlinkWhite[size];
        }
    };
}
