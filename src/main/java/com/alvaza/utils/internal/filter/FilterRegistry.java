/*
 * Turns filter packages on disk into registered custom filters of four kinds: masks, effects,
 * transitions and animations. Each loader needs the editor's context and an existing path. Apart
 * from new-style animations and single-file transitions, a loader reads config.json, rejects it
 * when minCoreVer exceeds the core's version code and builds a VisualCustomFilter.
 * registerAndBroadcast then registers the filter with the core to get an id and broadcasts the
 * filter itself. Masks report failure with -1; the other loaders return null.
 */
package com.alvaza.utils.internal.filter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.alvaza.CoreHelper;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.net.JSONObjectEx;
import com.alvaza.customFilter.TextureResource;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.models.VisualCustomFilter;
import com.alvaza.models.customfilter.IAnimation;
import com.alvaza.models.customfilter.IEffect;
import com.alvaza.models.customfilter.ITransition;
import com.alvaza.models.internal.AnimationInfo;
import com.alvaza.models.internal.EffectParams;
import com.alvaza.models.internal.TransitionParams;
import com.alvaza.utils.internal.BroadcastManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterRegistry {

    /**
     * Returns the registered id, or -1 when the context or folder is missing, config.json is empty
     * or fails to parse, or the package needs a newer core.
     */
    public static int loadMask(String path) {
        Context context = EnhanceVideoEditor.getContext();
        int customFilterId = -1;

        if (context != null && !TextUtils.isEmpty(path) && FileUtils.isExist(path)) {
            File dir = new File(path);
            File configFile = new File(dir, "config.json");
            String json = FileUtils.readTxtFile(configFile);
            if (TextUtils.isEmpty(json)) return customFilterId;
            try {
                JSONObjectEx obj = new JSONObjectEx(json);
                // minCoreVer defaults to 0, so a config without it always passes the check.
                int minCoreVer = obj.optInt("minCoreVer", 0);
                if (minCoreVer > CoreHelper.getVersionCode()) {
                    Log.e("AlvaZaFilterHelper", "registerMask: Current version not supported ! getVersion:" + CoreHelper.getVersion() + " config:" + json);
                    return customFilterId;
                }
                VisualCustomFilter customFilter = new VisualCustomFilter();
                int version = obj.optInt("ver", 0);
                // The display name is read only from config version 2 or later; older configs
                // leave it unset.
                if (version >= 2) {
                    customFilter.setName(obj.optString("name", ""));
                }

                String filePath = obj.optString("fragShader");
                String fragmentShaderPath;
                // Shader entries are paths relative to the package folder, and one that does not
                // exist is skipped, leaving that shader as the filter already had it.
                if (!TextUtils.isEmpty(filePath)) {
                    fragmentShaderPath = new File(dir, filePath).getAbsolutePath();
                    if (FileUtils.isExist(fragmentShaderPath)) {
                        customFilter.setFragmentShader(fragmentShaderPath);
                    }
                }

                filePath = obj.optString("vertShader");
                String vertexShaderPath;
                if (!TextUtils.isEmpty(filePath)) {
                    vertexShaderPath = new File(dir, filePath).getAbsolutePath();
                    if (FileUtils.isExist(vertexShaderPath)) {
                        customFilter.setVertexShader(vertexShaderPath);
                    }
                }

                FilterParser.applyParams(obj, customFilter, dir.getAbsolutePath(), 1, null);

                TextureResource[] tex = customFilter.getTextureResources();
                if (tex != null) {
                    for (TextureResource t : tex) {
                        // If any texture has resource type 2, the filter is registered at once
                        // with its textures as parsed.
                        if (t.getResourceType() == 2) {
                            return registerAndBroadcast(context, customFilter);
                        }
                    }
                }

                // Otherwise the filter is registered with its textures in a new array that holds
                // the same resources, or an empty array when none were parsed.
                List<TextureResource> texList = new ArrayList<>();
                if (tex != null) {
                    Collections.addAll(texList, tex);
                }

                TextureResource[] newTex = new TextureResource[texList.size()];
                texList.toArray(newTex);
                customFilter.setTextureResources(newTex);
                customFilterId = registerAndBroadcast(context, customFilter);

            } catch (JSONException e) {
                // On a JSON error the id stays -1, because registration is the last step inside
                // the try block.
                e.printStackTrace();
            }
            return customFilterId;
        } else {
            Log.e("AlvaZaFilterHelper", "registerMask: " + path + " context:" + context);
        }
        return customFilterId;
    }


    /**
     * Returns effect parameters carrying the effect's id, duration and optional tint. It returns
     * null when the context, folder or config is missing, when the version check fails or when the
     * parser yields no filter.
     */
    public static IEffect loadEffect(String path) {
        EffectParams effectParams = null;
        Context context = EnhanceVideoEditor.getContext();

        if (context != null && !TextUtils.isEmpty(path) && FileUtils.isExist(path)) {
            File configFile = new File(path, "config.json");
            String json = FileUtils.readTxtFile(configFile);
            if (TextUtils.isEmpty(json)) return null;
            try {
                JSONObjectEx obj = new JSONObjectEx(json);
                effectParams = new EffectParams();

                int minCoreVer = obj.optInt("minCoreVer", 0);
                if (minCoreVer > CoreHelper.getVersionCode()) {
                    Log.e("AlvaZaFilterHelper", "registerEffect: Current version not supported ! getVersion:"
                            + CoreHelper.getVersion() + "  config:" + json);
                    return null;
                }

                // A tint is taken only from a four-element array, read as red, green and blue in
                // 0-255 and alpha in 0-1; for [255, 0, 0, 0.5], parseColor gives alpha (int) 127.5
                // = 127 over pure red.
                JSONArray colorArray = obj.optJSONArray("color");
                if (colorArray != null && colorArray.length() == 4) {
                    effectParams.setColor(parseColor(colorArray));
                }

                VisualCustomFilter customEffect = FilterParser.parseFilter(context, obj, path, false);
                if (customEffect != null) {
                    effectParams.setDuration(customEffect.getDuration());
                    // A filter that names a built-in keeps the id the parser gave it and is not
                    // registered again; any other filter is registered to get its id.
                    if (!TextUtils.isEmpty(customEffect.getBuiltin())) {
                        effectParams.setId(customEffect.getId());
                    } else {
                        effectParams.setId(registerAndBroadcast(context, customEffect));
                    }
                    return effectParams;
                }
                return null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached only after a JSONException: the result is null if the exception came before
            // effectParams was created, and otherwise it is the partly filled parameters with no
            // id set.
            return effectParams;
        } else {
            Log.e("AlvaZaFilterHelper", "registerEffect: " + path + " context:" + context);
        }
        return null;
    }

    /**
     * Accepts either a package folder holding config.json or a single file of fragment shader
     * source, and returns the registered id wrapped in TransitionParams, or null on any failure.
     */
    public static ITransition loadTransition(String path) {
        Context context = EnhanceVideoEditor.getContext();

        if (context != null && !TextUtils.isEmpty(path) && FileUtils.isExist(path)) {
            File file = new File(path);

            VisualCustomFilter customFilter;

            if (file.isDirectory()) {
                File configFile = new File(file, "config.json");
                String json = FileUtils.readTxtFile(configFile);
                if (TextUtils.isEmpty(json)) return null;
                try {
                    JSONObjectEx obj = new JSONObjectEx(json);
                    int minCoreVer = obj.optInt("minCoreVer", 0);
                    if (minCoreVer > CoreHelper.getVersionCode()) {
                        Log.e("AlvaZaFilterHelper", "registerTransition: Current version not supported ! getVersion:" + CoreHelper.getVersion() + " config:" + json);
                        return null;
                    }
                    customFilter = FilterParser.parseFilter(context, obj, file.getAbsolutePath(), true);
                    if (customFilter == null) {
                        return null;
                    }
                } catch (JSONException ignored) {
                    return null;
                }

            } else {
                // A bare shader file gets two texture inputs named from and to, and skips the
                // config and version check; here setFragmentShader receives the file's text,
                // whereas loadMask passes it a file path.
                customFilter = new VisualCustomFilter(true);
                customFilter.setFragmentShader(FileUtils.readTxtFile(context, file.getAbsolutePath()));
                customFilter.setTextureResources(new TextureResource[]{
                        new TextureResource("from"),
                        new TextureResource("to")
                });
            }

            return new TransitionParams(registerAndBroadcast(context, customFilter));
        } else {
            Log.e("AlvaZaFilterHelper", "registerTransition: " + path + " context:" + context);
        }
        return null;
    }


    /**
     * isNewAnim selects the config format. With true, the canonical path of config.json goes to
     * set3DAnimConfig without being read or version-checked. With false, the config is parsed as
     * in the other loaders.
     */
    public static IAnimation loadAnim(final String path, boolean isNewAnim) {
        Context context = EnhanceVideoEditor.getContext();
        if (context != null && !TextUtils.isEmpty(path) && FileUtils.isExist(path)) {
            try {
                // These defaults hold when the config does not set the values, and for every
                // new-style animation.
                boolean applyScreen = false;
                boolean kok = false;
                int writingMode = -1;
                boolean hasPen = false;
                VisualCustomFilter customAnim;

                if (isNewAnim) {
                    File configFile = new File(path, "config.json");
                    customAnim = new VisualCustomFilter();
                    customAnim.set3DAnimConfig(configFile.getCanonicalPath());
                } else {
                    File dir = new File(path);
                    File configFile = new File(dir, "config.json");
                    String json = FileUtils.readTxtFile(configFile);
                    if (TextUtils.isEmpty(json)) {
                        Log.e("AlvaZaFilterHelper", "registerAnim:  config.json not found");
                        return null;
                    }

                    JSONObjectEx obj = new JSONObjectEx(json);

                    int minCoreVer = obj.optInt("minCoreVer", 0);
                    if (minCoreVer > CoreHelper.getVersionCode()) {
                        Log.e("AlvaZaFilterHelper", "registerAnim: Current version not supported ! getVersion:" + CoreHelper.getVersion() + " config:" + json);
                        return null;
                    }

                    customAnim = FilterParser.parseFilter(context, obj, path, false);
                    if (customAnim == null) {
                        return null;
                    }

                    // Each flag is on only for the integer 1; any other value, or no value at all,
                    // means off.
                    applyScreen = obj.optInt("applyScreen", 0) == 1;
                    kok = obj.optInt("kok", 0) == 1;
                    TextureResource[] tex = customAnim.getTextureResources();
                    // Textures are handled as in loadMask: they are kept as parsed when any has
                    // resource type 2, and otherwise put into a new array of the same resources.
                    boolean check = false;
                    if (tex != null) {
                        for (TextureResource t : tex) {
                            if (t.getResourceType() == 2) {
                                check = true;
                                break;
                            }
                        }
                    }

                    if (!check) {
                        List<TextureResource> texList = new ArrayList<>();
                        if (tex != null) {
                            Collections.addAll(texList, tex);
                        }
                        TextureResource[] newTex = new TextureResource[texList.size()];
                        texList.toArray(newTex);
                        customAnim.setTextureResources(newTex);
                    }

                    JSONArray param = obj.optJSONArray("other");
                    // Pen settings are read only when the config has an other array and the parsed
                    // filter also has other data.
                    if (param != null && customAnim.getOther() != null) {
                        for (int i = 0; i < param.length(); i++) {
                            JSONObject o = param.getJSONObject(i);
                            // hasPen is set only when other holds exactly one entry named pen.
                            // [{name: pen, writingMode: 2}] gives hasPen true and mode 2, while a
                            // second entry leaves hasPen false and mode -1.
                            if (param.length() == 1 && "pen".equals(o.optString("name"))) {
                                hasPen = true;
                                writingMode = o.optInt("writingMode", -1);
                            }
                        }

                        // extPaint sits inside the other check, so it is ignored when there is no
                        // other array. Its missing fields fall back to writing mode 1 and to
                        // aspect ratio and scale 1, and they go to the script config rather than
                        // to AnimationInfo.
                        JSONObject extPaint = obj.optJSONObject("extPaint");
                        if (extPaint != null) {
                            customAnim.appendScriptConfig("writingMode", extPaint.optInt("writingMode", 1));
                            customAnim.appendScriptConfig("penAspectRatio", (float) extPaint.optDouble("penAspectRatio", 1));
                            customAnim.appendScriptConfig("penScale", (float) extPaint.optDouble("penScale", 1));
                            JSONArray nibOffset = extPaint.optJSONArray("nibOffset");
                            // nibOffset is copied as floats, in order, only when it is non-empty;
                            // an empty array appends nothing.
                            if (nibOffset != null && nibOffset.length() > 0) {
                                float[] innerNibOffset = new float[nibOffset.length()];
                                for (int i = 0, max = nibOffset.length(); i < max; i++) {
                                    innerNibOffset[i] = (float) nibOffset.getDouble(i);
                                }
                                customAnim.appendScriptConfig("nibOffset", innerNibOffset);
                            }
                        }
                    }
                }

                int customAnimId = registerAndBroadcast(context, customAnim);
                AnimationInfo imageAnim = new AnimationInfo(customAnimId,
                        applyScreen, kok, hasPen, writingMode);
                return imageAnim;
            } catch (JSONException | IOException e) {
                // A JSON error, or a failure to resolve the canonical path, ends here and the
                // method returns null.
                e.printStackTrace();
            }
        } else {
            Log.e("AlvaZaFilterHelper", "registerAnim: " + path + " context:" + context);
        }
        return null;
    }

    /**
     * Registers first so the id exists before the broadcast, then sends the filter as the
     * _custom_filter extra of an action_register_custom_filter intent; the id is returned whatever
     * the receivers do.
     */
    private static int registerAndBroadcast(Context context, VisualCustomFilter filter) {
        int id = CoreHelper.registerCustomFilter(context, filter);
        Intent intent = new Intent("action_register_custom_filter");
        intent.putExtra("_custom_filter", filter);
        BroadcastManager.getInstance().sendBroadcast(intent);
        return id;
    }

    /**
     * Three values give an opaque colour from 0-255 components, and four add an alpha scaled from
     * 0-1 by 255 and truncated. Any other length, a null array or a read error gives Color.GREEN.
     */
    private static int parseColor(JSONArray colorArray) {
        try {
            if (colorArray != null) {
                if (colorArray.length() == 4) {
                    return Color.argb((int) (colorArray.getDouble(3) * 255),
                            (int) colorArray.getDouble(0),
                            (int) colorArray.getDouble(1),
                            (int) colorArray.getDouble(2));
                }
                if (colorArray.length() == 3) {
                    return Color.rgb((int) colorArray.getDouble(0),
                            (int) colorArray.getDouble(1),
                            (int) colorArray.getDouble(2));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Color.GREEN;
    }
}
