/*
 * Builds a centered dialog from the track_dialog_loading layout, whose confirm text view and
 * cancel view send their clicks to an OnLoadingListener. The Builder inflates the layout and wires
 * both clicks in its constructor; create() puts that view into a new TrackToast, hands it the
 * confirm view and sizes the window. setProgress then rewrites the confirm view's text.
 */
package com.pelvovik.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;

public  class TrackToast extends Dialog {
    private TextView mTvSure;
    public TrackToast(@NonNull Context context,int themeResId) { super(context, themeResId); }

    /**
     * Needs setView to have run first, which create() does; null text is ignored and the current
     * text stays.
     */
    public void setProgress(String precent){
        if(precent!=null)
            mTvSure.setText(precent);
    }

    public interface OnLoadingListener{
        public void onSure();
        public void onCancel();
    }

    public  void setView(TextView view) {
        this.mTvSure=view;
    }

    public static class Builder {
        private final View mView;
        private final Context mContext;
        private final TextView mTvSure,mIvCancel;
        private OnLoadingListener mListener;
        private boolean mIsCancelable = true, mIsCanceledOnTouchOutside = true;

        @SuppressLint("InflateParams")
        public Builder(Context c) {
            mContext = c;
            mView = LayoutInflater.from(mContext).inflate(R.layout.track_dialog_loading, null);
            mTvSure = (TextView) mView.findViewById(R.id.tvSure);
            // The listener is read at click time, so one set later through setListener still
            // receives the clicks.
            mTvSure.setOnClickListener(view -> {
                if (mListener != null)
                    mListener.onSure();
            });
            mIvCancel= (TextView) mView.findViewById(R.id.iv_cancel);
            mIvCancel.setOnClickListener(view -> {
                if (mListener != null)
                    mListener.onCancel();
            });
        }

        public TrackToast create() {
            final TrackToast toast = new TrackToast(mContext,R.style.dialog_style);
            Window window;
            toast.setContentView(mView);
            toast.setView(mTvSure);
            window = toast.getWindow();
            if (window != null) {
                // Transparent window background, so only the inflated layout is visible.
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setGravity(Gravity.CENTER);
                window.setWindowAnimations(R.style.vemultitrack_rename_anim);
                DisplayMetrics d = CoreUtils.getMetrics();
                WindowManager.LayoutParams p = window.getAttributes();
                // Width is 75% of the screen width from CoreUtils.getMetrics, e.g. 810 px on a
                // 1080-px-wide screen; the height keeps the window's default.
                p.width = (int) (d.widthPixels * 0.75);
                p.gravity = Gravity.CENTER;
                window.setAttributes(p);
            }
            // The cancel flags are read only here, so their setters must be called before
            // create().
            toast.setCanceledOnTouchOutside(mIsCanceledOnTouchOutside);
            toast.setCancelable(mIsCancelable);
            return toast;
        }

        public Builder setCancelable(boolean cancelable) {
            mIsCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mIsCanceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setListener(OnLoadingListener listener) {
            mListener = listener;
            // Setting a listener also makes the cancel view visible; until then it keeps the
            // visibility from the layout.
            if(mIvCancel!=null)
                mIvCancel.setVisibility(View.VISIBLE);
            return this;
        }
    }
}
