/*
 * Models one effect resource from the server and gives out independent copies of it for the
 * editor. copy rebuilds the object through the public constructor and carries over the fields
 * declared here plus the inherited local path and resource id. It also clones each UniformParam of
 * the effect and of each repeat child. getAllParamList and isAdjust look at the effect's own
 * parameters and the repeats' parameters together.
 */
package com.pelvovik.model;

import com.alvaza.models.UniformParam;
import com.dalrivio.camera.model.IApiInfo;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;

/**
 * 资源服务器上的一个特效：资源信息、特效类型（如定格）、注册到引擎后的 id、颜色、时长，可调参数与重复子效果
 */
public class EffectFilterInfo extends IApiInfo {
    private final int mId;
    private final String mType;
    private String mCategory;
    private int mCoreFilterId;
    private int mColor;
    private float mDuration;
    private String mFreeZePath;
    private ArrayList<UniformParam> mParamList;
    private ArrayList<ItemEffectRepeat> mEffectRepeats;

    /**
     * @param type 特效类型
     */
    public EffectFilterInfo(String name, String url, String cover, long updatetime, String type) {
        super(name, url, cover, updatetime);
        mType = type;
        // Every construction, copy() included, takes a new value from Utils.getId, so a copy does
        // not share the original's id.
        mId = Utils.getId();
    }

    public int getId() {
        return mId;
    }

    public String getType() {
        return mType;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public int getCoreFilterId() {
        return mCoreFilterId;
    }

    public void setCoreFilterId(int coreFilterId) {
        mCoreFilterId = coreFilterId;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public float getDuration() {
        return mDuration;
    }

    public void setDuration(float duration) {
        mDuration = duration;
    }

    public void setFreeZePath(String freeZePath) {
        mFreeZePath = freeZePath;
    }

    public void setParamList(ArrayList<UniformParam> paramList) {
        mParamList = paramList;
    }

    public ArrayList<ItemEffectRepeat> getEffectRepeats() {
        return mEffectRepeats;
    }

    public void setEffectRepeats(ArrayList<ItemEffectRepeat> effectRepeats) {
        mEffectRepeats = effectRepeats;
    }

    /**
     * 同一特效的副本：参数各自一份（UniformParam.copy），不与原特效共用
     */
    public EffectFilterInfo copy() {
        EffectFilterInfo info = new EffectFilterInfo(getName(), getUrl(), getCover(), getUpdatetime(), mType);
        info.setLocalPath(getLocalPath());
        info.mCategory = mCategory;
        info.mCoreFilterId = mCoreFilterId;
        info.mColor = mColor;
        info.mDuration = mDuration;
        info.mFreeZePath = mFreeZePath;
        info.setResourceId(getResourceId());
        // Params are cloned one by one, so adjusting a copy's values leaves the original's
        // UniformParam objects untouched.
        info.mParamList = copy(mParamList);
        if (mEffectRepeats != null) {
            info.mEffectRepeats = new ArrayList<>();
            for (ItemEffectRepeat repeat : mEffectRepeats) {
                // Each repeat becomes a new ItemEffectRepeat with the same name and cloned params.
                // A null repeat list stays null in the copy.
                info.mEffectRepeats.add(new ItemEffectRepeat(repeat.getName(), copy(repeat.getParamList())));
            }
        }
        return info;
    }

    /**
     * Returns null for null input, and otherwise a new list of param.copy() results in the same
     * order.
     */
    private static ArrayList<UniformParam> copy(ArrayList<UniformParam> list) {
        if (list == null) {
            return null;
        }
        ArrayList<UniformParam> copy = new ArrayList<>();
        for (UniformParam param : list) {
            copy.add(param.copy());
        }
        return copy;
    }

    /**
     * 特效的参数与各重复子效果的参数
     */
    public ArrayList<UniformParam> getAllParamList() {
        // The result is a new list, but its entries are the live parameter objects, so changing
        // one changes this effect. The effect's own params come first, then each repeat's params
        // in order.
        ArrayList<UniformParam> list = new ArrayList<>();
        if (mParamList != null) {
            list.addAll(mParamList);
        }
        if (mEffectRepeats != null) {
            for (ItemEffectRepeat repeat : mEffectRepeats) {
                list.addAll(repeat.getParamList());
            }
        }
        return list;
    }

    /**
     * 有可调参数
     */
    public boolean isAdjust() {
        return !getAllParamList().isEmpty();
    }
}
