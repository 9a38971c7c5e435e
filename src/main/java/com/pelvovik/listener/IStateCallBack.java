/*
 * Queried by the picker screen to decide whether the text entry is shown.
 */
package com.pelvovik.listener;

/**
 * 选择媒体界面的状态：是否隐藏“文字”入口
 */
public interface IStateCallBack {
    boolean isHideText();
}
