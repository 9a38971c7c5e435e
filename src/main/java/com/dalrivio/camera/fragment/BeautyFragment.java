/*
 * Drives a camera beauty panel with two modes. In the skin mode, one shared slider edits the
 * beauty, whitening, ruddy, big-eyes or face-lift strength. In the five-senses mode, fourteen
 * centred sliders edit face, chin, forehead, nose, smile, eye and mouth shape. Skin strengths from
 * 0 to 1 are posted to LiveData on an activity-scoped CameraViewModel, while eye, face and shape
 * values are written into a BeautyFaceInfo that goes to an optional BeautyModel or out through
 * Callback.onChange. onViewCreated takes its starting BeautyFaceInfo from Callback.getFace, then
 * wires the views in the order initView, initBeauty, initFiveView. Reset and a press-and-hold
 * compare button zero every effect, compare restores it on release, and close or back confirms
 * through Callback.onSure.
 */
package com.dalrivio.camera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.alvaza.recorder.api.RecorderCore;
import com.dalrivio.camera.R;
import com.dalrivio.camera.base.BaseFragment;
import com.dalrivio.camera.model.BeautyModel;
import com.dalrivio.camera.model.bean.BeautyFaceInfo;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.ExtSeekBar3;
import com.dalrivio.camera.viewmodel.CameraViewModel;

public class BeautyFragment extends BaseFragment {
    /**
     * One slider is shared by the five skin buttons, and what it edits depends on which button is
     * selected. Its progress divided by its max is a strength from 0 to 1.
     */
    private ExtSeekBar2 mSbBeauty;
    /**
     * These five selector buttons behave as a group: each click handler marks one selected and
     * clears the other four. The shared slider's listener checks them in the order big eyes, face
     * lift, beauty, whitening, ruddy.
     */
    private TextView mBeautify;
    private TextView mWhitening;
    private TextView mRuddy;
    private TextView mFaceLift;
    private TextView mBigEyes;
    /**
     * Scoped to the host activity, so other fragments of that activity read the same beauty,
     * whitening and ruddy LiveData. It is assigned in onCreateView, before any init method runs.
     */
    private CameraViewModel mViewModel;

    /**
     * These are the centred sliders of the five-senses mode, and onClickFiveMenu leaves at most
     * one of them visible. Each maps to one signed field of mBeautyFaceInfo.
     */
    private ExtSeekBar3 mBarFaceShape;
    private ExtSeekBar3 mBarChinW;
    private ExtSeekBar3 mBarChinH;
    private ExtSeekBar3 mBarForehead;
    private ExtSeekBar3 mBarNoseWidth;
    private ExtSeekBar3 mBarNoseHeight;
    private ExtSeekBar3 mBarSmile;
    private ExtSeekBar3 mBarEyeTilt;
    private ExtSeekBar3 mBarEyeDistance;
    private ExtSeekBar3 mBarEyeWidth;
    private ExtSeekBar3 mBarEyeHeight;
    private ExtSeekBar3 mBarMouthUpper;
    private ExtSeekBar3 mBarMouthLower;
    private ExtSeekBar3 mBarMouthWidth;
    /**
     * The three skin strengths are snapshotted when the compare button goes down and written back
     * when it is released.
     */
    private float mTempBeautify;
    private float mTempRuddy;
    private float mTempWhitening;
    /**
     * Working face parameters shared by both modes. onViewCreated replaces this object with the
     * Callback's getFace result when a callback is set, and from then on every listener reads and
     * writes that object.
     */
    private BeautyFaceInfo mBeautyFaceInfo = new BeautyFaceInfo(0, 1, null, null);
    private Callback mCallBack;
    /**
     * A separate instance used only by the compare button, to keep the face parameters across a
     * press.
     */
    private final BeautyFaceInfo mTempFaceInfo = new BeautyFaceInfo(0, 1, null, null);
    /**
     * Mode tabs: rbFiveSenses calls setBeauty(false) and rbBeauty calls setBeauty(true).
     */
    private RadioButton rbFiveSenses;
    private RadioButton rbBeauty;
    private boolean mIsBeauty = false;

    /**
     * Looks up a view in the inflated layout. This only works after onCreateView has assigned
     * mRoot.
     */
    private View byId(int id) {
        return mRoot.findViewById(id);
    }

    /**
     * Binds the skin buttons and the shared slider. Each button marks itself selected and moves
     * the slider to the stored strength of its effect. Beauty, whitening and ruddy read their
     * strength from LiveData, while big eyes and face lift read it from mBeautyFaceInfo. For
     * example, a stored whitening of 0.45 on a slider with max 100 gives progress (int) 45.0 = 45.
     */
    private void initBeauty() {
        mBeautify = (TextView) byId(R.id.btn_beauty);
        mWhitening = (TextView) byId(R.id.btn_whitening);
        mRuddy = (TextView) byId(R.id.btn_ruddy);
        mBigEyes = (TextView) byId(R.id.btn_bigeyes);
        mFaceLift = (TextView) byId(R.id.btn_facelift);
        mSbBeauty = (ExtSeekBar2) byId(R.id.sb_beauty);
        mBeautify.setOnClickListener(v -> {
            mBeautify.setSelected(true);
            mWhitening.setSelected(false);
            mRuddy.setSelected(false);
            mFaceLift.setSelected(false);
            mBigEyes.setSelected(false);
            // This setProgress call comes from code, not from the user, so the slider listener
            // sees fromUser false and does not write the value back.
            mSbBeauty.setProgress((int) ((mViewModel.getLiveBeauty().getValue() * mSbBeauty.getMax())));
        });
        mWhitening.setOnClickListener(v -> {
            mBeautify.setSelected(false);
            mWhitening.setSelected(true);
            mRuddy.setSelected(false);
            mFaceLift.setSelected(false);
            mBigEyes.setSelected(false);
            mSbBeauty.setProgress((int) ((mViewModel.getLiveWhitening().getValue() * mSbBeauty.getMax())));
        });
        mRuddy.setOnClickListener(v -> {
            mBeautify.setSelected(false);
            mWhitening.setSelected(false);
            mRuddy.setSelected(true);
            mFaceLift.setSelected(false);
            mBigEyes.setSelected(false);
            mSbBeauty.setProgress((int) ((mViewModel.getLiveRuddy().getValue() * mSbBeauty.getMax())));
        });
        mBigEyes.setOnClickListener(v -> {
            mBeautify.setSelected(false);
            mWhitening.setSelected(false);
            mRuddy.setSelected(false);
            mFaceLift.setSelected(false);
            mBigEyes.setSelected(true);
            // Eye and face strengths come from mBeautyFaceInfo, not the ViewModel, because that is
            // where the slider listener stores them for these two buttons.
            mSbBeauty.setProgress((int) (mBeautyFaceInfo.getValueEyes() * mSbBeauty.getMax()));
        });
        mFaceLift.setOnClickListener(v -> {
            mBeautify.setSelected(false);
            mWhitening.setSelected(false);
            mRuddy.setSelected(false);
            mFaceLift.setSelected(true);
            mBigEyes.setSelected(false);
            mSbBeauty.setProgress((int) (mBeautyFaceInfo.getValueFace() * mSbBeauty.getMax()));
        });
        // Reset clears both modes at once. The shared slider goes to 0, both reset methods run on
        // the face info, RecorderCore gets null for both face adjustment calls, and the model and
        // ViewModel are updated. Then the callback is notified and the centred sliders are
        // redrawn.
        byId(R.id.btnReset).setOnClickListener(v -> {
            mSbBeauty.setProgress(0);
            mBeautyFaceInfo.resetFiveSenses();
            mBeautyFaceInfo.resetFace();
            RecorderCore.enableFaceAdjustment(null);
            RecorderCore.enableFaceAdjustmentExtra(null);
            if (mModel != null) {
                mModel.setFaceParam(mBeautyFaceInfo);
            }
            // beauty() uses postValue, so LiveData observers see the zeros on a later main-thread
            // pass, not during this click.
            beauty(0, 0, 0);
            modifyParameter();
            // recoverFive runs last so the centred sliders show the values left after both reset
            // calls.
            recoverFive();
        });
        mSbBeauty.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Ignoring changes made from code stops button clicks, reset and init from feeding
                // slider positions back into the effects.
                if (fromUser) {

                    // Turns progress into a value from 0 to 1; with max 100, progress 30 gives
                    // 0.3. Adding 0.0f forces float division, since int division would give 0 for
                    // any progress below max.
                    float value = progress / (seekBar.getMax() + 0.0f);
                    // Only the first selected button in this chain counts. Eye and face changes go
                    // straight to mModel and do not go through modifyParameter, so the callback
                    // does not hear about them.
                    if (mBigEyes.isSelected()) {
                        mBeautyFaceInfo.setValueEyes(value);
                        if (mModel != null)
                            mModel.setFaceParam(mBeautyFaceInfo);
                    } else if (mFaceLift.isSelected()) {
                        mBeautyFaceInfo.setValueFace(value);
                        if (mModel != null)
                            mModel.setFaceParam(mBeautyFaceInfo);
                    } else if (mBeautify.isSelected()) {
                        // postValue hands the new strength to ViewModel observers on a later
                        // main-thread pass.
                        mViewModel.getLiveBeauty().postValue(value);
                    } else if (mWhitening.isSelected()) {
                        mViewModel.getLiveWhitening().postValue(value);
                    } else if (mRuddy.isSelected()) {
                        mViewModel.getLiveRuddy().postValue(value);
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
        // The panel starts with beauty selected and the slider at its stored strength. This reads
        // LiveData, so mViewModel must already be set by onCreateView.
        mBeautify.setSelected(true);
        mWhitening.setSelected(false);
        mRuddy.setSelected(false);
        mFaceLift.setSelected(false);
        mBigEyes.setSelected(false);
        mSbBeauty.setProgress((int) ((mViewModel.getLiveBeauty().getValue() * mSbBeauty.getMax())));
    }

    /**
     * The fraction of each centred slider's max that counts as zero. Progress below it gives
     * negative values and progress above it gives positive ones.
     */
    private static final float LEFT_VALUE = 0.5f;

    /**
     * Binds the fourteen centred sliders and attaches the same signed progress-to-value mapping to
     * each, each writing one field of mBeautyFaceInfo. At the end, recoverFive places the sliders
     * from the current values.
     */
    private void initFiveView() {
        mBarFaceShape = (ExtSeekBar3) $(R.id.bar_face_shape);
        mBarChinW = (ExtSeekBar3) $(R.id.bar_chin_w);
        mBarChinH = (ExtSeekBar3) $(R.id.bar_chin_h);
        mBarForehead = (ExtSeekBar3) $(R.id.bar_forehead);
        mBarNoseWidth = (ExtSeekBar3) $(R.id.bar_nose_w);
        mBarNoseHeight = (ExtSeekBar3) $(R.id.bar_nose_h);
        mBarSmile = (ExtSeekBar3) $(R.id.bar_smile);
        mBarEyeTilt = (ExtSeekBar3) $(R.id.eye_tilt);
        mBarEyeDistance = (ExtSeekBar3) $(R.id.eye_distance);
        mBarEyeWidth = (ExtSeekBar3) $(R.id.eye_size_w);
        mBarEyeHeight = (ExtSeekBar3) $(R.id.eye_size_h);
        mBarMouthUpper = (ExtSeekBar3) $(R.id.mouth_upper);
        mBarMouthLower = (ExtSeekBar3) $(R.id.mouth_lower);
        mBarMouthWidth = (ExtSeekBar3) $(R.id.mouth_width);
        // setLeftValue gets the same constant that the listeners and recoverFive use for their
        // mapping, so changing LEFT_VALUE affects both places.
        mBarFaceShape.setLeftValue(LEFT_VALUE);
        mBarChinW.setLeftValue(LEFT_VALUE);
        mBarChinH.setLeftValue(LEFT_VALUE);
        mBarForehead.setLeftValue(LEFT_VALUE);
        mBarNoseWidth.setLeftValue(LEFT_VALUE);
        mBarNoseHeight.setLeftValue(LEFT_VALUE);
        mBarSmile.setLeftValue(LEFT_VALUE);
        mBarEyeTilt.setLeftValue(LEFT_VALUE);
        mBarEyeDistance.setLeftValue(LEFT_VALUE);
        mBarEyeWidth.setLeftValue(LEFT_VALUE);
        mBarEyeHeight.setLeftValue(LEFT_VALUE);
        mBarMouthUpper.setLeftValue(LEFT_VALUE);
        mBarMouthLower.setLeftValue(LEFT_VALUE);
        mBarMouthWidth.setLeftValue(LEFT_VALUE);
        // Each bar maps its progress to [-1, 1] around the middle of the bar
        mBarFaceShape.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is false for recoverFive's setProgress calls, so redrawing the sliders
                // does not write their truncated positions back into the info.
                if (fromUser) {
                    if (mBeautyFaceInfo != null) {
                        // With max 100, middle is 50, so progress 75 gives (75-50)/50 = 0.5 and
                        // progress 20 gives (20-50)/50 = -0.6. Dividing each side by its own
                        // length maps 0 to -1 and max to 1 whatever LEFT_VALUE is. With max 99,
                        // middle is 49.5, so no whole-number progress gives exactly 0.
                        float middle = seekBar.getMax() * LEFT_VALUE;
                        float value;
                        if (progress > middle) {
                            value = (progress - middle) / (seekBar.getMax() - middle);
                        } else {
                            value = (progress - middle) / middle;
                        }
                        mBeautyFaceInfo.setFaceLift(value);
                        // Each move sends the whole face info to the callback, not just the
                        // changed field. Unlike the shared slider, these changes are not passed to
                        // mModel here.
                        modifyParameter();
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
        mBarChinW.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (mBeautyFaceInfo != null) {
                        float middle = seekBar.getMax() * LEFT_VALUE;
                        float value;
                        if (progress > middle) {
                            value = (progress - middle) / (seekBar.getMax() - middle);
                        } else {
                            value = (progress - middle) / middle;
                        }
                        mBeautyFaceInfo.setChinWidth(value);
                        modifyParameter();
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
        mBarChinH.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (mBeautyFaceInfo != null) {
                        float middle = seekBar.getMax() * LEFT_VALUE;
                        float value;
                        if (progress > middle) {
                            value = (progress - middle) / (seekBar.getMax() - middle);
                        } else {
                            value = (progress - middle) / middle;
                        }
                        mBeautyFaceInfo.setChinHeight(value);
                        modifyParameter();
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
        mBarForehead.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (mBeautyFaceInfo != null) {
                        float middle = seekBar.getMax() * LEFT_VALUE;
                        float value;
                        if (progress > middle) {
                            value = (progress - middle) / (seekBar.getMax() - middle);
                        } else {
                            value = (progress - middle) / middle;
                        }
                        // Forehead uses the same signed mapping. A change here leaves the other
                        // thirteen fields as they were.
                        mBeautyFaceInfo.setForehead(value);
                        modifyParameter();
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
        mBarNoseWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (mBeautyFaceInfo != null) {
                        float middle = seekBar.getMax() * LEFT_VALUE;
                        float value;
                        if (progress > middle) {
                            value = (progress - middle) / (seekBar.getMax() - middle);
                        } else {
                            value = (progress - middle) / middle;
                        }
                        mBeautyFaceInfo.setNoseWidth(value);
                        modifyParameter();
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
        mBarNoseHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (mBeautyFaceInfo != null) {
                        float middle = seekBar.getMax() * LEFT_VALUE;
                        float value;
                        if (progress > middle) {
                            value = (progress - middle) / (seekBar.getMax() - middle);
                        } else {
                            value = (progress - middle) / middle;
                        }
                        mBeautyFaceInfo.setNoseHeight(value);
                        modifyParameter();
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
        mBarSmile.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (mBeautyFaceInfo != null) {
                        float middle = seekBar.getMax() * LEFT_VALUE;
                        float value;
                        if (progress > middle) {
                            value = (progress - middle) / (seekBar.getMax() - middle);
                        } else {
                            value = (progress - middle) / middle;
                        }
                        mBeautyFaceInfo.setSmile(value);
                        modifyParameter();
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
        mBarEyeTilt.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (mBeautyFaceInfo != null) {
                        float middle = seekBar.getMax() * LEFT_VALUE;
                        float value;
                        if (progress > middle) {
                            value = (progress - middle) / (seekBar.getMax() - middle);
                        } else {
                            value = (progress - middle) / middle;
                        }
                        mBeautyFaceInfo.setEyeTilt(value);
                        modifyParameter();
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
        mBarEyeDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (mBeautyFaceInfo != null) {
                        float middle = seekBar.getMax() * LEFT_VALUE;
                        float value;
                        if (progress > middle) {
                            value = (progress - middle) / (seekBar.getMax() - middle);
                        } else {
                            value = (progress - middle) / middle;
                        }
                        mBeautyFaceInfo.setEyeDistance(value);
                        modifyParameter();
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
        mBarEyeWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (mBeautyFaceInfo != null) {
                        float middle = seekBar.getMax() * LEFT_VALUE;
                        float value;
                        if (progress > middle) {
                            value = (progress - middle) / (seekBar.getMax() - middle);
                        } else {
                            value = (progress - middle) / middle;
                        }
                        mBeautyFaceInfo.setEyeWidth(value);
                        modifyParameter();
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
        mBarEyeHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (mBeautyFaceInfo != null) {
                        float middle = seekBar.getMax() * LEFT_VALUE;
                        float value;
                        if (progress > middle) {
                            value = (progress - middle) / (seekBar.getMax() - middle);
                        } else {
                            value = (progress - middle) / middle;
                        }
                        mBeautyFaceInfo.setEyeHeight(value);
                        modifyParameter();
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
        mBarMouthUpper.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (mBeautyFaceInfo != null) {
                        float middle = seekBar.getMax() * LEFT_VALUE;
                        float value;
                        if (progress > middle) {
                            value = (progress - middle) / (seekBar.getMax() - middle);
                        } else {
                            value = (progress - middle) / middle;
                        }
                        mBeautyFaceInfo.setMouthUpper(value);
                        modifyParameter();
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
        mBarMouthLower.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (mBeautyFaceInfo != null) {
                        float middle = seekBar.getMax() * LEFT_VALUE;
                        float value;
                        if (progress > middle) {
                            value = (progress - middle) / (seekBar.getMax() - middle);
                        } else {
                            value = (progress - middle) / middle;
                        }
                        mBeautyFaceInfo.setMouthLower(value);
                        modifyParameter();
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
        // This is the last of the fourteen listeners. A new centred slider needs its own field, a
        // listener like these, a hide call and a branch in onClickFiveMenu, and a branch in
        // recoverFive.
        mBarMouthWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (mBeautyFaceInfo != null) {
                        float middle = seekBar.getMax() * LEFT_VALUE;
                        float value;
                        if (progress > middle) {
                            value = (progress - middle) / (seekBar.getMax() - middle);
                        } else {
                            value = (progress - middle) / middle;
                        }
                        mBeautyFaceInfo.setMouthWidth(value);
                        modifyParameter();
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
        // Places every slider from the starting face info once the listeners are attached. Because
        // the listeners ignore changes made from code, this does not echo back into the info.
        recoverFive();
    }

    /**
     * Wires the mode tabs, the five-senses menu and the compare button. The menu listener and the
     * tab handlers use the centred sliders, which initFiveView binds later in onViewCreated. They
     * only fire on later user input, by which time the sliders are bound.
     */
    private void initView() {
        rbFiveSenses = (RadioButton) $(R.id.rbFilterLookup);
        rbFiveSenses.setOnClickListener(v -> setBeauty(false));
        rbBeauty = (RadioButton) $(R.id.rbFilterConfig);
        rbBeauty.setOnClickListener(v -> setBeauty(true));
        ((RadioGroup) $(R.id.rg_menu)).setOnCheckedChangeListener((group, checkedId) -> onClickFiveMenu(checkedId));
        // While pressed, all effects are switched off to compare with the original image
        byId(R.id.btnContrast).setOnTouchListener((v, event) -> {
            // On press, the face info and the three skin strengths are saved first, because the
            // resets below change mBeautyFaceInfo in place. Only then is everything zeroed and
            // pushed to the model, the ViewModel and the callback.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mTempFaceInfo.setFaceInfo(mBeautyFaceInfo);
                mTempBeautify = mViewModel.getLiveBeauty().getValue();
                mTempWhitening = mViewModel.getLiveWhitening().getValue();
                mTempRuddy = mViewModel.getLiveRuddy().getValue();
                mBeautyFaceInfo.resetFiveSenses();
                mBeautyFaceInfo.resetFace();
                if (mModel != null) {
                    mModel.setFaceParam(mBeautyFaceInfo);
                }
                beauty(0, 0, 0);
                modifyParameter();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Both release and cancel restore the values, so a gesture the system cancels does
                // not leave every effect switched off. The restore copies the face info back,
                // posts the three saved strengths, then updates the model and the callback.
                mBeautyFaceInfo.setFaceInfo(mTempFaceInfo);
                beauty(mTempBeautify, mTempWhitening, mTempRuddy);
                if (mModel != null) {
                    mModel.setFaceParam(mBeautyFaceInfo);
                }
                modifyParameter();
            }
            // Returning true consumes ACTION_DOWN. That is what makes the view keep sending the
            // later ACTION_UP or ACTION_CANCEL of the same gesture to this listener.
            return true;
        });
    }

    /**
     * Reports the current face info to the host. With no callback set, a change lives only in
     * mBeautyFaceInfo, and in mModel where that was updated too.
     */
    private void modifyParameter() {
        if (mCallBack != null) {
            mCallBack.onChange(mBeautyFaceInfo);
        }
    }

    /**
     * Creates the fragment with an empty argument bundle. The callback and model are supplied
     * separately through setCallback and setModel.
     */
    public static BeautyFragment newInstance() {

        Bundle args = new Bundle();
        BeautyFragment fragment = new BeautyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows only the slider whose menu button id was checked. All fourteen are hidden first, so an
     * id that matches none of the branches leaves every slider hidden.
     */
    private void onClickFiveMenu(int picker) {
        mBarFaceShape.setVisibility(View.GONE);
        mBarChinW.setVisibility(View.GONE);
        mBarChinH.setVisibility(View.GONE);
        mBarForehead.setVisibility(View.GONE);
        mBarNoseWidth.setVisibility(View.GONE);
        mBarNoseHeight.setVisibility(View.GONE);
        mBarSmile.setVisibility(View.GONE);
        mBarEyeTilt.setVisibility(View.GONE);
        mBarEyeDistance.setVisibility(View.GONE);
        mBarEyeWidth.setVisibility(View.GONE);
        mBarEyeHeight.setVisibility(View.GONE);
        mBarMouthUpper.setVisibility(View.GONE);
        mBarMouthLower.setVisibility(View.GONE);
        mBarMouthWidth.setVisibility(View.GONE);
        if (picker == R.id.btn_beauty_shape) {
            mBarFaceShape.setVisibility(View.VISIBLE);
        } else if (picker == R.id.btn_beauty_chin_width) {
            mBarChinW.setVisibility(View.VISIBLE);
        } else if (picker == R.id.btn_beauty_chin_height) {
            mBarChinH.setVisibility(View.VISIBLE);
        } else if (picker == R.id.btn_beauty_forehead) {
            mBarForehead.setVisibility(View.VISIBLE);
        } else if (picker == R.id.btn_beauty_nose_width) {
            mBarNoseWidth.setVisibility(View.VISIBLE);
        } else if (picker == R.id.btn_beauty_nose_height) {
            mBarNoseHeight.setVisibility(View.VISIBLE);
        } else if (picker == R.id.btn_beauty_smile) {
            mBarSmile.setVisibility(View.VISIBLE);
        } else if (picker == R.id.btn_beauty_eye_tilt) {
            mBarEyeTilt.setVisibility(View.VISIBLE);
        } else if (picker == R.id.btn_beauty_eye_distance) {
            mBarEyeDistance.setVisibility(View.VISIBLE);
        } else if (picker == R.id.btn_beauty_eye_width) {
            mBarEyeWidth.setVisibility(View.VISIBLE);
        } else if (picker == R.id.btn_beauty_eye_height) {
            mBarEyeHeight.setVisibility(View.VISIBLE);
        } else if (picker == R.id.btn_beauty_mouth_upper) {
            mBarMouthUpper.setVisibility(View.VISIBLE);
        } else if (picker == R.id.btn_beauty_mouth_lower) {
            mBarMouthLower.setVisibility(View.VISIBLE);
        } else if (picker == R.id.btn_beauty_mouth_width) {
            mBarMouthWidth.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The reverse of the listener mapping. A value v of 0 or more gives middle + (max - middle) *
     * v, and a negative v gives middle + v * middle. With max 100, 0.5 gives 75 and -0.6 gives 20.
     * The int cast truncates, so 0.33 gives 66.5, stored as 66, which reads back as 0.32.
     */
    private void recoverFive() {
        // Does nothing while the sliders are unbound, for example a reset before initFiveView.
        // mBarChinH stands in for all fourteen because initFiveView binds them together before
        // this method can reach them.
        if (mBarChinH == null || mBeautyFaceInfo == null)
            return;
        // middle is taken from the face-shape slider's max and used for every slider below. Each
        // positive branch takes its upper span from its own slider's max.
        float middle = mBarFaceShape.getMax() * LEFT_VALUE;
        float value;
        if (mBeautyFaceInfo.getFaceLift() >= 0f) {
            float i = mBeautyFaceInfo.getFaceLift();
            value = (middle + (mBarFaceShape.getMax() - middle) * i);
            mBarFaceShape.setProgress((int) (value));
        } else {
            float i = mBeautyFaceInfo.getFaceLift();
            value = (i * middle + middle);
            mBarFaceShape.setProgress((int) (value));
        }
        if (mBeautyFaceInfo.getChinWidth() >= 0f) {
            float i = mBeautyFaceInfo.getChinWidth();
            value = (middle + (mBarChinW.getMax() - middle) * i);
            mBarChinW.setProgress((int) (value));
        } else {
            float i = mBeautyFaceInfo.getChinWidth();
            value = (i * middle + middle);
            mBarChinW.setProgress((int) (value));
        }
        if (mBeautyFaceInfo.getChinHeight() >= 0f) {
            float i = mBeautyFaceInfo.getChinHeight();
            value = (middle + (mBarChinH.getMax() - middle) * i);
            mBarChinH.setProgress((int) (value));
        } else {
            float i = mBeautyFaceInfo.getChinHeight();
            value = (i * middle + middle);
            mBarChinH.setProgress((int) (value));
        }
        if (mBeautyFaceInfo.getForehead() >= 0f) {
            float i = mBeautyFaceInfo.getForehead();
            value = (middle + (mBarForehead.getMax() - middle) * i);
            mBarForehead.setProgress((int) (value));
        } else {
            float i = mBeautyFaceInfo.getForehead();
            value = (i * middle + middle);
            mBarForehead.setProgress((int) (value));
        }
        if (mBeautyFaceInfo.getNoseWidth() >= 0f) {
            float i = mBeautyFaceInfo.getNoseWidth();
            value = (middle + (mBarNoseWidth.getMax() - middle) * i);
            mBarNoseWidth.setProgress((int) (value));
        } else {
            float i = mBeautyFaceInfo.getNoseWidth();
            value = (i * middle + middle);
            mBarNoseWidth.setProgress((int) (value));
        }
        if (mBeautyFaceInfo.getNoseHeight() >= 0f) {
            float i = mBeautyFaceInfo.getNoseHeight();
            value = (middle + (mBarNoseHeight.getMax() - middle) * i);
            mBarNoseHeight.setProgress((int) (value));
        } else {
            float i = mBeautyFaceInfo.getNoseHeight();
            value = (i * middle + middle);
            mBarNoseHeight.setProgress((int) (value));
        }
        if (mBeautyFaceInfo.getSmile() >= 0f) {
            float i = mBeautyFaceInfo.getSmile();
            value = (middle + (mBarSmile.getMax() - middle) * i);
            mBarSmile.setProgress((int) (value));
        } else {
            float i = mBeautyFaceInfo.getSmile();
            value = (i * middle + middle);
            mBarSmile.setProgress((int) (value));
        }
        if (mBeautyFaceInfo.getEyeTilt() >= 0f) {
            float i = mBeautyFaceInfo.getEyeTilt();
            value = (middle + (mBarEyeTilt.getMax() - middle) * i);
            mBarEyeTilt.setProgress((int) (value));
        } else {
            float i = mBeautyFaceInfo.getEyeTilt();
            value = (i * middle + middle);
            mBarEyeTilt.setProgress((int) (value));
        }
        if (mBeautyFaceInfo.getEyeDistance() >= 0f) {
            float i = mBeautyFaceInfo.getEyeDistance();
            value = (middle + (mBarEyeDistance.getMax() - middle) * i);
            mBarEyeDistance.setProgress((int) (value));
        } else {
            float i = mBeautyFaceInfo.getEyeDistance();
            value = (i * middle + middle);
            mBarEyeDistance.setProgress((int) (value));
        }
        if (mBeautyFaceInfo.getEyeWidth() >= 0f) {
            float i = mBeautyFaceInfo.getEyeWidth();
            value = (middle + (mBarEyeWidth.getMax() - middle) * i);
            mBarEyeWidth.setProgress((int) (value));
        } else {
            float i = mBeautyFaceInfo.getEyeWidth();
            value = (i * middle + middle);
            mBarEyeWidth.setProgress((int) (value));
        }

        if (mBeautyFaceInfo.getEyeHeight() >= 0f) {
            float i = mBeautyFaceInfo.getEyeHeight();
            value = (middle + (mBarEyeHeight.getMax() - middle) * i);
            mBarEyeHeight.setProgress((int) (value));
        } else {
            float i = mBeautyFaceInfo.getEyeHeight();
            value = (i * middle + middle);
            mBarEyeHeight.setProgress((int) (value));
        }

        if (mBeautyFaceInfo.getMouthUpper() >= 0f) {
            float i = mBeautyFaceInfo.getMouthUpper();
            value = (middle + (mBarMouthUpper.getMax() - middle) * i);
            mBarMouthUpper.setProgress((int) (value));
        } else {
            float i = mBeautyFaceInfo.getMouthUpper();
            value = (i * middle + middle);
            mBarMouthUpper.setProgress((int) (value));
        }

        if (mBeautyFaceInfo.getMouthLower() >= 0f) {
            float i = mBeautyFaceInfo.getMouthLower();
            value = (middle + (mBarMouthLower.getMax() - middle) * i);
            mBarMouthLower.setProgress((int) (value));
        } else {
            float i = mBeautyFaceInfo.getMouthLower();
            value = (i * middle + middle);
            mBarMouthLower.setProgress((int) (value));
        }

        if (mBeautyFaceInfo.getMouthWidth() >= 0f) {
            float i = mBeautyFaceInfo.getMouthWidth();
            value = (middle + (mBarMouthWidth.getMax() - middle) * i);
            mBarMouthWidth.setProgress((int) (value));
        } else {
            float i = mBeautyFaceInfo.getMouthWidth();
            value = (i * middle + middle);
            mBarMouthWidth.setProgress((int) (value));
        }

    }


    /**
     * Posts all three skin strengths. Reset and compare call it with zeros, and compare's release
     * calls it with the saved values.
     */
    private void beauty(float beauty, float whitening, float ruddy) {
        mViewModel.getLiveBeauty().postValue(beauty);
        mViewModel.getLiveWhitening().postValue(whitening);
        mViewModel.getLiveRuddy().postValue(ruddy);
    }


    /**
     * Switches between the skin panel and the five-senses panel. Entering five-senses mode checks
     * the face-shape menu button through post, so the check happens on a later UI-thread pass. The
     * face-shape slider is also made visible right away.
     */
    private void setBeauty(boolean isBeauty) {
        mIsBeauty = isBeauty;
        if (isBeauty) {
            $(R.id.hsv_beauty).setVisibility(View.VISIBLE);
            $(R.id.ll_beauty).setVisibility(View.VISIBLE);
            $(R.id.ll_five).setVisibility(View.GONE);
            $(R.id.hsv_senses).setVisibility(View.GONE);
        } else {
            $(R.id.hsv_beauty).setVisibility(View.GONE);
            $(R.id.ll_beauty).setVisibility(View.GONE);
            $(R.id.hsv_senses).setVisibility(View.VISIBLE);
            $(R.id.ll_five).setVisibility(View.VISIBLE);
            RadioButton radioButton = (RadioButton) $(R.id.btn_beauty_shape);
            radioButton.post(() -> radioButton.setChecked(true));
            mBarFaceShape.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Optional receiver for eye and face changes. Every use checks it for null, so setModel may be
     * called at any time.
     */
    private BeautyModel mModel;

    /**
     * Called by the close button and by back while the fragment is visible. mCallBack is used here
     * without a null check, so a callback must be set before either can happen.
     */
    private void sureClick() {
        mCallBack.onSure();
    }

    /**
     * While the fragment is visible, back confirms the current settings and returns 1. Otherwise
     * the base class handles it.
     */
    @Override
    public int onBackPressed() {
        if (isVisible()) {
            sureClick();
            return 1;
        } else {
            return super.onBackPressed();
        }
    }

    /**
     * Inflates the layout into mRoot and gets the ViewModel scoped to the host activity, so byId
     * and mViewModel are ready before onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(
                R.layout.vecamera_fragment_beauty_layout, container, false);
        mViewModel = new ViewModelProvider(getActivity()).get(CameraViewModel.class);
        return mRoot;
    }

    /**
     * Takes the starting face info from the callback if one is set, then runs the three init
     * methods. initFiveView ends with recoverFive, which must see the replaced mBeautyFaceInfo, so
     * the getFace call has to come first.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mCallBack != null) {
            mBeautyFaceInfo = mCallBack.getFace();
        }
        initView();
        initBeauty();
        initFiveView();
        byId(R.id.btnBeautyClose).setOnClickListener(v -> sureClick());
    }

    /**
     * Must be set before onViewCreated for getFace to supply the starting info. onChange and
     * onSure go to whichever callback is current when they fire.
     */
    public void setCallback(Callback callback) {
        mCallBack = callback;
    }

    public void setModel(BeautyModel model) {
        mModel = model;
    }

    /**
     * Contract with the host. getFace supplies the face info once each time the view is created.
     * onChange gets that info after every centred-slider change, reset and compare step. onSure is
     * called when the panel is confirmed.
     */
    public interface Callback {
        void onChange(BeautyFaceInfo faceInfo);

        void onSure();

        BeautyFaceInfo getFace();
    }
}
