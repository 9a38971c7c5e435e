/*
 * Gson adapter that writes a SparseArray as a JSON object whose member names are the int keys as
 * strings, and reads it back by parsing each name. Values go through a separate plain Gson
 * instance with the given element class, so adapters registered on the outer Gson are not used for
 * elements.
 */
package com.pelvovik.gson;

import android.util.SparseArray;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * SparseArray&lt;T&gt; 存为 JSON 对象：键是 key，值是 T
 */
public class SparseArrayTypeAdapter<T> extends TypeAdapter<SparseArray<T>> {

    private final com.google.gson.Gson mGson = new com.google.gson.Gson();
    private final Class<T> mClass;

    public SparseArrayTypeAdapter(Class<T> cls) {
        mClass = cls;
    }

    @Override
    public void write(JsonWriter out, SparseArray<T> value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        for (int i = 0; i < value.size(); i++) {
            // Keys are written in SparseArray index order, which is ascending by key; for example,
            // keys 3 and 10 become names "3" then "10".
            out.name(String.valueOf(value.keyAt(i)));
            mGson.toJson(value.valueAt(i), mClass, out);
        }
        out.endObject();
    }

    @Override
    public SparseArray<T> read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        SparseArray<T> array = new SparseArray<>();
        in.beginObject();
        while (in.hasNext()) {
            // A name that is not an integer throws NumberFormatException; a repeated key keeps the
            // last value read.
            int key = Integer.parseInt(in.nextName());
            T item = mGson.fromJson(in, mClass);
            array.put(key, item);
        }
        in.endObject();
        return array;
    }
}
