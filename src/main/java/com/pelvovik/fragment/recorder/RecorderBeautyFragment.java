/*
 * Shows one seek bar for six beauty values, with a radio button per value choosing which one the
 * bar edits. Each value lives in its own float field. showValue maps the chosen field onto the
 * bar, and setValue writes user drags back. Skin values are then reported as a new SkinBeauty, and
 * eye or face values through onFiveSense. Values given by setData after initView show on the bar
 * only when a kind is next chosen. The host activity must implement OnRecorderFragmentListener
 * because onAttach casts to it.
 */
package com.pelvovik.fragment.recorder;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.alvaza.models.VisualFilterConfig;
import com.pelvovik.R;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.model.BeautyFaceInfo;
import com.pelvovik.ui.ExtSeekBar2;

/**
 * 拍摄页的美颜面板：磨皮、美白、红润、细节（SkinBeauty），大眼、瘦脸（美型）；确认后由宿主收起
 */
public class RecorderBeautyFragment extends BaseFragment {

    /**
     * Codes for which value the seek bar currently edits; BEAUTY is also the default branch of
     * getValue and setValue.
     */
    private static final int BEAUTY = 1, WHITENING = 2, RUDDY = 3, DETAIL = 4, EYES = 5, FACE = 6;

    private OnRecorderFragmentListener mListener;
    private OnBeautyListener mBeautyListener;
    /**
     * Skin values are kept in 0..1, except mDetail, which is kept in -0.5..0.5; eye and face start
     * at 0 and are set only by the bar.
     */
    private float mBeauty, mWhitening, mRuddy, mDetail, mEyes, mFace;
    private int mStatus = BEAUTY;
    private ExtSeekBar2 mSbDegree;

    public static RecorderBeautyFragment newInstance() {
        return new RecorderBeautyFragment();
    }

    /**
     * 当前的美肤值（0~1；细节以 0 为中，-0.5~0.5）
     */
    public void setData(float beauty, float whitening, float ruddy, float detail) {
        mBeauty = beauty;
        mWhitening = whitening;
        mRuddy = ruddy;
        mDetail = detail;
    }

    public void setBeautyListener(OnBeautyListener listener) {
        mBeautyListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement OnRecorderFragmentListener.
        mListener = (OnRecorderFragmentListener) context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_beauty;
    }

    @Override
    public void initView(View view) {
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        mSbDegree = $(R.id.sb_degree);
        mSbDegree.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write back; the setProgress calls in showValue also fire this
                // listener and must not overwrite a value.
                if (fromUser) {
                    setValue(progress / (float) seekBar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        setMenu(R.id.btn_beauty, BEAUTY);
        setMenu(R.id.btn_whitening, WHITENING);
        setMenu(R.id.btn_ruddy, RUDDY);
        setMenu(R.id.btn_detail, DETAIL);
        setMenu(R.id.btn_eyes, EYES);
        setMenu(R.id.btn_face, FACE);
        ((RadioButton) $(R.id.btn_beauty)).setChecked(true);
        showValue();
    }

    private void setMenu(int id, int status) {
        $(id).setOnClickListener(v -> {
            mStatus = status;
            showValue();
        });
    }

    private float getValue() {
        switch (mStatus) {
            case WHITENING:
                return mWhitening;
            case RUDDY:
                return mRuddy;
            case DETAIL:
                // Shifted by 0.5 so that detail in -0.5..0.5 fills the bar's 0..1; for example,
                // detail 0 shows the bar at half.
                return mDetail + 0.5f;
            case EYES:
                return mEyes;
            case FACE:
                return mFace;
            default:
                return mBeauty;
        }
    }

    private void showValue() {
        // Truncates to int: with a max of 100, a value of 0.257 shows as 25.
        mSbDegree.setProgress((int) (getValue() * mSbDegree.getMax()));
    }

    private void setValue(float value) {
        if (mStatus == EYES || mStatus == FACE) {
            if (mStatus == EYES) {
                mEyes = value;
            } else {
                mFace = value;
            }
            if (mBeautyListener != null) {
                // The current eye and face values are both sent on every change, with null for the
                // face info.
                mBeautyListener.onFiveSense(mEyes, mFace, null);
            }
            return;
        }
        if (mStatus == WHITENING) {
            mWhitening = value;
        } else if (mStatus == RUDDY) {
            mRuddy = value;
        } else if (mStatus == DETAIL) {
            // Inverse of the getValue shift: a bar at 0.75 stores detail 0.25.
            mDetail = value - 0.5f;
        } else {
            mBeauty = value;
        }
        if (mBeautyListener != null) {
            // A new SkinBeauty is built on every change and carries all four skin values, not only
            // the one that changed.
            VisualFilterConfig.SkinBeauty beauty = new VisualFilterConfig.SkinBeauty(mBeauty);
            beauty.setWhitening(mWhitening);
            beauty.setRuddy(mRuddy);
            beauty.setBeautyDetail(mDetail);
            mBeautyListener.onBeauty(beauty);
        }
    }

    @Override
    public int onBackPressed() {
        // Confirm and back both just ask the host to close the panel; values were already reported
        // while dragging.
        mListener.onSure();
        return 0;
    }

    public interface OnBeautyListener {
        /**
         * 美肤的新值
         */
        void onBeauty(VisualFilterConfig.SkinBeauty newBeauty);

        /**
         * 美型：大眼、瘦脸（0~1），五官微调（没有时为 null）
         */
        void onFiveSense(float eyes, float face, BeautyFaceInfo info);
    }
}
