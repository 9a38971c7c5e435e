/*
 * Lets the user pick a particle effect from category tabs, downloads and unzips its package when
 * it is not stored locally, and drives the effect through RecorderCore. Choosing an effect stores
 * it in mParticleInfo, clears old effects, turns on face or hand detection through the Callback,
 * and then wipes stale detection data at 300 ms and binds emitters at 600 ms. The host streams
 * frames into setFace and setHand, which move emitters onto eyes, nose or hand boxes. They also
 * drop the effect after a run of empty frames and restore it when detection returns. Touch drags
 * free emitters, and three sliders scale count, size and speed.
 */
package com.dalrivio.camera.fragment;

import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.mnnkit.entity.HandGestureDetectionReport;
import com.bumptech.glide.Glide;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.recorder.api.RecorderCore;
import com.dalrivio.camera.R;
import com.dalrivio.camera.adapter.ParticleAdapter;
import com.dalrivio.camera.adapter.SortAdapter;
import com.dalrivio.camera.base.BaseFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.dalrivio.camera.manager.ParticleManager;
import com.dalrivio.publik.model.particle.DetectionPoint;
import com.pelvovik.model.ISortApi;
import com.dalrivio.camera.model.ParticleFragmentViewModel;
import com.dalrivio.camera.model.ParticleInfo;
import com.dalrivio.camera.model.ParticleItem;
import com.dalrivio.camera.model.bean.FaceBean;
import com.dalrivio.camera.utils.PathUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ParticleFragment extends BaseFragment {
    /**
     * Particle count that a full num slider maps to; a half-full bar gives 150.
     */
    private final int MAX_NUM = 300;
    /**
     * Looked up in the activity, not in this fragment's root, so it outlives the fragment view and
     * is hidden explicitly on teardown and reset.
     */
    private View mParticleView;
    private RecyclerView mRVSort, mRVList;
    private SortAdapter mSortAdapter;
    private ParticleAdapter mAdapter;
    private SeekBar mBarNum, mBarSize, mBarSpeed;
    private ParticleFragmentViewModel mVM;
    private ParticleInfo mParticleInfo;
    private Callback mCallback;
    /**
     * True once effects were removed for lack of detection, so they are cleared only once and
     * re-added on the next face or hand frame.
     */
    private boolean bClearedParticle = false;
    /**
     * Latest face frame, or null; hasFacePoint and bindFacePoint read it.
     */
    private FaceBean mFaceBean = null;
    /**
     * Latest hand report, or null; bindFacePoint uses it to place hand items.
     */
    private HandGestureDetectionReport mDetectionReport;
    /*必须经过几次无脸code后才判断为无脸code*/
    private int nCount = 0;

    /**
     * Runs 300 ms after an effect is chosen so face or hand data from before the choice cannot be
     * used when binding.
     */
    private Runnable delayReset = () -> {
        mFaceBean = null;
        mDetectionReport = null;
    };

    /**
     * Runs 600 ms after the choice, after delayReset, so bindFacePoint only sees detection frames
     * that arrived after the reset.
     */
    private Runnable delayApply = () -> {
        bindFacePoint();
    };

    public static ParticleFragment newInstance() {
        Bundle bundle = new Bundle();
        ParticleFragment fragment = new ParticleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Replaces every active effect with the particles of the given list; an empty list just
     * clears.
     */
    private void apply(List<ParticleItem> list) {
        RecorderCore.clearParticleEffects();
        for (ParticleItem item : list) {
            RecorderCore.addPartilce(item.getParticle());
        }
    }

    /**
     * Re-adds the current effect's particles, and does nothing when no effect is chosen.
     */
    public void applyItemEffect() {
        if (mParticleInfo != null) {
            apply(mParticleInfo.getParticleItems());
        }
    }

    /**
     * Highlights the effect's category tab, then either downloads it or activates it. The download
     * path calls back here after unzipping, and the file then exists.
     */
    private void applyParticle(ParticleInfo info) {
        mSortAdapter.setNoneCheck(false);
        mSortAdapter.setCurrent(info.getSort());
        if (!FileUtils.isExist(info.getLocalPath())) {
            downloadItem(info);
        } else {
            ParticleManager.parsingConfig(getContext(), info);
            mParticleInfo = info;
            // Clears old particles now; the new ones are added later by delay() once binding
            // succeeds.
            RecorderCore.clearParticleEffects();
            if (mCallback != null) {
                // Detector 1 enables face points and 2 enables hands; any other value turns both
                // off.
                mCallback.enableFacePoint(info.getDetector() == 1);
                mCallback.enableHand(info.getDetector() == 2);
            }
            mHandler.removeCallbacks(delayReset);
            mHandler.postDelayed(delayReset, 300);
            mHandler.removeCallbacks(delayApply);
            mHandler.postDelayed(delayApply, 600);
        }
    }

    /**
     * Holds the in-flight download, and each end callback sets it back to null.
     */
    private DownLoadUtils mDownLoadUtils;

    private void downloadItem(ParticleInfo item) {
        String url = item.getNetworkData();
        String path = PathUtils.getRdDownLoad(url);
        // The URL's hash serves as the download id, so the same URL always maps to the same id.
        mDownLoadUtils = new DownLoadUtils(getContext(), url.hashCode(), url, path);
        mDownLoadUtils.DownFile(new IDownListener() {
            @Override
            public void onProgress(long uuid, int progress) {
            }

            // Unzips only while the fragment is running and the archive exists; an IOException is
            // only printed and the effect stays unapplied.
            @Override
            public void Finished(long id, String filePath) {
                mDownLoadUtils = null;
                if (isRunning) {
                    File file = new File(path);
                    if (file.exists()) {
                        try {
                            FileUtils.unzip(path, item.getLocalPath());
                            applyParticle(item);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailed(long id, int errorType) {
                mDownLoadUtils = null;
                // An error type of -1 shows the network hint even when the fragment is not
                // running (but not once it is detached, when it has no context).
                if (errorType == -1) {
                    onToast(R.string.vecamera_please_check_network);
                } else if (isRunning) {
                    onToast(getString(R.string.vecamera_download_failed));
                }
            }

            // A cancelled download is reported like a failure, but only while running.
            @Override
            public void Canceled(long uuid) {
                mDownLoadUtils = null;
                if (isRunning) {
                    onToast(getString(R.string.vecamera_download_failed));
                }
            }
        });
    }

    /**
     * Shows the effects of the loaded category with no item checked (-1).
     */
    private void onListResult(ArrayList<ParticleInfo> list) {
        mAdapter.update(list, -1);
    }

    /**
     * With more than one category, index 1 is checked and its effects are loaded, because index 0
     * is the "none" tab that clears effects; a single entry leaves nothing checked.
     */
    private void onSortResult(List<ISortApi> list) {
        mSortAdapter.addAll(list, list.size() > 1 ? 1 : -1);
        if (list.size() > 1) {
            mVM.loadData(list.get(1).getId());
        }
    }

    /**
     * Picks the tablet or phone layout and takes the view model from the activity, so it is shared
     * by the activity's fragments. Observers are tied to the view lifecycle, and loadSort starts
     * the category load that feeds onSortResult.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (isPad(mContext)) {
            mRoot = inflater.inflate(R.layout.vecamera_fragment_particle_layout_pad, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.vecamera_fragment_particle_layout, container, false);
        }
        mVM = new ViewModelProvider(getActivity(), new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(ParticleFragmentViewModel.class);
        mRVSort = (RecyclerView) $(R.id.rvSort);
        mRVList = (RecyclerView) $(R.id.rvData);
        mSortAdapter = new SortAdapter(getContext(), Glide.with(this), ContextCompat.getColor(getContext(), R.color.vecamera_transparent_white));
        mRVSort.setAdapter(mSortAdapter);
        mAdapter = new ParticleAdapter(Glide.with(this));
        mRVList.setAdapter(mAdapter);
        particleHint = $(R.id.particleHint);
        tvFacePointHint = (TextView) $(R.id.tvFacePointHint);
        mVM.getSortData().observe(getViewLifecycleOwner(), list -> onSortResult(list));
        mVM.getData().observe(getViewLifecycleOwner(), list -> onListResult(list));
        $(R.id.ivSure).setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.sure();
            }
        });
        mVM.loadSort();
        return mRoot;
    }

    /**
     * Both teardown callbacks hide the activity-owned particle view, since it is not removed with
     * this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        goneParticleView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        goneParticleView();
    }

    /**
     * Wires the touch, tab, effect-item and slider handlers and then syncs the sliders to any
     * effect kept from before the view was recreated.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        mParticleView = getActivity().findViewById(R.id.particleView);
        // Touches are normalised to 0..1, so a tap at x=540 on a 1080-wide view emits at 0.5. Only
        // items with no detection point and a source rendering mode other than 1 follow the
        // finger. The handler returns true and so consumes every touch.
        mParticleView.setOnTouchListener((v, event) -> {
            if (mParticleInfo != null) {
                for (ParticleItem item : mParticleInfo.getParticleItems()) {
                    if (item.getDetectionPoint() == null
                            && item.getParticle().getConfig().getSourceRendingMode() != 1) {
                        PointF pointF = new PointF(event.getX() * 1.0f / mParticleView.getWidth(), event.getY() * 1.0f
                                / mParticleView.getHeight());
                        item.getParticle().setEmitPosition(pointF);
                    }
                }
            }
            return true;
        });
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (pos, v) -> {
            // Tab 0 removes all effects and clears the selection; any other tab loads the effects
            // of that category id.
            if (pos == 0) {
                RecorderCore.clearParticleEffects();
                reset();
                mSortAdapter.setNoneCheck(true);
            } else {
                mVM.loadData(v);
            }
        });
        mAdapter.setOnItemClickListener((OnItemClickListener<ParticleInfo>) (pos, v) -> applyParticle(v));
        mBarNum = (SeekBar) $(R.id.sb_num);
        mBarNum.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags (b true) change configs, so setProgress calls from initBar and
                // resetBar never rewrite them. Multiplying before dividing keeps integer
                // precision: with max 100, i=40 gives 300*40/100 = 120.
                if (b && mParticleInfo != null && mParticleInfo.getParticleItems() != null) {
                    for (ParticleItem item : mParticleInfo.getParticleItems()) {
                        item.getParticle().getConfig().setMaxParticles(MAX_NUM * i / seekBar.getMax());
                        item.getParticle().refreshConfig();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mBarSize = (SeekBar) $(R.id.sb_size);
        mBarSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Size is the bar's fraction of its max, e.g. 25 of 100 gives 0.25, applied to
                // every item.
                if (b && mParticleInfo != null) {
                    for (ParticleItem item : mParticleInfo.getParticleItems()) {
                        item.getParticle().setSize(i * 1f / seekBar.getMax());
                        item.getParticle().refreshConfig();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mBarSpeed = (SeekBar) $(R.id.sb_speed);
        mBarSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Speed uses the same 0..1 fraction of the bar as size.
                if (b && mParticleInfo != null) {
                    for (ParticleItem item : mParticleInfo.getParticleItems()) {
                        item.getParticle().setSpeed(i * 1f / seekBar.getMax());
                        item.getParticle().refreshConfig();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // mParticleInfo lives on the fragment instance, so a recreated view restores the sliders
        // to the current effect.
        if (mParticleInfo == null) {
            resetBar();
            unable();
        } else {
            enable();
            initBar(mParticleInfo);
        }
    }

    private void enable() {
        mBarNum.setEnabled(true);
        mBarSize.setEnabled(true);
        mBarSpeed.setEnabled(true);
    }

    /**
     * Disables the sliders while no effect is active, so drags cannot touch a null config.
     */
    private void unable() {
        mBarNum.setEnabled(false);
        mBarSize.setEnabled(false);
        mBarSpeed.setEnabled(false);
    }

    /**
     * Each item overwrites the bars, so the last item's values are shown. Integer division
     * applies: with max 100 and 150 particles, the num bar becomes 50.
     */
    private void initBar(ParticleInfo info) {
        for (ParticleItem item : info.getParticleItems()) {
            mBarNum.setProgress(mBarNum.getMax() * item.getParticle().getConfig().getMaxParticles() / MAX_NUM);
            mBarSize.setProgress((int) (mBarSize.getMax() * item.getParticle().getSize()));
            mBarSpeed.setProgress((int) (mBarSpeed.getMax() * item.getParticle().getSpeed()));
        }
    }

    public void goneParticleView() {
        if (mParticleView != null) {
            mParticleView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears UI state and the current effect but not RecorderCore; the tab-0 handler clears the
     * effects before calling this.
     */
    public void reset() {
        tvFacePointHint.setVisibility(View.GONE);
        resetBar();
        mParticleInfo = null;
        unable();
        mAdapter.clearChecked();
        mParticleView.setVisibility(View.GONE);
    }

    /**
     * Puts every slider at its midpoint, e.g. 50 of 100.
     */
    private void resetBar() {
        mBarSize.setProgress(mBarSize.getMax() / 2);
        mBarNum.setProgress(mBarNum.getMax() / 2);
        mBarSpeed.setProgress(mBarSpeed.getMax() / 2);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }


    /**
     * Stores the frame even when the current effect is not face-based (detector other than 1), so
     * it is ready if a face effect is chosen later. A non-null face first finishes a pending bind
     * or re-adds cleared effects, then moves the eye and mouth emitters.
     */
    public void setFace(FaceBean faceBean) {
        mFaceBean = faceBean;
        if (mParticleInfo != null
                && mParticleInfo.getDetector() != 1) {
            return;
        }
        if (mFaceBean != null) {
            nCount = 0;
            if (mParticleInfo != null) {
                if (delayDetection) {
                    delayDetection = false;
                    bindFacePoint();
                } else if (bClearedParticle) {
                    bClearedParticle = false;
                    apply(mParticleInfo.getParticleItems());
                }

                PointF left = mFaceBean.getLeft();
                PointF right = mFaceBean.getRight();
                PointF nosie = mFaceBean.getNosie();
                for (ParticleItem item : mParticleInfo.getParticleItems()) {
                    DetectionPoint point = item.getDetectionPoint();
                    if (point == DetectionPoint.eyeLeft) {
                        item.getParticle().setEmitPosition(new PointF(left.x, left.y));
                    } else if (point == DetectionPoint.eyeRight) {
                        item.getParticle().setEmitPosition(new PointF(right.x, right.y));
                    } else if (point == DetectionPoint.mouth) {
                        item.getParticle().setEmitPosition(new PointF(nosie.x, nosie.y));
                    }
                }
            }
        } else {
            // 由于有时候会闪，延迟一定时间再去掉粒子效果
            final int delayCount = 10;
            // nCount is shared with setHand and reset by any face or hand frame. Effects are cleared
            // once, on the 11th consecutive empty frame, so short detection dropouts do not flicker.
            nCount++;
            // Clearing happens only if at least one item is bound to a detection point, and it
            // removes every effect, including touch-driven ones.
            if (mParticleInfo != null) {
                if (!delayDetection && !bClearedParticle && nCount > delayCount) {
                    bClearedParticle = true;
                    for (ParticleItem item : mParticleInfo.getParticleItems()) {
                        DetectionPoint point = item.getDetectionPoint();
                        if (point != null) {
                            RecorderCore.clearParticleEffects();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Only hand-bound items move; items with other points keep their position.
     */
    private void applyHand(ParticleInfo particleInfo, HandGestureDetectionReport detectionReport) {
        for (ParticleItem item : particleInfo.getParticleItems()) {
            DetectionPoint point = item.getDetectionPoint();
            if (point == DetectionPoint.handPoint) {
                applyHandItem(item, detectionReport, point);
            } else if (point == DetectionPoint.lovePoint) {
                applyHandItem(item, detectionReport, point);
            } else if (point == DetectionPoint.handGood) {
                applyHandItem(item, detectionReport, point);
            }
        }
    }

    /**
     * Coordinates appear normalised, since x is taken as 1 - right, which mirrors the box. The
     * front camera uses the box top and the back camera uses 1 - bottom. handPoint emits at the
     * mirrored left edge; other points add half the width to reach the mirrored centre, e.g. right
     * 0.6 and width 0.4 give 0.4 + 0.2 = 0.6.
     */
    private void applyHandItem(ParticleItem item, HandGestureDetectionReport detectionReport, DetectionPoint point) {
        PointF pointF;
        if (RecorderCore.isFaceFront()) {
            pointF = new PointF(1 - detectionReport.rect.right, detectionReport.rect.top);
        } else {
            pointF = new PointF(1 - detectionReport.rect.right, 1 - detectionReport.rect.bottom);
        }
        if (point == DetectionPoint.handPoint) {
            item.getParticle().setEmitPosition(pointF);
        } else {
            pointF.x += detectionReport.rect.width() * 0.5f;
            item.getParticle().setEmitPosition(pointF);
        }
    }

    /**
     * Same flow as setFace but for hand effects (detector 2). It shares nCount and
     * bClearedParticle, so face and hand frames both reset the empty-frame run.
     */
    public void setHand(HandGestureDetectionReport detectionReport) {
        this.mDetectionReport = detectionReport;
        if (mParticleInfo != null && mParticleInfo.getDetector() != 2) {
            Log.e(TAG, "setHand: >> " + mParticleInfo);
            return;
        }
        if (detectionReport != null) {
            nCount = 0;
            if (mParticleInfo != null) {
                if (delayDetection) {
                    delayDetection = false;
                    bindFacePoint();
                } else if (bClearedParticle) {
                    bClearedParticle = false;
                    apply(mParticleInfo.getParticleItems());
                }
                applyHand(mParticleInfo, detectionReport);
            }
        } else {
            // 由于有时候会闪，延迟一定时间再去掉粒子效果
            final int delayCount = 10;
            nCount++;
            if (mParticleInfo != null) {
                if (!delayDetection && !bClearedParticle && nCount > delayCount) {
                    bClearedParticle = true;
                    for (ParticleItem item : mParticleInfo.getParticleItems()) {
                        DetectionPoint point = item.getDetectionPoint();
                        if (point != null) {
                            RecorderCore.clearParticleEffects();
                            break;
                        }
                    }

                }
            }
        }
    }

    /**
     * Set when bindFacePoint found no data for some item; the next non-empty face or hand frame
     * clears it and binds again.
     */
    private boolean delayDetection = false;
    private TextView tvFacePointHint;
    private View particleHint;
    /**
     * Only used to make nTot positive in bindFacePoint; no message is posted with this delay.
     */
    private final int DELAY_TIME = 3000;
    private final int MSG_ITEM = 12;
    /**
     * Created on the fragment's thread, so MSG_ITEM and the reset and apply runnables run on that
     * thread's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ITEM:
                    delay(mParticleInfo);
                    break;
            }
        }
    };

    /**
     * Final step of activation: hides the waiting hint, adds all particles, enables the sliders,
     * shows the particle view and syncs the bars to mParticleInfo.
     */
    private void delay(ParticleInfo info) {
        particleHint.setVisibility(View.GONE);
        apply(mParticleInfo.getParticleItems());
        enable();
        mParticleView.setVisibility(View.VISIBLE);
        initBar(mParticleInfo);
    }

    /**
     * 获取人脸关键点
     */
    private void bindFacePoint() {
        if (mParticleInfo == null) {
            return;
        }

        // Stays 0 while every detection-bound item has its data; the first item missing data sets
        // it, shows a hint, asks the host to enable that detector and stops the loop.
        int nTot = 0;
        for (ParticleItem item : mParticleInfo.getParticleItems()) {
            DetectionPoint detectionPoint = item.getDetectionPoint();
            if (detectionPoint == DetectionPoint.eyeLeft) {
                if (hasFacePoint()) {
                    PointF pointF;
                    // For the front camera the left-eye item takes getLeft, and for the back
                    // camera the sides swap; the eyeRight branch mirrors this.
                    if (RecorderCore.isFaceFront()) {
                        pointF = mFaceBean.getLeft();
                    } else {
                        pointF = mFaceBean.getRight();
                    }
                    item.getParticle().setEmitPosition(new PointF(pointF.x, pointF.y));
                } else {
                    tvFacePointHint.setText(R.string.vecamera_eye_hint);
                    particleHint.setVisibility(View.VISIBLE);
                    nTot = DELAY_TIME;
                    if (mCallback != null) {
                        mCallback.enableFacePoint(true);
                    }
                    break;
                }
            } else if (detectionPoint == DetectionPoint.eyeRight) {
                if (hasFacePoint()) {
                    PointF pointF;
                    if (RecorderCore.isFaceFront()) {
                        pointF = mFaceBean.getRight();
                    } else {
                        pointF = mFaceBean.getLeft();
                    }
                    item.getParticle().setEmitPosition(new PointF(pointF.x, pointF.y));
                } else {
                    tvFacePointHint.setText(R.string.vecamera_eye_hint);
                    particleHint.setVisibility(View.VISIBLE);
                    nTot = DELAY_TIME;
                    if (mCallback != null) {
                        mCallback.enableFacePoint(true);
                    }
                    break;
                }
            } else if (detectionPoint == DetectionPoint.mouth) {
                if (hasFacePoint()) {
                    PointF pointF = mFaceBean.getNosie();
                    item.getParticle().setEmitPosition(new PointF(pointF.x, pointF.y));
                } else {
                    tvFacePointHint.setText(R.string.vecamera_mouth_hint);
                    particleHint.setVisibility(View.VISIBLE);
                    nTot = DELAY_TIME;
                    if (mCallback != null) {
                        mCallback.enableFacePoint(true);
                    }
                    break;
                }
            } else if (detectionPoint == DetectionPoint.handPoint) {
                if (mDetectionReport != null) {
                    // applyHand places every hand item at once, so later hand items are placed
                    // again without harm.
                    applyHand(mParticleInfo, mDetectionReport);
                } else {
                    tvFacePointHint.setText(R.string.vecamera_handpoint_hint);
                    particleHint.setVisibility(View.VISIBLE);
                    nTot = DELAY_TIME;
                    if (mCallback != null) {
                        mCallback.enableHand(true);
                    }
                    break;
                }
            } else if (detectionPoint == DetectionPoint.lovePoint) {
                if (mDetectionReport != null) {
                    applyHand(mParticleInfo, mDetectionReport);
                } else {
                    tvFacePointHint.setText(R.string.vecamera_lovepoint_hint);
                    particleHint.setVisibility(View.VISIBLE);
                    nTot = DELAY_TIME;
                    if (mCallback != null) {
                        mCallback.enableHand(true);
                    }
                    break;
                }
            } else if (detectionPoint == DetectionPoint.handGood) {
                if (mDetectionReport != null) {
                    applyHand(mParticleInfo, mDetectionReport);
                } else {
                    tvFacePointHint.setText(R.string.vecamera_handgood_hint);
                    particleHint.setVisibility(View.VISIBLE);
                    nTot = DELAY_TIME;
                    if (mCallback != null) {
                        mCallback.enableHand(true);
                    }
                    break;
                }
            }
        }
        // Drops any earlier pending activation so only the latest bind decision counts. With data
        // missing, the effect waits on delayDetection; otherwise MSG_ITEM is sent with no delay
        // and delay() runs on the next loop.
        mHandler.removeMessages(MSG_ITEM);
        if (nTot > 0) {
            delayDetection = true;
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_ITEM, nTot);
        }
    }

    private boolean hasFacePoint() {
        return mFaceBean != null;
    }

    /**
     * Maps a gesture type to a Chinese label; types not listed fall back to the default label.
     */
    public String labelDesp(HandGestureDetectionReport.HandGestureType label) {
        String name = "其他";
        switch (label) {
            case HAND_GESTURE_TYPE_FIST:
                name = "拳头";
                break;
            case HAND_GESTURE_TYPE_INDEX_FINGER:
                name = "竖食指";
                break;
            case HAND_GESTURE_TYPE_THUMB_UP:
                name = "竖大拇指";
                break;
            case HAND_GESTURE_TYPE_FINGER_HEART:
                name = "比心";
                break;
            case HAND_GESTURE_TYPE_HAND_OPEN:
                name = "手部张开";
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * Host hooks. The two enable methods switch face and hand detection, and sure is called when
     * the confirm button is tapped.
     */
    public interface Callback {
        void enableFacePoint(boolean bl);

        void enableHand(boolean bl);

        void sure();
    }
}
