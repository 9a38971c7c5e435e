/*
 * Drives the on-screen controls of a camera recorder and forwards each tap to the host activity's
 * RecorderMenuListener, which is taken from the context in onAttach. The host pushes state back
 * through the MenuListener methods: elapsed time, flash availability, music label, recording mode
 * and saved files. mMenuCurrent (0 photo, 1 video) decides the shutter icon, whether the speed
 * control can appear, and the flag passed to onRecorder. onCreateView must run initView before
 * init, because init uses views that initView looks up.
 */
package com.pelvovik.fragment.recorder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.base.BaseV4Fragment;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.demo.recorder.ui.CustomMenuView;
import com.pelvovik.ui.ExtRadioGroup;
import com.alvaza.base.lib.ui.ExtImageView;
import com.alvaza.base.lib.ui.ExtTextView;

import java.util.ArrayList;
import java.util.Locale;

public class RecorderFragment extends BaseV4Fragment implements MenuListener {

    /**
     * Mode policy read from the listener: 0 shows the photo/video chooser, 2 locks the screen to
     * photo, and any other non-zero value locks it to video.
     */
    private int mMenuStatue = 0;
    /**
     * Current capture mode, 0 for photo and 1 for video; it equals the chooser index because photo
     * is added to the chooser first.
     */
    private int mMenuCurrent = 0;

    /**
     * Speed factors picked by the speed radio group's index; index 2 is normal speed, so the group
     * must not report an index outside 0..4.
     */
    private static final double[] SPEED_DEFINE = new double[]{1D / 3, 1D / 2, 1, 2, 3};
    /**
     * Delay value passed to onDelay; taps on the delay button cycle it 0, 3, 5, 7, then back to 0.
     */
    private int mDelayTime = 0;
    private double mSpeed = 1.0D;

    private TextView mTvTime;
    private TextView mTvFps;
    private LinearLayout mLlMenuTop;
    private LinearLayout mLlMenuLeft;
    private LinearLayout mLlMenuRight;
    private LinearLayout mLlSpeed;
    private ExtImageView mBtnRecorder;
    private ImageView mBtnSure;
    private ImageView mMenDelay;
    private ImageView mMenFlash;
    private ImageView mIvSpeed;
    private ExtTextView mTvMusic;
    private RecyclerView mRvFile;
    private CustomMenuView mMenuView;
    private RelativeLayout mRlTime;
    private SaveFileAdapter mSaveFileAdapter;
    private RecorderMenuListener mMenuListener;

    /**
     * Applies the mode policy after initView has bound the views; it sets the initial mode and
     * icon, or fills the chooser and listens to it.
     */
    private void init() {

        mMenuStatue = mMenuListener.getMenuStatue();
        if (mMenuStatue != 0) {
            mMenuView.setVisibility(View.GONE);
            if (mMenuStatue == 2) {
                mIvSpeed.setVisibility(View.GONE);
                mMenuCurrent = 0;
                mBtnRecorder.setImageResource(R.drawable.btn_photo_n);
            } else {
                mMenuCurrent = 1;
                mBtnRecorder.setImageResource(R.drawable.vecamera_record_stop);

            }
        } else {
            ArrayList<String> strings = new ArrayList<>();
            strings.add(getString(R.string.select_camera_photo));
            strings.add(getString(R.string.select_camera_video));
            mMenuView.addMenu(strings, 0);
            // Each chooser change closes the speed panel, so a panel opened in video mode does not
            // stay open after switching to photo.
            mMenuView.setListener((index) -> {
                mMenuCurrent = index;
                mLlSpeed.setVisibility(View.GONE);
                if (index == 0) {
                    mIvSpeed.setVisibility(View.GONE);
                    mBtnRecorder.setImageResource(R.drawable.btn_photo_n);
                } else {
                    mIvSpeed.setVisibility(View.VISIBLE);
                    mBtnRecorder.setImageResource(R.drawable.vecamera_record_stop);
                }
            });
        }
    }

    private void initView() {

        $(R.id.menu_cancel).setOnClickListener(v -> mMenuListener.onCancel());

        mMenDelay = $(R.id.menu_delay);
        mMenDelay.setOnClickListener((v) -> {
            // Worked cycle: 0+2=2 is raised to 3, 3+2=5, 5+2=7, and 7+2=9 is over 7 so it wraps to
            // 0.
            mDelayTime += 2;

            if (mDelayTime > 7) {
                mDelayTime = 0;
            } else if (mDelayTime < 3) {
                mDelayTime = 3;
            }

            mMenuListener.onDelay(mDelayTime);

            // The icon follows the value just sent to the listener; any value other than 3, 5 or
            // 7, which means 0, shows the off icon.
            if (mDelayTime == 3) {
                mMenDelay.setImageResource(R.drawable.camera_delay_3);
            } else if (mDelayTime == 5) {
                mMenDelay.setImageResource(R.drawable.camera_delay_5);
            } else if (mDelayTime == 7) {
                mMenDelay.setImageResource(R.drawable.camera_delay_7);
            } else {
                mMenDelay.setImageResource(R.drawable.camera_delay_n);
            }
        });

        mMenFlash = $(R.id.menu_flash);
        mMenFlash.setOnClickListener(v -> mMenuListener.onFlash());

        $(R.id.menu_music).setOnClickListener(v -> mMenuListener.onMusic());

        $(R.id.menu_switch).setOnClickListener(v -> mMenuListener.onSwitch());

        mMenuView = $(R.id.cmv_rec_photo);
        mLlMenuTop = $(R.id.menu_top);
        mLlMenuLeft = $(R.id.menu_left);
        mLlMenuRight = $(R.id.menu_right);

        mRlTime = $(R.id.rl_time);
        mTvTime = $(R.id.tv_time);
        mTvFps = $(R.id.tv_fps);

        mLlSpeed = $(R.id.ll_speed);
        ExtRadioGroup radioGroup = $(R.id.rg_speed);
        radioGroup.setListener((index) -> {
            mSpeed = SPEED_DEFINE[index];
            mMenuListener.onSpeed(mSpeed);
            // Compared with a tolerance because the factors are doubles; only index 2 (1.0) shows
            // the speed-off icon.
            if (Math.abs(mSpeed - 1.0) < 0.01) {
                mIvSpeed.setImageResource(R.drawable.btn_camera_speed_off);
            } else {
                mIvSpeed.setImageResource(R.drawable.btn_camera_speed_on);
            }
        });

        mTvMusic = $(R.id.tv_music);
        mTvMusic.setOnClickListener((v) -> {
            // Tapping the music label removes the music. The label's text is kept, but setMusic
            // clears it.
            mMenuListener.onDeleteMusic();
            mTvMusic.setVisibility(View.GONE);
        });

        mRvFile = $(R.id.rv_file);
        mBtnSure = $(R.id.btn_sure);
        mBtnSure.setOnClickListener((v) -> {
            mMenuListener.onNext();
        });

        // Saved files appear as a horizontal strip. Item clicks do nothing, and only deletes are
        // passed on, by index.
        mRvFile.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mSaveFileAdapter = new SaveFileAdapter(Glide.with(this));
        mRvFile.setAdapter(mSaveFileAdapter);
        mSaveFileAdapter.setSaveListener(new SaveFileAdapter.OnSaveListener() {
            @Override
            public void onClickItem(int index) {

            }

            @Override
            public void onDelete(int index) {
                mMenuListener.onDeleteFile(index);
            }
        });

        $(R.id.menu_filter).setOnClickListener(v -> mMenuListener.onFilter());

        $(R.id.menu_beauty).setOnClickListener(v -> mMenuListener.onBeauty());
        // mIvSpeed is assigned here, after listeners that use it are set; this works because those
        // lambdas run only on later taps.
        mIvSpeed = $(R.id.menu_speed);
        mIvSpeed.setOnClickListener((v) -> {
            // The speed icon and the speed panel swap visibility, so only one of them shows at a
            // time.
            if (mLlSpeed.getVisibility() == View.VISIBLE) {
                mLlSpeed.setVisibility(View.GONE);
                mIvSpeed.setVisibility(View.VISIBLE);
            } else {
                mLlSpeed.setVisibility(View.VISIBLE);
                mIvSpeed.setVisibility(View.GONE);
            }

        });
        mBtnRecorder = $(R.id.btnRecorder);
        mBtnRecorder.setOnClickListener((v) -> {
            // true means photo mode, false video mode.
            mMenuListener.onRecorder(mMenuCurrent == 0);
        });
    }

    public static RecorderFragment newInstance() {
        return new RecorderFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement RecorderMenuListener; otherwise this cast throws
        // ClassCastException.
        mMenuListener = (RecorderMenuListener) context;
    }

    @Override
    public int onBackPress() {
        // Returns 0 when the back press only closed the speed panel and -1 when it did nothing, so
        // the caller can handle it further.
        if (mLlSpeed.getVisibility() == View.VISIBLE) {
            mLlSpeed.setVisibility(View.GONE);
            // The speed icon comes back only in video mode, matching the chooser logic.
            if (mMenuCurrent == 1)
                mIvSpeed.setVisibility(View.VISIBLE);
            return 0;
        }
        return -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_recorder, container, false);
        // Views are bound only when a listener was attached, since every click handler calls it.
        if (mMenuListener != null) {
            initView();
            init();
        }
        return mRoot;
    }

    @Override
    public void screenDuration(String text, int d) {
        mRlTime.setVisibility(View.VISIBLE);
        mTvTime.setText(text);
        // Shows the frame rate, for example 30 becomes "30fps". Calling this also reveals the time
        // row that setRecorderUI(false) hides.
        mTvFps.setText(String.format(Locale.CHINA, "%dfps", d));
    }

    @Override
    public void setEnabledFlash(boolean enable) {
        // Guarded because the host may call this before the view has been created.
        if (mMenFlash != null)
            mMenFlash.setEnabled(enable);
    }

    @Override
    public void setMusic(String music) {
        // A null or empty name hides the label and clears its text; setRecorderUI later uses that
        // text to decide whether to show the label again.
        if (TextUtils.isEmpty(music)) {
            mTvMusic.setVisibility(View.GONE);
            mTvMusic.setText(null);
        } else {
            mTvMusic.setVisibility(View.VISIBLE);
            mTvMusic.setText(music);
        }
    }

    @Override
    public void setRecorderUI(boolean isRecord) {
        // While recording, every menu, the speed controls, the file strip, the music label and the
        // chooser are hidden. The time row stays as screenDuration set it.
        if (isRecord) {
            mLlMenuTop.setVisibility(View.GONE);
            mLlMenuLeft.setVisibility(View.GONE);
            mLlMenuRight.setVisibility(View.GONE);
            mLlSpeed.setVisibility(View.GONE);
            mIvSpeed.setVisibility(View.GONE);
            mRvFile.setVisibility(View.GONE);
            mTvMusic.setVisibility(View.GONE);
            mMenuView.setVisibility(View.GONE);

            mBtnRecorder.setImageResource(R.drawable.btn_record_n);
        } else {

            mLlMenuTop.setVisibility(View.VISIBLE);
            mLlMenuLeft.setVisibility(View.VISIBLE);
            mLlMenuRight.setVisibility(View.VISIBLE);

            mRlTime.setVisibility(View.GONE);

            // On return to idle, each optional view comes back only if its condition still holds:
            // files exist, music text is set, the chooser policy applies, or the mode is video.
            if (mSaveFileAdapter != null && mSaveFileAdapter.getItemCount() > 0)
                mRvFile.setVisibility(View.VISIBLE);
            if (mTvMusic.getText() != null && !TextUtils.isEmpty(mTvMusic.getText().toString()))
                mTvMusic.setVisibility(View.VISIBLE);
            if (mMenuStatue == 0)
                mMenuView.setVisibility(View.VISIBLE);
            if (mMenuCurrent == 1)
                mIvSpeed.setVisibility(View.VISIBLE);
            mBtnRecorder.setImageResource(mMenuCurrent == 0 ? R.drawable.btn_photo_n : R.drawable.vecamera_record_stop);
        }
    }

    @Override
    public void setSaveFile(ArrayList<String> saveFile) {
        // While saved files exist, the chooser is hidden. The confirm button appears in photo
        // mode, or in video mode only when the listener's isNext allows it.
        if (saveFile != null && saveFile.size() > 0) {
            mMenuView.setVisibility(View.GONE);
            mRvFile.setVisibility(View.VISIBLE);
            if (mMenuCurrent == 0 || mMenuListener.isNext())
                mBtnSure.setVisibility(View.VISIBLE);
            else
                mBtnSure.setVisibility(View.GONE);
            mSaveFileAdapter.addAll(saveFile);
        } else {
            // An empty or null list hides the strip and the confirm button and brings back the
            // chooser when the policy allows it.
            mRvFile.setVisibility(View.GONE);
            mBtnSure.setVisibility(View.GONE);
            if (mMenuStatue == 0)
                mMenuView.setVisibility(View.VISIBLE);
        }
    }
}
