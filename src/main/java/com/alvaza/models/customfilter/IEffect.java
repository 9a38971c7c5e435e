package com.alvaza.models.customfilter;

/**
 * A registered custom effect.
 */
public interface IEffect {
    int getId();

    int getColor();

    float getDuration();
}
