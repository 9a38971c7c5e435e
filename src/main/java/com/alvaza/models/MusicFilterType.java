/*
 * Lists the voice effects by position and maps an int back to a constant, falling back to the
 * first one for any id out of range. Also holds the (x, y) point type that a custom filter's lines
 * are built from, which can travel through a Parcel.
 */
package com.alvaza.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Voice effect of a sound; its ordinal is the engine's filter id.
 */
public enum MusicFilterType {
    /**
     * Ids are ordinals, so inserting or reordering constants shifts every id after that point.
     */
    MUSIC_FILTER_NORMAL,
    MUSIC_FILTER_BOY,
    MUSIC_FILTER_GIRL,
    MUSIC_FILTER_MONSTER,
    MUSIC_FILTER_CARTOON,
    MUSIC_FILTER_REVERB,
    MUSIC_FILTER_ECHO,
    MUSIC_FILTER_ROOM,
    MUSIC_FILTER_DANCE,
    MUSIC_FILTER_KTV,
    MUSIC_FILTER_FACTORY,
    MUSIC_FILTER_ARENA,
    MUSIC_FILTER_ELECTRI,
    MUSIC_FILTER_CUSTOM;

    /**
     * An id out of range gives MUSIC_FILTER_NORMAL.
     */
    public static MusicFilterType valueOf(int id) {
        MusicFilterType[] all = values();
        // Overloads the built-in valueOf(String). Example: 3 gives MUSIC_FILTER_MONSTER; -1 or 14
        // (one past MUSIC_FILTER_CUSTOM) gives MUSIC_FILTER_NORMAL.
        return id >= 0 && id < all.length ? all[id] : MUSIC_FILTER_NORMAL;
    }

    /**
     * One point (time, level) of a custom filter's echo or reverb line.
     */
    public static class MusicReverbOption implements Parcelable {
        /**
         * Fixed once built; changing a point means making a new one.
         */
        private final float x, y;

        public MusicReverbOption(float x, float y) {
            this.x = x;
            this.y = y;
        }

        /**
         * Reads x then y, the order writeToParcel writes them.
         */
        protected MusicReverbOption(Parcel in) {
            x = in.readFloat();
            y = in.readFloat();
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(x);
            dest.writeFloat(y);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MusicReverbOption> CREATOR = new Creator<MusicReverbOption>() {
            @Override
            public MusicReverbOption createFromParcel(Parcel in) {
                return new MusicReverbOption(in);
            }

            @Override
            public MusicReverbOption[] newArray(int size) {
                return new MusicReverbOption[size];
            }
        };
    }
}
