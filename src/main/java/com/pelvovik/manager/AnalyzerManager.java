/*
 * Process-wide singleton holding frame listeners attached to media. extraMedia replaces the
 * per-scene listeners with new ones on each scene's first media. keyingSegment toggles a media's
 * segment flag in its VideoOb tag and attaches a fresh listener. It keeps at most one such
 * listener per media by identity and releases the one it replaces. release frees both groups.
 */
package com.pelvovik.manager;

import android.content.Context;

import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.pelvovik.handler.analyzer.ExtraPreviewFrameListener;
import com.pelvovik.model.VideoOb;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * 预览帧的分析（人脸、人像分割）：给媒体挂上 ExtraPreviewFrameListener，按媒体的 VideoOb 处理每一帧
 */
public class AnalyzerManager {
    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile AnalyzerManager sAnalyzerManager;
    private final ArrayList<ExtraPreviewFrameListener> mMediaFrameList = new ArrayList<>();
    private final ArrayList<ExtraPreviewFrameListener> mFrameList = new ArrayList<>();
    /**
     * Keyed by object identity, not equals, so distinct media that compare equal keep separate
     * listeners.
     */
    private final IdentityHashMap<MediaObject, ExtraPreviewFrameListener> mSegmentListeners = new IdentityHashMap<>();
    private Context mContext;

    public static AnalyzerManager getInstance() {
        if (sAnalyzerManager == null) {
            synchronized (AnalyzerManager.class) {
                if (null == sAnalyzerManager) {
                    sAnalyzerManager = new AnalyzerManager();
                }
            }
        }
        return sAnalyzerManager;
    }

    public void init(Context context) {
        // Keeps the application context, so the singleton does not hold an activity.
        mContext = context.getApplicationContext();
    }

    private void releaseExtraMedia() {
        for (ExtraPreviewFrameListener listener : mMediaFrameList) {
            listener.release();
        }
        mMediaFrameList.clear();
    }

    /**
     * 为每个场景的首个媒体添加分析
     *
     * @param isViewFinder 是否直接预览的布局（每帧同步）
     */
    public void extraMedia(List<Scene> scenes, boolean isViewFinder) {
        // Old scene listeners are released first, so each call starts from an empty set.
        releaseExtraMedia();
        for (Scene scene : scenes) {
            // Every scene needs at least one media, or get(0) throws.
            MediaObject mediaObject = scene.getAllMedia().get(0);
            ExtraPreviewFrameListener listener = new ExtraPreviewFrameListener(mediaObject, mediaObject.getId());
            listener.setSync(isViewFinder);
            mediaObject.setExtraDrawListener(listener);
            mMediaFrameList.add(listener);
        }
    }

    /**
     * 人像抠图：没抠时抠出人像（segment 1），已抠时取消；媒体挂上分析帧的监听
     */
    public void keyingSegment(Context context, MediaObject mediaObject) {
        if (mediaObject == null) {
            return;
        }
        // Initializes lazily from the caller's context when init was never called.
        if (mContext == null) {
            init(context);
        }
        VideoOb ob = (VideoOb) mediaObject.getTag();
        // The tag is created and stored once, so later calls toggle the same flag.
        if (ob == null) {
            ob = new VideoOb(mediaObject);
            mediaObject.setTag(ob);
        }
        // The flag toggles: 1 becomes 0, and any other value, such as 0 or 2, becomes 1.
        ob.setSegment(ob.getSegment() == 1 ? 0 : 1);
        ExtraPreviewFrameListener listener = new ExtraPreviewFrameListener(mediaObject, mediaObject.getId());
        mediaObject.setExtraDrawListener(listener);
        mFrameList.add(listener);
        // The map returns the listener this media had before, which is removed from the list and
        // released, so each media keeps one live listener.
        ExtraPreviewFrameListener previous = mSegmentListeners.put(mediaObject, listener);
        if (previous != null) {
            mFrameList.remove(previous);
            previous.release();
        }
    }

    public void release() {
        releaseExtraMedia();
        for (ExtraPreviewFrameListener listener : mFrameList) {
            listener.release();
        }
        mFrameList.clear();
        // Clearing the map means the next keyingSegment finds no previous listener to release.
        mSegmentListeners.clear();
    }
}
