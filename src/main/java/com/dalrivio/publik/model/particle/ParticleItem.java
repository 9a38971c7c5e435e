/*
 * Describes one particle within a material: its detection point, its list of emitter sources, a
 * Particle object, a tone flag and the path of its source parameters. The Particle is created
 * together with the item and has no setter, so getParticle always returns that same instance for
 * the caller to configure in place.
 */
package com.dalrivio.publik.model.particle;

import com.alvaza.models.Particle;

import java.util.List;

/**
 * 每个素材下的粒子
 */
public class ParticleItem {
   private DetectionPoint mDetectionPoint;//检测点
   /**
    * Stays null until setSourceList is called.
    */
   List<ParticleSource> sourceList;//发射源
    Particle  particle=new Particle();
    boolean isTone;   //美颜粒子（粒子跟随着皮肤区域走）
    String sourcePath;//原始参数路径
    public Particle getParticle() {
        return particle;
    }

    public DetectionPoint getDetectionPoint() {
        return mDetectionPoint;
    }

    public List<ParticleSource> getSourceList() {
        return sourceList;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public boolean isTone() {
        return isTone;
    }

    public void setDetectionPoint(DetectionPoint detectionPoint) {
        mDetectionPoint = detectionPoint;
    }

    public void setSourceList(List<ParticleSource> sourceList) {
        this.sourceList = sourceList;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setTone(boolean tone) {
        isTone = tone;
    }

    @Override
    public String toString() {
        // The detection point is printed under the label mFacePoint.
        return "ParticleItem{" +
                "mFacePoint=" + mDetectionPoint +
                ", sourceList=" + sourceList +
                ", particle=" + particle +
                ", isTone=" + isTone +
                ", sourcePath='" + sourcePath + '\'' +
                '}';
    }
}
