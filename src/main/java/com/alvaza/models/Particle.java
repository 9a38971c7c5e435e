/*
 * Keeps a particle effect's settings as plain fields and builds the engine's ParticleEffect from
 * them only when getEffect(true) first asks. Once the effect exists, the emit-position, flag and
 * point-data setters push straight to it, while density, size, speed, config and timeline changes
 * wait for refreshConfig or refresh. recordHistory pulls the drawn data back from the effect, so
 * recycle can release it and a later getEffect rebuilds it with that history.
 */
package com.alvaza.models;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.ParticleEffect;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.utils.MiscUtils;
import com.google.gson.Gson;

/**
 * A particle effect over the video: its emitter settings, density, size and speed, where it
 * emits, its time on the timeline (seconds), and the emitter path recorded while the user drew it.
 * The engine visual that draws it is made on first use.
 */
public class Particle implements Pip, Parcelable {
    /**
     * Never null through setConfig, which swaps in defaults for null; refreshConfig reads it
     * without a check.
     */
    private ParticleConfig config = new ParticleConfig();
    /**
     * Density and size scale the config's particle count and start size, 1 leaving them unchanged;
     * speed is sent as both the minimum and the maximum speed.
     */
    private float density = 1f;
    private float size = 1f;
    private float speed = 1f;
    /**
     * Seconds; refresh converts both through MiscUtils.s2ms before handing them to the effect.
     */
    private float timelineStart;
    private float timelineEnd;
    private float actualDuration;
    private PointF emitPosition;
    /**
     * Emit starts on; emit, history and pointsHistory are replayed onto each new effect as flags
     * one, two and four.
     */
    private boolean emit = true;
    private boolean history;
    private boolean pointsHistory;
    /**
     * Filled by recordHistory, setHistoryPointsData or the Parcel, and fed into each new effect so
     * the drawn path survives recycle.
     */
    private byte[] historyData;
    private byte[] historyPointsData;
    /**
     * Transient so serialisers skip it; copy and the Parcel leave it out too, so each copy builds
     * its own on first getEffect.
     */
    private transient ParticleEffect effect;

    public Particle() {
    }

    public ParticleConfig getConfig() {
        return config;
    }

    public void setConfig(ParticleConfig config) {
        // A null config is replaced by a fresh default one; an existing effect keeps the old
        // settings until refreshConfig runs.
        this.config = config != null ? config : new ParticleConfig();
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        // Only stored; call refreshConfig to send the new count to an existing effect.
        this.density = density;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setTimeline(float start, float end) {
        timelineStart = start;
        timelineEnd = end;
    }

    /**
     * Its length on the timeline (seconds).
     */
    public float getDuration() {
        // Example: setTimeline(2, 5) gives 3; it is 0 before setTimeline and negative if end comes
        // before start.
        return timelineEnd - timelineStart;
    }

    /**
     * How long it really emitted while being drawn (seconds).
     */
    public void setActualDuration(float duration) {
        actualDuration = duration;
    }

    public void setEmitPosition(PointF position) {
        // Copies the point so later changes to the caller's PointF do not move the emitter; null
        // clears it but leaves the effect at its last position.
        emitPosition = position != null ? new PointF(position.x, position.y) : null;
        if (effect != null && emitPosition != null) {
            effect.setPosition(emitPosition);
        }
    }

    public PointF getGravityOrCenterPoint() {
        // A new PointF each call, so callers cannot change the stored position; (0.5, 0.5) while
        // none is set.
        return emitPosition != null ? new PointF(emitPosition.x, emitPosition.y) : new PointF(0.5f, 0.5f);
    }

    public void enableEmit(boolean enable) {
        emit = enable;
        if (effect != null) {
            effect.setFlagOne(enable);
        }
    }

    public void enableHistory(boolean enable) {
        history = enable;
        if (effect != null) {
            effect.setFlagTwo(enable);
        }
    }

    public void enablePointsHistory(boolean enable) {
        pointsHistory = enable;
        if (effect != null) {
            effect.setFlagFour(enable);
        }
    }

    /**
     * Keeps what the engine recorded while it was drawn: its shape and its emitter points.
     */
    public void recordHistory() {
        // Without an effect nothing is read and the earlier data stays.
        if (effect != null) {
            historyData = effect.getShapeData();
            historyPointsData = effect.getPointData();
        }
    }

    public byte[] getHistoryData() {
        return historyData;
    }

    public byte[] getHistoryPointsData() {
        return historyPointsData;
    }

    public void setHistoryPointsData(byte[] data) {
        historyPointsData = data;
        if (effect != null) {
            effect.setPointData(data);
        }
    }

    public ParticleEffect getEffect() {
        return (ParticleEffect) getEffect(true);
    }

    /**
     * The engine visual; made when create is true and there is none.
     */
    public M getEffect(boolean create) {
        // Flags and stored history go in before refreshConfig and refresh, which both return early
        // unless effect is already assigned.
        if (effect == null && create) {
            effect = new ParticleEffect();
            effect.setFlagOne(emit).setFlagTwo(history).setFlagFour(pointsHistory);
            if (historyData != null) {
                effect.setShapeData(historyData);
            }
            if (historyPointsData != null) {
                effect.setPointData(historyPointsData);
            }
            refreshConfig();
            refresh();
        }
        return effect;
    }

    /**
     * Sends the emitter settings: particle count by density, life with its variance, size and
     * speed scaled, the spread of its angle.
     */
    public void refreshConfig() {
        if (effect == null) {
            return;
        }
        float life = config.getLife(), lifeVar = config.getLifeVar();
        // Example: maxParticles 100 at density 0.5 gives 50 particles; density 0.004 rounds to 0,
        // raised to 1. Life 1 with lifeVar 1.5 gives min max(0, -0.5) = 0 and max 2.5; start size
        // 10 at size 2 gives 20.
        effect.setSettings(new ParticleEffect.ParticleSettings()
                .setCount(Math.max(1, Math.round(config.getMaxParticles() * density)))
                .setLifeMin(Math.max(0, life - lifeVar))
                .setLifeMax(life + lifeVar)
                .setStartSize(config.getStartParticleSize() * size)
                .setSpeedMin(speed)
                .setSpeedMax(speed)
                .setSpread(config.getAngleVar())
                .setRotationSpeed(config.getRotatePerSecond())
                .setBlend(config.getBlendFunc()));
    }

    /**
     * Places the visual on the timeline and at its emit position.
     */
    public void refresh() {
        if (effect == null) {
            return;
        }
        effect.setTimelinePosition(MiscUtils.s2ms(timelineStart), MiscUtils.s2ms(timelineEnd));
        if (emitPosition != null) {
            effect.setPosition(emitPosition);
        }
    }

    public void recycle() {
        if (effect != null) {
            // Releases the engine visual and drops it; the fields stay, so a later getEffect
            // builds a fresh one with the same settings and history.
            effect.release();
            effect = null;
        }
    }

    @Override
    public Object getBindObject() {
        return effect;
    }

    @Override
    public VisualM getInsertAtImp() {
        return effect;
    }

    public Particle copy() {
        Particle p = new Particle();
        // Copies the config, the point and both arrays so the copy can change without touching
        // this one; the effect is not copied.
        p.config = config.copy();
        p.density = density;
        p.size = size;
        p.speed = speed;
        p.timelineStart = timelineStart;
        p.timelineEnd = timelineEnd;
        p.actualDuration = actualDuration;
        p.emitPosition = emitPosition != null ? new PointF(emitPosition.x, emitPosition.y) : null;
        p.emit = emit;
        p.history = history;
        p.pointsHistory = pointsHistory;
        p.historyData = historyData != null ? historyData.clone() : null;
        p.historyPointsData = historyPointsData != null ? historyPointsData.clone() : null;
        return p;
    }

    protected Particle(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them; the config travels as
        // Gson JSON.
        config = new Gson().fromJson(in.readString(), ParticleConfig.class);
        density = in.readFloat();
        size = in.readFloat();
        speed = in.readFloat();
        timelineStart = in.readFloat();
        timelineEnd = in.readFloat();
        actualDuration = in.readFloat();
        emitPosition = in.readParcelable(PointF.class.getClassLoader());
        emit = in.readByte() == 1;
        history = in.readByte() == 1;
        pointsHistory = in.readByte() == 1;
        historyData = in.createByteArray();
        historyPointsData = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(config));
        dest.writeFloat(density);
        dest.writeFloat(size);
        dest.writeFloat(speed);
        dest.writeFloat(timelineStart);
        dest.writeFloat(timelineEnd);
        dest.writeFloat(actualDuration);
        dest.writeParcelable(emitPosition, flags);
        dest.writeByte((byte) (emit ? 1 : 0));
        dest.writeByte((byte) (history ? 1 : 0));
        dest.writeByte((byte) (pointsHistory ? 1 : 0));
        dest.writeByteArray(historyData);
        dest.writeByteArray(historyPointsData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Particle> CREATOR = new Creator<Particle>() {
        @Override
        public Particle createFromParcel(Parcel in) {
            return new Particle(in);
        }

        @Override
        public Particle[] newArray(int size) {
            return new Particle[size];
        }
    };
}
