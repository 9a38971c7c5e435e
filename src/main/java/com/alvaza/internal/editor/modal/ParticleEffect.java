/*
 * Models a particle effect item that pushes its state to native_setData as byte payloads under
 * numeric keys, while Java fields keep the center, the capped radius and the last settings sent.
 * ParticleSettings collects emitter parameters through chained setters, and toBytes serializes
 * them in a fixed order. setSettings sends that blob through putData, which wraps a tag and a
 * payload under one shared key; setPosition and resetParticles use the same path. Several
 * inherited operations are refused here by logging an error. Parceling writes the super state and
 * then one byte array, and must read them back in that order.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.graphics.Path;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.Logger2;
import com.alvaza.internal.editor.utils.ParcelWrapper;

import java.util.ArrayList;
import java.util.List;

public final class ParticleEffect extends VisualM {
    /**
     * setCenter stores a copy rather than the caller's object, so later changes to the argument do
     * not reach this field.
     */
    private PointF center = new PointF();

    /**
     * Rebuilds through the private Parcel constructor, which only calls readFromParcel, so center,
     * radius and settings keep their field defaults after unparceling.
     */
    public static final Parcelable.Creator<ParticleEffect> CREATOR = new Parcelable.Creator<ParticleEffect>() {
        @Override
        public ParticleEffect createFromParcel(final Parcel parcel) {
            return new ParticleEffect(parcel);
        }

        @Override
        public ParticleEffect[] newArray(final int n) {
            return new ParticleEffect[n];
        }
    };
    /**
     * Holds the radius after setCenter's cap of 32, not the value the caller passed.
     */
    private float radius;
    /**
     * Last non-null ParticleSettings passed to setSettings, held by reference; null until then and
     * after unparceling.
     */
    private ParticleSettings settings;

    public ParticleEffect() {
        // Defaults to mode 0.
        this(0);
    }

    public ParticleEffect(final int mode) {
        // radius starts at 0, so 1.0f always differs and setCenter sends the rect (0, 0, 1000,
        // 1000) and calls notifier.record(1L); notifier.clear() is called only after that.
        this.setCenter(null, 1.0f);
        this.notifier.clear();
        this.setMode(mode);
    }

    /**
     * Only super state and the native byte array come back, so center stays (0,0), radius 0 and
     * settings null.
     */
    private ParticleEffect(final Parcel parcel) {
        this.readFromParcel(parcel);
    }

    public ParticleEffect(final ParticleEffect effect) {
        // The copy gets its own ParticleSettings through that class's copy constructor and its own
        // PointF, and radius is copied already capped. Everything else comes from super(effect),
        // and no native call is made here.
        super(effect);
        this.settings = effect.settings != null ? new ParticleSettings(effect.settings) : null;
        this.center = new PointF(effect.center.x, effect.center.y);
        this.radius = effect.radius;
    }

    @Override
    public int getType() {
        return 9;
    }

    @Override
    public boolean setClipRange(final int clipStart, final int clipEnd) {
        // Clip ranges are refused: an error is logged and false is returned, with no state
        // touched.
        Logger2.error("AlvaZa(MediaObject)", "Not support!");
        return false;
    }

    @Override
    public MediaObject2 copy() {
        return new ParticleEffect(this);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns copy() instead of calling Object.clone, so the copy constructor does the work
        // and the declared exception is not thrown here.
        return this.copy();
    }

    @Override
    public VisualM setEnabled(boolean b) {
        // The argument is ignored: an error is logged and this is returned with the enabled state
        // unchanged.
        Logger2.error("AlvaZa(MediaObject)", "Not support!");
        return this;
    }

    @Override
    public ParticleEffect setMode(final int mode) {
        // Returns this typed as ParticleEffect so calls can chain into this class's own setters.
        super.setMode(mode);
        return this;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        super.writeToParcel(parcel, n);
        // The native data under key 0 follows the super fields, and readFromParcel reads them back
        // in the same order, so the two methods must change together.
        parcel.writeByteArray(this.native_getByteArray(0));
    }

    @Override
    public void readFromParcel(final Parcel parcel) {
        super.readFromParcel(parcel);
        this.native_setData(0, parcel.createByteArray());
    }

    /**
     * Wraps an int tag and a byte payload in one buffer and hands it to native_setData under key
     * 131074. Callers use tag 0 for settings, tag 1 for a position and tag 2 with a null payload
     * for a reset. The finally block recycles the wrapper even if native_setData throws.
     */
    private void putData(final int n, final byte[] b) {
        final ParcelWrapper obtain = ParcelWrapper.obtain();
        try {
            obtain.writeInt(n);
            obtain.writeByteArray(b);
            this.native_setData(131074, obtain.marshall());
        } finally {
            obtain.recycle();
        }
    }

    /**
     * Reads the same key that setPointData writes, so bytes from here can be passed back
     * unchanged.
     */
    public byte[] getPointData() {
        return this.native_getByteArray(65548);
    }

    public void setPointData(final byte[] data) {
        this.native_setData(65548, data);
    }

    /**
     * Sets or clears the flag value 4L and returns this for chaining.
     */
    public ParticleEffect setFlagFour(final boolean b) {
        if (b) {
            this.setFlags(4L);
        } else {
            this.clearFlags(4L);
        }
        return this;
    }

    /**
     * Reads the same key that setShapeData writes.
     */
    public byte[] getShapeData() {
        return this.native_getByteArray(65547);
    }

    public void setShapeData(final byte[] data) {
        this.native_setData(65547, data);
    }

    /**
     * Sets or clears the flag value 2L and returns this for chaining.
     */
    public ParticleEffect setFlagTwo(final boolean b) {
        if (b) {
            this.setFlags(2L);
        } else {
            this.clearFlags(2L);
        }
        return this;
    }

    /**
     * Sets or clears the flag value 1L and returns this for chaining.
     */
    public ParticleEffect setFlagOne(final boolean b) {
        if (b) {
            this.setFlags(1L);
        } else {
            this.clearFlags(1L);
        }
        return this;
    }

    public ParticleEffect setPosition(final float x, final float y) {
        // x and y go into an inner buffer first, and putData then nests those bytes under tag 1,
        // giving two levels of wrapping.
        final ParcelWrapper obtain = ParcelWrapper.obtain();
        obtain.writeFloat(x);
        obtain.writeFloat(y);
        this.putData(1, obtain.marshall());
        obtain.recycle();
        return this;
    }

    public ParticleEffect setPosition(final PointF point) {
        // A null point throws NullPointerException before anything is sent.
        return this.setPosition(point.x, point.y);
    }

    public void resetParticles() {
        // Sends tag 2 through putData with no payload.
        this.putData(2, null);
    }

    public ParticleEffect setSettings(final ParticleSettings settings) {
        // A null argument is ignored: the previous settings stay and nothing is sent. Otherwise
        // the object is stored by reference, so later edits to it change this.settings but reach
        // native code only when setSettings is called again.
        if (settings != null) {
            this.settings = settings;
            this.putData(0, settings.toBytes());
        }
        return this;
    }

    public void setCenter(final PointF center, final float radius) {
        // Because radius holds the capped value, a request above 32 never equals it, so calling
        // setCenter(p, 40) twice sends the rect both times.
        if (!this.center.equals(center) || this.radius != radius) {
            // A null center keeps the current center but still applies the new radius.
            if (center != null) {
                this.center = new PointF(center.x, center.y);
            }
            // radius is capped at 32 and passed scaled by 1000 as the rect's size
            this.radius = Math.min(32.0f, radius);
            // With center (5, 8) and radius 0.5 the rect is (5, 8, 500, 500): left and top hold
            // the center, right and bottom the scaled radius.
            this.native_setData(14, this.encodeRect(new RectF(this.center.x, this.center.y,
                    this.radius * 1000.0f, this.radius * 1000.0f)));
            // Reached only when something was sent to native_setData above.
            this.notifier.record(1L);
        }
    }

    @Override
    public VisualM insertFilter(final int n, final EffectParams effectParams, final boolean b) {
        // Filters are refused: an error is logged and this is returned with no filter added.
        Logger2.error("AlvaZa(MediaObject)", "Not support!");
        return this;
    }

    @Override
    public void onPrepare(final int type, final int child, final EnhanceVideoEditor editor) {
    }

    @Override
    public void setQuad(final Quad2 quad, final int width, final int height) {
        // Quads are refused; only an error is logged.
        Logger2.error("AlvaZa(MediaObject)", "Particle quad2 not support!");
    }

    /**
     * Mutable emitter description whose setters return this for chaining; nothing is sent until
     * ParticleEffect.setSettings calls toBytes. shapeType selects which group of fields toBytes
     * writes: types 0 and 2 use the shape point and the angle, radius and tangent ranges, and type
     * 1 uses the line fields.
     */
    public static class ParticleSettings {
        private String texturePath;
        private int count;
        private float rate;
        private float lifeMin;
        private float lifeMax;
        private float speedMin;
        private float speedMax;
        private float gravity;
        private float spread;
        private float decay;
        private float startSize;
        /**
         * setPoint replaces this list with one copied point, and setPoints replaces it with a
         * shallow copy of the given list.
         */
        private List<PointF> points;
        /**
         * toBytes writes its nativePtr, or 0L while it is null; the copy constructor leaves it
         * null.
         */
        private Path texture;
        /**
         * Created empty and final. Its width and height go into toBytes, and the copy constructor
         * gives the copy a new empty one rather than the source's values.
         */
        private final EnhanceVideoEditor.Size2 size;
        private int shape;
        private int blend;
        private int colorMode;
        private int sortMode;
        private float fadeIn;
        private float fadeOut;
        private float rotation;
        private float rotationSpeed;
        private boolean looping;
        private int frameCount;
        private int textureIndex;
        /**
         * Defaults to 2. setArcShape sets 0, setLine sets 1 and setPointShape sets 2, and any
         * other value makes toBytes stop right after writing it.
         */
        private int shapeType;
        /**
         * Holds y negated while the arc shape is set; getShapePoint undoes that for shapeType 0.
         */
        private final PointF shapePoint;
        private float angleMin;
        private float angleMax;
        private float radiusMin;
        private float radiusMax;
        private float tangentMin;
        private float tangentMax;
        private boolean clockwise;
        private float lineX;
        private float lineY;
        private float lineWidth;
        private float lineHeight;
        private float lineSlope;
        private float lineLength;
        private String maskPath;
        private boolean tiled;

        /**
         * Defaults: 100 particles, rate 0.5, decay 0.05, spread, startSize and shape -1, and
         * shapeType 2. All other numbers start at 0, booleans false and strings null.
         */
        public ParticleSettings() {
            this.count = 100;
            this.rate = 0.5f;
            this.spread = -1.0f;
            this.decay = 0.05f;
            this.startSize = -1.0f;
            this.points = new ArrayList<PointF>();
            this.size = new EnhanceVideoEditor.Size2();
            this.shape = -1;
            this.shapeType = 2;
            this.shapePoint = new PointF();
        }

        /**
         * Repeats the default values first, then copies every scalar and string from the source.
         * texture stays null and size stays empty.
         */
        public ParticleSettings(final ParticleSettings particleSettings) {
            this.count = 100;
            this.rate = 0.5f;
            this.spread = -1.0f;
            this.decay = 0.05f;
            this.startSize = -1.0f;
            this.points = new ArrayList<PointF>();
            this.size = new EnhanceVideoEditor.Size2();
            this.shape = -1;
            this.shapeType = 2;
            this.shapePoint = new PointF();
            this.count = particleSettings.count;
            this.rate = particleSettings.rate;
            this.lifeMin = particleSettings.lifeMin;
            this.lifeMax = particleSettings.lifeMax;
            this.speedMin = particleSettings.speedMin;
            this.spread = particleSettings.spread;
            this.textureIndex = particleSettings.textureIndex;
            this.decay = particleSettings.decay;
            this.speedMax = particleSettings.speedMax;
            this.startSize = particleSettings.startSize;
            this.gravity = particleSettings.gravity;
            // Shallow: the list is new but the PointF elements are shared with the source.
            this.points = new ArrayList<PointF>(particleSettings.points);
            this.shape = particleSettings.shape;
            this.blend = particleSettings.blend;
            this.colorMode = particleSettings.colorMode;
            this.sortMode = particleSettings.sortMode;
            this.fadeIn = particleSettings.fadeIn;
            this.fadeOut = particleSettings.fadeOut;
            this.rotation = particleSettings.rotation;
            this.rotationSpeed = particleSettings.rotationSpeed;
            this.shapeType = particleSettings.shapeType;
            // Copies the stored value, including an arc shape's negated y, so getShapePoint on the
            // copy returns what it returns on the source.
            this.shapePoint.set(particleSettings.shapePoint);
            this.angleMin = particleSettings.angleMin;
            this.angleMax = particleSettings.angleMax;
            this.radiusMin = particleSettings.radiusMin;
            this.radiusMax = particleSettings.radiusMax;
            this.tangentMin = particleSettings.tangentMin;
            this.tangentMax = particleSettings.tangentMax;
            this.clockwise = particleSettings.clockwise;
            this.lineX = particleSettings.lineX;
            this.lineY = particleSettings.lineY;
            this.lineWidth = particleSettings.lineWidth;
            this.lineHeight = particleSettings.lineHeight;
            this.lineSlope = particleSettings.lineSlope;
            this.lineLength = particleSettings.lineLength;
            this.looping = particleSettings.looping;
            this.texturePath = particleSettings.texturePath;
            this.frameCount = particleSettings.frameCount;
            this.tiled = particleSettings.tiled;
            this.maskPath = particleSettings.maskPath;
        }

        public ParticleSettings setSpread(final float spread) {
            this.spread = spread;
            return this;
        }

        public ParticleSettings setStartSize(final float startSize) {
            this.startSize = startSize;
            return this;
        }

        public ParticleSettings setSpeedMin(final float speedMin) {
            this.speedMin = speedMin;
            return this;
        }

        public ParticleSettings setFadeIn(final float fadeIn) {
            this.fadeIn = fadeIn;
            return this;
        }

        public ParticleSettings setGravity(final float gravity) {
            this.gravity = gravity;
            return this;
        }

        public ParticleSettings setRotationSpeed(final float rotationSpeed) {
            this.rotationSpeed = rotationSpeed;
            return this;
        }

        public ParticleSettings setFadeOut(final float fadeOut) {
            this.fadeOut = fadeOut;
            return this;
        }

        public ParticleSettings setDecay(final float decay) {
            this.decay = decay;
            return this;
        }

        public ParticleSettings setLifeMax(final float lifeMax) {
            this.lifeMax = lifeMax;
            return this;
        }

        public ParticleSettings setRotation(final float rotation) {
            this.rotation = rotation;
            return this;
        }

        public ParticleSettings setSpeedMax(final float speedMax) {
            this.speedMax = speedMax;
            return this;
        }

        public ParticleSettings setLifeMin(final float lifeMin) {
            this.lifeMin = lifeMin;
            return this;
        }

        public ParticleSettings setRate(final float rate) {
            this.rate = rate;
            return this;
        }

        public ParticleSettings setSortMode(final int sortMode) {
            this.sortMode = sortMode;
            return this;
        }

        public ParticleSettings setCount(final int count) {
            this.count = count;
            return this;
        }

        public ParticleSettings setTextureIndex(final int textureIndex) {
            this.textureIndex = textureIndex;
            return this;
        }

        public ParticleSettings setColorMode(final int colorMode) {
            this.colorMode = colorMode;
            return this;
        }

        public ParticleSettings setFrameCount(final int frameCount) {
            this.frameCount = frameCount;
            return this;
        }

        public ParticleSettings setBlend(final int blend) {
            this.blend = blend;
            return this;
        }

        public ParticleSettings setShape(final int shape) {
            this.shape = shape;
            return this;
        }

        /**
         * Switches shapeType to 1. The arc and point fields are left as they are, but toBytes
         * skips them while the type is 1.
         */
        public ParticleSettings setLine(final float lineX, final float lineY, final float lineWidth, final float lineHeight, final float lineSlope, final float lineLength) {
            this.shapeType = 1;
            this.lineX = lineX;
            this.lineY = lineY;
            this.lineWidth = lineWidth;
            this.lineHeight = lineHeight;
            this.lineSlope = lineSlope;
            this.lineLength = lineLength;
            return this;
        }

        /**
         * Replaces any earlier points with a copy of this one. A null point throws
         * NullPointerException after the list has already been cleared.
         */
        public ParticleSettings setPoint(final PointF pointF) {
            this.points.clear();
            this.points.add(new PointF(pointF.x, pointF.y));
            return this;
        }

        /**
         * Stores the point unchanged and leaves clockwise as it was, although toBytes still writes
         * clockwise for this type.
         */
        public ParticleSettings setPointShape(final PointF pointF, final float angleMin, final float angleMax, final float radiusMin, final float radiusMax, final float tangentMin, final float tangentMax) {
            this.shapeType = 2;
            this.shapePoint.set(pointF.x, pointF.y);
            this.angleMin = angleMin;
            this.angleMax = angleMax;
            this.radiusMin = radiusMin;
            this.radiusMax = radiusMax;
            this.tangentMin = tangentMin;
            this.tangentMax = tangentMax;
            return this;
        }

        /**
         * Stores y negated: passing (3, 5) keeps (3, -5), which toBytes writes as is and
         * getShapePoint turns back into (3, 5).
         */
        public ParticleSettings setArcShape(final PointF shapePoint, final float angleMin, final float angleMax, final float radiusMin, final float radiusMax, final float tangentMin, final float tangentMax, final boolean clockwise) {
            this.shapeType = 0;
            this.shapePoint.set(shapePoint.x, -shapePoint.y);
            this.angleMin = angleMin;
            this.angleMax = angleMax;
            this.radiusMin = radiusMin;
            this.radiusMax = radiusMax;
            this.tangentMin = tangentMin;
            this.tangentMax = tangentMax;
            this.clockwise = clockwise;
            return this;
        }

        public ParticleSettings setTexturePath(final String texturePath) {
            this.texturePath = texturePath;
            return this;
        }

        /**
         * toBytes writes maskPath and tiled only for shape types 0 and 2.
         */
        public ParticleSettings setMaskPath(final String maskPath, final boolean tiled) {
            this.maskPath = maskPath;
            this.tiled = tiled;
            return this;
        }

        /**
         * Later changes to the caller's list are not seen here, but the PointF elements are
         * shared. A null list throws NullPointerException.
         */
        public ParticleSettings setPoints(final List<PointF> c) {
            this.points = new ArrayList<PointF>(c);
            return this;
        }

        public ParticleSettings setLooping(final boolean looping) {
            this.looping = looping;
            return this;
        }

        /**
         * Writes the common fields in a fixed order, then shapeType and the group of fields it
         * selects. A wrapper is obtained for each call and recycled in finally, also when a write
         * throws.
         */
        public byte[] toBytes() {
            final ParcelWrapper obtain = ParcelWrapper.obtain();
            try {
                obtain.writeInt(this.count);
                obtain.writeFloat(this.rate);
                obtain.writeFloat(this.lifeMin);
                obtain.writeFloat(this.lifeMax);
                obtain.writeFloat(this.speedMin);
                obtain.writeFloat(this.spread);
                obtain.writeInt(this.textureIndex);
                obtain.writeFloat(this.decay);
                obtain.writeFloat(this.speedMax);
                obtain.writeFloat(this.startSize);
                obtain.writeFloat(this.gravity);
                obtain.writeObject(this.points);
                // A missing texture is written as 0L, so the same slot is filled either way.
                if (this.texture != null) {
                    obtain.writeLong(this.texture.nativePtr);
                } else {
                    obtain.writeLong(0L);
                }
                obtain.writeInt(this.size.width);
                obtain.writeInt(this.size.height);
                obtain.writeInt(this.shape);
                obtain.writeInt(this.blend);
                obtain.writeInt(this.colorMode);
                obtain.writeInt(this.sortMode);
                obtain.writeFloat(this.fadeIn);
                obtain.writeFloat(this.fadeOut);
                obtain.writeFloat(this.rotation);
                obtain.writeFloat(this.rotationSpeed);
                obtain.writeBoolean(this.looping);
                obtain.writeString(this.texturePath);
                obtain.writeInt(this.shapeType);
                // frameCount, maskPath and tiled are written only inside this branch. With
                // shapeType 1 the bytes end with lineLength, and those three fields are not
                // written at all.
                if (this.shapeType == 0 || this.shapeType == 2) {
                    obtain.writePoint(this.shapePoint);
                    obtain.writeFloat(this.angleMin);
                    obtain.writeFloat(this.angleMax);
                    obtain.writeFloat(this.radiusMin);
                    obtain.writeFloat(this.radiusMax);
                    obtain.writeFloat(this.tangentMin);
                    obtain.writeFloat(this.tangentMax);
                    obtain.writeBoolean(this.clockwise);
                    obtain.writeInt(this.frameCount);
                    obtain.writeString(this.maskPath);
                    obtain.writeBoolean(this.tiled);
                } else if (this.shapeType == 1) {
                    obtain.writeFloat(this.lineX);
                    obtain.writeFloat(this.lineY);
                    obtain.writeFloat(this.lineWidth);
                    obtain.writeFloat(this.lineHeight);
                    obtain.writeFloat(this.lineSlope);
                    obtain.writeFloat(this.lineLength);
                }
                return obtain.marshall();
            } finally {
                obtain.recycle();
            }
        }

        public float getGravity() {
            return this.gravity;
        }

        public float getLineLength() {
            return this.lineLength;
        }

        public float getDecay() {
            return this.decay;
        }

        public PointF getShapePoint() {
            // Returns a new PointF so callers cannot change the stored point. The y flip depends
            // only on the current type: after setArcShape and then setLine, the negated y is
            // returned as stored.
            if (this.shapeType == 0) {
                return new PointF(this.shapePoint.x, -this.shapePoint.y);
            }
            return new PointF(this.shapePoint.x, this.shapePoint.y);
        }

        public int getShapeType() {
            return this.shapeType;
        }

        public float getRadiusMin() {
            return this.radiusMin;
        }

        public float getAngleMin() {
            return this.angleMin;
        }

        public float getSpeedMax() {
            return this.speedMax;
        }

        public float getTangentMin() {
            return this.tangentMin;
        }

        public float getLifeMin() {
            return this.lifeMin;
        }

        public float getAngleMax() {
            return this.angleMax;
        }

        public float getLineHeight() {
            return this.lineHeight;
        }

        public float getLineY() {
            return this.lineY;
        }

        public float getTangentMax() {
            return this.tangentMax;
        }

        public float getLineWidth() {
            return this.lineWidth;
        }

        public float getStartSize() {
            return this.startSize;
        }

        public float getRate() {
            return this.rate;
        }

        public float getLineSlope() {
            return this.lineSlope;
        }

        public float getLineX() {
            return this.lineX;
        }

        public int getCount() {
            return this.count;
        }

        public float getRadiusMax() {
            return this.radiusMax;
        }

        public boolean isClockwise() {
            return this.clockwise;
        }
    }
}
