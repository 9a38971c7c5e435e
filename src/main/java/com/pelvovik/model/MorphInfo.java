/*
 * Describes a corner-pin animation as frames, each holding a time plus four corner points in
 * pixels of a width by height space, and converts them into AnimationObject keyframes whose
 * corners are divided by that size. getKeyframeList filters, sorts and pads the frames so the
 * animation spans 0 to a given duration. setSize must be called with nonzero sizes before that
 * conversion, since the division otherwise yields infinite or NaN coordinates.
 */
package com.pelvovik.model;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.alvaza.models.AnimationObject;

import java.util.ArrayList;
import java.util.Collections;

public class MorphInfo {
    private  String name;
    private  int version;
    private  int width;
    private  int height;
    private  float duration;

    private int fps = 25;
    private ArrayList<Frame> frames;

    public int getFps() {
        return fps;
    }

    public ArrayList<Frame> getFrames() {
        return frames;
    }

    /**
     * Frames missing any corner are skipped; unless isFill is set, the loop stops at the first
     * frame later than maxDuration, so frames after it in the list are dropped even if their time
     * is earlier, while with isFill frames past maxDuration are kept.
     */
    public ArrayList<AnimationObject> getKeyframeList(float maxDuration, boolean isFill) {
        ArrayList<AnimationObject> keyframeList = new ArrayList<>();
        if (frames != null && frames.size() > 0) {
            for (Frame frame : frames) {
                if (frame.lt == null || frame.rt == null || frame.rb == null || frame.lb == null) {
                    continue;
                }
                float time = frame.time;
                if (!isFill && time > maxDuration) {
                    break;
                }
                AnimationObject keyframe = new AnimationObject(time);
                // Corners are passed in lt, rt, lb, rb order, which differs from the field order;
                // e.g. a point with x 360 in a 720-wide morph maps to 0.5.
                keyframe.setShowPointFs(frame.lt.getPointF(width, height), frame.rt.getPointF(width, height), frame.lb.getPointF(width, height), frame.rb.getPointF(width, height));
                keyframeList.add(keyframe);
            }

            // Sorting and padding apply only to two or more keyframes; a single keyframe is
            // returned as it is.
            if (keyframeList.size() > 1) {
                //按时间排序
                Collections.sort(keyframeList, (o1, o2) -> {
                    // Null entries compare as equal; the list built above never holds null.
                    if (o1 == null || o2 == null)
                        return 0;
                    return Double.compare(o1.getAtTime(), o2.getAtTime());
                });

                float startTime = 0f;

                AnimationObject startFrame = keyframeList.get(0);
                // Pads both ends with copies of the nearest keyframe so the shape holds still from
                // 0 up to the first frame and from the last frame up to maxDuration; e.g. frames
                // at 0.5 and 2.0 with maxDuration 3 give keyframes at 0, 0.5, 2.0 and 3, and no
                // end pad is added when the last keyframe already reaches or passes maxDuration.
                if (startFrame.getAtTime() > startTime) {
                    AnimationObject startKeyframe = startFrame.copy();
                    startKeyframe.setAtTime(startTime);
                    keyframeList.add(0, startKeyframe);
                }

                AnimationObject endFrame = keyframeList.get(keyframeList.size() - 1);
                if ( endFrame.getAtTime() < maxDuration) {
                    AnimationObject endKeyframe = endFrame.copy();
                    endKeyframe.setAtTime(maxDuration);
                    keyframeList.add(endKeyframe);
                }
            }

        }
        return keyframeList;
    }


    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setFrames(ArrayList<Frame> frames) {
        this.frames = frames;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @NonNull
    @Override
    public String toString() {
        return "MorphInfo{" +
                "name='" + name + '\'' +
                ", version=" + version +
                ", duration=" + duration +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    /**
     * 关键帧：时间点及四个角点
     */
    public static class Frame {
        float time;
        Point lt;
        Point rt;
        Point rb;
        Point lb;

        public Frame() {
        }

        @NonNull
        @Override
        public String toString() {
            return "Frame{" +
                    "time=" + time +
                    ", lt=" + lt +
                    ", rt=" + rt +
                    ", rb=" + rb +
                    ", lb=" + lb +
                    '}';
        }

        public Frame(float time, Point lt, Point rt, Point rb, Point lb) {
            this.time = time;
            this.lt = lt;
            this.rt = rt;
            this.rb = rb;
            this.lb = lb;
        }
    }

    /**
     * 角点坐标
     */
    public static class Point {
        float x;
        float y;

        public Point() {
        }

        public PointF getPointF(int sx, int sy) {
            // Divides by sx and sy, e.g. (360, 640) over 720 x 1280 gives (0.5, 0.5).
            return new PointF(x / sx, y / sy);
        }

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

}
