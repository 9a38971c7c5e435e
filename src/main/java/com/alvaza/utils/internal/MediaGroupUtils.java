package com.alvaza.utils.internal;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.pip.MediaGroupBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the group of one media of a custom draw object, shown from timelineFrom for duration (s);
 * the media's own sound (an unmuted video) goes to originalAudios over the same span.
 */
public class MediaGroupUtils {

    public static MGroup buildGroup(float timelineFrom, float duration, MediaObject object,
                                    BaseVirtual.Size previewSize, List<AudioObject> originalAudios) {
        List<VideoObject> sounds = new ArrayList<>();
        MGroup group = MediaGroupBuilder.build(object, sounds, previewSize, null);
        int start = MiscUtils.s2ms(timelineFrom);
        int end = MiscUtils.s2ms(timelineFrom + duration);
        if (group != null) {
            group.setTimelinePosition(start, end);
        }
        for (int i = 0; i < sounds.size(); i++) {
            AudioObject audio = new AudioObject(object.getMediaPath(), 0);
            audio.setTimelinePosition(start, end);
            originalAudios.add(audio);
        }
        return group;
    }
}
