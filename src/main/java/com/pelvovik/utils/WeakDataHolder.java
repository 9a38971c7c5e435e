/*
 * Process-wide singleton that keeps objects under string keys through weak references, so an entry
 * never keeps its object alive; clear drops every entry.
 */
package com.pelvovik.utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 界面之间传递的大数据（弱引用），界面销毁时清空
 */
public class WeakDataHolder {

    private static final WeakDataHolder sInstance = new WeakDataHolder();
    private final Map<String, WeakReference<Object>> mMap = new HashMap<>();

    public static WeakDataHolder getInstance() {
        return sInstance;
    }

    private WeakDataHolder() {
    }

    public synchronized void clear() {
        mMap.clear();
    }
}
