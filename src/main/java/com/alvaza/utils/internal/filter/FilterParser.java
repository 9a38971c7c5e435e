package com.alvaza.utils.internal.filter;

import android.content.Context;
import android.renderscript.Matrix4f;
import android.text.TextUtils;

import com.alvaza.CoreHelper;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.net.JSONObjectEx;
import com.alvaza.customFilter.TextureResource;
import com.alvaza.customFilter.UniformValue;
import com.alvaza.models.VisualCustomFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static; the only state kept between calls is the alvazaFilters cache.
 */
public class FilterParser {
    /**
     * Shared by every parse for the life of the process, so each "alvaza:" name maps to one
     * instance reused across filters.
     */
    private static final LinkedHashMap<String/*id*/, VisualCustomFilter> alvazaFilters = new LinkedHashMap<>();

    public static VisualCustomFilter parseFilter(Context context, JSONObjectEx object, String rootPath, boolean transition) throws JSONException {
        // optInt reads a missing key as 0, so only a description that asks for a higher core
        // version is rejected, and the caller gets null.
        if (object.optInt("minCoreVer") > CoreHelper.getVersionCode()) {
            return null;
        }

        VisualCustomFilter filter = null;
        // Missing "ver" reads as 0; 2 enables the effect graph and the name handling below, 5
        // enables repeatMode, 6 enables "other".
        int ver = object.optInt("ver", 0); // version
        // -1 marks an unset duration; only positive values reach setDuration.
        float duration = (float) object.optDouble("duration", -1); // duration
        JSONArray inputEffect = object.optJSONArray("effect");
        // A graph needs both ver 2 or higher and an "effect" array; otherwise the top-level object
        // itself is parsed as a single filter.
        if (ver >= 2 && inputEffect != null) {
            filter = parseEffectGraph(context, inputEffect, transition, duration, rootPath, null);
            if (filter == null) {
                // parseEffectGraph returns null when no node qualifies as the root, and the whole
                // parse then yields null.
                return null;
            }
        } else {
            String builtin = object.optString("builtIn", ""); // builtin
            if (!TextUtils.isEmpty(builtin)) {
                filter = new VisualCustomFilter(transition, builtin);
            } else {
                filter = new VisualCustomFilter(transition);
            }
            if (ver >= 2) { // filter name
                filter.setName(object.optString("name", ""));
            }

            if (duration > 0) {
                filter.setDuration(duration);
            }
            // A missing or zero "nit" makes this the first effect, so flag 1 lets
            // applyTextureParams insert an "inputImageTexture" when none is listed; transitions
            // use flag 2 instead.
            applyFilterConfig(context, filter, transition, object, rootPath, object.optInt("nit") == 0, null);
            // Transition filters get "from" and "to" textures prepended unless they already hold
            // two or more textures including an input one.
            if (transition) {
                addTransitionTextures(filter);
            }
        }

        if (ver >= 5) {
            int repeat = object.optInt("repeatMode", 0);
            filter.setRepeatMode(repeat);
        }

        JSONArray others = object.optJSONArray("other");
        if (ver >= 6 && others != null) {
            List<VisualCustomFilter> objs = new ArrayList<>();
            for (int i = 0; i < others.length(); i++) {
                JSONObject got = others.getJSONObject(i);
                VisualCustomFilter visualCustomFilter;
                String builtin = got.optString("builtIn", ""); // builtin
                if (!TextUtils.isEmpty(builtin)) {
                    visualCustomFilter = new VisualCustomFilter(transition, builtin);
                } else {
                    visualCustomFilter = new VisualCustomFilter(transition);
                }
                // getString throws JSONException when an entry lacks "name", aborting the whole
                // parse.
                visualCustomFilter.setName(got.getString("name"));
                // Extra filters are configured as non-transition, non-first effects (flags 0), so
                // an empty "textureParams" clears their textures; no duration is set on them
                // first, so texture sequences fall back to the one-second minimum.
                applyFilterConfig(context, visualCustomFilter, false, got, rootPath, false, null);
                objs.add(visualCustomFilter);
            }
            filter.setOther(objs);
        }

        // The script is attached only when the resolved file exists; otherwise the key is silently
        // ignored.
        if (object.has("script")) {
            String file = resolvePath(rootPath, object.optString("script"));  // script file
            if (FileUtils.isExist(context,file)) {
                filter.setScript(file);
            }
        }
        // This runs after the graph or single-filter setup, so a top-level "name" replaces any
        // name the root node or the ver-2 branch already set.
        if (object.has("name")) {  // filter name
            filter.setName(object.getString("name"));
        }
        filter.setVersion(ver);

        // Each object entry calls setInputsRepeatParam and then setBufferImageScale, with defaults
        // of 0.5 for repeatNum, 20 for max and 1.0 for textureScale.
        JSONArray effectRepeatParamArray = object.optJSONArray("effectRepeatParam");
        if (effectRepeatParamArray != null && effectRepeatParamArray.length() > 0) {
            String[] effects;
            for (int i = 0; i < effectRepeatParamArray.length(); i++) {
                JSONObject effectRepeatParan = effectRepeatParamArray.optJSONObject(i);
                // Entries that are not JSON objects are skipped.
                if (effectRepeatParan == null) continue;
                JSONArray nameArray = effectRepeatParan.optJSONArray("nameArray");
                if (nameArray != null && nameArray.length() > 0) {
                    effects = new String[nameArray.length()];
                    for (int i1 = 0; i1 < nameArray.length(); i1++) {
                        effects[i1] = nameArray.optString(i1, "");
                    }
                } else {
                    // A missing or empty "nameArray" passes null as the effect names.
                    effects = null;
                }

                filter.setInputsRepeatParam("repeatNum",
                        (float) effectRepeatParan.optDouble("repeatNum", 0.5),
                        effectRepeatParan.optInt("max", 20), effects);
                filter.setBufferImageScale((float) effectRepeatParan.optDouble("textureScale", 1.0f));
            }
        }

        return filter;
    }

    /**
     * Null input gives null; getDouble throws on any element that is not a number.
     */
    private static float[] toFloatArray(JSONArray array) throws JSONException {
        float[] rv = null;
        if (array != null) {
            int size = array.length();
            rv = new float[size];
            for (int i = 0; i < size; i++) {
                rv[i] = (float) array.getDouble(i);
            }
        }
        return rv;
    }

    /**
     * Only a 4-element array of rows is read, row i column j going to index i*4+j, so row 1 column
     * 2 lands at index 6; any other shape leaves an all-zero matrix.
     */
    private static Matrix4f toMatrix(JSONArray array) throws JSONException {
        float[] m = new float[16];
        if (array != null) {
            if (array.length() == 4) {
                for (int i = 0; i < 4; i++) {
                    JSONArray temp = array.getJSONArray(i);
                    int size = temp.length();
                    for (int j = 0; j < size; j++) {
                        m[i * 4 + j] = (float) temp.getDouble(j);
                    }
                }
            }
        }
        return new Matrix4f(m);
    }

    /**
     * Works in two passes: the first creates and configures every node keyed by name, the second
     * links inputs by name, so an input may refer to a node that appears later in the array.
     */
    private static VisualCustomFilter parseEffectGraph(Context context, JSONArray inputEffect, boolean transition, float duration, String rootPath, String defaultTexture) throws JSONException {
        LinkedHashMap<String, VisualCustomFilter> inputFilters = new LinkedHashMap<>();
        for (int i = 0; i < inputEffect.length(); i++) {
            JSONObject object = inputEffect.getJSONObject(i);

            VisualCustomFilter filter;
            String builtin = object.optString("builtIn", ""); // builtin
            if (!TextUtils.isEmpty(builtin)) {
                filter = new VisualCustomFilter(transition, builtin);
            } else {
                filter = new VisualCustomFilter(transition);
            }

            filter.setName(object.getString("name"));
            // Duration is set before applyFilterConfig because texture sequences read
            // filter.getDuration() to space their frames.
            if (duration > 0) {
                filter.setDuration(duration);
            }

            // A repeated name replaces the earlier node in the map, and both entries then link to
            // the later node in the second pass.
            inputFilters.put(filter.getName(), filter);
            applyFilterConfig(context, filter, transition, object, rootPath, object.optInt("nit") == 0, defaultTexture);
        }

        // link inputs
        List<VisualCustomFilter> offFilters = new ArrayList<>();
        for (int i = 0; i < inputEffect.length(); i++) {
            JSONObject object = inputEffect.getJSONObject(i);
            VisualCustomFilter o = inputFilters.get(object.getString("name"));
            if (o != null) {
                JSONArray input = object.optJSONArray("inputEffect");
                // When hasPlainInputs is false the node is treated as having no inputs; for
                // transitions that means it receives the "from" and "to" textures.
                if (hasPlainInputs(input)) {
                    List<VisualCustomFilter> normalFilters = new ArrayList<>();
                    for (int j = 0; j < input.length(); j++) {
                        String inname = input.getString(j);
                        if (inname.startsWith("alvaza:")) {
                            // "alvaza:" inputs come from the shared static cache and are never
                            // added to offFilters, so they never compete to become the root.
                            normalFilters.add(getOrCreateAlvazaFilter(inname));
                        } else {
                            VisualCustomFilter inp = inputFilters.get(inname);
                            // Names that match no node in this array are dropped, so the list
                            // passed to setInput can end up empty.
                            if (inp != null) {
                                normalFilters.add(inp);
                                offFilters.add(inp);
                            }
                        }
                    }
                    o.setInput(normalFilters);
                } else if (transition) {
                    addTransitionTextures(o);
                }
            }
        }
        VisualCustomFilter rv = null;
        // A single node is returned even if it has no inputs.
        if (inputFilters.size() == 1) {
            rv = inputFilters.entrySet().iterator().next().getValue();
        } else {
            // Every node used as an input is removed, and the last remaining node with a non-empty
            // input list becomes the root. For nodes A, B and C where C lists [A, B], A and B are
            // removed and C is returned; if no remaining node has inputs, null is returned.
            for (VisualCustomFilter f : offFilters) {
                inputFilters.remove(f.getName());
            }
            for (VisualCustomFilter f : inputFilters.values()) {
                if (f.getInput() != null && f.getInput().size() > 0) {
                    rv = f;
                }
            }
        }
        return rv;
    }


    /**
     * Returns true as soon as any non-empty name lacks the "alvaza:" prefix. Otherwise it returns
     * true only if a "alvaza:" name follows the last empty entry, so ["alvaza:a"] gives true while
     * ["alvaza:a", ""] and [""] give false.
     */
    private static boolean hasPlainInputs(JSONArray input) {
        if (input == null) {
            return false;
        }
        boolean hasAlvazaInput = false;
        for (int i = 0; i < input.length(); i++) {
            String inname = input.optString(i);
            if (TextUtils.isEmpty(inname)) {
                hasAlvazaInput = false;
                continue;
            }
            if (!inname.startsWith("alvaza:")) {
                return true;
            } else {
                hasAlvazaInput = true;
            }
        }
        return hasAlvazaInput;
    }

    private static void applyFilterConfig(Context context, VisualCustomFilter f, boolean transition, JSONObject object, String base, boolean firstEffect, String defaultTexture) throws JSONException {
        // A fragment shader is attached only if its resolved path exists.
        String fragPath = FilterParser.resolvePath(base, object.optString("fragShader"));
        if (FileUtils.isExist(context,fragPath)) {
            f.setFragmentShader(fragPath);
        }

        String vertex = object.optString("vertShader");
        // An empty "vertShader" is skipped without a path check.
        if (!TextUtils.isEmpty(vertex)) {
            vertex = FilterParser.resolvePath(base, vertex);
            if (FileUtils.isExist(context,vertex)) {
                f.setVertexShader(vertex);  // vertex shader
            }
        }
        // Transitions always use flag 2; other filters use flag 1 only as the first effect and 0
        // otherwise.
        if (transition) {
            FilterParser.applyParams(context, object, f, base, 2, defaultTexture);
        } else {
            FilterParser.applyParams(context, object, f, base, firstEffect ? 1 : 0, defaultTexture);
        }
    }

    /**
     * For existing textures [mask], the result is [from, to, mask]. With only one existing texture
     * the pair is prepended even when that texture is an input.
     */
    private static void addTransitionTextures(VisualCustomFilter f) {
        TextureResource[] textureResources = f.getTextureResources();
        if (textureResources != null && textureResources.length >= 2) {
            boolean exists = false;
            for (TextureResource r : textureResources) {
                // resource type 1: input texture
                if (r.getResourceType() == 1) {
                    exists = true;
                    break;
                }
            }
            if (exists) {
                return;
            }
        }

        List<TextureResource> param = new ArrayList<>();
        param.add(new TextureResource("from"));
        param.add(new TextureResource("to"));
        if (textureResources != null) {
            Collections.addAll(param, textureResources);
        }

        textureResources = new TextureResource[param.size()];
        param.toArray(textureResources);
        f.setTextureResources(textureResources);
    }

    /**
     * Passes a null Context to the full overload.
     */
    public static void applyParams(JSONObject obj, VisualCustomFilter filter, String rootPath, int flags, String extPath) throws JSONException {
        applyParams(null, obj, filter, rootPath, flags, extPath);
    }

    /**
     * Textures are applied before uniforms; either array may be absent.
     */
    public static void applyParams(Context context, JSONObject obj, VisualCustomFilter filter, String rootPath, int flags, String extPath) throws JSONException {
        JSONArray params = obj.optJSONArray("textureParams");
        applyTextureParams(context, params, filter, rootPath, flags, extPath);
        params = obj.optJSONArray("uniformParams");
        applyUniformParams(params, filter);
    }

    private static void applyUniformParams(JSONArray array, VisualCustomFilter filter) throws JSONException {
        if (array == null) {
            return;
        }
        int size = array.length();
        if (size <= 0) {
            return;
        }
        for (int i = 0; i < size; i++) {
            applyUniform(array.getJSONObject(i), filter);
        }
    }

    /**
     * Builds one keyframe per "frameArray" entry, each spanning from the previous entry's time to
     * its own time in milliseconds. Times 0.5 and 1.2 give spans 0..500 and 500..1200. A missing
     * or empty frameArray sets no uniform at all.
     */
    private static void applyUniform(JSONObject obj, VisualCustomFilter filter) throws JSONException {
        String type = obj.optString("type", "");
        JSONArray array = obj.optJSONArray("frameArray");
        if (array == null) {
            return;
        }
        int size = array.length();
        if (size <= 0) {
            return;
        }
        UniformValue[] values = new UniformValue[size];
        int time = 0;
        for (int i = 0; i < size; i++) {
            JSONObject temp = array.getJSONObject(i);
            // The time is cast to float and then truncated to int after scaling, so 0.0015 s
            // becomes 1 ms.
            int ntime = (int) (((float) temp.optDouble("time")) * 1000.0f);  // seconds to milliseconds
            // Type names compare case-insensitively; an unrecognised type leaves that slot null
            // while time still advances.
            if ("floatArray".equalsIgnoreCase(type)) {
                float[] val = toFloatArray(temp.getJSONArray("value"));
                if (val != null) {
                    values[i] = new UniformValue(time, ntime, val);
                }
            } else if ("float".equalsIgnoreCase(type)) {
                float[] val;
                JSONArray t = temp.optJSONArray("value");
                if (t != null) {
                    val = toFloatArray(t);
                } else {
                    // A scalar "value" becomes a one-element array, defaulting to 0 when missing.
                    val = new float[]{(float) temp.optDouble("value", 0)};
                }
                values[i] = new UniformValue(time, ntime, val);
            } else if ("matrix4x4".equalsIgnoreCase(type)) {
                JSONArray val = temp.getJSONArray("value");
                UniformValue uniformValue = new UniformValue(time, ntime);
                // toMatrix gives an all-zero matrix when the value is not four rows.
                uniformValue.setValue(toMatrix(val));
                values[i] = uniformValue;
            } else if ("int".equalsIgnoreCase(type)) {
                JSONArray arrayVal = temp.optJSONArray("value");
                if (arrayVal != null) {
                    // Only the first element of an array value is used.
                    values[i] = new UniformValue(time, ntime, arrayVal.getInt(0));
                } else {
                    int val = temp.optInt("value", 0);
                    values[i] = new UniformValue(time, ntime, val);
                }
            }

            // Each keyframe's end becomes the next one's start, whether or not a value was stored
            // for it.
            time = ntime;
        }

        // Looping is on only when "repeat" is exactly 1.
        filter.setUniform(obj.optString("paramName"), values, obj.optInt("repeat", 0) == 1);
    }

    private static void applyTextureParams(Context context, JSONArray texParams, VisualCustomFilter filter, String rootPath, int flags, String extPath) throws JSONException {
        List<TextureResource> res = new ArrayList<>();
        if (texParams != null) {
            for (int i = 0; i < texParams.length(); i++) {
                JSONObject obj = texParams.getJSONObject(i);
                // The filter's duration must already be set here, since sequence sources space
                // their frames over it.
                collectTextures(context, obj, filter.getDuration(), res, rootPath, null);
            }
        }
        if (!res.isEmpty()) {
            boolean hasInput = false;
            for (TextureResource r : res) {
                // resource type 1: input texture
                if (r.getResourceType() == 1) {
                    hasInput = true;
                    break;
                }
            }

            if (!hasInput) {
                // Flag 1 puts "inputImageTexture" at index 0, ahead of every listed texture, and
                // only when none of them is an input (type 1).
                if ((flags & 1) == 1) {
                    res.add(0, new TextureResource("inputImageTexture"));
                }
            }

            TextureResource[] param = new TextureResource[res.size()];
            res.toArray(param);
            filter.setTextureResources(param);
        } else {
            // An empty list clears textures only when neither flag bit is set, so first effects
            // and transitions keep any textures the filter already held, and no
            // "inputImageTexture" is added for them.
            if ((flags & 2) != 2 && (flags & 1) != 1) {
                filter.setTextureResources(null);
            }
        }
    }

    public static String resolvePath(String root, String file) {
        String rv = root;
        boolean containsPrefix = root.startsWith("asset://");
        rv = rv.replaceFirst("asset://", "");
        rv = new File(rv, file).toString();
        return containsPrefix ? "asset://" + rv : rv;
    }

    private static void collectTextures(Context context, JSONObject obj, float duration, List<TextureResource> collect, String fileRoot, String file) {
        String paramName = obj.optString("paramName", "");
        // A string source becomes a single image texture, an array source a timed sequence;
        // without "source", a "paramName" yields a reference texture.
        if (obj.has("source")) {
            Object source = obj.opt("source");
            if (source instanceof String) {
                String f = resolvePath(fileRoot, (String) source);
                // A missing image file adds nothing, so the parameter disappears from the list.
                if (FileUtils.isExist(context,f)) {
                    String wrap = obj.optString("wrapMode", "");
                    if (TextUtils.isEmpty(wrap)) {
                        // Also reads the "warpMode" spelling when "wrapMode" is empty; the default
                        // is ClampToEdge.
                        wrap = obj.optString("warpMode", "");
                    }
                    TextureResource.TextureWarpMode wm = TextureResource.TextureWarpMode.ClampToEdge;
                    // Mode names are matched case-insensitively, so "repeat" and "REPEAT" both
                    // select Repeat.
                    boolean isRepeat = "Repeat".toLowerCase().equals(wrap.toLowerCase());
                    if (isRepeat) {
                        wm = TextureResource.TextureWarpMode.Repeat;
                    } else {
                        if ("MirroredRepeat".toLowerCase().equals(wrap.toLowerCase())) {
                            wm = TextureResource.TextureWarpMode.MirroredRepeat;
                        }
                    }
                    String filterMode = obj.optString("filterMode", "");
                    // Linear is used unless "filterMode" is "Nearest" in any case.
                    TextureResource.TextureFilterMode fm = TextureResource.TextureFilterMode.Linear;
                    if ("Nearest".toLowerCase().equals(filterMode.toLowerCase())) {
                        fm = TextureResource.TextureFilterMode.Nearest;
                    }
                    // resource type 2: image file
                    collect.add(new TextureResource(paramName, 2, f, wm, fm));
                }
            } else if (source instanceof JSONArray) {
                JSONArray sources = (JSONArray) source;
                // Duration in seconds is raised to at least 1, so the -1 "unset" value spaces
                // frames over one second.
                duration = Math.max(1, duration);
                TextureResource resource = new TextureResource(paramName, null);
                // Frames are spaced evenly with integer division: 2 s over 4 sources gives 500 ms,
                // placing frames at 0, 500, 1000 and 1500 ms.
                int off = (int) (duration * 1000) / sources.length();
                for (int i = 0; i < sources.length(); i++) {
                    if (sources.opt(i) instanceof String) {
                        String f = resolvePath(fileRoot, (String) sources.opt(i));
                        // Missing files are skipped but keep their time slot, leaving a gap in the
                        // sequence.
                        if (FileUtils.isExist(context,f)) {
                            resource.addResourcePathAtTime(f, off * i);
                        }
                    }
                }
                collect.add(resource);
            }
        } else if (obj.has("paramName")) {
            // "currentFrameTexture" uses Repeat wrapping when the given file exists and the plain
            // name-only resource otherwise, and stops here.
            if (paramName.equals("currentFrameTexture")) {
                TextureResource.TextureWarpMode wrap = TextureResource.TextureWarpMode.Repeat;
                if (FileUtils.isExist(context,file)) {
                    collect.add(new TextureResource(paramName, 2, file, wrap));
                } else {
                    collect.add(new TextureResource(paramName));
                }
                return;
            }
            // Any other name becomes an input reference by "inputEffectIndex", -1 when absent.
            int inputIndex = obj.optInt("inputEffectIndex", -1);
            collect.add(new TextureResource(paramName, inputIndex));
        }
    }

    /**
     * Returns null for names without the "alvaza:" prefix. New entries get null texture names.
     */
    private static VisualCustomFilter getOrCreateAlvazaFilter(String name) {
        VisualCustomFilter rv = null;
        if (name.startsWith("alvaza:")) {
            rv = alvazaFilters.get(name);
            if (rv == null) {
                rv = new VisualCustomFilter(name);
                rv.setTextureNames(null);
                alvazaFilters.put(name, rv);
            }
        }
        return rv;
    }
}
