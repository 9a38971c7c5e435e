/*
 * Decodes a byte array into a list of waveform points, each holding the minimum and maximum sample
 * for the left and right channels. The constructor loads the bytes into a parcel and reads a
 * leading entry count. It then has each new entry read its four ints in turn from the same parcel,
 * so entries must be read strictly one after another. The parcel is recycled when decoding ends.
 */
package com.alvaza.internal.effect.data;

import com.alvaza.internal.editor.utils.ParcelWrapper;
import com.alvaza.models.AudioWavePointInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AudioWavePointList implements AudioWavePointInfo {

    public static class AudioWavePointEntry implements com.alvaza.models.AudioWavePointInfo.AudioWavePoint {
        private int leftMin;
        private int leftMax;
        private int rightMin;
        private int rightMax;

        /**
         * Reads in the order left min, right min, left max, right max, which differs from the
         * field declaration order; changing it would swap values in every entry. Returns this so
         * the constructor can add the entry in one step.
         */
        public AudioWavePointEntry readFrom(final ParcelWrapper parcel) {
            leftMin = parcel.readInt();
            rightMin = parcel.readInt();
            leftMax = parcel.readInt();
            rightMax = parcel.readInt();
            return this;
        }

        @Override
        public int getLeftCHMaximum() {
            return leftMax;
        }

        @Override
        public int getLeftCHMinimum() {
            return leftMin;
        }

        @Override
        public int getRightCHMaximum() {
            return rightMax;
        }

        @Override
        public int getRightCHMinimum() {
            return rightMin;
        }

        @Override
        public String toString() {
            // Prints the two minimums first and then the two maximums, left channel before right
            // in each pair.
            return String.format(Locale.getDefault(), "AudioWavePoint: Minimum(%d,%d),Maximum(%d,%d)", leftMin,
                    rightMin, leftMax, rightMax);
        }
    }

    private List<com.alvaza.models.AudioWavePointInfo.AudioWavePoint> points;

    @Override
    public int getCount() {
        // points is assigned only in the constructor, so it is non-null once construction
        // succeeds.
        return points.size();
    }

    public AudioWavePointList(final byte[] data) {
        ParcelWrapper parcel = ParcelWrapper.create();
        try {
            parcel.unmarshall(data, 0, data.length);
            // The first int is the entry count; zero or a negative count leaves the list empty.
            int count = parcel.readInt();
            points = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                AudioWavePointEntry entry = new AudioWavePointEntry();
                points.add(entry.readFrom(parcel));
            }
        } finally {
            // Runs in finally so the parcel is recycled even when a read throws.
            parcel.recycle();
        }
    }

    @Override
    public List<com.alvaza.models.AudioWavePointInfo.AudioWavePoint> getWavePoints() {
        return points;
    }
}
