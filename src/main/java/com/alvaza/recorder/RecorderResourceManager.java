/*
 * Generic registry of preview resources keyed by the hashCode of their source object T; holders
 * are built through the subclass's create method. obtain returns the cached holder as CTRL, or
 * creates and stores a new one, and returns null for a null source or an IOException. Time, pause,
 * speed and reset calls are passed to each holder's RecorderResource, and remove and clearAll
 * release resources as they drop them. All methods except hasResources synchronize on the manager.
 */
package com.alvaza.recorder;

import android.util.SparseArray;


import java.io.IOException;

abstract class RecorderResourceManager<T, TEX extends RecorderResource.ResourceHolder, CTRL> {
    final RecorderPreviewUtil previewUtil;
    private SparseArray<TEX> resources;

    public RecorderResourceManager(RecorderPreviewUtil util) {
        this.previewUtil = util;
        resources = new SparseArray<TEX>();
    }

    public synchronized void updateTime(long time) {
        for (int i = 0; i < resources.size(); i++) {
            TEX layer = resources.valueAt(i);
            // Null holders are skipped here.
            if (layer != null) {
                ((RecorderResource.ResourceHolder) layer).getResource().updateTime(time);
            }
        }
    }

    public synchronized boolean clearAll() {
        boolean result = (resources.size() > 0);
        for (int i = 0; i < resources.size(); i++) {
            ((RecorderResource.ResourceHolder) resources.valueAt(i)).getResource().release();
        }
        resources.clear();
        return result;
    }

    public synchronized boolean remove(T particle) {
        if (particle == null) {
            return false;
        }
        TEX effect = resources.get(particle.hashCode());
        if (effect != null) {
            resources.remove(particle.hashCode());
            ((RecorderResource.ResourceHolder) effect).getResource().release();
            return true;
        }
        return false;
    }

    /**
     * The casts to TEX and CTRL are unchecked, so create must return an object of both types.
     */
    public synchronized CTRL obtain(T resource) {
        if (resource == null) {
            return null;
        }
        TEX effect;
        effect = resources.get(resource.hashCode());
        if (effect != null) {
            return (CTRL) effect;
        }
        try {
            effect = (TEX) create(resource);
            resources.put(resource.hashCode(), effect);
            return (CTRL) effect;
        } catch (IOException e) {
            return null;
        }
    }

    public abstract CTRL create(T resource) throws IOException;

    public synchronized void setPaused(boolean pause, boolean force) {
        for (int i = 0; i < resources.size(); i++) {
            ((RecorderResource.ResourceHolder) resources.valueAt(i)).getResource().setPaused(pause, force);
        }
    }

    public synchronized void setSpeed(double speed) {
        for (int i = 0; i < resources.size(); i++) {
            ((RecorderResource.ResourceHolder) resources.valueAt(i)).getResource().setSpeed(speed);
        }
    }

    /**
     * Resets every resource without releasing it; the entries stay registered.
     */
    public synchronized void stopAll() {
        for (int i = 0; i < resources.size(); i++) {
            ((RecorderResource.ResourceHolder) resources.valueAt(i)).getResource().reset();
        }
    }

    public boolean hasResources() {
        return resources.size() > 0;
    }
}
