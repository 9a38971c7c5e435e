/*
 * Builds the option lists for two pickers by pairing each entry of a localized string-array
 * resource, by position, with a value. One list maps labels to MusicFilterType constants and the
 * other maps labels to integer levels. Each call reads the resources again and returns a new list,
 * so nothing is shared between calls.
 */
package app.recorder;

import android.content.Context;

import com.sr.uisdk.R;
import com.welnelin.api.MusicFilterType;

import java.util.ArrayList;
import java.util.List;

import model.EffectItem;
import model.FilterItem;

public class EffectListFactory {

    public static List<FilterItem> createMusicEffectList(Context context) {
        List<FilterItem> effects = new ArrayList<>();
        // The array must hold at least 12 labels in the same order as the filter types below. A
        // shorter array throws ArrayIndexOutOfBoundsException, and extra entries are ignored.
        String[] effectFx = context.getResources().getStringArray(R.array.sr_effect);
        effects.add(new FilterItem(effectFx[0], MusicFilterType.MUSIC_FILTER_NORMAL));
        effects.add(new FilterItem(effectFx[1], MusicFilterType.MUSIC_FILTER_BOY));
        effects.add(new FilterItem(effectFx[2], MusicFilterType.MUSIC_FILTER_GIRL));
        effects.add(new FilterItem(effectFx[3], MusicFilterType.MUSIC_FILTER_MONSTER));
        effects.add(new FilterItem(effectFx[4], MusicFilterType.MUSIC_FILTER_CARTOON));
        effects.add(new FilterItem(effectFx[5], MusicFilterType.MUSIC_FILTER_REVERB));
        effects.add(new FilterItem(effectFx[6], MusicFilterType.MUSIC_FILTER_ECHO));
        effects.add(new FilterItem(effectFx[7], MusicFilterType.MUSIC_FILTER_ROOM));
        effects.add(new FilterItem(effectFx[8], MusicFilterType.MUSIC_FILTER_DANCE));
        effects.add(new FilterItem(effectFx[9], MusicFilterType.MUSIC_FILTER_KTV));
        effects.add(new FilterItem(effectFx[10], MusicFilterType.MUSIC_FILTER_FACTORY));
        effects.add(new FilterItem(effectFx[11], MusicFilterType.MUSIC_FILTER_ARENA));
        return effects;
    }


    public static List<EffectItem> createNsLevelList(Context context) {
        List<EffectItem> effects = new ArrayList<>();
        // Needs at least five labels; the first maps to -1 and the next four to 0 through 3 in
        // order.
        String[] fx = context.getResources().getStringArray(R.array.sr_ns_level);
        effects.add(new EffectItem(fx[0], -1));
        effects.add(new EffectItem(fx[1], 0));
        effects.add(new EffectItem(fx[2], 1));
        effects.add(new EffectItem(fx[3], 2));
        effects.add(new EffectItem(fx[4], 3));
        return effects;
    }

}
