package com.alvaza.recorder.api;

import com.alvaza.models.AEFragmentInfo;

/**
 * An AE template added to the recorder: its time line and visibility.
 */
public interface RecorderAEFragmentCtrl {
    AEFragmentInfo getAEFragmentInfo();

    float getEndTime();

    Parameters getParameters();

    boolean isVisibility();

    void setVisibility(boolean visible);

    void setTimeLine(float start, float end);

    void setTimeLine(float start, float end, AEFragmentInfo.FlexibleTimeParam param);

    /**
     * Where the template stands on the recording's time line (seconds; an end of 0 leaves it
     * open-ended), with no fixed parts.
     */
    class Parameters extends AEFragmentInfo.FlexibleTimeParam {
        private float startTime;
        private float endTime;

        public Parameters() {
            super(0, 0, false);
        }

        public float getStartTime() {
            return startTime;
        }

        public float getEndTime() {
            return endTime;
        }
    }
}
