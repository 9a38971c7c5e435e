/*
 * Callbacks from the recorder menu to the host screen: capture-mode queries, delay, flash, music,
 * camera switch, speed, file deletion by index, filter, beauty and the next step.
 */
package com.pelvovik.fragment.recorder;

/**
 * 拍摄界面（宿主 Activity）响应 RecorderFragment 菜单的回调
 */
public interface RecorderMenuListener {

    /**
     * @return 0 可切换拍照/录像，其它值隐藏切换（2 为只拍照）
     */
    int getMenuStatue();

    boolean isNext();

    void onCancel();

    void onDelay(int delayTime);

    void onFlash();

    void onMusic();

    void onSwitch();

    void onSpeed(double speed);

    void onDeleteMusic();

    void onNext();

    void onDeleteFile(int index);

    void onFilter();

    void onBeauty();

    /**
     * @param isPhoto 当前是拍照菜单
     */
    void onRecorder(boolean isPhoto);
}
