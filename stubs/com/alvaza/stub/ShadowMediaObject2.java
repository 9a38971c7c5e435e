package com.alvaza.stub;


import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.MediaObject2;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native members of com.alvaza.internal.editor.modal.MediaObject2 (the editing
 * SDK's native engine, not rebuilt): each media's numbered attributes are kept here, per object,
 * as numbers, byte strings and arrays, and read back as they were stored; a new object is numbered
 * (its id, attribute 1); an audio's length is read from its file when its path is set; a label whose text changed
 * is laid out again by the engine stand-in (ShadowEnhanceVideoEditor), which reports it. Tests switch it on with
 * {@code @Config(instrumentedPackages = "com.alvaza", shadows = ShadowMediaObject2.class)}.
 */
@Implements(MediaObject2.class)
public class ShadowMediaObject2 {
    private static final int DURATION = 3, PATH = 100;
    private static long nextHandle = 1;

    @RealObject
    private MediaObject2 real;
    private final Map<Integer, Long> numbers = new HashMap<>();
    private final Map<Integer, byte[]> bytes = new HashMap<>();
    private final Map<Integer, List<Long>> arrays = new HashMap<>();
    /**
     * A label's text state (its text, font and style, as LabelObject writes it).
     */
    private static final int TEXT_STATE = 65543;
    private boolean textChanged;

    @Implementation
    protected static void native_init() {
    }

    /** Each new object gets its handle and its id (attribute 1), as the engine numbers them. */
    @Implementation
    protected void native_setup_t(int type) {
        numbers.put(1, nextHandle);
        ReflectionHelpers.setField(MediaObject2.class, real, "m_lNativeHandle", nextHandle++);
    }

    @Implementation
    protected void native_setup(MediaObject2 other) {
        native_setup_t(0);
        ShadowMediaObject2 from = org.robolectric.shadow.api.Shadow.extract(other);
        numbers.putAll(from.numbers);
        bytes.putAll(from.bytes);
        for (Map.Entry<Integer, List<Long>> e : from.arrays.entrySet()) {
            arrays.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
    }

    @Implementation
    protected int native_reset(int forced) {
        numbers.clear();
        bytes.clear();
        arrays.clear();
        return 1;
    }

    @Implementation
    protected void native_finalize() {
        ReflectionHelpers.setField(MediaObject2.class, real, "m_lNativeHandle", 0L);
    }

    @Implementation
    protected void native_setData(int attrId, int intValue) {
        numbers.put(attrId, (long) intValue);
    }

    @Implementation
    protected int native_setData(int attrId, long value) {
        numbers.put(attrId, value);
        return 0;
    }

    /**
     * An audio's path (attribute 100): the engine reads the file's length (attribute 3) from it, here through the
     * platform's retriever.
     */
    @Implementation
    protected int native_setData(int attrId, byte[] value) {
        if (attrId == TEXT_STATE && !Arrays.equals(bytes.get(attrId), value)) {
            textChanged = true;
        }
        bytes.put(attrId, value);
        if (attrId == PATH && value != null && real instanceof AudioObject && !numbers.containsKey(DURATION)) {
            numbers.put(DURATION, (long) audioLength(new String(value)));
        }
        return 0;
    }

    /**
     * Whether a label's text (its text state) changed since the engine last laid it out; it counts as laid out
     * from now on.
     */
    boolean layOut() {
        boolean changed = textChanged;
        textChanged = false;
        return changed;
    }

    /** A media file's length (ms), as the engine's probe reads it; 0 where it can't. */
    static int audioLength(String path) {
        return Math.max(0, ShadowEnhanceVideoEditor.native_getMediaInfo(path, new int[20], new int[5], null));
    }

    @Implementation
    protected long native_getLong(int attrId) {
        Long v = numbers.get(attrId);
        return v == null ? 0L : v;
    }

    @Implementation
    protected int native_getInteger(int attrId) {
        return (int) native_getLong(attrId);
    }

    @Implementation
    protected byte[] native_getByteArray(int attrId) {
        return bytes.get(attrId);
    }

    /**
     * An index outside the array appends.
     */
    @Implementation
    protected void native_setArrayData(int attrId, int index, long value) {
        List<Long> list = arrays.computeIfAbsent(attrId, k -> new ArrayList<>());
        if (index < 0 || index >= list.size()) {
            list.add(value);
        } else {
            list.set(index, value);
        }
    }

    @Implementation
    protected int native_getArrayDataSize(int attrId) {
        List<Long> list = arrays.get(attrId);
        return list == null ? 0 : list.size();
    }

    /**
     * -1 outside the array.
     */
    @Implementation
    protected long native_getArrayData(int attrId, int index) {
        List<Long> list = arrays.get(attrId);
        return list == null || index < 0 || index >= list.size() ? -1L : list.get(index);
    }

    @Implementation
    protected int native_removeArrayData(int attrId) {
        arrays.remove(attrId);
        return 0;
    }
}
