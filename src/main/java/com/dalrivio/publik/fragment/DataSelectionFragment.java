/*
 * Shows one category's items in a RecyclerView, either as a 4-column grid of StyleInfo entries for
 * type "sub_title" or as a horizontal strip of AnimInfo entries for "ani_subtitle". setInit must
 * be called before the view is created, because onCreateView uses the type, URL and sort object to
 * pick and start an AppDataViewModel. onCreateView observes that model's data, then init attaches
 * the adapter and asks the model to load the category. onDataResult fills whichever adapter exists
 * and reports the raw list to the listener. The public selection and scroll helpers route to the
 * adapter that was created.
 */
package com.dalrivio.publik.fragment;


import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.StyleAdapter;
import com.dalrivio.publik.fragment.subtitle.adapter.SubtitleAnimAdapter;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.utils.ModeDataUtils;
import com.dalrivio.publik.vm.AppDataViewModel;

import java.util.ArrayList;
import java.util.List;

public class DataSelectionFragment extends BaseFragment {

    private OnSelectionListener mListener;
    private AppDataViewModel mVM;
    /**
     * Passed back unchanged in onData so the listener can tell which page's data arrived.
     */
    private int mCurrentFragment = 0;
    private String mType;
    private String mDataUrl;
    private ISortApi mISortApi;
    private RecyclerView mRvData;
    private StyleAdapter mSubtitleDataAdapter;
    /**
     * Raw items from the last load, StyleInfo or AnimInfo depending on type; the animation adapter
     * holds an extra leading entry, so its positions are one ahead of this list.
     */
    private ArrayList mDataList = new ArrayList<>();
    private SubtitleAnimAdapter mAnimAdapter;

    /**
     * Only "sub_title" and "ani_subtitle" get an adapter and a load request; any other type leaves
     * both adapters null, so no data is requested.
     */
    private void init() {
        mRvData = $(R.id.rv_data);
        if ("sub_title".equals(mType)) {
            mSubtitleDataAdapter = new StyleAdapter(Glide.with(this), mContext, true);
            mSubtitleDataAdapter.setOnItemClickListener((position, data) -> {
                if (mListener != null) {
                    mListener.onItemClick(position, data, mISortApi);
                }
            });
            mRvData.setLayoutManager(createGridLayoutManager(4));
            mRvData.setAdapter(mSubtitleDataAdapter);
            mVM.loadData(mISortApi.getId());
        } else if ("ani_subtitle".equals(mType)) {
            // The animation adapter survives view recreation and is reused, while the style
            // adapter is rebuilt each time init runs.
            if (mAnimAdapter == null) {
                mAnimAdapter = new SubtitleAnimAdapter(getContext(), Glide.with(this));
                mAnimAdapter.setOnItemClickListener((position, data) -> {
                    if (mListener != null) {
                        mListener.onItemClick(position, data, mISortApi);
                    }
                });
            }
            mRvData.setLayoutManager(createLinearLayoutManager(RecyclerView.HORIZONTAL));
            mRvData.setAdapter(mAnimAdapter);
            mVM.loadData(mISortApi.getId());
        }
    }


    public static DataSelectionFragment newInstance() {
        return new DataSelectionFragment();
    }

    public void setInit(String type, String url, ISortApi isortApi, int currentFragment) {
        this.mType = type;
        this.mDataUrl = url;
        this.mISortApi = isortApi;
        this.mCurrentFragment = currentFragment;
    }

    public void setListener(OnSelectionListener listener) {
        this.mListener = listener;
    }

    public interface OnSelectionListener<E> {
        void onItemClick(int position, E data, ISortApi isortApi);

        void onData(int currentFragment, ArrayList<E> list);
    }


    /**
     * A null or empty result still clears mDataList and refreshes the adapter, but leaves the sort
     * object's own data list as it was.
     */
    private void onDataResult(Object e) {
        ArrayList list = (ArrayList) e;
        mDataList.clear();
        if (list != null && list.size() > 0) {
            mISortApi.setDataList(list);
            mDataList.addAll(list);
        }

        // The style adapter is checked first, so its branch wins whenever it exists; every item is
        // cast to StyleInfo, so a mismatched list throws ClassCastException.
        if (mSubtitleDataAdapter != null) {
            ArrayList<StyleInfo> styleInfoArrayList = new ArrayList<>();
            for (int i = 0; i < mDataList.size(); i++) {
                styleInfoArrayList.add((StyleInfo) mDataList.get(i));
            }
            mSubtitleDataAdapter.addAll(styleInfoArrayList, -1);
        } else if (mAnimAdapter != null) {
            List<AnimInfo> list1 = new ArrayList<>();
            // Index 0 of the strip is always this "none" entry, ahead of the loaded animations.
            list1.add(new AnimInfo(getString(R.string.anim_none), Integer.toString(R.drawable.vepub_none)));
            String sortName = mISortApi.getName();
            String sortNameEn = null;
            // In English mode each animation is renamed to the first letter of the category name
            // plus its 1-based index, e.g. sort name "Fade" with three items gives "F1", "F2",
            // "F3".
            if (ModeDataUtils.isEn() && !TextUtils.isEmpty(sortName)) {
                if (sortName.length() >= 1) {
                    sortNameEn = sortName.substring(0, 1);
                }
            }
            for (int i = 0; i < mDataList.size(); i++) {
                AnimInfo animInfo = (AnimInfo) mDataList.get(i);
                if (ModeDataUtils.isEn() && sortNameEn != null) {
                    animInfo.update(sortNameEn + (i + 1));
                }
                list1.add(animInfo);
            }
            mAnimAdapter.addList(list1);
        }
        if (mListener != null) {
            mListener.onData(mCurrentFragment,mDataList);
        }
    }


    /**
     * Marks the position checked, scrolls to it and returns the adapter's item there; position is
     * an adapter position, so for animations it counts the "none" entry. Returns null when no
     * adapter exists.
     */
    public Object getCurrent(int position) {
        if (mSubtitleDataAdapter != null) {
            mSubtitleDataAdapter.setCheckItem(position);
            scrollToPosition(position);
            return mSubtitleDataAdapter.getItem(position);
        } else if (mAnimAdapter != null) {
            mAnimAdapter.setChecked(position);
            scrollToPosition(position);
            return mAnimAdapter.getItem(position);
        }
        return null;
    }

    /**
     * Returns -1 when no adapter exists, otherwise the adapter's own lookup result.
     */
    public int getPosition(String id) {
        int position = -1;
        if (mSubtitleDataAdapter != null) {
            position = mSubtitleDataAdapter.getPosition(id);
        } else if (mAnimAdapter != null) {
            position = mAnimAdapter.getPosition(id);
        }
        return position;
    }

    @SuppressLint("FragmentLiveDataObserve")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_data_selection, container, false);
        // Assumes a parent fragment; models live in the grandparent's store when there is one,
        // else the parent's, so sibling fragments under that ancestor can share them.
        final Fragment fragment = this.getParentFragment();
        ViewModelProvider viewModelProvider = null;
        if (fragment.getParentFragment() != null) {
            viewModelProvider = new ViewModelProvider(fragment.getParentFragment().getViewModelStore(), new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication()));
        } else {
            viewModelProvider = new ViewModelProvider(fragment.getViewModelStore(), new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication()));
        }
        // The key joins type, sort name and sort id so each category gets its own model; mISortApi
        // must already be set through setInit or this throws NullPointerException.
        mVM = viewModelProvider.get(mType + "_" + mISortApi.getName() + "_" + mISortApi.getId(), AppDataViewModel.class);
        mVM.getAppData().observe(getViewLifecycleOwner(), e -> {
            onDataResult(e);
        });
        // The model is initialised before init(), because init() immediately calls loadData on it.
        mVM.init(mDataUrl, mType);
        init();
        return mRoot;
    }

    public void onDown(int position) {
        if (mSubtitleDataAdapter != null) {
            mSubtitleDataAdapter.onDown(position);
        } else if (mAnimAdapter != null) {
            mAnimAdapter.startDown(position);
        }
    }

    public void scrollToPosition(int position) {
        if (mRvData != null) {
            mRvData.scrollToPosition(position);
        }
    }

    /**
     * The strip holds mDataList.size() + 1 items because of the "none" entry, so its last index is
     * size; the grid's is size - 1. With 4 loaded animations this scrolls to 4.
     */
    public void scrollToPositionLast() {
        scrollToPosition(mAnimAdapter != null ? mDataList.size() : mDataList.size() - 1);
    }

    public void setCheckItem(String id) {
        if (mSubtitleDataAdapter != null) {
            mSubtitleDataAdapter.setCheckItem(mSubtitleDataAdapter.getPosition(id));
            scrollToPosition(mSubtitleDataAdapter.getChecked());
        } else if (mAnimAdapter != null) {
            mAnimAdapter.setChecked(mAnimAdapter.getPosition(id));
            scrollToPosition(mAnimAdapter.getChecked());
        }

    }

    /**
     * The given position is only used when sortId matches this fragment's category id; a null or
     * different id passes -1 instead, then scrolls to whatever the adapter reports as checked.
     */
    public void setCheckItem(String sortId, int position) {
        if (mSubtitleDataAdapter != null) {
            if (sortId == null || !sortId.equals(mISortApi.getId())) {
                position = -1;
            }
            mSubtitleDataAdapter.setCheckItem(position);
            scrollToPosition(mSubtitleDataAdapter.getChecked());
        } else if (mAnimAdapter != null) {
            if (sortId == null || !sortId.equals(mISortApi.getId())) {
                position = -1;
            }
            mAnimAdapter.setChecked(position);
            scrollToPosition(mAnimAdapter.getChecked());
        }

    }
}
