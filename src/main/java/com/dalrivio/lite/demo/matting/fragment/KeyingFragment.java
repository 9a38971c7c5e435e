/*
 * Drives a keying panel: a horizontal list of keying entries (two fixed ones followed by entries
 * fetched through SortModel) and a color row for choosing the key color. Picking an entry builds a
 * MattingStrokeObject from the entry's local zip, registering it with AlvaZaHelper on first use
 * and caching the returned id on the entry, then passes it with the position to the host. The host
 * is the attached context cast to MattingHandler, and every control here pauses the video before
 * forwarding its choice. Views are bound only in onViewCreated, so setPickupColor must not run
 * before that.
 */
package com.dalrivio.lite.demo.matting.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvaza.AlvaZaHelper;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.MattingStrokeObject;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.lite.R;
import com.dalrivio.lite.demo.matting.MattingHandler;
import com.dalrivio.lite.demo.matting.adapter.KeyingAdapter;
import com.pelvovik.ui.ColorDragView;
import com.dalrivio.lite.ui.color.StrawColorView;
import com.dalrivio.publik.fragment.BaseFragment;
import com.pelvovik.model.ISortApi;
import com.dalrivio.publik.model.VideoMattingInfo;
import com.dalrivio.publik.mvp.model.SortModel;
import com.dalrivio.publik.utils.PathUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class KeyingFragment extends BaseFragment {
    private RecyclerView rvKeying;
    private KeyingAdapter mKeyingAdapter;
    private SortModel mSortModel;
    private ArrayList<VideoMattingInfo> mVideoMattingInfos = new ArrayList<>();
    /**
     * Static, so the last built stroke is shared by every instance of this fragment and outlives
     * it; null means the selected entry has no usable effect.
     */
    private static MattingStrokeObject mattingStrokeObject;
    private MattingHandler mMattingHandler;
    private LinearLayout ll_keying_color;
    private ImageView keying_color_straw;
    private ImageView  keying_color_swatches;
    private LinearLayout keying_ll_color_select;
    private StrawColorView keying_staraw_color;
    private ColorDragView keying_color;
    private void initView() {
        loadMattingData();
        rvKeying = $(R.id.rv_keying);
        rvKeying.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mKeyingAdapter = new KeyingAdapter(mContext, Glide.with(this));
        rvKeying.setAdapter(mKeyingAdapter);
        mKeyingAdapter.setOnItemClickListener((position, data) -> {
            mMattingHandler.pauseVideo();
            // Positions 0 and 1 are the two fixed entries added in loadMattingData, and the color
            // row is hidden for them; fetched entries start at 2 and show it.
            if (position<2){
                ll_keying_color.setVisibility(View.GONE);
            }else {
                ll_keying_color.setVisibility(View.VISIBLE);
            }

            // updateMatting must run first because it sets the stroke that the next call sends,
            // which is null for an entry without a local path; the last argument of that call is
            // false only for position 0, the entry with the none drawable.
            updateMatting((VideoMattingInfo) data);
            mMattingHandler.onReplaceKeying(position, mattingStrokeObject,position>0);
        });
        ll_keying_color = $(R.id.ll_keying_color);
        keying_color_straw = $(R.id.keying_color_straw);
        keying_color_swatches = $(R.id.keying_color_swatches);
        keying_ll_color_select = $(R.id.keying_ll_color_select);
        keying_staraw_color = $(R.id.keying_staraw_color);
        keying_color = $(R.id.keying_color);
        // The straw and swatch buttons open a picker in the host (onPickupColor or onColorFragment
        // with true), reveal the selection row and clear the drag view's highlight.
        keying_color_straw.setOnClickListener(v->{
            mMattingHandler.pauseVideo();
            mMattingHandler.onPickupColor(true);
            keying_ll_color_select.setVisibility(View.VISIBLE);
            keying_color.setShowSelect(false);
        });
        keying_color_swatches.setOnClickListener(v->{
            mMattingHandler.pauseVideo();
            mMattingHandler.onColorFragment(true);
            keying_ll_color_select.setVisibility(View.VISIBLE);
            keying_color.setShowSelect(false);
        });
        // The straw swatch and the drag view keep a single highlight between them: choosing one
        // applies its color through onKeyingColor and deselects the other.
        keying_staraw_color.setOnClickListener(v->{
            mMattingHandler.pauseVideo();
            keying_staraw_color.setShowSelect(true);
            mMattingHandler.onKeyingColor(keying_staraw_color.getColor());
            keying_color.setShowSelect(false);
        });
        keying_color.setColorChangedListener(new ColorDragView.IColorListener() {
            @Override
            public void getColor(int color, int size) {
                mMattingHandler.pauseVideo();
                mMattingHandler.onKeyingColor(color);
                keying_staraw_color.setShowSelect(false);
            }
        });
    }
    /**
     * 获取网络数据
     */
    private void loadMattingData(){
        // Clearing first keeps a repeated call from duplicating the fixed entries, which stay at
        // positions 0 and 1 because fetched items are appended after them.
        mVideoMattingInfos.clear();
        VideoMattingInfo videoMattingInfo=new VideoMattingInfo();
        videoMattingInfo.setDrawableId(R.drawable.velite_matting_none_gray);
        VideoMattingInfo videoMattingInfo2=new VideoMattingInfo();
        videoMattingInfo2.setDrawableId(R.drawable.ic_keying_temp);
        mVideoMattingInfos.add(videoMattingInfo);
        mVideoMattingInfos.add(videoMattingInfo2);
        // Only onData is handled and the other callbacks are empty; the request uses category
        // video_matting at the mAEUrl from the SDK's UI config.
        mSortModel = new SortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> list) {

            }

            @Override
            public void onData(List list, String category) {
                mVideoMattingInfos.addAll(list);
                mKeyingAdapter.addAll(mVideoMattingInfos, 0);
            }

            @Override
            public void onSuccess(List list) {

            }

            @Override
            public void onFailed() {

            }
        },null, BaseSdkEntry.getSdkService().getUIConfig().mAEUrl, "video_matting");

        mSortModel.getMattingData(Long.toString(0));
    }

    public static KeyingFragment newInstance() {
        Bundle args = new Bundle();
        KeyingFragment fragment = new KeyingFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * An empty or null local path clears the stroke and returns before any file work.
     */
    private void updateMatting(VideoMattingInfo videoMattingInfo) {
        if (TextUtils.isEmpty(videoMattingInfo.getLocalPath())) {
            mattingStrokeObject = null;
            return;
        }
        try {
            int id = videoMattingInfo.getCoreId();
            // A core id of 0 means the entry is not yet registered: the zip is unpacked into the
            // temp folder, created if missing, and the registered id is stored on the entry, so
            // selecting it again skips this block.
            if (id == 0) {
                File tempFolder = new File(PathUtils.getTempPath());
                if (!tempFolder.exists()) {
                    tempFolder.mkdirs();
                }
                id = AlvaZaHelper.registerEffect(FileUtils
                        .unzip(new File(videoMattingInfo.getLocalPath()), tempFolder)).getId();
                videoMattingInfo.setCoreId(id);
            }
            mattingStrokeObject = new MattingStrokeObject(id);
            mattingStrokeObject.setColor(Color.WHITE);
            keying_color.setSelectColor(Color.WHITE);
            mattingStrokeObject.setLine(0.5f);
            mattingStrokeObject.setAlpha(1);

            mattingStrokeObject.setLocalPath(videoMattingInfo.getLocalPath());
        } catch (IOException e) {
            // If unpacking fails the stroke is cleared, so the host receives null, the same as for
            // an entry without a file.
            mattingStrokeObject = null;
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement MattingHandler, otherwise this cast throws
        // ClassCastException on attach.
        mMattingHandler = (MattingHandler) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.velite_keying_layout, container, false);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Shows a color on the straw swatch, selects it and deselects the drag view; it does not call
     * onKeyingColor itself.
     */
    public void setPickupColor(int color) {
        keying_staraw_color.setShowSelect(true);
        keying_staraw_color.setColor(color);
        keying_color.setShowSelect(false);
    }
}
