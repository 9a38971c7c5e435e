package com.alvaza.internal.editor.modal;

import android.renderscript.Matrix4f;

import com.alvaza.customFilter.TextureResource;
import com.alvaza.customFilter.UniformValue;

import java.util.List;

/**
 * Every setter returns a FilterParams so calls can be chained. Shader sources, uniforms, textures
 * and child params are kept per instance, and toBytes gives their serialised form.
 */
public interface FilterParams {

    FilterParams clear();

    FilterParams remove(String key);

    FilterParams setVertexSource(String source);

    String getVertexSource();

    FilterParams setFragmentSource(String fragmentSource);

    FilterParams setSize(int width, int height);

    FilterParams setUniformValues(String key, UniformValue[] values, boolean isRelease);

    FilterParams setInt(String key, int integer);

    FilterParams setInts(String key, int[] integer);

    FilterParams setFloat(String key, float value);

    FilterParams setFloat(float value);

    FilterParams setStrings(String[] strings);

    FilterParams setFloats(String key, float[] floats);

    FilterParams setFloatArray(String key, float defVal, int size, String[] keys);

    FilterParams setFloatArrayValue(String key, float[] values);

    FilterParams setMatrix(String key, Matrix4f m);

    FilterParams setFloatValues(String key, float[] values);

    FilterParams setTextures(TextureResource[] textures);

    String getFragmentSource();

    float getFloatValue();

    float[] getFloats(String key);

    float[] getFloatArray(String key);

    TextureResource[] getTextures();

    String getName();

    Matrix4f getMatrix(String key);

    UniformValue[] getUniforms(String key);

    int getInt(String key);

    String[] getStrings();

    FilterParams setIntValue(String key, int value);

    /**
     * reset and clear both return a FilterParams, so they can start or end a chain.
     */
    FilterParams reset();

    String getShaderName();

    FilterParams setShaderName(String name);

    String getType();

    int getCount();

    byte[] toBytes();

    FilterParams setPath(String packageName);

    FilterParams setValue(float value);

    FilterParams addChildren(List<FilterParams> children);

    FilterParams setChildren(List<FilterParams> children);
}
