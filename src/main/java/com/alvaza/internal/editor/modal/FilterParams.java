/*
 * Declares the settings of one shader filter: name, type, tag, index, shader name, key, file and
 * vertex source, intensity, scale, and blend and alpha flags. It also declares named stores for
 * uniform ints, float arrays, matrices, UniformValue bindings, object ints and floats, and
 * textures with their names. Nested and child FilterParams lists let filters be built as trees.
 */
package com.alvaza.internal.editor.modal;

import android.renderscript.Matrix4f;

import com.alvaza.customFilter.TextureResource;
import com.alvaza.customFilter.UniformValue;

import java.util.List;

/**
 * Every setter returns a FilterParams so calls can be chained. Shader sources, uniforms, textures
 * and child params are kept per instance, and toByteArray gives their serialised form.
 */
public interface FilterParams {

    /**
     * Nested effects and child params both take lists of FilterParams, so one filter can hold
     * other filters.
     */
    FilterParams setNestedEffects(List<FilterParams> effectParams);

    /**
     * Registers an option tied to a uniform name, with a float default, an int type code and an
     * array of item strings.
     */
    FilterParams putOption(String uniform, float def, int type, String[] items);

    TextureResource[] getTextures();

    String getName();

    FilterParams clearObjectParams();

    FilterParams setTag(String tag);

    FilterParams reset();

    Matrix4f getMatrix(String name);

    float getIntensity();

    String getType();

    int getIntParam(String name);

    FilterParams setShaderName(String shaderName);

    int getIndex();

    UniformValue[] getUniformValues(String name);

    float[] getFloats(String name);

    FilterParams setType(String type);

    String getVertexSource();

    FilterParams setIntensity(float intensity);

    String getShaderFile();

    float[] getFloatArray(String name);

    String[] getTextureNames();

    FilterParams putParam(String key, float[] value);

    FilterParams setScale(float scale);

    /**
     * Blend and alpha settings are set together in one call.
     */
    FilterParams setFlags(int blend, int alpha);

    String getShaderName();

    FilterParams setName(String name);

    FilterParams setShaderKey(String shaderKey);

    FilterParams putObjectInt(String name, int value);

    FilterParams putObjectFloat(String name, float value);

    FilterParams putUniformFloats(String name, float[] value);

    FilterParams putUniformInt(String name, int value);

    FilterParams putUniformMatrix(String name, Matrix4f matrix4f);

    FilterParams putFloatArray(String name, float[] value);

    FilterParams putObjectInts(String name, int[] value);

    /**
     * Binds a whole UniformValue array under one uniform name, together with a boolean.
     */
    FilterParams putUniformBindings(String name, UniformValue[] values, boolean flag);

    FilterParams setChildParams(List<FilterParams> params);

    FilterParams setTextures(TextureResource[] textures);

    FilterParams setTextureNames(String[] names);

    byte[] toByteArray();
}
