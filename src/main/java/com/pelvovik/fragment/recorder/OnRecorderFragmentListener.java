/*
 * Single-callback interface that the host activity implements; onSure runs when a panel confirms.
 */
package com.pelvovik.fragment.recorder;

/**
 * 拍摄页（宿主 Activity）实现：面板里确认后由宿主收起面板
 */
public interface OnRecorderFragmentListener {

    void onSure();
}
