/*
 * Lets the user add and remove time points, in seconds, on a sound clip's timeline, and fill a
 * second list of automatically detected points through BeatsHelper. setTimeDataInfo binds a
 * TimeDataInfo and its SoundInfo. restoreData then copies the sound's lists into mTimeList and
 * mAutoTimeList, sizes the scrollable strip with setThumbWidth and scrolls to the player position.
 * Scrolling seeks the host player through VideoHandlerListener, and the scroll progress decides
 * where a manual point goes. onBackPressed writes the view's lists back into the sound, records at
 * most one undo step per visit through mIsChange, and clears the shared state.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.ui.edit.CenterlineView;
import com.pelvovik.ui.edit.EditZoomRelativeLayout;
import com.pelvovik.ui.edit.KadianView;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.TimelineView;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.Music;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.utils.BeatsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements CadenceTimeCallback so that BeatsHelper can deliver detected times, converted audio
 * paths and errors back to this fragment.
 */
public class KadianFragment extends BaseFragment implements BeatsHelper.CadenceTimeCallback {
    private VideoHandlerListener mListener;
    /**
     * Ensures onSaveStep is called only once per visit, before the first change; it is reset on
     * confirm and when the fragment is shown again.
     */
    private boolean mIsChange = false;

    private TextView mKaDian;
    private TimelineView mTimeline;
    private LinearLayout llKaDian;
    private KadianView mBeatsView;
    private ThumbHorizontalScrollView mHsvTime;
    private LinearLayout mRlTimeline;
    private CheckBox mSwAuto;
    private RelativeLayout mRlLoading;

    private SoundInfo mSoundInfo;
    private TimeDataInfo mTimeDataInfo;

    private BeatsHelper mBeatsHelper;

    private boolean isPad = false;

    /**
     * Manual points in seconds, relative to the trimmed audio and kept sorted on add; the same
     * list object is passed to mBeatsView after each change.
     */
    private final ArrayList<Float> mTimeList = new ArrayList<>();
    private final ArrayList<Float> mAutoTimeList = new ArrayList<>();

    private Drawable mAddDrawable;
    private Drawable mDeleteDrawable;

    /**
     * Time last reported by mBeatsView's select listener, or -1 before any selection; the delete
     * branch uses it.
     */
    private float mSelectedTime = -1;
    private int widthPixels;

    /**
     * Set by scroll() so that the next scroll callback skips pushing the position into mBeatsView
     * once.
     */
    private boolean mIsScroll = false;
    /**
     * True while a scroll comes from the app (restore or player position), so a scroll that isn't
     * a touch doesn't seek the player again.
     */
    private boolean mIsSeekTo = false;

    public static KadianFragment newInstance() {
        return new KadianFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener, or this cast throws
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_kadian, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_kadian, container, false);
        }
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());

        TextView tvTitle = $(R.id.tvTitle);
        tvTitle.setText(R.string.edit_menu_planted_point);
        // Must exist before restoreData, because restoreData may check mSwAuto, which fires its
        // listener and reaches getCadence.
        mBeatsHelper = new BeatsHelper(this);
        // 初始化
        initView();
        // 数据载入
        restoreData();
        return mRoot;
    }

    private void restoreData() {
        // Nothing is loaded until setTimeDataInfo supplies a sound; setTimeDataInfo calls this
        // again once the views exist.
        if (mSoundInfo == null) {
            return;
        }
        // The sound's lists are loaded only when its beat list is non-empty; otherwise the view is
        // given null lists.
        if (mSoundInfo.getBeatList().size() > 0) {
            mTimeList.clear();
            mAutoTimeList.clear();
            mTimeList.addAll(mSoundInfo.getTimeList());
            mAutoTimeList.addAll(mSoundInfo.getAutoTimeList());
            mBeatsView.setTimeList(mTimeList);
            mBeatsView.setAutoTimeList(mAutoTimeList);
        } else {
            mBeatsView.setTimeList(null);
            mBeatsView.setAutoTimeList(null);
        }
        mBeatsView.setZoom(EditValueUtils.ITEM_TIME);
        mTimeline.setZoom(EditValueUtils.ITEM_TIME);
        mBeatsView.setTimeDataInfo(mTimeDataInfo);
        // On pad the strip width is the measured width of llKaDian, which is known only after
        // layout, so it is read in a posted runnable and each view gets half of it. Phones use the
        // screen width.
        if (isPad) {
            llKaDian.post(() -> {
                widthPixels = llKaDian.getWidth();
                mBeatsView.setWidth(widthPixels / 2F);
                mTimeline.setWidth(widthPixels / 2F);
                setThumbWidth(mListener.getDuration());
            });
        } else {
            widthPixels = CoreUtils.getMetrics().widthPixels;
            setThumbWidth(mListener.getDuration());
        }
        // Posted so the scroll view is laid out first. The offset is timeline start minus trim
        // start, in seconds: a start of 5000 and a trim start of 2000 give 3.0.
        mHsvTime.post(() -> {
            mBeatsView.setTimeDifference((mSoundInfo.getStart() - mSoundInfo.getTrimStart()) / 1000f);
            mIsSeekTo = true;
            scroll(mListener.getCurrentPosition());
        });
        // Checking the box fires its listener and starts getCadence. It is checked only when
        // cached auto times exist, so that call takes the cached branch.
        mSwAuto.setChecked(mSoundInfo.isAutoPlanting()
                && mSoundInfo.getAutoTimeList() != null
                && mSoundInfo.getAutoTimeList().size() > 0);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        initAdd();
        initTime();
        initAuto();
    }

    /**
     * 初始化自动
     */
    private void initAuto() {
        mRlLoading = $(R.id.loading);
        mSwAuto = $(R.id.sw_clears);
        mSwAuto.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                getCadence();
                mSoundInfo.setIsAutoPlanting(true);
            } else {
                mSoundInfo.setIsAutoPlanting(false);
                // Unchecking discards the auto points from this screen; the sound's own auto list
                // is left untouched here.
                mAutoTimeList.clear();
                mBeatsView.setAutoTimeList(mAutoTimeList);
            }
        });
    }

    /**
     * 初始化添加
     */
    private void initAdd() {
        // 添加卡点
        mKaDian = $(R.id.addKaDian);
        mKaDian.setOnClickListener(view -> {
            // Records the undo step before the first change of this visit.
            if (!mIsChange) {
                mIsChange = true;
                mListener.getParamHandler().onSaveStep(getString(R.string.edit_menu_kadian), mSoundInfo.getMode());
            }
            // The button's label selects add or delete; the select listener and the delete branch
            // switch it.
            if (mKaDian.getText().equals(getResources().getText(R.string.vemultitrack_add_point))) {
                int moveDistance = mHsvTime.getProgress();
                // Converts timeline progress to a time inside the trimmed audio: progress 8000,
                // start 5000 and trim start 2000 give 5000, stored as 5.0.
                int trimIn = moveDistance - mSoundInfo.getStart() + mSoundInfo.getTrimStart();
                mTimeList.add(trimIn / 1000f);
                Collections.sort(mTimeList);
            } else {
                // mSelectedTime is boxed to Float, so remove(Object) drops the first equal value
                // from whichever list holds it and leaves the other list unchanged.
                if (mSelectedTime > -1 && (mTimeList.size() > 0 || mAutoTimeList.size() > 0)) {
                    mTimeList.remove(mSelectedTime);
                    mAutoTimeList.remove(mSelectedTime);
                    mKaDian.setText(getResources().getText(R.string.vemultitrack_add_point));
                    mKaDian.setCompoundDrawables(mAddDrawable, null, null, null);
                }
            }
            mBeatsView.setTimeList(mTimeList);
            mBeatsView.setAutoTimeList(mAutoTimeList);
        });
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set here to
        // the drawable's minimum size.
        mAddDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_symbol_add, null);
        if (mAddDrawable != null) {
            mAddDrawable.setBounds(0, 0, mAddDrawable.getMinimumWidth(), mAddDrawable.getMinimumHeight());
        }
        mDeleteDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_symbol_delete, null);
        if (mDeleteDrawable != null) {
            mDeleteDrawable.setBounds(0, 0, mDeleteDrawable.getMinimumWidth(), mDeleteDrawable.getMinimumHeight());
        }
        mKaDian.setText(getResources().getText(R.string.vemultitrack_add_point));
        mKaDian.setCompoundDrawables(mAddDrawable, null, null, null);
    }

    private void initTime() {
        llKaDian = $(R.id.ll_kadian);
        // 时间轴
        mHsvTime = $(R.id.hsv_timeline);
        // 滚动刻度尺
        mTimeline = $(R.id.timeline);
        // 卡点
        mRlTimeline = $(R.id.rl_timeline);

        mBeatsView = $(R.id.kadian);
        mBeatsView.setOnTimeSelectListener((isSeleted, time) -> {
            mSelectedTime = time;
            // 选择删除
            if (isSeleted) {
                mKaDian.setCompoundDrawables(mDeleteDrawable, null, null, null);
                mKaDian.setText(getResources().getText(R.string.vemultitrack_delete_point));
            } else {
                mKaDian.setText(getResources().getText(R.string.vemultitrack_add_point));
                mKaDian.setCompoundDrawables(mAddDrawable, null, null, null);
            }
        });
        // 中线，卡点模式
        CenterlineView centerLine = $(R.id.center_line);
        centerLine.setMode(2);
        // Touch scrolls pause playback and seek the player. Other scrolls seek only while paused
        // and when they weren't caused by an app seek.
        mHsvTime.setScrollViewListener((scrollX, isTouchEvent, isEnd) -> {
            if (isTouchEvent) {
                if (mListener.isPlaying()) {
                    mListener.getEditor().pause();
                }
                mIsSeekTo = false;
                // Dragging to or past either end of the sound snaps back to the sound's start and
                // skips the seek.
                if (mHsvTime.getProgress() <= mSoundInfo.getStart()
                        || mHsvTime.getProgress() >= mSoundInfo.getEnd()) {
                    mHsvTime.appScrollTo(mHsvTime.getScrollX(mSoundInfo.getStart()), false);
                    return;
                }
                mListener.onSeekTo(mHsvTime.getProgress(), true);
            } else if (!mListener.isPlaying() && !mIsSeekTo) {
                mListener.onSeekTo(mHsvTime.getProgress(), true);
            }

            // A scroll started by scroll() consumes mIsScroll here and doesn't move mBeatsView's
            // position.
            if (!mIsScroll) {
                int moveDistance = mHsvTime.getProgress();
                mBeatsView.setPosition(moveDistance);
            } else {
                mIsScroll = false;
            }
        });

        EditZoomRelativeLayout rlZoom = $(R.id.rl_thumbnail);
        // Saves the zoom and the progress when the gesture starts, so each onZoom scales from the
        // starting values instead of compounding.
        rlZoom.setListener(new EditZoomRelativeLayout.OnZoomListener() {

            float time = 1f;
            int currentTime = 0;

            @Override
            public void onDown() {
                time = mBeatsView.getZoom();
                currentTime = mHsvTime.getProgress();
            }

            @Override
            public void onSingleDown() {

            }

            @Override
            public void onZoom(double scale) {
                // The local currentTime is a zoom value: a start of 2.0 with scale 10 gives 20,
                // clamped to 15. this.currentTime is the progress saved in onDown, which scroll()
                // restores after the width changes.
                float currentTime = (float) (time * scale);
                currentTime = Math.max(0.1F, Math.min(15.0F, currentTime));
                mBeatsView.setZoom(currentTime);
                mTimeline.setZoom(currentTime);
                setThumbWidth(mListener.getDuration());
                scroll(this.currentTime);
            }

            @Override
            public void onUp() {

            }
        });

    }

    /**
     * 获取节奏点
     */
    private void getCadence() {
        mRlLoading.setVisibility(View.VISIBLE);
        // 自动节奏点
        if (mSoundInfo.getInternalPath() == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(mSoundInfo.getPath());
            sb.append(mSoundInfo.getTrimStart());
            sb.append(mSoundInfo.getTrimEnd());
            sb.append(mSoundInfo.getSpeed());
            mSoundInfo.setInternalPath(PathUtils.getMusicPath(sb.toString()));
        }
        // 无阻塞判断是否有缓存，如果已经有则直接显示，否则显示加载框
        ArrayList<Float> list = mSoundInfo.getAutoTimeList();
        // Cached auto times are shown at once and hide the loader without calling BeatsHelper.
        if (list != null && list.size() > 0) {
            mSoundInfo.setBeat(1F);
            mAutoTimeList.clear();
            mAutoTimeList.addAll(list);
            mBeatsView.setAutoTimeList(mAutoTimeList);
            mRlLoading.setVisibility(View.GONE);
        } else {
            String internalPath = mSoundInfo.getInternalPath();
            // If the file already exists, detection runs on it. Otherwise audio is converted
            // first; onMusicPath then stores the path and calls getCadence again.
            if (PathUtils.fileExists(internalPath)) {
                mBeatsHelper.getCadenceTime(getContext(), internalPath, 1F);
            } else {
                // The ranges are reset on the object returned by copy(), not on the sound's own
                // Music.
                Music music = mSoundInfo.getMusic().copy();
                music.setTimeRange(0, 0);
                music.setTimelineRange(0, 0);
                mBeatsHelper.convertAudio(getContext(), music, mSoundInfo.getInternalPath());
            }
        }
    }

    @Override
    public void onGetCadenceTime(String path, List<Float> times) {
        // Results apply only while the loader is visible, a sound is bound and the path matches
        // the current internal path, so a late callback after confirm is dropped.
        if (mRlLoading.getVisibility() != View.GONE && mSoundInfo != null) {
            if (!path.equals(mSoundInfo.getInternalPath())) {
                return;
            }
            if (!mIsChange) {
                mIsChange = true;
                mListener.getParamHandler().onSaveStep(getString(R.string.edit_menu_kadian), mSoundInfo.getMode());
            }
            mSoundInfo.setAutoTimeList(times);
            mAutoTimeList.clear();
            // Reads the list back from the sound, so the view shows what setAutoTimeList stored.
            mAutoTimeList.addAll(mSoundInfo.getAutoTimeList());
            mBeatsView.setAutoTimeList(mAutoTimeList);

            mRlLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String error) {
        // Hides the loader on any error; a toast is shown only for a non-empty message.
        mRlLoading.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(error)) {
            Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * May be called before onCreateView; in that case the restoreData call in onCreateView does
     * the loading.
     */
    public void setTimeDataInfo(TimeDataInfo timeDataInfo) {
        mTimeDataInfo = timeDataInfo;
        mSoundInfo = (SoundInfo) timeDataInfo.getData();
        if (mHsvTime != null) {
            restoreData();
        }
    }

    /**
     * Converts the player time in seconds to a scroll position; mIsSeekTo stops the resulting
     * scroll from seeking the player back.
     */
    public void onGetCurrentPosition(float time) {
        if (mHsvTime != null) {
            mIsSeekTo = true;
            mHsvTime.appScrollTo(mHsvTime.getScrollX(Utils.s2ms(time)), true);
        }
    }


    @Override
    public void onMusicPath(String path) {
        if (!TextUtils.isEmpty(path) && mSoundInfo != null) {
            mSoundInfo.setInternalPath(path);
            getCadence();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown, the button is reset to add, a new undo step is allowed
        // and the lists are reloaded from the sound.
        if (!hidden) {
            mKaDian.setText(getResources().getText(R.string.vemultitrack_add_point));
            mKaDian.setCompoundDrawables(mAddDrawable, null, null, null);
            mIsChange = false;
            restoreData();
        }
    }

    @Override
    public int onBackPressed() {
        if (mSoundInfo != null) {
            if (!mIsChange) {
                mIsChange = true;
                mListener.getParamHandler().onSaveStep(getString(R.string.edit_menu_kadian), mSoundInfo.getMode());
            }
            // Stores the lists currently held by mBeatsView into the sound, which includes points
            // added or removed on this screen.
            mSoundInfo.setTimeList(mBeatsView.getTimeList(), mBeatsView.getAutoTimeList(), 0.1f);
        }
        // Clears the binding and the lists so that a later setTimeDataInfo starts fresh.
        mSoundInfo = null;
        mTimeDataInfo = null;
        mIsChange = false;
        mTimeList.clear();
        mAutoTimeList.clear();
        mRlLoading.setVisibility(View.GONE);
        mListener.onSure(false);
        return -1;
    }

    /**
     * Marks the scroll so that the listener won't push the position into mBeatsView.
     */
    private void scroll(int current) {
        mIsScroll = true;
        mHsvTime.appScrollTo(mHsvTime.getScrollX(current), true);
    }

    private void setThumbWidth(int duration) {
        // lineWidth = ceil(ms2s(duration) / zoom × THUMB_WIDTH): if ms2s gives 30 at zoom 2, this
        // is 15 × THUMB_WIDTH. The strip is that width plus widthPixels.
        int lineWidth = (int) Math.ceil(Utils.ms2s(duration) / mBeatsView.getZoom() * EditValueUtils.THUMB_WIDTH);
        int thumbWidth = widthPixels + lineWidth;

        mHsvTime.setDuration(duration);
        mHsvTime.setLineWidth(lineWidth);

        // The casts depend on the parent layouts: rl_timeline sits in a FrameLayout, while the
        // timeline and mBeatsView sit in LinearLayouts.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mRlTimeline.getLayoutParams();
        lp.width = thumbWidth;
        mRlTimeline.setLayoutParams(lp);

        LinearLayout.LayoutParams wp = (LinearLayout.LayoutParams) mTimeline.getLayoutParams();
        wp.width = thumbWidth;
        mTimeline.setLayoutParams(wp);

        wp = (LinearLayout.LayoutParams) mBeatsView.getLayoutParams();
        wp.width = thumbWidth;
        mBeatsView.setLayoutParams(wp);
    }
}
