package com.alibaba.android.mnnkit.monitor;

/** Stand-in for MNN Kit's MNNMonitor (com.alibaba.android.mnnkit, not served here): its usage reports are off. */
public class MNNMonitor {
    public static void setMonitorEnable(boolean enable) {
    }
}
