/*
 * Sets up a transition in which both visuals stay static. apply places the primary visual in a
 * rectangle taken from the resolved second visual, and loads the second visual from a stored path.
 * That path goes into the Parcel after the fields the parent writes, so readFromParcel and
 * writeToParcel must keep the same order.
 */
package com.alvaza.internal.editor.transition;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.VisualM;

public class TApng extends T {
    /**
     * Only readFromParcel assigns this, so it stays null until the CREATOR fills it, since the
     * constructor is private.
     */
    private String path;

    private TApng() {
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        path = source.readString();
    }

    @Override
    public boolean apply(EnhanceVideoEditor editor) {
        //素材1(静态)
        getPrimaryVisual().setAnimType(VisualM.AnimationType2.STATIC);
        Rect rectLeft = resolveSecondVisual(true).getCropRect();
        // The rectangle falls back from the crop rect to getRect16, then to a box from (0,0) to
        // getWidth() by getInPoint() when both are empty.
        if (rectLeft.isEmpty()) {
            rectLeft = resolveSecondVisual(true).getRect16();
        }
        if (rectLeft.isEmpty()) {
            rectLeft.set(0, 0, getWidth(), getInPoint());
        }
        getPrimaryVisual().setTimelinePosition(0, 0);
        getPrimaryVisual().setRect(rectLeft);
        //素材2
        getSecondVisual().setAnimType(VisualM.AnimationType2.STATIC);
        getSecondVisual().setPath(path);
        Rect rectRight = secondVisualFor(true).getRect16();
        if (rectRight.isEmpty()) {
            rectRight.set(0, 0, getWidth(), getInPoint());
        }
        getSecondVisual().setRect(rectRight);
        getSecondVisual().setTimelinePosition(0, 0);
        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(path);
    }

    public static final Parcelable.Creator<TApng> CREATOR = new Parcelable.Creator<TApng>() {
        @Override
        public TApng createFromParcel(Parcel source) {
            TApng effect = new TApng();
            effect.readFromParcel(source);
            return effect;
        }

        @Override
        public TApng[] newArray(int size) {
            return new TApng[size];
        }
    };

}
