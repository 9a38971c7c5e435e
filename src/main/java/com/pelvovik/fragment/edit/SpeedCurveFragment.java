/*
 * Edits a speed curve for one target: the current scene's first media, a collage's media object,
 * or a sound. The view model's presets reach onData, which calls switchScene or restoreSelect to
 * resolve the target and show its stored curve. Choosing a preset, or lifting a finger off
 * SpeedCurveView, runs setSpeed; it writes the curve into the target, saves one undo step per
 * session and tells the host through VideoHandlerListener and IVideoSpeed. Confirm can first
 * export a frame-interpolated copy, then leaves through onBackPressed and sure. setCollageInfo or
 * setSoundInfo must be called before the fragment is shown, or scene mode is assumed.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.SpeedCurveAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.IVideoSpeed;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.PreviewListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.DataManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.CurveInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.SpeedCurveInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.ui.edit.SpeedCurveView;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.FastFrameInterpolationHelper;
import com.pelvovik.vm.SpeedCurveFragmentViewModel;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.SpeedCurvePoint;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements PreviewListener so the host can push playback position, pause and completion events
 * after onAttach registers it.
 */
public class SpeedCurveFragment extends BaseFragment implements PreviewListener {

    /**
     * Host activity, used for player control, the editor, undo steps and result notifications.
     */
    private VideoHandlerListener mListener;
    private IVideoSpeed mIVideoSpeed;
    private SpeedCurveFragmentViewModel mViewModel;
    private Scene mScene;
    private CollageInfo mCollageInfo;
    private SoundInfo mSoundInfo;
    private View mMask;
    private MediaObject mMediaObject;
    private RecyclerView mRecyclerView;
    private SpeedCurveAdapter mAdapter;
    private LinearLayout mRlEdit;
    private TextView mTvName;
    private TextView mTvSpeed;
    private TextView mTvChange;
    private TextView mBtnPoint;
    private TextView mTvDuration;
    private SpeedCurveView mSpcCurve;
    private ImageView mBtnPlay;
    private Drawable mAddDrawable;
    private Drawable mDeleteDrawable;

    /**
     * Formats seconds and speeds with one decimal, e.g. 12.34 becomes "12.3" and 3 becomes "3.0".
     */
    private final DecimalFormat mDecimalFormat = new DecimalFormat("##0.0");
    private Handler mHandler;
    /**
     * Adapter position last clicked; -1 until a click. Position 0 never opens the custom editor
     * and is skipped by reset.
     */
    private int mIndex = -1;

    /**
     * Working copy of the selected curve; null means the target gets no curve when setSpeed runs.
     */
    private CurveInfo mCurveInfo;
    /**
     * Set by the first setSpeed on a media target so the undo step is saved once; frame
     * interpolation on confirm also requires it.
     */
    private boolean mIsChange = false;

    private CheckBox mCbInterpolation;
    private static final int MSG_HIDE_SPEED = 20;
    private boolean isPad = false;

    public static SpeedCurveFragment newInstance() {
        return new SpeedCurveFragment();
    }


    /**
     * The context must implement both VideoHandlerListener and IVideoSpeed, or these casts throw
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
        mListener.registerPositionListener(this);

        mIVideoSpeed = (IVideoSpeed) context;
    }

    /**
     * The first back press only closes an open custom editor; otherwise sure() clears the target
     * and reports the result. Both paths return -1.
     */
    @Override
    public int onBackPressed() {
        if (mRlEdit.getVisibility() == View.VISIBLE) {
            customize(true);
            return -1;
        }
        sure();
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mViewModel = new ViewModelProvider(this).get(SpeedCurveFragmentViewModel.class);
        // The preset list arrives later through onData, which needs the adapter that init()
        // creates further down.
        mViewModel.getLiveData().observe(getViewLifecycleOwner(), this::onData);

        // The tablet flag from the SDK UI config selects which layout to inflate; both layouts
        // must hold the same view ids.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_speed_curve, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_speed_curve, container, false);
        }
        mCbInterpolation = (CheckBox) $(R.id.cbInterpolation);
        $(R.id.btnSure).setOnClickListener(v -> {
            mListener.onVideoPause();

            // Interpolation runs only if the box was enabled by a slowed-down curve, is checked,
            // and a speed change was made in this session.
            if (mCbInterpolation.isEnabled() && mCbInterpolation.isChecked() && mIsChange) {
                MediaObject needFastObj;
                if (null != mCollageInfo) {
                    needFastObj = mCollageInfo.getMediaObject();
                } else {
                    needFastObj = mScene.getAllMedia().get(0);
                }

                new FastFrameInterpolationHelper().export(requireActivity(), needFastObj, fastFrameInterpolationPath -> {
                    // A null path means the export gave no file, so the box is cleared and confirm
                    // falls back to a plain exit.
                    if (null == fastFrameInterpolationPath) {
                        mCbInterpolation.setChecked(false);
                        onBackPressed();
                    } else {
                        onFrameInterpolationResult(fastFrameInterpolationPath);
                    }
                });
            } else {
                onBackPressed();
            }
        });
        TextView mTitleTv = (TextView) $(R.id.tvTitle);
        mTitleTv.setText(R.string.edit_menu_speed_curve);
        // initView must run before init, which uses mRecyclerView. The adapter must exist before
        // load() so onData can fill it.
        initView();
        init();
        initHandle();
        mViewModel.load(requireContext());
        return mRoot;
    }

    /**
     * Presets are inserted at position 0, and only then is the target resolved, so the selection
     * lookup in restoreSelect can see them.
     */
    private void onData(ArrayList<CurveInfo> collection) {
        mAdapter.addData(collection, 0);
        if (mCollageInfo == null && mSoundInfo == null) {
            switchScene();
        } else {
            restoreSelect();
        }
    }

    /**
     * Replaces the target's media with a copy built from the interpolated file. If the copy fails,
     * it falls back to a normal exit.
     */
    private void onFrameInterpolationResult(String path) {
        if (null != mCollageInfo) {

            MediaObject needReplace = mCollageInfo.getMediaObject();
            MediaObject fastObj = FastFrameInterpolationHelper.copy(requireContext(), needReplace, path);
            if (null != fastObj) {
                // The old picture-in-picture object is removed from the editor before the collage
                // gets the new media, and the collage is then upserted.
                mListener.getEditorVideo().deletePIPMediaObject(needReplace, false);

                mCollageInfo.setMedia(fastObj, mCollageInfo.getThumbPath());

                DataManager.upInsertCollage(
                        mListener.getEditorVideo(),
                        mCollageInfo);

                mListener.onSpeed(true, null);
                // onSure(true) is called directly here, so the target fields are not cleared the
                // way sure() clears them.
                mListener.onSure(true);
                mIVideoSpeed.updateSelected(true);

            } else {
                onBackPressed();
            }

        } else if (null != mScene) {
            MediaObject needFastObj = mScene.getAllMedia().get(0);
            MediaObject fastObj = FastFrameInterpolationHelper.copy(requireContext(), needFastObj, path);
            if (null != fastObj) {

                // Keeps the replacement at index 0, because switchScene, preview and confirm
                // always treat the scene's first media as the target.
                mScene.getAllMedia().remove(needFastObj);
                mScene.getAllMedia().add(0, fastObj);

                mListener.getEditorVideo().updateScene(mScene);
                mListener.onSpeed(false, null);
                mListener.onSure(true);
                mIVideoSpeed.refreshNailLine();
                mIVideoSpeed.updateSelected(false);
            } else {
                onBackPressed();
            }
        }
    }

    private void init() {
        // Bounds are set by hand because setCompoundDrawables draws using the bounds already on
        // the drawable.
        mAddDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_symbol_add, null);
        if (mAddDrawable != null) {
            mAddDrawable.setBounds(0, 0, mAddDrawable.getMinimumWidth(), mAddDrawable.getMinimumHeight());
        }
        mDeleteDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_symbol_delete, null);
        if (mDeleteDrawable != null) {
            mDeleteDrawable.setBounds(0, 0, mDeleteDrawable.getMinimumWidth(), mDeleteDrawable.getMinimumHeight());
        }
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new SpeedCurveAdapter(Glide.with(this), mContext);
        // Repeat clicks are enabled so that tapping the already-selected curve opens the editor.
        mAdapter.setEnableRepeatClick(true);
        mAdapter.setOnItemClickListener((OnItemClickListener<CurveInfo>) (position, item) -> {
            mIndex = position;
            // Tapping the curve that is already selected opens the editor, except at position 0.
            // Any other item is copied so edits never change the adapter's preset, then applied at
            // once.
            if (mCurveInfo != null && item.getId() == mCurveInfo.getId()) {

                if (mIndex != 0) {
                    customize(false);
                }
            } else {
                mCurveInfo = item.copy();

                setSpeed();
            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }

    private void initHandle() {
        // Its only message fades out the speed label; the callback returns false whatever the
        // message.
        mHandler = new Handler(msg -> {
            switch (msg.what) {
                case MSG_HIDE_SPEED:
                    mTvSpeed.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_out));
                    mTvSpeed.setVisibility(View.INVISIBLE);
                    break;
            }
            return false;
        });
    }

    private void initView() {
        mMask = $(R.id.mask);
        mRecyclerView = (RecyclerView) $(R.id.rv_curve);
        mRlEdit = (LinearLayout) $(R.id.rl_edit);
        mTvName = (TextView) $(R.id.tvName);
        mTvSpeed = (TextView) $(R.id.tv_speed);
        mTvChange = (TextView) $(R.id.tv_change);
        mTvDuration = (TextView) $(R.id.tv_duration);
        mBtnPoint = (TextView) $(R.id.btn_point);
        mBtnPlay = (ImageView) $(R.id.btn_play);
        mSpcCurve = (SpeedCurveView) $(R.id.scv_curve);
        mSpcCurve.setListener(new SpeedCurveView.OnSpeedCurveListener() {

            // mIsSpeed records whether the speed label was shown during the current touch. time
            // holds the clip range taken at touch-down.
            boolean mIsSpeed = false;
            int[] time;

            @Override
            public void onChange(ArrayList<SpeedCurveInfo> pointInfos) {
                // Recomputes the target's duration on every change so the label tracks the drag.
                // The curve is not pushed to the editor until onUp.
                $(R.id.btnReset).setEnabled(true);

                mCurveInfo.setCurveInfos(pointInfos);
                if (mMediaObject != null) {
                    mMediaObject.setSpeed(mCurveInfo.getSpeedPoint());
                    setChangedDuration(mMediaObject.getDuration());
                } else if (mSoundInfo != null) {
                    mSoundInfo.setCurveInfo(mCurveInfo);
                    setChangedDuration(mSoundInfo.getDuration());
                }
            }

            @Override
            public void onClickStatus(int status) {
                // 1: a point can be added, 2: the selected point can be deleted
                if (status == 1) {
                    mBtnPoint.setEnabled(true);
                    mBtnPoint.setText(getText(R.string.add_point));
                    mBtnPoint.setCompoundDrawables(mAddDrawable, null, null, null);

                } else if (status == 2) {
                    mBtnPoint.setEnabled(true);
                    mBtnPoint.setText(getText(R.string.delete_point));
                    mBtnPoint.setCompoundDrawables(mDeleteDrawable, null, null, null);

                } else {
                    mBtnPoint.setEnabled(false);
                    mBtnPoint.setText(getText(R.string.delete_point));
                    mBtnPoint.setCompoundDrawables(mDeleteDrawable, null, null, null);
                }
            }

            @Override
            public void onDown() {
                // Captures the current clip range and pauses, so onProgress can seek while the
                // user drags.
                time = mListener.getIndexTime();
                mListener.onVideoPause();
                mBtnPlay.setImageResource(R.drawable.btn_edit_play);
            }

            @Override
            public void onProgress(float progress) {
                if (time == null || mMediaObject == null) {
                    return;
                }
                // Maps the curve fraction to a time in the clip and keeps it 50 ms inside each
                // edge. For example, a converted offset of 20 becomes start + 20 + 50. Offsets
                // past the end margin are shifted back by 50.
                int curTime = Utils.s2ms(progress * mMediaObject.getDuration());
                if (curTime < 50) {
                    curTime += time[0] + 50;
                } else if (curTime > Utils.s2ms(mMediaObject.getDuration()) - 50) {
                    curTime += time[0] - 50;
                } else {
                    curTime += time[0];
                }
                mListener.onSeekTo(curTime, true);
            }

            @Override
            public void onSpeed(float value) {
                // Only the first speed event of a touch cancels a pending hide and shows the
                // label; later events just update its text.
                if (!mIsSpeed) {
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_HIDE_SPEED);
                    }
                    mTvSpeed.setVisibility(View.VISIBLE);
                }
                mIsSpeed = true;
                String curSpeed = mDecimalFormat.format(value);
                mTvSpeed.setText(getString(R.string.speed_show, curSpeed));
            }

            @Override
            public void onUp() {
                // Applies the edited curve, then hides the label one second after release if it
                // was shown.
                setSpeed();
                mListener.onVideoPause();
                if (mHandler != null && mIsSpeed) {
                    mHandler.removeMessages(MSG_HIDE_SPEED);
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_SPEED, 1000);
                }
                mIsSpeed = false;
            }
        });
        $(R.id.btnReset).setOnClickListener(v -> {
            // Restores the selected preset's points into the working copy and redraws the curve.
            // Position 0 and out-of-range indexes are ignored.
            if (mIndex > 0 && mIndex < mAdapter.getItemCount()) {
                CurveInfo item = mAdapter.getItem(mIndex);
                mCurveInfo.setCurveInfo(item);

                mSpcCurve.initPoint(mCurveInfo.getCurveInfos());

                setSpeed();
                $(R.id.btnReset).setEnabled(false);
            }
        });
        $(R.id.btnDefine).setOnClickListener(v -> {
            // Closes the editor and drops the working curve. The next tap on the same item then
            // counts as a new choice and runs setSpeed, while the target keeps its current speed
            // until then.
            customize(true);
            mCurveInfo = null;
        });

        mBtnPlay.setOnClickListener(v -> {
            // While the editor is open, play previews only the target's range from curve progress
            // 0. Otherwise it toggles normal playback.
            if (mRlEdit.getVisibility() == View.VISIBLE) {
                if (mListener.getEditor().isPlaying()) {
                    mListener.onVideoPause();
                    mBtnPlay.setImageResource(R.drawable.btn_edit_play);
                } else {
                    preview();
                }
            } else {
                if (mListener.getEditor().isPlaying()) {
                    videoPause();
                } else {
                    mListener.onVideoStart();
                    mBtnPlay.setImageResource(R.drawable.btn_edit_pause);
                }
            }
        });
        mBtnPoint.setOnClickListener(v -> mSpcCurve.addOrDelete());

        $(R.id.btnReset).setEnabled(false);
    }

    /**
     * Opening needs a selected curve and pauses playback first. recovery() then reloads the points
     * from the target itself.
     */
    private void customize(boolean hidden) {
        if (hidden) {
            mRlEdit.setVisibility(View.GONE);
        } else {
            videoPause();
            if (mCurveInfo != null) {
                mRlEdit.setVisibility(View.VISIBLE);
                mTvName.setText(mCurveInfo.getName());

                mSpcCurve.initPoint(mCurveInfo.getCurveInfos());

                recovery();
            }
        }
    }

    private void restoreSelect() {
        // Rebuilds the selection from the target's stored state rather than from the last click.
        mCurveInfo = null;
        if (mMediaObject != null) {
            setTextDuration(mMediaObject.getDurationNoneSpeed(), mMediaObject.getDuration());
            // Interpolation is offered only when the curve makes the media longer than its
            // unscaled duration, i.e. slowed down.
            mCbInterpolation.setEnabled(mMediaObject.getDuration() > mMediaObject.getDurationNoneSpeed());

            Object tag = mMediaObject.getTag();
            List<SpeedCurvePoint> pointInfoList = mMediaObject.getSpeedCurvePoints();
            // A curve kept on the media's VideoOb tag wins and is checked by id.
            if (tag instanceof VideoOb) {
                mCurveInfo = ((VideoOb) tag).getCurveInfo();
                if (mCurveInfo != null) {
                    mCurveInfo.setSpeedPoint(pointInfoList);
                    mSpcCurve.initPoint(mCurveInfo.getCurveInfos());
                    if (mAdapter != null) {
                        mAdapter.setCheck(mCurveInfo.getId());
                        mRecyclerView.scrollToPosition(mAdapter.getChecked());
                    }
                    return;
                }
            }
            // Otherwise the presets are searched from the last item down to index 2 for one
            // matching the media's points; if none matches, the loop stops and index 1 is used.
            // With no points, item 0 is checked.
            if (pointInfoList != null && pointInfoList.size() > 0) {
                int index = mAdapter.getItemCount() - 1;
                while (index > 1 && !mAdapter.getItem(index).isCurveInfo(pointInfoList)) {
                    index--;
                }
                mCurveInfo = mAdapter.getItem(index).copy();
                mCurveInfo.setSpeedPoint(pointInfoList);
                mSpcCurve.initPoint(mCurveInfo.getCurveInfos());
                mAdapter.setCheck(index);
            } else {
                mAdapter.setCheck(0);
            }
            mRecyclerView.scrollToPosition(mAdapter.getChecked());

        } else if (mSoundInfo != null) {
            // Sounds never offer frame interpolation. Their curve is read from the SoundInfo and
            // checked by id when present, or else item 0 is checked.
            mCbInterpolation.setVisibility(View.GONE);
            mCurveInfo = mSoundInfo.getCurveInfo();
            setTextDuration(mSoundInfo.getDurationNoneSpeed(), mSoundInfo.getDuration());
            ArrayList<SpeedCurvePoint> pointInfoList = mCurveInfo != null ? mCurveInfo.getSpeedPoint() : null;
            if (mCurveInfo == null && mAdapter != null) {
                if (pointInfoList != null && pointInfoList.size() > 0) {
                    int index = mAdapter.getItemCount() - 1;
                    while (index > 1 && !mAdapter.getItem(index).isCurveInfo(pointInfoList)) {
                        index--;
                    }
                    mAdapter.setCheck(index);
                } else {
                    mAdapter.setCheck(0);
                }
            } else {
                mCurveInfo.setSpeedPoint(pointInfoList);
                mSpcCurve.initPoint(mCurveInfo.getCurveInfos());
                if (mAdapter != null) {
                    mAdapter.setCheck(mCurveInfo.getId());
                }
            }
            mRecyclerView.scrollToPosition(mAdapter.getChecked());
        }
    }

    /**
     * Reloads points from the target, so the editor shows what is applied. For media, it uses a
     * copy from the view model so that dragging changes the working curve, not the media's list.
     */
    private void recovery() {
        if (mSoundInfo != null) {
            mCurveInfo = mSoundInfo.getCurveInfo();
        }
        if (mMediaObject != null) {
            mCurveInfo.setCurveInfos(mViewModel.copy(mMediaObject.getSpeedCurvePoints()));
        }
        if (mCurveInfo != null) {
            mRlEdit.setVisibility(View.VISIBLE);
            mTvName.setText(mCurveInfo.getName());
            // Posted to the view's queue so the points are set after the visibility change above
            // has been handled.
            mSpcCurve.post(() -> mSpcCurve.initPoint(mCurveInfo.getCurveInfos()));
        }
    }

    @Override
    public void onGetPosition(int currentPosition) {
        // Moves the curve's progress marker only while the editor is open and playing. Media uses
        // its own position over the unscaled duration; for sound, 3000 ms over 6 s gives 0.5.
        if (isRunning && mRlEdit.getVisibility() == View.VISIBLE && mListener.getEditor().isPlaying()) {
            if (mMediaObject != null) {
                mSpcCurve.setProgress(mMediaObject.getCurrentPosition() / mMediaObject.getDurationNoneSpeed());
            } else if (mSoundInfo != null) {
                mSpcCurve.setProgress(currentPosition / 1000f / mSoundInfo.getDurationNoneSpeed());
            }
        }
    }

    @Override
    public void onCompletion() {
        videoPause();
    }

    @Override
    public void onPlayPause(boolean playing) {
        if (playing) {
            mBtnPlay.setImageResource(R.drawable.btn_edit_pause);
        } else {
            mBtnPlay.setImageResource(R.drawable.btn_edit_play);
        }
    }

    @Override
    public void onPrepared() {
    }

    private void preview() {
        // Preview always restarts the marker at 0. The scene range is inset 50 ms at each end, the
        // same margins onProgress uses.
        mSpcCurve.setProgress(0f);
        int[] time;
        if (mScene != null) {
            time = mListener.getIndexTime();
            time[0] += 50;
            time[1] -= 50;
        } else if (mCollageInfo != null) {
            time = new int[]{mCollageInfo.getStart(), mCollageInfo.getEnd()};
        } else if (mSoundInfo != null) {
            time = new int[]{mSoundInfo.getStart(), mSoundInfo.getEnd()};
        } else {
            return;
        }
        mListener.onPreview(-1, time[0], time[1]);
        mBtnPlay.setImageResource(R.drawable.btn_edit_pause);
    }

    //速度改变
    private void setSpeed() {
        // Media targets are paused and updated in the editor; a sound only stores the curve and
        // its new duration, without an undo step.
        if (mMediaObject != null) {
            videoPause();
            // The undo step is saved once per session, before the first change, using 1 for a
            // scene and 5 for a collage.
            if (!mIsChange) {
                mIsChange = true;
                if (mScene != null) {
                    mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_speed), 1);
                } else if (mCollageInfo != null) {
                    mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_speed), 5);
                }
            }
            // A constant speed of 1.0 is applied first, then the curve's points, or null when no
            // curve is selected.
            mMediaObject.setSpeed(1.0F);
            if (mCurveInfo == null) {
                mMediaObject.setSpeed(null);
            } else {
                List<SpeedCurvePoint> list = mCurveInfo.getSpeedPoint();
                mMediaObject.setSpeed(list);
                float duration = mMediaObject.getDuration();
                setChangedDuration(duration);
                // Enabled only if the curve slows the media down and has at least one point.
                mCbInterpolation.setEnabled(duration > mMediaObject.getDurationNoneSpeed() && null != list && list.size() > 0);
            }
            // Storing the curve on the VideoOb tag lets restoreSelect find the same selection
            // later. If the tag is missing, one is built from the trim bounds.
            Object tag = mMediaObject.getTag();
            if (tag instanceof VideoOb) {
                ((VideoOb) tag).setCurveInfo(mCurveInfo);
            } else {
                VideoOb videoOb = new VideoOb(mMediaObject.getTrimStart(), mMediaObject.getTrimEnd(),
                        mMediaObject.getTrimStart(), mMediaObject.getTrimEnd(), mMediaObject.getTrimStart(), mMediaObject.getTrimEnd(),
                        mMediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE ? 1 : 0, null, 1);
                videoOb.setCurveInfo(mCurveInfo);
                mMediaObject.setTag(videoOb);
            }
            // A scene is pushed to the editor and reported with its range inset by 50 ms; a
            // collage is re-timed, upserted and reported with its start and end.
            if (mScene != null) {
                mListener.getEditorVideo().updateScene(mScene);
                int[] time = mListener.getIndexTime();
                time[0] += 50;
                time[1] -= 50;
                mListener.onSpeed(false, time);
            } else if (mCollageInfo != null) {
                mCollageInfo.updateSpeed();
                DataManager.upInsertCollage(mListener.getEditorVideo(), mCollageInfo);
                int[] time = new int[]{mCollageInfo.getStart(), mCollageInfo.getEnd()};
                mListener.onSpeed(true, time);
            }
        } else if (mSoundInfo != null) {
            mSoundInfo.setCurveInfo(mCurveInfo);
            setChangedDuration(mSoundInfo.getDuration());
        }
    }

    private void setTextDuration(float durationNoneSpeed, float duration) {
        mTvDuration.setText(getString(R.string.time_show, mDecimalFormat.format(durationNoneSpeed)));
        setChangedDuration(duration);
    }

    private void setChangedDuration(float duration) {
        mTvChange.setText(getString(R.string.time_show, mDecimalFormat.format(duration)));

    }

    //确认
    private void sure() {
        // Clears every target and the change flag, so the next showing resolves its target anew
        // and saves a new undo step.
        mCurveInfo = null;
        mIsChange = false;
        mCollageInfo = null;
        mSoundInfo = null;
        mMediaObject = null;
        mScene = null;
        mListener.onSure(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending hide message so the handler does not touch views after destroy, and
        // undoes the registration made in onAttach.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mListener.unregisterPositionListener(this);
    }

    private void videoPause() {
        mListener.onVideoPause();
        mBtnPlay.setImageResource(R.drawable.btn_edit_play);
    }

    public void setSoundInfo(SoundInfo soundInfo) {
        // Null is ignored and the previous sound stays set. Sound mode has no media object, so
        // setSpeed takes its sound branch.
        if (soundInfo != null) {
            mSoundInfo = soundInfo;
        }
    }

    public void setCollageInfo(CollageInfo collageInfo) {
        if (collageInfo != null) {
            // mMediaObject is also set, so setSpeed and the confirm flow edit the collage's media.
            mCollageInfo = collageInfo;
            mMediaObject = collageInfo.getMediaObject();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown, the target is resolved again, using the same rule as
        // onData.
        if (!hidden) {
            if (mCollageInfo == null && mSoundInfo == null) {
                switchScene();
            } else {
                restoreSelect();
            }
        }
    }

    @Override
    public void switchScene() {
        // Ignored in collage mode and while the scene's curve editor is open, so the target
        // doesn't change during an edit.
        if (mCollageInfo != null || (mMediaObject != null && mRlEdit.getVisibility() == View.VISIBLE)) {
            return;
        }
        mMediaObject = null;
        // The adapter is null until onCreateView has run. Image media show the mask and skip
        // restoring a curve.
        if (mAdapter != null) {
            mScene = mListener.getCurrentScene();
            mMediaObject = mScene.getAllMedia().get(0);

            if (mMediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                mMask.setVisibility(View.VISIBLE);
            } else {
                mMask.setVisibility(View.GONE);
                restoreSelect();
            }
        }
    }
}
