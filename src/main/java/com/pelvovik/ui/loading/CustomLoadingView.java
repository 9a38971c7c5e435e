/*
 * A vertical, centred layout built in code, holding a progress bar, a message, a reload text and a
 * cancel text. It switches between a loading state and an error state, and starts in loading.
 * loadError shows the error controls; reload returns to loading only when the listener confirms it
 * restarted.
 */
package com.pelvovik.ui.loading;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvovik.R;

/**
 * 页面加载：加载中显示进度；失败时显示原因、重新加载与取消
 */
public class CustomLoadingView extends LinearLayout {

    public interface OnCustomLoadingListener {
        /**
         * @return true 已重新开始加载
         */
        boolean reloadLoading();

        void onCancel();
    }

    private final ProgressBar mProgressBar;
    private final TextView mTvMessage;
    private final TextView mTvReload;
    private final TextView mTvCancel;
    private OnCustomLoadingListener mListener;
    private boolean mHideCancel;

    public CustomLoadingView(Context context) {
        this(context, null);
    }

    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context);
        mTvMessage = new TextView(context);
        mTvMessage.setGravity(Gravity.CENTER);
        mTvReload = new TextView(context);
        mTvReload.setText(R.string.vemultitrack_reload);
        mTvCancel = new TextView(context);
        mTvCancel.setText(R.string.cancel);
        addView(mProgressBar);
        addView(mTvMessage);
        addView(mTvReload);
        addView(mTvCancel);
        mTvReload.setOnClickListener(v -> {
            // If the listener is absent or returns false, the error state stays.
            if (mListener != null && mListener.reloadLoading()) {
                showLoading();
            }
        });
        mTvCancel.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCancel();
            }
        });
        showLoading();
    }

    public void setListener(OnCustomLoadingListener listener) {
        mListener = listener;
    }

    public void setHideCancel(boolean hideCancel) {
        mHideCancel = hideCancel;
        // Cancel is hidden when requested and also while the progress bar shows, so it only
        // appears in the error state.
        mTvCancel.setVisibility(hideCancel || mProgressBar.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    public void setBackground(int color) {
        setBackgroundColor(color);
    }

    private void showLoading() {
        mProgressBar.setVisibility(VISIBLE);
        mTvMessage.setVisibility(GONE);
        mTvReload.setVisibility(GONE);
        mTvCancel.setVisibility(GONE);
    }

    public void loadError() {
        loadError(null, true);
    }

    public void loadError(String msg) {
        loadError(msg, true);
    }

    /**
     * @param reload 是否可以重新加载
     */
    public void loadError(String msg, boolean reload) {
        // Makes the whole view visible, even if the caller had hidden it.
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        // A null or empty message hides the message line; the text is still set.
        mTvMessage.setVisibility(TextUtils.isEmpty(msg) ? GONE : VISIBLE);
        mTvMessage.setText(msg);
        mTvReload.setVisibility(reload ? VISIBLE : GONE);
        // Cancel follows the setHideCancel flag regardless of whether reload is offered.
        mTvCancel.setVisibility(mHideCancel ? GONE : VISIBLE);
    }
}
