/*
 * Splits a single video clip into consecutive pieces so that the span from startTime to endTime
 * plays in slow motion. The first piece is an optional lead-in at the original rate, followed by a
 * slowed middle and an optional tail. Input holding more than one object, or no video, is returned
 * unchanged. Otherwise the passed list is cleared, refilled with the new pieces and returned. Each
 * piece added is also registered with the parent when a parent is given.
 */
package com.alvaza.utils.internal;

import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;

import java.util.List;

class SlowTimeEffect implements VideoObjectUtils.TimeEffectGenerator {
    String generatorName = "SlowTimeEffectGenerator";
    /**
     * This is the floor in milliseconds for the slowed span; the default constructor sets it to
     * 1000.
     */
    private final int minDuration;
    private final float ratio;

    public SlowTimeEffect(){
        this(1000,0.5f);
    }
    public SlowTimeEffect(int minDuration,float ratio){
        this.minDuration = minDuration;
        this.ratio = ratio;
    }

    @Override
    public List<VisualM> apply(MediaObject parent,float baseScale, List<VisualM> objects, float startTime, float endTime, Object... args) {
        if(objects.size() > 1){
            return objects;
        }
        VideoObject video = VideoObjectUtils.firstVideo(objects);
        if(video == null){
            return objects;
        }
        int videoDuration = video.getClipDuration();
        int startMs = (int) (startTime * 1000);
        int endMs = (int) (endTime * 1000);
        int slowDuration = endMs - startMs;
        // The span is raised to minDuration, so start 2.0 and end 2.4 give 400 ms, which becomes
        // 1000.
        slowDuration = Math.max(minDuration,slowDuration);

        objects.clear();
        int timelineStart = video.getTimelineStart();
        // An out point of 0 makes the clip duration the timeline end.
        int timelineEnd = video.getOutPoint() == 0 ? videoDuration : video.getOutPoint();

        // the leading part is cloned even when it ends up unused
        VideoObject videoObject = VideoObjectUtils.copy(video);

        int clipEnd = video.getInPoint();
        int clipStart = timelineStart;
        // A lead-in is created only when startMs lies strictly between 0 and the timeline end; its
        // source ends at inPoint + startMs * factor.
        if(startMs > 0 && startMs < timelineEnd) {
            int start = (int) (video.getInPoint() + (startMs * videoObject.getFactor()));
            clipEnd = start;
            videoObject.setClipRange(video.getInPoint(), clipEnd);
            int endTimeline = Math.min(clipStart + startMs, timelineEnd);
            videoObject.setTimelinePosition(timelineStart, endTimeline);
            clipStart = endTimeline;
            objects.add(videoObject);
            if(parent != null){
                parent.addBindedImageObjectInternal(videoObject,baseScale);
            }
        } else {
            videoObject.release();
        }
        VideoObject videoObject2 = VideoObjectUtils.copy(video);
        // Integer division happens before the float conversion, so 1001 becomes 500. With factor
        // 1, inPoint 0, timelineStart 0, start 2000 and slowDuration 1000, the middle piece plays
        // source 2000..2500 over timeline 2000..3000, which gives a speed of 0.5.
        float halfDuration = slowDuration / 2;
        int slowClipEnd = (int) (video.getFactor() * halfDuration) + clipEnd;
        videoObject2.setClipRange(clipEnd, slowClipEnd);
        int slowTimelineEnd = Math.min(timelineEnd, timelineStart + startMs + slowDuration);
        videoObject2.setTimelinePosition(clipStart, slowTimelineEnd);
        videoObject2.applySpeed((videoObject2.getClipEnd() - videoObject2.getInPoint() + 0.0f) / (slowTimelineEnd - clipStart));
        videoObject2.setEnabled(false);
        if(parent != null){
            parent.addBindedImageObjectInternal(videoObject2,baseScale);
        }
        objects.add(videoObject2);

        // The tail's source skips the second half of the slowed span. In the example above, both
        // the source and the timeline resume at 3000, so later content keeps its original timeline
        // position.
        clipEnd = slowClipEnd + (int) (halfDuration * video.getFactor());
        videoObject = VideoObjectUtils.copy(video);
        // A tail exists only when endMs is below the clip duration; otherwise its copy is
        // released.
        if(endMs < videoDuration) {
            videoObject.setClipRange(clipEnd, video.getClipEnd());
            videoObject.setTimelinePosition(slowTimelineEnd, timelineEnd);
            videoObject.applySpeed((videoObject.getClipEnd() - videoObject.getInPoint() + 0.0f) / (videoObject.getOutPoint() - videoObject.getTimelineStart()));
            if(parent != null){
                parent.addBindedImageObjectInternal(videoObject,baseScale);
            }
            objects.add(videoObject);
        }else {
            videoObject.release();
        }

        return  objects;


    }

}
