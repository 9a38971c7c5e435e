/*
 * Wraps a float ValueAnimator whose range, duration and interpolator are set first and applied
 * only when startAnimator builds a fresh animator. Each animated value goes to one update listener
 * and completion goes to one end listener. The static helpers attach a media object's configured
 * animation. The Scene overload delegates with its first media, whose animation is checked and
 * capped in duration before AnimationModel binds it at the given bitmap size.
 */
package com.pelvovik.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.MediaAnimParam;
import com.pelvovik.model.VideoOb;
import com.pelvovik.mvp.model.AnimationModel;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

/**
 * 数值动画工具类
 */
public class AnimUtil {
    private ValueAnimator valueAnimator;
    private Interpolator interpolator = new LinearInterpolator();
    /**
     * Defaults run from 0 to 1 over 1000 ms unless setValueAnimator or setDuration change them.
     */
    private long duration = 1000;
    private float start = 0f;
    private float end = 1f;

    private UpdateListener updateListener;
    private EndListener endListener;

    public AnimUtil() {
        interpolator = new LinearInterpolator();
    }

    /**
     * Each listener setter replaces the previous listener rather than adding another.
     */
    public void addEndListner(EndListener endListener) {
        this.endListener = endListener;
    }

    public void addUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * 动画时长
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }


    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * 实际调用的动画
     *
     * @param min      开始
     * @param max      结束
     * @param duration 动画时长
     */
    public void setValueAnimator(float min, float max, long duration) {
        // Stored values take effect only on the next startAnimator; an animator already running
        // keeps its old range and duration.
        this.start = min;
        this.end = max;
        this.duration = duration;
    }

    public void startAnimator() {
        // The old animator is cancelled before being replaced, so only the new one calls the
        // current listeners.
        if (valueAnimator != null)
            valueAnimator.cancel();
        valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (null == updateListener)
                    return;
                // ofFloat yields Float values, so the cast matches what the animator produces.
                float progress = (float) animator.getAnimatedValue();
                updateListener.progress(progress);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android's ValueAnimator also reports end after cancel(), so this listener can
                // run for a cancelled animator as well as for one that finishes.
                if (null == endListener)
                    return;
                endListener.endUpdate(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    public static void afreshBinAnim(Context context, Scene scene, int bitmapWidth, int bitmapHeight) {
        // Only the first media of the scene is used; a null scene, a null or empty list, or a null
        // first item does nothing.
        if (null != scene && null != scene.getAllMedia() && !scene.getAllMedia().isEmpty()
                && null != scene.getAllMedia().get(0))
            afreshBinAnim(context, scene.getAllMedia().get(0), bitmapWidth, bitmapHeight);
    }

    /**
     * 动画绑定 MediaObject 视频
     */
    public static void afreshBinAnim(Context context, MediaObject mediaObject, int bitmapWidth, int bitmapHeight) {
        // A missing context or a width or height of 0 or below skips binding entirely.
        if (null != mediaObject && null != context
                && bitmapHeight > 0 && bitmapWidth > 0) {
            Object videoOb = mediaObject.getTag();
            // The media's tag must hold a VideoOb with an AnimInfo whose list is non-empty;
            // otherwise nothing changes.
            if (!(videoOb instanceof VideoOb))
                return;

            VideoOb obVideo = (VideoOb) videoOb;
            AnimInfo itemAnimation = obVideo.getAnimInfo();
            if (null == itemAnimation)
                return;
            int size = itemAnimation.getList().size();
            if (size == 0)
                return;
            float duration = mediaObject.getDuration();
            // The duration is capped at 1: a media duration of 4.2 becomes 1, while 0.6 stays 0.6.
            // That value goes to both the param and bindAnim.
            duration = Math.min(1f, duration);
            // 视频更新动画
            MediaAnimParam mediaAnimParam = new MediaAnimParam(itemAnimation.getName());
            mediaAnimParam.setAnimationDuration(duration);

            // The param is stored on the VideoOb before binding, replacing whatever param it held.
            obVideo.setAnimParam(mediaAnimParam);
            AnimationModel mode = new AnimationModel(context);
            mode.bindAnim(itemAnimation, mediaObject, mediaAnimParam, duration, bitmapWidth, bitmapHeight);
        }
    }

    public interface UpdateListener {
        void progress(float progress);
    }

    public interface EndListener {
        void endUpdate(Animator animation);
    }
}
