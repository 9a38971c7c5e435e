/*
 * Holds the data for one particle material: a sort and network data fixed by the constructor, plus
 * a name, a cover, local and asset paths, a detector type and a list of ParticleItems. The getter
 * returns the stored list itself, so changes the caller makes to it show up in this object.
 */
package com.dalrivio.publik.model.particle;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * 粒子数据
 */
@Keep
public class ParticleInfo {
    public final static int FACE_DETECCT=1;//人脸检测
    public final static int HAND_DETECCT=2;//手势检测
    String sort;
    /**
     * 网络参数
     */
    String networkData;
    /**
     * Starts as an empty list rather than null, but setParticleItems can replace it with any list,
     * null included.
     */
    private List<ParticleItem> mParticleItems=new ArrayList<>();
    /**
     * 本地素材路径
     */
    String localPath;
    String name;
    String cover;

    String assetPath;
    /**
     * setDetector stores any int without checking, so values other than 0, 1 and 2 are kept as
     * given.
     */
    private int nDetector=0;//检测器类型， 0 无，FACE_DETECCT表示是人脸，HAND_DETECCT表示是手势

    public ParticleInfo(String sort, String networkData) {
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

    public void setDetector(int nDetector) {
        this.nDetector = nDetector;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setParticleItems(List<ParticleItem> particleItems) {
        // The given list is stored as is and is not copied.
        mParticleItems = particleItems;
    }

    @Override
    public String toString() {
        // nDetector is not included in this text.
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
