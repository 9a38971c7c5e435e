/*
 * Adapts the engine's EffectInfo to the IPip contract. The id is the effect's key, and start and
 * end come from its start and end times through Utils.s2ms. The effect object itself serves as the
 * Pip.
 */
package com.pelvovik.model;

import android.os.Parcel;

import com.alvaza.models.EffectInfo;
import com.alvaza.models.Pip;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;

/**
 * 编辑器里的特效：SDK 的 EffectInfo 作为画中画层的一项（tag 为 EffectsTag）
 */
public class ExtEffectInfo extends EffectInfo implements IPip {

    /**
     * 特效里可重复的子效果（来自资源的配置）
     */
    private ArrayList<ItemEffectRepeat> mEffectRepeats;

    public ExtEffectInfo() {
        super();
    }

    public ExtEffectInfo(int filterId) {
        super(filterId);
    }

    /**
     * copyValue fills the fields from info, and copy uses this constructor. Neither this
     * constructor nor the Parcel constructor sets mEffectRepeats, so both leave it null.
     */
    public ExtEffectInfo(EffectInfo info) {
        super();
        copyValue(info);
    }

    protected ExtEffectInfo(Parcel in) {
        super(in);
    }

    public static final Creator<ExtEffectInfo> CREATOR = new Creator<ExtEffectInfo>() {
        @Override
        public ExtEffectInfo createFromParcel(Parcel in) {
            return new ExtEffectInfo(in);
        }

        @Override
        public ExtEffectInfo[] newArray(int size) {
            return new ExtEffectInfo[size];
        }
    };

    public void setEffectRepeats(ArrayList<ItemEffectRepeat> effectRepeats) {
        mEffectRepeats = effectRepeats;
    }

    @Override
    public int getId() {
        return getKey();
    }

    @Override
    public int getStart() {
        return Utils.s2ms(getStartTime());
    }

    @Override
    public int getEnd() {
        return Utils.s2ms(getEndTime());
    }

    @Override
    public Pip getPip() {
        // Returning this makes the layer item and the engine object the same instance.
        return this;
    }

    @Override
    public ExtEffectInfo copy() {
        return new ExtEffectInfo(this);
    }
}
