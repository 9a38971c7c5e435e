/*
 * Wraps a CustomFilterParams in a serializable builder whose setters each return this, so calls
 * can be chained. Passing a non-empty builtin name means no params object is ever created, so
 * every setter does nothing and every getter falls back to null, 0 or a fixed value. In that case
 * the builtin name alone decides getTransition and getId. Otherwise the setters pass shaders,
 * uniforms, textures, script values, attributes and duration straight to the params object. Input
 * and "other" filter lists are kept here as wrapper lists, and their params objects are pushed
 * into this filter's params through setFilters.
 */
package com.alvaza.models;

import android.renderscript.Matrix4f;
import android.text.TextUtils;

import com.alvaza.customFilter.TextureResource;
import com.alvaza.customFilter.UniformValue;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.CustomFilterParams;
import com.alvaza.internal.editor.modal.FilterParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class VisualCustomFilter implements Serializable {
    /**
     * A non-empty value marks a builtin filter, and it cannot change after construction.
     */
    private final String builtinName;
    /**
     * Fixed at construction. When false, getTransition always reports TRANSITION_NULL, and a
     * builtin filter's getId is decided by name instead.
     */
    private final boolean useTransition;
    /**
     * Wrapper-side list whose elements' params were handed to filterParams.setChildParams; the
     * "other" list below pairs with setNestedEffects in the same way.
     */
    private List<VisualCustomFilter> inputs;
    private List<VisualCustomFilter> otherInputs;
    /**
     * Null exactly when builtinName is non-empty, which is why almost every method checks it
     * before use.
     */
    private CustomFilterParams filterParams;
    private int version;

    /**
     * Builds a custom, non-transition filter with a fresh params object.
     */
    public VisualCustomFilter() {
        this(false);
    }

    public VisualCustomFilter(boolean useTransition) {
        this(useTransition, null);
    }

    /**
     * setName runs after this(false) has created the params object, so the shader key is actually
     * stored.
     */
    public VisualCustomFilter(String name) {
        this(false);
        setName(name);
    }

    /**
     * With an empty or null builtin name, a params object is created. For a transition it starts
     * with texture names set to null. By contrast, new VisualCustomFilter(true, "overlap") leaves
     * filterParams null for the object's whole life.
     */
    public VisualCustomFilter(boolean useTransition, String builtinName) {
        this.builtinName = builtinName;
        this.useTransition = useTransition;
        if (TextUtils.isEmpty(builtinName)) {
            filterParams = new CustomFilterParams();
            if (useTransition) {
                filterParams.setTextureNames(null);
            }
        }
    }

    /**
     * The appendScriptConfig overloads each forward to the matching typed append on the params
     * object. On a builtin filter the value is dropped silently and the chain still continues.
     */
    public VisualCustomFilter appendScriptConfig(String index, int value) {
        if (null != filterParams) {
            filterParams.appendScriptInt(index, value);
        }
        return this;
    }

    public VisualCustomFilter appendScriptConfig(String index, float value) {
        if (null != filterParams) {
            filterParams.appendScriptFloat(index, value);
        }
        return this;
    }

    public VisualCustomFilter appendScriptConfig(String index, float[] values) {
        if (null != filterParams) {
            filterParams.appendScriptFloats(index, values);
        }
        return this;
    }

    public VisualCustomFilter appendScriptConfig(String index, int[] values) {
        if (null != filterParams) {
            filterParams.appendScriptInts(index, values);
        }
        return this;
    }

    /**
     * Delegates to the params clearScript; on a builtin filter it does nothing.
     */
    public VisualCustomFilter clearScriptConfig() {
        if (null != filterParams) {
            filterParams.clearScript();
        }
        return this;
    }

    /**
     * Delegates to the params reset; on a builtin filter it does nothing.
     */
    public VisualCustomFilter clearInputsRepeatParams() {
        if (null != filterParams) {
            filterParams.reset();
        }
        return this;
    }

    public VisualCustomFilter setScript(String script) {
        if (null != filterParams) {
            filterParams.setScript(script);
        }
        return this;
    }

    /**
     * Reads the params type field, the same field that set3DAnimConfig writes.
     */
    public String get3DAnimConfig() {
        return null != filterParams ? filterParams.getType() : null;
    }

    public VisualCustomFilter set3DAnimConfig(String config) {
        if (null != filterParams) {
            filterParams.setType(config);
        }
        return this;
    }

    /**
     * 批量设置重复参数相关的配置
     */
    public VisualCustomFilter setInputsRepeatParam(String prefix, float from, int index, String[] parms) {
        // Passes all four arguments through unchanged; their meaning is interpreted by the params
        // object.
        if (null != filterParams) {
            filterParams.setInputsRepeatParam(prefix, from, index, parms);
        }
        return this;
    }

    public VisualCustomFilter setAttribute(String name, float[] values) {
        if (null != filterParams) {
            filterParams.setAttribute(name, values);
        }
        return this;
    }

    public float[] getAttribute(String name) {
        return null != filterParams ? filterParams.getAttribute(name) : null;
    }

    public VisualCustomFilter setBufferImageScale(float scale) {
        if (null != filterParams) {
            filterParams.setScale(scale);
        }
        return this;
    }

    public VisualCustomFilter setRepeatMode(int polymerization) {
        if (null != filterParams) {
            // 仅接受 0 或 1，参数键 8 对应重复模式
            if (polymerization >= 0 && polymerization <= 1) {
                // A request such as setRepeatMode(2) or setRepeatMode(-1) keeps whatever mode was
                // stored before and raises no error.
                filterParams.setParam(8, polymerization);
            }
        }
        return this;
    }


    public String getFragmentShader() {
        return null != filterParams ? filterParams.getFragmentShader() : null;
    }

    public VisualCustomFilter setFragmentShader(String fragmentShader) {
        if (null != filterParams) {
            filterParams.setFragmentShader(fragmentShader);
        }
        return this;
    }

    /**
     * The varargs form passes clone=false, so inputs holds the Arrays.asList view backed by the
     * caller's array. Later writes to that array show up in getInput, but not in the child params
     * that were already pushed.
     */
    public VisualCustomFilter setInput(VisualCustomFilter... inputs) {
        setFilters(Arrays.asList(inputs), false, true);
        return this;
    }

    /**
     * The List form copies the list, so later edits by the caller do not reach inputs.
     */
    public VisualCustomFilter setInput(List<VisualCustomFilter> inputs) {
        setFilters(inputs, true, true);
        return this;
    }

    public VisualCustomFilter setOther(VisualCustomFilter... others) {
        setFilters(Arrays.asList(others), false, false);
        return this;
    }

    public VisualCustomFilter setOther(List<VisualCustomFilter> others) {
        setFilters(others, true, false);
        return this;
    }

    /**
     * Reads getShaderName, while setName writes through setShaderKey.
     */
    public String getName() {
        return null != filterParams ? filterParams.getShaderName() : null;
    }

    public VisualCustomFilter setName(String name) {
        if (null != filterParams) {
            filterParams.setShaderKey(name);
        }
        return this;
    }

    /**
     * A builtin filter reports a duration of 0.
     */
    public float getDuration() {
        return null != filterParams ? filterParams.getDuration() : 0;
    }

    public VisualCustomFilter setDuration(float duration) {
        if (null != filterParams) {
            filterParams.setDuration(duration);
        }
        return this;
    }

    /**
     * The vertex shader is stored in and read from the params name field.
     */
    public String getVertexShader() {
        return null != filterParams ? filterParams.getName() : null;
    }

    public VisualCustomFilter setVertexShader(String vertexShader) {
        if (null != filterParams) {
            filterParams.setName(vertexShader);
        }
        return this;
    }

    public String[] getTextureNames() {
        return null != filterParams ? filterParams.getTextureNames() : null;
    }

    public VisualCustomFilter setTextureNames(String[] uniformTextures) {
        if (null != filterParams) {
            filterParams.setTextureNames(uniformTextures);
        }
        return this;
    }

    /**
     * 当前VisualCustomFilter配置，用作类型过渡时有效
     */
    public boolean useByTransition() {
        return useTransition;
    }

    /**
     * @return VisualCustomFilter所对应的Transition值 {@link TransitionType}，如果该VisualCustomFilter没有被当作过渡资源使用
     * ，那么默认是TRANSITION_NULL;
     */
    public Transition getTransition() {
        Transition curent;
        // Names are compared ignoring case, so "BlinkWhite" gives TRANSITION_BLINK_WHITE. An
        // unlisted builtin name such as "fade" falls through to TRANSITION_NULL.
        if (useTransition) {
            if (isBuiltin()) {
                if ("blinkblack".equalsIgnoreCase(builtinName)) {
                    curent = new Transition(TransitionType.TRANSITION_BLINK_BLACK);
                } else if ("blinkwhite".equalsIgnoreCase(builtinName)) {
                    curent = new Transition(TransitionType.TRANSITION_BLINK_WHITE);
                } else if ("overlap".equalsIgnoreCase(builtinName)) {
                    curent = new Transition(TransitionType.TRANSITION_OVERLAP);
                } else if ("up".equalsIgnoreCase(builtinName)) {
                    curent = new Transition(TransitionType.TRANSITION_TO_UP);
                } else if ("down".equalsIgnoreCase(builtinName)) {
                    curent = new Transition(TransitionType.TRANSITION_TO_DOWN);
                } else if ("left".equalsIgnoreCase(builtinName)) {
                    curent = new Transition(TransitionType.TRANSITION_TO_LEFT);
                } else if ("right".equalsIgnoreCase(builtinName)) {
                    curent = new Transition(TransitionType.TRANSITION_TO_RIGHT);
                } else {
                    curent = new Transition(TransitionType.TRANSITION_NULL);
                }
            } else {
                // A non-builtin filter always has params, so the transition is built from the
                // params index.
                curent = new Transition(filterParams.getIndex());
            }
        } else {
            curent = new Transition(TransitionType.TRANSITION_NULL);
        }
        return curent;
    }

    public int getId() {
        // A builtin transition gives 0. A builtin "illusion" in any letter case gives 65557, and
        // every other builtin gives 0. A custom filter returns its params index.
        if (isBuiltin()) {
            if (useTransition) {
                return 0;
            }
            if ("illusion".equalsIgnoreCase(builtinName)) {
                return 65557;
            }
            return 0;
        }
        return filterParams.getIndex();
    }

    /**
     * @return 获取内置的Filter名称
     */
    public String getBuiltin() {
        return builtinName;
    }

    /**
     * @return 是否内置Filter滤镜/转场
     */
    public boolean isBuiltin() {
        return !TextUtils.isEmpty(builtinName);
    }

    @Override
    public String toString() {
        // A custom filter is shown by shader name and a builtin one by its builtin name. Only the
        // first input and the first other element are printed, or an empty string when a list is
        // null or empty.
        String buildinName = null != filterParams ? "name=" + filterParams.getShaderName() : "buildin:" + builtinName;
        return "VisualCustomFilter{" + buildinName +
                ", inputs ='" + ((null != inputs && inputs.size() > 0) ? inputs.get(0).getName() : "") +
                "', others='" + ((null != otherInputs && otherInputs.size() > 0) ? otherInputs.get(0).getName() : "") +
                "'}";
    }

    public VisualCustomFilter setUniform(String name, Matrix4f mat4) {
        if (null != filterParams) {
            filterParams.putUniformMatrix(name, mat4);
        }
        return this;
    }

    public VisualCustomFilter setUniform(String name, float value) {
        if (null != filterParams) {
            // A single float is wrapped in a one-element array and goes through the float[]
            // overload. It can therefore be read back with getFloatArrayUniform, not with
            // getIntegerUniform.
            setUniform(name, new float[]{value});
        }
        return this;
    }

    public VisualCustomFilter setUniform(String name, int value) {
        if (null != filterParams) {
            filterParams.putUniformInt(name, value);
        }
        return this;
    }

    public int getIntegerUniform(String name) {
        // On a builtin filter this returns 0, which cannot be told apart from a stored 0.
        return null != filterParams ? filterParams.getIntParam(name) : 0;
    }

    public VisualCustomFilter setUniform(String name, float[] values) {
        if (null != filterParams) {
            filterParams.putUniformFloats(name, values);
        }
        return this;
    }

    public float[] getFloatArrayUniform(String name) {
        return null != filterParams ? filterParams.getFloats(name) : null;
    }

    public Matrix4f getMat4Uniform(String name) {
        return null != filterParams ? filterParams.getMatrix(name) : null;
    }

    public VisualCustomFilter setUniform(String name, UniformValue[] arrays) {
        // Uses false for the instance-buffer flag.
        return setUniform(name, arrays, false);
    }

    public VisualCustomFilter setUniform(String name, UniformValue[] arrays, boolean addInstaceBuffer) {
        if (null != filterParams) {
            filterParams.putUniformBindings(name, arrays, addInstaceBuffer);
        }
        return this;
    }

    public TextureResource[] getTextureResources() {
        return null != filterParams ? filterParams.getTextures() : null;
    }

    public UniformValue[] getUniformValues(String name) {
        return null != filterParams ? filterParams.getUniformValues(name) : null;
    }

    public VisualCustomFilter setTextureResources(TextureResource[] textureResources) {
        if (null != filterParams) {
            filterParams.setTextures(textureResources);
        }
        return this;
    }


    /**
     * Returns the stored list itself, not a copy. It is null until setInput is called, or after
     * setInput is given a null list.
     */
    public List<VisualCustomFilter> getInput() {
        return inputs;
    }

    public List<VisualCustomFilter> getOther() {
        return otherInputs;
    }

    public String getScript() {
        // Reads getVertexSource, while setScript writes through setScript on the params object.
        return null != filterParams ? filterParams.getVertexSource() : null;
    }

    public void setVersion(int ver) {
        // The version is recorded even on a builtin filter. For example, setVersion(7) only stores
        // the number, while setVersion(8) also sets the key. A later call with a lower version
        // does not clear a key that was already set.
        version = ver;
        // 版本 8 及以上需要设置参数键 128
        if (version >= 0x08 && filterParams != null) {
            filterParams.setParam(128, 0);
        }
    }

    /**
     * Every element is checked and collected before any field changes. A self reference or a null
     * element therefore throws and leaves the previous list in place. A builtin child adds a null
     * params entry. Like the public setters, this does nothing on a builtin filter.
     */
    private void setFilters(List<VisualCustomFilter> customFilters, boolean clone, boolean input) {
        if (null == filterParams) {
            return;
        }
        // A null list clears both the wrapper list and the matching params slot for whichever side
        // input selects.
        if (customFilters != null) {
            final ArrayList<FilterParams> filters = new ArrayList<>();
            for (VisualCustomFilter f : customFilters) {
                if (f == this) {
                    throw new IllegalArgumentException("Can`t add self,illeagal....");
                }
                if (f == null) {
                    throw new NullPointerException("Can`t add null,illeagal....");
                }
                // Each child's params object is collected before any field is assigned.
                filters.add(f.getFilterInternl());
            }
            // The input flag picks the slot: inputs feed setChildParams, and others feed
            // setNestedEffects.
            if (input) {
                if (clone) {
                    inputs = new ArrayList<>(customFilters);
                } else {
                    inputs = customFilters;
                }
                filterParams.setChildParams(filters);
            } else {
                if (clone) {
                    otherInputs = new ArrayList<>(customFilters);
                } else {
                    otherInputs = customFilters;
                }
                filterParams.setNestedEffects(filters);
            }
        } else {
            if (input) {
                inputs = null;
                filterParams.setChildParams(null);
            } else {
                otherInputs = null;
                filterParams.setNestedEffects(null);
            }
        }
    }

    /**
     * Exposes the live params object, which is null for a builtin filter. setFilters reads it from
     * each child.
     */
    public CustomFilterParams getFilterInternl() {
        return filterParams;
    }
}
