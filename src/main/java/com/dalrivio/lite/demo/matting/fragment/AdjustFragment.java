/*
 * Matting adjustment panel: a list of AdjustMenu rows supplied and consumed by an
 * OnAdjustListener, plus four seek bars that write size, alpha and X/Y offset straight to the
 * host's MattingHandler. The host activity must implement MattingHandler, because onAttach casts
 * the context to it. setListener must be called before the view is created for init to fill the
 * list; otherwise the list is filled the next time the fragment is shown. Reset asks the listener
 * to restore its values and reloads the rows, and confirm reports onSure through onBackPressed.
 */
package com.dalrivio.lite.demo.matting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.lite.R;
import com.dalrivio.lite.demo.matting.AdjustMenu;
import com.dalrivio.lite.demo.matting.MattingHandler;
import com.dalrivio.lite.demo.matting.adapter.AdjustAdapter;
import com.dalrivio.publik.fragment.BaseFragment;
import com.pelvovik.ui.ExtFilterSeekBar;
import com.dalrivio.publik.ui.HighLightSeekBar;

import java.util.ArrayList;

public class AdjustFragment extends BaseFragment implements AdjustAdapter.AdjustListener {
    private AdjustAdapter mAdjustAdapter;
    private OnAdjustListener mListener;
    private MattingHandler mMattingHandler;
    private HighLightSeekBar mSeekBarSize;
    private HighLightSeekBar mSeekBarAlpha;
    private ExtFilterSeekBar mSeekBarX;
    private ExtFilterSeekBar mSeekBarY;

    private void init() {
        // The listener restores its values first, then the list is reloaded so the rows show the
        // restored values.
        $(R.id.btnReset).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onReset();
                mAdjustAdapter.addAll(mListener.getMenuList());
            }
        });
        // Confirm goes through onBackPressed, so the button and the system back key both report
        // onSure.
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        RecyclerView rvData = $(R.id.rvData);
        final WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvData.setLayoutManager(layoutManager);
        mAdjustAdapter = new AdjustAdapter(this);
        rvData.setAdapter(mAdjustAdapter);
        if (mListener != null) {
            mAdjustAdapter.addAll(mListener.getMenuList());
        }

        mSeekBarSize = $(R.id.sbColorSize);
        mSeekBarAlpha = $(R.id.sbAlpha);
        mSeekBarX = $(R.id.sbX);
        mSeekBarY = $(R.id.sbY);
        mSeekBarX.setChangedByHand(true);
        mSeekBarY.setChangedByHand(true);
        // The handler decides which panel is visible: when shifting, the X/Y offset bars show;
        // otherwise the size and alpha bars show.
        if (mMattingHandler.isShifting()) {
            $(R.id.ll_color_size).setVisibility(View.GONE);
            $(R.id.ll_color_shifting).setVisibility(View.VISIBLE);
        } else {
            $(R.id.ll_color_size).setVisibility(View.VISIBLE);
            $(R.id.ll_color_shifting).setVisibility(View.GONE);
        }
        mSeekBarSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are forwarded, so progress set in code does not feed back into
                // the handler. Progress is divided by 100, e.g. 40 becomes 0.4.
                if (fromUser) {
                    mMattingHandler.setSize(progress / 100f);
                }
            }
        });
        mSeekBarAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mMattingHandler.setAlpha(progress / 100f);
                }
            }
        });
        mSeekBarX.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Maps progress to a signed offset: 0 gives -1, 50 gives 0, 100 gives 1.
                    mMattingHandler.setOffSetX((progress * 1.0f / 100) * 2.0f - 1.0f);
                }
            }
        });
        mSeekBarY.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mMattingHandler.setOffSetY((progress * 1.0f / 100) * 2.0f - 1.0f);
                }
            }
        });
    }

    public static AdjustFragment newInstance() {
        return new AdjustFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement MattingHandler; init relies on
        // this field already being set.
        mMattingHandler = (MattingHandler) context;
    }

    @Override
    public int onBackPressed() {
        // With a listener, back is reported as onSure and -1 is returned in place of the base
        // class result.
        if (mListener != null) {
            mListener.onSure();
            return -1;
        }
        return super.onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.velite_fragment_keying_adjust, container, false);
        init();
        return mRoot;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rows are refreshed on becoming visible, since the listener's values may have changed
        // while the fragment was hidden.
        if (!hidden) {
            if (mListener != null && mAdjustAdapter != null) {
                mAdjustAdapter.addAll(mListener.getMenuList());
            }
        }
    }

    @Override
    public void onProgressChanged(AdjustMenu menu, boolean fromUser) {
        if (mListener != null) {
            mListener.onChange(menu, fromUser);
        }
    }

    public void setListener(OnAdjustListener listener) {
        mListener = listener;
    }

    /**
     * Contract for the owner: it supplies the menu rows and receives value changes, reset and
     * confirm.
     */
    public interface OnAdjustListener {
        ArrayList<AdjustMenu> getMenuList();

        void onChange(AdjustMenu menu, boolean fromUser);

        void onReset();

        void onSure();
    }
}
