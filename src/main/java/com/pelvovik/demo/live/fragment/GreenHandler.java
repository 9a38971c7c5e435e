/*
 * Builds a chroma-key panel inside the given view and writes its settings into the LiveRoomData of
 * LiveRoomViewModel. Cut mode 0 (green curtain) has two sliders that set the threshold and shadow
 * of getChromaGreen. Cut mode 1 (picked color) has one shared slider whose target, the threshold
 * or shadow of getChromaColor, is chosen by isStrength, plus a ColorpickerView that sets the key
 * color. Each slider converts progress/max into a 0..1 float, stores it, then calls refreshChroma
 * so LiveRoomData applies it. The constructor wires every listener and then restores the panel
 * from the stored cut mode.
 */
package com.pelvovik.demo.live.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.demo.live.LiveRoomViewModel;
import com.pelvovik.ui.ColorpickerView;
import com.pelvovik.ui.ExtSeekBar2;

class GreenHandler {
    private static final String TAG = "GreenHandler";

    private View mView;
    private LiveRoomViewModel mViewModel;

    private ColorpickerView mColorpickerView;

    /**
     * Supplies the color picker that color mode shows and hides; sure() runs when iv_color_sure is
     * clicked.
     */
    public interface Callback {
        void sure();

        ColorpickerView getColorPickerView();
    }

    /**
     * getColorPickerView is read once here, so the picker must already exist. Every id looked up
     * below must be in view, because findViewById returns null for a missing id and the listener
     * calls would then throw.
     */
    public GreenHandler(View view, LiveRoomViewModel viewModel, Callback callback) {
        this.mView = view;
        this.mViewModel = viewModel;
        mColorpickerView = callback.getColorPickerView();

        findView(R.id.iv_color_sure).setOnClickListener(v -> {
            callback.sure();
        });

        this.sbarGreenStrength = findView(R.id.sbar_green_strength);
        this.sbarGreenShadow = findView(R.id.sbar_green_shadow);
        mGreenCurtain = findView(R.id.btnGreenCurtain);
        mPickColor = findView(R.id.btnPickColor);
        llGreenCurtain = findView(R.id.greenLayout);
        llColor = findView(R.id.chromaLayout);
        tvColor = findView(R.id.tvColor);
        tvStrength = findView(R.id.tvStrength);
        tvShadow = findView(R.id.tvShadow);
        // A View keeps one click listener, so the listeners set just below on the same two buttons
        // replace these. Those replacements call onGreen and onColor themselves.
        mGreenCurtain.setOnClickListener(v -> onGreen());
        mPickColor.setOnClickListener(v -> onColor());
        ((RadioButton) findView(R.id.btnGreenCurtain)).setOnClickListener(v -> {
            onGreen();
            findView(R.id.greenLayout).setVisibility(View.VISIBLE);
            findView(R.id.chromaLayout).setVisibility(View.GONE);
            mViewModel.getLiveRoomData().changeCutMode(0);
            refreshChroma();
        });
        ((RadioButton) findView(R.id.btnPickColor)).setOnClickListener(v -> {
            onColor();
            findView(R.id.greenLayout).setVisibility(View.GONE);
            findView(R.id.chromaLayout).setVisibility(View.VISIBLE);
            mViewModel.getLiveRoomData().changeCutMode(1);
            refreshChroma();
        });

        // These two labels choose which chroma-color value the shared slider edits.
        tvStrength.setOnClickListener(v -> onColorStrength());
        tvShadow.setOnClickListener(v -> onColorShadow());

        tvColor = findView(R.id.tvColor);
        tvStrength = findView(R.id.tvStrength);
        tvShadow = findView(R.id.tvShadow);

        mSbPickColor = findView(R.id.sbPickColor);

        // The fromUser check keeps the setProgress calls in setColorProgress from writing values
        // back. For example, progress 30 with max 100 stores 0.3 as the threshold when isStrength
        // is set, and as the shadow otherwise.
        mSbPickColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float top = progress * 1.0f / seekBar.getMax();
                    if (isStrength) {
                        mViewModel.getLiveRoomData().getChromaColor().setThreshold(top);
                    } else {
                        mViewModel.getLiveRoomData().getChromaColor().setShadow(top);
                    }
                    refreshChroma();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Progress 25 of 100 stores a green threshold of 0.25.
        sbarGreenStrength.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float threshold = progress * 1.0f / seekBar.getMax();
                    mViewModel.getLiveRoomData().getChromaGreen().setThreshold(threshold);
                    refreshChroma();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbarGreenShadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float top = progress * 1.0f / seekBar.getMax();
                    mViewModel.getLiveRoomData().getChromaGreen().setShadow(top);
                    refreshChroma();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Opens the color picker, which is the only caller of changeColor.
        tvColor.setOnClickListener(v -> onColorPicker());

        // isStrength is still false at this point, so a stored mode 1 opens on the shadow tab. Any
        // other stored mode leaves the panel as laid out.
        int cutMode = mViewModel.getLiveRoomData().getCutMode();
        if (cutMode == 0) {
            onGreen();
        } else if (cutMode == 1) {
            onColor();
            if (isStrength) {
                onColorStrength();
            } else {
                onColorShadow();
            }
        }
    }

    private void refreshChroma() {
        mViewModel.getLiveRoomData().refreshChroma();
    }

    private void changeColor(int color) {
        mViewModel.getLiveRoomData().getChromaColor().setColor(color);
        refreshChroma();
    }

    /**
     * The return type is inferred from the assignment, so an id whose view is of a different type
     * throws ClassCastException at the caller.
     */
    private <T extends View> T findView(int id) {
        return mView.findViewById(id);
    }

    private LinearLayout llGreenCurtain, llColor;
    private SeekBar sbarGreenStrength, sbarGreenShadow;
    private TextView tvColor, tvStrength, tvShadow;
    private RadioButton mGreenCurtain, mPickColor;
    private ExtSeekBar2 mSbPickColor;


    /**
     * The mode switch runs first, then the sliders are loaded from the stored values. Those
     * setProgress calls arrive with fromUser false, so nothing is written back.
     */
    private void onGreen() {
        onGreenClick();
        setGreenProgress();
    }

    /**
     * The picker is hidden through post, so the hide and the camera-frame value run on the UI
     * queue after this handler returns.
     */
    private void onGreenClick() {
        mViewModel.getLiveRoomData().changeCutMode(0);
        llGreenCurtain.setVisibility(View.VISIBLE);
        llColor.setVisibility(View.GONE);
        setSelected();
        tvColor.setSelected(true);
        mSbPickColor.setVisibility(View.INVISIBLE);

        mColorpickerView.post(() -> {
            mViewModel.getCameraFrame().setValue(false);
            mColorpickerView.setVisibility(View.GONE);
        });
    }

    /**
     * Selects what mSbPickColor edits: true means the threshold of getChromaColor, false means its
     * shadow.
     */
    private boolean isStrength = false;

    private void onColor() {
        onColorClick();
        setColorProgress();
    }

    /**
     * The shared slider stays hidden until the strength or shadow tab is chosen.
     */
    private void onColorClick() {
        mViewModel.getLiveRoomData().changeCutMode(1);
        llGreenCurtain.setVisibility(View.GONE);
        llColor.setVisibility(View.VISIBLE);
        mSbPickColor.setVisibility(View.INVISIBLE);
        mColorpickerView.post(() -> {
            mViewModel.getCameraFrame().setValue(false);
            mColorpickerView.setVisibility(View.GONE);
        });
    }

    /**
     * Sets camera frame to true and shows the picker. hide(isUp) then stores !isUp, and a
     * TRANSPARENT pick is ignored, so the key color is kept. Zoom is turned on through post, after
     * this method returns.
     */
    private void onColorPicker() {
        mViewModel.getCameraFrame().setValue(true);
        setSelected();
        mSbPickColor.setVisibility(View.INVISIBLE);
        tvColor.setSelected(true);

        mColorpickerView.setVisibility(View.VISIBLE);
        mColorpickerView.setListener(new ColorpickerView.ColorListener() {
            @Override
            public void hide(boolean isUp) {
                mViewModel.getCameraFrame().setValue(!isUp);
            }

            @Override
            public void onColorSelected(int color) {
                if (color != Color.TRANSPARENT) {
                    changeColor(color);
                }
            }
        });
        mColorpickerView.post(() ->
                mColorpickerView.setShowZoom(true));
    }

    /**
     * Retargets the shared slider to shadow and shows it at the stored shadow value.
     */
    private void onColorShadow() {
        setSelected();
        isStrength = false;
        tvShadow.setSelected(true);
        mSbPickColor.setVisibility(View.VISIBLE);
        setColorProgress();
    }

    private void onColorStrength() {
        setSelected();
        isStrength = true;
        tvStrength.setSelected(true);
        mSbPickColor.setVisibility(View.VISIBLE);
        setColorProgress();
    }

    /**
     * Clears all three labels so the caller can then select exactly one.
     */
    private void setSelected() {
        tvColor.setSelected(false);
        tvStrength.setSelected(false);
        tvShadow.setSelected(false);
    }

    /**
     * This is the inverse of the slider mapping, and the cast truncates: a threshold of 0.456 with
     * max 100 gives progress 45.
     */
    private void setColorProgress() {
        if (isStrength) {
            mSbPickColor.setProgress((int) (mViewModel.getLiveRoomData().getChromaColor().getThreshold() * mSbPickColor.getMax()));
        } else {
            mSbPickColor.setProgress((int) (mViewModel.getLiveRoomData().getChromaColor().getShadow() * mSbPickColor.getMax()));
        }
    }

    /**
     * Both green sliders are loaded together because green mode shows them side by side.
     */
    private void setGreenProgress() {
        sbarGreenStrength.setProgress((int) (mViewModel.getLiveRoomData().getChromaGreen().getThreshold() * sbarGreenStrength.getMax()));
        sbarGreenShadow.setProgress((int) (mViewModel.getLiveRoomData().getChromaGreen().getShadow() * sbarGreenShadow.getMax()));
    }
}
