/*
 * Wraps one android.os.Parcel to turn editor values into a byte array and read them back. Writers
 * append to the Parcel and return the wrapper for chaining; marshall produces the bytes, and
 * restore loads bytes and rewinds so the read methods walk the values in the order they were
 * written. write(Object) puts an int type id before each value, while lists, maps, SparseArrays
 * and object arrays write a count and then tagged elements, with -1 standing for null. The methods
 * near the end forward to these under other names.
 */
package com.alvaza.internal.editor.utils;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.util.SparseArray;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ParcelWrapper {
    /**
     * Taken from the Parcel pool at construction; recycle returns it and reset swaps in a fresh
     * one.
     */
    private Parcel parcel = Parcel.obtain();

    private ParcelWrapper() {
    }

    public static ParcelWrapper create() {
        return new ParcelWrapper();
    }

    public boolean readBoolean() {
        // Pairs with write(boolean), which stores 1 or 0 as an int; any value other than 1 reads
        // as false.
        return parcel.readInt() == 1;
    }

    public int dataAvailable() {
        // Number of bytes left between the current data position and the end.
        return parcel.dataAvail();
    }

    public float readFloat() {
        return parcel.readFloat();
    }

    public String readString() {
        return parcel.readString();
    }

    public int readInt() {
        return parcel.readInt();
    }

    public byte[] marshall() {
        return parcel.marshall();
    }

    public double readDouble() {
        return parcel.readDouble();
    }

    public void recycle() {
        // The wrapper keeps the recycled Parcel, so it must not be used afterwards; reset is the
        // way to keep using it.
        parcel.recycle();
    }

    public void reset() {
        // Discards everything written so far and continues with an empty Parcel.
        parcel.recycle();
        parcel = Parcel.obtain();
    }

    public ParcelWrapper write(byte b) {
        // A single raw byte, whereas write(Object) stores Byte values as a full int.
        parcel.writeByte(b);
        return this;
    }

    public void restore(byte[] data, int offset, int size) {
        // Rewinds after unmarshalling, so the first read returns the first value written.
        parcel.unmarshall(data, offset, size);
        parcel.setDataPosition(0);
    }

    public ParcelWrapper write(double d) {
        parcel.writeDouble(d);
        return this;
    }

    public ParcelWrapper write(float f) {
        parcel.writeFloat(f);
        return this;
    }

    public ParcelWrapper write(int i) {
        parcel.writeInt(i);
        return this;
    }

    public ParcelWrapper write(long d) {
        parcel.writeLong(d);
        return this;
    }

    public final ParcelWrapper write(SparseArray<?> map) {
        if (map == null) {
            write(-1);
            return this;
        }

        // Layout: the count, then each int key followed by its value tagged through write(Object);
        // a null array writes only -1.
        int N = map.size();
        write(N);

        int i = 0;
        while (i < N) {
            write(map.keyAt(i));
            write(map.valueAt(i));
            i++;
        }
        return this;
    }

    public ParcelWrapper write(Object v) {
        int varTypeID;
        // Each non-null value gets an int type id first and null is just -1, so a reader needs the
        // id to know how to read what follows. Branch order decides the id: String is matched
        // before CharSequence, and String[] before CharSequence[] and the generic array case, so a
        // String[] gets 23, not 29 or 30.
        if (v == null) {
            write(-1);
        } else if (v instanceof String) {
            varTypeID = 0;
            write(varTypeID);
            write((String) v);
        } else if (v instanceof Integer) {
            varTypeID = 1;
            write(varTypeID);
            write(((Integer) v).intValue());
        } else if (v instanceof Map) {
            varTypeID = 2;
            write(varTypeID);
            write((Map) v);
        } else if (v instanceof Short) {
            varTypeID = 4;
            write(varTypeID);
            write(((Short) v).intValue());
        } else if (v instanceof Long) {
            varTypeID = 5;
            write(varTypeID);
            write(((Long) v).longValue());
        } else if (v instanceof Float) {
            varTypeID = 6;
            write(varTypeID);
            write(((Float) v).floatValue());
        } else if (v instanceof Double) {
            varTypeID = 7;
            write(varTypeID);
            write(((Double) v).doubleValue());
        } else if (v instanceof Boolean) {
            varTypeID = 8;
            write(varTypeID);
            // Stored as int 1 or 0 by write(boolean).
            write(((Boolean) v).booleanValue());
        } else if (v instanceof CharSequence) {
            varTypeID = 9;
            write(varTypeID);
            // write(CharSequence) adds its own int 1 before the text, so id 9 is followed by 1 and
            // then the string.
            write((CharSequence) v);
        } else if (v instanceof List) {
            varTypeID = 20;
            write(varTypeID);
            write((List) v);
        } else if (v instanceof SparseArray) {
            varTypeID = 21;
            write(varTypeID);
            write((SparseArray<?>) (SparseArray) v);
        } else if (v instanceof boolean[]) {
            varTypeID = 28;
            write(varTypeID);
            // boolean[] has no overload here, so it goes to the Parcel directly, as long[] does
            // below.
            parcel.writeBooleanArray((boolean[]) v);
        } else if (v instanceof Byte) {
            varTypeID = 3;
            write(varTypeID);
            write(((Byte) v).intValue());
        } else if (v instanceof byte[]) {
            varTypeID = 22;
            write(varTypeID);
            write((byte[]) v);
        } else if (v instanceof String[]) {
            varTypeID = 23;
            write(varTypeID);
            parcel.writeStringArray((String[]) v);
        } else if (v instanceof CharSequence[]) {
            varTypeID = 29;
            write(varTypeID);
            write((CharSequence[]) (CharSequence[]) v);
        } else if ((v instanceof int[]) || (v instanceof Integer[])) {
            varTypeID = 24;
            write(varTypeID);
            // Boxed arrays are copied into primitive arrays so both forms share one id and one
            // layout, e.g. Integer[]{1, 2} is written exactly like int[]{1, 2}.
            if ((v instanceof Integer[])) {
                Integer[] arr = (Integer[]) v;
                int size = arr.length;
                int[] tmp = new int[size];
                for (int i = 0; i < size; i++) {
                    tmp[i] = arr[i];
                }
                write(tmp);
            } else {
                write((int[]) v);
            }
        } else if ((v instanceof long[]) || (v instanceof Long[])) {
            varTypeID = 25;
            write(varTypeID);
            if ((v instanceof Long[])) {
                Long[] arr = (Long[]) v;
                int size = arr.length;
                long[] tmp = new long[size];
                for (int i = 0; i < size; i++) {
                    tmp[i] = arr[i];
                }
                parcel.writeLongArray(tmp);
            } else {
                parcel.writeLongArray((long[]) v);
            }
        } else if ((v instanceof double[]) || (v instanceof Double[])) {
            varTypeID = 27;
            write(varTypeID);
            if ((v instanceof Double[])) {
                Double[] arr = (Double[]) v;
                int size = arr.length;
                double[] tmp = new double[size];
                for (int i = 0; i < size; i++) {
                    tmp[i] = arr[i];
                }
                write(tmp);
            } else {
                write((double[]) v);
            }
        } else if ((v instanceof float[]) || (v instanceof Float[])) {
            varTypeID = 26;
            write(varTypeID);
            if ((v instanceof Float[])) {
                Float[] arr = (Float[]) v;
                int size = arr.length;
                float[] tmp = new float[size];
                for (int i = 0; i < size; i++) {
                    tmp[i] = arr[i];
                }
                write(tmp);
            } else {
                write((float[]) v);
            }
        } else if (v instanceof Point) {
            varTypeID = 40;
            write(varTypeID);
            ((Point) v).writeToParcel(parcel, 0);
        } else if (v instanceof PointF) {
            varTypeID = 41;
            write(varTypeID);
            ((PointF) v).writeToParcel(parcel, 0);
        } else if (v instanceof Rect) {
            varTypeID = 42;
            write(varTypeID);
            ((Rect) v).writeToParcel(parcel, 0);
        } else if (v instanceof RectF) {
            varTypeID = 43;
            write(varTypeID);
            ((RectF) v).writeToParcel(parcel, 0);
        } else if (v.getClass().isArray()) {
            varTypeID = 30;
            write(varTypeID);
            write((Object[]) (Object[]) v);
        } else {
            // A type not matched above makes the write fail with a RuntimeException naming the
            // value.
            throw new RuntimeException("Parcel: unable to marshal value " + v);
        }
        return this;
    }

    public ParcelWrapper write(String str) {
        parcel.writeString(str);
        return this;
    }

    public final ParcelWrapper write(List<?> list) {
        if (list == null) {
            write(-1);
            return this;
        }

        int N = list.size();
        write(N);

        Object e;
        int i = 0;
        while (i < N) {
            e = list.get(i);
            // Each element goes through write(Object), so a list may mix types, each carrying its
            // own id.
            write(e);
            i++;
        }
        return this;
    }

    public ParcelWrapper write(Map<?, ?> val) {
        if (val == null) {
            write(-1);
            return this;
        }

        // Writes the entry count, then each key and value tagged, in the map's own iteration
        // order.
        Set<? extends Map.Entry<?, ?>> entries = val.entrySet();
        write(entries.size());

        for (Map.Entry<?, ?> entry : entries
                ) {
            write(entry.getKey());
            write(entry.getValue());
        }
        return this;
    }

    public ParcelWrapper write(boolean data) {
        parcel.writeInt(data ? 1 : 0);
        return this;
    }

    public ParcelWrapper write(byte[] val) {
        parcel.writeByteArray(val);
        return this;
    }

    public ParcelWrapper write(double[] val) {
        parcel.writeDoubleArray(val);
        return this;
    }

    public ParcelWrapper write(float[] val) {
        parcel.writeFloatArray(val);
        return this;
    }

    public ParcelWrapper write(int[] val) {
        parcel.writeIntArray(val);
        return this;
    }

    public ParcelWrapper write(String[] val) {
        parcel.writeStringArray(val);
        return this;
    }

    public final void write(CharSequence cs) {
        // The marker 1 is written even for null text; null is told apart by the string that
        // follows.
        parcel.writeInt(1);
        if (cs != null) {
            parcel.writeString(cs.toString());
        } else {
            parcel.writeString(null);
        }
    }

    public void unmarshall(byte[] data, int offset, int size) {
        // Unlike restore, this does not move the data position back to 0.
        parcel.unmarshall(data, offset, size);
    }

    /**
     * Writes the count, then each element in the CharSequence form; a null array writes -1.
     */
    private void write(CharSequence[] val) {
        if (val != null) {
            int n = val.length;
            write(n);
            for (int i = 0; i < n; i++) {
                write(val[i]);
            }
        } else {
            write(-1);
        }
    }

    /**
     * Same count-then-tagged-elements layout as the list writer, with -1 for a null array.
     */
    public final void write(Object[] val) {
        if (val == null) {
            write(-1);
            return;
        }
        int N = val.length;
        write(N);
        for (int i = 0; i < N; i++) {
            write(val[i]);
        }
    }

    // The forms the editor's callers write: each is the write/restore/marshall above under the
    // caller's name.

    public static ParcelWrapper obtain() {
        return create();
    }

    public ParcelWrapper writeInt(int i) {
        return write(i);
    }

    public ParcelWrapper writeFloat(float f) {
        return write(f);
    }

    public ParcelWrapper writeLong(long l) {
        return write(l);
    }

    public ParcelWrapper writeBoolean(boolean b) {
        return write(b);
    }

    public ParcelWrapper writeByte(byte b) {
        return write(b);
    }

    public ParcelWrapper writeString(String s) {
        return write(s);
    }

    public ParcelWrapper writeByteArray(byte[] b) {
        return write(b);
    }

    public ParcelWrapper writeStringArray(String[] a) {
        // Goes to write(String[]), which writes no type id, unlike writeObject.
        return write(a);
    }

    public ParcelWrapper writeMap(Map<?, ?> map) {
        return write(map);
    }

    public ParcelWrapper writeObject(Object o) {
        return write(o);
    }

    public ParcelWrapper writeLongList(List<Long> list) {
        // Each Long goes through write(Object) and so carries id 5.
        return write(list);
    }

    public ParcelWrapper writePoint(PointF p) {
        // Two bare floats, x first, with no id or count.
        return write(p.x).write(p.y);
    }

    /**
     * Appends data marshalled by another ParcelWrapper, as it is.
     */
    public ParcelWrapper append(byte[] data, int offset, int length) {
        // The bytes are unmarshalled into a temporary Parcel whose whole content is appended at
        // the current position; the finally block recycles it even if unmarshall throws.
        Parcel other = Parcel.obtain();
        try {
            other.unmarshall(data, offset, length);
            parcel.appendFrom(other, 0, other.dataSize());
        } finally {
            other.recycle();
        }
        return this;
    }

    public ParcelWrapper writeBytes(byte[] data, int offset, int length) {
        return append(data, offset, length);
    }

    public void setData(byte[] data, int offset, int length) {
        restore(data, offset, length);
    }

    public void setDataPosition(int position) {
        // Byte offset into the data; later reads and writes continue from here.
        parcel.setDataPosition(position);
    }

    public void rewind() {
        parcel.setDataPosition(0);
    }

    public byte[] toBytes() {
        return marshall();
    }

    public byte[] toByteArray() {
        return marshall();
    }
}
