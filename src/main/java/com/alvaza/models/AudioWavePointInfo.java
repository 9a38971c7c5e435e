package com.alvaza.models;

import java.util.List;

/**
 * An audio file's wave outline: per point, the minimum and maximum of each channel.
 */
public interface AudioWavePointInfo {
    int getCount();

    List<AudioWavePoint> getWavePoints();

    interface AudioWavePoint {
        int getLeftCHMinimum();

        int getLeftCHMaximum();

        int getRightCHMinimum();

        int getRightCHMaximum();
    }
}
