/*
 * A shader transition with effect id 2 and default params that also loads a file into the second
 * visual. The path is required at construction and is parceled after the parent's fields. apply
 * replaces the parent layout: it uses setRect instead of setShowRects, sets the second visual's
 * path and does not call syncFirstHandle.
 */
package com.alvaza.internal.editor.transition;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;

import java.security.InvalidParameterException;

/**
 * Transition special effects, using black and white transition
 */
public class TGray extends TCustomShaderBase {
    private String path;

    private TGray() {
    }

    /**
     * A null or empty path throws InvalidParameterException, but only after the parent constructor
     * has already written the effect data.
     */
    public TGray(MGroup group, MGroup group2, String path, int type) {
        super(group, group2, 2, type);
        if (!TextUtils.isEmpty(path)) {
            this.path = path;
        } else {
            throw new InvalidParameterException("gray file path is null");
        }
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        // Must read in the order writeToParcel writes: the parent's fields first, then path.
        path = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(path);
    }

    @Override
    public boolean apply(EnhanceVideoEditor editor) {
        //素材1
        getPrimaryVisual().setAnimType(VisualM.AnimationType2.MOVE);
        Rect rectLeft = resolveSecondVisual(true).getCropRect();
        // Fallback order: the crop rect of the resolved second visual, then its getRect16, then a
        // box from (0,0) to getWidth() by getInPoint().
        if (rectLeft.isEmpty()) {
            rectLeft = resolveSecondVisual(true).getRect16();
        }
        if (rectLeft.isEmpty()) {
            rectLeft.set(0, 0, getWidth(), getInPoint());
        }
        getPrimaryVisual().setTimelinePosition(0, 0);
        getPrimaryVisual().setRect(rectLeft);
        //素材2
        getSecondVisual().setAnimType(VisualM.AnimationType2.MOVE);
        getSecondVisual().setPathParams(path, 0, 0, null);
        Rect rectRight = secondVisualFor(true).getRect16();
        if (rectRight.isEmpty()) {
            rectRight.set(0, 0, getWidth(), getInPoint());
        }
        getSecondVisual().setRect(rectRight);
        getSecondVisual().setTimelinePosition(0, 0);
        return true;
    }

    public static final Parcelable.Creator<TGray> CREATOR = new Parcelable.Creator<TGray>() {
        @Override
        public TGray createFromParcel(Parcel source) {
            TGray effect = new TGray();
            effect.readFromParcel(source);
            return effect;
        }

        @Override
        public TGray[] newArray(int size) {
            return new TGray[size];
        }
    };

}
