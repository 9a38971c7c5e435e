/*
 * Full-screen export progress dialog showing a cover image, a percentage label and a cancel
 * button. Values set before the dialog is shown are held in fields and applied in onCreate, which
 * inflates the layout, makes the window transparent and full-screen and wires the cancel button.
 * With a cancel listener set, both the button and the back key call it, and back no longer closes
 * the dialog on its own.
 */
package com.pelvovik.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvovik.R;

import java.math.BigDecimal;

public class HorizontalProgressDialog extends Dialog {
    /**
     * Progress is kept within 0..mMax and shown as a percentage of mMax.
     */
    private int mMax = 100;
    private int mProgress = 0;
    private boolean mIndeterminate;
    private String mStrMessage;
    private TextView mTvProgress;
    private Bitmap mBitmap;
    private ExportImageView mIvCover;
    private ImageView mIvCancel;
    private onCancelClickListener mCancelListener = null;

    public HorizontalProgressDialog(Context context) {
        super(context, R.style.vemultitrack_dialog);
    }

    public int getMax() {
        return mMax;
    }

    public void hideCancel() {
        if (mIvCancel != null)
            mIvCancel.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // With a listener, back only reports the cancel; without one it falls through to the
        // default behavior.
        if (mCancelListener != null) {
            mCancelListener.onCancel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Context context = getContext();
        View contentView = LayoutInflater.from(context).inflate(R.layout.veuisdk_horizontal_progress_dialog, null);
        mIvCover = contentView.findViewById(R.id.iv_cover);
        mTvProgress = contentView.findViewById(R.id.tvExportProgress);
        mIvCancel = contentView.findViewById(R.id.ivCancelExport);

        mIvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelListener != null)
                    mCancelListener.onCancel();
            }
        });

        setMessage(mStrMessage);

        setContentView(contentView);
        // Only a determinate dialog shows the stored progress when created.
        setIndeterminate(mIndeterminate);
        if (!mIndeterminate)
            setProgress(mProgress);

        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        // Only the first bitmap is kept; later calls are ignored.
        if (mBitmap == null) {
            mBitmap = bitmap;
            mIvCover.setImageBitmap(bitmap);
            mIvCover.invalidate();
        }
    }

    public void setIndeterminate(boolean indeterminate) {
        mIndeterminate = indeterminate;
    }

    public void setMax(int max) {
        mMax = max;
        // Reapplies the stored progress so it is clamped and shown against the new maximum.
        setProgress(mProgress);
    }

    public void setMessage(String strMsg) {
        mStrMessage = strMsg;
    }

    public void setOnCancelClickListener(onCancelClickListener mCancelClickListener) {
        mCancelListener = mCancelClickListener;
    }

    public void setProgress(int value) {
        // Clamps, then converts to percent: with max 200, 50 shows 25%, and 250 is clamped to 200
        // and shows 100%; both the label and the cover truncate fractions.
        mProgress = Math.max(0, Math.min(mMax, value));
        double percent = mProgress / (double) mMax * 100;
        BigDecimal b = new BigDecimal(percent);
        mTvProgress.setText(b.intValue() + "%");
        mIvCover.setProgress((int) percent);

    }

    public interface onCancelClickListener {
        void onCancel();
    }
}
