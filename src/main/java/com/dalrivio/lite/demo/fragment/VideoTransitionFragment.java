/*
 * Shows the project's scenes as a horizontal, drag-sortable strip and keeps a current scene index
 * in step with the host activity, which must implement IData, IPlayer and IVideoTransition. The
 * strip reads and reorders the host's own scene list directly. Clicks, deletes and transitions
 * pause playback and report the index through IData. A finished drag that changed the order
 * selects the dropped scene and asks IVideoTransition to rebuild. The add buttons open pickers
 * under one request code, and selectDrag turns a playback time into a scene selection and scrolls
 * the strip to follow it.
 */
package com.dalrivio.lite.demo.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.dalrivio.lite.R;
import com.dalrivio.lite.adapter.DragRVAdapter;
import com.pelvovik.activity.ExtPhotoActivity;
import com.dalrivio.publik.IPlayer;
import com.pelvovik.activity.SelectMediaActivity;
import com.dalrivio.publik.fragment.BaseFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.dalrivio.publik.listener.dragrv.CustomItemTouchHelper;
import com.dalrivio.publik.listener.dragrv.OnItemTouchCallbackListener;
import com.dalrivio.publik.model.ExtPicInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.utils.SysAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 视频transition专用fragment
 *
 */

public class VideoTransitionFragment extends BaseFragment {
    /**
     * Shared by the image, video and text pickers; onActivityResult only refreshes the transition
     * button for it.
     */
    public static final int REQUESTCODE_FOR_APPEND = 800;
    private final int RV_UN_CHECK = -1;
    /**
     * Adapter position of the item picked up at the start of a drag, or RV_UN_CHECK when no drag
     * is active; it is reset once a drop has been handled.
     */
    private int lastRVSelectedPosition = RV_UN_CHECK;
    /**
     * Currently selected scene index. It is written by clicks, deletes, transitions and
     * selectDrag, and read by the delete dialog and add-transition.
     */
    private int mIndex;
    private RecyclerView mRVDrag;
    private DragRVAdapter mRVAdapter;
    private OnItemClickListener<Scene> mOnItemClickListener = new DragRVAdapter.RVItemClickListener<Scene>() {

        @Override
        public boolean isExtPic(int position) {
            // Returns false for positions past the end of the scene list and for scenes whose
            // first media has no tag; otherwise the tag's flag must equal 1.
            if (position >= mData.getSceneList().size()) {
                return false;
            }
            Scene scene = mData.getSceneList().get(position);
            List<MediaObject> mediaObjectList = scene.getAllMedia();
            MediaObject mc = mediaObjectList.get(0);
            VideoOb tag = (VideoOb) mc.getTag();
            if (tag == null) {
                return false;
            }
            return tag.isExtPic == 1;
        }

        @Override
        public void onDelete(int position) {
            // The last remaining scene cannot be removed. The toast names a video or an image when
            // that scene's first media is one, and a generic scene otherwise.
            if (mRVAdapter.getItemCount() <= 1) {
                int resId = R.string.just_only_one_scene;
                Scene scene = mRVAdapter.getItem(position);
                if (scene != null) {
                    List<MediaObject> medias = scene.getAllMedia();
                    if (medias != null && medias.size() >= 1) {
                        MediaType type = medias.get(0).getMediaType();
                        if (type == MediaType.MEDIA_VIDEO_TYPE) {
                            resId = R.string.just_only_one_video;
                        } else if (type == MediaType.MEDIA_IMAGE_TYPE) {
                            resId = R.string.just_only_one_image;
                        }
                    }
                }
                onToast(getString(resId));
                return;
            }
            // Deletion waits for the confirmation dialog, which reads the index back from mIndex.
            mIndex = position;
            onCreateDialog(DIALOG_REMOVE_ID);
        }

        @Override
        public void onTransition(int position) {
            mIndex = position;
            mData.onTransition(mIndex);
        }

        @Override
        public void onItemClick(int position, Scene bean) {
            onItemClickImp(position);
        }
    };

    /**
     * The full selection path: it stops playback, tells the host which scene is active, then
     * updates the add-transition button.
     */
    private void onItemClickImp(int position) {
        mIndex = position;
        mIPlayer.pause();
        mData.onItem(mIndex);
        setSwitchEnable(mIndex);
    }

    private void onText() {
        ExtPhotoActivity.onTextPic(getContext(), REQUESTCODE_FOR_APPEND);
    }

    private final int MSG_ADAPTER_NOTIFY = 301;
    /**
     * Drop handling is deferred through this handler, and msg.arg1 carries the drop target.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_ADAPTER_NOTIFY) {
                lastRVSelectedPosition = RV_UN_CHECK;
                int nTarget = msg.arg1;
                // A negative target, such as RecyclerView's -1 for no position, only redraws the
                // strip; any other target is selected as if clicked. Both paths then ask the host
                // to rebuild.
                if (nTarget >= 0) {
                    mRVAdapter.setCheckId(nTarget);
                    onItemClickImp(nTarget);
                } else {
                    mRVAdapter.notifyDataSetChanged();
                }
                mIVideoTransition.build();
            }
            return false;
        }
    });

    private void initDragRV() {
        mRVDrag.setItemAnimator(new DefaultItemAnimator());
        mRVDrag.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRVAdapter = new DragRVAdapter(this.getContext(), mData.getSceneList());
        mRVAdapter.setOnItemClickListener(mOnItemClickListener);
        //初始化拖拽
        CustomItemTouchHelper mItemTouchHelper = new CustomItemTouchHelper(new OnItemTouchCallbackListener() {

            private boolean bMoved = false;
            private int nTarget = -1;

            // Swaps entries in the host's own scene list, so the host sees the new order at once.
            // nTarget keeps the latest target so the drop branch knows where the item landed.
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder sourceViewHolder, RecyclerView.ViewHolder targetViewHolder) {
                if (mIPlayer.isPlaying()) {
                    mIPlayer.pause();
                }
                bMoved = true;
                nTarget = targetViewHolder.getAdapterPosition();
                Collections.swap(mData.getSceneList(), sourceViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
                mRVAdapter.notifyItemMoved(sourceViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
                return true;
            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder vh, int actionState) {
                // Any earlier scheduled drop is cancelled first, so only the newest state change
                // leads to a rebuild.
                mHandler.removeMessages(MSG_ADAPTER_NOTIFY);
                // A drop is recognised only when all of these hold: a drag was started, something
                // moved, the item ended away from its start, and the helper reports no holder in
                // the idle state. Example: picking up item 0 records 0, moves to 1 then 2 leave
                // nTarget at 2, and release posts arg1 2 after 100 ms. Dragging 0 to 2 and back to
                // 0 ends with nTarget 0, equal to the start, so no rebuild is scheduled.
                if (lastRVSelectedPosition != RV_UN_CHECK &&
                        lastRVSelectedPosition != nTarget && bMoved && vh == null && actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    bMoved = false;
                    mRVAdapter.setHideTransition(false);
                    Message msg = new Message();
                    msg.what = MSG_ADAPTER_NOTIFY;
                    msg.arg1 = nTarget;
                    mHandler.sendMessageDelayed(msg, 100);
                } else {
                    // Covers a drag start, or a release without a useful move. A non-null holder
                    // records its position and hides the transition buttons; a null one clears the
                    // start and shows them again.
                    bMoved = false;
                    nTarget = -1;
                    boolean isSelected;
                    if (vh != null) {
                        isSelected = true;
                        lastRVSelectedPosition = vh.getAdapterPosition();
                    } else {
                        isSelected = false;
                        lastRVSelectedPosition = RV_UN_CHECK;
                    }
                    //做拖动状态下隐藏动画按钮的统一控制
                    mRVAdapter.setHideTransition(isSelected);
                    // Only holders currently laid out are found here; the adapter flag set above
                    // covers items bound later.
                    for (int i = 0; i < mRVAdapter.getItemCount(); i++) {
                        RecyclerView.ViewHolder holder = mRVDrag.findViewHolderForAdapterPosition(i);
                        if (holder instanceof DragRVAdapter.VH) {
                            ((DragRVAdapter.VH) holder).hideTransition(isSelected);
                        }
                    }
                }
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                //滑动
            }
        });
        mItemTouchHelper.attachToRecyclerView(mRVDrag);
        mRVDrag.setAdapter(mRVAdapter);
    }


    public VideoTransitionFragment() {
    }

    public static VideoTransitionFragment newInstance() {
        Bundle args = new Bundle();
        VideoTransitionFragment fragment = new VideoTransitionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private View tvAddTransition;
    private int lastRVIndex = 0;
    private IData mData;
    private IPlayer mIPlayer;
    private IVideoTransition mIVideoTransition;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement all three interfaces, or these casts throw ClassCastException on
        // attach.
        mData = (IData) context;
        mIPlayer = (IPlayer) context;
        mIVideoTransition = (IVideoTransition) context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUESTCODE_FOR_APPEND) {
                setSwitchEnable(mIndex);
            }
        }
    }

    /**
     * The argument named duration is used as the insertion position in the host list, and the
     * whole strip is then redrawn. The info is passed on only when isExtPic is 1, and a tag is
     * created only for media that have none.
     */
    public void addItem(MediaObject mediaObject, int duration, Scene mediaGroup, int isExtPic, ExtPicInfo info) {
        mData.getSceneList().add(duration, mediaGroup);
        mRVAdapter.notifyDataSetChanged();
        if (isExtPic == 1) {
            addVideoObToMedia(mediaObject, isExtPic, info);
        } else {
            addVideoObToMedia(mediaObject, isExtPic, null);
        }
    }


    private void addVideoObToMedia(MediaObject mediaObject, int isExtPic, ExtPicInfo extPicInfo) {
        // Media that already carry a tag keep it. New tags start all three trim pairs from the
        // current trim start and end; the clip's tag keeps only the text board's flag.
        if (mediaObject.getTag() == null) {
            mediaObject.setTag(new VideoOb(
                    mediaObject.getTrimStart(), mediaObject.getTrimEnd(),
                    mediaObject.getTrimStart(), mediaObject.getTrimEnd(),
                    mediaObject.getTrimStart(), mediaObject.getTrimEnd(), isExtPic, null, 0));
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the adapter run its own teardown when the view goes away.
        mRVAdapter.onDestroy();
    }

    private void initView() {
        mRVDrag = $(R.id.rvDrag);
        // Tags every existing scene's first media with flag 0 before the adapter is built, so
        // untagged scenes report false from isExtPic.
        for (Scene scene : mData.getSceneList()) {
            MediaObject media = scene.getAllMedia().get(0);
            addVideoObToMedia(media, 0, null);
        }

        $(R.id.tvAddImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addMedia(false);
            }
        });
        $(R.id.tvAddVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addMedia(true);
            }
        });
        $(R.id.tvAddText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onText();
            }
        });
        tvAddTransition = $(R.id.tvAddTransition);
        tvAddTransition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddTransition();
            }
        });
    }


    private void addMedia(boolean isVideo) {
        if (isVideo) {
            SelectMediaActivity.addMedia(getContext(), false, 0, 0, REQUESTCODE_FOR_APPEND);
        } else {
            SelectMediaActivity.addMedia(getContext(), true, 0, 0,
                    REQUESTCODE_FOR_APPEND);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.veliteuisdk_fragment_video_transition_layout, container, false);
        // initView must run first, because initDragRV uses mRVDrag, which initView assigns.
        initView();
        initDragRV();
        return mRoot;
    }

    /**
     * Selection driven by playback position: unlike a click, it neither pauses the player nor
     * notifies the host.
     */
    private void onDragItemClick(int position) {
        mIndex = position;
        mRVAdapter.setCheckId(mIndex);
        setSwitchEnable(mIndex);
    }

    private void onAddTransition() {
        mIPlayer.pause();
        mData.onTransition(mIndex);
    }

    private final int DIALOG_REMOVE_ID = 455;

    /**
     * Only the remove dialog exists. Its negative button just closes it, and its positive button
     * deletes the scene at mIndex.
     */
    private void onCreateDialog(int nId) {
        switch (nId) {
            case DIALOG_REMOVE_ID:
                String alerStr = getString(R.string.veliteuisdk_remove_item);
                Dialog dialog = SysAlertDialog.showAlertDialog(getContext(), "", alerStr,
                        getString(R.string.veliteuisdk_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }, getString(R.string.veliteuisdk_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteVideo();
                            }
                        });
                dialog.show();
                break;
        }
    }

    private void deleteVideo() {
        mIPlayer.pause();
        // onDelete guarantees at least two scenes, so at least one remains. Removing the last item
        // moves the index back: with 3 scenes, deleting index 2 leaves size 2 and mIndex 1.
        Scene mediaGroup = mData.getSceneList().remove(mIndex);
        int size = mData.getSceneList().size();
        if (mIndex >= size) {
            mIndex = size - 1;
        }
        mRVAdapter.setCheckId(mIndex);
        mIVideoTransition.removeScene(mediaGroup);
        setSwitchEnable(mIndex);
    }

    private void setSwitchEnable(int index) {
        // The add-transition button is disabled only on the last strip position: with 4 items,
        // index 3 disables it and indexes 0 to 2 enable it.
        tvAddTransition.setEnabled(index != mRVAdapter.getItemCount() - 1);
    }

    public int getCurrentIndex() {
        return mIndex;
    }

    /**
     * 根据进度条的位置拖动播放效果的位置
     *
     * @param current
     */
    public void selectDrag(float current) {
        // Picks the first scene whose running total of first-media durations exceeds current.
        // Example: durations 2, 3 and 4 with current 4 give totals 2 then 5, so the index is 1. A
        // time at or past the full total leaves the index unchanged and returns early.
        int index = mIndex;
        float totalTime = 0;
        int size = mData.getSceneList().size();
        for (int i = 0; i < size; i++) {
            Scene group = mData.getSceneList().get(i);
            MediaObject mediaObject = group.getAllMedia().get(0);
            totalTime += mediaObject.getDuration();
            if (current < totalTime) {
                index = i;
                break;
            }
        }
        if (index == mIndex) {
            return;
        }
        onDragItemClick(index);
        // Scrolls only when the target differs from the last scrolled index. Moving back aims two
        // items before the target; moving forward aims at the target itself.
        if (lastRVIndex != index) {
            if (index < lastRVIndex) {
                BaseFragment.scrollToPosition(index - 2, mRVDrag);
            } else {
                BaseFragment.scrollToPosition(index, mRVDrag);
            }
            lastRVIndex = index;
        }
    }


    /**
     * Host-side scene list, plus the callbacks for selecting a scene or starting a transition at
     * an index.
     */
    public interface IData {

        void onTransition(int index);

        void onItem(int index);

        ArrayList<Scene> getSceneList();
    }

    /**
     * Host-side rebuild after a reorder, and removal of a deleted scene.
     */
    public interface IVideoTransition {

        void build();

        void removeScene(Scene object);
    }
}
