/*
 * Lists text-effect paints so the user can pick one for the parent subtitle. onCreateView wires
 * the adapter, subscribes to the view model's LiveData and asks it to load from the UI
 * configuration's subUrl. When data arrives, onData puts a blank "none" entry at index 0 and
 * preselects the entry whose id matches the parent's current custom paint. Taps go through
 * Callback: row 0 passes null, downloaded paints are passed on, and others start a download. Both
 * the sure button and back call Callback.onSure.
 */
package com.pelvovik.fragment.subtitle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.AnimPaintAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.AnimPaint;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.vm.AnimPaintViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字效果预览
 */

public class AnimPaintFragment extends BaseFragment {
    private AnimPaintViewModel mModel;
    private CustomLoadingView mLoadingView;
    private Callback mCallback;


    private RecyclerView rv;
    private AnimPaintAdapter mAnimPaintAdapter;

    public static AnimPaintFragment newInstance() {
        Bundle fragmentArgs = new Bundle();
        AnimPaintFragment fragment = new AnimPaintFragment();
        fragment.setArguments(fragmentArgs);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_anim_paint_layout, container, false);

        mLoadingView = (CustomLoadingView) $(R.id.loading);

        mModel = new ViewModelProvider(this).get(AnimPaintViewModel.class);
        // Because the view lifecycle owner is used, updates stop once the view is destroyed and a
        // recreated view subscribes again.
        mModel.getLiveData().observe(getViewLifecycleOwner(), paints -> onData(paints));

        rv = (RecyclerView) $(R.id.rvPaint);

        mAnimPaintAdapter = new AnimPaintAdapter(getContext(), Glide.with(this));
        rv.setAdapter(mAnimPaintAdapter);

        //加在文字效果数据
        UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
        // The loaded list reaches onData through the observer registered above.
        mModel.load(config.subUrl);


        $(R.id.paint_sure).setOnClickListener(v -> {
            onSure();
        });
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRoot = null;
    }

    private int getIndex(String id, List<AnimPaint> paintList) {
        // A null or empty id returns -1 without scanning. This also keeps the blank placeholder at
        // index 0 from ever matching.
        if (TextUtils.isEmpty(id)) return -1;

        int index = -1;
        // Linear scan that returns the first match. For list ["", A, B] and id B, it stops at i =
        // 2; an id not in the list gives -1.
        for (int i = 0, size = paintList.size(); i < size; i++) {
            AnimPaint paint = paintList.get(i);
            if (TextUtils.equals(id, paint.getId())) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void onData(List<AnimPaint> paintList) {
        // Null or empty data keeps the loading view shown and leaves the adapter's current
        // contents untouched.
        if (paintList == null || paintList.size() <= 0) {
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            mLoadingView.setVisibility(View.GONE);

            List<AnimPaint> list = new ArrayList<>();
            // A placeholder with empty strings acts as the "no effect" row. The click handler
            // treats position 0 as clearing, so real paints start at index 1.
            list.add(new AnimPaint("", "", ""));
            list.addAll(paintList);

            // Defaults to row 0 when there is no callback, parent or custom paint. A custom paint
            // with an empty or unknown resource id yields -1 instead.
            int index = 0;
            if (mCallback != null) {
                AnimInfo animInfo = mCallback.getParent();
                if (animInfo != null) {
                    AnimInfo info = animInfo.getCustomPaint();
                    if (info != null) {
                        index = getIndex(info.getResourceId(), list);
                    }
                }
            }
            mAnimPaintAdapter.addAll(list, index);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAnimPaintAdapter.setOnItemClickListener((position, data) -> {
            // Taps are ignored while there is no callback or isRunning is false.
            if (mCallback != null && isRunning) {
                if (position == 0) {
                    mCallback.onItem(null);
                } else {
                    AnimPaint encodeEntity = mAnimPaintAdapter.getItem(position);
                    if (encodeEntity.isDownload()) {
                        mCallback.onItem(encodeEntity);
                    } else {
                        // A paint that is not yet downloaded starts downloading at its row instead
                        // of being applied. The callback is not told about it here.
                        mAnimPaintAdapter.startDown(position);
                    }
                }
            }
        });
    }

    private void onSure() {
        if (mCallback != null) {
            mCallback.onSure();
        }
    }

    @Override
    public int onBackPressed() {
        onSure();
        // Back confirms like the sure button instead of discarding the choice.
        return -1;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * The host supplies the parent AnimInfo used for preselection. It receives each pick, with
     * null meaning no effect, and the final confirmation.
     */
    public interface Callback {
        AnimInfo getParent();

        void onItem(AnimPaint info);

        void onSure();
    }
}
