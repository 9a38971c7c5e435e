/*
 * Lets the user pick a subtitle mask colour from a six-column grid and its opacity from a seek
 * bar, and forwards each change to an OnMaskListener. mColor and mAlpha hold the current values.
 * setCheck may store them before the view exists, and init calls setCheck at its end to push them
 * into the adapter and seek bar once both are built.
 */
package com.pelvovik.fragment.subtitle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.ColorGlobalAdapter;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.ui.ExtSeekBar2;

public class SubtitleMaskFragment extends BaseFragment {
    private RecyclerView mRvFont;
    private ColorGlobalAdapter mColorAdapter;
    private ExtSeekBar2 mSeekBarAlpha;
    private OnMaskListener mMaskListener;
    private int mColor;
    private float mAlpha;

    private void init() {
        mRvFont = (RecyclerView) $(R.id.rv_font);
        mRvFont.setLayoutManager(new GridLayoutManager(mContext, 6, RecyclerView.VERTICAL, false));
        mColorAdapter = new ColorGlobalAdapter(false, true);
        mRvFont.setAdapter(mColorAdapter);
        // Position 0 stands for no colour and is sent as 0. Any other position sends that item's
        // colour. mColor changes only when a listener is set.
        mColorAdapter.setOnItemClickListener((pos, item) -> {
            if (mMaskListener != null) {
                mColor = 0;
                if (pos != 0)
                    mColor = mColorAdapter.getItem(pos);
                mMaskListener.onSelectColor(mColor);
            }
        });
        mSeekBarAlpha = (ExtSeekBar2) $(R.id.seekbar);
        mSeekBarAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are forwarded, so setProgress calls from setCheck do not echo
                // back to the listener. Opacity is progress divided by max: for example, 50 of 100
                // gives 0.5.
                if (fromUser) {
                    if (mMaskListener != null) {
                        float alpha = 1f * progress / mSeekBarAlpha.getMax();
                        mAlpha = alpha;
                        mMaskListener.onAlpha(alpha);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        setCheck(mColor, mAlpha);
    }

    public static SubtitleMaskFragment newInstance() {
        final SubtitleMaskFragment fragment = new SubtitleMaskFragment();
        return fragment;
    }


    @Override
    public int onBackPressed() {
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_edit_subtitle_mask, container, false);
        init();
        return mRoot;
    }


    /**
     * Stores the values first so a call made before the view exists survives until init. After
     * that, the guard skips the widget updates.
     */
    public void setCheck(int mColor, float mAlpha) {
        this.mColor = mColor;
        this.mAlpha = mAlpha;
        if (mColorAdapter == null || mRvFont == null) return;
        mColorAdapter.setColor(mColor);
        mRvFont.scrollToPosition(mColorAdapter.getChecked());
        // This is the inverse of the drag mapping. For example, an alpha of 0.5 with a max of 100
        // gives progress 50, and the int cast truncates any fraction.
        mSeekBarAlpha.setProgress((int) (mAlpha * mSeekBarAlpha.getMax()));
    }

    public void setListener(OnMaskListener listener) {
        mMaskListener = listener;
    }

    public interface OnMaskListener {
        void onSelectColor(int mFontColor);

        void onAlpha(float alpha);
    }
}
