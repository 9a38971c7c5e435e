/*
 * Host-side callbacks the recorder menu uses to push UI state: duration text with fps, flash
 * enablement, music, record mode and saved files.
 */
package com.pelvovik.fragment.recorder;

import java.util.ArrayList;

/**
 * 拍摄菜单（RecorderFragment）给宿主更新界面的接口
 */
public interface MenuListener {

    int onBackPress();

    void screenDuration(String text, int fps);

    void setEnabledFlash(boolean enable);

    void setMusic(String music);

    void setRecorderUI(boolean isRecord);

    void setSaveFile(ArrayList<String> saveFile);
}
