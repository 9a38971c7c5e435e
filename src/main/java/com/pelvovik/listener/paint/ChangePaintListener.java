/*
 * Links the animation and paint panels: setCallback registers the opener, and onPaint returns the
 * drawn path.
 */
package com.pelvovik.listener.paint;

import com.pelvovik.model.AnimPaint;

/**
 * 动画面板：画笔面板画好的路径交回给它；它要打开画笔面板时调 PaintCallback
 */
public interface ChangePaintListener {
    void onPaint(AnimPaint animPaint);

    void setCallback(PaintCallback callback);
}
