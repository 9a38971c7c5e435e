/*
 * Shows the cover picking menu, which switches between a video-frame mode with a scrollable
 * thumbnail timeline and a local-image mode with edit and replace buttons. Timeline scrolls made
 * while the player is stopped seek the player and report the position through Callback; buttons
 * forward text, sticker and template requests to it. The host supplies scenes, cover info and the
 * photo picker through Callback, and init must be called before the view is created, since
 * initView and onViewCreated use mCallback at once. Both mode switches and the first timeline
 * sizing are posted with a 100 ms delay on mHandler.
 */
package com.pelvovik.fragment.cover;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.dalrivio.publik.fragment.subtitle.helper.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionLiteObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择封面
 */
public class MenuFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Its checked button tells isImport whether the local-image mode is active.
     */
    private RadioGroup mRGCover;//视频帧,本地导入
    private ThumbHorizontalScrollView mHsvThumb;
    private ThumbNailLineGroup mNailLine;

    private ImageView ivCover;
    private View ll_scroll;
    /**
     * Width of ll_scroll in pixels; zero until layout has run, which setThumbWidth checks.
     */
    private int widthPixels;
    private VideoHandlerListener mVideoHandlerListener;

    private Callback mCallback;
    /**
     * Its callback handles no messages; the handler only runs posted delayed tasks.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            return false;
        }
    });

    public static MenuFragment newInstance() {

        Bundle args = new Bundle();
        MenuFragment fragment = new MenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 本地封面 UI 更新
     */
    private void onLocalCoverUI() {
        $(R.id.cover_thumbnail).setVisibility(View.GONE);
        $(R.id.cover_import).setVisibility(View.VISIBLE);
    }

    /**
     * 取视频帧 UI 更新
     */
    private void onVideoFrameUI() {
        $(R.id.cover_thumbnail).setVisibility(View.VISIBLE);
        $(R.id.cover_import).setVisibility(View.GONE);
    }

    /**
     * Asks the host's cover listener to pick a photo; does nothing when the host returns no
     * listener.
     */
    private void selectImage() {
        CoverCallback callback = mCallback.getCoverListener();
        if (null != callback) {
            callback.onAddPhoto();
        }
    }

    /**
     * The thumb width is the converted duration divided by ITEM_TIME, times THUMB_WIDTH, rounded
     * up; a duration spanning three ITEM_TIME units gives 3 × THUMB_WIDTH. The line is widened by
     * the scroll area's width, but lineWidth is taken before the zero-width fallback below, so on
     * a first call before layout it holds only the thumb width.
     */
    private void setThumbWidth(int duration) {
        int width = (int) Math.ceil(Utils.ms2s(duration) / EditValueUtils.ITEM_TIME * EditValueUtils.THUMB_WIDTH);
        int lineWidth = widthPixels + width;
        if (widthPixels == 0) {
            widthPixels = ll_scroll.getWidth();
            mNailLine.setScreenWidth(widthPixels);
        }
        mHsvThumb.setDuration(duration);
        mHsvThumb.setLineWidth(width);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mNailLine.getLayoutParams();
        params.width = lineWidth;
        mNailLine.setLayoutParams(params);
    }

    /**
     * Scrolls the timeline to a playback position; safe before the view exists.
     */
    public void appScrollTo(int progress) {
        if (null != mHsvThumb) {
            mHsvThumb.appScrollTo(mHsvThumb.getScrollX(progress), false);
        }
    }

    public interface Callback {
        /**
         * 获取当前时间轴片段列表
         *
         * @return
         */
        List<Scene> getSceneList();

        /**
         * seek 进度
         *
         * @param position
         */
        void seekTo(int position);

        /**
         * 监听回调传给播放器
         *
         * @param listener
         */
        void append(int hashCode, PreviewPositionListener listener);

        /**
         * 删除回调
         *
         * @param hashCode
         */
        void remove(int hashCode);

        void onVideo();

        void onPhoto();

        void onCoverPhotoResult(String photoPath);

        /**
         * 获取封面编辑类型和地址
         *
         * @return
         */
        MediaCoverInfo getMediaCoverInfo();

        /**
         * 通知当前播放位置
         */
        void notifyPosition(int position);

        /**
         * 本地封面编辑回调监听
         *
         * @return
         */
        CoverCallback getCoverListener();

        /**
         * 添加 文字
         */
        void onAddTextClick();

        /**
         * 添加 贴纸
         */
        void onAddStickerClick();

        /**
         * 添加模板
         */
        void onAddTemplateClick();
    }

    public void init(Callback callback, VideoHandlerListener listener) {
        mCallback = callback;
        mVideoHandlerListener = listener;
    }

    public void initView() {
        mRGCover = (RadioGroup) $(R.id.rgCover);

        ivCover = (ImageView) $(R.id.ivImport);
        ll_scroll = $(R.id.ll_scroll);

        mHsvThumb = (ThumbHorizontalScrollView) $(R.id.hsv_timeline2);
        mNailLine = (ThumbNailLineGroup) $(R.id.thumbnail2);
        mNailLine.setTips(false);
        $(R.id.btnVideoFrame).setOnClickListener(this);
        $(R.id.btnImport).setOnClickListener(this);

        // A user drag pauses playback; then, when the player is stopped, the scroll progress is
        // sought, thumbnails are loaded by seek or by reason 2, and the new position is reported.
        // While the player runs, scrolls issue no seek.
        mHsvThumb.setScrollViewListener((scrollX, isFromUser, res) -> {
            if (isFromUser) {
                mVideoHandlerListener.onVideoPause();
            }
            if (!mVideoHandlerListener.isPlaying()) {
                mCallback.seekTo(mHsvThumb.getProgress());
                //加载缩略图
                if (res)
                    mNailLine.startLoadPictureSeek();
                else
                    mNailLine.startLoadPicture(2);
                // 通知
                mCallback.notifyPosition(mVideoHandlerListener.getCurrentPosition());
            }
        });

        // The width is only known after layout, so it is read in a posted task.
        ll_scroll.post(new Runnable() {
            @Override
            public void run() {
                widthPixels = ll_scroll.getWidth();
                mNailLine.setScreenWidth(widthPixels);
            }
        });
        mNailLine.setSceneList(mCallback.getSceneList());
        mNailLine.setBase(true);
        // Most listener methods are no-ops or return null, false or 0; the listener only supplies
        // the scroll view and scenes, forwards seeks, pauses on long press and registers position
        // listeners.
        mNailLine.setListener(new ThumbNailLineGroup.OnThumbNailListener() {
            @Override
            public ThumbHorizontalScrollView getScroll() {
                return mHsvThumb;
            }

            @Override
            public boolean isShowMenu() {
                return true;
            }

            @Override
            public List<Scene> getSceneList() {
                return mCallback.getSceneList();
            }

            @Override
            public void onScene(int duration) {
            }

            @Override
            public void onTransition(int transIndex) {

            }

            @Override
            public CaptionLiteObject getCover() {
                return null;
            }

            @Override
            public MediaObject getEnding() {
                return null;
            }

            @Override
            public void onEnding() {

            }

            @Override
            public ArrayList<Float> getTimeList() {
                return null;
            }

            @Override
            public void onSeekTo(int startTime) {
                mCallback.seekTo(startTime);
            }

            @Override
            public int getIndexStartTime(int startTime) {
                return 0;
            }

            @Override
            public void onMute(boolean isMute) {

            }

            @Override
            public boolean isCanvasCover() {
                return false;
            }

            @Override
            public void onClickCover() {

            }

            @Override
            public void onLongUp(boolean b, int sort) {

            }

            @Override
            public void onLongSort(int fromSort, int toSort) {
                mVideoHandlerListener.onVideoPause();
            }

            @Override
            public boolean onLongBegin(int sort) {
                mVideoHandlerListener.onVideoPause();
                return false;
            }

            @Override
            public void onSaveDraft(int seekTo) {

            }

            @Override
            public void onLoad(int currentItem, boolean success) {

            }

            @Override
            public void onSaveMediaStep(String path, int position) {

            }

            @Override
            public void registerPositionListener(PreviewPositionListener listener) {
                // Listeners are keyed by hashCode, so unregistering must pass the same listener
                // object.
                mCallback.append(listener.hashCode(), listener);
            }

            @Override
            public void unregisterPositionListener(PreviewPositionListener listener) {
                mCallback.remove(listener.hashCode());
            }
        });

        $(R.id.ivEdit).setOnClickListener(view -> {
            //本地图片编辑
            String filePath = mCallback.getMediaCoverInfo().getPhotoPath();
            CoverCallback callback = mCallback.getCoverListener();
            if (null != callback) {
                callback.onEditPhoto(filePath);
            }
        });

        $(R.id.ivReplace).setOnClickListener(view -> {
            selectImage();
        });

        $(R.id.tvAddText).setOnClickListener(view -> {
            mCallback.onAddTextClick();
        });

        $(R.id.tvAddSticker).setOnClickListener(view -> {
            mCallback.onAddStickerClick();
        });

        $(R.id.tvAddTemplate).setOnClickListener(view -> {
            mCallback.onAddTemplateClick();
        });
    }

    /**
     * Returns false when the view has not been built yet.
     */
    public boolean isImport() {
        //mRGCover 可能为空
        return null != mRGCover && mRGCover.getCheckedRadioButtonId() == R.id.btnImport;
    }

    @Override
    public void onClick(View view) {
        // The switch to video-frame mode runs 100 ms after the click, on mHandler.
        if (view.getId() == R.id.btnVideoFrame) {
            mHandler.postDelayed(() -> {
                onVideoFrameUI();
                mCallback.onVideo();
            }, 100);
        } else if (view.getId() == R.id.btnImport) {
            // With no stored photo, the tap only opens the picker and the mode switch waits for
            // the result through setCropPhoto; otherwise it switches to the local image after 100
            // ms.
            if (TextUtils.isEmpty(mCallback.getMediaCoverInfo().getPhotoPath())) {
                selectImage();
            } else {
                mHandler.postDelayed(() -> {
                    onLocalCoverUI();
                    mCallback.onPhoto();
                }, 100);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_cover_menu_layout, container, false);
        initView();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing mRoot makes a later onPhotoUI return early instead of touching a destroyed
        // view.
        mRoot = null;
        if (null != mNailLine) {
            mNailLine.recycler();
        }
    }

    /**
     * 本地图片编辑回调
     */
    public void onPhotoUI() {
        if (null == mRoot) {
            return;
        }
        onLocalCoverUI();

        GlideUtils.setCover(Glide.with(this), ivCover, mCallback.getMediaCoverInfo().getPhotoPath(), 5);
        SysAlertDialog.cancelLoadingDialog();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Timeline sizing is delayed 100 ms; a stored non-video cover restores local-image mode at
        // once.
        mHandler.postDelayed(() -> prepared(mVideoHandlerListener.getDuration()), 100);

        if (null != mCallback.getMediaCoverInfo().getCover() &&
                !mCallback.getMediaCoverInfo().isCoverVideo()) {
            onPhotoUI();
            mRGCover.check(R.id.btnImport);
        }
    }

    /**
     * Returns early only when the timeline view is missing and the mode is not import; otherwise
     * it sizes the timeline for the duration, starts loading thumbnails for the scenes and hides
     * the hint.
     */
    public void prepared(int deration) {
        if (mHsvThumb == null && !isImport())
            return;

        setThumbWidth(deration);
        mNailLine.startLoadPicture(mCallback.getSceneList());
        $(R.id.word_hint_view).setVisibility(View.GONE);
    }

    public void reset() {
        reset2VideoFrame();
    }

    /**
     * Falls back to video-frame mode only when no photo path is stored at all; an existing photo
     * keeps the current mode.
     */
    public void reset2VideoFrame() {
        if (null == mCallback.getMediaCoverInfo().getPhotoPath()) {
            mRGCover.check(R.id.btnVideoFrame);
            onVideoFrameUI();
        }
    }

    /**
     * A cropped photo is reported to the host and shown; a null result leaves local mode only when
     * no photo was stored before.
     */
    public void setCropPhoto(String photo) {
        if (null != photo) {
            mCallback.onCoverPhotoResult(photo);
            onPhotoUI();
        } else {
            reset2VideoFrame();
        }
    }

    /**
     * Passes a reload request to the thumbnail line when it exists.
     */
    public void startLoadPicture(int reason) {
        if (null != mNailLine) {
            mNailLine.startLoadPicture(reason);
        }
    }
}
