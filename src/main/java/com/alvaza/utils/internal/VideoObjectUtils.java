package com.alvaza.utils.internal;

import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;
import com.alvaza.models.internal.EffectResource;

import java.util.List;

/**
 * Time effects (slow motion, repeat): a generator splits a media's single video into clips on the
 * timeline, in the list it is given.
 */
class VideoObjectUtils {

    interface TimeEffectGenerator {
        List<VisualM> apply(MediaObject parent, float baseScale, List<VisualM> objects, float startTime, float endTime, Object... args);
    }

    static VideoObject firstVideo(List<VisualM> objects) {
        for (VisualM object : objects) {
            if (object instanceof VideoObject) {
                return (VideoObject) object;
            }
        }
        return null;
    }

    static VideoObject copy(VideoObject video) {
        return new VideoObject(video);
    }

    /**
     * Applies the effect's time range (seconds) to the visuals; types with no time generator leave
     * them as they are.
     */
    static void applyEffect(MediaObject parent, float baseScale, EffectResource effect, List<VisualM> objects, Object... args) {
        TimeEffectGenerator generator;
        switch (effect.getEffectType()) {
            case SLOW:
                generator = new SlowTimeEffect();
                break;
            case REPEAT:
                generator = new RepeatEffectGenerator();
                break;
            default:
                return;
        }
        generator.apply(parent, baseScale, objects, effect.getTimeStart(), effect.getTimeEnd(), args);
    }
}
