/*
 * Shared base for the music list fragments. It sets up the RecyclerView with a MusicAdapter, an
 * optional loading view and an empty view that is inflated on first use. Subclasses choose the
 * layout and grid mode and call initRecycler and initLoading from their own setup. Picking an item
 * hands a SoundInfo to the registered OnMusicListener when the file is on disk; otherwise it
 * starts the item's download.
 */
package com.pelvovik.demo.music;

import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.alvaza.base.lib.utils.FileUtils;

public abstract class MusicBaseFragment extends BaseFragment {
    protected RecyclerView mRvMusic;

    protected MusicAdapter mMusicAdapter;

    protected OnMusicListener mOnMusicListener;

    /**
     * Subclasses override this to get a 4-column grid with the square item layout. The default is
     * a vertical list.
     */
    public boolean isSquare() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_music_list;
    }

    public void initRecycler() {
        // Assumes the layout contains rvMusic, so a subclass that overrides getLayoutId must keep
        // that id or skip this call.
        mRvMusic = $(R.id.rvMusic);
        if (isSquare()) {
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);
            mRvMusic.setLayoutManager(layoutManager);
        } else {
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            mRvMusic.setLayoutManager(layoutManager);
        }
        mMusicAdapter = new MusicAdapter(getContext(), Glide.with(this), isSquare());
        mRvMusic.setAdapter(mMusicAdapter);
        // Only downloaded items reach the listener, carrying local path and name. Other items
        // start downloading and need another tap once the download is done.
        mMusicAdapter.setOnItemClickListener((position, item) -> {
            ICategoryApi iCategoryApi = (ICategoryApi) item;
            if (item != null) {
                if (FileUtils.isExist(iCategoryApi.getLocalPath())) {
                    SoundInfo soundInfo = new SoundInfo();
                    soundInfo.setPath(iCategoryApi.getLocalPath());
                    soundInfo.setName(iCategoryApi.getName());
                    if (mOnMusicListener != null) {
                        mOnMusicListener.onMusic(soundInfo);
                    }
                } else {
                    mMusicAdapter.startDown(position);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the MusicManager singleton whenever one of these fragments is destroyed. The
        // adapter's own release is not called here.
        MusicManager.getInstance().release();
    }


    public void setListener(OnMusicListener onMusicListener) {
        mOnMusicListener = onMusicListener;
    }

    //加载中视图
    private CustomLoadingView mLoadingView;

    private View mNoMedia;

    /**
     * 加载失败
     *
     * @param msg 异常信息
     */
    public void loadingMsg(String msg) {
        // Both loading methods do nothing until initLoading has run.
        if (mLoadingView == null) {
            return;
        }
        loadingVisible(true);
        mLoadingView.loadError(msg);
    }

    /**
     * loading视图可见性
     *
     * @param bVisible true显示，反之隐藏
     */
    public void loadingVisible(boolean bVisible) {
        if (mLoadingView == null) {
            return;
        }
        if (bVisible) {
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    public void initLoading() {
        mLoadingView = $(R.id.loading);
        mLoadingView.setHideCancel(true);
    }

    public void musicEmpty(boolean bEmpty) {
        if (bEmpty) {
            // A ViewStub can be inflated only once, so the inflated view is kept and afterwards
            // only shown or hidden.
            if (mNoMedia == null) {
                ViewStub vsMedia = $(R.id.vsMediaNone);
                mNoMedia = vsMedia.inflate();
            } else {
                mNoMedia.setVisibility(View.VISIBLE);
            }
        } else {
            if (mNoMedia != null) {
                mNoMedia.setVisibility(View.GONE);
            }
        }
    }

}
