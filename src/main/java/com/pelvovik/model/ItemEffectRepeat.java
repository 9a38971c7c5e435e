/*
 * Holds a named sub-effect and its uniform parameter list. The constructor swaps a null list for
 * an empty one, so containsParam can loop over it safely.
 */
package com.pelvovik.model;

import android.text.TextUtils;

import com.alvaza.models.UniformParam;

import java.util.ArrayList;

/**
 * 特效里一个可重复的子效果：名称与它的参数
 */
public class ItemEffectRepeat {
    private final String mName;
    private final ArrayList<UniformParam> mParamList;

    public ItemEffectRepeat(String name, ArrayList<UniformParam> paramList) {
        mName = name;
        mParamList = paramList == null ? new ArrayList<>() : paramList;
    }

    public String getName() {
        return mName;
    }

    public ArrayList<UniformParam> getParamList() {
        return mParamList;
    }

    /**
     * 是否有这个参数
     */
    public boolean containsParam(String paramName) {
        // This is a linear scan by name. TextUtils.equals counts two nulls as equal, so a null
        // name matches an unnamed parameter.
        for (UniformParam param : mParamList) {
            if (TextUtils.equals(param.getParamName(), paramName)) {
                return true;
            }
        }
        return false;
    }
}
