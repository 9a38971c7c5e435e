/*
 * Passes effect id 3 with direction (1, 0) built by TRight.createDirection; apply and parceling
 * come from TCustomShaderBase.
 */
package com.alvaza.internal.editor.transition;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.MGroup;

/**
 * 左进
 */
public class TLeft extends TCustomShaderBase {
    /**
     * This is private, so instances from a Parcel come only through CREATOR followed by
     * readFromParcel.
     */
    private TLeft() {
    }

    public TLeft(MGroup leftGroup, MGroup rightGroup, int type) {
        super(leftGroup, rightGroup, 3, TRight.createDirection(1, 0), type);
    }

    public static final Parcelable.Creator<TLeft> CREATOR = new Parcelable.Creator<TLeft>() {
        @Override
        public TLeft createFromParcel(Parcel source) {
            TLeft effect = new TLeft();
            effect.readFromParcel(source);
            return effect;
        }

        @Override
        public TLeft[] newArray(int size) {
            return new TLeft[size];
        }
    };
}
