/*
 * Keeps the effect state shared through one lazily created singleton: Chinese and English label
 * tables for shader parameter names, a table from the MD5 of an effect path to its nonzero core
 * filter id, and the list of registered EffectFilterInfo records. init() clears both registries,
 * reloads every record from EffectData, registers each effect directory with AlvaZaHelper, then
 * records its id by path and installs the loaded list. getParamList and getRepeatParamList parse
 * an effect directory's config.json into UniformParam lists. getAdjustMenuList turns an
 * EffectInfo's parameters into AdjustMenu entries labeled through getShowName, and fixEffect
 * strips entries whose filter id is -1 before handing the rest to a MediaObject.
 */
package com.pelvovik.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelvovik.R;
import com.pelvovik.database.EffectData;
import com.dalrivio.lite.demo.matting.AdjustMenu;
import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.model.ItemEffectRepeat;
import com.pelvovik.utils.PathUtils;
import com.alvaza.AlvaZaHelper;
import com.alvaza.base.http.MD5;
import com.alvaza.base.net.JSONObjectEx;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.UniformParam;
import com.alvaza.models.customfilter.IEffect;
import com.dalrivio.api.manager.ChangeLanguageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特效管理类
 */

public class EffectManager {

    /**
     * Log tag; only getRepeatParamList writes with it.
     */
    private static final String TAG = "EffectManager";

    /**
     * Keys are MD5 strings of an effect path and values are core filter ids; add never stores a
     * zero id, so a zero from getRegistered always means not found.
     */
    private final HashMap<String, Integer> mRegisteredData;

    /**
     * Searched by getRegisterFilterInfo. setFilterList replaces the reference with the caller's
     * own list, so later in-place changes made by recycle and addEffectFilter land on that
     * caller's list object.
     */
    private List<EffectFilterInfo> mFilterList;

    /**
     * Chinese labels keyed by parameter name; filled only through the three-argument add, which
     * keeps the key sets of both tables identical.
     */
    private final HashMap<String, String> mNameMap;

    /**
     * English labels with the same keys as mNameMap, chosen when the app language code is 2.
     */
    private final HashMap<String, String> mNameMap_E;

    /**
     * Used both as a label key and as the parameter name built by getRepeatParamList.
     */
    private static final String KEY_REPEAT_NUM = "repeatNum";
    @Deprecated
    public static final String KEY_TEXTURE_SCALE = "textureScale";

    /**
     * Fills the label tables once per process; a key added twice would keep its last pair, and
     * many keys deliberately share a label (for example speed, adjustSpeed and rateintensity all
     * show "Speed" in English).
     */
    private EffectManager() {
        mRegisteredData = new HashMap<>();
        mFilterList = new ArrayList<>();
        mNameMap = new HashMap<>();
        mNameMap_E = new HashMap<>();
        add("blurNum", "模糊", "Blur");
        add("type", "类型", "Type");
        add(KEY_REPEAT_NUM, "模糊强度", "Num");
        add(KEY_TEXTURE_SCALE, "模糊大小", "Size");
        add("adjustSpeed", "速度", "Speed");
        add("speed", "速度", "Speed");
        add("rateintensity", "速率", "Speed");
        add("alphaFactor", "透明度", "Transparency");
        add("minAlpha", "透明度", "Transparency");
        add("alpha", "透明度", "Transparency");
        add("param_3d_color_offset", "颜色偏移", "Color Offset");
        add("colorOffset", "颜色偏移", "Color Offset");
        add("colOffset", "颜色偏移", "Color Offset");
        add("colorV", "颜色", "Color");
        add("chromaticIntensity", "色度", "Chroma");
        add("adjustColor", "颜色", "Color");
        add("adjustSize", "大小", "Size");
        add("size", "大小", "Size");
        add("sizeIntensity", "大小", "Size");
        add("blendAdjustSize", "大小", "Size");
        add("adjustRange", "范围", "Range");
        add("range", "范围", "Range");
        add("scopeintensity", "范围", "Range");
        add("adjustIntensity", "强度", "Intensity");
        add("intensity", "强度", "Intensity");
        add("adjustRotate", "旋转", "Rotate");
        add("rotateIntensity", "旋转", "Rotate");
        add("adjustFilter", "滤镜", "Filter");
        add("filterIntensity", "滤镜", "Filter");
        add("filterAlpha", "过滤", "Filter");
        add("soft", "柔软", "Soft");
        add("blurSize", "模糊", "Blur");
        add("blurStep", "模糊", "Blur");

        add("distortion", "失真", "Distortion");
        add("adjustShake", "抖动", "Shake");
        add("CameraScale", "相机", "Camera");
        add("strength", "力量", "Strength");
        add("scale", "缩放", "Scale");
        add("region", "区域", "Region");
        add("edgeIntensity", "边缘", "Edge");
        add("numberIntensity", "数量", "Number");
        add("shiftH", "水平位移", "ShiftH");
        add("shiftV", "垂直位移", "ShiftV");
        add("adjustShift", "位移", "Shift");
        add("fRadius", "半径", "Radius");
        add("radius", "半径", "Radius");
        add("texelWidthOffset", "对焦速度", "Horizontal blur");
        add("texelHeightOffset", "模糊强度", "Vertical blur");
        add("rangeIntensity", "范围", "Range");
        add("fullBlendTexSize", "纹理大小", "TextureSize");
    }

    /**
     * The three-string overload fills the label tables; the (String, int) overload further down
     * fills the path-to-id registry instead.
     */
    private void add(String key, String cnName, String enName) {
        mNameMap.put(key, cnName);
        mNameMap_E.put(key, enName);
    }

    // 根据参数名返回显示名称，未配置时返回参数名本身
    public String getShowName(Context context, String name) {
        // Language code 2 picks the English table and any other code the Chinese one. Example:
        // "speed" gives "Speed" under code 2, while an unknown key such as "foo", or a key whose
        // label is empty, falls through and is returned unchanged.
        String value;
        if (ChangeLanguageHelper.getAppLanguage(context) == 2) {
            value = mNameMap_E.get(name);
        } else {
            value = mNameMap.get(name);
        }
        if (!TextUtils.isEmpty(value)) {
            return value;
        } else {
            return name;
        }
    }

    /**
     * volatile lets the unlocked null check in getInstance see a fully constructed object
     * published by another thread.
     */
    private static volatile EffectManager instance = null;

    public static EffectManager getInstance() {

        // The first check skips locking once the instance exists; the second, made under the class
        // lock, stops two racing threads from each constructing one.
        if (instance == null) {
            synchronized (EffectManager.class) {
                if (instance == null) {
                    instance = new EffectManager();
                }
            }
        }
        return instance;
    }

    /**
     * Linear scan by exact name, so the first parameter parsed under a given name wins. A missing
     * paramName reads as "" from optString, so several unnamed parameters collapse into the first
     * one.
     */
    private boolean isExit(ArrayList<UniformParam> uniformParamList, String paramName) {
        for (UniformParam param : uniformParamList) {
            if (param.getParamName().equals(paramName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for an empty path, an empty or unreadable config.json, or a JSONException
     * escaping the per-frame handling; otherwise returns a list that may be empty. The top-level
     * uniformParams are read before those nested in effect entries, so on a duplicate name the
     * top-level definition wins.
     */
    public ArrayList<UniformParam> getParamList(String fPath) {
        if (TextUtils.isEmpty(fPath))
            return null;

        String jsonStr = PathUtils.readFile(fPath, "config.json");
        if (TextUtils.isEmpty(jsonStr))
            return null;

        try {
            ArrayList<UniformParam> uniformParamList = new ArrayList<>();
            JSONObject jsonObject = new JSONObjectEx(jsonStr);
            // 解析uniformParams字段中的数据
            JSONArray uniformParams = jsonObject.optJSONArray("uniformParams");
            if (uniformParams != null) {
                for (int i = 0; i < uniformParams.length(); i++) {
                    JSONObject jo = uniformParams.getJSONObject(i);
                    String type = jo.optString("type");
                    // In the int branch getInt throws when a frame's value is missing or not an
                    // integer, which reaches the outer catch and makes the whole call return null
                    // rather than skipping the frame.
                    if ("int".equals(type)) {
                        String paramName = jo.optString("paramName");
                        if (isExit(uniformParamList, paramName))
                            continue;
                        // 获取动画集合
                        JSONArray frameArray = jo.optJSONArray("frameArray");
                        if (frameArray == null)
                            continue;

                        UniformParam uniformParam = new UniformParam(paramName, type);
                        for (int ii = 0; ii < frameArray.length(); ii++) {
                            JSONObject frameObject = frameArray.optJSONObject(ii);
                            int value = frameObject.getInt("value");
                            float time = (float) frameObject.optDouble("time");
                            UniformParam.Frame frame = new UniformParam.Frame(time, value);
                            // The tag array is read from the parameter object, not from the frame,
                            // so every frame of this parameter receives the same copy of values.
                            // Example: list [1,2,3] with two frames tags both frames with {1,2,3}.
                            JSONArray list = jo.optJSONArray("list");
                            if (list != null) {
                                int[] listInt = new int[list.length()];
                                for (int j = 0; j < listInt.length; j++) {
                                    listInt[j] = list.getInt(j);
                                }
                                frame.setTAG(listInt);
                            }
                            uniformParam.addFrame(frame);
                        }
                        // Parameters that produced no frames are dropped so callers never see an
                        // empty animation.
                        if (uniformParam.getFrameArray().size() > 0) {
                            uniformParamList.add(uniformParam);
                        }
                    } else if ("float".equals(type)) {
                        String paramName = jo.optString("paramName");
                        if (isExit(uniformParamList, paramName))
                            continue;
                        // 获取动画集合
                        JSONArray frameArray = jo.optJSONArray("frameArray");
                        if (frameArray == null)
                            continue;

                        UniformParam uniformParam = new UniformParam(paramName, type);
                        for (int ii = 0; ii < frameArray.length(); ii++) {
                            JSONObject value = frameArray.optJSONObject(ii);
                            try {
                                // getDouble throws when value is an array or absent; the catch
                                // then accepts a single-element array. Example:
                                // {"time":0.5,"value":[0.3]} yields Frame(0.5, 0.3), while
                                // [0.3,0.4] or a missing value adds nothing for that frame.
                                double valuePair = value.getDouble("value");
                                float time = (float) value.optDouble("time");
                                uniformParam.addFrame(new UniformParam.Frame(time, (float) valuePair));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // 有些特效的参数配置为 float 但实际上传的是 float[1] [0.3]，实际是可以通的
                                JSONArray value2 = value.optJSONArray("value");
                                if (value2 != null) {
                                    if (value2.length() == 1) {
                                        try {
                                            float time = (float) value.optDouble("time");
                                            float valuePair = (float) value2.optDouble(0);
                                            uniformParam.addFrame(new UniformParam.Frame(time, valuePair));
                                        } catch (NumberFormatException e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                        if (uniformParam.getFrameArray().size() > 0) {
                            uniformParamList.add(uniformParam);
                        }
                    } else if ("floatArray".equals(type)) {
                        String paramName = jo.optString("paramName");
                        if (isExit(uniformParamList, paramName))
                            continue;
                        // 获取动画集合
                        JSONArray frameArray = jo.optJSONArray("frameArray");
                        if (frameArray == null)
                            continue;

                        UniformParam uniformParam = new UniformParam(paramName, type);
                        for (int ii = 0; ii < frameArray.length(); ii++) {
                            JSONObject jsonObject2 = frameArray.optJSONObject(ii);
                            float[] value = initUniformValueFloatArr(jsonObject2.optJSONArray("value"));
                            if (value != null && value.length == 2) {
                                float time = (float) jsonObject2.optDouble("time");
                                for (float aValue : value) {
                                    UniformParam.Frame frame = new UniformParam.Frame(time, aValue);
                                    uniformParam.addFrame(frame);
                                }
                            }
                        }
                        if (uniformParam.getFrameArray().size() > 0) {
                            uniformParamList.add(uniformParam);
                        }
                    }
                }
            }

            // 解析effect字段中的动画
            JSONArray effect = jsonObject.optJSONArray("effect");
            if (effect != null) {
                for (int i = 0; i < effect.length(); i++) {
                    JSONObject jo = effect.optJSONObject(i);
                    JSONArray uniformParams2 = jo.optJSONArray("uniformParams");
                    if (uniformParams2 != null) {
                        for (int j = 0; j < uniformParams2.length(); j++) {
                            String type = uniformParams2.optJSONObject(j).optString("type");
                            if ("float".equals(type)) {
                                String paramName = uniformParams2.optJSONObject(j).optString("paramName");
                                // A name already collected, from the top level or from an earlier
                                // effect entry, is skipped, so only the first definition is kept.
                                if (isExit(uniformParamList, paramName))
                                    continue;
                                // 获取动画集合
                                JSONArray frameArray = uniformParams2.optJSONObject(j).optJSONArray("frameArray");
                                if (frameArray == null)
                                    continue;
                                UniformParam uniformParam = new UniformParam(paramName, type);
                                for (int ii = 0; ii < frameArray.length(); ii++) {
                                    JSONObject value = frameArray.optJSONObject(ii);
                                    try {
                                        double valuePair = value.getDouble("value");
                                        float time = (float) value.optDouble("time");
                                        uniformParam.addFrame(new UniformParam.Frame(time, (float) valuePair));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // 有些特效的参数配置为 float 但实际上传的是 float[1] [0.3]，实际是可以通的
                                        JSONArray value2 = value.optJSONArray("value");
                                        if (value2 != null) {
                                            if (value2.length() == 1) {
                                                try {
                                                    float time = (float) value.optDouble("time");
                                                    float valuePair = (float) value2.optDouble(0);
                                                    uniformParam.addFrame(new UniformParam.Frame(time, valuePair));
                                                } catch (NumberFormatException e1) {
                                                    e1.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                                if (uniformParam.getFrameArray().size() > 0) {
                                    uniformParamList.add(uniformParam);
                                }
                            } else if ("floatArray".equals(type)) {
                                String paramName = uniformParams2.optJSONObject(j).optString("paramName");
                                if (isExit(uniformParamList, paramName))
                                    continue;
                                // 获取动画集合
                                JSONArray frameArray = uniformParams2.optJSONObject(j).optJSONArray("frameArray");
                                if (frameArray == null)
                                    continue;
                                UniformParam uniformParam = new UniformParam(paramName, type);
                                for (int ii = 0; ii < frameArray.length(); ii++) {
                                    JSONObject jsonObject2 = frameArray.optJSONObject(ii);
                                    // Same two-value rule as the top-level floatArray branch: any
                                    // other length, or a non-numeric element, skips the frame.
                                    float[] value = initUniformValueFloatArr(jsonObject2.optJSONArray("value"));
                                    if (value != null && value.length == 2) {
                                        float time = (float) jsonObject2.optDouble("time");
                                        for (float aValue : value) {
                                            UniformParam.Frame frame = new UniformParam.Frame(time, aValue);
                                            uniformParam.addFrame(frame);
                                        }
                                    }
                                }
                                if (uniformParam.getFrameArray().size() > 0) {
                                    uniformParamList.add(uniformParam);
                                }
                            }
                        }
                    }
                }
            }
            // A config with neither section, or with only unsupported types, gives an empty list
            // here rather than null.
            return uniformParamList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private float[] initUniformValueFloatArr(JSONArray value2) {
        // Returns null for null input or a non-numeric element; otherwise the array has the input's length.
        float[] value = null;
        if (value2 != null) {
            try {
                // An empty JSON array gives a zero-length array, which both floatArray callers
                // then reject through their length check.
                value = new float[value2.length()];
                for (int x = 0; x < value.length; x++) {
                    value[x] = (float) value2.getDouble(x);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                value = null;
            }
        }
        return value;
    }

    /**
     * Delegates each check to ItemEffectRepeat.containsParam and stops at the first item that
     * reports the key; a null list answers false.
     */
    public static boolean containsParam(ArrayList<ItemEffectRepeat> effectRepeatParams, String keyRepeatNum) {
        if (effectRepeatParams == null) {
            return false;
        }
        for (int i = 0, length = effectRepeatParams.size(); i < length; i++) {
            ItemEffectRepeat effectRepeat = effectRepeatParams.get(i);
            if (effectRepeat.containsParam(keyRepeatNum)) {
                return true;
            }
        }
        return false;
    }


    /**
     * @param filterId 特效目录路径
     * @return List<ItemEffectRepeat>，无配置时返回 null
     */
    public ArrayList<ItemEffectRepeat> getRepeatParamList(String filterId) {
        // Null is returned only for an empty path or empty file content; when config.json lacks
        // effectRepeatParam the result is an empty, non-null list.
        if (TextUtils.isEmpty(filterId))
            return null;
        String contentStr = PathUtils.readFile(filterId, "config.json");
        if (TextUtils.isEmpty(contentStr)) {
            return null;
        }

        ArrayList<ItemEffectRepeat> paramL = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObjectEx(contentStr);
            JSONArray effectRepeatParamP = jsonObject.optJSONArray("effectRepeatParam");
            if (effectRepeatParamP != null) {
                // Every entry yields one ItemEffectRepeat, even when it has neither name nor
                // repeatNum, in which case it carries a null name and an empty parameter list.
                for (int a = 0; a < effectRepeatParamP.length(); a++) {
                    ArrayList<UniformParam> paramList = new ArrayList<>();
                    JSONObject object = effectRepeatParamP.getJSONObject(a);
                    String effectName = null;
                    if (object.has("name")) {
                        effectName = object.optString("name");
                    }
                    // repeatNum becomes a one-frame float parameter at time 0, so addAdjustMenu
                    // later shows it as a single adjustable entry. Example: repeatNum 3 gives
                    // Frame(0, 3.0).
                    if (object.has(KEY_REPEAT_NUM)) {
                        UniformParam param = new UniformParam(KEY_REPEAT_NUM, "float");
                        double repeat = object.getDouble(KEY_REPEAT_NUM);
                        param.addFrame(new UniformParam.Frame(0, (float) repeat));
                        paramList.add(param);
                    }
                    paramL.add(new ItemEffectRepeat(effectName, paramList));
                }
            }
        } catch (JSONException e) {
            // A non-numeric repeatNum or a non-object entry stops the loop here; the entries built
            // so far are still returned.
            Log.e(TAG, "getRepeatParamList: " + e.getMessage());
        }
        return paramL;
    }

    /**
     * recycle runs first so registrations from an earlier load are dropped. Each record is
     * registered before add, because add reads the core filter id that init(filterInfo) writes; a
     * failed registration leaves the record's id as loaded, and add ignores it if that id is 0.
     */
    public void init() {
        recycle();
        List<EffectFilterInfo> filterInfoList = EffectData.getInstance().queryAll();
        if (filterInfoList != null && filterInfoList.size() > 0) {
            int size = filterInfoList.size();
            for (int i = 0; i < size; i++) {
                EffectFilterInfo filterInfo = filterInfoList.get(i);
                init(filterInfo);
                // The registry key is built from getFile, while registration above uses
                // getLocalPath.
                add(filterInfo.getFile(), filterInfo.getCoreFilterId());
            }
            // Only reached when records exist; with none, mFilterList stays the list recycle just
            // emptied.
            setFilterList(filterInfoList);
        }
    }

    /**
     * Installs the caller's list itself as the list searched by getRegisterFilterInfo.
     */
    public synchronized void setFilterList(List<EffectFilterInfo> filterList) {
        this.mFilterList = filterList;
    }

    /**
     * Adds a registered (downloaded) effect to the list that getRegisterFilterInfo searches.
     */
    public synchronized void addEffectFilter(EffectFilterInfo filterInfo) {
        // Null and already present records, compared with equals, are ignored so the list holds
        // each record once.
        if (filterInfo != null && !mFilterList.contains(filterInfo)) {
            mFilterList.add(filterInfo);
        }
    }

    /**
     * Empties the current list in place, which also empties whatever list was last passed to
     * setFilterList.
     */
    private void recycle() {
        mRegisteredData.clear();
        mFilterList.clear();
    }

    /**
     * Hashes the path the same way add does and scans for a matching key, so the result equals a
     * direct map lookup. Example: after add("a/b", 5), getRegistered("a/b") returns 5; an empty or
     * unknown path returns 0.
     */
    public int getRegistered(String path) {
        if (!TextUtils.isEmpty(path)) {
            String key = MD5.getMD5(path);
            Iterator<Map.Entry<String, Integer>> iterator = mRegisteredData.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Integer> next = iterator.next();
                if (next.getKey().equals(key)) {
                    Integer value = next.getValue();
                    return value != null ? value : 0;
                }
            }
        }
        return 0;
    }

    /**
     * Zero ids and empty paths are not stored; registering the same path again overwrites its
     * previous id.
     */
    public void add(String path, int coreFilterId) {
        if (coreFilterId != 0 && !TextUtils.isEmpty(path)) {
            String key = MD5.getMD5(path);
            mRegisteredData.put(key, coreFilterId);
        }
    }

    /**
     * Returns true only when AlvaZaHelper.registerEffect gives back an effect, whose id, color and
     * duration are then copied onto the record; on null input or failed registration the record is
     * left unchanged.
     */
    public boolean init(EffectFilterInfo filterInfo) {
        if (filterInfo == null) {
            return false;
        }
        IEffect effect = AlvaZaHelper.registerEffect(filterInfo.getLocalPath());
        if (effect != null) {
            filterInfo.setCoreFilterId(effect.getId());
            filterInfo.setColor(effect.getColor());
            filterInfo.setDuration(effect.getDuration());
            return true;
        }
        return false;
    }

    /**
     * Returns the first record whose core filter id matches, or null when none does.
     */
    public EffectFilterInfo getRegisterFilterInfo(int filterId) {
        int size = mFilterList.size();
        for (int i = 0; i < size; i++) {
            EffectFilterInfo filterInfo = mFilterList.get(i);
            if (filterInfo.getCoreFilterId() == filterId) {
                return filterInfo;
            }
        }
        return null;
    }


    /**
     * A time entry with key "0" and the effect's speed comes first, only when the effect has a
     * positive duration, followed by the entries for each parameter in order. The effect's
     * parameter list must be non-null for the loop.
     */
    public static ArrayList<AdjustMenu> getAdjustMenuList(Context context, EffectInfo effectInfo) {
        ArrayList<AdjustMenu> list = new ArrayList<>();
        if (effectInfo.getDuration() > 0) {
            String labelEffectTime = context.getString(R.string.vemultitrack_single_time);
            list.add(new AdjustMenu("0", labelEffectTime, effectInfo.getSpeed()));
        }
        List<UniformParam> uniformParamList = effectInfo.getUniformParamList();
        for (UniformParam uniformParam : uniformParamList) {
            addAdjustMenu(context, uniformParam, list);
        }
        return list;
    }

    /**
     * A one-frame parameter gives one entry; a two-frame parameter gives two entries keyed
     * mark+"1" and mark+"2"; any other frame count adds nothing. Example: adjustShift with frames
     * 0.1 and 0.2 gives "Shift-X" = 0.1 and "Shift-Y" = 0.2 in English, while any other two-frame
     * name gets suffixes "1" and "2".
     */
    private static void addAdjustMenu(Context context, UniformParam uniformParam,
                                      ArrayList<AdjustMenu> uniformParamList) {
        ArrayList<UniformParam.Frame> frameArray = uniformParam.getFrameArray();

        String paramName = EffectManager.getInstance().getShowName(context, uniformParam.getParamName());
        if (frameArray.size() == 1) {
            uniformParamList.add(new AdjustMenu(uniformParam, paramName));
        } else if (frameArray.size() == 2) {
            // 两个点的动画添加两个参数
            if ("adjustShift".equals(uniformParam.getParamName())) {
                uniformParamList.add(new AdjustMenu(uniformParam.getMark() + "1",
                        paramName + "-X", frameArray.get(0).value));
                uniformParamList.add(new AdjustMenu(uniformParam.getMark() + "2",
                        paramName + "-Y", frameArray.get(1).value));
            } else {
                uniformParamList.add(new AdjustMenu(uniformParam.getMark() + "1",
                        paramName + "1", frameArray.get(0).value));
                uniformParamList.add(new AdjustMenu(uniformParam.getMark() + "2",
                        paramName + "2", frameArray.get(1).value));
            }
        }
    }

    /**
     * 移除 filterId 为 -1 的特效，剩余特效非空时设置给媒体对象
     *
     * @param mediaObject
     */
    public static void fixEffect(MediaObject mediaObject, ArrayList<EffectInfo> effectInfos) {
        // The list is changed in place. The index is stepped back after a removal so the element
        // shifted into that slot is checked too. Example: [A(-1), B(-1), C(5)] removes A, then B,
        // and keeps C. When every entry is removed the media object's effects are left as they
        // were.
        if (effectInfos != null && effectInfos.size() > 0) {
            for (int i = 0; i < effectInfos.size(); i++) {
                EffectInfo info = effectInfos.get(i);
                if (info.getFilterId() == -1) {
                    effectInfos.remove(info);
                    i--;
                }
            }
            if (effectInfos.size() > 0) {
                mediaObject.setEffectInfos(effectInfos);
            }
        }
    }

}
