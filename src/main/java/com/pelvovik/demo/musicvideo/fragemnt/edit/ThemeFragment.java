/*
 * Offers a horizontal list of four preset themes, each made of a cover image, a background image
 * and a video from the musicVideo asset folder. onCreateView first fills mThemeList through init.
 * initView then hands that list to ThemeAdapter and forwards item taps to the optional
 * OnClickListener as onThemeItem. The confirm icon calls onSure(false) on the host Activity
 * captured in onAttach.
 */
package com.pelvovik.demo.musicvideo.fragemnt.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.demo.musicvideo.adapter.ThemeAdapter;
import com.pelvovik.demo.musicvideo.mode.ThemeInfo;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.VideoHandlerListener;

import java.util.ArrayList;

public class ThemeFragment extends BaseFragment {

    private VideoHandlerListener mListener;

    private RecyclerView mRvTheme, mRvRecord, mRvVacuity;

    private final ArrayList<ThemeInfo> mThemeList = new ArrayList<>();

    private ThemeAdapter mThemeAdapter;


    private OnClickListener mOnClickListener;

    private void init(){
        getData();
    }

    /**
     * Clearing first means a repeated call, such as when the view is recreated, leaves exactly
     * four entries instead of appending duplicates.
     */
    private void getData(){
        mThemeList.clear();

        mThemeList.add(new ThemeInfo(getIcon("1012/cover1012.jpg"),getIcon("1012/bg1012.jpg"),getIcon("1012/color_video1012.mp4")));
        mThemeList.add(new ThemeInfo(getIcon("1214/cover1214.jpg"),getIcon("1214/bg1214.jpg"),getIcon("1214/color_video1214.mp4")));
        mThemeList.add(new ThemeInfo(getIcon("1261/cover1261.jpg"),getIcon("1261/bg1261.jpg"),getIcon("1261/color_video1261.mp4")));
        mThemeList.add(new ThemeInfo(getIcon("1422/cover1422.jpg"),getIcon("1422/bg1422.jpg"),getIcon("1422/color_video1422.mp4")));
    }


    /**
     * Builds an android_asset file URL from a path relative to the musicVideo asset folder. For
     * example, 1012/cover1012.jpg becomes that folder's prefix followed by 1012/cover1012.jpg.
     */
    private String getIcon(String path){
        String url = "file:///android_asset/musicVideo/" + path;
        return url;
    }

    private void initView(){
        mRvTheme = (RecyclerView)$(R.id.rvTheme);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvTheme.setLayoutManager(layoutManager);
        // Glide.with(this) ties image loading to this fragment's lifecycle.
        mThemeAdapter = new ThemeAdapter(mContext, Glide.with(this));
        mThemeAdapter.setOnItemClickListener((position, item) -> {
            if(mOnClickListener != null){
                mOnClickListener.onThemeItem(position,item);
            }
        });
        // The list must already be filled here, which is why init runs before initView in
        // onCreateView.
        mThemeAdapter.andThemeList(mThemeList);
        mRvTheme.setAdapter(mThemeAdapter);

        mRvRecord = (RecyclerView)$(R.id.rvRecord);

        mRvVacuity = (RecyclerView)$(R.id.rvVacuity);
        $(R.id.ivSure).setOnClickListener(v -> {
            mListener.onSure(false);
        });
    }


    public static ThemeFragment newInstance() {
        return new ThemeFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host Activity must implement VideoHandlerListener, or this cast throws
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        this.mRoot = inflater.inflate(R.layout.fragment_theme, container, false);
        init();
        initView();
        return mRoot;
    }


    public interface OnClickListener<T> {
        void onThemeItem(int position, T item);
        void onRecord(T item,T item2);
        void onVacuity(int position, T item);
    }

    public void setOnClickListener(OnClickListener listener){
        this.mOnClickListener = listener;
    }

}
