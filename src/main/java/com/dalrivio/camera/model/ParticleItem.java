/*
 * Holds one particle of an effect: a Particle object created in the constructor, a detection
 * point, a list of ParticleSource entries, a source path and a tone flag, each readable and
 * settable except the Particle, which has only a getter.
 */
package com.dalrivio.camera.model;

import com.dalrivio.publik.model.particle.DetectionPoint;

import com.alvaza.models.Particle;

import java.util.List;

public class ParticleItem {
    private DetectionPoint mDetectionPoint;
    List<ParticleSource> sourceList;
    Particle particle;
    boolean isTone;
    String sourcePath;


    /**
     * Creating the Particle here means getParticle returns an object from the start, while the
     * detection point, source list and path stay null until set.
     */
    public ParticleItem() {
        particle = new Particle();
    }

    public DetectionPoint getDetectionPoint() {
        return mDetectionPoint;
    }

    public Particle getParticle() {
        return particle;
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

    /**
     * Prints the detection point under the label mFacePoint.
     */
    @Override
    public String toString() {
        return "ParticleItem{" +
                "mFacePoint=" + mDetectionPoint +
                ", sourceList=" + sourceList +
                ", particle=" + particle +
                ", isTone=" + isTone +
                ", sourcePath='" + sourcePath + '\'' +
                '}';
    }
}
