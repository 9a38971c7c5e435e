/*
 * Abstract base for parcelable brush definitions that share angle, auto-spacing, brush
 * application, scale and spacing settings. Subclasses build a concrete DoodleObject.Brush in
 * createBrush and pass it to config to apply these shared settings. The parcel constructor must
 * read fields in the same order writeToParcel writes them, and subclasses read theirs afterward.
 */
package com.alvaza.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.DoodleObject;

public abstract class BrushDefinition implements Parcelable {

    /**
     * 角度
     */
    float angle = 0;
    boolean active = true;
    float spacingCoeff = 1.0f;
    int brushApplication = 0;
    /**
     * 整体缩放
     */
    float scale = 1.0f;
    float spacing = 1.0f;

    public void config(DoodleObject.Brush b) {
        b.setAngle(angle).setScale(scale).setAutoSpacing(active, spacingCoeff).setSpacing(spacing);
        // Brush application is applied only to FileBrush instances; other brush types ignore it.
        if (b instanceof DoodleObject.FileBrush) {
            DoodleObject.FileBrush fileBrush = (DoodleObject.FileBrush) b;
            fileBrush.setBrushApplication(brushApplication);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public abstract DoodleObject.Brush createBrush(String folder);

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(angle);
        // Parcel stores the boolean as one byte, and the constructor treats any nonzero byte as
        // true.
        dest.writeByte(active ? (byte) 1 : (byte) 0);
        dest.writeFloat(spacingCoeff);
        dest.writeInt(brushApplication);
        dest.writeFloat(scale);
        dest.writeFloat(spacing);
    }

    /**
     * Reads the six fields in exactly writeToParcel's order; subclass constructors call this first
     * so the stream position lands on their own fields.
     */
    public BrushDefinition(Parcel in) {
        this.angle = in.readFloat();
        this.active = in.readByte() != 0;
        this.spacingCoeff = in.readFloat();
        this.brushApplication = in.readInt();
        this.scale = in.readFloat();
        this.spacing = in.readFloat();
    }

    public BrushDefinition() {
    }
}
