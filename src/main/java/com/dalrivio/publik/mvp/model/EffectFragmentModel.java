package com.dalrivio.publik.mvp.model;

import android.content.res.Resources;

import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectType;
import com.dalrivio.publik.R;
import com.dalrivio.publik.model.FilterEffectItem;
import com.dalrivio.publik.model.TimeEffectItem;
import com.pelvovik.model.EffectsTag;

import java.util.ArrayList;

/**
 * The effects panel's data: the time effects' category name, and the effects the video plays, rebuilt from the
 * panel's timeline items.
 */
public class EffectFragmentModel {
    private String EFFECT_TIME;

    public void init(Resources resources) {
        EFFECT_TIME = resources.getString(R.string.effect_time);
    }

    public String getEFFECT_TIME() {
        return EFFECT_TIME;
    }

    /**
     * The index of the item whose timeline rect has the id, or -1.
     */
    public int getIndex(ArrayList<FilterEffectItem> list, int nId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getNId() == nId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The effects in the items' order, each tagged with its rect's id, then the time effect (if any) last.
     */
    public ArrayList<EffectInfo> reloadEffect(ArrayList<FilterEffectItem> list, TimeEffectItem timeEffect) {
        ArrayList<EffectInfo> effects = new ArrayList<>();
        for (FilterEffectItem item : list) {
            EffectInfo info = new EffectInfo(item.getFilterId());
            info.setTimelineRange(item.getStartTime(), item.getEndTime());
            info.setTag(new EffectsTag(item.getUrl(), item.getName(), item.getEffectType(), item.getNId()));
            effects.add(info);
        }
        if (timeEffect != null && timeEffect.getType() != EffectType.NONE) {
            EffectInfo info = new EffectInfo(timeEffect.getType());
            info.setTimelineRange(timeEffect.getStartTime(), timeEffect.getStartTime() + timeEffect.getDuration());
            effects.add(info);
        }
        return effects;
    }
}
