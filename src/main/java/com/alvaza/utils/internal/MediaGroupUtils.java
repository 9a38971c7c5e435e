package com.alvaza.utils.internal;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.pip.MediaGroupBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Media of a custom draw as groups of the preview.
 */
public class MediaGroupUtils {

    /**
     * The media's group over [timelineFrom, timelineFrom + duration] (seconds) at the preview
     * size; the sound of an unmuted video goes to audios as an audio object over the same span.
     */
    public static MGroup buildGroup(float timelineFrom, float duration, MediaObject object,
                                    BaseVirtual.Size previewSize, List<AudioObject> audios) {
        List<VideoObject> sounds = new ArrayList<>();
        MGroup group = MediaGroupBuilder.build(object, sounds, previewSize, null);
        int start = MiscUtils.s2ms(timelineFrom), end = MiscUtils.s2ms(timelineFrom + duration);
        group.setTimelinePosition(start, end);
        for (VideoObject video : sounds) {
            M media = EnhanceVideoEditor.createMediaObject(video.getPath());
            if (media instanceof AudioObject) {
                AudioObject audio = (AudioObject) media;
                audio.setClipRange(video.getClipStart(), video.getClipEnd());
                audio.setTimelinePosition(start, end);
                audio.setFactor(object.getMixFactor());
                audios.add(audio);
            }
        }
        return group;
    }
}
