package com.altavan.akasodv.device.player.icatch;

/**
 * @描述: 当前播放时间回调
 */
public interface OnDecodeTimeListener {
    /**
     * 时间回调
     */
    public void decodeTime(long time);
}
