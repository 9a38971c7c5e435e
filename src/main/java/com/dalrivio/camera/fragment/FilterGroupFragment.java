/*
 * Hosts two child panels for the camera filter screen, a lookup panel and a configuration panel,
 * and swaps them into one container when their radio buttons are clicked. newInstance stores the
 * network configuration and the starting tab in the arguments. onCreate reads them back, and
 * onCreateView shows the starting child and checks its button. Children are built lazily and
 * dropped when the view is destroyed. The configuration child edits a shared parameter object
 * whose values are pushed to RecorderCore as a tone list, and the confirm button forwards to an
 * optional OnFilterClickListener.
 */
package com.dalrivio.camera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

import com.alvaza.recorder.api.RecorderCore;
import com.dalrivio.camera.R;
import com.dalrivio.camera.api.manager.NetWorkConfiguration;
import com.dalrivio.camera.base.BaseFragment;
import com.dalrivio.publik.utils.IMediaFilter;
import com.pelvovik.utils.IMediaParamImp;
import com.dalrivio.camera.utils.Utils;

public class FilterGroupFragment extends BaseFragment {
    private static final String CONFIGURATION = "configuration";
    public static final String FILTERLOOKUP = "filterlookup";
    private RadioButton rbFilterLookup;
    private RadioButton rbFilterConfig;
    public OnFilterClickListener mOnFilterClickListener;
    private FilterFragmentLookup mFilterFragmentLookup;
    private FilterConfigFragment mFilterConfigFragment;
    private boolean mIsFilterLookup = false;
    private IMediaParamImp mMediaParamImp;
    private NetWorkConfiguration mUIConfig;

    /**
     * 创建实例
     */
    public static FilterGroupFragment newInstance(NetWorkConfiguration configuration, boolean isFilterLookup) {
        // The arguments are the only way onCreate receives the configuration and the starting tab,
        // and onCreate reads getArguments() without a null check, so this fragment is expected to
        // be built here.
        FilterGroupFragment fragment = new FilterGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(CONFIGURATION, configuration);
        bundle.putBoolean(FILTERLOOKUP, isFilterLookup);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onFilterLookup() {
        // The lookup child is made once per view and reused on later clicks. Its URLs come from
        // the configuration read in onCreate, so this must not run before onCreate.
        if (null == mFilterFragmentLookup) {
            mFilterFragmentLookup = FilterFragmentLookup.newInstance();
            mFilterFragmentLookup.setUrl(mUIConfig.mTypeUrl, mUIConfig.mAppDataUrl);
        }
        changeFragment2(R.id.fragmentChild, mFilterFragmentLookup);
    }

    @Override
    public int onBackPressed() {
        // Back is passed to the lookup child only while the lookup tab is checked; a nonzero
        // answer from it consumes the press as -1.
        if (null != rbFilterLookup && rbFilterLookup.isChecked()) {
            if (mFilterFragmentLookup != null) {
                if (mFilterFragmentLookup.onBackPressed() != 0) {
                    return -1;
                }
            }

        }
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = getString(R.string.filter);
        mIsFilterLookup = getArguments().getBoolean(FILTERLOOKUP);
        mUIConfig = getArguments().getParcelable(CONFIGURATION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vecamera_fragment_filter_group, container, false);
        rbFilterLookup = (RadioButton) $(R.id.rbFilterLookup);
        rbFilterLookup.setOnClickListener(v -> onFilterLookup());
        rbFilterConfig = (RadioButton) $(R.id.rbFilterConfig);
        rbFilterConfig.setOnClickListener(v -> onFilterConfig());





        // The starting child is shown at once, while the radio state below is set in a posted
        // runnable, so it is applied only after the current view setup has finished.
        if (mIsFilterLookup) {
            onFilterLookup();
        } else {
            onFilterConfig();
        }
        rbFilterLookup.post(() -> {
            if (mIsFilterLookup) {
                rbFilterLookup.setChecked(true);
                rbFilterConfig.setChecked(false);
            } else {
                rbFilterLookup.setChecked(false);
                rbFilterConfig.setChecked(true);
            }
        });
        $(R.id.ivSures).setOnClickListener(view -> {
            if (null != mOnFilterClickListener) {
                mOnFilterClickListener.onSure();
            }
        });
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both children makes the next onCreateView build fresh instances instead of
        // reusing ones tied to the old view.
        mFilterConfigFragment = null;
        mFilterFragmentLookup = null;
    }

    public void onFilterConfig() {
        if (null == mFilterConfigFragment) {
            mFilterConfigFragment = FilterConfigFragment.newInstance();
        }

        // Each call starts from a new parameter object, so returning to this tab drops earlier
        // edits. The result of copy() on it is handed to the child as its old value.
        mMediaParamImp = new IMediaParamImp();
        IMediaParamImp oldConfig = mMediaParamImp.copy();
        mFilterConfigFragment.setOld(oldConfig);
        mFilterConfigFragment.setIMediaFilter(new IMediaFilter() {
            @Override
            public IMediaParamImp getFilterConfig() {
                // The child reads and edits this same object. The progress callbacks below turn
                // its current values into a tone list for RecorderCore, so changes take effect
                // while dragging and again when the drag ends.
                return mMediaParamImp;
            }

            @Override
            public void onStartTrackingTouch(int filterId, float os) {


            }

            @Override
            public void onProgressChanged(float ns) {
                RecorderCore.setToneList(Utils.getFilterList(mMediaParamImp));
            }

            @Override
            public void onStopTrackingTouch() {
                RecorderCore.setToneList(Utils.getFilterList(mMediaParamImp));
            }
        });
        changeFragment2(R.id.fragmentChild, mFilterConfigFragment);
    }

    public void setOnFilterClickListener(OnFilterClickListener onFilterClickListener) {
        mOnFilterClickListener = onFilterClickListener;
    }

    public interface OnFilterClickListener {
        void onSure();
    }
}
