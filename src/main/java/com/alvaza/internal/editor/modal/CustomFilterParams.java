/*
 * Holds a custom filter's shader description on top of ShaderParams and flattens it into one byte
 * array with toByteArray. The setters only store values and return this, so calls can be chained.
 * The maps are LinkedHashMaps: a repeated key replaces its value in place, and entries serialize
 * in the order their keys were first added.
 */
package com.alvaza.internal.editor.modal;

import com.alvaza.internal.editor.utils.ParcelWrapper;
import com.alvaza.internal.effect.data.ShaderParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The shader of a custom filter or transition as its JSON describes it: on top of the shader
 * values, its fragment shader, script and script settings, vertex attributes, repeated inputs,
 * its length and its switches. They travel after the shader values.
 */
public class CustomFilterParams extends ShaderParams {
    private String fragmentShader;
    private String script;
    /**
     * Values are Integer, Float, float[] or int[], depending on which append method stored them. A
     * key holds only its latest value, whatever its type.
     */
    private final Map<String, Object> scriptConfig = new LinkedHashMap<>();
    private final Map<String, float[]> attributes = new LinkedHashMap<>();
    /**
     * Keyed by switch number. setParam on an existing key replaces its value.
     */
    private final Map<Integer, Integer> params = new LinkedHashMap<>();
    private String repeatPrefix;
    private float repeatFrom;
    private int repeatIndex;
    private String[] repeatParams;
    private float duration;

    public String getFragmentShader() {
        return fragmentShader;
    }

    public CustomFilterParams setFragmentShader(String fragmentShader) {
        this.fragmentShader = fragmentShader;
        return this;
    }

    public CustomFilterParams setScript(String script) {
        this.script = script;
        return this;
    }

    public CustomFilterParams appendScriptInt(String key, int value) {
        scriptConfig.put(key, value);
        return this;
    }

    public CustomFilterParams appendScriptFloat(String key, float value) {
        scriptConfig.put(key, value);
        return this;
    }

    public CustomFilterParams appendScriptFloats(String key, float[] values) {
        scriptConfig.put(key, values);
        return this;
    }

    public CustomFilterParams appendScriptInts(String key, int[] values) {
        scriptConfig.put(key, values);
        return this;
    }

    public CustomFilterParams clearScript() {
        scriptConfig.clear();
        return this;
    }

    public CustomFilterParams setAttribute(String name, float[] values) {
        attributes.put(name, values);
        return this;
    }

    public float[] getAttribute(String name) {
        return attributes.get(name);
    }

    /**
     * Inputs named prefix + index, prefix + (index + 1), ... from the time given, with these
     * parameters.
     */
    public CustomFilterParams setInputsRepeatParam(String prefix, float from, int index, String[] params) {
        repeatPrefix = prefix;
        repeatFrom = from;
        repeatIndex = index;
        repeatParams = params;
        return this;
    }

    /**
     * A numbered switch (for example 8, the repeat mode).
     */
    public CustomFilterParams setParam(int key, int value) {
        params.put(key, value);
        return this;
    }

    public float getDuration() {
        return duration;
    }

    public CustomFilterParams setDuration(float duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public byte[] toByteArray() {
        ParcelWrapper parcel = ParcelWrapper.obtain();
        try {
            // The parent's bytes go first as one nested array, followed by these fields in a fixed
            // order that any reader has to follow. Reordering or adding a write changes the
            // format.
            parcel.writeByteArray(super.toByteArray());
            parcel.writeString(fragmentShader);
            parcel.writeString(script);
            parcel.writeMap(scriptConfig);
            parcel.writeMap(attributes);
            parcel.writeMap(params);
            parcel.writeString(repeatPrefix);
            parcel.writeFloat(repeatFrom);
            parcel.writeInt(repeatIndex);
            parcel.writeStringArray(repeatParams);
            // Written last, after the repeat settings, as the float that setDuration received.
            parcel.writeFloat(duration);
            return parcel.marshall();
        } finally {
            // Runs in finally, so the wrapper is released even when a write throws. The array from
            // marshall is returned after.
            parcel.recycle();
        }
    }
}
