package com.alvaza.recorder.api;

import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BlendEffectObject;

/**
 * A blend effect added to the recorder: its time line and visibility.
 */
public interface RecorderBlendEffectCtrl {
    BlendEffectObject getBlendEffect();

    boolean isVisibility();

    void setVisibility(boolean visibility);

    void setTimelineRange(float timelineFrom, float timelineTo);

    void setFlexibleParam(AEFragmentInfo.FlexibleTimeParam timeParam);
}
