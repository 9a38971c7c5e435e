/*
 * Hosts a tabbed media picker. The video (0), photo (1) and all-media (3) tabs each swap a child
 * selection fragment into R.id.fragmentMaterial, and case 2 swaps in a material library fragment.
 * Tapping the tab that is already active toggles an overlay folder list for that tab instead.
 * Folder lists are built by scanning the media store on a pool thread and cached in one list per
 * tab. They reach the main-thread handler through SHOW_DIRECTORY, which sorts them by item count
 * and fills the shared DirectoryAdapter. mStatue is the shared state that decides which tab, list,
 * scan flag and child fragment each step works on.
 */
package com.pelvovik.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.DirectoryAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.DirectoryInfo;
import com.pelvovik.ui.RecyclerViewCornerRadius;
import com.pelvovik.utils.AlbumThreadPoolUtils;
import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.cache.ImageCache;
import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IImageList;
import com.alvaza.base.gallery.IVideo;
import com.alvaza.base.gallery.ImageManager;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class PadAlbumFragment extends BaseFragment {
    // 最小视频为1.5秒
    public static final int MIN_GALLERY_VIDEO_DURATION = 1500;
    private UIConfiguration mUIConfig;
    // 底部菜单
    private LinearLayout mRbVideo, mRbPhoto, mRbAll; // 视频,图片,全部
    private TextView tvVideo, tvPhoto, tvAll;
    private ImageView ivVideo, ivPhoto, ivAll;
    /**
     * Child fragment currently shown; changeFragment hides it before showing the next one.
     */
    private Fragment mFragment;
    private VideoPhotoSelectFragment mVideoPhotoSelectFragments;
    private VideoSelectFragment mVideoFragments; // 视频选择
    private PhotoSelectFragment mPhotoFragments; // 图片选择
    private MaterialLibraryFragment mLibraryFragment;
    /**
     * Message code for filling the adapter with the current tab's folder list; senders remove
     * pending ones first, so at most one waits in the queue.
     */
    private static final int SHOW_DIRECTORY = 89;
    /**
     * Cached folder lists per tab, filled by scans on a worker thread. After a scan, index 0 holds
     * the whole-library entry with id "0", so an empty list means no scan has finished for that
     * tab since creation or onDestroy.
     */
    private final ArrayList<DirectoryInfo> mVideoDirectoryInfos = new ArrayList<>();
    private final ArrayList<DirectoryInfo> mPhotoDirectoryInfos = new ArrayList<>();
    private final ArrayList<DirectoryInfo> mAllDirectoryInfos = new ArrayList<>();
    private RecyclerView mRvDirectory;
    private DirectoryAdapter mDirectoryAdapter;
    private RelativeLayout mRlDirectory;
    /**
     * Active tab: 0 video, 1 photo, 2 material library, 3 all. It picks the folder list, the scan
     * flag and the child fragment, and it indexes mScanning, so it must stay within 0 to 3.
     */
    private int mStatue = 0;
    /**
     * Per tab, as mStatue: a scan is still filling that folder list on a worker thread, so the
     * main thread leaves the list alone until the scan's own SHOW_DIRECTORY.
     */
    private final boolean[] mScanning = new boolean[4];
    /**
     * Thumbnail loader shared with DirectoryAdapter; built before the adapter is created and
     * released in onDestroy.
     */
    private GalleryImageFetcher mGifVideoThumbnail;

    public PadAlbumFragment() {
    }

    public static PadAlbumFragment newInstance() {
        return new PadAlbumFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_pad_album, container, false);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The album pool started here is recycled in onDestroy.
        AlbumThreadPoolUtils.getInstance().init();
        // Order matters: the fetcher must exist before initDirectory hands it to the adapter, and
        // initDirectory must set mRlDirectory before initView's setCheck(3) reads its visibility.
        initImageFetcher();
        initDirectory(); // 文件夹列表
        initView();
    }

    private void initDirectory() {
        mRvDirectory = (RecyclerView) $(R.id.rv_directory);
        mRlDirectory = (RelativeLayout) $(R.id.rl_directory);
        // 空白位置点击事件拦截
        mRlDirectory.setVisibility(View.GONE);
        mRlDirectory.setOnClickListener(v -> {
            directoryUI(false);
        });
        // 列表初始化
        mRvDirectory.setLayoutManager(new WrapContentLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mDirectoryAdapter = new DirectoryAdapter(mGifVideoThumbnail);
        mRvDirectory.setAdapter(mDirectoryAdapter);
        // 圆角
        RecyclerViewCornerRadius tasksDecoration = new RecyclerViewCornerRadius(mRvDirectory);
        tasksDecoration.setCornerRadius(0, 0, CoreUtils.dip2px(mContext, 15), CoreUtils.dip2px(mContext, 15));
        mRvDirectory.addItemDecoration(tasksDecoration);
        // The overlay is hidden first, and position -1 changes nothing else. Position 0 is the
        // whole-library entry, kept first by the sort, so the child reloads everything; any other
        // row narrows the child to that folder's bucket id. The tab label then shows the chosen
        // name. Tab 2 has no folder list and is not handled.
        mDirectoryAdapter.setOnItemClickListener((OnItemClickListener<DirectoryInfo>) (position, data) -> {
            directoryUI(false);
            if (position == -1) {
                return;
            }
            if (mStatue == 0) {
                // 第一项为全部
                if (position == 0) {
                    mVideoFragments.loadMedias();
                } else
                    mVideoFragments.setDirectory(data.getId());
                tvVideo.setText(data.getName());

            } else if (mStatue == 1) {
                // 第一项为全部
                if (position == 0) {
                    mPhotoFragments.loadMedias();
                } else
                    mPhotoFragments.setDirectory(data.getId());
                tvPhoto.setText(data.getName());
            } else if (mStatue == 3) {
                // 第一项为全部
                if (position == 0) {
                    mVideoPhotoSelectFragments.loadMedias();
                } else
                    mVideoPhotoSelectFragments.setDirectory(data.getId());
                tvAll.setText(data.getName());
            }
        });
    }

    private void initImageFetcher() {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                mContext, "video_thumbnails");
        cacheParams.setMemCacheSizePercent(0.10f);

        // Thumbnails are requested at the grid item size from dimens and show ve_default until
        // loaded; the memory cache is sized as the fraction 0.10.
        mGifVideoThumbnail = new GalleryImageFetcher(mContext,
                getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_width),
                getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_height));
        mGifVideoThumbnail.setLoadingImage(R.drawable.ve_default);
        mGifVideoThumbnail.addImageCache(mContext, cacheParams);
    }

    private void initView() {
        mUIConfig = SdkEntry.getSdkService().getUIConfig();
        mRbVideo = (LinearLayout) $(R.id.rb_video);
        mRbPhoto = (LinearLayout) $(R.id.rb_photo);
        mRbAll = (LinearLayout) $(R.id.rb_all);

        tvVideo = (TextView) $(R.id.tv_video);
        tvPhoto = (TextView) $(R.id.tv_photo);
        tvAll = (TextView) $(R.id.tv_all);
        ivVideo = (ImageView) $(R.id.iv_video);
        ivPhoto = (ImageView) $(R.id.iv_photo);
        ivAll = (ImageView) $(R.id.iv_all);

        // Each child is created once and told to load its media before changeFragment attaches it;
        // the null checks keep existing instances.
        if (mVideoPhotoSelectFragments == null) {
            mVideoPhotoSelectFragments = new VideoPhotoSelectFragment();
            mVideoPhotoSelectFragments.loadMedias();
        }
        if (mVideoFragments == null) {
            mVideoFragments = new VideoSelectFragment();
            mVideoFragments.loadMedias();
        }
        if (mPhotoFragments == null) {
            mPhotoFragments = new PhotoSelectFragment();
            mPhotoFragments.loadMedias();
        }
        if (mLibraryFragment == null) {
            mLibraryFragment = MaterialLibraryFragment.newInstance(mUIConfig.getEffectUrl(), mUIConfig.mResTypeUrl);
        }
        // The all-media tab is the starting tab.
        setCheck(3);
        // 监听
        mRbVideo.setOnClickListener(v -> {
            // 满足条件时显示文件夹目录
            if (mStatue == 0) {
                // A second tap on the active tab opens or closes its folder list, and a tap on any
                // other tab switches to that tab.
                onDirectoryList();
            } else {
                setCheck(0);
            }
        });

        mRbPhoto.setOnClickListener(v -> {
            if (mStatue == 1) {
                onDirectoryList();
            } else {
                setCheck(1);
            }
        });

        mRbAll.setOnClickListener(v -> {
            if (mStatue == 3) {
                onDirectoryList();
            } else {
                setCheck(3);
            }
        });
    }

    /**
     * Toggles the overlay. It hides the overlay if shown, or else shows it and loads the list for
     * the active tab. The check reads the container, which stays VISIBLE until the closing
     * animation ends.
     */
    private void onDirectoryList() { // 目录列表
        if (mRlDirectory.getVisibility() == View.VISIBLE) {
            directoryUI(false);
        } else {
            showDirectoryInfo(mStatue);
        }
    }

    /**
     * mStatue is written first because directoryUI and the handler read it. Then the highlight is
     * refreshed, an open folder list is closed, and the child's adapter is reset before the child
     * is brought into view. Values other than 0 to 3 only change mStatue and clear the highlight.
     */
    private void setCheck(int type) {
        mStatue = type;
        setSelectStatus(type);
        if (mRlDirectory.getVisibility() == View.VISIBLE) {
            directoryUI(false);
        }
        switch (type) {
            case 0: //视频
                if (mVideoFragments != null) {
                    mVideoFragments.resetAdapter();
                }
                changeFragment(mVideoFragments);
                break;
            case 1:  //图片
                if (mPhotoFragments != null) {
                    mPhotoFragments.resetAdapter();
                }
                changeFragment(mPhotoFragments);
                break;
            case 2: // 素材库
                addMaterial();
                break;
            case 3:  //视频图片选择
                if (mVideoPhotoSelectFragments != null) {
                    mVideoPhotoSelectFragments.resetAdapter();
                }
                changeFragment(mVideoPhotoSelectFragments);
                break;
            default:
                break;
        }
    }

    private void addMaterial() {  //添加素材
        mLibraryFragment.setLibraryListener(data -> {
        });
        changeFragment(mLibraryFragment);
    }

    /**
     * Keeps one child visible in R.id.fragmentMaterial: the current one is hidden, then the target
     * is shown again or, if not yet added, removed and added. A null target leaves everything as
     * it is. commitAllowingStateLoss keeps these commits from throwing after the host's state has
     * been saved, but they may be lost on restore.
     */
    private void changeFragment(Fragment to) {  //修改 fragment
        if (to == null) return;
        FragmentManager fm = getFragmentManager();
        if (mFragment != null) {
            fm.beginTransaction().hide(mFragment).commitAllowingStateLoss();
        }
        if (!to.isAdded()) {
            fm.beginTransaction().remove(to).commitAllowingStateLoss();
            fm.beginTransaction()
                    .add(R.id.fragmentMaterial, to).show(to)
                    .commitAllowingStateLoss();
        } else {
            fm.beginTransaction().show(to).commitAllowingStateLoss();
        }
        mFragment = to;
    }

    /**
     * Showing sets the up-arrow highlight, makes the overlay visible and slides the list in.
     * Hiding slides the list out, and only when the animation ends does it set GONE and restore
     * the down-arrow highlight, so mRlDirectory reads VISIBLE during the exit animation.
     */
    private void directoryUI(boolean isShow) {
        if (isShow) {
            popUp(mStatue);
            mRlDirectory.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.top_in);
            mRvDirectory.startAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.top_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mRlDirectory.setVisibility(View.GONE);
                    setSelectStatus(mStatue);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mRvDirectory.startAnimation(animation);
        }
    }

    /**
     * Clears all three tabs, then highlights the one for position with the down arrow; 2 or any
     * other value leaves none highlighted.
     */
    private void setSelectStatus(int position) { //控制背景
        tvAll.setSelected(false);
        tvVideo.setSelected(false);
        tvPhoto.setSelected(false);
        ivAll.setBackgroundResource(R.drawable.pad_select_down_n);
        ivVideo.setBackgroundResource(R.drawable.pad_select_down_n);
        ivPhoto.setBackgroundResource(R.drawable.pad_select_down_n);
        if (position == 0) {
            tvVideo.setSelected(true);
            ivVideo.setBackgroundResource(R.drawable.pad_select_down_p);
        } else if (position == 1) {
            tvPhoto.setSelected(true);
            ivPhoto.setBackgroundResource(R.drawable.pad_select_down_p);
        } else if (position == 3) {
            tvAll.setSelected(true);
            ivAll.setBackgroundResource(R.drawable.pad_select_down_p);
        }
    }

    /**
     * Same as setSelectStatus but with the up-arrow icon, used while the folder list is open.
     */
    private void popUp(int position) { //控制背景
        tvAll.setSelected(false);
        tvVideo.setSelected(false);
        tvPhoto.setSelected(false);
        ivAll.setBackgroundResource(R.drawable.pad_select_down_n);
        ivVideo.setBackgroundResource(R.drawable.pad_select_down_n);
        ivPhoto.setBackgroundResource(R.drawable.pad_select_down_n);
        if (position == 0) {
            tvVideo.setSelected(true);
            ivVideo.setBackgroundResource(R.drawable.pad_select_up_p);
        } else if (position == 1) {
            tvPhoto.setSelected(true);
            ivPhoto.setBackgroundResource(R.drawable.pad_select_up_p);
        } else if (position == 3) {
            tvAll.setSelected(true);
            ivAll.setBackgroundResource(R.drawable.pad_select_up_p);
        }
    }

    /**
     * Sorts folders by item count, largest first; getSize holds the count as a decimal string. The
     * whole-library entry sums every folder, so it is never smaller than any one folder, and the
     * stable Collections.sort keeps it at position 0 on a tie. For example, folders of 5 and 3
     * with a total of 8 sort as 8, 5, 3, and a single folder of 4 with a total of 4 stays second.
     */
    private static final Comparator<DirectoryInfo> imageComparator = (obj1, obj2) -> {
        int size1 = Integer.parseInt(obj1.getSize());
        int size2 = Integer.parseInt(obj2.getSize());
        return size1 > size2 ? -1 : size1 == size2 ? 0 : 1;
    };

    //展示导入列表
    private void showDirectoryInfo(int status) {
        // mHandler is set to null in onDestroy, after which nothing is shown.
        if (mHandler == null) {
            return;
        }
        // The overlay opens at once, even while a scan is still filling the list.
        directoryUI(true);
        // Drops a fill queued for another tab, since the handler uses whatever mStatue is when it
        // runs.
        mHandler.removeMessages(SHOW_DIRECTORY);
        mStatue = status;
        // A list is scanned only when empty, or else the cached list is shown at once, so a built
        // list is not rescanned until onDestroy clears it.
        if (status == 0 && mVideoDirectoryInfos.size() <= 0) {
            getDirectoryInfoList(status);
        } else if (status == 1 && mPhotoDirectoryInfos.size() <= 0) {
            getDirectoryInfoList(status);
        } else if (status == 3 && mAllDirectoryInfos.size() <= 0) {
            getDirectoryInfoList(status);
        } else
            mHandler.sendEmptyMessage(SHOW_DIRECTORY);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DIRECTORY:
                    if (mScanning[mStatue]) {
                        break;
                    }
                    if (mStatue == 0) {
                        Collections.sort(mVideoDirectoryInfos, imageComparator);

                        mDirectoryAdapter.addAll(mVideoDirectoryInfos, getString(R.string.select_media_title_video));
                    } else if (mStatue == 1) {
                        Collections.sort(mPhotoDirectoryInfos, imageComparator);

                        mDirectoryAdapter.addAll(mPhotoDirectoryInfos, getString(R.string.select_media_title_photo));
                    } else if (mStatue == 3) {
                        Collections.sort(mAllDirectoryInfos, imageComparator);

                        mDirectoryAdapter.addAll(mAllDirectoryInfos, getString(R.string.select_media_title_all));
                    }
                    break;
            }
        }
    };

    private void getDirectoryInfoList(final int status) {
        // Scans off the main thread. mHandler is checked because onDestroy sets it to null, and a
        // scan that ends after that must not post. Removing before sending leaves at most one
        // pending SHOW_DIRECTORY. A list has one scan at a time.
        if (mScanning[status]) {
            return;
        }
        // Set on the calling thread before the task is queued, so a second request for the same
        // tab returns early.
        mScanning[status] = true;
        ThreadPoolUtils.executeEx(() -> {
            if (status == 0)
                getVideoDirectoryInfo();
            else if (status == 1)
                getPhotoDirectoryInfo();
            else if (status == 3) {
                getAllDirectoryInfo();
            }
            // Cleared before posting, so the handler does not drop this result as still scanning.
            mScanning[status] = false;
            if (mHandler != null) {
                mHandler.removeMessages(SHOW_DIRECTORY);
                mHandler.sendEmptyMessage(SHOW_DIRECTORY);
            }
        });
    }

    /**
     * The full video query gives the bucket map of id to folder name. Each bucket is then queried
     * again by setting mBucketId on the same param. A video counts only if it is valid, has a
     * positive id, is at least MIN_GALLERY_VIDEO_DURATION long and its file is present. Folders
     * with no counted video are left out.
     */
    private void getVideoDirectoryInfo() { // 获取视频文件夹列表
        if (mVideoDirectoryInfos == null) {
            return;
        }
        mVideoDirectoryInfos.clear();
        int totalCount;
        ImageManager.ImageListParam mParam = ImageManager.allVideos(true, true);
        IImageList iImageList = ImageManager.makeImageList(
                mContext.getContentResolver(), mParam);
        String id;
        IVideo first = null;
        IVideo itrItem;
        IVideo tempFirst;
        totalCount = 0;
        for (Map.Entry<String, String> itr : iImageList.getBucketIds().entrySet()) {
            tempFirst = null;
            id = itr.getKey();
            if (id == null) { // 空的文件夹,忽略
                continue;
            }

            // mParam is reused per bucket; the outer query ran before this first assignment.
            mParam.mBucketId = id;
            IImageList mVideoList = ImageManager.makeImageList(
                    mContext.getContentResolver(), mParam);
            if (mVideoList == null) {
                continue;
            }
            int count = mVideoList.getCount();
            int tempTotalCount = 0;
            for (int i = 0; i < count; i++) {
                itrItem = (IVideo) mVideoList.getImageAt(i);
                if (itrItem != null && itrItem.isValid()
                        && itrItem.getId() > 0
                        && itrItem.getDuration() >= MIN_GALLERY_VIDEO_DURATION
                        && FileUtils.isExist(itrItem.getDataPath())) {
                    tempTotalCount++;
                    // first is the first counted video over all buckets and goes with the
                    // whole-library entry; tempFirst ends as the last counted video of the current
                    // bucket and goes with that folder.
                    if (first == null) { // 获取第一个视频
                        first = itrItem;
                        tempFirst = first;
                    } else {
                        tempFirst = itrItem;
                    }
                }
            }

            // Bucket counts add up into the whole-library count: buckets with 5 and 3 counted
            // videos give 8. After the loop that total is inserted at index 0 with id "0", even
            // when it is 0.
            if (tempTotalCount > 0) {
                totalCount += tempTotalCount;
                mVideoDirectoryInfos.add(new DirectoryInfo(id, itr.getValue(),
                        String.valueOf(tempTotalCount), tempFirst));
            }
            mVideoList.close();
        }
        //添加全部
        mVideoDirectoryInfos.add(0, new DirectoryInfo("0", mContext.getString(R.string.allvideo),
                String.valueOf(totalCount), first));
        iImageList.close();
    }

    /**
     * Same scheme as getVideoDirectoryInfo for photos, but a photo only has to be valid. Each
     * bucket is queried with a fresh allPhotos(true) param rather than the outer one.
     */
    private void getPhotoDirectoryInfo() {  //获取图片文件夹列表
        if (mPhotoDirectoryInfos == null) {
            return;
        }
        mPhotoDirectoryInfos.clear();
        int totalCount;
        ImageManager.ImageListParam mParam = ImageManager.allPhotos(true, true);
        IImageList iImageList = ImageManager.makeImageList(
                mContext.getContentResolver(), mParam);

        IImage first = null;
        String id;
        IImage itrItem, tempFirst;
        totalCount = 0;
        for (Map.Entry<String, String> itr : iImageList.getBucketIds().entrySet()) {
            tempFirst = null;
            id = itr.getKey();
            if (id == null) {
                continue;
            }
            ImageManager.ImageListParam mVideoParam = ImageManager.allPhotos(true);
            mVideoParam.mBucketId = id;
            IImageList mImageList = ImageManager.makeImageList(
                    mContext.getContentResolver(), mVideoParam);
            if (mImageList == null) {
                continue;
            }
            int count = mImageList.getCount();
            int tempTotalCount = 0;
            for (int i = 0; i < count; i++) {
                itrItem = mImageList.getImageAt(i);
                if (itrItem.isValid()) {
                    tempTotalCount++;
                    if (first == null) {
                        first = itrItem;
                        tempFirst = itrItem;
                    } else {
                        tempFirst = itrItem;
                    }
                }
            }
            if (tempTotalCount > 0) {
                totalCount += tempTotalCount;
                mPhotoDirectoryInfos.add(new DirectoryInfo(id, itr.getValue(),
                        String.valueOf(tempTotalCount), tempFirst));
            }
            mImageList.close();
        }
        // The whole-library photo entry, id "0", goes first with the sum of the folder counts and
        // the first counted photo.
        mPhotoDirectoryInfos.add(0, new DirectoryInfo("0", mContext.getString(R.string.allphoto),
                String.valueOf(totalCount), first));
        iImageList.close();
    }

    /**
     * Same scheme over all media. Photos count if valid, and videos also need at least
     * MIN_GALLERY_VIDEO_DURATION. Unlike the video scan, there is no id or file check.
     */
    private void getAllDirectoryInfo() {  //获取全部文件夹列表
        if (mAllDirectoryInfos == null) {
            return;
        }
        mAllDirectoryInfos.clear();

        int totalCount;
        ImageManager.ImageListParam mParam = ImageManager.allMedia(true, true);
        IImageList iImageList = ImageManager.makeImageList(mContext.getContentResolver(), mParam);
        String id;
        IImage first = null;
        IImage tempFist, itrItem;
        totalCount = 0;
        for (Map.Entry<String, String> itr : iImageList.getBucketIds().entrySet()) {
            tempFist = null;

            id = itr.getKey();
            if (id == null) { //空 的文件夹, 忽略
                continue;
            }

            mParam.mBucketId = id;

            IImageList mVideoList = ImageManager.makeImageList(mContext.getContentResolver(), mParam);
            if (mVideoList == null) {
                continue;
            }

            int count = mVideoList.getCount();
            int tempTotalCount = 0;
            for (int i = 0; i < count; i++) {
                itrItem = mVideoList.getImageAt(i);
                if (itrItem.isValid()) {
                    // The empty branch skips short videos: a 1200 ms clip is left out, while a
                    // 1500 ms clip counts.
                    if (itrItem instanceof IVideo && ((IVideo) itrItem).getDuration() < MIN_GALLERY_VIDEO_DURATION) {
                        //视频过滤
                    } else {
                        tempTotalCount++;
                        if (first == null) {
                            first = itrItem;
                            tempFist = itrItem;
                        } else
                            tempFist = itrItem;
                    }
                }
            }
            if (tempTotalCount > 0) {
                totalCount += tempTotalCount;
                mAllDirectoryInfos.add(new DirectoryInfo(id, itr.getValue(),
                        String.valueOf(tempTotalCount), tempFist));
            }
            mVideoList.close();
        }
        // Whole-library entry for this tab, inserted first with the total over all kept folders.
        mAllDirectoryInfos.add(0, new DirectoryInfo("0", mContext.getString(R.string.camera_roll),
                String.valueOf(totalCount), first));
        iImageList.close();
    }

    /**
     * Releases the thumbnail cache first. mHandler's queue is cleared and the field nulled, so a
     * scan that finishes later does not post and showDirectoryInfo returns early. The cached lists
     * are cleared and the album pool recycled last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGifVideoThumbnail != null) {
            mGifVideoThumbnail.cleanUpCache();
            mGifVideoThumbnail = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        if (mAllDirectoryInfos != null)
            mAllDirectoryInfos.clear();
        if (mVideoDirectoryInfos != null)
            mVideoDirectoryInfos.clear();
        if (mPhotoDirectoryInfos != null)
            mPhotoDirectoryInfos.clear();
        AlbumThreadPoolUtils.getInstance().recycler();
    }
}
