/*
 * Wraps a blend effect for the recorder. It copies the given effect's path, type, mask clip type
 * and chroma color, then builds a blend Frame and a MediaRecordSource that plays the media. The
 * timeline range and visibility are kept in step with that source.
 */
package com.alvaza.recorder;

import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.recorder.api.RecorderBlendEffectCtrl;
import com.alvaza.recorder.modal.Frame;

import java.io.IOException;

class BlendEffectObjectEx extends BlendEffectObject implements RecorderBlendEffectCtrl, RecorderResource.ResourceHolder {

    private final MediaRecordSource source;

    public BlendEffectObjectEx(RecorderPreviewUtil recorderPreviewUtil, BlendEffectObject blendEffect) throws IOException {
        super(blendEffect.getMediaPath(), blendEffect.getEffectObjectType(), blendEffect.getMaskClipType());
        setChromaColor(blendEffect.getChromaColor());
        // The effect type selects both values passed to Frame.createBlend: MASK gives chromaSize
        // 4, and blend 2 with MASK_CLIP_TB or 1 otherwise; CHROMA gives 8 and 0; SCREEN gives 2
        // and 0; any other type gives 0 and 0.
        int blend = 1;
        int chromaSize = 2;
        switch (blendEffect.getEffectObjectType()) {
            case MASK:
                if (getMaskClipType() == EffectMaskClipType.MASK_CLIP_TB) {
                    blend = 2;
                }
                chromaSize = 4;
                break;
            case CHROMA:
                chromaSize = 8;
                blend = 0;
                break;
            case SCREEN:
                blend = 0;
                break;
            default:
                blend = 0;
                chromaSize = 0;
                break;
        }
        Frame frame = Frame.createBlend(chromaSize, blend, getChromaColor(), recorderPreviewUtil);
        source = new MediaRecordSource("RecorderCore(blend)", recorderPreviewUtil, getMediaPath(), frame, 0, blendEffect.isForceSWDecoder());
        // Runs after source is assigned, because the override below writes into source.
        setTimelineRange(blendEffect.getTimelineFrom(), blendEffect.getTimelineTo());
    }

    @Override
    public RecorderResource getResource() {
        return source;
    }

    @Override
    public BlendEffectObject getBlendEffect() {
        return this;
    }

    @Override
    public boolean isVisibility() {
        return source.isVisibility();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setFlexibleParam(AEFragmentInfo.FlexibleTimeParam timeParam) {
        source.setFlexibleParam(timeParam);
    }

    @Override
    public void setTimelineRange(float timelineFrom, float timelineTo) {
        // The superclass stores the range first, so getDuration reflects the new range when it is
        // handed to the source.
        super.setTimelineRange(timelineFrom, timelineTo);
        source.setTimeRange(timelineFrom, timelineTo);
        source.setDuration(getDuration());
    }

    @Override
    public void setVisibility(boolean visibility) {
        source.setVisibility(visibility);
    }
}
