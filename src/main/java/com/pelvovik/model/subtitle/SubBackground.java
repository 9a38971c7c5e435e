/*
 * Holds a caption template's background: picture file names, frame entries that index into them,
 * and an animation object. copy builds the copy field by field, while parceling uses the frames'
 * CREATOR and the class loader of SubBackgroundAnim for the animation.
 */
package com.pelvovik.model.subtitle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 字幕模板的背景：逐帧图片（文件名）与每帧出现的时间
 */
public class SubBackground implements Parcelable {
    private String[] pic;
    private SubFrameArray[] frameArray;
    private SubBackgroundAnim anim;

    public SubBackground() {

    }

    public SubBackground(Parcel in) {
        pic = in.createStringArray();
        frameArray = in.createTypedArray(SubFrameArray.CREATOR);
        anim = in.readParcelable(SubBackgroundAnim.class.getClassLoader());
    }

    public SubBackground copy() {
        SubBackground background = new SubBackground();
        // Arrays are cloned and each frame and the animation copied, so the copy holds its own
        // arrays and copied frame and animation objects.
        background.pic = pic == null ? null : pic.clone();
        if (frameArray != null) {
            background.frameArray = new SubFrameArray[frameArray.length];
            for (int i = 0; i < frameArray.length; i++) {
                background.frameArray[i] = frameArray[i].copy();
            }
        }
        background.anim = anim == null ? null : anim.copy();
        return background;
    }

    public String[] getPic() {
        return pic;
    }

    public SubFrameArray[] getFrameArray() {
        return frameArray;
    }

    public static final Creator<SubBackground> CREATOR = new Creator<SubBackground>() {
        @Override
        public SubBackground createFromParcel(Parcel in) {
            return new SubBackground(in);
        }

        @Override
        public SubBackground[] newArray(int size) {
            return new SubBackground[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: pictures, then frames, then animation.
        dest.writeStringArray(this.pic);
        dest.writeTypedArray(this.frameArray, flags);
        dest.writeParcelable(this.anim, flags);
    }
}
