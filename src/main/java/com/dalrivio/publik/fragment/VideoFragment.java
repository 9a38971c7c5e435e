/*
 * Lists video media items that the presenter loads, with thumbnails from a GalleryImageFetcher
 * backed by a "video_thumbnails" cache, and reports taps to the ICallBack set by the host.
 * onCreateView builds the fetcher before the base class's view setup, and initView hands that
 * fetcher to the adapter. Scroll state and onPause/onResume pause, resume or cut short the
 * fetcher's loading, and onDestroy cleans up its cache and drops view references.
 */
package com.dalrivio.publik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.cache.ImageCache;
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.GalleryAdapter;
import com.dalrivio.publik.base.BaseMvpFragment;
import com.pelvovik.model.ImageItem;
import com.dalrivio.publik.mvp.persenter.GalleryPersenter;
import com.dalrivio.publik.mvp.view.IGalleryView;
import com.pelvovik.utils.SysAlertDialog;

import java.util.List;

/**
 * 视频
 */
public class VideoFragment extends BaseMvpFragment<GalleryPersenter<IGalleryView>> implements IGalleryView {

    private RecyclerView mRecyclerView;
    private GalleryAdapter mAdapter;
    /**
     * May be null, in which case item taps are ignored.
     */
    private GalleryFragment.ICallBack mCallBack;
    private GalleryImageFetcher mGifVideoThumbnail;

    public VideoFragment() {
    }


    public static VideoFragment newInstance() {
        Bundle args = new Bundle();
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public GalleryPersenter<IGalleryView> initPersenter() {
        return new GalleryPersenter<>(getContext());
    }

    @Override
    public int getLayoutId() {
        return R.layout.vepub_fragment_media_layout;
    }

    @Override
    public void initView(View view) {
        mRecyclerView = $(R.id.recyclerView);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new GalleryAdapter(getContext(), true,mGifVideoThumbnail);
        mAdapter.setOnItemClickListener((position, data) -> {
            if (mCallBack != null) {
                mCallBack.onItem(data);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Thumbnail loading pauses while the user drags and resumes at idle; the settling
                // state changes nothing.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mGifVideoThumbnail.setPauseWork(true);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mGifVideoThumbnail.setPauseWork(false);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 初始化 图片预览
     */
    private void initImageFetcher() {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(), "video_thumbnails");
        // The memory cache is limited to 0.15 of the fraction ImageCache sizes against.
        cacheParams.setMemCacheSizePercent(0.15f);
        // Decodes thumbnails at the grid item's width and height.
        mGifVideoThumbnail = new GalleryImageFetcher(getActivity(), getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_width), getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_height));
        mGifVideoThumbnail.setLoadingImage(R.drawable.vepub_ve_default);
        mGifVideoThumbnail.addImageCache(getActivity(), cacheParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // TAG is set before super.onCreate so the base class sees this name.
        TAG = "VideoFragment";
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Built first so mGifVideoThumbnail is non-null when initView creates the adapter and
        // scroll listener.
        initImageFetcher();
        super.onCreateView(inflater, container, savedInstanceState);
        // Loading starts only after the view exists so onSuccess can fill mAdapter.
        mPresenter.initData(true);
        return mRoot;
    }

    @Override
    public void onSuccess(List<ImageItem> results) {
        // Closes the dialog opened in showLoading before showing results.
        SysAlertDialog.cancelLoadingDialog();
        mAdapter.addAll(true, results);
    }


    public void setCallBack(GalleryFragment.ICallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void showLoading() {
        SysAlertDialog.showLoadingDialog(getContext(), R.string.isloading);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops view and adapter references so the destroyed fragment holds none.
        mRoot = null;
        mRecyclerView = null;
        mAdapter = null;
        if (mGifVideoThumbnail != null) {
            mGifVideoThumbnail.cleanUpCache();
            mGifVideoThumbnail = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears any drag pause and makes in-flight loads stop early while hidden; onResume lifts
        // the early-exit flag.
        mGifVideoThumbnail.setPauseWork(false);
        mGifVideoThumbnail.setExitTasksEarly(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        mGifVideoThumbnail.setExitTasksEarly(false);
    }
}
