/*
 * Bottom-anchored dialog with a close icon and two text actions. The constructor inflates the
 * layout and binds all three views to onClick. onClick dismisses the dialog in every case, and for
 * the two text actions it first calls the listener set through setOnButtonClickChangeListenr.
 */
package com.pelvovik.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvovik.R;

public class AddTxtToAudioDialog extends Dialog implements View.OnClickListener {
    public interface OnButtonClickChangeListener {
        void onCloseAudio();

        void onNewAdd();
    }

    private TextView tv_new_add;
    private OnButtonClickChangeListener mOnButtonClick;
    private ImageView img_close;
    private TextView tv_close_audio;

    public AddTxtToAudioDialog(Context context) {
        this(context, R.style.dialog_style_bottom);
    }

    /**
     * Every public instance comes through here with the bottom style, so the views exist as soon
     * as the constructor returns.
     */
    private AddTxtToAudioDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    /**
     * With no window the method returns before inflating, leaving every view field null.
     */
    private void initView() {
        if (null == getWindow()) {
            return;
        }
        setContentView(R.layout.add_txt_to_audio_dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        tv_new_add = findViewById(R.id.tv_new_add);
        img_close = findViewById(R.id.img_close);
        tv_close_audio = findViewById(R.id.tv_close_audio);
        img_close.setOnClickListener(this);
        tv_new_add.setOnClickListener(this);
        tv_close_audio.setOnClickListener(this);
    }


    /**
     * The listener runs before dismiss, while the dialog is still showing. It must be registered
     * before either text action is tapped, since it is called without a null check.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_new_add) {
            mOnButtonClick.onNewAdd();
            dismiss();
        } else if (v.getId() == R.id.tv_close_audio) {
            mOnButtonClick.onCloseAudio();
            dismiss();
        }
    }


    public void setOnButtonClickChangeListenr(OnButtonClickChangeListener onButtonClickChangeListenr) {
        mOnButtonClick = onButtonClickChangeListenr;
    }
}
