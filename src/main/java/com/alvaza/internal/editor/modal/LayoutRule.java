/*
 * Describes how a point is placed relative to a rect, with an animation type and an interpolator.
 * toBytes writes both enum ordinals into a ParcelWrapper, then lets the subclass append its own
 * fields through writeTo, and returns the marshalled bytes. apply computes a point from the
 * operator rect. DirectionalLayoutRule always uses EXPAND and chooses the point from its anchor.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.PointF;
import android.graphics.Rect;

import com.alvaza.internal.editor.utils.ParcelWrapper;

public abstract class LayoutRule {
    protected final VisualM.AnimationType2 animationType;
    protected final VisualM.Interpolator2 interpolator;
    /**
     * The constructor sets this to 0; toBytes does not write it.
     */
    protected int offset;

    public LayoutRule(VisualM.AnimationType2 animType, VisualM.Interpolator2 interpolator) {
        this.animationType = animType;
        this.interpolator = interpolator;
        this.offset = 0;
    }

    public VisualM.Interpolator2 getInterpolator() {
        return interpolator;
    }

    /**
     * Byte layout is the animation ordinal, the interpolator ordinal, then whatever writeTo
     * appends. The parcel is recycled in finally, so it is returned whether marshalling succeeds
     * or throws.
     */
    public byte[] toBytes() {
        ParcelWrapper p = null;
        try {
            p = ParcelWrapper.obtain();
            p.writeInt(this.animationType.ordinal());
            p.writeInt(this.interpolator.ordinal());
            writeTo(p);
            return p.marshall();
        } finally {
            if (p != null) {
                p.recycle();
            }
        }
    }

    public abstract void writeTo(ParcelWrapper p);

    /**
     * apply rule to calculate data
     *
     * @return false if the operator rect is empty
     */
    public abstract boolean apply(PointF startCenterPoint, Rect operatorRect, Rect sourceRect);

    public enum Anchor {
        LEFT, UP, RIGHT, DOWN, CENTER;

        /**
         * Ordinals outside 0 to 4 fall back to RIGHT instead of throwing; for example, valueOf(7)
         * and valueOf(-1) both return RIGHT.
         */
        public static Anchor valueOf(int ordinal) {
            if (ordinal >= 0 && ordinal < values().length) {
                return values()[ordinal];
            }
            return RIGHT;
        }
    }

    public static final class DirectionalLayoutRule extends LayoutRule {
        private Anchor anchor;
        /**
         * 1 when closeOnCompleted was true, otherwise 0; writeTo writes it as an int after the
         * anchor ordinal.
         */
        private int extra;

        public DirectionalLayoutRule(VisualM.Interpolator2 interpolator) {
            super(VisualM.AnimationType2.EXPAND, interpolator);
        }

        public DirectionalLayoutRule(VisualM.Interpolator2 interpolator, Anchor anchor, boolean closeOnCompleted) {
            this(interpolator);
            this.anchor = anchor;
            this.extra = closeOnCompleted ? 1 : 0;
        }

        public DirectionalLayoutRule(Anchor anchor, boolean closeOnCompleted) {
            this(VisualM.Interpolator2.LINER, anchor, closeOnCompleted);
        }

        @Override
        public void writeTo(ParcelWrapper p) {
            p.writeInt(this.anchor.ordinal());
            p.writeInt(this.extra);
        }

        @Override
        public boolean apply(PointF pt, Rect operatorRect, Rect sourceRect) {
            if (!operatorRect.isEmpty()) {
                float x;
                if (this.anchor == Anchor.LEFT) {
                    x = operatorRect.width() / 2f;
                } else if (this.anchor == Anchor.RIGHT) {
                    x = operatorRect.left - operatorRect.width() / 2f;
                } else {
                    return true;
                }
                pt.x = x;
                pt.y = operatorRect.height() / 2f;
                return true;
            }
            return false;
        }
    }
}
