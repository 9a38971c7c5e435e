/*
 * Background panel of the music-video editor. It loads backgrounds from the URL passed to
 * newInstance and shows them in a horizontal list. A tap applies an image already on disk or asks
 * the adapter to download it. Applying builds one scene that holds the image across the whole
 * duration, puts it in slot 0 of the host's scene list, and asks the host to refresh.
 */
package com.pelvovik.demo.musicvideo.fragemnt.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.BooksStyleAdapter;
import com.pelvovik.model.ImageBean;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.utils.Utils;

import java.util.List;

/**
 * 背景：列出背景资源的地址下的背景，选中（下载后）的一张换成视频的背景
 */
public class BackgroundFragment extends MusicVideoMenuFragment {
    private static final String PARAM_URL = "background_url";

    /**
     * @param url 背景资源的地址（UIConfiguration.backgroundUrl）
     */
    public static BackgroundFragment newInstance(String url) {
        // The URL is kept in the arguments, so it survives if the fragment is recreated.
        BackgroundFragment fragment = new BackgroundFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    int getTitleId() {
        return R.string.music_video_background;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // super inflates the shared menu layout into mRoot; the $ lookups and the returned view
        // depend on that.
        super.onCreateView(inflater, container, savedInstanceState);
        RecyclerView list = $(R.id.rv_data);
        list.setVisibility(View.VISIBLE);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        BooksStyleAdapter adapter = new BooksStyleAdapter(getContext(), Glide.with(this));
        adapter.setOnItemClickListener((position, item) -> {
            String path = ((ImageBean) item).getLocalPath();
            // Only a file already on disk is applied. Otherwise the tap starts that item's
            // download, and a later tap applies it.
            if (FileUtils.isExist(path)) {
                onBackground(path);
            } else {
                adapter.startDown(position);
            }
        });
        list.setAdapter(adapter);
        // Results arrive through DataCallBack: data goes into the adapter, and a failure is shown
        // as a toast.
        new SortModelEx(getContext(), null, getArguments().getString(PARAM_URL), null, new SortModel.DataCallBack() {
            @Override
            public void onData(List data, String sortKey) {
                adapter.addAll(data, -1);
            }

            @Override
            public void onFailed(String msg) {
                onToast(msg);
            }
        }).getBackgroundData("0");
        return mRoot;
    }

    /**
     * 与开始时一样：只有一个铺满整段的背景场景，重新加载视频
     */
    private void onBackground(String path) {
        try {
            MediaObject media = new MediaObject(getContext(), path);
            // The image covers the whole video, with its timeline running from 0 to the host's
            // duration passed through Utils.ms2s.
            media.setTimelineRange(0, Utils.ms2s(mListener.getDuration()));
            Scene scene = VirtualVideo.createScene();
            scene.addMedia(media);
            // set replaces index 0, so the scene list must already hold at least one scene; any
            // other scenes stay.
            mListener.getSceneList().set(0, scene);
            mListener.onRefresh(false);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            onToast(e.getMessage());
        }
    }
}
