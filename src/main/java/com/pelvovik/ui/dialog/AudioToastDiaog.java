/*
 * Centered dialog with cancel, confirm and clip buttons and a warning block that setWarning
 * reveals. Cancel dismisses the dialog directly. Confirm and clip only call the listener set
 * through setOnButtonClickChangeListenr and leave closing to the caller. The dialog also dismisses
 * itself whenever its window loses focus.
 */
package com.pelvovik.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvovik.R;

public class AudioToastDiaog extends Dialog implements View.OnClickListener {
    public interface OnButtonClickChangeListener {
        void onClickSure();
        void onClipAudio();
    }

    private TextView tv_cancel;
    private TextView tv_ok;
    private TextView tv_clip;
    private LinearLayout ll_toast;
    private OnButtonClickChangeListener mOnButtonClick;

    public AudioToastDiaog(Context context) {
        this(context, R.style.dialog_style);
    }

    private AudioToastDiaog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    /**
     * With no window nothing is inflated, and the view fields stay null, including ll_toast, which
     * setWarning uses.
     */
    private void initView() {
        if (null == getWindow()) {
            return;
        }
        setContentView(R.layout.view_dialog_audio_toast);
        getWindow().setGravity(Gravity.CENTER);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_ok = findViewById(R.id.tv_ok);
        tv_clip = findViewById(R.id.tv_clip);
        ll_toast = findViewById(R.id.ll_toast);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        tv_clip.setOnClickListener(this);
    }

    /**
     * Confirm and clip do not dismiss. A listener must be registered before they are tapped, as it
     * is called without a null check.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_ok) {
            mOnButtonClick.onClickSure();
        } else if (v.getId() == R.id.tv_clip) {
            mOnButtonClick.onClipAudio();
        }
    }

    /**
     * Losing focus, for example to another window opening above it, closes the dialog.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            dismiss();
        }
    }

    public void setOnButtonClickChangeListenr(OnButtonClickChangeListener onButtonClickChangeListenr) {
        mOnButtonClick = onButtonClickChangeListenr;
    }

    public void setWarning() {
        ll_toast.setVisibility(View.VISIBLE);
    }
}
