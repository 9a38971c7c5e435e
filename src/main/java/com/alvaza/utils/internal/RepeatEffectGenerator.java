/*
 * Splits one video node so the span start..end plays looped at doubled speed. Up to three pieces
 * result: a leading piece before start, the effect piece, and a trailing piece that fills the rest
 * of the original timeline. Each piece is a copy of the first video, is registered on the
 * MediaObject when one is given, and is collected into the list. The list is cleared and refilled
 * in place. Lists with more than one entry, or without a video, are returned unchanged.
 */
package com.alvaza.utils.internal;

import android.util.Log;

import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;

import java.util.List;

class RepeatEffectGenerator implements VideoObjectUtils.TimeEffectGenerator {

    String tag = "RepeatTimeEffectGenerator";

    @Override
    public List<VisualM> apply(MediaObject object, float zOrder, List<VisualM> list, float start, float end, Object... params) {

        if (list.size() > 1) {
            // 当拆分项大于1时，不再拆分
            return list;
        }
        // newList is the caller's list itself, so the clear below empties the caller's list.
        List<VisualM> newList = list;
        int timelineStart = (int) (start * 1000);
        int timelineEnd = (int) (1000 * end);
        int timelineDuration = timelineEnd - timelineStart;
        VideoObject imageObject = VideoObjectUtils.firstVideo(newList);
        if (imageObject == null) {
            return newList;
        }

        float speed = imageObject.getSpeed();
        int originDuration = imageObject.getDuration();
        imageObject.getClipDuration();
        newList.clear();
        int originTimelineStart = imageObject.getTimelineStart();
        int originTimelineEnd;
        // A timeline end of 0 is treated as unset and replaced by the clip duration.
        if (imageObject.getTimelineEnd() == 0) {
            originTimelineEnd = originDuration;
        } else {
            originTimelineEnd = imageObject.getTimelineEnd();
        }

        VideoObject firstImageObject = VideoObjectUtils.copy(imageObject);
        int filmEnd;
        int tempTimelineStart;// 当前时间轴的结束位置

        if (timelineStart > 0) {
            // 当前（原视频播放）
            int originFilmStart = imageObject.getClipStart();
            // The leading clip length scales with speed. For example, clip start 1000, start 2 s
            // and speed 1.5 give a clip end of 1000 + 3000 = 4000. The timeline runs to min(2000 +
            // original start, original end).
            filmEnd = (int) (originFilmStart + timelineStart * speed);
            firstImageObject.setClipRange(originFilmStart, filmEnd);
            tempTimelineStart = Math.min(timelineStart + originTimelineStart, originTimelineEnd);
            firstImageObject.setTimelinePosition(originTimelineStart, tempTimelineStart);
            if (object != null) {
                object.addBindedImageObjectInternal(firstImageObject, zOrder);
            }
            newList.add(firstImageObject);
        } else {
            // With start at 0 there is no leading piece, and the effect piece begins at the
            // original clip and timeline starts.
            tempTimelineStart = originTimelineStart;
            filmEnd = imageObject.getClipStart();
        }

        VideoObject effectVideoObject = VideoObjectUtils.copy(imageObject);
        // 当前（效果生效部分）
        effectVideoObject.setClipRange(filmEnd, (int) (filmEnd + timelineDuration * speed));
        // The effect piece's timeline end is capped at the original timeline end.
        int effectTimelineEnd = Math.min(originTimelineEnd, originTimelineStart + timelineEnd);
        effectVideoObject.setTimelinePosition(tempTimelineStart, effectTimelineEnd);
        // The effect piece's speed doubles and it loops.
        effectVideoObject.applySpeed(speed * 2);
        effectVideoObject.setLooping(true);

        if (object != null) {
            object.addBindedImageObjectInternal(effectVideoObject, zOrder);
        }
        newList.add(effectVideoObject);

        int effectFilmEnd = effectVideoObject.getClipEnd();

        // 三段式设计
        if (timelineEnd < originDuration && effectTimelineEnd < originTimelineEnd) {
            // The trailing piece exists only when end lies before the original duration and the
            // effect piece ends before the original timeline end.
            VideoObject lastImageObject = VideoObjectUtils.copy(imageObject);
            // 当前（原视频播放）
            lastImageObject.setClipRange(effectFilmEnd, imageObject.getClipEnd());
            lastImageObject.setTimelinePosition(effectTimelineEnd, originTimelineEnd);
            // 根据裁剪时长与时间轴时长的比例调整速度
            float speed2 = (lastImageObject.getClipEnd() - lastImageObject.getClipStart() + 0.0F) / (lastImageObject.getTimelineEnd() - lastImageObject.getTimelineStart());
            // Speed comes from clip length over timeline length. For example, clip 4000..10000
            // over timeline 5000..8000 gives 6000 / 3000 = 2.0.
            lastImageObject.applySpeed(speed2);

            if (object != null) {
                object.addBindedImageObjectInternal(lastImageObject, zOrder);
            }
            newList.add(lastImageObject);
        }

        // Logs every resulting piece at error level.
        for (int i = 0; i < newList.size(); i++) {
            Log.e(tag, "onGenerateEffect: " + i + "/" + newList.size() + " :" + String.valueOf(newList
                    .get(i)));
        }
        return newList;
    }
}
