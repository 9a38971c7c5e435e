/*
 * Runs the export-settings panel of the edit screen and holds the ExportInfo that the video and
 * GIF export configs are built from. The host activity must implement VideoExportListener; it is
 * cast in the constructor and supplies duration, scenes, preview aspect and pausing.
 * onClickSetting is a single toggle keyed on the panel's visibility. The size button, the dimmed
 * background, the fragment's onHide and onBackPressed all call it. If the constructor gets a null
 * argument it returns early and leaves every view null: getConfig and getGifConfig then return a
 * default VideoConfig, onBackPressed returns 0 and showTop does nothing.
 */
package com.pelvovik.handler.edit;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.SettingFragment;
import com.pelvovik.listener.ExportSettingListener;
import com.pelvovik.listener.VideoExportListener;
import com.pelvovik.model.ExportInfo;
import com.pelvovik.utils.Utils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;

import java.io.File;
import java.util.List;

public class EditExportHandler {
    private Activity mActivity;
    private ExportInfo mExportInfo = new ExportInfo();

    private View mBgSetting;
    private RelativeLayout mRlSetting;
    private TextView mBtnExportSize;

    private VideoExportListener mListener;
    private SettingFragment mSettingFragment;
    private FragmentManager mFragmentManager;
    private boolean isGifSetting = true;


    private Drawable mDrawableUp;
    private Drawable mDrawableDown;

    private View btnClose;

    /**
     * isGifSetting is stored here and later handed to SettingFragment.newInstance each time the
     * panel opens. The cast on the next lines throws ClassCastException if the activity does not
     * implement VideoExportListener.
     */
    public EditExportHandler(Activity activity, FragmentManager fm, View view, boolean isGifSetting) {
        if (null == activity || null == fm || null == view) {
            return;
        }
        this.isGifSetting = isGifSetting;
        this.mActivity = activity;
        mListener = (VideoExportListener) activity;


        mFragmentManager = fm;

        mBtnExportSize = view.findViewById(R.id.btn_size);
        mBtnExportSize.setText(mExportInfo.getResolution());
        mRlSetting = view.findViewById(R.id.rl_setting);
        mBgSetting = view.findViewById(R.id.setting_bg);
        btnClose = view.findViewById(R.id.btnClose);

        mBtnExportSize.setOnClickListener(v -> {
            onClickSetting();
        });

        mBgSetting.setOnClickListener(v -> {
            onClickSetting();
        });


        // setCompoundDrawables draws nothing for a drawable without bounds, so both arrows get
        // explicit bounds from their minimum size once, here.
        mDrawableUp = ContextCompat.getDrawable(mActivity, R.drawable.ic_arrow_up);
        mDrawableUp.setBounds(0, 0, mDrawableUp.getMinimumWidth(), mDrawableUp.getMinimumHeight());
        mDrawableDown = ContextCompat.getDrawable(mActivity, R.drawable.ic_arrow_down);
        mDrawableDown.setBounds(0, 0, mDrawableDown.getMinimumWidth(), mDrawableDown.getMinimumHeight());
    }


    // 替换fragment
    private void changeFragment(int containerViewId,
                                Fragment fragment) {
        // 开启事务
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(containerViewId, fragment);
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state, at the cost of this change being lost on restore.
        transaction.commitAllowingStateLoss();
    }


    private void onClickSetting() {
        // With a duration under 1 the tap is ignored in both directions, so the panel neither
        // opens nor closes.
        if (mListener.getDuration() < 1) {
            return;
        }
        mListener.onVideoPause();
        if (mRlSetting.getVisibility() == View.GONE) {
            // Each opening builds a new fragment, seeded with the current ExportInfo; its listener
            // writes changes back into this handler.
            mSettingFragment = SettingFragment.newInstance(isGifSetting);
            mSettingFragment.setExportInfo(mExportInfo);
            mSettingFragment.setListener(new ExportSettingListener() {
                @Override
                public int getDuration() {
                    return mListener.getDuration();
                }

                @Override
                public float getMinBit() {

                    // For each scene, takes the first media's file size and trimmed span in
                    // milliseconds and computes value*8*1000/duration, returning the smallest
                    // result. The start value of 100 acts as a ceiling and is returned when there
                    // are no scenes. For example, a sizeValueToString result of 5 over a 2 s trim
                    // gives 5*8*1000/2000 = 20.
                    List<Scene> mediaObjects = mListener.getSceneList();

                    float minBit = 100;
                    if (mediaObjects != null) {
                        for (int i = 0; i < mListener.getSceneList().size(); i++) {
                            Scene s = mListener.getSceneList().get(i);
                            MediaObject scene = s.getAllMedia().get(0);
                            long size = new File(scene.getMediaPath()).length();
                            long duration = Utils.s2ms(scene.getTrimEnd() - scene.getTrimStart());
                            float bit = Utils.sizeValueToString(size, null) * 8f * 1000f / (float) duration;
                            if (bit < minBit) {
                                minBit = bit;
                            }

                        }
                    }
                    return minBit;
                }

                @Override
                public void onChange(ExportInfo info) {
                    // The stored ExportInfo is replaced, not merged. In GIF mode, a minimum side
                    // of 640 or 320 gets its own label, and any other value shows the 240p label.
                    mExportInfo = info;
                    if (info.isGIFMode()) {
                        int gifSize = mExportInfo.getMinGIFSide();
                        if (gifSize == 640) {
                            mBtnExportSize.setText(R.string.vemultitrack_export_rb_gif_640p);
                        } else if (gifSize == 320) {
                            mBtnExportSize.setText(R.string.vemultitrack_export_rb_gif_320p);
                        } else {
                            mBtnExportSize.setText(R.string.vemultitrack_export_rb_gif_240p);
                        }
                    } else {
                        mBtnExportSize.setText(mExportInfo.getResolution());
                    }
                }

                @Override
                public void onHide() {
                    // The panel is open whenever the fragment can ask to hide, so this toggle call
                    // takes the closing branch.
                    onClickSetting();
                }
            });

            changeFragment(R.id.rl_setting, mSettingFragment);

            // Opening shows the up arrow, swaps the button background except on a pad layout,
            // shows the panel and its dim background, slides the panel in and hides the close
            // button.
            mBtnExportSize.setCompoundDrawables(null, null, mDrawableUp, null);
            if (!SdkEntry.getSdkService().getUIConfig().isPad()) {
                mBtnExportSize.setBackgroundResource(R.drawable.bg_edit_export_3);
            }
            mRlSetting.setVisibility(View.VISIBLE);
            mBgSetting.setVisibility(View.VISIBLE);

            Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.top_in);
            mRlSetting.startAnimation(anim);
            if (null != btnClose) {
                btnClose.setVisibility(View.GONE);
            }
        } else {
            // When closing, the dim background hides at once, but the fragment is removed and the
            // panel set to GONE only when the slide-out animation ends. This keeps the panel
            // visible while it animates.
            mBtnExportSize.setCompoundDrawables(null, null, mDrawableDown, null);
            if (!SdkEntry.getSdkService().getUIConfig().isPad()) {
                mBtnExportSize.setBackgroundResource(R.drawable.bg_edit_export_4);
            }
            Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.top_out);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The null check keeps a second end callback from removing an already removed
                    // fragment; the field is cleared so the next opening builds a new one.
                    if (mSettingFragment != null) {
                        mFragmentManager.beginTransaction().remove(mSettingFragment).commitAllowingStateLoss();
                        mSettingFragment = null;
                    }
                    mRlSetting.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mRlSetting.startAnimation(anim);
            mBgSetting.setVisibility(View.GONE);
            if (null != btnClose) {
                btnClose.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the export config from the current ExportInfo with false as the first argument, the
     * preview aspect and a black background. getGifConfig differs only by passing true.
     */
    public VideoConfig getConfig() {
        if (null == mListener) {
            return new VideoConfig();
        }
        return mExportInfo.getVideoConfig(false, mListener.getPreviewAsp(), Color.BLACK);
    }

    public VideoConfig getGifConfig() {
        if (null == mListener) {
            return new VideoConfig();
        }
        return mExportInfo.getVideoConfig(true, mListener.getPreviewAsp(), Color.BLACK);
    }

    public ExportInfo getExportInfo() {
        return mExportInfo;
    }


    /**
     * Returns 1 when back closed the open panel, so the caller can treat the press as consumed,
     * and 0 otherwise. The mActivity check also covers the early-return constructor, where
     * mRlSetting is null.
     */
    public int onBackPressed() {
        if (null != mActivity && mRlSetting.getVisibility() == View.VISIBLE) {
            onClickSetting();
            return 1;
        }
        return 0;
    }

    public void showTop(boolean show) {
        if (null != mActivity) {
            // INVISIBLE rather than GONE keeps the button's layout space while it is hidden.
            mBtnExportSize.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }


}
