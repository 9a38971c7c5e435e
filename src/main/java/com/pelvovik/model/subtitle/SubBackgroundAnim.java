/*
 * Carries no data: its parcel form is empty, both the Parcel constructor and writeToParcel do
 * nothing, and copy just returns a fresh instance.
 */
package com.pelvovik.model.subtitle;

import android.os.Parcel;
import android.os.Parcelable;

public class SubBackgroundAnim implements Parcelable {

    public SubBackgroundAnim() {
    }

    public SubBackgroundAnim(Parcel in) {
    }

    public SubBackgroundAnim copy() {
        return new SubBackgroundAnim();
    }
    public static final Creator<SubBackgroundAnim> CREATOR = new Creator<SubBackgroundAnim>() {
        @Override
        public SubBackgroundAnim createFromParcel(Parcel in) {
            return new SubBackgroundAnim(in);
        }

        @Override
        public SubBackgroundAnim[] newArray(int size) {
            return new SubBackgroundAnim[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, which matches the Parcel constructor reading nothing. Adding a field means
     * updating both sides in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

}
