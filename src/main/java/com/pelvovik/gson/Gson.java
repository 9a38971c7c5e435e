/*
 * Builds one shared, configured Gson for converting model objects to and from JSON. The builder
 * from init registers number adapters that read an empty string as zero, a SparseArray<FrameInfo>
 * adapter, and adapters that store VideoOb and ExtSceneParam as one string made by
 * ParcelableUtils; the public constructor adds PipListAdapter, which writes a PipSortList as a
 * JSON string of class-name and data pairs. VisualFilterConfigAdapter and AnimationGroupAdapter
 * each own a separate inner Gson without themselves registered, so their inner calls do not loop
 * back. Two static helpers turn tags that came back as LinkedTreeMap into typed tag objects.
 */
package com.pelvovik.gson;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.ExtSceneParam;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.ParticleInfo;
import com.pelvovik.model.PipSortList;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.TransitionTagInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.doodle.DoodleInfo;
import com.alvaza.base.lib.utils.ParcelableUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.Transition;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.FrameInfo;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gson {

    private static final String TAG = "Gson";

    /**
     * Exposes the Gson built once in the constructor: every adapter from init, plus
     * PipListAdapter, with lenient parsing.
     */
    public com.google.gson.Gson getGson() {
        return gson;
    }

    private com.google.gson.Gson gson;

    /**
     * Gson matches an adapter registered by Type against that exact type, so only values declared
     * exactly as SparseArray<FrameInfo> go through SparseArrayTypeAdapter.
     */
    private static final Type sparseArrayType = new TypeToken<SparseArray<FrameInfo>>() {
    }.getType();

    /**
     * PipListAdapter must be added here and not inside init: its own constructor calls init, so if
     * init created a PipListAdapter, each one would build another without end.
     */
    public Gson() {
        Gson.PipListAdapter pipAdapter = new Gson.PipListAdapter();
        gson = init().registerTypeAdapter(PipSortList.class, pipAdapter).setLenient().create();
    }

    /**
     * The holder class is initialised on first access, which creates INSTANCE once even with
     * concurrent callers.
     */
    public static Gson getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        private static final Gson INSTANCE = new Gson();

        private SingletonHolder() {
        }
    }

    /**
     * Returns a new builder with new adapter instances on every call, so each caller can add more
     * registrations before create() without affecting the others.
     */
    private static com.google.gson.GsonBuilder init() {
        Gson.IntegerDefault0Adapter iAdapter = new Gson.IntegerDefault0Adapter();
        Gson.LongDefault0Adapter lAdapter = new Gson.LongDefault0Adapter();
        Gson.FloatDefault0Adapter fAdapter = new Gson.FloatDefault0Adapter();
        Gson.DoubleDefault0Adapter dAdapter = new Gson.DoubleDefault0Adapter();
        Gson.VideoObAdapter videoObAdapter = new Gson.VideoObAdapter();
        Gson.ExtSceneParamAdapter extSceneParamAdapter = new Gson.ExtSceneParamAdapter();
        Gson.VisualFilterConfigAdapter visualFilterConfigAdapter = new Gson.VisualFilterConfigAdapter();
        Gson.AnimationGroupAdapter animationGroupAdapter = new Gson.AnimationGroupAdapter();

        // Boxed and primitive types are registered separately because Gson looks adapters up by
        // exact type; an adapter for Float alone would not cover a float field.
        // serializeSpecialFloatingPointValues lets NaN and Infinity be written instead of raising
        // an error.
        return new GsonBuilder()
                .serializeSpecialFloatingPointValues()
                .registerTypeAdapter(sparseArrayType, new SparseArrayTypeAdapter<FrameInfo>(FrameInfo.class))

                .registerTypeAdapter(VideoOb.class, videoObAdapter)
                .registerTypeAdapter(ExtSceneParam.class, extSceneParamAdapter)

                .registerTypeAdapter(Integer.class, iAdapter)
                .registerTypeAdapter(int.class, iAdapter)
                .registerTypeAdapter(Long.class, lAdapter)
                .registerTypeAdapter(long.class, lAdapter)
                .registerTypeAdapter(Float.class, fAdapter)
                .registerTypeAdapter(float.class, fAdapter)
                .registerTypeAdapter(Double.class, dAdapter)
                .registerTypeAdapter(double.class, dAdapter)
                .registerTypeAdapter(VisualFilterConfig.class, visualFilterConfigAdapter)
                .registerTypeAdapter(AnimationGroup.class, animationGroupAdapter)
                ;
    }

    /**
     * Writes a VisualFilterConfig using the class named by its type field and reads it back by the
     * class name found in the "type" member, with mMap as the list of classes it accepts. Its
     * inner Gson repeats the number, SparseArray, VideoOb and ExtSceneParam adapters but leaves
     * out this adapter, so filling the chosen subclass uses plain reflection instead of coming
     * back here.
     */
    public static class VisualFilterConfigAdapter implements JsonSerializer<VisualFilterConfig>,
            JsonDeserializer<VisualFilterConfig> {

        private com.google.gson.Gson mGson;
        /**
         * Keyed by Class.getName, so a "type" value must equal the Java binary name, which for
         * nested classes such as ChromaKey contains a $ between outer and inner class names.
         */
        private Map<String, Class> mMap;

        public VisualFilterConfigAdapter() {
            Gson.IntegerDefault0Adapter iAdapter = new Gson.IntegerDefault0Adapter();
            Gson.LongDefault0Adapter lAdapter = new Gson.LongDefault0Adapter();
            Gson.FloatDefault0Adapter fAdapter = new Gson.FloatDefault0Adapter();
            Gson.DoubleDefault0Adapter dAdapter = new Gson.DoubleDefault0Adapter();
            Gson.VideoObAdapter videoObAdapter = new Gson.VideoObAdapter();
            Gson.ExtSceneParamAdapter extSceneParamAdapter = new Gson.ExtSceneParamAdapter();

            mGson = new com.google.gson.GsonBuilder()
                    .serializeSpecialFloatingPointValues()
                    .registerTypeAdapter(sparseArrayType, new SparseArrayTypeAdapter<FrameInfo>(FrameInfo.class))

                    .registerTypeAdapter(VideoOb.class, videoObAdapter)
                    .registerTypeAdapter(ExtSceneParam.class, extSceneParamAdapter)

                    .registerTypeAdapter(Integer.class, iAdapter)
                    .registerTypeAdapter(int.class, iAdapter)
                    .registerTypeAdapter(Long.class, lAdapter)
                    .registerTypeAdapter(long.class, lAdapter)
                    .registerTypeAdapter(Float.class, fAdapter)
                    .registerTypeAdapter(float.class, fAdapter)
                    .registerTypeAdapter(Double.class, dAdapter)
                    .registerTypeAdapter(double.class, dAdapter)
                    .setLenient().create();

            mMap = new TreeMap<>();
            mMap.put(VisualFilterConfig.class.getName(), VisualFilterConfig.class);
            mMap.put(VisualFilterConfig.ChromaKey.class.getName(), VisualFilterConfig.ChromaKey.class);
            mMap.put(VisualFilterConfig.SkinBeauty.class.getName(), VisualFilterConfig.SkinBeauty.class);
            mMap.put(VisualFilterConfig.FaceAdjustment.class.getName(), VisualFilterConfig.FaceAdjustment.class);
            mMap.put(VisualFilterConfig.Pixelate.class.getName(), VisualFilterConfig.Pixelate.class);
            mMap.put(VisualFilterConfig.AutoKeying.class.getName(), VisualFilterConfig.AutoKeying.class);
            mMap.put(VisualFilterConfig.BlurConfig.class.getName(), VisualFilterConfig.BlurConfig.class);
            mMap.put(VisualFilterConfig.AntiShake.class.getName(), VisualFilterConfig.AntiShake.class);

            mMap.put(VisualFilterConfig.Panorama.class.getName(), VisualFilterConfig.Panorama.class);
            mMap.put(VisualFilterConfig.Hsl.class.getName(), VisualFilterConfig.Hsl.class);
            mMap.put(VisualFilterConfig.HighLightShadow.class.getName(), VisualFilterConfig.HighLightShadow.class);
            mMap.put(VisualFilterConfig.RGB.class.getName(), VisualFilterConfig.RGB.class);
        }

        /**
         * Reads the "type" member to pick the concrete class, then lets the inner Gson fill that
         * class from the whole object. Input that is not an object throws IllegalStateException
         * from getAsJsonObject, a missing "type" member leaves elem.get returning null so
         * getAsString throws NullPointerException, and a name not in mMap throws RuntimeException.
         */
        @Override
        public VisualFilterConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject elem = json.getAsJsonObject();
            String className = elem.get("type").getAsString();

            Class clazz = mMap.get(className);
            if (clazz == null) {
                throw new RuntimeException("Unknow class: " + className);
            }

            VisualFilterConfig config = (VisualFilterConfig) mGson.fromJson(json, clazz);
            return config;
        }

        /**
         * The class comes from src.type, not src.getClass(), so the type string the object carries
         * decides which class's declared fields are written.
         */
        @Override
        public JsonElement serialize(VisualFilterConfig src, Type typeOfSrc, JsonSerializationContext context) {
            if (src != null) {
                Class clazz = mMap.get(src.type);
                if (clazz == null) {
                    throw new RuntimeException("Unknow class: " + src.type);
                }

                return mGson.toJsonTree(src, clazz);
            }
            return null;
        }
    }

    /**
     * Stores a VideoOb as one JSON string made by ParcelableUtils.toParcelStr and rebuilds it
     * through VideoOb.CREATOR.
     */
    public static class VideoObAdapter implements JsonSerializer<VideoOb>, JsonDeserializer<VideoOb> {

        private final static String TAG = "VideoObAdapter";

        @Override
        public VideoOb deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            // Only a JSON primitive is read; an object or array falls through to the
            // JsonParseException below.
            if (null != json && json instanceof JsonPrimitive) {
                String value = json.getAsString();
                // For a plain class, the token's getType is the VideoOb Class object itself, so
                // this identity check holds when VideoOb is requested; an empty string gives null
                // instead of a parse attempt.
                if (null != typeOfT && typeOfT == new TypeToken<VideoOb>() {
                }.getType() && !TextUtils.isEmpty(value)) {
                    VideoOb ob = ParcelableUtils.toParcelObj(value, VideoOb.CREATOR);
                    return ob;
                } else {
                    return null;
                }
            }
            throw new JsonParseException("The value error ");
        }

        @Override
        public JsonElement serialize(VideoOb src, Type typeOfSrc, JsonSerializationContext context) {
            // A null object produces no element.
            if (src == null) {
                return null;
            }
            String str = ParcelableUtils.toParcelStr(src);
            return new JsonPrimitive(str);
        }
    }


    /**
     * ExtSceneParam序列化适配器
     */
    public static class ExtSceneParamAdapter implements JsonSerializer<ExtSceneParam>, JsonDeserializer<ExtSceneParam> {

        private final static String TAG = "ExtSceneParamAdapter";

        /**
         * Reads the JSON string written by serialize. An empty string gives null.
         */
        @Override
        public ExtSceneParam deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Unlike VideoObAdapter, no check is made on the requested type before parsing.
            if (null != json && json instanceof JsonPrimitive) {
                String value = json.getAsString();
                if (TextUtils.isEmpty(value)) {
                    return null;
                }
                return ParcelableUtils.toParcelObj(value, ExtSceneParam.CREATOR);
            }
            throw new JsonParseException("The value error ");
        }

        /**
         * Writes the object as one JSON string built by ParcelableUtils.
         */
        @Override
        public JsonElement serialize(ExtSceneParam src, Type typeOfSrc, JsonSerializationContext context) {
            if (src == null) {
                return null;
            }
            String str = ParcelableUtils.toParcelStr(src);
            return new JsonPrimitive(str);
        }
    }

    /**
     * Writes a PipSortList as one JSON string holding an array of objects, each with the element's
     * class name under "_cls" and its own JSON text under "_data", and reads that string back into
     * the classes listed in mMap. Its inner Gson comes from init, so elements get the same number
     * and object adapters as the shared instance, but not this adapter.
     */
    public static class PipListAdapter implements JsonSerializer<PipSortList>, JsonDeserializer<PipSortList> {

        private final static String TAG = "PipListAdapter";

//        [
//        {
//            "_cls": "xxx",
//                "_data": "yyy"
//        },
//        {
//            "_cls": "xxx",
//                "_data": "yyy"
//        }
//        ]

        private final String TYPE = "_cls";
        /**
         * Because "_data" holds JSON text as a string value, each element is encoded twice: first
         * by mGson, then escaped as a string inside the array, and the array itself then becomes
         * one string.
         */
        private final String DATA = "_data";


        private com.google.gson.Gson mGson;
        private Map<String, Class> mMap;

        public PipListAdapter() {
            // init builds a new builder without PipListAdapter, so a PipSortList nested inside an
            // element is not handled by this adapter.
            mGson = init().setLenient().create();

            // Only these ten classes can be restored; an entry whose "_cls" is not a key here is
            // logged and skipped.
            mMap = new TreeMap<>();
            mMap.put(CollageInfo.class.getName(), CollageInfo.class);
            mMap.put(WordInfoExt.class.getName(), WordInfoExt.class);
            mMap.put(WordTemplateInfo.class.getName(), WordTemplateInfo.class);
            mMap.put(StickerInfo.class.getName(), StickerInfo.class);
            mMap.put(GraffitiInfo.class.getName(), GraffitiInfo.class);
            mMap.put(DoodleInfo.class.getName(), DoodleInfo.class);
            mMap.put(MOInfo.class.getName(), MOInfo.class);
            mMap.put(ExtEffectInfo.class.getName(), ExtEffectInfo.class);
            mMap.put(FilterInfo.class.getName(), FilterInfo.class);
            mMap.put(ParticleInfo.class.getName(), ParticleInfo.class);
        }

        /**
         * Input must be a JSON primitive, otherwise JsonParseException. The method never returns
         * null: an empty string, or a requested type other than PipSortList, yields an empty list.
         */
        @Override
        public PipSortList deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            if (null == json || !(json instanceof JsonPrimitive)) {
                throw new JsonParseException("The value error ");
            }

            String value = json.getAsString();
            PipSortList pipSortList = new PipSortList();

            // The identity check works because the token of a plain class gives back the
            // PipSortList Class object itself.
            if (null == typeOfT || typeOfT != new TypeToken<PipSortList>() {
            }.getType() || TextUtils.isEmpty(value)) {
                return pipSortList;
            }

            // A malformed array, or an entry without "_cls" or "_data", raises JSONException,
            // which ends the whole loop while entries already added stay in the result; with three
            // entries where the second lacks "_data", only the first is returned. A
            // JsonSyntaxException from mGson is not caught here and reaches the caller.
            try {
                JSONArray jsonArray = new JSONArray(value);

                if (jsonArray.length() > 0) {
                    int count = jsonArray.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String cls = jsonObject.getString(TYPE);
                        String data = jsonObject.getString(DATA);

                        Class cz = mMap.get(cls);
                        if (cz == null) {
                            Log.e(TAG, "deserialize: Unknow class: " + cls);
                        } else {
                            IPip pip = (IPip) mGson.fromJson(data, cz);
                            pipSortList.add(pip);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return pipSortList;
        }

        /**
         * A null or empty list gives a null element instead of an empty array string.
         */
        @Override
        public JsonElement serialize(PipSortList src, Type typeOfSrc, JsonSerializationContext context) {
            if (src == null || src.size() <= 0) {
                return null;
            }

            JSONArray jsonArray = new JSONArray();
            int count = src.size();
            for (int i = 0; i < count; i++) {
                IPip pip = src.get(i);

                // toJson on an Object uses its runtime class, so all fields of the concrete
                // element class are written, not only those visible through IPip.
                String data = mGson.toJson(pip);

                JSONObject jsonObject = new JSONObject();
                try {
                    // The concrete class name is stored so deserialize can find it in mMap; an
                    // element whose class is missing from mMap is still written but is skipped
                    // when read back.
                    jsonObject.put(TYPE, pip.getClass().getName());
                    jsonObject.put(DATA, data);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    // A JSONException skips only this element; the remaining ones are still
                    // written.
                    e.printStackTrace();
                }
            }

            // The whole array goes out as one string primitive, the form deserialize expects.
            return new JsonPrimitive(jsonArray.toString());
        }
    }

    /**
     * Reads an empty string as 0 and otherwise uses Gson's own number parsing. When getAsString
     * throws, as it does for a JSON object, the empty check is skipped and getAsInt decides the
     * outcome.
     */
    public static class IntegerDefault0Adapter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {
        @Override
        public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                if (json.getAsString().equals("")) {//定义为int类型,如果后台返回"",则返回0
                    return 0;
                }
            } catch (Exception ignore) {
            }
            try {
                // A non-numeric string such as "abc" makes getAsInt throw NumberFormatException,
                // which is rethrown as JsonSyntaxException so Gson reports a parse error.
                return json.getAsInt();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }

    /**
     * Same rule as IntegerDefault0Adapter for long values: an empty string reads as 0L, other text
     * goes through getAsLong, and a NumberFormatException becomes JsonSyntaxException.
     */
    public static class LongDefault0Adapter implements JsonSerializer<Long>, JsonDeserializer<Long> {
        @Override
        public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                if (json.getAsString().equals("")) {//定义为long类型,如果后台返回"",则返回0
                    return 0L;
                }
            } catch (Exception ignore) {
            }
            try {
                return json.getAsLong();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(Long src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }

    /**
     * Same rule for float values: an empty string reads as 0.0f, other text goes through
     * getAsFloat, and a NumberFormatException becomes JsonSyntaxException.
     */
    public static class FloatDefault0Adapter implements JsonSerializer<Float>, JsonDeserializer<Float> {
        @Override
        public Float deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                if (json.getAsString().equals("")) {//定义为float类型,如果后台返回"",则返回0.00
                    return 0.00f;
                }
            } catch (Exception ignore) {
            }
            try {
                return json.getAsFloat();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(Float src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }

    }

    /**
     * Same rule for double values: an empty string reads as 0.0, other text goes through
     * getAsDouble, and a NumberFormatException becomes JsonSyntaxException.
     */
    public static class DoubleDefault0Adapter implements JsonSerializer<Double>, JsonDeserializer<Double> {
        @Override
        public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                if (json.getAsString().equals("")) {//定义为double类型,如果后台返回"",则返回0.00
                    return 0.00;
                }
            } catch (Exception ignore) {
            }
            try {
                return json.getAsDouble();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }

    /**
     * Only reads AnimationGroup; with no serializer registered, Gson writes this type with the
     * next adapter it finds for it. The inner Gson has the number and SparseArray adapters but not
     * this adapter, so the final fromJson fills fields by reflection without coming back here.
     */
    public static class AnimationGroupAdapter implements JsonDeserializer<AnimationGroup> {

        private com.google.gson.Gson mGson;

        public AnimationGroupAdapter() {
            Gson.IntegerDefault0Adapter iAdapter = new Gson.IntegerDefault0Adapter();
            Gson.LongDefault0Adapter lAdapter = new Gson.LongDefault0Adapter();
            Gson.FloatDefault0Adapter fAdapter = new Gson.FloatDefault0Adapter();
            Gson.DoubleDefault0Adapter dAdapter = new Gson.DoubleDefault0Adapter();

            mGson = new com.google.gson.GsonBuilder()
                    .serializeSpecialFloatingPointValues()
                    .registerTypeAdapter(sparseArrayType, new SparseArrayTypeAdapter<FrameInfo>(FrameInfo.class))

                    .registerTypeAdapter(Integer.class, iAdapter)
                    .registerTypeAdapter(int.class, iAdapter)
                    .registerTypeAdapter(Long.class, lAdapter)
                    .registerTypeAdapter(long.class, lAdapter)
                    .registerTypeAdapter(Float.class, fAdapter)
                    .registerTypeAdapter(float.class, fAdapter)
                    .registerTypeAdapter(Double.class, dAdapter)
                    .registerTypeAdapter(double.class, dAdapter)
                    .setLenient().create();
        }

        @Override
        public AnimationGroup deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            try {
                // Input that is not a JSON object, or a JSONException or IllegalStateException
                // during the rewrite, ends in a null result.
                if (json.isJsonObject()) {
                    String jsonstr = json.toString();
                    if (!TextUtils.isEmpty(jsonstr)) {
                        JSONObject jsonObject = new JSONObject(jsonstr);
                        // The first element of the array under "I" decides the rewrite: when it
                        // has no "there" key, the text is rewritten before parsing; an absent or
                        // empty array leaves the text unchanged.
                        JSONArray jsonArr = jsonObject.optJSONArray("I");

                        // 修复老版本yet和there的问题
                        String tempStr = "";
                        if (jsonArr != null && jsonArr.length() > 0) {
                            JSONObject jObjet = jsonArr.optJSONObject(0);

                            if (!jObjet.has("there")) {
                                // The replace runs on the raw JSON text, so every occurrence of
                                // yet changes, in keys and values alike;
                                // {"I":[{"yet":1}],"n":"yetx"} becomes
                                // {"I":[{"there":1}],"n":"therex"}.
                                tempStr = jsonstr.replace("yet", "there");
                            } else {
                                tempStr = jsonstr;
                            }
                        } else {
                            tempStr = jsonstr;
                        }
                        // The inner Gson is lenient and has the default-zero number adapters, so
                        // empty-string numbers inside the group read as 0.
                        return mGson.fromJson(tempStr, AnimationGroup.class);
                    }
                }
            } catch (JSONException | IllegalStateException ignore) {
            }
            return null;
        }
    }

    /**
     * Rebuilds an effect tag that Gson restored as a LinkedTreeMap into an EffectsTag by reading
     * each field by name. Gson keeps JSON numbers in such maps as Double, so each number goes
     * through its string form and Double.parseDouble before the int cast: 3 is stored as 3.0,
     * becomes "3.0", then 3. Returns false only for a null tag; any other non-map tag is left as
     * is and gives true.
     */
    public static boolean fixRestoreEffectList(EffectInfo effectInfo) {
        // 修复老版本effectList保存问题，可能是LinkedTreeMap, 也可能是EffectTag
        Object o = effectInfo.getTag();
        if (o instanceof LinkedTreeMap) {
            LinkedTreeMap<String, Object> treeMap = (LinkedTreeMap<String, Object>) o;
            // A missing nId turns into the text "null" here, which parseDouble rejects, so the id
            // then comes from Utils.getId.
            String nId = treeMap.get("nId") + "";
            int id = 0;
            try {
                id = (int) Double.parseDouble(nId);
            } catch (Exception e) {
                e.printStackTrace();
                id = Utils.getId();
            }
            // Each value is joined with an empty string, so a missing string field is stored as
            // the text "null".
            EffectsTag effectsTag = new EffectsTag(treeMap.get("url") + "",
                    treeMap.get("mName") + "", treeMap.get("mEffectType") + "", id);
            // mDataId, mLevel and nIndex have no null check, so a map without one of them throws
            // NumberFormatException out of this method; mPipId, mDuration and mThemeId are skipped
            // when absent.
            effectsTag.setDataId((int) Double.parseDouble(treeMap.get("mDataId") + ""));
            effectsTag.setCategory(treeMap.get("mCategory") + "");
            effectsTag.setResourceId(treeMap.get("mResourceId") + "");
            effectsTag.setLocalPath(treeMap.get("mLocalPath") + "");
            Object pipid = treeMap.get("mPipId");
            if (pipid != null)
                effectsTag.setPipId((int) Double.parseDouble(pipid + ""));
            Object mDuration = treeMap.get("mDuration");
            if (mDuration != null)
                effectsTag.setDuration((int) Double.parseDouble(mDuration + ""));
            effectsTag.setLevel((int) Double.parseDouble(treeMap.get("mLevel") + ""));
            effectsTag.setIndex((int) Double.parseDouble(treeMap.get("nIndex") + ""));
            Object mThemeId = treeMap.get("mThemeId");
            if (mThemeId != null)
                effectsTag.setThemeId((int) Double.parseDouble(mThemeId + ""));
            effectInfo.setTag(effectsTag);
        } else if (o == null) {
            return false;
        }
        return true;
    }

    /**
     * Normalises a Transition tag after restore: a LinkedTreeMap becomes a TransitionTagInfo, a
     * String is kept, and any other value, null included, is replaced by null; a null transition
     * is left untouched.
     */
    public static void restoreTransition(Transition transition) {
        //修复old 分类信息
        if (transition != null) {
            Object tag = transition.getTag();
            if (tag instanceof LinkedTreeMap) {
                LinkedTreeMap<String, Object> treeMap = (LinkedTreeMap<String, Object>) tag;
                TransitionTagInfo info = new TransitionTagInfo();
                info.setSortId(treeMap.get("mSortId") + "");
                info.setResourceId(treeMap.get("mResourceId") + "");
                // As in fixRestoreEffectList, numbers arrive as Double and are cast to int through
                // their string form; mDataId, mType and mThemeId have no null check, so a map
                // missing one throws NumberFormatException.
                info.setDataId((int) Double.parseDouble(treeMap.get("mDataId") + ""));
                info.setPath(treeMap.get("mPath") + "");
                info.setUrl(treeMap.get("mUrl") + "");
                info.setType((int) Double.parseDouble(treeMap.get("mType") + ""));
                info.setThemeId((int) Double.parseDouble(treeMap.get("mThemeId") + ""));
                transition.setTag(info);
            } else if (tag instanceof String) {
                transition.setTag((String) tag);
            } else {
                transition.setTag(null);
            }
        }
    }
}
