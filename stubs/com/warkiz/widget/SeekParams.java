// Stand-in for the IndicatorSeekBar library's com.warkiz.widget.SeekParams (not served):
// the state of a seek bar that moved.
package com.warkiz.widget;

public class SeekParams {
    public final IndicatorSeekBar seekBar;
    public int progress;

    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
