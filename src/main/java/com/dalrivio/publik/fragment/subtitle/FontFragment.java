/*
 * Shows fonts in a four-column grid and reports the chosen font's local path to an OnFontListener.
 * init asks TTFViewModel to load the list from the configured fontUrl, and the observer feeds
 * results to onDataResult. onDataResult prepends a none entry and restores the listener's initial
 * font. Tapping an entry that is not downloaded starts its download instead of reporting it.
 */
package com.dalrivio.publik.fragment.subtitle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalrivio.api.BaseSdkEntry;
import com.pelvovik.manager.UIConfiguration;
import com.dalrivio.publik.R;
import com.dalrivio.publik.fragment.BaseFragment;
import com.dalrivio.publik.fragment.subtitle.adapter.FontAdapter;
import com.pelvovik.model.TtfInfo;
import com.dalrivio.publik.vm.TTFViewModel;

import java.util.ArrayList;

public class FontFragment extends BaseFragment {
    public static final String DEFAULT = "-1";
    private RecyclerView mRvFont;
    private FontAdapter mFontAdapter;
    private OnFontListener mListener;
    private TTFViewModel mVM;

    public static FontFragment newInstance() {
        return new FontFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_subtitle_font, container, false);
        // The view model is taken from this fragment's own store, so it is not shared with the
        // activity or other fragments.
        mVM = new ViewModelProvider(getViewModelStore(),
                new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(TTFViewModel.class);
        mVM.getTTFData().observe(getViewLifecycleOwner(), infos -> {
            onDataResult(infos);
        });

        init();
        return mRoot;
    }

    private void init() {
        mRvFont = $(R.id.rvData);
        mRvFont.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        mFontAdapter = new FontAdapter(getContext(), Glide.with(this));
        mFontAdapter.setOnItemClickListener((p, d) -> {
            // The tapped position is checked before branching. This also holds for an undownloaded
            // font, whose download is only started.
            mFontAdapter.setChecked(p);
            TtfInfo info = (TtfInfo) d;
            // The DEFAULT code marks the prepended none entry, which is reported as a null path.
            if (DEFAULT.equals(info.code)) {
                if (mListener != null) {
                    mListener.onChangeFont(null);
                }
            } else {
                if (info.isdownloaded()) {
                    if (mListener != null) {
                        mListener.onChangeFont(((TtfInfo) d).local_path);
                    }
                } else {
                    // The listener is not called in this branch. Only a tap after the font has
                    // downloaded reports its path.
                    mFontAdapter.onDown(p);
                }
            }

        });
        mRvFont.setAdapter(mFontAdapter);

        UIConfiguration configuration = BaseSdkEntry.getSdkService().getUIConfig();
        mVM.loadTTF(configuration.fontUrl);
    }

    private void onDataResult(ArrayList<TtfInfo> list) {
        ArrayList<TtfInfo> l = new ArrayList<>();
        // A null or empty result still yields a list holding just the none entry at index 0.
        if (list != null && list.size() > 0) {
            l.addAll(list);
        }

        TtfInfo none = new TtfInfo();
        none.code = DEFAULT;
        l.add(0, none);

        mFontAdapter.addData(l);
        // Index 0 (none) is the default selection. It is replaced only when the listener's initial
        // font equals an entry's local_path. For example, a match with the third loaded font
        // checks index 3, because of the prepended none entry.
        mFontAdapter.setChecked(0);
        if (mListener != null) {
            String font = mListener.getInitFont();
            if (TextUtils.isEmpty(font)) {
                return;
            }
            for (int i = 0; i < l.size(); i++) {
                if (font.equals(l.get(i).local_path)) {
                    mFontAdapter.setChecked(i);
                    mRvFont.scrollToPosition(mFontAdapter.getChecked());
                    return;
                }
            }
        }
    }

    public void setListener(OnFontListener listener) {
        mListener = listener;
    }

    public interface OnFontListener {
        void onChangeFont(String path);

        String getInitFont();
    }
}
