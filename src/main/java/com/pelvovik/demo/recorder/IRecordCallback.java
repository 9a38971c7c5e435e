/*
 * Getters and setters for the MIC and app factors and the Ns level, plus a setter for filter type
 * and intensity.
 */
package com.pelvovik.demo.recorder;

import com.alvaza.models.MusicFilterType;

public interface IRecordCallback {

    void setMICFactor(int micFactor);

    void setAppFactor(int appFactor);

    int getMICFactor();

    int getAppFactor();

    void setNsLevel(int level);

    int getNsLevel();

    void setFilterType(MusicFilterType filterType,int intensity);
}
