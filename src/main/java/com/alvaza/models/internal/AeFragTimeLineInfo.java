/*
 * Places one template fragment on an editing timeline and turns a timeline position into a
 * playback progress for a PreviewRenderer. The constructor turns the requested trim into fractions
 * of the source composition through setTrimProgress, which also sets the duration, and
 * setTimeRange then fixes the start and may replace that duration. draw, bindLayers, setRenderTime
 * and setRendererLooping act on the renderer, which exists only after initRenderer and is dropped
 * again by release or recycle(false). Callers fill the groups and audio lists through the add
 * methods, and reset or release clears them. In render type 1 the last drawn frame bitmap is kept
 * until the next draw, recycle or release.
 */
package com.alvaza.models.internal;

import android.content.Context;

import com.alvaza.graphics.BitmapEx;
import com.alvaza.graphics.Canvas;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.utils.internal.LottieThumb;

import lottie.PreviewRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * AE模板片段
 */
public class AeFragTimeLineInfo implements TimelineItem {
    private String tagName = "AEFragTimeLineInfo";
    /**
     * Marked transient, so Java serialization skips it; reset clears it and addGroup fills it
     * again.
     */
    private transient List<MGroup> groups;
    private List<LottieThumb> editLayers;
    private List<LottieThumb> fixedLayers;
    /**
     * Trim points in seconds of the source, clamped by the constructor to between 0 and the source
     * duration.
     */
    private float trimStart;
    private float trimEnd;
    /**
     * 灵活时间参数
     */
    private AEFragmentInfo.FlexibleTimeParam timeParam;
    /**
     * 起始时间
     */
    private float startTime;
    /**
     * 持续时间
     */
    private float duration;
    /**
     * 不限时长
     */
    private boolean endless;
    /**
     * Only a flag kept for callers; reset clears it, and setRendererLooping is what reaches the
     * renderer.
     */
    private boolean looping;
    /**
     * Comes from the constructor's scene argument and cannot change afterwards.
     */
    public final boolean useAllScene;
    private List<AudioObject> audioObjects;
    /**
     * Created once by initRenderer; it is null again after release or recycle(false), and draw
     * does nothing while it is null.
     */
    private transient PreviewRenderer renderer;//渲染器
    /**
     * 裁剪起始位置
     */
    private float trimStartProgress = 0f;
    /**
     * 裁剪结束位置
     */
    private float trimEndProgress = 1f;
    /**
     * 有效时长占比
     */
    private float actualDurationProgress = 1f;
    /**
     * Used only when the render type is 1: it holds the offscreen frame from the last draw so that
     * frame can be recycled later.
     */
    private BitmapEx frameBitmap = null;
    public final AeFragmentInfoImpl fragmentInfo;
    /**
     * 是否位于开头
     */
    public boolean atStart;
    /**
     * 可编辑图层的时间线是否重叠
     */
    private boolean overlapped;

    public AeFragTimeLineInfo(AeFragmentInfoImpl info, float startTime, float trimStart, float trimEnd, boolean useAllScene) {
        // Passes no flexible time parameter, so draw maps progress straight from the trim
        // fractions.
        this(info, startTime, trimStart, trimEnd, null, useAllScene);
    }

    /**
     * @param time  对应的灵活时间
     * @param scene 是否使用AE原始分视
     */
    public AeFragTimeLineInfo(AeFragmentInfoImpl info, float insertAt, float oldTrimStart, float oldTrimEnd, AEFragmentInfo.FlexibleTimeParam time, boolean scene) {
        this.useAllScene = scene;
        fragmentInfo = info;
        startTime = insertAt;
        groups = new ArrayList<>();
        editLayers = new ArrayList<>();
        fixedLayers = new ArrayList<>();
        audioObjects = new ArrayList<>();
        float newClipDur, newTrimStart, newTrimEnd;
        // A positive oldTrimEnd means the caller gives a trim. For example, with a 5 s source and
        // trims 1 and 7, the trim becomes 1 to 5, the fractions 0.2 to 1 and the duration 4.
        if (oldTrimEnd > 0) {
            newTrimStart = Math.max(0, Math.min(oldTrimStart, getSourceDuration()));
            newTrimEnd = Math.max(0, Math.min(oldTrimEnd, getSourceDuration()));

            trimStart = newTrimStart;
            trimEnd = newTrimEnd;
            // In this branch the duration is not set directly; setTrimProgress derives it, and
            // setTimeRange below depends on it.
            setTrimProgress(trimStart / getSourceDuration(), trimEnd / getSourceDuration());
        } else {
            newClipDur = getSourceDuration();
            newTrimStart = 0;
            newTrimEnd = newClipDur;
            duration = newClipDur;
            trimStart = newTrimStart;
            trimEnd = newTrimEnd;
            setTrimProgress(0, 1);
        }
        // The end passed in is insertAt + duration, so a positive end gives the same duration back
        // (insertAt 2, duration 4 gives end 6 and duration 6 - 2 = 4). An end of 0 falls back to
        // the full source duration.
        setTimeRange(insertAt, duration + insertAt, time);
    }

    public List<LottieThumb> getEditLayers() {
        return editLayers;
    }

    public void setAtStart(boolean atStart) {
        this.atStart = atStart;
    }

    public void setOverlapped(boolean overlapped) {
        this.overlapped = overlapped;
    }

    /**
     * True once a layer's audio has been taken for this fragment.
     */
    public boolean isAudioHandled() {
        // Goes back to false after reset, because reset empties audioObjects.
        return !audioObjects.isEmpty();
    }

    /**
     * The renderer loads the layers' pictures through the handler set on it.
     */
    public PreviewRenderer getLoader() {
        // Returns the same renderer as getRenderer.
        return renderer;
    }

    /**
     * Frees the last drawn frame; the renderer is released too unless keepRenderer (the
     * fragment at the start, drawn again when playback starts over).
     */
    public void recycle(boolean keepRenderer) {
        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            frameBitmap.recycle();
        }
        frameBitmap = null;
        if (!keepRenderer && renderer != null) {
            renderer.release();
            renderer = null;
        }
    }

    public List<AudioObject> getAudioObjects() {
        return audioObjects;
    }

    @Override
    public float getDuration() {
        return duration;
    }

    public List<LottieThumb> getFixedLayers() {
        return fixedLayers;
    }

    public float getTrimStart() {
        return trimStart;
    }

    public PreviewRenderer getRenderer() {
        return renderer;
    }

    /**
     * Source length in seconds, taken from the composition through the fragment info.
     */
    public float getSourceDuration() {
        return fragmentInfo.getDuration();
    }

    /**
     * Keeps the layer lists and the renderer; only groups, audio and the looping flag are cleared.
     */
    public void reset() {
        groups.clear();
        audioObjects.clear();
        looping = false;
    }

    public void stopRenderer() {
        if (renderer != null) {
            renderer.stop();
        }
    }

    public List<MGroup> getGroups() {
        return groups;
    }

    public AEFragmentInfo getAEFragmentInfo() {
        return fragmentInfo;
    }

    @Override
    public float getEndTime() {
        return startTime + getDuration();
    }

    @Override
    public float getStartTime() {
        return startTime;
    }

    /**
     * Besides freeing the renderer and the layer lists, this resets the trim fractions to 0..1, so
     * duration becomes the full source duration again.
     */
    public void release() {
        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            frameBitmap.recycle();
        }
        frameBitmap = null;
        groups.clear();
        editLayers.clear();
        fixedLayers.clear();
        setTrimProgress(0, 1);
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
    }

    public boolean isLooping() {
        return looping;
    }

    public AeFragmentInfoImpl getFragmentInfo() {
        return fragmentInfo;
    }

    public float getTrimEnd() {
        return trimEnd;
    }

    public void bindLayers() {
        // Needs initRenderer to have run first, because renderer is used here without a null
        // check.
        renderer.bindLayers(editLayers, fixedLayers, fragmentInfo);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AEFragTimeLineInfo{hash=");
        sb.append(this.hashCode());
        sb.append(", mStartTime=").append(startTime);
        sb.append(", mTrimStartProgress=").append(trimStartProgress);
        sb.append(", mTrimEndProgress=").append(trimEndProgress);
        sb.append(", mActualDurationProgress=").append(actualDurationProgress);
        sb.append(", mDuration=").append(duration);
        sb.append('}');
        return sb.toString();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setRendererLooping(boolean looping) {
        if (renderer != null)
            renderer.setLooping(looping);
    }

    public void addGroup(MGroup group) {
        groups.add(group);
    }

    public void addAudioObject(AudioObject audioObject) {
        audioObjects.add(audioObject);
    }

    public void setTimeRange(float at, float to, AEFragmentInfo.FlexibleTimeParam time) {
        this.timeParam = time;
        // A NaN or negative start leaves the current startTime as it is.
        if (!Float.isNaN(at) && at >= 0)
            this.startTime = at;
        // A finite end makes the fragment bounded: a positive end gives duration = end -
        // startTime, and zero or less falls back to the source duration. A NaN or infinite end
        // makes the fragment endless.
        if (!Float.isNaN(to) && !Float.isInfinite(to)) {
            float duration = to;
            this.endless = false;
            if (duration > 0) {
                this.duration = duration - this.startTime;
            } else {
                this.duration = getSourceDuration();
            }
        } else {
            // 无限长度时时长设为1
            this.duration = 1f;
            // For endless fragments draw treats timeOffset as seconds and loops over the source
            // rather than scaling by the placeholder duration.
            this.endless = true;
        }
    }

    @Override
    public void draw(Canvas canvas, float timeOffset) {
        if (null == renderer) {
            return;
        }

        float progress;
        if (endless) {
            if (timeParam != null) {
                // With an infinite track length, computeProgress always takes its looping branch
                // for any finite time.
                progress = computeProgress(timeParam, getSourceDuration(), Float.POSITIVE_INFINITY, timeOffset);
            } else {
                float sourceDuration = getSourceDuration();
                // Loops the whole source; for example, with a 3 s source and an offset of 7.5 s,
                // the progress is 1.5 / 3 = 0.5.
                progress = (timeOffset % sourceDuration) / sourceDuration;
            }
        } else {
            if (timeParam != null) {
                // For bounded fragments timeOffset is a fraction from 0 to 1, converted here into
                // seconds within the clip.
                progress = computeProgress(timeParam, getSourceDuration(), getDuration(), timeOffset * getDuration());
            } else {
                // Maps the fraction into the trimmed window. With trim 0.2..1 and an offset of
                // 0.5, the progress is 0.5 × 0.8 + 0.2 = 0.6, and it is capped at the trim end.
                progress = Math.min(timeOffset * actualDurationProgress + trimStartProgress, trimEndProgress);

            }
        }
        renderer.setProgress(progress);
        // Type 1 draws each frame into a fresh ARGB_8888 bitmap and copies it onto the canvas,
        // recycling the previous frame. Any other type draws directly.
        if (fragmentInfo.getRenderType() == 1) {
            BitmapEx bitmap = BitmapEx.createBitmap(canvas.getWidth(), canvas.getHeight(), BitmapEx.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            renderer.draw(c);
            canvas.drawBitmap(bitmap, 0, 0, null);
            if (frameBitmap != null && !frameBitmap.isRecycled()) {
                frameBitmap.recycle();
            }
            frameBitmap = bitmap;
        } else {
            renderer.draw(canvas);
        }
    }

    public void initRenderer(Context context, boolean displaying) {
        // Later calls are ignored while a renderer exists, including a different displaying value.
        if (renderer == null) {
            renderer = new PreviewRenderer(context);
            renderer.setDisplaying(displaying);
            renderer.setFragmentInfo(fragmentInfo);
            renderer.setImagesFolder(fragmentInfo.getImagesFolder());
            renderer.setComposition(fragmentInfo.getLottieComposition());
        }
    }

    /**
     * 设置渲染时间
     *
     * @param position sec
     */
    public void setRenderTime(float position) {

        if (renderer != null) {
            // The renderer seeks in milliseconds, so seconds are multiplied by 1000.
            renderer.seekTo(1000 * position);
        }

    }

    /**
     * Keeps the rule actualDurationProgress = end - start and sets duration to that span times the
     * source length (0.2..1 on a 5 s source gives 4 s). The trimStart and trimEnd seconds are left
     * unchanged, and this is returned for chaining.
     */
    public AeFragTimeLineInfo setTrimProgress(float trimStartProgress, float trimEndProgress) {
        this.trimStartProgress = trimStartProgress;
        this.trimEndProgress = trimEndProgress;
        actualDurationProgress = trimEndProgress - trimStartProgress;
        this.duration = actualDurationProgress * fragmentInfo.getDuration();
        return this;
    }

    /**
     * @param flexibleTimeParam 参数
     * @param duration          模版片段时长
     * @param trackTimeProgress 轨道长度
     * @param trackTimeValue    当前时间
     * @return 0-1
     */
    public static float computeProgress(AEFragmentInfo.FlexibleTimeParam flexibleTimeParam, float duration, float trackTimeProgress, float trackTimeValue) {

        float clipDurationProgress; // 返回值
        // Before the fixed end section, the middle part of the template loops. For example, with
        // duration 10, fixedStart 2, fixedEnd 3, track 20, time 9 and a visible fixed start: the
        // loop length is 5, and 9 - 2 = 7, 7 % 5 = 2, 2 + 2 = 4, giving a progress of 0.4.
        if (Float.isInfinite(trackTimeValue) || !(trackTimeValue >= (trackTimeProgress - flexibleTimeParam.getFixedEnd()))) {
            float moveDuration = duration - flexibleTimeParam.getFixedStart() - flexibleTimeParam.getFixedEnd();
            if (flexibleTimeParam.isFixedStartVisibility()) {
                trackTimeValue -= flexibleTimeParam.getFixedStart();
            }

            // A negative time skips the modulo, so it is passed on unwrapped.
            if (trackTimeValue >= 0) {
                trackTimeValue %= moveDuration;
            }
            if (flexibleTimeParam.isFixedStartVisibility()) {
                trackTimeValue += flexibleTimeParam.getFixedStart();
            }

            clipDurationProgress = trackTimeValue / duration;
        } else {
            // The last fixedEnd seconds of the track map onto the last fixedEnd seconds of the
            // template; with the numbers above and time 18, this gives (10 - 3 + 1) / 10 = 0.8.
            clipDurationProgress = (duration - flexibleTimeParam.getFixedEnd() + (trackTimeValue - (trackTimeProgress - flexibleTimeParam.getFixedEnd()))) / duration;
        }
        return clipDurationProgress;
    }
}
