/*
 * Plain constants naming the kinds of effect, starting with NONE.
 */
package com.alvaza.models;

public enum EffectType {
    NONE,
    SLOW,
    REPEAT,
    REVERSE,
    AWAKENE,
    HEARTBEAT,
    TREMBLE,
    SPOTLIGHT
}
