/*
 * Holds an effect's id, duration and color behind the IEffect interface. All three stay zero until
 * their setters are called, and the getters return them as stored.
 */
package com.alvaza.models.internal;

import com.alvaza.models.customfilter.IEffect;

/**
 * {@link IEffect}实现类
 */
public class EffectParams implements IEffect {
    private int id;
    private float duration;
    private int color;

    public void setDuration(float duration) {
        this.duration = duration;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public float getDuration() {
        return duration;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setId(int id) {
        this.id = id;
    }
}
