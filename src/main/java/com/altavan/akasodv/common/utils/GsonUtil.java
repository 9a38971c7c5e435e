/*
 * Converts between JSON text and objects with Gson. A shared lenient Gson instance serves toJson
 * and fromJson. fromJsonArray parses an array element by element into a list of one class.
 * createGson builds a separate Gson that reads blank integers as 0, reads non-array list values as
 * empty lists, and unwraps server envelopes into BaseResponse. The two nested classes are the
 * adapters that createGson registers.
 */
package com.altavan.akasodv.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.altavan.akasodv.common.base.BaseResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Json工具类
 */
public class GsonUtil {
    /**
     * Lenient mode accepts loosely formatted JSON, such as unquoted names or single-quoted
     * strings.
     */
    public static Gson gson = new GsonBuilder().setLenient().create();

    /**
     * 对象转json格式字符串
     */
    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }


    /**
     * json字符串转成对象
     */
    public static <T> T fromJson(String gsonString, Class<T> cls) {
        // Returns null when parsing throws; the exception is only printed.
        T t = null;
        if (gson != null) {
            try {
                t = gson.fromJson(gsonString, cls);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return t;
    }

    /**
     * json格式数组字符串转成List对象
     */
    public static <T> List<T> fromJsonArray(String jsonString, Class<T> cls) {
        List<T> list = new ArrayList<>();
        // Each element is read with a new plain Gson rather than the shared one. The class
        // argument is needed because List<T> loses T at run time.
        Gson gson = new Gson();
        // Input that is not valid JSON, or is not an array, throws here, and the exception is not
        // caught.
        JsonArray array = JsonParser.parseString(jsonString).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }

    public static Gson createGson() {
        // Integer and int are both registered, because Gson looks up boxed and primitive types
        // separately.
        return new GsonBuilder().registerTypeAdapter(BaseResponse.class, new BaseResponseJsonDeserializer())
                .registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
                .registerTypeAdapter(int.class, new IntegerDefault0Adapter())
                .registerTypeAdapter(List.class, (JsonDeserializer<List>) (json, typeOfT, context) -> {
                    // Any non-array value, such as an object or a string, yields an immutable
                    // empty list instead of an error.
                    if (json.isJsonArray()) {
                        JsonArray array = json.getAsJsonArray();
                        // The target must carry a type argument, as in List<Item>. The item type
                        // taken from it lets context.deserialize apply these same adapters to
                        // every element.
                        Type itemType = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
                        List list = new ArrayList<>();
                        for (int idx = 0; idx < array.size(); idx++) {
                            JsonElement item = array.get(idx);
                            list.add(context.deserialize(item, itemType));
                        }
                        return list;
                    } else {
                        return Collections.emptyList();
                    }
                })
                .create();
    }

    /**
     * 整数类型null全部替换为0
     */
    public static class IntegerDefault0Adapter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {

        @Override
        public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                // A string "" or "null" becomes 0. getAsString throws on objects and arrays, and
                // that throw is ignored so the next step decides.
                if (json.getAsString().equals("") || json.getAsString().equals("null")) {//定义为int类型,如果后台返回""或者null,则返回0
                    return 0;
                }
            } catch (Exception ignore) {
            }

            try {
                // Numeric strings parse, so "42" gives 42. Text such as "abc" fails with
                // NumberFormatException, which is rethrown as JsonSyntaxException.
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
     * Reads the common envelope of message, code, state and data. The envelope must carry message,
     * code and state as primitives.
     */
    public static class BaseResponseJsonDeserializer implements JsonDeserializer<BaseResponse> {

        @Override
        public BaseResponse deserialize(com.google.gson.JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();
            String message = jsonObject.getAsJsonPrimitive("message").getAsString();
            String code = jsonObject.getAsJsonPrimitive("code").getAsString();
            String state = jsonObject.getAsJsonPrimitive("state").getAsString();
            // Unless both state and code are "200", data is skipped; for state "200" and code
            // "500" the result has null data.
            if (!(state.equals("200")&&code.equals("200"))){
                return new BaseResponse(message, code,null,state);
            }
            JsonElement dataJson = jsonObject.get("data");
            try {
                // A data value that is the string "" or "null" means no data. Objects and arrays
                // make getAsString throw, and the catch lets them go on to real deserialization.
                if (dataJson.getAsString().equals("")||dataJson.getAsString().equals("null")){
                    return new BaseResponse(message, code, null,state);
                }
            }catch (Exception e){

            }
            // For a parameterized target such as BaseResponse<User>, data is read as User with
            // this context's adapters.
            if (dataJson!=null&&typeOfT instanceof ParameterizedType){
                Object data=context.deserialize(dataJson, ((ParameterizedType)typeOfT).getActualTypeArguments()[0]);
                return new BaseResponse(message, code, data,state);
            }else {
                // Reached when data is absent or the target is a raw BaseResponse. A parameterized
                // target gets null data, and a raw one gets a bare Object as placeholder data.
                return new BaseResponse(message, code, typeOfT instanceof ParameterizedType ? null : new Object(),state);
            }
        }
    }


}
