/*
 * A shader transition with effect id 3 and direction (0, -1), the opposite vector to TDown's (0,
 * 1).
 */
package com.alvaza.internal.editor.transition;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.MGroup;

/**
 * 上进
 */
public class TUp extends TCustomShaderBase {

    /**
     * Only the CREATOR calls this, and the parcel then fills the parent's state.
     */
    private TUp() {
    }

    public TUp(MGroup leftGroup, MGroup rightGroup, int type) {
        super(leftGroup, rightGroup, 3, TRight.createDirection(0, -1), type);
    }

    public static final Parcelable.Creator<TUp> CREATOR = new Parcelable.Creator<TUp>() {
        @Override
        public TUp createFromParcel(Parcel source) {
            TUp effect = new TUp();
            effect.readFromParcel(source);
            return effect;
        }

        @Override
        public TUp[] newArray(int size) {
            return new TUp[size];
        }
    };
}
