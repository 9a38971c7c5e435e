package com.alvaza.models;

/**
 * An effect's resource, with data the caller attaches to it.
 */
public interface EffectResourceStore {
    Object getData();

    void setData(Object data);
}
