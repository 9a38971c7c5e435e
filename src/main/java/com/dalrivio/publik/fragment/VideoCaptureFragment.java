/*
 * Lets the user scrub a video timeline, capture still frames at the play position, reorder or
 * delete them in a horizontal strip, and save them to the gallery, optionally stacked into one
 * tall image. The host activity supplies the scene list and player control through
 * VideoHandleListener and IVideoEditorHandler, which onAttach casts, so they exist before
 * onCreateView runs initView. Frames are rendered on a worker thread. The result is then posted to
 * the main thread, appended to the parallel datas (file paths) and bitmaps lists, and shown via a
 * REFRESH_DATA message to mHandler. Timeline scrolls, touches and pinch zoom seek or pause the
 * player, and recycle deletes the temp files and releases thumbnail resources.
 */
package com.dalrivio.publik.fragment;


import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.Scene;
import com.dalrivio.publik.IVideoEditorHandler;
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.VideoScreenshotAdapter;
import com.dalrivio.publik.listener.IPlayerCallBack;
import com.dalrivio.publik.listener.VideoHandleListener;
import com.dalrivio.publik.listener.dragrv.CustomItemTouchHelper;
import com.dalrivio.publik.listener.dragrv.OnItemTouchCallbackListener;
import com.pelvovik.ui.edit.EditZoomRelativeLayout;
import com.dalrivio.publik.ui.edit.ThumbNailLineGrop;
import com.dalrivio.publik.ui.widgets.TimeHorizontalScrollView;
import com.pelvovik.utils.EditValueUtils;
import com.dalrivio.publik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.dalrivio.publik.utils.cache.ThumbNailCache;
import com.dalrivio.publik.widgets.IViewTouchListener;
import com.dalrivio.publik.widgets.ScrollViewListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 视频截取
 */
public class VideoCaptureFragment extends BaseFragment implements IPlayerCallBack {

    /**
     * Message codes compared against msg.what in mHandler.
     */
    private static int REFRESH_DATA = 1, ON_SURE = 2;
    /**
     * Sentinel for "no list item picked up by a drag", used for lastRVSelectedPosition.
     */
    private final int RV_UN_CHECK = -1;
    private OnVideoCaptureListener mListener;
    private TextView tvIntercept, tvSplicing;
    private RecyclerView mData;
    private int lastRVSelectedPosition = RV_UN_CHECK;
    private VideoScreenshotAdapter mVideoScreenshotAdapter;
    /**
     * datas and bitmaps are parallel: index i of each describes the same capture, so every add,
     * remove and swap is applied to both.
     */
    private ArrayList<String> datas = new ArrayList<>();
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();

    private VideoHandleListener mVideoHandleListener;
    private IVideoEditorHandler mEditorHandler;
    private ThumbNailLineGrop mNailLine;
    private TimeHorizontalScrollView mHsvTime;
    private LinearLayout mRlTimeline;
    /**
     * Last item time applied by pinch zoom; -1 means no zoom value is pending, so the next value
     * always counts as a change.
     */
    private float mZoomTime = -1.0f;
    private int mDuration;

    public static VideoCaptureFragment newInstance() {
        Bundle args = new Bundle();
        VideoCaptureFragment fragment = new VideoCaptureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initView() {
        // Needs mEditorHandler from onAttach; the duration sizes the timeline in setThumbWidth.
        mDuration = mEditorHandler.getDuration();
        mRlTimeline = $(R.id.rl_timeline);
        mHsvTime = $(R.id.hsv_timeline);
        mNailLine = $(R.id.thumbnail);
        mNailLine.setCallBack(this);
        // Runs after mRlTimeline and mNailLine are looked up because it rewrites both their layout
        // widths.
        setThumbWidth(mDuration);
        refreshThumbNail();
        mHsvTime.addScrollListener(mTimeScrollListener);
        mHsvTime.setViewTouchListener(mViewTouchListener);
        EditZoomRelativeLayout mEdThumbNail = $(R.id.ed_thumbnail);
        mEdThumbNail.setListener(new EditZoomRelativeLayout.OnZoomListener() {
            // Per-gesture state: the play position and item time captured when the finger goes
            // down.
            int currentTime = 0;
            float time = 1f;

            @Override
            public void onDown() {
                pause();
                // Snapshot the item time at gesture start so each onZoom scales from this base
                // rather than compounding on the previous step.
                time = EditValueUtils.ITEM_TIME;
                currentTime = mVideoHandleListener.getCurrentPosition();
            }

            @Override
            public void onUp() {
                // Long-press moving is re-enabled only if the last zoom step changed nothing.
                if (!isZoom)
                    mNailLine.setMoveLong(true);
                mNailLine.setHideHandle(false);
            }

            @Override
            public void onZoom(double scale) {
                // Clamp the scaled item time to [0.1, 10]; e.g. base 1 with scale 20 gives 10, and
                // scale 0.05 gives 0.1.
                float zomm = Math.max(0.1f, Math.min(10f, (float) (time * scale)));
                // On a new value, rescale the thumbnails and timeline width, then re-seek to the
                // position saved at onDown so the view stays on the same moment. A repeated value
                // instead resets the zoom state and restores long-press moving.
                if (mZoomTime != zomm) {
                    mNailLine.setMoveLong(false);
                    EditValueUtils.setItemTime(zomm);
                    mNailLine.zoomChange();
                    setThumbWidth(mDuration);
                    seekAndScroll(currentTime);
                    refreshUI();
                    mZoomTime = zomm;
                    isZoom = true;
                } else {
                    isZoom = false;
                    mZoomTime = -1f;
                    mNailLine.setMoveLong(true);
                }
            }
        });
        mNailLine.setListener(new ThumbNailLineGrop.OnThumbNailListener() {
            @Override
            public List<Scene> getSceneList() {
                return mVideoHandleListener.getSceneList();
            }

            @Override
            public TimeHorizontalScrollView getScroll() {
                return mHsvTime;
            }

            @Override
            public boolean isShowMenu() {
                // The thumbnail line here never shows its menu.
                return false;
            }

            @Override
            public void onLeft(int value) {
                // A non-positive value only shifts the timeline's left margin. A positive one
                // shifts the margin and then scrolls by the same amount. For example, with scrollX
                // 200 and value 30, the margin becomes 30 and the scroll 230. The scroll is posted
                // so it runs after the new margin is laid out.
                if (value <= 0) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRlTimeline.getLayoutParams();
                    params.leftMargin = value;
                    mRlTimeline.setLayoutParams(params);
                } else {
                    int width = mHsvTime.getScrollX() + value;
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRlTimeline.getLayoutParams();
                    params.leftMargin = value;
                    mRlTimeline.setLayoutParams(params);
                    mRlTimeline.post(new Runnable() {
                        @Override
                        public void run() {
                            mHsvTime.scrollTo(width, 0);
                        }
                    });
                }
            }

            @Override
            public void onLong() {

            }

            @Override
            public void onScene(int index) {

            }

            @Override
            public void onSeek(int ms) {
                // Seeks requested by the thumbnail line go straight to the player.
                mEditorHandler.seekTo(ms);
            }

            @Override
            public void onTransition(int index) {

            }

            @Override
            public void onUp(boolean isScene, int current) {

            }
        });
        tvSplicing = $(R.id.tv_splicing);
        tvIntercept = $(R.id.tv_intercept);
        tvSplicing.setOnClickListener((v) -> {
            // Splicing needs at least two captures; the selected state of this button is what
            // onBtnRightClick reads.
            if (datas.size() < 2) {
                onToast(getResources().getString(R.string.vepub_two_pictures));
            } else {
                if (tvSplicing.isSelected()) {
                    tvSplicing.setSelected(false);
                } else {
                    tvSplicing.setSelected(true);
                }
            }
        });
        tvIntercept.setOnClickListener((v) -> {
            onIntercept();
        });
        mData = $(R.id.rvData);
        mData.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mVideoScreenshotAdapter = new VideoScreenshotAdapter(Glide.with(mContext));
        // Drag-to-reorder for the capture strip.
        CustomItemTouchHelper itemTouchHelper = new CustomItemTouchHelper(new OnItemTouchCallbackListener() {
            private boolean bMoved = false;
            private int nTarget = -1;

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder currentItemViewHolder) {
                bMoved = true;
                // Swap in datas, bitmaps and the adapter's own list alike so all three keep the
                // same order.
                Collections.swap(datas, srcViewHolder.getAdapterPosition(), currentItemViewHolder.getAdapterPosition());
                Collections.swap(bitmaps, srcViewHolder.getAdapterPosition(), currentItemViewHolder.getAdapterPosition());
                Collections.swap(mVideoScreenshotAdapter.getDateList(), srcViewHolder.getAdapterPosition(), currentItemViewHolder.getAdapterPosition());
                mVideoScreenshotAdapter.notifyItemMoved(srcViewHolder.getAdapterPosition(), currentItemViewHolder.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // A drop (null holder, idle state 0) after a move from a recorded start position
                // triggers a full adapter refresh. Any other change resets the move flag and
                // records where the new drag began, or clears it when nothing is held.
                if (lastRVSelectedPosition != RV_UN_CHECK && lastRVSelectedPosition != nTarget && bMoved && viewHolder == null && actionState == 0/*ItemTouchHelper.ACTION_STATE_IDLE*/) {
                    bMoved = false;
                    mVideoScreenshotAdapter.notifyDataSetChanged();
                } else {
                    bMoved = false;
                    nTarget = RV_UN_CHECK;
                    if (viewHolder != null) {
                        lastRVSelectedPosition = viewHolder.getAdapterPosition();
                    } else {
                        lastRVSelectedPosition = RV_UN_CHECK;
                    }
                }
            }
        });
        itemTouchHelper.attachToRecyclerView(mData);
        mData.setAdapter(mVideoScreenshotAdapter);
        mVideoScreenshotAdapter.setOnItenListener(new VideoScreenshotAdapter.OnItemListener() {
            @Override
            public void onDelete(int position) {
                // Removes the same index from both parallel lists. Removing pending REFRESH_DATA
                // messages first merges back-to-back refreshes into one.
                datas.remove(position);
                bitmaps.remove(position);
                mHandler.removeMessages(REFRESH_DATA);
                mHandler.sendEmptyMessage(REFRESH_DATA);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_video_capture, container, false);
        initView();
        return mRoot;
    }

    /**
     * 截图
     */
    private void onIntercept() {
        // Runs off the main thread. The first scene is copied into a fresh VirtualVideo, and a
        // frame at the current position (ms converted to seconds) is rendered into a bitmap sized
        // to the editor's video, then saved as a PNG at quality 100.
        ThreadPoolUtils.executeEx(() -> {
            VirtualVideo virtual = new VirtualVideo();
            virtual.addScene(mVideoHandleListener.getSceneList().get(0).copy());
            Bitmap bitmap = Bitmap.createBitmap(mEditorHandler.getEditor().getVideoWidth(), mEditorHandler.getEditor().getVideoHeight(), Bitmap.Config.ARGB_8888);
            // If the snapshot fails, nothing is saved or added.
            if (virtual.getSnapshot(mContext, Utils.ms2s(mEditorHandler.getCurrentPosition()), bitmap, true)) {
                String path = getScreenshotPath();
                try {
                    BitmapUtils.saveBitmapToFile(bitmap, 100, path);
                    // The list updates are posted to mHandler so datas and bitmaps change on the
                    // handler's thread, not the worker.
                    mHandler.post(() -> {
                        datas.add(path);
                        bitmaps.add(bitmap);
                        mHandler.removeMessages(REFRESH_DATA);
                        mHandler.sendEmptyMessage(REFRESH_DATA);
                    });
                } catch (Exception e) {
                    // A failed save leaves the lists unchanged.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 拼接
     */
    private void onSplicing(ArrayList<Bitmap> bitmap) {
        // Stacks the bitmaps vertically, left-aligned: width is the widest, height the sum. For
        // example, 1080x1920 plus 720x1280 gives 1080x3200, with the second drawn at y=1920. The
        // list must be non-empty, since index 0 is read unconditionally.
        int width = bitmap.get(0).getWidth();
        int height = bitmap.get(0).getHeight();
        for (int i = 1; i < bitmap.size(); i++) {
            if (width < bitmap.get(i).getWidth())
                width = bitmap.get(i).getWidth();
            height += bitmap.get(i).getHeight();
        }
        Bitmap des_bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(des_bm);
        canvas.drawBitmap(bitmap.get(0), 0, 0, null);
        int nTo = 0;
        for (int i = 1; i < bitmap.size(); i++) {
            // nTo is the running total of the heights above bitmap i.
            nTo += bitmap.get(i - 1).getHeight();
            canvas.drawBitmap(bitmap.get(i), 0, nTo, null);
        }
        String path = getScreenshotPath();
        try {
            BitmapUtils.saveBitmapToFile(des_bm, 100, path);
            // Once the combined image is inserted into the gallery, its temp file is deleted.
            Utils.insertToGallery(mContext, path);
            PathUtils.deleteFile(path);
            onToast(getResources().getString(R.string.vepub_splicing_Save_to_album));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live capture list, not a copy.
     */
    public ArrayList<String> getPaths() {
        return datas;
    }

    public String getScreenshotPath() {
        // Temp PNG path under the prefix "Temp_virtual_screenshot".
        return PathUtils.getTempFileNameForSdcard("Temp_virtual_screenshot", "png");
    }

    public void getSceneList() {

    }

    @Override
    public int getPlayerProgress() {
        // Supplies the current play position to the thumbnail line, which received this fragment
        // via setCallBack.
        return mEditorHandler.getCurrentPosition();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing with no captures. Otherwise every capture goes to the gallery, and if splicing
     * is selected the stacked image is also saved, which shows its own toast.
     */
    public void onBtnRightClick() {
        if (datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                Utils.insertToGallery(mContext, datas.get(i));
            }
            if (tvSplicing.isSelected()) {
                onSplicing(bitmaps);
            } else {
                onToast(getResources().getString(R.string.vepub_splicing_Save_to_album));
            }
        }
    }

    @Override
    public void recycle() {
        // Deletes each capture's temp file before the lists are cleared, then detaches the
        // timeline listeners and releases the thumbnail line and the shared ThumbNailCache.
        for (int i = 0; i < datas.size(); i++) {
            PathUtils.deleteFile(datas.get(i));
        }
        mHsvTime.removeScrollListener(mTimeScrollListener);
        mHsvTime.setViewTouchListener(null);
        if (mNailLine != null) {
            mNailLine.recycle();
            mNailLine = null;
        }
        ThumbNailCache.getInstance().recycle();
        datas.clear();
        bitmaps.clear();
    }

    public void setListener(OnVideoCaptureListener l) {
        mListener = l;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getContext();
        // Unconditional cast: the host activity must implement VideoHandleListener. mEditorHandler
        // stays null unless it also implements IVideoEditorHandler.
        mVideoHandleListener = (VideoHandleListener) getActivity();
        if (getActivity() instanceof IVideoEditorHandler) {
            mEditorHandler = (IVideoEditorHandler) getActivity();
        }
    }

    /**
     * True while the latest onZoom applied a change; onUp reads it.
     */
    private boolean isZoom = false;
    private ScrollViewListener mTimeScrollListener = new ScrollViewListener() {
        @Override
        public void onScrollBegin(View view, int dx, int dy, boolean bUser) {
            // Only programmatic scrolls seek here; user drags seek through
            // mViewTouchListener.onActionMove.
            if (!bUser)
                mEditorHandler.seekTo(mHsvTime.getProgress());
        }

        @Override
        public void onScrollEnd(View view, int dx, int dy, boolean bUser) {
            if (!bUser)
                mEditorHandler.seekTo(mHsvTime.getProgress());
        }

        @Override
        public void onScrollProgress(View view, int dx, int dy, boolean bUser) {
            if (!bUser)
                mEditorHandler.seekTo(mHsvTime.getProgress());
        }
    };
    /**
     * Touch on the timeline pauses playback and seeks while moving. On release, it resets and
     * seeks only if the scroll view is no longer moving.
     */
    private IViewTouchListener mViewTouchListener = new IViewTouchListener() {
        @Override
        public void onActionDown() {
            pause();
        }

        @Override
        public void onActionMove() {
            mEditorHandler.seekTo(mHsvTime.getProgress());
        }

        @Override
        public void onActionUp() {
            if (!mHsvTime.isMove) {
                mHsvTime.resetForce();
                mEditorHandler.seekTo(mHsvTime.getProgress());
            }
        }
    };

    private void pause() {
        mEditorHandler.pause();
    }

    private void refreshUI() {
        mNailLine.invalidate();
    }

    private void refreshThumbNail() {
        mNailLine.setSceneList(mVideoHandleListener.getSceneList());
    }

    private void setThumbWidth(int duration) {
        int screenW = CoreUtils.getMetrics().widthPixels;
        // Timeline width in px is duration divided by one item's span in ms, times the thumbnail
        // width. For example, 10000 ms with a 1 s item and 100 px thumbs gives 1000 px. One screen
        // width is then added to the layout widths.
        int lineWidth = (int) Math.ceil(1.0f * duration / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH);
        screenW += lineWidth;
        mHsvTime.setDuration(duration);
        mHsvTime.setLineWidth(lineWidth);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRlTimeline.getLayoutParams();
        params.width = screenW;
        mRlTimeline.setLayoutParams(params);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) mNailLine.getLayoutParams();
        params1.width = screenW;
        mNailLine.setLayoutParams(params1);
    }

    private void seekAndScroll(int progress) {
        mEditorHandler.seekTo(progress);
        // The player gets the raw value, while the scroll uses it clamped to [0, mDuration].
        progress = Math.max(0, Math.min(progress, mDuration));
        mHsvTime.appScrollTo(mHsvTime.getScrollX(progress), true);
    }

    @Override
    public int onBackPressed() {
        return super.onBackPressed();
    }

    /**
     * Created with no Looper argument, so it handles messages on the thread that constructs the
     * fragment.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == REFRESH_DATA) {
                // Pushes the whole path list to the adapter on each refresh.
                mVideoScreenshotAdapter.addAll(datas);
                // The splice button shows once there is any capture and is deselected whenever
                // fewer than two remain.
                if (datas.size() > 0) {
                    tvSplicing.setVisibility(View.VISIBLE);
                } else {
                    tvSplicing.setVisibility(View.GONE);
                }
                if (datas.size() < 2) {
                    tvSplicing.setSelected(false);
                }
            } else if (msg.what == ON_SURE) {
                // ON_SURE clears both lists before handing off to the editor's onSure.
                bitmaps.clear();
                datas.clear();
                mEditorHandler.onSure();
            }
        }
    };

    /**
     * Callback type stored by setListener.
     */
    public interface OnVideoCaptureListener {
        void onIntercept();

        void onSure();

        void onBack();
    }
}
