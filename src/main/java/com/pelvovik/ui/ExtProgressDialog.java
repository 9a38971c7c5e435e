/*
 * ProgressDialog subclass that adds nothing and is built from a context alone.
 */
package com.pelvovik.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 带进度与提示文字的等待框（SysAlertDialog 创建）
 */
public class ExtProgressDialog extends ProgressDialog {

    public ExtProgressDialog(Context context) {
        super(context);
    }
}
