/*
 * Hosts a filter panel with two tabs, a filter lookup child and a filter config child, swapped
 * into R.id.fragmentChild as the radio buttons are clicked. The config tab loads the media
 * object's filter parameters from its VideoOb tag into mMediaParamImp. Slider callbacks rebuild
 * the filter list from mMediaParamImp and apply it to the media object for preview. Confirming in
 * the config child writes the parameters back into the tag. setMediaObject, setHideBottomMenu and
 * any listener must be set before the view is created, because onCreateView opens a tab at once
 * and reads the bottom-menu flag there.
 */
package com.dalrivio.publik.fragment.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.pelvovik.manager.UIConfiguration;
import com.dalrivio.publik.R;
import com.dalrivio.publik.fragment.BaseFragment;
import com.dalrivio.publik.fragment.FilterConfigFragment;
import com.dalrivio.publik.fragment.FilterFragmentLookup;
import com.pelvovik.model.VideoOb;
import com.dalrivio.publik.utils.IMediaFilter;
import com.pelvovik.utils.IMediaParamImp;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;

import java.util.List;

/**
 * 包含滤镜和调色
 *
 */

public class FilterGroupFragment extends BaseFragment {
    /**
     * Argument key for the serialized UIConfiguration; newInstance writes it and onCreate reads it
     * back.
     */
    private static final String CONFIGURATION = "configuration";
    /**
     * Argument key for the flag choosing which tab opens first; true opens the lookup tab, false
     * the config tab.
     */
    public static final String FILTERLOOKUP = "filterlookup";

    private RadioButton rbFilterLookup, rbFilterConfig;
    private UIConfiguration mUIConfig;
    /**
     * Whether filter lookup has bean choice
     */
    private boolean mIsFilterLookup = false;
    /**
     * Working parameters edited by the config child; onFilterConfig replaces it, slider callbacks
     * read it and onSure stores it in the media object's tag.
     */
    private IMediaParamImp mMediaParamImp;
    private OnFilterGroupListener mOnFilterGroupListener;
    private boolean mHideBottomMenu = false;
    private TextView mBtnReset;
    private FilterFragmentLookup mFilterFragmentLookup;
    private FilterConfigFragment mFilterConfigFragment;
    private MediaObject mMediaObject;

    /**
     * @param config         UI configuration.
     * @param isChoiceLookup Whether choice filter lookup.
     */
    public static FilterGroupFragment newInstance(UIConfiguration config,
                                                  boolean isChoiceLookup) {
        FilterGroupFragment fragment = new FilterGroupFragment();
        Bundle args = new Bundle();
        args.putSerializable(CONFIGURATION, config);
        args.putBoolean(FILTERLOOKUP, isChoiceLookup);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reset is hidden here because its click handler only talks to the config child. The lookup
     * child is built once and reused until onDestroyView clears it.
     */
    private void onFilterLookup() {
        mBtnReset.setVisibility(View.GONE);
        if (null == mFilterFragmentLookup) {
            mFilterFragmentLookup = FilterFragmentLookup.newInstance(mUIConfig.filterUrl, true);
            mFilterFragmentLookup.setUrl(mUIConfig.mResTypeUrl, mUIConfig.filterUrl);
        }
        changeFragment2(R.id.fragmentChild, mFilterFragmentLookup);
    }

    @Override
    public int onBackPressed() {
        // If the lookup tab is checked and the lookup child exists, a non-zero result means that
        // child handled back. In that case this returns -1 without the discard dialog. Otherwise
        // the dialog is shown and the base result is returned.
        if (null != rbFilterLookup
                && rbFilterLookup.isChecked()) {
            if (mFilterFragmentLookup != null) {
                int ret = mFilterFragmentLookup.onBackPressed();
                if (ret != 0)
                    return -1;
            }
        }
        onShowAlert();
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = getString(R.string.filter);
        // Both values come only from the arguments written by newInstance, so creating this
        // fragment any other way leaves getArguments() empty.
        mIsFilterLookup = getArguments().getBoolean(FILTERLOOKUP);
        mUIConfig = (UIConfiguration) getArguments().getSerializable(CONFIGURATION);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_filter_group, container,
                false);
        rbFilterLookup = $(R.id.rbFilterLookup);
        mBtnReset = $(R.id.btnReset);
        rbFilterLookup.setOnClickListener(v -> onFilterLookup());
        rbFilterConfig = $(R.id.rbFilterConfig);
        rbFilterConfig.setOnClickListener(v -> onFilterConfig());
        if (mIsFilterLookup) {
            rbFilterLookup.setChecked(true);
            rbFilterConfig.setChecked(false);
            onFilterLookup();
        } else {
            rbFilterLookup.setChecked(false);
            rbFilterConfig.setChecked(true);
            onFilterConfig();
        }
        // The bottom menu's visibility is read once here, so setHideBottomMenu has an effect only
        // if it is called before the view is created.
        $(R.id.rlBottomMenu).setVisibility(mHideBottomMenu ? View.GONE
                : View.VISIBLE);
        mBtnReset.setOnClickListener(v -> {
            mFilterConfigFragment.setReset();
        });
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both children makes the next onFilterLookup or onFilterConfig build fresh
        // instances for the new view.
        mFilterConfigFragment = null;
        mFilterFragmentLookup = null;
    }

    /**
     * mMediaObject is read without a null check, so setMediaObject must already have been called.
     * Each call reloads mMediaParamImp from the tag, so edits not stored through onSure are
     * dropped when the tab is opened again.
     */
    public void onFilterConfig() {
        mBtnReset.setVisibility(View.VISIBLE);
        if (null == mFilterConfigFragment) {
            mFilterConfigFragment = FilterConfigFragment
                    .newInstance(true);
            mFilterConfigFragment.setEnableApplyToAll(false);
        }
        // The tag holds parameters only when it is a VideoOb that has some; in every other case
        // editing starts from a new IMediaParamImp. An existing set is edited through copy()
        // instead of the tag's own object.
        Object obTag =mMediaObject.getTag();
        if(obTag instanceof  VideoOb){
            IMediaParamImp tmp = ((VideoOb)obTag).getMediaParamImp();
            if (tmp!=null)mMediaParamImp= tmp.copy();
            else mMediaParamImp= new  IMediaParamImp();
        }else{
            mMediaParamImp= new  IMediaParamImp();
        }
        // A missing lookup config is filled with a VisualFilterConfig built from a null name, so
        // code that reads getLookupConfig() gets an object instead of null.
        if(mMediaParamImp.getLookupConfig()==null) mMediaParamImp.setLookupConfig(new VisualFilterConfig((String)null));


        // The snapshot handed to setOld is taken after the default lookup config is filled in, so
        // it has the same shape as the working set.
        IMediaParamImp old = mMediaParamImp.copy();
        mFilterConfigFragment.setOld(old);
        mFilterConfigFragment.setIMediaFilter(new IMediaFilter() {

            @Override
            public void onStartTrackingTouch(int index, float pro) {
            }

            // During a drag, only the media object is updated for live preview; the group listener
            // is not called.
            @Override
            public void onProgressChanged(float pro) {
                try {
                    List<VisualFilterConfig> vfcs = Utils
                            .getFilterList(mMediaParamImp);
                     mMediaObject.changeFilterList(vfcs);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
            }

            @Override
            public void onStopTrackingTouch() {

                // At the end of a drag, the group listener gets the list before it is applied, so
                // it is still notified if changeFilterList throws, and the exception is only
                // printed.
                List<VisualFilterConfig> vfcs = Utils.getFilterList(mMediaParamImp);
                try {
                    if (null != mOnFilterGroupListener) {

                        mOnFilterGroupListener.onStopTrackingTouch(vfcs);
                    }
                     mMediaObject.changeFilterList(vfcs);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public IMediaParamImp getFilterConfig() {
                return mMediaParamImp;
            }

        });


        mFilterConfigFragment.setListener(new FilterConfigFragment.OnBackOrSureListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSure() {
                // The existing VideoOb tag is reused; otherwise a new VideoOb wraps the media
                // object. The tag is set either way, so a later onFilterConfig reads these
                // parameters back.
                Object obTag =mMediaObject.getTag();
                VideoOb ob=null;
                if(obTag instanceof  VideoOb) ob= (VideoOb) obTag;
                else ob=new VideoOb(mMediaObject);
                ob.setMediaParamImp(mMediaParamImp);
                mMediaObject.setTag(ob);
            }
        });
        changeFragment2(R.id.fragmentChild, mFilterConfigFragment);
    }

    public void onShowAlert() {
        SysAlertDialog.createAlertDialog(mContext,
                        mContext.getString(R.string.dialog_tips),
                        mContext.getString(R.string.cancel_all_changed),
                        mContext.getString(R.string.cancel), (dialog, which) -> {

                        }, mContext.getString(R.string.sure),
                        (dialog, which) ->
                                dialog.dismiss(), false, null)
                .show();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sure only forwards to the group listener; the edited parameters reach the media object
        // only through the config child's onSure callback.
        $(R.id.ivSure).setOnClickListener(view1 -> {
            if (null != mOnFilterGroupListener)
                mOnFilterGroupListener.onSure();
        });
    }

    public void setHideBottomMenu(boolean mHideBottomMenu) {
        this.mHideBottomMenu = mHideBottomMenu;
    }

    public interface OnFilterGroupListener {

        void onProgressChanged(List<VisualFilterConfig> vfcs);

        void onStopTrackingTouch(List<VisualFilterConfig> vfcs);

        void onSure();

    }

    public void setOnFilterGroupListener(
            OnFilterGroupListener onFilterGroupListener) {
        mOnFilterGroupListener = onFilterGroupListener;
    }

    public void setMediaObject(MediaObject mMediaObject) {
        this.mMediaObject = mMediaObject;
    }

}
