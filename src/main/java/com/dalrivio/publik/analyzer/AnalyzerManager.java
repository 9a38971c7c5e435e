/*
 * Singleton that attaches ExtraPreviewFrameListener instances to MediaObject items for frame
 * analysis. It keeps them in three lists, one for each caller group. extraCollage and extraMedia
 * each release their own previous batch before attaching a new one. extraDraw only appends, and it
 * lazily creates one shared ML Kit segmentation engine. release() stops the engines and frees only
 * the extraDraw listeners.
 */
package com.dalrivio.publik.analyzer;

import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.pelvovik.handler.analyzer.FaceEngine;
import com.dalrivio.publik.analyzer.engine.SegmentationEngine;
import com.dalrivio.publik.analyzer.engine.segmentation.MLKitSegmentationEngine;
import com.dalrivio.publik.analyzer.listener.ExtraPreviewFrameListener;
import com.pelvovik.model.CollageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分析
 */

public class AnalyzerManager {
    /**
     * Volatile so that the unlocked null check in getInstance sees a fully constructed instance
     * once another thread publishes it.
     */
    private static volatile AnalyzerManager sMAnalyzerManager;
    /**
     * Listeners from extraMedia. They are released and cleared at the start of each extraMedia
     * call.
     */
    private final ArrayList<ExtraPreviewFrameListener> mMediaFrameList = new ArrayList<>();
    /**
     * Listeners from extraCollage, with the same replace-on-call lifecycle as the media list.
     */
    private final ArrayList<ExtraPreviewFrameListener> mCollageFrameList = new ArrayList<>();
    /**
     * Listeners from extraDraw. They pile up across calls until releaseFrame or release clears
     * them.
     */
    private final ArrayList<ExtraPreviewFrameListener> mFrameList = new ArrayList<>();
    private SegmentationEngine mSegmentationEngine;
    private FaceEngine mFaceEngine;

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two racing threads from both creating one.
     */
    public static AnalyzerManager getInstance() {
        if (sMAnalyzerManager == null) {
            synchronized (AnalyzerManager.class) {
                if (null == sMAnalyzerManager) {
                    sMAnalyzerManager = new AnalyzerManager();
                }
            }
        }
        return sMAnalyzerManager;
    }


    private void releaseExtraCollage() {
        if (mCollageFrameList.size() > 0) {
            for (ExtraPreviewFrameListener listener : mCollageFrameList) {
                listener.release();
            }
            mCollageFrameList.clear();
        }
    }

    private void releaseExtraMedia() {
        if (mMediaFrameList.size() > 0) {
            for (ExtraPreviewFrameListener listener : mMediaFrameList) {
                listener.release();
            }
            mMediaFrameList.clear();
        }
    }

    /**
     * 拼贴添加分析
     *
     * @param collageInfos 数据
     * @param isViewFinder 是否直接预览的布局
     */
    public void extraCollage(List<CollageInfo> collageInfos, boolean isViewFinder) {
        // Runs before the empty-input return, so passing null or an empty list still detaches the
        // previous collage listeners.
        releaseExtraCollage();

        if (null == collageInfos || collageInfos.size() <= 0) {
            return;
        }
        for (CollageInfo info : collageInfos) {
            MediaObject mediaObject = info.getMediaObject();
            final ExtraPreviewFrameListener listener = new ExtraPreviewFrameListener(mediaObject, info.getId());
            // In viewfinder mode each listener is set to sync and not to sync only its first
            // frame. Otherwise the two flags are reversed.
            listener.setSync(isViewFinder);
            listener.setSyncFirstFrame(!isViewFinder);
            mediaObject.setExtraDrawListener(listener);
            mCollageFrameList.add(listener);
        }
    }

    public void extraDraw(MediaObject mediaObject, boolean isViewFinder) {
        if (null == mediaObject) {
            return;
        }
        // The segmentation engine is created once and reused by later calls until stopSegment
        // nulls it out.
        if (null == mSegmentationEngine) {
            mSegmentationEngine = new MLKitSegmentationEngine();
            mSegmentationEngine.create();
        }
        final ExtraPreviewFrameListener listener = new ExtraPreviewFrameListener(mediaObject, mediaObject.getId());
        listener.setSync(isViewFinder);
        mediaObject.setExtraDrawListener(listener);
        // Previous frame listeners are not released here, so three calls leave three listeners in
        // mFrameList.
        mFrameList.add(listener);
    }

    /**
     * 为每个场景的首个媒体添加分析
     *
     * @param scenes       数据
     * @param isViewFinder 是否直接预览的布局
     */
    public void extraMedia(List<Scene> scenes, boolean isViewFinder) {
        releaseExtraMedia();
        // scenes must not be null. Each scene needs at least one media item, because only element
        // 0 is read and an empty list makes get(0) throw.
        for (Scene scene : scenes) {
            MediaObject mediaObject = scene.getAllMedia().get(0);
            ExtraPreviewFrameListener listener = new ExtraPreviewFrameListener(mediaObject, mediaObject.getId());
            listener.setSync(isViewFinder);
            listener.setSyncFirstFrame(!isViewFinder);
            mediaObject.setExtraDrawListener(listener);
            mMediaFrameList.add(listener);
        }
    }

    /**
     * Leaves the collage and media lists attached. Those are freed only when extraCollage or
     * extraMedia is next called.
     */
    public void release() {
        stopSegment();
        stopFace();
        releaseFrame();
    }

    public void releaseFrame() {
        if (mFrameList.size() > 0) {
            for (ExtraPreviewFrameListener listener : mFrameList) {
                listener.release();
            }
            mFrameList.clear();
        }
    }

    public void stopFace() {
        if (null != mFaceEngine) {
            mFaceEngine.release();
            // Set to null so that a later release or stopFace call skips the engine instead of
            // releasing it twice.
            mFaceEngine = null;
        }
    }

    public void stopSegment() {
        if (null != mSegmentationEngine) {
            mSegmentationEngine.release();
            mSegmentationEngine = null;
        }
    }
}
