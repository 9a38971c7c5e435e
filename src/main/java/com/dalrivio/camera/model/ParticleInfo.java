/*
 * Holds one particle effect entry: its category, raw network data, display fields, local and asset
 * paths, detector flags and a list of ParticleItem objects. The constructor sets only category and
 * network data and starts with an empty item list and no detector flags. Every other field is
 * filled through setters.
 */
package com.dalrivio.camera.model;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ParticleInfo
 * @Description: 粒子实体类
 */


@Keep
public class ParticleInfo {
    /**
     * Separate bits, so they can be combined with OR, for example FACE_DETECCT | HAND_DETECCT = 3.
     */
    public static final int FACE_DETECCT = 1;
    public static final int HAND_DETECCT = 1 << 1;

    String sort;
    String networkData;

    private List<ParticleItem> mParticleItems;
    private int nDetector;
    String localPath;
    String name;
    String cover;
    String assetPath;

    /**
     * Starts with an empty item list and detector value 0, meaning no flag set.
     */
    public ParticleInfo(String sort, String networkData) {
        mParticleItems = new ArrayList<>();
        nDetector = 0;
        this.sort = sort;
        this.networkData = networkData;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public String getCover() {
        return cover;
    }

    public int getDetector() {
        return nDetector;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getName() {
        return name;
    }

    public String getNetworkData() {
        return networkData;
    }

    /**
     * Returns the stored list itself, so changes by the caller change this object.
     */
    public List<ParticleItem> getParticleItems() {
        return mParticleItems;
    }

    public String getSort() {
        return sort;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDetector(int detector) {
        nDetector = detector;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Keeps the passed list reference instead of a copy and replaces the list created by the
     * constructor.
     */
    public void setParticleItems(List<ParticleItem> particleItems) {
        mParticleItems = particleItems;
    }

    /**
     * Leaves the detector flags out of the text.
     */
    @Override
    public String toString() {
        return "ParticleInfo{" +
                "sort='" + sort + '\'' +
                ", networkData='" + networkData + '\'' +
                ", mParticleItems=" + mParticleItems +
                ", localPath='" + localPath + '\'' +
                ", name='" + name + '\'' +
                ", cover='" + cover + '\'' +
                ", assetPath='" + assetPath + '\'' +
                '}';
    }

}
