/*
 * Hosts a tabbed media picker for video, photo and combined media, switching child selection
 * fragments inside R.id.fragment_materials and overlaying a folder list that filters the visible
 * child by gallery bucket. mStatue is the shared tab code (0 video, 1 photo, 2 material library, 3
 * all), read by the click handlers, the folder panel and the main-thread Handler. Opening the
 * panel scans buckets on a thread pool once per tab, posts the finished list to the main thread,
 * then sends SHOW_DIRECTORY so the Handler sorts it and fills DirectoryAdapter. onViewCreated must
 * run initImageFetcher, initDirectory and initView in that order, because the adapter needs the
 * fetcher and setCheck needs the folder panel views.
 */
package com.pelvovik.fragment;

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
import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.cache.ImageCache;
import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IImageList;
import com.alvaza.base.gallery.IVideo;
import com.alvaza.base.gallery.ImageManager;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class PadCollageFragment extends BaseFragment {
    /**
     * the min video duration for gallery
     */
    public static final int MIN_GALLERY_VIDEO_DURATION = 1500;
    /**
     * The what code of the Handler message that sorts and shows the folder list for the current
     * tab.
     */
    private static final int SHOW_DIRECTORY = 89;
    /**
     * Orders folders by item count, largest first, parsing DirectoryInfo.getSize() as an int; a
     * non-numeric size would throw NumberFormatException. Sizes "12", "5", "30" sort to 30, 12, 5.
     * The aggregate entry's size is the sum of all folder counts, so it is never smaller than any
     * folder, and because Collections.sort is stable it stays at index 0 even when it ties with a
     * single folder.
     */
    private static final Comparator<DirectoryInfo> imageComparator = (info, info1) -> {
        int size1 = Integer.parseInt(info.getSize());
        int size2 = Integer.parseInt(info1.getSize());
        return size1 > size2 ? -1 : (size1 == size2 ? 0 : 1);
    };
    /**
     * Cached folder lists per tab; each is replaced whole on the main thread after a scan and,
     * once non-empty, reused by showDirectoryInfo without rescanning.
     */
    private final ArrayList<DirectoryInfo> mVideoDirectoryInfos = new ArrayList<>();
    private final ArrayList<DirectoryInfo> mPhotoDirectoryInfos = new ArrayList<>();
    private final ArrayList<DirectoryInfo> mAllDirectoryInfos = new ArrayList<>();
    private RecyclerView mRvDirectory;
    private RelativeLayout mRlDirectory;
    private DirectoryAdapter mDirectoryAdapter;
    private GalleryImageFetcher mImageFetcher;
    /**
     * Current tab code: 0 video, 1 photo, 2 material library, 3 all media; other values select no
     * tab.
     */
    private int mStatue = 0;
    /**
     * Bound to the main looper, so adapter updates and the list swaps posted from scan threads run
     * on the UI thread in queue order. The isAdded check drops the message if the fragment was
     * detached while a scan ran, since getString needs an attached fragment. Status 2 has no
     * folder list, so the message does nothing for it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DIRECTORY:
                    if (!isAdded()) {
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
            super.handleMessage(msg);
        }
    };
    private LinearLayout mRbVideo;
    private LinearLayout mRbPhoto;
    private LinearLayout mRbAll;
    private TextView tvVideo;
    private TextView tvPhoto;
    private TextView tvAll;
    private ImageView ivVideo;
    private ImageView ivPhoto;
    private ImageView ivAll;
    /**
     * Child fragment currently shown in R.id.fragment_materials; changeFragment hides it before
     * showing the next one.
     */
    private Fragment mFragment;
    private VideoPhotoSelectFragment mVideoPhotoSelectFragment;
    private VideoSelectFragment mVideoFragment;
    private PhotoSelectFragment mPhotoFragment;
    private MaterialLibraryFragment mLibraryFragment;
    private OnClick mOnClick;
    private UIConfiguration mUIConfig;
    private int mReplaceMinTime;

    public static PadCollageFragment newInstance() {
        PadCollageFragment fragment = new PadCollageFragment();
        return fragment;
    }

    /**
     * Delegates the back action to the OnClick listener, if one is set, and returns -1 in every
     * case.
     */
    @Override
    public int onBackPressed() {
        if (mOnClick != null) {
            mOnClick.onBack();
        }
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mRoot = inflater.inflate(R.layout.fragment_pad_collage, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the adapter built in initDirectory takes mImageFetcher, and initView
        // calls setCheck, which reads mRlDirectory set up in initDirectory.
        initImageFetcher();
        initDirectory();
        initView();
    }

    private void initView() {
        mUIConfig = SdkEntry.getSdkService().getUIConfig();
        mRbVideo = (LinearLayout) $(R.id.rb_video);
        mRbPhoto = (LinearLayout) $(R.id.rb_photo);
        mRbAll = (LinearLayout) $(R.id.rb_all);

        tvVideo = (TextView) $(R.id.tv_video);
        tvPhoto = (TextView) $(R.id.tv_photo);
        tvAll = (TextView) $(R.id.tv_all);
        ivAll = (ImageView) $(R.id.iv_all);
        ivVideo = (ImageView) $(R.id.iv_video);
        ivPhoto = (ImageView) $(R.id.iv_photo);

        // Child pickers are created once and kept across tab switches; each is told to load its
        // media as soon as it is created, before it is attached.
        if (mVideoPhotoSelectFragment == null) {
            mVideoPhotoSelectFragment = new VideoPhotoSelectFragment();
            mVideoPhotoSelectFragment.loadMedias();
        }
        if (mVideoFragment == null) {
            mVideoFragment = new VideoSelectFragment();
            mVideoFragment.loadMedias();
        }
        if (mPhotoFragment == null) {
            mPhotoFragment = new PhotoSelectFragment();
            mPhotoFragment.loadMedias();
        }
        if (mLibraryFragment == null) {
            // Built from the SDK UI configuration's effect URL and resource-type URL; it is shown
            // only through setCheck(2).
            mLibraryFragment = MaterialLibraryFragment.newInstance(mUIConfig.getEffectUrl(), mUIConfig.mResTypeUrl);
        }
        // Starts on the combined tab.
        setCheck(3);

        // Tapping the tab that is already selected toggles the folder panel; tapping another tab
        // switches to it, which also closes an open panel.
        mRbVideo.setOnClickListener(v -> {
            if (mStatue == 0) {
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
        $(R.id.cancel).setOnClickListener(v -> onBackPressed());
    }

    /**
     * Resets all three tabs to the unselected text state and up-arrow drawable, then marks only
     * the tab for statue with the selected up-arrow; status 2 leaves all three unselected.
     */
    private void setSelectStatus(int statue) {
        tvAll.setSelected(false);
        tvVideo.setSelected(false);
        tvPhoto.setSelected(false);

        ivAll.setBackgroundResource(R.drawable.pad_select_up_n);
        ivVideo.setBackgroundResource(R.drawable.pad_select_up_n);
        ivPhoto.setBackgroundResource(R.drawable.pad_select_up_n);

        if (statue == 0) {
            tvVideo.setSelected(true);
            ivVideo.setBackgroundResource(R.drawable.pad_select_up_p);
        } else if (statue == 1) {
            tvPhoto.setSelected(true);
            ivPhoto.setBackgroundResource(R.drawable.pad_select_up_p);
        } else if (statue == 3) {
            tvAll.setSelected(true);
            ivAll.setBackgroundResource(R.drawable.pad_select_up_p);
        }
    }

    /**
     * Switches to the combined tab and makes all three tabs visible again, undoing setVideo; it
     * uses the views from initView, so it needs onViewCreated to have run.
     */
    public void selectAll() {
        setCheck(3);
        mRbVideo.setVisibility(View.VISIBLE);
        mRbPhoto.setVisibility(View.VISIBLE);
        mRbAll.setVisibility(View.VISIBLE);
    }

    /**
     * Locks the picker to one media kind: true switches to and shows only the video tab, false
     * only the photo tab.
     */
    public void setVideo(boolean video) {
        if (video) {
            setCheck(0);
            mRbPhoto.setVisibility(View.GONE);
            mRbAll.setVisibility(View.GONE);
        } else {
            setCheck(1);
            mRbAll.setVisibility(View.GONE);
            mRbVideo.setVisibility(View.GONE);
        }
    }

    public void setReplaceMinTime(int replaceMinTime) {
        this.mReplaceMinTime = replaceMinTime;
    }

    public void setOnClick(OnClick onClick) {
        this.mOnClick = onClick;
    }

    /**
     * Records the tab, repaints the tab indicators, starts closing the folder panel if it is open,
     * then shows the matching child fragment. Video, photo and combined children get resetAdapter
     * before being shown; status 2 swaps in the material library instead.
     */
    private void setCheck(int statue) {
        mStatue = statue;
        setSelectStatus(mStatue);
        boolean isShow = mRlDirectory.getVisibility() == View.VISIBLE;
        if (isShow) {
            directoryUI(false);
        }
        switch (statue) {
            case 0:
                if (mVideoFragment != null) {
                    mVideoFragment.resetAdapter();
                }
                changeFragment(mVideoFragment);
                break;
            case 1:
                if (mPhotoFragment != null) {
                    mPhotoFragment.resetAdapter();
                }
                changeFragment(mPhotoFragment);
                break;
            case 2:
                addMaterial();
                break;
            case 3:
                if (mAllDirectoryInfos != null) {
                    mVideoPhotoSelectFragment.resetAdapter();
                }
                changeFragment(mVideoPhotoSelectFragment);
                break;
        }
    }

    /**
     * Toggles the folder panel for the current tab: closes it if visible, otherwise opens it and
     * loads its list.
     */
    private void onDirectoryList() {
        boolean isShow = (mRlDirectory.getVisibility() == View.VISIBLE);
        if (isShow) {
            directoryUI(false);
        } else {
            showDirectoryInfo(mStatue);
        }
    }

    private void addMaterial() {
        mLibraryFragment.setLibraryListener(path -> {
        });
        changeFragment(mLibraryFragment);
    }

    /**
     * A null fragment is ignored and leaves mFragment unchanged. Each step is its own transaction
     * committed with commitAllowingStateLoss, so it does not throw after the host state is saved.
     * A fragment not yet added is added to R.id.fragment_materials; one already added is only
     * shown again, keeping its state.
     */
    private void changeFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }

        FragmentManager fm = getFragmentManager();
        if (mFragment != null) {
            fm.beginTransaction().hide(mFragment).commitAllowingStateLoss();
        }

        if (!fragment.isAdded()) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
            fm.beginTransaction().add(R.id.fragment_materials, fragment).show(fragment)
                    .commitAllowingStateLoss();
        } else {
            fm.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
        mFragment = fragment;
    }

    public interface OnClick {
        void onBack();
    }

    /**
     * Opens the panel first, then either starts a background scan when the tab's cached list is
     * empty or sends SHOW_DIRECTORY to show the cached list. Pending SHOW_DIRECTORY messages are
     * removed first so only one refresh is queued. For example, the first open of the video tab
     * scans; later opens reuse mVideoDirectoryInfos.
     */
    private void showDirectoryInfo(int statue) {
        if (mHandler == null) {
            return;
        }
        directoryUI(true);
        mHandler.removeMessages(SHOW_DIRECTORY);
        mStatue = statue;
        if (mStatue == 0 && mVideoDirectoryInfos.size() <= 0) {
            getDirectoryInfoList(statue);
        } else if (mStatue == 1 && mPhotoDirectoryInfos.size() <= 0) {
            getDirectoryInfoList(statue);
        } else if (mStatue == 3 && mAllDirectoryInfos.size() <= 0) {
            getDirectoryInfoList(statue);
        } else {
            mHandler.sendEmptyMessage(SHOW_DIRECTORY);
        }
    }

    /**
     * Showing switches the current tab to its down-arrow drawable, makes the overlay visible and
     * slides the list in. Hiding plays the out animation first and only on its end sets the
     * overlay GONE and restores the up-arrow drawable, so visibility checks elsewhere still see
     * the panel as open until the animation ends.
     */
    private void directoryUI(boolean show) {
        if (show) {
            popUp(mStatue);
            mRlDirectory.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.top_in);
            mRvDirectory.startAnimation(anim);
        } else {
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.top_out);
            anim.setAnimationListener(new Animation.AnimationListener() {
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
            mRvDirectory.startAnimation(anim);
        }
    }

    /**
     * Same reset as setSelectStatus, but marks the current tab with the down-arrow drawable while
     * the folder panel is open.
     */
    private void popUp(int statue) {
        tvAll.setSelected(false);
        tvVideo.setSelected(false);
        tvPhoto.setSelected(false);

        ivAll.setBackgroundResource(R.drawable.pad_select_up_n);
        ivVideo.setBackgroundResource(R.drawable.pad_select_up_n);
        ivPhoto.setBackgroundResource(R.drawable.pad_select_up_n);

        if (statue == 0) {
            tvVideo.setSelected(true);
            ivVideo.setBackgroundResource(R.drawable.pad_select_down_p);
        } else if (statue == 1) {
            tvPhoto.setSelected(true);
            ivPhoto.setBackgroundResource(R.drawable.pad_select_down_p);
        } else if (statue == 3) {
            tvAll.setSelected(true);
            ivAll.setBackgroundResource(R.drawable.pad_select_down_p);
        }
    }

    /**
     * Runs the scan for the given tab code on the thread pool; codes other than 0, 1 and 3 scan
     * nothing but still send SHOW_DIRECTORY.
     */
    private void getDirectoryInfoList(final int showCameraRoll) {
        ThreadPoolUtils.executeEx(() -> {
            if (showCameraRoll == 0) {
                getVideoDirectoryInfo();
            } else if (showCameraRoll == 1) {
                getPhotoDirectoryInfo();
            } else if (showCameraRoll == 3) {
                getAllDirectoryInfo();
            }
            // Each scan posts its list swap to mHandler before reaching here, so this message is
            // queued behind it and the Handler sorts the new list; removing pending copies first
            // keeps a single refresh.
            if (mHandler != null) {
                mHandler.removeMessages(SHOW_DIRECTORY);
                mHandler.sendEmptyMessage(SHOW_DIRECTORY);
            }
        });
    }

    /**
     * Builds the video folder list on a worker thread: one entry per gallery bucket holding at
     * least one qualifying video, plus an aggregate entry with id "0" at index 0. A video
     * qualifies when it is non-null, valid, has a positive id, lasts at least
     * MIN_GALLERY_VIDEO_DURATION and its file exists. The aggregate entry is added even when
     * nothing qualifies, with size "0" and a null cover.
     */
    private void getVideoDirectoryInfo() {
        if (mVideoDirectoryInfos == null) {
            return;
        }
        final ArrayList<DirectoryInfo> infos = new ArrayList<>();
        ImageManager.ImageListParam param = ImageManager.allVideos(true, true);
        // This unfiltered list is used only for its bucket map and stays open until the end of the
        // scan.
        IImageList mImageList = ImageManager.makeImageList(mContext.getContentResolver(), param);

        IVideo videoItem = null;
        DirectoryInfo directoryInfo;
        int allSize = 0;

        for (Map.Entry<String, String> entry : mImageList.getBucketIds().entrySet()) {
            String buckeyId = entry.getKey();
            if (buckeyId == null) {
                continue;
            }
            // The same param object is reused with each bucket id, so the per-bucket query keeps
            // the flags from allVideos(true, true).
            param.mBucketId = buckeyId;
            IImageList imageList = ImageManager.makeImageList(mContext.getContentResolver(), param);
            if (imageList == null) {
                continue;
            }
            int imageSize = imageList.getCount();
            int directorySize = 0;
            IVideo cover = null;

            // A folder's cover ends as its last qualifying video, while videoItem keeps the first
            // qualifying video found across all buckets and becomes the aggregate cover. For
            // bucket A with v1, v2 and bucket B with v3: A's cover is v2, B's is v3, the
            // aggregate's is v1.
            for (int i = 0; i < imageSize; i++) {
                IVideo image = (IVideo) imageList.getImageAt(i);
                if (image != null && image.isValid() && image.getId() > 0 && image.getDuration() >= MIN_GALLERY_VIDEO_DURATION && FileUtils.isExist(image.getDataPath())) {
                    ++directorySize;
                    if (videoItem == null) {
                        videoItem = image;
                        cover = videoItem;
                    } else {
                        cover = image;
                    }
                }
            }
            // Buckets with no qualifying item are left out, and only counted items add to allSize;
            // with A at 2 and B at 3 the aggregate size is "5".
            if (directorySize > 0) {
                allSize += directorySize;
                directoryInfo = new DirectoryInfo(buckeyId, entry.getValue(), String.valueOf(directorySize), cover);
                infos.add(directoryInfo);
            }
            imageList.close();
        }

        directoryInfo = new DirectoryInfo("0", mContext.getString(R.string.allvideo), String.valueOf(allSize), videoItem);
        infos.add(0, directoryInfo);
        // Published on the main thread, before the SHOW_DIRECTORY message sent after this load.
        mHandler.post(() -> {
            mVideoDirectoryInfos.clear();
            mVideoDirectoryInfos.addAll(infos);
        });
        mImageList.close();
    }

    /**
     * Photo counterpart of getVideoDirectoryInfo with the same bucket walk, cover rule and
     * aggregate entry, but a photo only has to be valid, and each bucket is queried with a fresh
     * allPhotos(true) param instead of the bucket-list param.
     */
    private void getPhotoDirectoryInfo() {
        if (mPhotoDirectoryInfos == null) {
            return;
        }
        final ArrayList<DirectoryInfo> infos = new ArrayList<>();
        ImageManager.ImageListParam param = ImageManager.allPhotos(true, true);
        IImageList mImageList = ImageManager.makeImageList(mContext.getContentResolver(), param);

        IImage photoItem = null;
        DirectoryInfo directoryInfo;
        int allSize = 0;

        for (Map.Entry<String, String> entry : mImageList.getBucketIds().entrySet()) {
            String buckeyId = entry.getKey();
            if (buckeyId == null) {
                continue;
            }
            ImageManager.ImageListParam param1 = ImageManager.allPhotos(true);
            param1.mBucketId = buckeyId;
            IImageList imageList = ImageManager.makeImageList(mContext.getContentResolver(), param1);
            if (imageList == null) {
                continue;
            }
            int imageSize = imageList.getCount();
            IImage cover = null;

            int directorySize = 0;
            for (int i = 0; i < imageSize; i++) {
                IImage image = imageList.getImageAt(i);
                if (image.isValid()) {
                    ++directorySize;
                    if (photoItem == null) {
                        photoItem = image;
                        cover = photoItem;
                    } else {
                        cover = image;
                    }
                }
            }
            if (directorySize > 0) {
                allSize += directorySize;
                directoryInfo = new DirectoryInfo(buckeyId, entry.getValue(), String.valueOf(directorySize), cover);
                infos.add(directoryInfo);
            }
            imageList.close();
        }

        directoryInfo = new DirectoryInfo("0", mContext.getString(R.string.allphoto), String.valueOf(allSize), photoItem);
        infos.add(0, directoryInfo);
        mHandler.post(() -> {
            mPhotoDirectoryInfos.clear();
            mPhotoDirectoryInfos.addAll(infos);
        });
        mImageList.close();
    }

    /**
     * Combined folder list: every valid item counts except videos shorter than
     * MIN_GALLERY_VIDEO_DURATION, and unlike the video scan it checks neither ids nor file
     * existence. Covers and the aggregate entry follow the same rule as the other scans, titled
     * with the camera-roll string.
     */
    private void getAllDirectoryInfo() {
        if (mAllDirectoryInfos == null) {
            return;
        }
        final ArrayList<DirectoryInfo> infos = new ArrayList<>();
        ImageManager.ImageListParam param = ImageManager.allMedia(true, true);
        IImageList mImageList = ImageManager.makeImageList(mContext.getContentResolver(), param);

        IImage videoItem = null;
        DirectoryInfo directoryInfo;
        int allSize = 0;

        for (Map.Entry<String, String> entry : mImageList.getBucketIds().entrySet()) {
            String buckeyId = entry.getKey();
            if (buckeyId == null) {
                continue;
            }
            param.mBucketId = buckeyId;
            IImageList imageList = ImageManager.makeImageList(mContext.getContentResolver(), param);
            if (imageList == null) {
                continue;
            }
            int imageSize = imageList.getCount();
            int directorySize = 0;
            IImage cover = null;

            for (int i = 0; i < imageSize; i++) {
                IImage image = imageList.getImageAt(i);
                if (!image.isValid()) {
                    continue;
                }
                // Only items that are IVideo have a duration to test; photos pass straight
                // through.
                if (image instanceof IVideo && ((IVideo) image).getDuration() < MIN_GALLERY_VIDEO_DURATION) {
                    continue;
                }
                ++directorySize;
                if (videoItem == null) {
                    videoItem = image;
                    cover = videoItem;
                } else {
                    cover = image;
                }
            }
            if (directorySize > 0) {
                allSize += directorySize;
                directoryInfo = new DirectoryInfo(buckeyId, entry.getValue(), String.valueOf(directorySize), cover);
                infos.add(directoryInfo);
            }
            imageList.close();
        }

        directoryInfo = new DirectoryInfo("0", mContext.getString(R.string.camera_roll), String.valueOf(allSize), videoItem);
        infos.add(0, directoryInfo);
        mHandler.post(() -> {
            mAllDirectoryInfos.clear();
            mAllDirectoryInfos.addAll(infos);
        });
        mImageList.close();
    }

    /**
     * Sets up the folder overlay hidden; tapping the overlay outside the list closes it. An item
     * click closes the panel, ignores position -1, and for the current tab either reloads every
     * item (position 0, the aggregate entry) or filters the child to the chosen bucket id, then
     * shows the folder name on the tab.
     */
    private void initDirectory() {
        mRvDirectory = (RecyclerView) $(R.id.rv_directory);
        mRlDirectory = (RelativeLayout) $(R.id.rl_directory);

        mRlDirectory.setVisibility(View.GONE);
        mRlDirectory.setOnClickListener(v -> directoryUI(false));

        mRvDirectory.setLayoutManager(new WrapContentLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mDirectoryAdapter = new DirectoryAdapter(mImageFetcher);
        mRvDirectory.setAdapter(mDirectoryAdapter);
        mDirectoryAdapter.setOnItemClickListener((OnItemClickListener<DirectoryInfo>) (position, info) -> {
            directoryUI(false);
            if (position == -1) {
                return;
            }
            if (mStatue == 0) {
                if (position == 0) {
                    mVideoFragment.loadMedias();
                } else {
                    mVideoFragment.setDirectory(info.getId());
                }
                tvVideo.setText(info.getName());
            } else if (mStatue == 1) {
                if (position == 0) {
                    mPhotoFragment.loadMedias();
                } else {
                    mPhotoFragment.setDirectory(info.getId());
                }
                tvPhoto.setText(info.getName());
            } else if (mStatue == 3) {
                if (position == 0) {
                    mVideoPhotoSelectFragment.loadMedias();
                } else {
                    mVideoPhotoSelectFragment.setDirectory(info.getId());
                }
                tvAll.setText(info.getName());
            }
        });
    }

    /**
     * Thumbnail loader passed to DirectoryAdapter: an image cache named "video_thumbnails",
     * thumbnails sized from the grid item dimensions, with ve_default shown while loading.
     */
    private void initImageFetcher() {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(mContext, "video_thumbnails");
        cacheParams.setMemCacheSizePercent(0.10f); // Set memory cache to 10% of app memory

        int imageThumbSize = getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_width);
        int imageThumbHeight = getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_height);

        mImageFetcher = new GalleryImageFetcher(mContext, imageThumbSize, imageThumbHeight);
        mImageFetcher.setLoadingImage(R.drawable.ve_default);
        mImageFetcher.addImageCache(mContext, cacheParams);
    }

}
