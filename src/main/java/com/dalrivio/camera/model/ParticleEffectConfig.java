/*
 * Holds the settings of one particle emitter as plain fields and converts them into a
 * ParticleConfig through getParticleConfig, the only method that reads most of them. That
 * conversion picks the frame image, resolves relative file names against rootPath, keeps the blend
 * mode in range, and packs each group of four color floats into one ARGB int. It also divides
 * every size, distance, acceleration, radius and position value by NORMALIZED_VALUE. Lifespan,
 * duration, count, angle and rotation values pass through unchanged.
 */
package com.dalrivio.camera.model;

import android.graphics.PointF;

import androidx.annotation.Keep;

import com.alvaza.models.ParticleConfig;

import java.io.File;

@Keep
public class ParticleEffectConfig {
    private static final String TAG = "ParticleEffectConfig";

    /**
     * Divisor for every size, distance, acceleration, radius and position value in
     * getParticleConfig; for example a startParticleSize of 360 becomes 360 / 720 = 0.5.
     */
    private static final float NORMALIZED_VALUE = 720f;

    private String textureFileName;
    /**
     * When true, getParticleConfig ignores textureFileName and uses the path its caller passes in
     * as the frame image.
     */
    boolean mask;
    /**
     * Resolved against rootPath; while null, getParticleConfig sets no mask path on the config.
     */
    private String maskPath;
    private boolean atlas;

    // BlendFuncSource value
    private int blendFuncSource = 0;
    private int sourceRendingMode = 0;
    private int emitterType = 0;

    // continuous time for particle
    private float particleLifespan = 1;
    private float particleLifespanVariance = 0;

    // 持续时间 -1 齐发
    float duration = -1;

    // max number of particle to be generated
    private int maxParticles = 100;

    // particle angle
    float angle = 0;
    private float angleVariance = 0;

    // spin at start and end
    private float rotationStart = 0;
    private float rotationStartVariance = 0;
    private float rotationEnd = 0;
    private float rotationEndVariance = 0;

    boolean isTone;

    private float startColorAlpha = 1;
    private float startColorRed = 1;
    private float startColorGreen = 1;
    private float startColorBlue = 1;

    private float startColorVarianceAlpha = 0;
    private float startColorVarianceRed = 0;
    private float startColorVarianceGreen = 0;
    private float startColorVarianceBlue = 0;

    private float finishColorAlpha = 0;
    private float finishColorRed = 0;
    private float finishColorGreen = 0;
    private float finishColorBlue = 0;

    private float finishColorVarianceAlpha = 0;
    private float finishColorVarianceRed = 0;
    private float finishColorVarianceGreen = 0;
    private float finishColorVarianceBlue = 0;

    private float startParticleSize = 0;
    private float startParticleSizeVariance = 0;
    private float finishParticleSize = 0;
    private float finishParticleSizeVariance = 0;

    private float gravityx = 0;
    private float gravityy = 0;

    private float sourcePositionVariancex = 0;
    private float sourcePositionVariancey = 0;

    private float speed = 0;
    private float speedVariance = 0;

    private float radialAcceleration = 0;
    private float radialAccelVariance = 0;
    private float tangentialAcceleration = 0;
    private float tangentialAccelVariance = 0;


    private float minRadius = 0;
    private float minRadiusVariance = 0;
    private float maxRadius = 0;
    private float maxRadiusVariance = 0;


    private float rotatePerSecond = 0;
    private float rotatePerSecondVariance = 0;


    /**
     * Default -1; getParticleConfig turns only the value 1 into true, so -1, 0 or any other number
     * all give false, and the same holds for yCoordFlipped.
     */
    private int rotationIsDir = -1;
    private int yCoordFlipped = -1;


    /**
     * Directory that textureFileName and maskPath are resolved against; it is public and has no
     * setter.
     */
    public String rootPath;

    /**
     * Scales each channel by 255, adds 0.5 so the cast rounds to the nearest byte, and shifts it
     * into place. For example argb(1, 0.5f, 0, 0): 255 goes to the top byte and 0.5 * 255 + 0.5 =
     * 128 gives 0x80 for red, so the result is 0xFF800000. With alpha 1 that int is negative. Each
     * channel stays within 0 to 255 only for inputs from 0 to 1.
     */
    private int argb(float alpha, float red, float green, float blue) {
        return
                ((int) (alpha * 0xFF + 0.5f) << 24) |
                        ((int) (red * 0xFF + 0.5f) << 16) |
                        ((int) (green * 0xFF + 0.5f) << 8) |
                        ((int) (blue * 0xFF + 0.5f));
    }

    /**
     * Builds a new ParticleConfig on every call; the argument matters only when mask is true.
     */
    public ParticleConfig getParticleConfig(String maskFullPath) {
        ParticleConfig config = new ParticleConfig();
        // With mask false the frame is rootPath joined with textureFileName as an absolute path;
        // with mask true the caller's maskFullPath is used as it is.
        if (!mask) {
            config.setFramePath(new File(rootPath, textureFileName).getAbsolutePath());
        } else {
            config.setFramePath(maskFullPath);
        }


        if (maskPath != null) {
            config.setMaskPath(new File(rootPath, maskPath).getAbsolutePath());
        }

        config.setAtlas(atlas);
        // Accepts only 0 through 7, so for example 9 or -1 sends blend mode 0 instead.
        if (blendFuncSource >= 0 && blendFuncSource <= 7) {
            config.setBlendFunc(blendFuncSource);
        } else {
            // out-of-range values fall back to 0
            config.setBlendFunc(0);
        }
        config.setSourceRendingMode(sourceRendingMode);
        config.setEmitterType(emitterType);
        config.setLife(particleLifespan);
        config.setLifeVar(particleLifespanVariance);

        config.setDuration(duration);

        config.setMaxParticles(maxParticles);
        config.setAngle(angle);
        config.setAngleVar(angleVariance);
        config.setStartSpain(rotationStart);
        config.setStartSpainVar(rotationStartVariance);
        config.setEndSpain(rotationEnd);
        config.setEndSpainVar(rotationEndVariance);
        // With the field defaults the start color is argb(1, 1, 1, 1) = 0xFFFFFFFF, and the finish
        // color and both variances are 0.
        config.setStartColor(argb(startColorAlpha, startColorRed, startColorGreen, startColorBlue));
        config.setStartColorVar(argb(startColorVarianceAlpha, startColorVarianceRed, startColorVarianceGreen, startColorVarianceBlue));
        config.setEndColor(argb(finishColorAlpha, finishColorRed, finishColorGreen, finishColorBlue));
        config.setEndColorVar(argb(finishColorVarianceAlpha, finishColorVarianceRed, finishColorVarianceGreen, finishColorVarianceBlue));

        // Sizes are divided by NORMALIZED_VALUE; for example a finishParticleSize of 72 becomes
        // 0.1.
        config.setStartParticleSize(startParticleSize / NORMALIZED_VALUE);
        config.setStartParticleSizeVar(startParticleSizeVariance / NORMALIZED_VALUE);
        config.setEndParticleSize(finishParticleSize / NORMALIZED_VALUE);
        config.setEndParticleSizeVar(finishParticleSizeVariance / NORMALIZED_VALUE);

        // The two gravity fields become the config's center point, each scaled by
        // NORMALIZED_VALUE.
        config.setCenter(new PointF(gravityx / NORMALIZED_VALUE, gravityy / NORMALIZED_VALUE));

        // speed and speedVariance feed the config's distance and distance variance, scaled the
        // same way as sizes.
        config.setDistance(speed / NORMALIZED_VALUE);
        config.setDistanceVar(speedVariance / NORMALIZED_VALUE);

        config.setRadialAccel(radialAcceleration / NORMALIZED_VALUE);
        config.setRadialAccelVar(radialAccelVariance / NORMALIZED_VALUE);
        config.setTangentialAccel(tangentialAcceleration / NORMALIZED_VALUE);
        config.setTangentialAccelVar(tangentialAccelVariance / NORMALIZED_VALUE);

        config.setMinRadius(minRadius / NORMALIZED_VALUE);
        config.setMinRadiusVar(minRadiusVariance / NORMALIZED_VALUE);
        config.setMaxRadius(maxRadius / NORMALIZED_VALUE);
        config.setMaxRadiusVar(maxRadiusVariance / NORMALIZED_VALUE);

        config.setSourcePositionVar(new PointF(sourcePositionVariancex / NORMALIZED_VALUE
                , sourcePositionVariancey / NORMALIZED_VALUE));

        // Rotation per second is passed through without scaling, unlike the distance-like values
        // above.
        config.setRotatePerSecond(rotatePerSecond);
        config.setRotatePerSecondVar(rotatePerSecondVariance);

        config.setRotationIsDir(rotationIsDir == 1);
        config.setyCoordFlipped(yCoordFlipped == 1);
        return config;
    }

    public void setMask(boolean mask) {
        this.mask = mask;
    }

    public void setSourceRendingMode(int sourceRendingMode) {
        this.sourceRendingMode = sourceRendingMode;
    }

    /**
     * Lists every field, including isTone and rootPath, in one line for logging.
     */
    @Override
    public String toString() {
        return "ParticleEffectConfig{" +
                "textureFileName='" + textureFileName + '\'' +
                ", mask=" + mask +
                ", maskPath='" + maskPath + '\'' +
                ", atlas=" + atlas +
                ", blendFuncSource=" + blendFuncSource +
                ", sourceRendingMode=" + sourceRendingMode +
                ", emitterType=" + emitterType +
                ", particleLifespan=" + particleLifespan +
                ", particleLifespanVariance=" + particleLifespanVariance +
                ", duration=" + duration +
                ", maxParticles=" + maxParticles +
                ", angle=" + angle +
                ", angleVariance=" + angleVariance +
                ", rotationStart=" + rotationStart +
                ", rotationStartVariance=" + rotationStartVariance +
                ", rotationEnd=" + rotationEnd +
                ", rotationEndVariance=" + rotationEndVariance +
                ", isTone=" + isTone +
                ", startColorAlpha=" + startColorAlpha +
                ", startColorRed=" + startColorRed +
                ", startColorGreen=" + startColorGreen +
                ", startColorBlue=" + startColorBlue +
                ", startColorVarianceAlpha=" + startColorVarianceAlpha +
                ", startColorVarianceRed=" + startColorVarianceRed +
                ", startColorVarianceGreen=" + startColorVarianceGreen +
                ", startColorVarianceBlue=" + startColorVarianceBlue +
                ", finishColorAlpha=" + finishColorAlpha +
                ", finishColorRed=" + finishColorRed +
                ", finishColorGreen=" + finishColorGreen +
                ", finishColorBlue=" + finishColorBlue +
                ", finishColorVarianceAlpha=" + finishColorVarianceAlpha +
                ", finishColorVarianceRed=" + finishColorVarianceRed +
                ", finishColorVarianceGreen=" + finishColorVarianceGreen +
                ", finishColorVarianceBlue=" + finishColorVarianceBlue +
                ", startParticleSize=" + startParticleSize +
                ", startParticleSizeVariance=" + startParticleSizeVariance +
                ", finishParticleSize=" + finishParticleSize +
                ", finishParticleSizeVariance=" + finishParticleSizeVariance +
                ", gravityx=" + gravityx +
                ", gravityy=" + gravityy +
                ", speed=" + speed +
                ", speedVariance=" + speedVariance +
                ", radialAcceleration=" + radialAcceleration +
                ", radialAccelVariance=" + radialAccelVariance +
                ", tangentialAcceleration=" + tangentialAcceleration +
                ", tangentialAccelVariance=" + tangentialAccelVariance +
                ", minRadius=" + minRadius +
                ", minRadiusVariance=" + minRadiusVariance +
                ", maxRadius=" + maxRadius +
                ", maxRadiusVariance=" + maxRadiusVariance +
                ", rotatePerSecond=" + rotatePerSecond +
                ", rotatePerSecondVariance=" + rotatePerSecondVariance +
                ", rotationIsDir=" + rotationIsDir +
                ", yCoordFlipped=" + yCoordFlipped +
                ", rootPath='" + rootPath + '\'' +
                '}';
    }
}
