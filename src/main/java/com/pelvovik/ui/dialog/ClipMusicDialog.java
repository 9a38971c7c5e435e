/*
 * Top-anchored, non-cancelable dialog hosting a CropMusicView for choosing an audio range. The
 * caller reports the selected length through setMusicTime and the upper limit through
 * setMusicTimeInfo. The choose button accepts a length from 3 seconds up to that limit, then calls
 * onClickSure and dismisses; any other length shows a toast instead. The close icon calls onClose
 * and dismisses.
 */
package com.pelvovik.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.pelvovik.R;
import com.pelvovik.ui.CropMusicView;

public class ClipMusicDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private CropMusicView cmv_clip_music;
    private ImageView img_close;
    private TextView tv_select_time;
    private TextView tv_range_time;
    private TextView tv_choose;
    private OnButtonClickChangeListener mOnButtonClick;
    private float time;
    private CropMusicView.UpListener upListener;
    private float maxTime;

    /**
     * Uses the default theme and never calls initView, so no views are bound. The constructor
     * taking an UpListener is the one that builds the layout.
     */
    public ClipMusicDialog(@NonNull Context context) {
        super(context);
    }

    public ClipMusicDialog(Context context,CropMusicView.UpListener upListener) {
        this(context, R.style.NoTitleTranslucentTheme,upListener);
    }

    private ClipMusicDialog(Context context, int theme,CropMusicView.UpListener upListener) {
        super(context, theme);
        this.context = context;
        this.upListener = upListener;
        initView();
    }

    private void initView() {
        if (null == getWindow()) {
            return;
        }
        // Back presses and outside touches do not close it. In this class, dismissal comes only
        // from the close icon or a valid choose.
        setCancelable(false);
        setContentView(R.layout.clip_music_dialog);
        getWindow().setGravity(Gravity.TOP);
        cmv_clip_music = findViewById(R.id.cmv_clip_music);
        // Handed to the crop view so the caller receives its events directly.
        cmv_clip_music.setUpListener(upListener);
        img_close = findViewById(R.id.img_close);
        tv_select_time = findViewById(R.id.tv_select_time);
        tv_range_time = findViewById(R.id.tv_range_time);
        tv_choose = findViewById(R.id.tv_choose);
        img_close.setOnClickListener(this);
        tv_choose.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_close) {
            mOnButtonClick.onClose();
            dismiss();
        } else if (v.getId() == R.id.tv_choose) {
            // maxTime is 0 until setMusicTimeInfo runs, so before that every length fails one of
            // these checks. With maxTime 15, a length of 2.5 shows the minimum toast, 20 shows the
            // maximum toast quoting 15.0, and 10 confirms and dismisses.
            if (time < 3f) {
                Toast.makeText(context, "裁剪时长不得小于3秒", Toast.LENGTH_SHORT).show();
            } else if (time > maxTime) {
                Toast.makeText(context, "裁剪时长不得大于" + maxTime + "秒", Toast.LENGTH_SHORT).show();
            } else {
                mOnButtonClick.onClickSure();
                dismiss();
            }
        }
    }

    /**
     * The value is the selected duration that onClick checks.
     */
    public void setMusicTime(float duration) {
        time = duration;
        tv_select_time.setText("当前选取时长：" + time + "s");
    }

    public void setMusicTimeInfo(float time) {
        this.maxTime = time;
        tv_range_time.setText("*音频最短为3s，最长不超过：" + time + "s");
    }

    public void setOnButtonClickChangeListenr(OnButtonClickChangeListener onButtonClickChangeListenr) {
        mOnButtonClick = onButtonClickChangeListenr;
    }

    public interface OnButtonClickChangeListener {
        void onClickSure();

        void onClose();
    }
}
