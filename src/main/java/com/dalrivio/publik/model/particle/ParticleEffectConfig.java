/*
 * Holds the settings of one particle effect, with defaults for each one, and turns them into a
 * ParticleConfig in getParticleConfig. During that conversion, file names are resolved against
 * rootPath and float colour components are packed into ARGB ints. Size, position, speed,
 * acceleration and radius values are divided by 720, the blend value is clamped, and the int flags
 * become booleans. Only mask and sourceRendingMode have setters here, and mask must be set before
 * getParticleConfig because it decides where the frame path comes from.
 */
package com.dalrivio.publik.model.particle;

import android.graphics.PointF;

import androidx.annotation.Keep;

import com.alvaza.models.ParticleConfig;

import java.io.File;

/**
 * 粒子特效配置
 */
@Keep
public class ParticleEffectConfig {
    private static final String TAG = "ParticleEffectConfig";
    /**
     * 归一化值
     */
    private static final float NORMALIZED_VALUE=720.f;
    /**
     * This is the parent directory for both textureFileName and maskPath. If it is null, File
     * resolves each name on its own.
     */
    public String rootPath;//根目录
    /**
     * This must be non-null whenever mask is false, because it becomes the child argument of new
     * File, which rejects null.
     */
    private String textureFileName;//粒子帧路径
    /**
     * 是否是遮罩
     */
    boolean mask;
    /**
     * This is optional: when null, no mask path is set on the ParticleConfig at all.
     */
    private String maskPath;//遮罩路径
    private boolean atlas;//是否是序列帧图片
    boolean isTone;


    /**
     * Only values from 0 to 7 reach ParticleConfig; any other value is sent as 0.
     */
    private int blendFuncSource = 0;//混合方式
    private int sourceRendingMode=0;//粒子效果的显示方式
    private int emitterType=0;//粒子效果的渲染模式

    private float particleLifespan=1;//何时删除粒子
    private float particleLifespanVariance=0;// 删除粒子时间差

    float duration=-1;//粒子持续时间
    private int maxParticles=100;//最大粒子数


    float angle=0;//粒子发射角度
    private float angleVariance=0;//角度差值

    private float rotationStart=0;//粒子的起始速度为度数 /秒
    private float rotationStartVariance=0;//粒子起始速度差值

    private float rotationEnd=0;//粒子的最终速度为度数 /秒
    private float rotationEndVariance=0;//最终粒子速度差值



    /**
     * Colour components are floats from 0 to 1 that argb packs into one int. With these defaults
     * the start colour becomes 0xFFFFFFFF (opaque white) and the finish colour 0.
     */
    private float startColorAlpha=1;// 开始颜色透明度
    private float startColorRed=1;// 开始颜色R
    private float startColorGreen=1;// 开始颜色G
    private float startColorBlue=1;// 开始颜色B
    private float startColorVarianceAlpha=0;// 开始颜色alpha差值

    private float startColorVarianceRed=0;// 开始颜色R差值
    private float startColorVarianceGreen=0;// 开始颜色G差值
    private float startColorVarianceBlue=0;// 开始颜色B差值

    private float finishColorAlpha=0;// 结束颜色颜色透明度
    private float finishColorRed=0;// 结束颜色颜色R
    private float finishColorGreen=0;// 结束颜色颜色G
    private float finishColorBlue=0;// 结束颜色颜色B
    private float finishColorVarianceAlpha=0;// 结束颜色颜色透明度差值
    private float finishColorVarianceRed=0;// 结束颜色颜色R差值
    private float finishColorVarianceGreen=0;// 结束颜色颜色G差值
    private float finishColorVarianceBlue=0;// 结束颜色颜色B差值

    private float startParticleSize=0;//粒子初始大小
    private float startParticleSizeVariance =0;// 粒子初始大小差值
    private float finishParticleSize=0;// 粒子终止大小
    private float finishParticleSizeVariance=0;// 粒子终止大小差值

    private float gravityx=0;// 粒子相对于中心的位置，x组件
    private float gravityy=0;// 粒子相对于中心的位置，y组件
    private float sourcePositionVariancex=0;// sourcePosition 的 X 变化
    private float sourcePositionVariancey=0;// sourcePosition 的 Y 变化

    private float speed=0;// 粒子速度
    private float speedVariance=0;// 粒子速度差值

    private float radialAcceleration=0;// 沿着半径的径向加速
    private float radialAccelVariance=0;//沿着半径的径向加速差值
    private float tangentialAcceleration=0;// 沿着半径的切向加速
    private float tangentialAccelVariance=0;//沿着半径的切向加速差值

    private float minRadius=0;//粒子最小半径
    private float minRadiusVariance=0;//粒子最小半径差值
    private float maxRadius=0;// 粒子最大半径
    private float maxRadiusVariance=0;// 粒子最大半径差值

    private float rotatePerSecond=0;//旋转角度
    private float rotatePerSecondVariance=0; //旋转角度差值
  private int rotationIsDir = -1;//为1时粒子角度随运动方向变化
  private int yCoordFlipped = -1;//直角坐标系的y轴翻转


    /**
     * Packs four 0..1 components into an ARGB int, rounding each one to the nearest value in
     * 0..255 by adding 0.5 before the cast truncates it. The casts apply before the shifts, and
     * the shifts bind tighter than the ORs. Example: (1, 0.5, 0, 0) gives 255<<24 | 128<<16 =
     * 0xFF800000, which is a negative int because alpha fills the sign bit.
     */
    private int argb(float a, float r, float g, float b) {
        return (int) (a * 255.0f + 0.5f) << 24 |
                (int) (r * 255.0f + 0.5f) << 16 |
                (int) (g * 255.0f + 0.5f) << 8 |
                (int) (b * 255.0f + 0.5f);
    }

    /**
     * 转换得到粒子参数
     *
     * @param path 遮罩模式下使用的图片路径
     * @return 粒子参数
     */
    public ParticleConfig getParticleConfig(String path) {
        // A new ParticleConfig is built on each call, so this object is left unchanged and
        // repeated calls return separate instances.
        ParticleConfig config = new ParticleConfig();
        // In mask mode the caller's path is used directly as the frame. Otherwise rootPath and
        // textureFileName are joined into an absolute path.
        config.setFramePath(mask ? path : new File(rootPath, textureFileName).getAbsolutePath());
        if (maskPath != null)
            config.setMaskPath(new File(rootPath, maskPath).getAbsolutePath());
        config.setAtlas(atlas);

        // Example: a blendFuncSource of 3 is passed as 3, while 8 or -1 falls back to 0.
        if (blendFuncSource >= 0 && blendFuncSource <= 7)
            config.setBlendFunc(blendFuncSource);
        else
            config.setBlendFunc(0);

        // Modes, lifespan, duration, particle count, angle and start/end rotation values pass
        // straight through to the matching setters.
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
        // Each colour and each colour variance is packed by argb into its own int.
        config.setStartColor(argb(startColorAlpha, startColorRed, startColorGreen, startColorBlue));
        config.setStartColorVar(argb(startColorVarianceAlpha, startColorVarianceRed, startColorVarianceGreen, startColorVarianceBlue));
        config.setEndColor(argb(finishColorAlpha, finishColorRed, finishColorGreen, finishColorBlue));
        config.setEndColorVar(argb(finishColorVarianceAlpha, finishColorVarianceRed, finishColorVarianceGreen, finishColorVarianceBlue));

        //以720为标准进行归一化处理
        config.setStartParticleSize(startParticleSize/NORMALIZED_VALUE);
        config.setStartParticleSizeVar(startParticleSizeVariance/NORMALIZED_VALUE);
        config.setEndParticleSize(finishParticleSize/NORMALIZED_VALUE);
        config.setEndParticleSizeVar(finishParticleSizeVariance/NORMALIZED_VALUE);
        // Example: gravityx 360 gives a centre x of 0.5, and a startParticleSize of 72 gives 0.1.
        // The gravity pair feeds setCenter and the speed pair feeds setDistance and
        // setDistanceVar.
        config.setCenter(new PointF(gravityx/NORMALIZED_VALUE, gravityy/NORMALIZED_VALUE));
        config.setDistance(speed/NORMALIZED_VALUE);
        config.setDistanceVar(speedVariance/NORMALIZED_VALUE);
        config.setRadialAccel(radialAcceleration/NORMALIZED_VALUE);
        config.setRadialAccelVar(radialAccelVariance/NORMALIZED_VALUE);
        config.setTangentialAccel(tangentialAcceleration/NORMALIZED_VALUE);
        config.setTangentialAccelVar(tangentialAccelVariance/NORMALIZED_VALUE);
        config.setMinRadius(minRadius/NORMALIZED_VALUE);
        config.setMinRadiusVar(minRadiusVariance/NORMALIZED_VALUE);
        config.setMaxRadius(maxRadius/NORMALIZED_VALUE);
        config.setMaxRadiusVar(maxRadiusVariance/NORMALIZED_VALUE);
        // The source position variance is scaled the same way and wrapped in a PointF, like the
        // centre.
        config.setSourcePositionVar(new PointF(sourcePositionVariancex/NORMALIZED_VALUE,sourcePositionVariancey/NORMALIZED_VALUE));
        // rotatePerSecond and its variance are not divided by 720.
        config.setRotatePerSecond(rotatePerSecond);
        config.setRotatePerSecondVar(rotatePerSecondVariance);
        // Both the default of -1 and 0 become false here; only the value 1 turns either flag on.
        config.setRotationIsDir(rotationIsDir==1);
        config.setyCoordFlipped(yCoordFlipped==1);
        return config;
    }

    /**
     * 设置是否使用遮罩
     * @param mask 是否是遮罩
     */
    public void setMask(boolean mask) {
        // Call this before getParticleConfig, since the flag switches the source of the frame path
        // there.
        this.mask = mask;
    }

    /**
     * 设置渲染模式,见ParticleConfig
     * @param sourceRendingMode 渲染模式
     */
    public void setSourceRendingMode(int sourceRendingMode) {
        // getParticleConfig forwards this value unchanged, and no range check is made here.
        this.sourceRendingMode = sourceRendingMode;
    }

    @Override
    public String toString() {
        // Lists every instance field, with rootPath last; the static constants are left out.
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
