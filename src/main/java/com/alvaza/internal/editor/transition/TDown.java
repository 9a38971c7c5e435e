/*
 * A shader transition with effect id 3 and direction vector (0, 1). TLeft, TRight and TUp use the
 * same id and differ only in the vector.
 */
package com.alvaza.internal.editor.transition;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.MGroup;

/**
 * 下进 animation movement
 */
public class TDown extends TCustomShaderBase {

    /**
     * Only the CREATOR uses this, and it restores the state through readFromParcel.
     */
    private TDown() {
    }

    public TDown(MGroup leftGroup, MGroup rightGroup, int type) {
        super(leftGroup, rightGroup, 3, TRight.createDirection(0, 1), type);
    }

    public static final Parcelable.Creator<TDown> CREATOR = new Parcelable.Creator<TDown>() {
        @Override
        public TDown createFromParcel(Parcel source) {
            TDown effect = new TDown();
            effect.readFromParcel(source);
            return effect;
        }

        @Override
        public TDown[] newArray(int size) {
            return new TDown[size];
        }
    };
}
