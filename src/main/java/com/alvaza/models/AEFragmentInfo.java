package com.alvaza.models;

import java.util.List;

/**
 * An AE (Lottie) template fragment: its size, frame rate, duration (seconds), trim and layers.
 */
public interface AEFragmentInfo {

    AEFragmentInfo copy();

    String getVersion();

    int getWidth();

    int getHeight();

    float getFPS();

    float getDuration();

    List<LayerInfo> getLayers();

    float getTrimStart();

    void setTrimStart(float trimStart);

    float getTrimEnd();

    void setTrimEnd(float trimEnd);

    boolean isUseAllScene();

    AEFragmentInfo setUseAllScene(boolean used);

    void setImagesFolder(String folder);

    void setRenderType(int type);

    enum LayerType {
        UNKNOWN,
        NONE_EDIT,
        EDIT
    }

    /**
     * When a layer's content changes.
     */
    interface LayerCallBack {
    }

    /**
     * One layer of the fragment: the media or picture that fills it, and when it shows.
     */
    interface LayerInfo {
        LayerInfo copy();

        String getName();

        String getRefId();

        String getPath();

        void setPath(String path);

        LayerType getLayerType();

        LayerInfo setLayerType(LayerType type);

        float getAspectRatio();

        float getStartTime();

        float getEndTime();

        List<TimeLine> getTimeLine();

        MediaObject getMediaObject();

        void setMediaObject(MediaObject mediaObject);

        void setCallBack(LayerCallBack callBack);
    }

    /**
     * A span (seconds) in which a layer shows.
     */
    interface TimeLine {
        float getStartTime();

        float getEndTime();
    }

    /**
     * The parts (seconds) at a fragment's start and end that keep their length when the fragment
     * is stretched; only the middle is stretched.
     */
    class FlexibleTimeParam {
        private final float fixedStart, fixedEnd;
        private final boolean fixedStartVisibility;

        public FlexibleTimeParam(float fixedStart, float fixedEnd, boolean fixedStartVisibility) {
            this.fixedStart = fixedStart;
            this.fixedEnd = fixedEnd;
            this.fixedStartVisibility = fixedStartVisibility;
        }

        public float getFixedStart() {
            return fixedStart;
        }

        public float getFixedEnd() {
            return fixedEnd;
        }

        public boolean isFixedStartVisibility() {
            return fixedStartVisibility;
        }
    }
}
