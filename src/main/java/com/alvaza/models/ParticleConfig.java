/*
 * Holds an emitter description as plain fields with setters, and getters for part of them.
 * Particle.refreshConfig turns life, lifeVar, maxParticles, startParticleSize, angleVar,
 * rotatePerSecond and blendFunc into engine settings, scaled by the particle's own factors. copy
 * duplicates every field by hand, and Particle's Parcel path sends the whole object as Gson JSON.
 */
package com.alvaza.models;

import android.graphics.PointF;

/**
 * How a particle emitter behaves: how many particles, how long they live, their size, spin,
 * colour and the way they move (angle, radius, radial and tangential acceleration), each with its
 * variance, plus the frame and mask images they are drawn with.
 */
public class ParticleConfig {
    /**
     * Particle's Parcel path writes these fields through Gson under their names, so a renamed
     * field no longer matches JSON written under the old name.
     */
    private float angle;
    /**
     * Sent by Particle.refreshConfig as the spread of the emit angle; angle itself is not part of
     * those settings.
     */
    private float angleVar;
    private boolean atlas;
    /**
     * Passed unchanged to the engine settings as the blend value.
     */
    private int blendFunc;
    /**
     * Owned instances: setCenter and setSourcePositionVar copy the values in, and copy does the
     * same, so no PointF is shared with callers or copies.
     */
    private PointF center = new PointF();
    private float distance;
    private float distanceVar;
    /**
     * Default -1, unlike most fields here, which start at 0.
     */
    private float duration = -1f;
    private int emitterType;
    private int endColor;
    private int endColorVar;
    private float endParticleSize;
    private float endParticleSizeVar;
    private float endSpain;
    private float endSpainVar;
    /**
     * copy shares the same String objects for both paths, which cannot change.
     */
    private String framePath;
    /**
     * Default 1 with no variance; Particle uses life - lifeVar, floored at 0, and life + lifeVar
     * as the lifetime range.
     */
    private float life = 1f;
    private float lifeVar;
    private String maskPath;
    /**
     * Default 100, scaled by Particle's density and rounded, never below 1.
     */
    private int maxParticles = 100;
    private float maxRadius;
    private float maxRadiusVar;
    private float minRadius;
    private float minRadiusVar;
    private float radialAccel;
    private float radialAccelVar;
    /**
     * Sent as the rotation speed; its variance is not part of those settings.
     */
    private float rotatePerSecond;
    private float rotatePerSecondVar;
    private boolean rotationIsDir;
    private PointF sourcePositionVar = new PointF();
    private int sourceRendingMode;
    private int startColor;
    private int startColorVar;
    /**
     * Default 10, multiplied by Particle's size for the start size.
     */
    private float startParticleSize = 10f;
    private float startParticleSizeVar;
    private float startSpain;
    private float startSpainVar;
    private float tangentialAccel;
    private float tangentialAccelVar;
    private boolean yCoordFlipped;

    public void setAngle(float value) {
        angle = value;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngleVar(float value) {
        angleVar = value;
    }

    public float getAngleVar() {
        return angleVar;
    }

    public void setAtlas(boolean value) {
        atlas = value;
    }

    public void setBlendFunc(int value) {
        blendFunc = value;
    }

    public int getBlendFunc() {
        return blendFunc;
    }

    public void setCenter(PointF value) {
        // Copies x and y into the owned point instead of keeping the caller's object.
        center.set(value);
    }

    public void setDistance(float value) {
        distance = value;
    }

    public void setDistanceVar(float value) {
        distanceVar = value;
    }

    public void setDuration(float value) {
        duration = value;
    }

    public void setEmitterType(int value) {
        emitterType = value;
    }

    public void setEndColor(int value) {
        endColor = value;
    }

    public void setEndColorVar(int value) {
        endColorVar = value;
    }

    public void setEndParticleSize(float value) {
        endParticleSize = value;
    }

    public void setEndParticleSizeVar(float value) {
        endParticleSizeVar = value;
    }

    public void setEndSpain(float value) {
        endSpain = value;
    }

    public void setEndSpainVar(float value) {
        endSpainVar = value;
    }

    public void setFramePath(String value) {
        framePath = value;
    }

    public String getFramePath() {
        return framePath;
    }

    public void setLife(float value) {
        life = value;
    }

    public float getLife() {
        return life;
    }

    public void setLifeVar(float value) {
        // Not checked; a lifeVar larger than life still gives a lifetime minimum of 0 in Particle.
        lifeVar = value;
    }

    public float getLifeVar() {
        return lifeVar;
    }

    public void setMaskPath(String value) {
        maskPath = value;
    }

    public String getMaskPath() {
        return maskPath;
    }

    public void setMaxParticles(int value) {
        // Not checked; 0 or a negative count still ends up as 1 particle through Particle's max(1,
        // ...), e.g. 0 times any density rounds to 0, raised to 1.
        maxParticles = value;
    }

    public int getMaxParticles() {
        return maxParticles;
    }

    public void setMaxRadius(float value) {
        maxRadius = value;
    }

    public float getMaxRadius() {
        return maxRadius;
    }

    public void setMaxRadiusVar(float value) {
        maxRadiusVar = value;
    }

    public void setMinRadius(float value) {
        minRadius = value;
    }

    public float getMinRadius() {
        return minRadius;
    }

    public void setMinRadiusVar(float value) {
        minRadiusVar = value;
    }

    public void setRadialAccel(float value) {
        radialAccel = value;
    }

    public float getRadialAccel() {
        return radialAccel;
    }

    public void setRadialAccelVar(float value) {
        radialAccelVar = value;
    }

    public void setRotatePerSecond(float value) {
        rotatePerSecond = value;
    }

    public float getRotatePerSecond() {
        return rotatePerSecond;
    }

    public void setRotatePerSecondVar(float value) {
        rotatePerSecondVar = value;
    }

    public void setRotationIsDir(boolean value) {
        rotationIsDir = value;
    }

    public void setSourcePositionVar(PointF value) {
        sourcePositionVar.set(value);
    }

    public void setSourceRendingMode(int value) {
        sourceRendingMode = value;
    }

    public int getSourceRendingMode() {
        return sourceRendingMode;
    }

    public void setStartColor(int value) {
        startColor = value;
    }

    public void setStartColorVar(int value) {
        startColorVar = value;
    }

    public void setStartParticleSize(float value) {
        startParticleSize = value;
    }

    public float getStartParticleSize() {
        return startParticleSize;
    }

    public void setStartParticleSizeVar(float value) {
        startParticleSizeVar = value;
    }

    public void setStartSpain(float value) {
        startSpain = value;
    }

    public void setStartSpainVar(float value) {
        startSpainVar = value;
    }

    public void setTangentialAccel(float value) {
        tangentialAccel = value;
    }

    public float getTangentialAccel() {
        return tangentialAccel;
    }

    public void setTangentialAccelVar(float value) {
        tangentialAccelVar = value;
    }

    public float getTangentialAccelVar() {
        return tangentialAccelVar;
    }

    public void setyCoordFlipped(boolean value) {
        yCoordFlipped = value;
    }

    public void setMinRadiusVar(int value) {
        // The cast picks the float overload; without it this call would pick itself and recurse
        // until the stack overflows. Example: setMinRadiusVar(3) stores 3.0f.
        setMinRadiusVar((float) value);
    }

    /**
     * Field-by-field copy: a field added to the class must be added here too, or copies (and
     * Particle.copy) fall back to its default.
     */
    public ParticleConfig copy() {
        ParticleConfig c = new ParticleConfig();
        c.angle = angle;
        c.angleVar = angleVar;
        c.atlas = atlas;
        c.blendFunc = blendFunc;
        // Sets the new config's own points from this one's, so the two stay independent.
        c.center.set(center);
        c.distance = distance;
        c.distanceVar = distanceVar;
        c.duration = duration;
        c.emitterType = emitterType;
        c.endColor = endColor;
        c.endColorVar = endColorVar;
        c.endParticleSize = endParticleSize;
        c.endParticleSizeVar = endParticleSizeVar;
        c.endSpain = endSpain;
        c.endSpainVar = endSpainVar;
        c.framePath = framePath;
        c.life = life;
        c.lifeVar = lifeVar;
        c.maskPath = maskPath;
        c.maxParticles = maxParticles;
        c.maxRadius = maxRadius;
        c.maxRadiusVar = maxRadiusVar;
        c.minRadius = minRadius;
        c.minRadiusVar = minRadiusVar;
        c.radialAccel = radialAccel;
        c.radialAccelVar = radialAccelVar;
        c.rotatePerSecond = rotatePerSecond;
        c.rotatePerSecondVar = rotatePerSecondVar;
        c.rotationIsDir = rotationIsDir;
        c.sourcePositionVar.set(sourcePositionVar);
        c.sourceRendingMode = sourceRendingMode;
        c.startColor = startColor;
        c.startColorVar = startColorVar;
        c.startParticleSize = startParticleSize;
        c.startParticleSizeVar = startParticleSizeVar;
        c.startSpain = startSpain;
        c.startSpainVar = startSpainVar;
        c.tangentialAccel = tangentialAccel;
        c.tangentialAccelVar = tangentialAccelVar;
        c.yCoordFlipped = yCoordFlipped;
        return c;
    }
}
