/*
 * Collects the settings of one shader filter through chainable setters. These cover names,
 * textures, uniform values, display options, free-form object parameters, and child and nested
 * parameter lists. toByteArray then writes them into one byte array in a fixed order. Uniforms are
 * kept as bindings keyed by name, and the typed getters read the first value of a binding. Child
 * and nested lists are written by calling toByteArray on each entry, so the encoding recurses. The
 * order of writes in toByteArray defines the byte layout.
 */
package com.alvaza.internal.effect.data;

import android.renderscript.Matrix4f;

import com.alvaza.customFilter.TextureResource;
import com.alvaza.customFilter.UniformValue;
import com.alvaza.internal.editor.modal.FilterParams;
import com.alvaza.internal.editor.utils.ParcelWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShaderParams implements FilterParams {
    private String tag;
    /**
     * Zero means no error; toByteArray writes tagSource only when this is non-zero.
     */
    private int errorCode = 0;
    private String tagSource;
    private List<FilterParams> nestedEffects;

    @Override
    public FilterParams setNestedEffects(List<FilterParams> effectParams) {
        nestedEffects = effectParams;
        return this;
    }

    @Override
    public FilterParams putOption(String uniform, float def, int type, String[] items) {
        // A later call for the same uniform replaces the earlier options entry.
        optionMap.put(uniform, new UniformOptions(def, type, items));
        return this;
    }

    /**
     * Per-uniform option data: a float, an int and a string array, which writeTo emits in that
     * order.
     */
    public static class UniformOptions {
        public final float floatValue;
        public final int intValue;
        public final String[] names;

        public UniformOptions(float floatValue, int intValue, String[] names) {
            this.floatValue = floatValue;
            this.intValue = intValue;
            this.names = names;
        }

        public UniformOptions writeTo(ParcelWrapper parcel) {
            parcel.writeFloat(floatValue);
            parcel.writeInt(intValue);
            parcel.writeStringArray(names);
            return this;
        }
    }

    public static class UniformBinding {
        public final boolean flag;
        public final UniformValue[] values;

        public UniformBinding(boolean flag, UniformValue[] values) {
            this.flag = flag;
            this.values = values;
        }
    }

    /**
     * Defaults to a single texture named "inputImageTexture" until setTextures or setTextureNames
     * replaces it.
     */
    private TextureResource textures[] =
            new TextureResource[] {
                    new TextureResource("inputImageTexture")
            };

    @Override
    public TextureResource[] getTextures() {
        return textures;
    }

    @Override
    public String getName() {
        return name;
    }

    private String name;
    /**
     * Stays -1 until setIndex is called.
     */
    private int index = -1;

    @Override
    public FilterParams clearObjectParams() {
        // Clears only the values stored by putParam and the putObject* setters; uniforms and float
        // arrays are kept.
        objectParams.clear();
        return this;
    }

    private final Map<String, float[]> floatArrays = new HashMap<>();
    private final Map<String, UniformBinding> uniformBindings = new HashMap<>();
    private final Map<String, Object> objectParams = new HashMap<>();
    private final Map<String, UniformOptions> optionMap = new HashMap<>();

    @Override
    public FilterParams setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public ShaderParams setIndex(int index) {
        this.index = index;
        return this;
    }

    @Override
    public FilterParams reset() {
        // Clears only the options map; uniforms, object parameters, textures and scalar fields are
        // unchanged.
        optionMap.clear();
        return this;
    }

    @Override
    public Matrix4f getMatrix(String name) {
        // Returns the matrix of the first bound value, or null when the name has no binding.
        UniformValue[] values = getUniformValues(name);
        if (values != null && values.length > 0) {
            return values[0].getMat4Value();
        }
        return null;
    }

    @Override
    public float getIntensity() {
        return intensity;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public int getIntParam(String name) {
        UniformValue[] values = getUniformValues(name);
        if (values != null && values.length > 0) {
            // Returns 0 both for an unbound name and for a stored zero, so callers cannot tell the
            // two apart.
            return values[0].getIntegerValue();
        }
        return 0;
    }

    @Override
    public FilterParams setShaderName(String shaderName) {
        this.shaderName = shaderName;
        return this;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public UniformValue[] getUniformValues(String name) {
        // Bindings are stored only with a non-null, non-empty array, so a present binding always
        // has at least one value.
        if (uniformBindings.containsKey(name)) {
            ShaderParams.UniformBinding binding = uniformBindings.get(name);
            if (binding != null)
                return binding.values;
        }
        return null;
    }

    @Override
    public float[] getFloats(String name) {
        if (uniformBindings.containsKey(name)) {
            ShaderParams.UniformBinding binding = uniformBindings.get(name);
            if (binding != null) {
                UniformValue[] values = binding.values;
                // Reads the first value's float array; unbound names give null.
                if (values.length > 0) {
                    return values[0].getFloatArrayValue();
                }
            }
        }
        return null;
    }

    @Override
    public FilterParams setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getVertexSource() {
        // Returns the value stored by setTag.
        return tag;
    }

    @Override
    public FilterParams setIntensity(float intensity) {
        this.intensity = intensity;
        return this;
    }

    @Override
    public String getShaderFile() {
        // Returns the field set by setShaderName, while getShaderName returns the value set by
        // setShaderKey.
        return shaderName;
    }

    @Override
    public float[] getFloatArray(String name) {
        // Reads the separate floatArrays map filled by putFloatArray, not the uniform bindings
        // that getFloats reads.
        return floatArrays.get(name);
    }

    @Override
    public String[] getTextureNames() {
        // Returns null instead of an empty array when there are no textures.
        if (textures != null && textures.length > 0) {
            String[] names = new String[textures.length];
            int i = 0;
            for (TextureResource textureResource : textures) {
                names[i++] = textureResource.getTextureName();
            }
            return names;
        }
        return null;
    }

    @Override
    public FilterParams putParam(String key, float[] value) {
        // Stored in objectParams, not in floatArrays, so getFloatArray will not see it.
        objectParams.put(key, value);
        return this;
    }

    private String type;
    private int flags;

    @Override
    public FilterParams setScale(float scale) {
        this.scale = scale;
        return this;
    }

    @Override
    public FilterParams setFlags(int blend, int alpha) {
        // Blend is kept in the low 16 bits and alpha is shifted into the upper bits. Bits are
        // OR-ed into the existing flags, so earlier calls are never cleared. Example: blend 3 and
        // alpha 1 give 0x00010003.
        flags |= (blend & 0xffff);
        flags |= (alpha << 16);
        return this;
    }

    @Override
    public String getShaderName() {
        return shaderKey;
    }

    @Override
    public FilterParams setName(String name) {
        this.name = name;
        return this;
    }

    private String shaderName;

    private void writeTextures(ParcelWrapper parcel) {
        // Writes -1 rather than 0 when the texture array is null or empty.
        if (textures != null && textures.length > 0) {
            parcel.writeInt(textures.length);
            for (TextureResource textureResource : textures) {
                textureResource.writeParcel(parcel);
            }
        } else
            parcel.writeInt(-1);
    }

    @Override
    public FilterParams setShaderKey(String shaderKey) {
        this.shaderKey = shaderKey;
        return this;
    }

    private String shaderKey;

    @Override
    public FilterParams putObjectInt(String name, int value) {
        objectParams.put(name, value);
        return this;
    }

    @Override
    public FilterParams putObjectFloat(String name, float value) {
        objectParams.put(name, value);
        return this;
    }

    @Override
    public FilterParams putUniformFloats(String name, float[] value) {
        // Wraps the array as a single UniformValue and stores it with flag false through
        // putUniformValues.
        return putUniformValues(name, new UniformValue[] {
                new UniformValue(value)
        });
    }

    private float scale = 1f;

    private void writeBindings(ParcelWrapper parcel) {
        // For each binding it writes the key, the flag, the value count, and then for each value:
        // timeline from, timeline to, interpolation ordinal, value. The key is written with every
        // entry, so HashMap iteration order does not break decoding.
        parcel.writeInt(uniformBindings.size());
        for (Map.Entry<String, ShaderParams.UniformBinding> entry : uniformBindings.entrySet()) {
            parcel.writeString(entry.getKey());
            ShaderParams.UniformBinding binding = entry.getValue();
            UniformValue[] values = binding.values;
            parcel.writeBoolean(binding.flag);
            if (values != null && values.length > 0) {
                parcel.writeInt(values.length);
                for (UniformValue value : values) {
                    // A null element is written as UniformValue(0), so the count written earlier
                    // still matches the number of records.
                    if (value == null)
                        value = new UniformValue(0);
                    parcel.writeInt(value.getTimelineFrom());
                    parcel.writeInt(value.getTimelineTo());
                    // Only the enum ordinal is written, so reordering the interpolation constants
                    // changes what existing bytes mean.
                    parcel.writeInt(value.getInterpolation().ordinal());
                    parcel.writeObject(value.getValue());
                }
            } else
                parcel.writeInt(-1);
        }
    }

    @Override
    public FilterParams putUniformInt(String name, int value) {
        return putUniformValues(name, new UniformValue[] {
                new UniformValue(value)
        });
    }

    @Override
    public FilterParams putUniformMatrix(String name, Matrix4f matrix4f) {
        // The matrix is flattened to its float array before it is stored.
        return putUniformValues(name, new UniformValue[] {
                new UniformValue(matrix4f.getArray())
        });
    }

    @Override
    public FilterParams putFloatArray(String name, float[] value) {
        this.floatArrays.put(name, value);
        return this;
    }

    private float intensity;

    @Override
    public FilterParams putObjectInts(String name, int[] value) {
        objectParams.put(name, value);
        return this;
    }

    public FilterParams putUniformValues(String name, UniformValue[] values) {
        return putUniformBindings(name, values, false);
    }

    @Override
    public FilterParams putUniformBindings(String name, UniformValue[] values, boolean flag) {
        // Null or empty values are ignored, leaving any earlier binding for that name in place.
        if (values != null && values.length > 0)
            uniformBindings.put(name, new UniformBinding(flag, values));
        return this;
    }

    @Override
    public FilterParams setChildParams(List<FilterParams> params) {
        this.childParams = params;
        return this;
    }

    @Override
    public FilterParams setTextures(TextureResource[] textures) {
        this.textures = textures;
        return this;
    }

    private List<FilterParams> childParams;

    @Override
    public FilterParams setTextureNames(String[] names) {
        if (names != null && names.length > 0) {
            // Builds one TextureResource per name; a null or empty array sets textures to null,
            // which writeTextures encodes as -1.
            textures = new TextureResource[names.length];
            int i = 0;
            for (String name : names) {
                textures[i++] = new TextureResource(name);
            }
        } else {
            textures = null;
        }
        return this;
    }

    /**
     * Unlike the setters, this returns nothing and cannot be chained.
     */
    public void setError(int errorCode, String tagSource) {
        this.errorCode = errorCode;
        this.tagSource = tagSource;
    }

    private void writeOptions(ParcelWrapper parcel) {
        parcel.writeInt(optionMap.size());
        for (Map.Entry<String, ShaderParams.UniformOptions> entry : optionMap.entrySet()) {
            parcel.writeString(entry.getKey());
            entry.getValue().writeTo(parcel);
        }
    }

    @Override
    public byte[] toByteArray() {
        ParcelWrapper parcel = ParcelWrapper.obtain();
        try {
            parcel.writeInt(index);
            parcel.writeString(shaderKey);
            parcel.writeFloat(intensity);
            parcel.writeString(name);
            parcel.writeString(shaderName);
            parcel.writeString(tag);
            parcel.writeInt(errorCode);
            // tagSource is present in the bytes only after a non-zero error code.
            if (errorCode != 0)
                parcel.writeString(tagSource);
            // The whole float-array map is written as one object.
            parcel.writeObject(floatArrays);
            writeBindings(parcel);
            writeTextures(parcel);
            parcel.writeInt(flags);
            parcel.writeString(type);
            parcel.writeMap(objectParams);
            parcel.writeFloat(scale);
            writeOptions(parcel);
            // Each child is written as its own toByteArray result; a null list writes 0, the same
            // as an empty one.
            if (childParams != null) {
                parcel.writeInt(childParams.size());
                for (FilterParams param : childParams)
                    parcel.writeByteArray(param.toByteArray());
            } else
                parcel.writeInt(0);
            if (nestedEffects != null) {
                parcel.writeInt(nestedEffects.size());
                for (FilterParams param : nestedEffects)
                    parcel.writeByteArray(param.toByteArray());
            } else
                parcel.writeInt(0);
            return parcel.marshall();
        } finally {
            // Runs in finally so the parcel is recycled even when a write throws.
            parcel.recycle();
        }
    }
}
