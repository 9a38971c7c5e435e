/*
 * Edits four skin-beauty values (beauty, whitening, ruddy, detail) with one shared seek bar and
 * reports them to an OnBeautyListener. The four radio buttons set mStatus, which decides the field
 * that slider progress writes to. Dragging sends a delayed live preview, releasing the thumb sends
 * it at once, and the confirm button passes the apply-to-all checkbox state with a fresh config.
 * Back or cancel asks for confirmation and then reports the backup taken in setBeautyConfig.
 * initView reads mBeauty and mHideCbAll once, so both setters belong before the view is created.
 */
package com.dalrivio.publik.fragment.beauty;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.publik.R;
import com.dalrivio.publik.fragment.BaseFragment;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.utils.SysAlertDialog;

public class BeautyFragment extends BaseFragment {
    private float mBeauty;
    private float mWhitening;
    private float mRuddy;
    private float mDetail;
    private CheckBox mCbAll;
    private VisualFilterConfig.SkinBeauty mBeautyConfig;
    public OnBeautyListener mListener;
    private boolean mHideCbAll = false;
    private ExtSeekBar2 mSbDegree;
    /**
     * Slider target: 1 beauty, 2 whitening, 3 ruddy, 4 detail; other values leave every field
     * unchanged.
     */
    private int mStatus = 1;
    /**
     * Snapshot taken by setBeautyConfig and handed to onCancel so the caller can restore the
     * starting state.
     */
    private VisualFilterConfig.SkinBeauty mBkConfig;

    /**
     * Builds a new SkinBeauty from the four current fields on every call, so each callback gets
     * its own object.
     */
    private VisualFilterConfig.SkinBeauty getNewConfig() {
        VisualFilterConfig.SkinBeauty beauty = new VisualFilterConfig.SkinBeauty(mBeauty);
        beauty.setWhitening(mWhitening);
        beauty.setRuddy(mRuddy);
        beauty.setBeautyDetail(mDetail);
        return beauty;
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.change(getNewConfig());
            }
        }
    };

    /**
     * Queue for mRunnable only; the empty switch handles no messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            }
        }
    };

    private void initView() {
        mCbAll = $(R.id.cbVolumeApplyToAll);
        mCbAll.post(new Runnable() {
            @Override
            public void run() {
                mCbAll.setChecked(false);
            }
        });
        mSbDegree = $(R.id.sb_degree);
        TextView tvBottomTitle = $(R.id.tvBottomTitle);
        tvBottomTitle.setText(getString(R.string.camare_fu_beauty));

        mSbDegree.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Progress at the last scheduled preview, starting at 0.
            private int lastProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // With a max of 100 and progress 30, fl is 0.3.
                    float fl = progress / (seekBar.getMax() + 0.0f);
                    if (mStatus == 1) {
                        mBeauty = fl;
                    } else if (mStatus == 2) {
                        mWhitening = fl;
                    } else if (mStatus == 3) {
                        mRuddy = fl;
                    } else if (mStatus == 4) {
                        // Detail is stored centred on zero, from -0.5 to 0.5: progress 30 of 100
                        // gives -0.2, and btn_detail adds 0.5 back.
                        mDetail = fl - 0.5f;
                    }
                    // throttle live preview updates
                    if (Math.abs(lastProgress - progress) > 5) {
                        // Fields still update on every move, but a preview is only rescheduled on
                        // a jump over 5: from 10, progress 14 posts nothing, while 16 posts and
                        // becomes the new reference.
                        lastProgress = progress;
                        mHandler.removeCallbacks(mRunnable);
                        // Removing first keeps at most one pending preview, so quick moves
                        // collapse into a single call 100 ms later.
                        mHandler.postDelayed(mRunnable, 100);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends the final value right away on release, even when the last step was too
                // small to schedule a preview.
                mHandler.removeCallbacks(mRunnable);
                mHandler.post(mRunnable);
            }
        });


        View btnBeauty = $(R.id.btn_beauty);
        btnBeauty.setOnClickListener(v -> {
            mStatus = 1;
            // setProgress here is not from the user, so onProgressChanged does not write the value
            // back.
            mSbDegree.setProgress((int) (mBeauty * mSbDegree.getMax()));
        });

        $(R.id.btn_whitening).setOnClickListener(v -> {
            mStatus = 2;
            // After setBeautyConfig(null) the field is NaN, and Java casts NaN to int as 0, so the
            // slider shows zero.
            mSbDegree.setProgress((int) (mWhitening * mSbDegree.getMax()));
        });

        $(R.id.btn_ruddy).setOnClickListener(v -> {
            mStatus = 3;
            mSbDegree.setProgress((int) (mRuddy * mSbDegree.getMax()));
        });

        $(R.id.btn_detail).setOnClickListener(v -> {
            mStatus = 4;
            mSbDegree.setProgress((int) ((mDetail + 0.5f) * mSbDegree.getMax()));
        });

        View ivCancel = $(R.id.ivCancel);
        View ivSure = $(R.id.ivSure);
        ivCancel.setOnClickListener(v -> onBackPressed());
        ivSure.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onSure(mCbAll.isChecked(), getNewConfig());
            }
        });
        mStatus = 1;
        RadioButton view = $(R.id.btn_beauty);
        view.post(() -> view.setChecked(true));
        mSbDegree.post(() -> mSbDegree.setProgress((int) (mBeauty * mSbDegree.getMax())));
        // Read once here, so setHideCbAll only takes effect if it is called before onCreateView.
        mCbAll.setVisibility(mHideCbAll ? View.GONE : View.VISIBLE);
    }

    public static BeautyFragment newInstance() {
        BeautyFragment fragment = new BeautyFragment();
        return fragment;
    }


    private void onShowAlert() {
        // The cancel button keeps the edits; only the sure button dismisses and reports mBkConfig
        // through onCancel.
        SysAlertDialog.createAlertDialog(mContext, mContext.getString(R.string.dialog_tips), mContext.getString(R.string.cancel_all_changed),
                mContext.getString(R.string.cancel),
                (dialog, which) -> {
                },
                mContext.getString(R.string.sure),
                (dialog, which) -> {
                    dialog.dismiss();
                    if (mListener != null) {
                        mListener.onCancel(mBkConfig);
                    }
                },
                false, null).show();
    }

    @Override
    public int onBackPressed() {
        if (mBeautyConfig != null && (mBeautyConfig.getSharpen() > mBeauty)) {
        }

        // Every back press goes to the dialog and returns -1, whatever the current values are.
        onShowAlert();
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_beauty, container, false);
        initView();
        return mRoot;

    }

    /**
     * For null, beauty is 0, the rest are NaN, and the backup is built from those. A config that
     * is not a SkinBeauty is replaced by one seeded from its default value, and the copy is taken
     * before the fields are read.
     */
    public void setBeautyConfig(VisualFilterConfig config) {
        if (config == null) {
            mBeautyConfig = null;
            mBeauty = 0f;
            mWhitening = Float.NaN;
            mRuddy = Float.NaN;
            mDetail = Float.NaN;
            mBkConfig = getNewConfig();
        } else {
            if (config instanceof VisualFilterConfig.SkinBeauty) {
                mBeautyConfig = (VisualFilterConfig.SkinBeauty) config;
            } else {
                mBeautyConfig = new VisualFilterConfig.SkinBeauty(config.getDefaultValue());
            }
            mBkConfig = mBeautyConfig.copy();
            mBeauty = mBeautyConfig.getBeauty();
            mWhitening = mBeautyConfig.getWhitening();
            mRuddy = mBeautyConfig.getRuddy();
            mDetail = mBeautyConfig.getBeautyDetail();
        }
    }

    public void setHideCbAll(boolean mHideCbAll) {
        this.mHideCbAll = mHideCbAll;
    }

    public void setListener(OnBeautyListener listener) {
        mListener = listener;
    }

    /**
     * change drives the live preview, onSure carries the apply-to-all flag with the result, and
     * onCancel receives the snapshot to restore.
     */
    public interface OnBeautyListener {
        void change(VisualFilterConfig.SkinBeauty config);

        void onSure(boolean isClick, VisualFilterConfig.SkinBeauty config);

        void onCancel(VisualFilterConfig.SkinBeauty bk);
    }
}
