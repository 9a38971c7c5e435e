/*
 * Holds one particle emitter's settings as raw numbers and file names, and turns them into a
 * ParticleConfig in getConfig. That conversion resolves the texture and mask files against
 * rootPath, clamps the blend function, packs each RGBA float group into one ARGB int, and divides
 * sizes, positions, speeds, accelerations and radii by NORMALIZED_VALUE. Angles, spins, life and
 * duration pass through unscaled. The class is Parcelable, and copy uses the same parcel writer
 * and reader to clone itself, so writeToParcel, readFromParcel and the Parcel constructor must
 * keep one field order.
 */
package com.pelvovik.model;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.models.ParticleConfig;

import java.io.File;

public class ParticleConfigInfo implements Parcelable {
    /**
     * Parent directory for textureFileName and maskPath in getConfig; setLocalPath sets it, and it
     * is written last in the parcel.
     */
    public String rootPath; //ParticleConfig path
    /**
     * When true, getConfig uses its path argument as the frame path and ignores rootPath and
     * textureFileName for it.
     */
    boolean mask;// true表示使用外部传入的图片作为贴图
    /**
     * Divisor for every length-like value in getConfig; for example a startParticleSize of 36
     * becomes 36 / 720 = 0.05.
     */
    private static final float NORMALIZED_VALUE = 720;
    /**
     * Optional; when null, getConfig sets no mask path, otherwise the name is resolved under
     * rootPath.
     */
    private String maskPath;// 掩模贴图文件名称.
    private boolean atlas;// 贴图是否使用图片集
    /**
     * 贴图文件名.
     */
    private String textureFileName;

    /**
     * 设置混合函数.
     */
    private int blendFuncSource = 0;

    /**
     * Passed to the config unchanged, unlike blendFuncSource, which is range-checked.
     */
    private int sourceRendingMode = 0;

    /**
     * 发射源的类型
     */
    private int emitterType = 0;
    /**
     * 粒子生命值
     */
    private float particleLifespan = 1.0f;
    /**
     * 粒子生命值范围
     */
    private float particleLifespanVariance = 0;
    /**
     * 时长
     */
    float duration = -1;
    /**
     * 最大粒子数量
     */
    private int maxParticles = 100;
    /**
     * 发射角度
     */
    float angle = 0;
    /**
     * 发射角度范围
     */
    private float angleVariance = 0;
    /**
     * 粒子初始旋转角度
     */
    private float rotationStart = 0;
    /**
     * 粒子初始旋转角度范围
     */
    private float rotationStartVariance = 0;
    /**
     * 粒子结束旋转时角度
     */
    private float rotationEnd = 0;
    /**
     * 粒子结束旋转时角度范围
     */
    private float rotationEndVariance = 0;
    /**
     * 粒子初始颜色alpha(透明度)
     */
    private float startColorAlpha = 1f;
    /**
     * Red, green and blue start components; argb packs them with startColorAlpha into one int, so
     * each should stay within 0 to 1.
     */
    private float startColorRed = 1f;
    private float startColorGreen = 1f;
    private float startColorBlue = 1f;
    /**
     * 粒子初始颜色alpha(透明度)范围
     */
    private float startColorVarianceAlpha = 0;
    /**
     * The variance channels are packed the same way as the base color, giving an ARGB int of
     * spreads rather than a color.
     */
    private float startColorVarianceRed = 0;
    private float startColorVarianceGreen = 0;
    private float startColorVarianceBlue = 0;
    /**
     * 粒子结束颜色alpha(透明度)
     */
    private float finishColorAlpha = 0f;
    /**
     * The finish color defaults to all zeros, so unless it is set the config's end color is 0,
     * transparent black.
     */
    private float finishColorRed = 0f;
    private float finishColorGreen = 0f;
    private float finishColorBlue = 0f;
    /**
     * 粒子结束颜色alpha(透明度)范围
     */
    private float finishColorVarianceAlpha = 0f;
    /**
     * Packed by argb into the config's end color variance.
     */
    private float finishColorVarianceRed = 0f;
    private float finishColorVarianceGreen = 0f;
    private float finishColorVarianceBlue = 0f;
    /**
     * 粒子初始尺寸
     */
    private float startParticleSize = 0;
    /**
     * 粒子初始尺寸范围
     */
    private float startParticleSizeVariance = 0;
    /**
     * 粒子结束尺寸
     */
    private float finishParticleSize = 0;
    /**
     * 粒子结束尺寸范围
     */
    private float finishParticleSizeVariance = 0;
    /**
     * 发射器位置
     */
    private float gravityx = 0;
    /**
     * Together with gravityx, divided by NORMALIZED_VALUE and given to the config as its center
     * point.
     */
    private float gravityy = 0;
    /**
     * 发射器位置范围
     */
    private float sourcePositionVariancex = 0;
    /**
     * Y spread of the emitter position; both axes are scaled by NORMALIZED_VALUE into one PointF.
     */
    private float sourcePositionVariancey = 0;
    /**
     * 发射速度
     */
    private float speed = 0;
    /**
     * speed and speedVariance go to the config's distance setters after scaling, not to a setter
     * named for speed.
     */
    private float speedVariance = 0;
    /**
     * 放射加速度
     */
    private float radialAcceleration = 0;
    /**
     * Scaled by NORMALIZED_VALUE like radialAcceleration.
     */
    private float radialAccelVariance = 0;
    /**
     * 切向加速度
     */
    private float tangentialAcceleration = 0;
    private float tangentialAccelVariance = 0;
    /**
     * 最小半径
     */
    private float minRadius = 0f;
    /**
     * Radius values are scaled too; with the defaults of 0, all four radius settings in the config
     * are 0.
     */
    private float minRadiusVariance = 0f;
    /**
     * 最大半径
     */
    private float maxRadius = 0;
    private float maxRadiusVariance = 0;
    /**
     * 粒子旋转速度
     */
    private float rotatePerSecond = 0;
    /**
     * Rotation speed and its variance pass through unscaled, like the start and end spin angles.
     */
    private float rotatePerSecondVariance = 0;

    /**
     * 初始粒子方向影响，为1时生效.
     */
    private int rotationIsDir = -1;
    /**
     * 纵坐标是否翻转，为1时生效.
     */
    private int yCoordFlipped = -1;


    /**
     * Packs four floats in 0 to 1 into an ARGB int, rounding each channel to the nearest of 0..255
     * by adding 0.5 before truncation. Example: argb(1, 0.5f, 0, 0) gives 255 << 24 | 128 << 16 =
     * 0xFF800000. A channel above 1 yields more than 255, and its bits overlap the next channel.
     * An alpha channel of 128 or more sets the sign bit, so opaque colors come out as negative
     * ints.
     */
    private int argb(float alpha, float red, float green,
                     float blue) {
        return ((int) (alpha * 255 + 0.5f)) << 24
                | ((int) (red * 255 + 0.5f)) << 16
                | ((int) (green * 255 + 0.5f)) << 8
                | ((int) (blue * 255 + 0.5f));
    }

    /**
     * Leaves every field at its declared default; copy relies on this before filling the instance
     * from a parcel.
     */
    public ParticleConfigInfo() {

    }

    /**
     * Builds a fresh ParticleConfig on each call. path is only used when mask is true. When mask
     * is false, textureFileName must be non-null, because File rejects a null child name. A null
     * rootPath makes File treat the child name alone as the path.
     */
    public ParticleConfig getConfig(String path) {
        ParticleConfig config = new ParticleConfig();
        if (mask) {
            config.setFramePath(path);
        } else {
            config.setFramePath(new File(rootPath, textureFileName).getAbsolutePath());
        }
        if (maskPath != null) {
            config.setMaskPath(new File(rootPath, maskPath).getAbsolutePath());
        }
        config.setAtlas(atlas);
        // Accepts 0 to 7 as given and replaces anything else with 3, so both -1 and 9 end up as
        // blend function 3.
        if (blendFuncSource >= 0 && blendFuncSource <= 7) {
            config.setBlendFunc(blendFuncSource);
        } else {
            config.setBlendFunc(3);
        }
        config.setSourceRendingMode(sourceRendingMode);
        config.setEmitterType(emitterType);
        config.setLife(particleLifespan);
        config.setLifeVar(particleLifespanVariance);
        config.setDuration(duration);
        config.setMaxParticles(maxParticles);
        config.setAngle(angle);
        config.setAngleVar(angleVariance);
        // Start and end spin angles pass through in the same units they were stored in.
        config.setStartSpain(rotationStart);
        config.setStartSpainVar(rotationStartVariance);
        config.setEndSpain(rotationEnd);
        config.setEndSpainVar(rotationEndVariance);
        // With the default start color fields this is argb(1,1,1,1) = 0xFFFFFFFF, opaque white.
        config.setStartColor(argb(startColorAlpha, startColorRed,
                startColorGreen, startColorBlue));
        config.setStartColorVar(argb(startColorVarianceAlpha,
                startColorVarianceRed, startColorVarianceGreen,
                startColorVarianceBlue));
        config.setEndColor(argb(finishColorAlpha, finishColorRed,
                finishColorGreen, finishColorBlue));
        config.setEndColorVar(argb(finishColorVarianceAlpha,
                finishColorVarianceRed, finishColorVarianceGreen,
                finishColorVarianceBlue));
        // Sizes are divided, not multiplied: a finishParticleSize of 72 becomes 0.1.
        config.setStartParticleSize(startParticleSize / NORMALIZED_VALUE);
        config.setStartParticleSizeVar(startParticleSizeVariance
                / NORMALIZED_VALUE);
        config.setEndParticleSize(finishParticleSize / NORMALIZED_VALUE);
        config.setEndParticleSizeVar(finishParticleSizeVariance
                / NORMALIZED_VALUE);

        config.setCenter(new PointF(gravityx / NORMALIZED_VALUE,
                gravityy / NORMALIZED_VALUE));
        config.setDistance(speed/NORMALIZED_VALUE);
        config.setDistanceVar(speedVariance/NORMALIZED_VALUE);
        config.setRadialAccel(radialAcceleration / NORMALIZED_VALUE);
        config.setRadialAccelVar(radialAccelVariance / NORMALIZED_VALUE);
        config.setTangentialAccel(
                tangentialAcceleration / NORMALIZED_VALUE);
        config.setTangentialAccelVar(tangentialAccelVariance/ NORMALIZED_VALUE);
        config.setMinRadius(minRadius / NORMALIZED_VALUE);
        config.setMinRadiusVar(minRadiusVariance / NORMALIZED_VALUE);
        config.setMaxRadius(maxRadius / NORMALIZED_VALUE);
        config.setMaxRadiusVar(maxRadiusVariance / NORMALIZED_VALUE);
        config.setSourcePositionVar(new PointF(sourcePositionVariancex / NORMALIZED_VALUE,
                sourcePositionVariancey / NORMALIZED_VALUE));
        config.setRotatePerSecond(rotatePerSecond);
        config.setRotatePerSecondVar(rotatePerSecondVariance);

        // Only an exact 1 turns these flags on; the default -1, 0 or any other value gives false.
        config.setRotationIsDir(rotationIsDir == 1);
        config.setyCoordFlipped(yCoordFlipped == 1);
        return config;
    }

    /**
     * Clones by writing this object into a pooled Parcel and reading it back into a new instance.
     * setDataPosition(0) rewinds to the start, without which the read would begin past the written
     * data. recycle returns the Parcel to the pool, so it must come after the read.
     */
    public ParticleConfigInfo copy() {
        ParticleConfigInfo particleConfigInfo = new ParticleConfigInfo();
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        particleConfigInfo.readFromParcel(parcel);
        parcel.recycle();
        return particleConfigInfo;
    }

    /**
     * Sets rootPath, which getConfig later uses to resolve the texture and mask files.
     */
    public void setLocalPath(String localPath) {
        this.rootPath = localPath;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format: readFromParcel and the Parcel constructor read in
     * exactly this sequence, so adding or moving a field means changing all three. Booleans go out
     * as one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.textureFileName);
        dest.writeByte(this.mask ? (byte) 1 : (byte) 0);
        dest.writeString(this.maskPath);
        dest.writeByte(this.atlas ? (byte) 1 : (byte) 0);
        dest.writeInt(this.blendFuncSource);
        dest.writeInt(this.sourceRendingMode);
        dest.writeInt(this.emitterType);
        dest.writeFloat(this.particleLifespan);
        dest.writeFloat(this.particleLifespanVariance);
        dest.writeFloat(this.duration);
        dest.writeInt(this.maxParticles);
        dest.writeFloat(this.angle);
        dest.writeFloat(this.angleVariance);
        dest.writeFloat(this.rotationStart);
        dest.writeFloat(this.rotationStartVariance);
        dest.writeFloat(this.rotationEnd);
        dest.writeFloat(this.rotationEndVariance);
        dest.writeFloat(this.startColorAlpha);
        dest.writeFloat(this.startColorRed);
        dest.writeFloat(this.startColorGreen);
        dest.writeFloat(this.startColorBlue);
        dest.writeFloat(this.startColorVarianceAlpha);
        dest.writeFloat(this.startColorVarianceRed);
        dest.writeFloat(this.startColorVarianceGreen);
        dest.writeFloat(this.startColorVarianceBlue);
        dest.writeFloat(this.finishColorAlpha);
        dest.writeFloat(this.finishColorRed);
        dest.writeFloat(this.finishColorGreen);
        dest.writeFloat(this.finishColorBlue);
        dest.writeFloat(this.finishColorVarianceAlpha);
        dest.writeFloat(this.finishColorVarianceRed);
        dest.writeFloat(this.finishColorVarianceGreen);
        dest.writeFloat(this.finishColorVarianceBlue);
        dest.writeFloat(this.startParticleSize);
        dest.writeFloat(this.startParticleSizeVariance);
        dest.writeFloat(this.finishParticleSize);
        dest.writeFloat(this.finishParticleSizeVariance);
        dest.writeFloat(this.gravityx);
        dest.writeFloat(this.gravityy);
        dest.writeFloat(this.sourcePositionVariancex);
        dest.writeFloat(this.sourcePositionVariancey);
        dest.writeFloat(this.speed);
        dest.writeFloat(this.speedVariance);
        dest.writeFloat(this.radialAcceleration);
        dest.writeFloat(this.radialAccelVariance);
        dest.writeFloat(this.tangentialAcceleration);
        dest.writeFloat(this.tangentialAccelVariance);
        dest.writeFloat(this.minRadius);
        dest.writeFloat(this.minRadiusVariance);
        dest.writeFloat(this.maxRadius);
        dest.writeFloat(this.maxRadiusVariance);
        dest.writeFloat(this.rotatePerSecond);
        dest.writeFloat(this.rotatePerSecondVariance);
        dest.writeInt(this.rotationIsDir);
        dest.writeInt(this.yCoordFlipped);
        // rootPath comes last, after all the numeric fields.
        dest.writeString(this.rootPath);
    }

    /**
     * Fills an existing instance and is used by copy; it must stay in step with writeToParcel and
     * the Parcel constructor. Any nonzero byte reads back as true for mask and atlas.
     */
    public void readFromParcel(Parcel source) {
        this.textureFileName = source.readString();
        this.mask = source.readByte() != 0;
        this.maskPath = source.readString();
        this.atlas = source.readByte() != 0;
        this.blendFuncSource = source.readInt();
        this.sourceRendingMode = source.readInt();
        this.emitterType = source.readInt();
        this.particleLifespan = source.readFloat();
        this.particleLifespanVariance = source.readFloat();
        this.duration = source.readFloat();
        this.maxParticles = source.readInt();
        this.angle = source.readFloat();
        this.angleVariance = source.readFloat();
        this.rotationStart = source.readFloat();
        this.rotationStartVariance = source.readFloat();
        this.rotationEnd = source.readFloat();
        this.rotationEndVariance = source.readFloat();
        this.startColorAlpha = source.readFloat();
        this.startColorRed = source.readFloat();
        this.startColorGreen = source.readFloat();
        this.startColorBlue = source.readFloat();
        this.startColorVarianceAlpha = source.readFloat();
        this.startColorVarianceRed = source.readFloat();
        this.startColorVarianceGreen = source.readFloat();
        this.startColorVarianceBlue = source.readFloat();
        this.finishColorAlpha = source.readFloat();
        this.finishColorRed = source.readFloat();
        this.finishColorGreen = source.readFloat();
        this.finishColorBlue = source.readFloat();
        this.finishColorVarianceAlpha = source.readFloat();
        this.finishColorVarianceRed = source.readFloat();
        this.finishColorVarianceGreen = source.readFloat();
        this.finishColorVarianceBlue = source.readFloat();
        this.startParticleSize = source.readFloat();
        this.startParticleSizeVariance = source.readFloat();
        this.finishParticleSize = source.readFloat();
        this.finishParticleSizeVariance = source.readFloat();
        this.gravityx = source.readFloat();
        this.gravityy = source.readFloat();
        this.sourcePositionVariancex = source.readFloat();
        this.sourcePositionVariancey = source.readFloat();
        this.speed = source.readFloat();
        this.speedVariance = source.readFloat();
        this.radialAcceleration = source.readFloat();
        this.radialAccelVariance = source.readFloat();
        this.tangentialAcceleration = source.readFloat();
        this.tangentialAccelVariance = source.readFloat();
        this.minRadius = source.readFloat();
        this.minRadiusVariance = source.readFloat();
        this.maxRadius = source.readFloat();
        this.maxRadiusVariance = source.readFloat();
        this.rotatePerSecond = source.readFloat();
        this.rotatePerSecondVariance = source.readFloat();
        this.rotationIsDir = source.readInt();
        this.yCoordFlipped = source.readInt();
        this.rootPath = source.readString();
    }

    /**
     * Reads the same sequence as readFromParcel; CREATOR calls it when Android unparcels this
     * type.
     */
    public ParticleConfigInfo(Parcel in) {
        this.textureFileName = in.readString();
        this.mask = in.readByte() != 0;
        this.maskPath = in.readString();
        this.atlas = in.readByte() != 0;
        this.blendFuncSource = in.readInt();
        this.sourceRendingMode = in.readInt();
        this.emitterType = in.readInt();
        this.particleLifespan = in.readFloat();
        this.particleLifespanVariance = in.readFloat();
        this.duration = in.readFloat();
        this.maxParticles = in.readInt();
        this.angle = in.readFloat();
        this.angleVariance = in.readFloat();
        this.rotationStart = in.readFloat();
        this.rotationStartVariance = in.readFloat();
        this.rotationEnd = in.readFloat();
        this.rotationEndVariance = in.readFloat();
        this.startColorAlpha = in.readFloat();
        this.startColorRed = in.readFloat();
        this.startColorGreen = in.readFloat();
        this.startColorBlue = in.readFloat();
        this.startColorVarianceAlpha = in.readFloat();
        this.startColorVarianceRed = in.readFloat();
        this.startColorVarianceGreen = in.readFloat();
        this.startColorVarianceBlue = in.readFloat();
        this.finishColorAlpha = in.readFloat();
        this.finishColorRed = in.readFloat();
        this.finishColorGreen = in.readFloat();
        this.finishColorBlue = in.readFloat();
        this.finishColorVarianceAlpha = in.readFloat();
        this.finishColorVarianceRed = in.readFloat();
        this.finishColorVarianceGreen = in.readFloat();
        this.finishColorVarianceBlue = in.readFloat();
        this.startParticleSize = in.readFloat();
        this.startParticleSizeVariance = in.readFloat();
        this.finishParticleSize = in.readFloat();
        this.finishParticleSizeVariance = in.readFloat();
        this.gravityx = in.readFloat();
        this.gravityy = in.readFloat();
        this.sourcePositionVariancex = in.readFloat();
        this.sourcePositionVariancey = in.readFloat();
        this.speed = in.readFloat();
        this.speedVariance = in.readFloat();
        this.radialAcceleration = in.readFloat();
        this.radialAccelVariance = in.readFloat();
        this.tangentialAcceleration = in.readFloat();
        this.tangentialAccelVariance = in.readFloat();
        this.minRadius = in.readFloat();
        this.minRadiusVariance = in.readFloat();
        this.maxRadius = in.readFloat();
        this.maxRadiusVariance = in.readFloat();
        this.rotatePerSecond = in.readFloat();
        this.rotatePerSecondVariance = in.readFloat();
        this.rotationIsDir = in.readInt();
        this.yCoordFlipped = in.readInt();
        this.rootPath = in.readString();
    }

    /**
     * Required by Parcelable: createFromParcel goes through the Parcel constructor, and newArray
     * returns an array filled with nulls.
     */
    public static final Creator<ParticleConfigInfo> CREATOR = new Creator<ParticleConfigInfo>() {
        @Override
        public ParticleConfigInfo createFromParcel(Parcel source) {
            return new ParticleConfigInfo(source);
        }

        @Override
        public ParticleConfigInfo[] newArray(int size) {
            return new ParticleConfigInfo[size];
        }
    };
}
