/*
 * Hosts the speed editor for one media item, switching a child container between a constant-speed
 * fragment and a curve-speed fragment through two radio buttons, and owns the cancel and confirm
 * buttons. The host calls setListener, setOldSpeed and optionally setHideBottomMenu before the
 * view is built; setOldSpeed keeps the original speed, pitch flag and curve so cancel can restore
 * them. Confirm either reports speed and pitch through ISpeedNormal or writes the curve into the
 * scene or collage and calls ISpeedCurve.onSure. Children are created lazily, reused across tab
 * switches and dropped with the view.
 */
package com.dalrivio.publik.fragment.speed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.publik.IVideoEditorHandler;
import com.dalrivio.publik.R;
import com.dalrivio.publik.fragment.BaseFragment;
import com.dalrivio.publik.fragment.speed.callback.ISpeedCurve;
import com.dalrivio.publik.fragment.speed.callback.ISpeedNormal;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.CurveInfo;
import com.pelvovik.model.VideoOb;
import com.dalrivio.publik.utils.CollageManager;
import com.pelvovik.utils.SysAlertDialog;

public class SpeedGroupFragment extends BaseFragment {
    private IVideoEditorHandler mListener;
    private RadioButton rbNormal, rbCurve;
    private ISpeedNormal mISpeedNormal;
    private ISpeedCurve mISpeedCurve;

    /**
     * When true, the bottom menu and divider stay hidden even after the curve child asks for them
     * to be shown again.
     */
    private boolean mHideBottomMenu = false;

    private float mOldSpeed;
    private boolean mHoldPitch;
    private CurveInfo mOldCurve;

    /**
     * Returns null when the tag is not a VideoOb, which onShowAlert takes to mean the original had
     * no curve.
     */
    private CurveInfo getCurve(MediaObject media) {
        Object tag = media.getTag();
        if (tag instanceof VideoOb) {
            return ((VideoOb) tag).getCurveInfo();
        }
        return null;
    }

    private void onCurve() {
        if (mSpeedCurveFragment == null) {
            mSpeedCurveFragment = SpeedCurveFragment.newInstance();
        }
        mSpeedCurveFragment.setISpeedCurve(mISpeedCurve);
        // true hides the bottom menu, radio group and divider; false brings back the radio group
        // and restores the menu and divider only when mHideBottomMenu is false.
        mSpeedCurveFragment.setICurve(state -> {
            if (state) {
                $(R.id.rlBottomMenu).setVisibility(View.GONE);
                $(R.id.rgSpeed).setVisibility(View.GONE);
                $(R.id.line).setVisibility(View.GONE);
            } else {
                if (mHideBottomMenu) {
                    $(R.id.rlBottomMenu).setVisibility(View.GONE);
                    $(R.id.line).setVisibility(View.GONE);
                } else {
                    $(R.id.rlBottomMenu).setVisibility(View.VISIBLE);
                    $(R.id.line).setVisibility(View.VISIBLE);
                }
                $(R.id.rgSpeed).setVisibility(View.VISIBLE);
            }
        });
        changeFragment2(R.id.fragmentChild, mSpeedCurveFragment);
    }

    private void onNormalSpeed() {
        if (mSpeedFragment == null) {
            mSpeedFragment = SpeedFragment.newInstance();
        }
        // Reset to the stored originals each time this tab is chosen, so getSpeed returns the
        // original value until the user seeks again.
        mSpeedFragment.setOldSpeed(mOldSpeed, mHoldPitch);
        mSpeedFragment.setListener(mISpeedNormal);
        changeFragment2(R.id.fragmentChild, mSpeedFragment);
    }

    /**
     * With a scene, the curve goes to its first media and the scene is pushed to the editor;
     * without one, it goes to the collage's media object, and the collage recomputes its speed and
     * is inserted or updated in the editor.
     */
    private void saveCurve(CurveInfo info) {
        Scene scene = mISpeedCurve.getScene();
        if (scene != null) {
            SpeedCurveFragment.setSpeed(scene.getAllMedia().get(0), info);
            mListener.getEditorVideo().updateScene(scene);
        } else {
            CollageInfo collageInfo = mISpeedCurve.getCollage();
            SpeedCurveFragment.setSpeed(collageInfo.getMediaObject(), info);
            collageInfo.updateSpeed();
            CollageManager.upInsertCollage(mListener.getEditorVideo(), collageInfo);
        }
    }

    public static SpeedGroupFragment newInstance() {

        Bundle args = new Bundle();

        SpeedGroupFragment fragment = new SpeedGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private SpeedFragment mSpeedFragment;
    private SpeedCurveFragment mSpeedCurveFragment;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mListener = (IVideoEditorHandler) context;
    }

    @Override
    public int onBackPressed() {
        // A non-zero result from the curve child means it handled back itself, so -1 is returned
        // and no dialog appears; otherwise the dialog is shown and the base result returned.
        if (rbCurve != null && rbCurve.isChecked()) {
            if (mSpeedCurveFragment != null) {
                if (mSpeedCurveFragment.onBackPressed() != 0) {
                    return -1;
                }
            }
        }
        onShowAlert();

        return super.onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_speed_group, container, false);
        rbNormal = $(R.id.rbSpeedNormal);
        rbNormal.setOnClickListener(v -> onNormalSpeed());
        rbCurve = $(R.id.rbSpeedCurve);
        rbCurve.setOnClickListener(v -> onCurve());
        // The first child follows whichever radio button the layout checks initially.
        if (rbNormal.isChecked()) onNormalSpeed();
        else {
            onCurve();
        }
        $(R.id.rlBottomMenu).setVisibility(mHideBottomMenu ? View.GONE : View.VISIBLE);
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so onNormalSpeed and onCurve build new children once the view is recreated.
        mSpeedFragment = null;
        mSpeedCurveFragment = null;
    }

    /**
     * Confirming restores the original: if it had a curve, that curve is written back and onSure
     * is called; otherwise onBack receives the original speed and pitch. The choice follows the
     * original media, not the selected tab.
     */
    public void onShowAlert() {
        SysAlertDialog.createAlertDialog(mContext, mContext.getString(R.string.dialog_tips), mContext.getString(R.string.cancel_all_changed),
                mContext.getString(R.string.cancel), (dialog, which) -> {

                }, mContext.getString(R.string.sure),

                (dialog, which) -> {
                    dialog.dismiss();
                    if (mOldCurve != null) {
                        if (null != mISpeedCurve) {
                            saveCurve(mOldCurve);
                            mISpeedCurve.onSure();
                        }
                    } else {
                        if (null != mISpeedNormal)
                            mISpeedNormal.onBack(mOldSpeed, mHoldPitch);
                    }
                }, false, null).show();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) $(R.id.tvBottomTitle)).setText(getString(R.string.preview_speed));
        $(R.id.ivCancel).setOnClickListener(v -> onShowAlert());
        // The selected tab decides what is committed; on the curve tab saving is skipped if that
        // child was never created, but onSure is still called.
        $(R.id.ivSure).setOnClickListener(v -> {
            if (rbNormal.isChecked()) {
                if (null != mISpeedNormal)
                    mISpeedNormal.onSure(mSpeedFragment.getSpeed(), mSpeedFragment.isHoldPitch());
            } else {
                if (null != mISpeedCurve) {
                    if (mSpeedCurveFragment != null) {
                        saveCurve(mSpeedCurveFragment.getCurveInfo());
                    }
                    mISpeedCurve.onSure();
                }
            }
        });
    }

    public void setHideBottomMenu(boolean isHide) {
        this.mHideBottomMenu = isHide;
    }

    public void setListener(ISpeedNormal listener, ISpeedCurve curve) {
        this.mISpeedNormal = listener;
        this.mISpeedCurve = curve;
    }

    /**
     * Must run before the view is built, since onNormalSpeed reads mOldSpeed and mHoldPitch during
     * onCreateView.
     */
    public void setOldSpeed(MediaObject media) {
        mOldSpeed = media.getSpeed();
        mHoldPitch = media.getSpeedHoldPitch();
        mOldCurve = getCurve(media);
    }
}
