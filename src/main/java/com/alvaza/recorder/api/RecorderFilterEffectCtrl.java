package com.alvaza.recorder.api;

import com.alvaza.models.EffectInfo;
import com.alvaza.models.VisualFilterConfig;

/**
 * A filter effect added to the recorder: its filter, time line and visibility.
 */
public interface RecorderFilterEffectCtrl {
    EffectInfo getEffectInfo();

    boolean isVisibility();

    void setVisibility(boolean visible);

    EffectInfo setFilterConfig(VisualFilterConfig config);

    void setFilterId(int filterId);

    EffectInfo setTimelineRange(float startTime, float endTime);
}
