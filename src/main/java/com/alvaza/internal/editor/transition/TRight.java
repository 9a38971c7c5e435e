/*
 * A shader transition with effect id 3 and direction (-1, 0). It also holds the helper that the
 * other directional transitions use to build their parameters.
 */
package com.alvaza.internal.editor.transition;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;

/**
 * 右进
 */
public class TRight extends TCustomShaderBase {

    private TRight() {
    }

    /**
     * Returns new params with a PointF under the key "direction". In every call shown, one
     * component is 1 or -1 and the other is 0.
     */
    public static VisualM.EffectParams createDirection(float x, float y) {
        return new VisualM.EffectParams().putPointF("direction", new PointF(x, y));
    }

    public TRight(MGroup leftGroup, MGroup rightGroup, int type) {
        super(leftGroup, rightGroup, 3, createDirection(-1, 0), type);
    }

    public static final Parcelable.Creator<TRight> CREATOR = new Parcelable.Creator<TRight>() {
        @Override
        public TRight createFromParcel(Parcel source) {
            TRight effect = new TRight();
            effect.readFromParcel(source);
            return effect;
        }

        @Override
        public TRight[] newArray(int size) {
            return new TRight[size];
        }
    };
}
