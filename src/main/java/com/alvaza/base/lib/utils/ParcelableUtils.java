/*
 * Turns `Parcelable` objects, typed lists and `Serializable` values into bytes by `Parcel`
 * marshalling, and reads the first two kinds back. The string methods wrap the same bytes in
 * Base64. Every `Parcel` obtained here is recycled before returning, including on failure paths.
 */
package com.alvaza.base.lib.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ParcelableUtils {

    public static byte[] toParcelBytes(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcel.setDataPosition(0);
        // Flags 0 write the plain form of the object.
        parcelable.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    /**
     * Reads bytes produced by `toParcelBytes(List)`. Null arguments or unreadable data give null.
     */
    public static <T extends Parcelable> List<T> toParcelList(byte[] by, Parcelable.Creator<T> creator) {
        if (null == by || null == creator)
            return null;
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.unmarshall(by, 0, by.length);
            // `unmarshall` leaves the position at the end, so it is reset to 0 before reading.
            parcel.setDataPosition(0);
            List<T> result = new ArrayList<>();
            parcel.readTypedList(result, creator);
            return result;
        } catch (Exception e) {
            // unreadable data yields null
        } finally {
            if (parcel != null)
                parcel.recycle();
        }
        return null;
    }

    /**
     * A null list recycles the fresh parcel at once and returns null; any exception while writing
     * also gives null.
     */
    public static <T extends Parcelable> byte[] toParcelBytes(List<T> list) {
        Parcel parcel = Parcel.obtain();
        if (list == null) {
            parcel.recycle();
            return null;
        }
        try {
            parcel.writeTypedList(list);
            return parcel.marshall();
        } catch (Exception e) {
            return null;
        } finally {
            if (null != parcel) {
                parcel.recycle();
                parcel = null;
            }
        }
    }

    /**
     * Decodes with `Base64.DEFAULT`, matching `toParcelStr`, so the two round-trip; an empty
     * string gives null.
     */
    public static <E> E toParcelObj(String value, Parcelable.Creator<E> creator) {
        return TextUtils.isEmpty(value) ? null : toParcelObj(
                Base64.decode(value, Base64.DEFAULT), creator);
    }

    public static String toParcelStr(Parcelable parcel) {
        byte[] bytes = toParcelBytes(parcel);
        if (null != bytes) {
            return Base64
                    .encodeToString(bytes, Base64.DEFAULT);
        }
        return null;
    }

    public static <E> E toParcelObj(byte[] bytes, Parcelable.Creator<E> creator) {
        // Empty byte arrays are rejected here as well as null ones; a failed `createFromParcel`
        // gives null.
        if (bytes == null || bytes.length == 0 || null == creator)
            return null;
        Parcel pacel = null;
        try {
            pacel = Parcel.obtain();
            pacel.unmarshall(bytes, 0, bytes.length);
            pacel.setDataPosition(0);
            return creator.createFromParcel(pacel);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != pacel)
                pacel.recycle();
        }
        return null;
    }

    /**
     * Writes the value with `writeSerializable`; a null value or any exception gives null.
     */
    public static <T extends Serializable> byte[] toParcelBytes(T msg) {
        Parcel parcel = Parcel.obtain();
        if (msg == null) {
            parcel.recycle();
            return null;
        }
        try {
            parcel.writeSerializable(msg);
            return parcel.marshall();
        } catch (Exception e) {
            return null;
        } finally {
            if (null != parcel) {
                parcel.recycle();
                parcel = null;
            }
        }
    }
}
