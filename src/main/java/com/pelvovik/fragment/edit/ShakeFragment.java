/*
 * Lets the user pick an anti-shake level (none, low, middle, high) for one media item, either the
 * first media of the current main-track scene or a collage's media object. A slider change saves
 * one undo step per editing session, updates the title, and then clears the shake config, changes
 * the grade of an existing one, or pauses playback and asks AntiShakeHelper to generate
 * stabilization data while a loading dialog shows progress. The helper reports back through
 * onCancel, onSuccess and onError. On success the generated path becomes the media's shake config
 * and the chosen grade is applied again. Showing the fragment or setting a collage re-reads the
 * target and restores the slider.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.ui.LoadingDialog;
import com.pelvovik.ui.edit.ListSeekBar2View;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.AntiShakeHelper;

import java.util.ArrayList;
import java.util.Locale;

public class ShakeFragment extends BaseFragment implements AntiShakeHelper.OnAntiShakeListener {

    /**
     * Set on the first slider change so only one undo step is saved; recoveryData and
     * onHiddenChanged reset it.
     */
    private boolean mIsChange = false;

    private ListSeekBar2View mLsbShake;

    /**
     * At most one of mCollageObject and mScene is the edit target: setCollageInfo clears the scene
     * and switchScene clears the collage.
     */
    private CollageInfo mCollageObject;
    private Scene mScene;

    private TextView mTvTitle;


    private View mMask;

    private VideoHandlerListener mListener;

    private AntiShakeHelper mAntiShakeHelper;

    /**
     * Created lazily in showLoading and reused; whether it is showing is what onCancel reads to
     * decide whether generation continues.
     */
    private LoadingDialog mLoadingDialog;


    /**
     * 开始防抖IO
     */
    private void generateShake(MediaObject mediaObject) {
        // The dialog must be showing before generation starts, otherwise the first onCancel
        // callback returns true and stops the work.
        showLoading(getString(R.string.loading));
        //开始生成防抖IO
        mAntiShakeHelper.generate(getContext(), mediaObject);
    }

    private void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        SysAlertDialog.cancelLoadingDialog();
    }

    private void init() {
        mAntiShakeHelper = new AntiShakeHelper(this);
        // switchScene already calls recoveryData in edit mode 1; the second call covers a collage
        // set through setCollageInfo before the views existed.
        switchScene();
        recoveryData();
    }

    private void initView() {
        mMask = $(R.id.mask);

        mLsbShake = (ListSeekBar2View) $(R.id.lsb_shake);
        ArrayList<String> status = new ArrayList<>();
        status.add(getString(R.string.vemultitrack_shake_none));
        status.add(getString(R.string.low));
        status.add(getString(R.string.middle));
        status.add(getString(R.string.high));
        // Slider index doubles as the AntiShake grade: 0 none, 1 low, 2 middle, 3 high, as read
        // back in recoveryData.
        mLsbShake.setData(status, 0);
        mLsbShake.setTextColor(Color.parseColor("#a4a4a4"));
        mLsbShake.setTextSize(CoreUtils.dpToPixel(12.0F));
        mLsbShake.setListener((progress, text) -> {
            onShakeGrade(progress);
        });
    }

    public static ShakeFragment newInstance() {
        ShakeFragment f = new ShakeFragment();
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener, or this cast throws
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
    }

    private void onShakeGrade(int index) {
        if (!mIsChange) {
            mIsChange = true;
            if (mScene != null) {
                // Scene edits save the step with code 1, collage edits with code 5.
                mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_shake), 1);
            } else if (mCollageObject != null) {
                mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_shake), 5);
            }
        }
        String tag;
        if (index == 1) {
            tag = getString(R.string.vemultitrack_shake_low);
        } else if (index == 2) {
            tag = getString(R.string.vemultitrack_shake_middle);
        } else if (index == 3) {
            tag = getString(R.string.vemultitrack_shake_high);
        } else {
            tag = getString(R.string.vemultitrack_shake);
        }
        mTvTitle.setText(tag);

        MediaObject mediaObject = null;
        if (mScene != null) {
            // Only the first media of the scene is stabilized; a scene with no media would throw
            // here.
            mediaObject = mScene.getAllMedia().get(0);
        } else if (mCollageObject != null) {
            mediaObject = mCollageObject.getMediaObject();
        }
        if (mediaObject == null) {
            return;
        }
        // Choosing none drops the config and the generated data reference; no generation is
        // started.
        if (index == 0) {
            mediaObject.setShakeConfig(null);
            return;
        }
        VisualFilterConfig.AntiShake antiShake = mediaObject.getShakeConfig();
        if (antiShake == null) {
            // Playback pauses during generation; when it finishes, onSuccess calls this method
            // again with the slider's current index.
            mListener.onVideoPause();
            //需要去生成防抖
            generateShake(mediaObject);
            return;
        } else {
            // Existing generated data is reused, so changing level only updates the grade and
            // refreshes the media.
            antiShake.setGrade(index);
            mediaObject.refresh();
        }
    }


    private void recoveryData() {
        // Before onCreateView the views do not exist yet, so an early setCollageInfo returns here
        // and init restores the state later.
        if (mLsbShake == null) {
            return;
        }
        mIsChange = false;
        VisualFilterConfig.AntiShake antiShake = null;
        if (mScene != null) {//主轨编辑
            MediaObject mediaObject = mScene.getAllMedia().get(0);
            antiShake = mediaObject.getShakeConfig();
            // Image items, and the case with no target at all, show the mask view; video items
            // hide it.
            if(mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE){
                mMask.setVisibility(View.VISIBLE);
            }else{
                mMask.setVisibility(View.GONE);
            }
        } else if (mCollageObject != null) {
            MediaObject mediaObject = mCollageObject.getMediaObject();
            antiShake = mediaObject.getShakeConfig();
            if(mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE){
                mMask.setVisibility(View.VISIBLE);
            }else{
                mMask.setVisibility(View.GONE);
            }
        }else {
            mMask.setVisibility(View.VISIBLE);
        }

        if (antiShake == null) {
            mLsbShake.setIndex(0);
        } else {
            // The stored grade is used directly as the slider index, so it must stay within 0 to
            // 3.
            mLsbShake.setIndex(antiShake.getGrade());
        }
        String tag;
        int index = mLsbShake.getIndex();
        if (index == 1) {
            tag = getString(R.string.vemultitrack_shake_low);
        } else if (index == 2) {
            tag = getString(R.string.vemultitrack_shake_middle);
        } else if (index == 3) {
            tag = getString(R.string.vemultitrack_shake_high);
        } else {
            tag = getString(R.string.vemultitrack_shake);
        }
        mTvTitle.setText(tag);
    }


    @Override
    public int onBackPressed() {
        // Clearing both targets means the next show takes its target from switchScene or
        // setCollageInfo instead of a stale one.
        mScene = null;
        mCollageObject = null;
        mListener.onSure(false);
        return -1;
    }

    @Override
    public boolean onCancel(float progress) {
        // Returns true, meaning cancel, once the dialog is gone, for example after its listener
        // called hideLoading. Progress 0.4567 shows as "45.67%".
        boolean isCancel = mLoadingDialog == null || !mLoadingDialog.isShowing();
        if (!isCancel) {//未取消
            String format = String.format(Locale.CHINA, "%.2f", (progress * 100));
            String prompt = getString(R.string.vemultitrack_shakeing) + " " + format + "%";
            mLoadingDialog.setProgress(prompt);
        }
        return isCancel;
    }

    @Override
    @Nullable
    public View onCreateView( LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        if(SdkEntry.getSdkService().getUIConfig().isPad()){
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_shake, container, false);
        }else {
            mRoot = inflater.inflate(R.layout.fragment_edit_shake, container, false);
        }

         $(R.id.btnSure).setOnClickListener(v ->{
             onBackPressed();
         });

        mTvTitle = (TextView) $(R.id.tvTitle);
        mTvTitle.setText(R.string.vemultitrack_shake);

        initView();
        // initView must run first because recoveryData, reached from init, uses mLsbShake, mMask
        // and mTvTitle.
        init();
        return mRoot;
    }

    @Override
    public void onError(String message) {
        hideLoading();
        // On failure the slider goes back to none, since the media has no shake config to apply.
        mLsbShake.setIndex(0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mIsChange = false;
            switchScene();
            recoveryData();
        }
    }

    @Override
    public void onSuccess(String path) {
        // Results that arrive while isRunning is false are dropped without touching the media.
        if(!isRunning){
            return;
        }
        hideLoading();
        if (PathUtils.fileExists(path)) {
            // The generated file path becomes the media's shake config; its grade is set by the
            // onShakeGrade call below.
            VisualFilterConfig.AntiShake antiShake = new VisualFilterConfig.AntiShake(false, path);
            if (mScene != null) {
                mScene.getAllMedia().get(0).setShakeConfig(antiShake);
            } else if (mCollageObject != null) {
                mCollageObject.getMediaObject().setShakeConfig(antiShake);
            }
            // The config is now non-null, so this applies the grade through the existing-config
            // branch instead of generating again.
            onShakeGrade(mLsbShake.getIndex());
        } else {
            onError(getString(R.string.unknown_mistake));
        }
    }

    public void setCollageInfo(CollageInfo info) {
        mCollageObject = info;
        mScene = null;
        recoveryData();
    }

    private void showLoading(String msg) {
        if (mLoadingDialog == null) {
            // The dialog's listener calls hideLoading, after which onCancel returns true and
            // generation stops.
            mLoadingDialog = new LoadingDialog.Builder(getContext())
                    .setListener(() -> hideLoading())
                    .setIsShake(true)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .create();
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        mLoadingDialog.setProgress(msg);
    }

    @Override
    public void switchScene() {
        if (mListener != null) {
            // Edit mode 1 targets the current main-track scene; in any other mode only the scene
            // is cleared and a collage set earlier stays the target.
            if (mListener.getParamHandler().getEditMode() == 1) {
                mCollageObject = null;
                mScene = mListener.getCurrentScene();
                recoveryData();
            } else {
                mScene = null;
            }
        }
    }
}
