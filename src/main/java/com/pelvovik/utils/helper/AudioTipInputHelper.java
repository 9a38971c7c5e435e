/*
 * Shows a text-entry panel in an Activity, opens the soft keyboard on it, and hands the typed text
 * to a Callback once the keyboard closes. onShow looks up the views and registers an
 * OnInputGlobalLayoutListener on the content view, whose status changes reach statusChange. A
 * shown-to-hidden change while registered posts onSure, which hides the panel and then calls the
 * callback. onShow has to run before hide, and setCallback before the keyboard is closed.
 */
package com.pelvovik.utils.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.pelvovik.R;
import com.pelvovik.listener.OnInputGlobalLayoutListener;
import com.alvaza.base.lib.utils.InputUtls;

public class AudioTipInputHelper {
    private static final String TAG = "AudioTipInputHelper";
    private ViewGroup mViewStub ;
    private View mTreeView ;
    private EditText mEditText ;
    private OnInputGlobalLayoutListener layoutListener;
    private boolean bRegisterKeyBoard = false;
    private boolean bLast;
    public interface  Callback{
        void onSure(String text);
    }
    public void setCallback(Callback callback){
        this.mCallback = callback;
    }
    private Callback mCallback;

    public AudioTipInputHelper() {
    }

    /**
     * Posted through mHandler, so onSure runs as a later message rather than inside the layout
     * listener call.
     */
    private  Runnable postSure = this::onSure;
    private void onSure(){
        String  txt = mEditText.getText().toString();
        hide();
        mCallback.onSure(txt);
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

            }

        }
    };


    /**
     * Once layoutListener is null, another call only clears bRegisterKeyBoard.
     */
    private void removeInputListener() {
        if (mTreeView != null && layoutListener != null) {
            mTreeView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener.resetUI();
            layoutListener = null;
        }
        bRegisterKeyBoard = false;
    }
    public void hide(){
        removeInputListener();
        mViewStub.setVisibility(View.GONE);
    }

    public void onShow(Activity activity)  {
        mViewStub = activity.findViewById(R.id.vbAudioTip);
        mViewStub.setVisibility(View.VISIBLE);
        mTreeView = activity.findViewById(android.R.id.content);
        mEditText = mViewStub.findViewById(R.id.subtitle_et);
        // Save only hides the keyboard. The text is sent through statusChange when the keyboard
        // reports closed.
        activity.findViewById(R.id.subtitle_save).setOnClickListener(v->{
            InputUtls.hideKeyboard(mEditText);
        });

        activity.findViewById(R.id.ivClear).setOnClickListener(v-> mEditText.setText(""));
        // 是否全屏
        boolean isFullScreen =  (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;

        layoutListener = new OnInputGlobalLayoutListener(mTreeView, mViewStub,activity.findViewById(R.id.thelocation),isFullScreen, this::statusChange);
        mTreeView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        bRegisterKeyBoard = true;
        // Posted so the keyboard is requested after the now-visible panel has been laid out.
        mViewStub.post( ()-> InputUtls.showInput(mEditText));
    }

    /**
     * Submits only on a true-to-false change. bLast keeps the previous state, so repeated hidden
     * reports do not submit twice, and bRegisterKeyBoard blocks submission after hide.
     */
    private void statusChange(boolean isShowing){
        if (!isShowing && bLast && bRegisterKeyBoard) {
            //隐藏键盘  退出
            mHandler.post(postSure);
        }

        bLast = isShowing;
    }
}
