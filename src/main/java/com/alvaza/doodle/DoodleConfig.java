/*
 * Describes a brush: a DoodleParam of brush values, a hardness lock flag and the folder of the
 * brush's files. copy and the Parcel methods pass all three along, and the brush values are always
 * reached through getDoodleParam.
 */
package com.alvaza.doodle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A doodle brush as a brush package describes it (read from its JSON "config"): the brush values,
 * whether its hardness can be changed, and the folder its files are in.
 */
public class DoodleConfig implements Parcelable {
    private DoodleParam doodleParam = new DoodleParam();
    private boolean disabledHardness;
    private String rootPath;

    public DoodleConfig() {
    }

    public DoodleParam getDoodleParam() {
        // Falls back to a default brush when the field is null, so callers always get an object;
        // writeToParcel goes through this getter as well.
        if (doodleParam == null) {
            doodleParam = new DoodleParam();
        }
        return doodleParam;
    }

    public boolean isDisabledHardness() {
        return disabledHardness;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public DoodleConfig copy() {
        DoodleConfig c = new DoodleConfig();
        // The brush values are copied, so editing the copy's brush leaves this config untouched;
        // the path string is shared.
        c.doodleParam = getDoodleParam().copy();
        c.disabledHardness = disabledHardness;
        c.rootPath = rootPath;
        return c;
    }

    protected DoodleConfig(Parcel in) {
        doodleParam = in.readParcelable(DoodleParam.class.getClassLoader());
        // The flag travels as one byte, 1 or 0, in the order writeToParcel uses.
        disabledHardness = in.readByte() == 1;
        rootPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(getDoodleParam(), flags);
        dest.writeByte((byte) (disabledHardness ? 1 : 0));
        dest.writeString(rootPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DoodleConfig> CREATOR = new Creator<DoodleConfig>() {
        @Override
        public DoodleConfig createFromParcel(Parcel in) {
            return new DoodleConfig(in);
        }

        @Override
        public DoodleConfig[] newArray(int size) {
            return new DoodleConfig[size];
        }
    };
}
