/*
 * Fills the music list with a remote category of tracks fetched through SortModelEx, using the
 * resource and effect URLs from the SDK's UI configuration. Results come back in a DataCallBack
 * that prepares each item, then updates the list, the empty state and the loading indicator.
 */
package com.pelvovik.demo.music;

import android.text.TextUtils;
import android.view.View;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.utils.PathUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频库
 */
public class MusicPopularFragment extends MusicBaseFragment {

    /**
     * 加载音频数据
     */
    private void initData() {
        UIConfiguration sdkConfig = SdkEntry.getSdkService().getUIConfig();
        SortModelEx sortModel = new SortModelEx(getContext(), sdkConfig.mResTypeUrl, sdkConfig.mEffectUrl, "cardpoint_music", new SortModel.DataCallBack() {

            @Override
            public void onData(List t, String s) {
                //获取成功
                ArrayList<ICategoryApi> sourceList = new ArrayList<>();
                // Each element is cast to ICategoryApi; items without a cover get the bundled
                // drawable, and every item gets the local path PathUtils derives from its file.
                for (Object tmp : t) {
                    ICategoryApi category = (ICategoryApi) tmp;
                    if (TextUtils.isEmpty(category.getCover())) {
                        category.setCoverId(R.drawable.ic_music_cover);
                    }
                    category.setLocalPath(PathUtils.getMusicPath(category.getFile()));
                    sourceList.add(category);
                }

                mMusicAdapter.addDataAll(sourceList);
                // Empty state shows when the category returned no items.
                musicEmpty(sourceList.size() <= 0);
                loadingVisible(false);
            }

            @Override
            public void onFailed(String errStr) {
                // On failure the loading view shows the error text.
                loadingMsg(errStr);
            }
        });
        //加载Category
        sortModel.getCategory(new ISortApi("", ""));
    }

    public static MusicPopularFragment newInstance() {
        MusicPopularFragment fragment = new MusicPopularFragment();
        return fragment;
    }

    @Override
    public void initView(View root) {
        // initData runs after initRecycler and initLoading because its callback writes into
        // mMusicAdapter and the loading view.
        initRecycler();
        initLoading();
        initData();
    }


}
