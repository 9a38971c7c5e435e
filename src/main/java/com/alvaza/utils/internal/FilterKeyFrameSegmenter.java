/*
 * Turns a list of filter key frames into timed effect segments, each built by keyFrame.build with
 * the next later key frame as its target. Times are converted with s2ms. A first key frame later
 * than 0 gets a lead-in segment from the current config, and a key frame with no later one runs to
 * the duration against a frame holding the current config. Key frames at or after the duration add
 * nothing.
 */
package com.alvaza.utils.internal;

import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.VisualFilterConfigKeyFrame;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

public  class FilterKeyFrameSegmenter {


    /**
     * Linear scan from start for the first frame strictly later than atTime; frames with equal
     * time are skipped, and null means none is later.
     */
    private static VisualFilterConfigKeyFrame findNextKeyFrame(List<VisualFilterConfigKeyFrame> frames, int start, float atTime) {

        VisualFilterConfigKeyFrame result = null;
        for (int j = start, size = frames.size(); j < size; j++) {
            VisualFilterConfigKeyFrame right = frames.get(j);
            if (right.getAtTime() > atTime) {
                result = right;
                break;
            }
        }
        return result;
    }


    public static List<VisualM.EffectParams> segment(List<VisualFilterConfigKeyFrame> filterConfigKeyFrames,
                                                     float duration, VisualFilterConfig current) {
        List<VisualM.EffectParams> frames = new ArrayList<>();
        int end = MiscUtils.s2ms(duration);
        VisualFilterConfigKeyFrame keyFrame;
        int size = filterConfigKeyFrames.size();
        for (int i = 0; i < size; i++) {
            keyFrame = filterConfigKeyFrames.get(i);
            int start = MiscUtils.s2ms(keyFrame.getAtTime());
            // Example: a first key frame at 500 ms adds a 0..500 segment built from the current
            // config toward that frame.
            if (start > 0 && 0 == i) {
                VisualFilterConfigKeyFrame k = new VisualFilterConfigKeyFrame(current.getId());
                k.setParam(current);
                VisualM.EffectParams rgnEffect = k.build(keyFrame);
                rgnEffect.setTimeRange(0, start);
                frames.add(rgnEffect);
            }

            if (start < end) {
                VisualFilterConfigKeyFrame next = null;
                if (i < size - 1) {
                    next = findNextKeyFrame(filterConfigKeyFrames, i + 1, keyFrame.getAtTime());
                }
                // Example: duration 3.0 with the last key frame at 2000 ms gives a 2000..3000
                // segment toward a frame with the current config at the duration.
                if (next == null) {
                    next = new VisualFilterConfigKeyFrame(current.getId());
                    next.setParam(current);
                    next.setAtTime(duration);
                }
                int segmentEnd = MiscUtils.s2ms(next.getAtTime());
                VisualM.EffectParams rgnEffect = keyFrame.build(next);
                rgnEffect.setTimeRange(start, segmentEnd);
                frames.add(rgnEffect);
            }


        }

        return frames;
    }


}
