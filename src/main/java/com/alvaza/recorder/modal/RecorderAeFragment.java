/*
 * An effect fragment on the recorder timeline that adds RecorderAEFragmentCtrl's parameters,
 * visibility and time range to AeFragTimeLineInfo. ImageMedia reads the package-level initialized
 * and timeOffset fields when drawing. The two-argument setTimeLine passes the stored parameters as
 * its flexible-time parameter.
 */
package com.alvaza.recorder.modal;

import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.internal.AeFragTimeLineInfo;
import com.alvaza.models.internal.AeFragmentInfoImpl;
import com.alvaza.recorder.api.RecorderAEFragmentCtrl;

public class RecorderAeFragment extends AeFragTimeLineInfo implements RecorderAEFragmentCtrl{
    /**
     * Set by ImageMedia on the first draw; timeOffset is in seconds and is subtracted from the
     * draw time.
     */
    boolean initialized;
    double timeOffset;
    private float endTime;
    private Parameters parameters;
    private boolean visible;
    private final String logTag="RecorderCore(AE)";

    public RecorderAeFragment(AeFragmentInfoImpl aeFragment) {
        super(aeFragment, 0,0,0,false);
    }

    @Override
    public void setTimeLine(float start, float end,AEFragmentInfo.FlexibleTimeParam param) {
        super.setTimeRange(start,end,param);
        // The end is stored here too, so getEndTime returns it exactly as it was given.
        this.endTime=end;
    }

    @Override
    public AEFragmentInfo getAEFragmentInfo() {
        return fragmentInfo;
    }

    @Override
    public float getEndTime() {
        return endTime;
    }
    @Override
    public Parameters getParameters() {
        return parameters;
    }
    @Override
    public boolean isVisibility() {
        return visible;
    }
    public boolean isOpenEnded(){
        // An end of 0 or positive infinity means there is no end, and ImageMedia keeps drawing
        // past it.
        return endTime==0||Float.POSITIVE_INFINITY==endTime;
    }
    @Override
    public void setTimeLine(float start, float end) {
        setTimeLine(start,end,parameters);
    }
    @Override
    public void setVisibility(boolean visible) {
        this.visible=visible;
    }

    public void setParameters(Parameters params) {
        parameters=params;
        setTimeLine(parameters.getStartTime(),parameters.getEndTime(),parameters);
        // Setting the parameters also makes the fragment visible.
        visible=true;
    }




}
