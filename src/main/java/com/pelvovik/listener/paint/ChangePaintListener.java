package com.pelvovik.listener.paint;

import com.pelvovik.model.AnimPaint;

/**
 * 画笔面板画好的路径交回给动画面板
 */
public interface ChangePaintListener {
    void onPaint(AnimPaint animPaint);
}
