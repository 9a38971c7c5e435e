/*
 * Keeps a list of distinct long tags under a lock, where the low 16 bits hold a type and the bits
 * above hold an int parameter. The list is serialized to bytes and then emptied.
 */
package com.alvaza.internal.tags;

import com.alvaza.internal.editor.utils.ParcelWrapper;

import java.util.ArrayList;

/**
 * 记录操作tag
 */
public class TagRecorder {
    private final ArrayList<Long> tags = new ArrayList<>();

    /**
     * 清空操作记录
     */
    public synchronized void clear() {
        tags.clear();
    }

    /**
     * 判断是否记录过该类型的操作（tag的低16位为类型）
     */
    public synchronized boolean contains(int type) {
        for (long tag : tags) {
            // Only the low 16 bits are compared, so a match ignores the parameter.
            if ((tag & 0xffffL) == type)
                return true;
        }
        return false;
    }

    /**
     * 记录操作
     */
    public synchronized boolean record(long tag) {
        return record(tag, 0);
    }

    /**
     * 记录操作，参数存放在16位以上
     */
    public synchronized boolean record(long tag, int issuesCount) {
        // For example, record(5, 2) stores 0x20005; a later record(6, 2) removes that entry, by
        // boxed object rather than index, and stores nothing.
        long params = ((long) issuesCount) << 16;
        // tag 6 抵消已记录的同参数 tag 5
        if (tag == 6L) {
            Long magicAni = params | 5L;
            if (tags.contains(magicAni)) {
                tags.remove(magicAni);
                return true;
            }
        }
        tag |= params;
        if (!tags.contains(tag)) {
            return tags.add(tag);
        }
        return true;
    }

    /**
     * 将临时的操作记录序列化输出
     */
    public synchronized byte[] serialize(boolean bIsSaving) {
        ParcelWrapper parcel = ParcelWrapper.obtain();
        try {
            int size = tags.size();
            // An empty list returns null unless saving; otherwise it writes the flag and the tags,
            // then clears.
            if (size <= 0 && !bIsSaving) {
                return null;
            }
            parcel.writeBoolean(bIsSaving);
            parcel.writeLongList(tags);
            clear();
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }
}
